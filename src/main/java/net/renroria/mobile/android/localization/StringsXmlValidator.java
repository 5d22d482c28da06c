/*
 * Compares Android-style strings XML files by parsing a reference file and a list of other files
 * into their `string` elements and recording each file's problems in a StringsXmlValidationResult.
 * getValidationResult drives the work. It parses the reference first and collects its empty and
 * duplicate keys, plus per-key counts of "%s" and "%d". Then, for each other file, it collects
 * empty, duplicate, missing, extra and placeholder-mismatch keys. A file that cannot be parsed is
 * recorded as a fatal error instead of throwing, and the result's toString renders the remaining
 * findings as a plain-text report.
 */
package net.renroria.mobile.android.localization;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.renroria.mobile.android.common.util.Utils;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class StringsXmlValidator {
    private static final String XML_NODE_TAG = "string";
    private static final String XML_ATTRIBUTE_NAME = "name";
    /**
     * Placeholder tokens whose number of occurrences must match, key by key, between the original
     * file and each other file.
     */
    private static final List<String> XML_PARAM_COUNT_STRINGS = Arrays.asList(
            new String[] {"%s", "%d"});

    /**
     * Passes a null exception list, so every missing or extra key is reported.
     */
    public static StringsXmlValidationResult getValidationResult(String rootPath, String originalFileName,
                                                                 List<String> otherFileNames) {
        return getValidationResult(rootPath, originalFileName, otherFileNames, null);
    }
    
    /**
     * Validates the other strings XML files against the original one.
     * @param rootPath Path prefix of the strings XML files
     * @param originalFileName Original file name - should exist under root path
     * @param otherFileNames Other files deriving from the original one. These XML files are
     *                       compared in terms of the original one's keys
     * @param exceptionList The List of keys to be ignored in key-based checks.
     * @return StringsXmlValidationResult instance
     */
    public static StringsXmlValidationResult getValidationResult(String rootPath, String originalFileName,
                                                                 List<String> otherFileNames, List<String> exceptionList) {
        StringsXmlValidationResult result = new StringsXmlValidationResult();

        // The path is plain concatenation, so rootPath must already end with a separator, e.g.
        // "res/" + "values/strings.xml".
        NodeList originalNodeList = getStringNodes(rootPath + originalFileName);

        // A null list means parsing failed; in that case no other file is examined, and the result
        // carries only the original's name as a fatal error.
        if (originalNodeList == null) {
            result.fatalErrorOriginal = originalFileName;
        } else {
            NodeList currentNodeList;

            // Empty and duplicate checks run on the original too, but missing, extra and faulty
            // checks only make sense for the other files.
            result.emptyKeys.put(originalFileName, getEmptyKeys(originalNodeList));
            result.duplicateKeys.put(originalFileName, getDuplicateKeys(originalNodeList));

            // Counts are built once from the original and reused for every other file, so each
            // comparison is always against the original's values.
            Map<String, SortedMap<String, Integer>> parameterCountsMap = getParameterCountsMap(originalNodeList, XML_PARAM_COUNT_STRINGS);

            for (String otherXmlName : otherFileNames) {
                currentNodeList = getStringNodes(rootPath + otherXmlName);

                // One unparsable file is noted and skipped; the loop still checks the remaining
                // files.
                if (currentNodeList == null) {
                    result.fatalErrorOtherList.add(otherXmlName);
                } else {
                    result.emptyKeys.put(otherXmlName, getEmptyKeys(currentNodeList));
                    result.duplicateKeys.put(otherXmlName, getDuplicateKeys(currentNodeList));
                    result.missingKeys.put(otherXmlName, getMissingKeys(originalNodeList, currentNodeList, exceptionList));
                    result.extraKeys.put(otherXmlName, getExtraKeys(originalNodeList, currentNodeList, exceptionList));
                    result.faultyKeys.put(otherXmlName, getFaultyKeys(currentNodeList, parameterCountsMap));   // Faulty keys should be checked against only to the original
                }
            }

            // Runs only on the success path, so a has...Keys() call on the result is true only
            // when some file has at least one finding.
            removeEmptyMapItems(result);
        }

        return result;
    }

    private static void removeEmptyMapItems(StringsXmlValidationResult result) {
        removeEmptyValuedKeysInMap(result.missingKeys);
        removeEmptyValuedKeysInMap(result.extraKeys);
        removeEmptyValuedKeysInMap(result.duplicateKeys);
        removeEmptyValuedKeysInMap(result.faultyKeys);
        removeEmptyValuedKeysInMap(result.emptyKeys);
    }

    /**
     * Deletes entries whose list is null or empty, using the iterator's own remove so the map is
     * not modified behind the iteration.
     */
    private static synchronized void removeEmptyValuedKeysInMap(Map<String, List<String>> map) {
        Iterator<Map.Entry<String,List<String>>> iter = map.entrySet().iterator();
        Map.Entry<String,List<String>> entry;

        while (iter.hasNext()) {
            entry = iter.next();
            if (Utils.collectionIsNullOrEmpty(entry.getValue())) {
                iter.remove();
            }
        }
    }

    // Turns off loading of external entities and DTDs; unsupported features are skipped
    private static void disableExternalEntities(DocumentBuilderFactory docBuilderFactory) {
        String[] features = {
                "http://xml.org/sax/features/external-general-entities",
                "http://xml.org/sax/features/external-parameter-entities",
                "http://apache.org/xml/features/nonvalidating/load-external-dtd"
        };
        // Each feature is tried on its own, so a parser that rejects one feature still gets the
        // others turned off.
        for (String feature : features) {
            try {
                docBuilderFactory.setFeature(feature, false);
            } catch (Exception e) {}
        }
    }

    /**
     * Returns null on any failure, such as a missing file or malformed XML, which
     * getValidationResult treats as a fatal error. getElementsByTagName matches `string` elements
     * at any depth, in document order.
     */
    protected static NodeList getStringNodes(String xmlPath) {
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        disableExternalEntities(docBuilderFactory);
        DocumentBuilder docBuilder;
        Document doc;
        NodeList list = null;

        try {
            docBuilder = docBuilderFactory.newDocumentBuilder();
            doc = docBuilder.parse(new File(xmlPath));
            list = doc.getElementsByTagName(XML_NODE_TAG);
        } catch (Exception e) {}

        return list;
    }

    /**
     * Same parsing as getStringNodes, but from XML held in memory; it also returns null on any
     * failure.
     */
    protected static NodeList getStringNodesFromXmlString(String xmlString) {
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        disableExternalEntities(docBuilderFactory);
        DocumentBuilder docBuilder;
        Document doc;
        NodeList list = null;

        try {
            docBuilder = docBuilderFactory.newDocumentBuilder();
            doc = docBuilder.parse(new InputSource(new StringReader(xmlString)));
            list = doc.getElementsByTagName(XML_NODE_TAG);
        } catch (Exception e) {}

        return list;
    }

    /**
     * Returns keys present in original but absent from other, skipping nameless or blank-named
     * nodes on both sides and any key in exceptionList. A key repeated in original is reported
     * once per occurrence: original a, b, b against other a gives [b, b].
     */
    protected static List<String> getMissingKeys(NodeList original, NodeList other, List<String> exceptionList) {
        List<String> missingKeys = new ArrayList<String>();
        List<String> otherKeys = new ArrayList<String>();

        int i;
        String key;

        // fill up other keys array
        for (i = 0; i < other.getLength(); i++) {
            key = getKeyOfNode(other, i);
            if (!Utils.stringIsNullOrEmpty(key)) {
                otherKeys.add(key);
            }
        }

        // sort other keys array
        String[] sortedOtherKeys = new String[otherKeys.size()];
        otherKeys.toArray(sortedOtherKeys);
        // Sorting with natural String order lets binarySearch below find each original key in
        // logarithmic time instead of scanning the list.
        Arrays.sort(sortedOtherKeys);

        for (i = 0; i < original.getLength(); i ++) {
            String originalName = getKeyOfNode(original, i);

            if (!Utils.stringIsNullOrEmpty(originalName)) {
                // A negative result means the key is absent; this holds only because the array was
                // sorted just above.
                if (Arrays.binarySearch(sortedOtherKeys, originalName) < 0) {
                    if (exceptionList == null) {
                        missingKeys.add(originalName);
                    } else if (!exceptionList.contains(originalName)) {
                        missingKeys.add(originalName);
                    }
                }
            }
        }

        return missingKeys;
    }

    /**
     * Swaps the arguments, so it reports keys that exist in other but not in original, with the
     * same exception list applied.
     */
    protected static List<String> getExtraKeys(NodeList original, NodeList other, List<String> exceptionList) {
        return getMissingKeys(other, original, exceptionList);
    }

    /**
     * Builds placeholder -> (key -> occurrence count). For example, the value "Hi %s, %d new from
     * %s" under key msg yields "%s" -> {msg=2} and "%d" -> {msg=1}. If a key is repeated, the last
     * node's counts overwrite earlier ones.
     */
    protected static Map<String, SortedMap<String, Integer>> getParameterCountsMap(NodeList nodeList, List<String> paramList) {
        Map<String, SortedMap<String, Integer>> paramCountsMap = new HashMap<String, SortedMap<String, Integer>>();
        Iterator<String> iterator = paramList.iterator();

        String paramString;
        while (iterator.hasNext()) {
            paramString = iterator.next();
            paramCountsMap.put(paramString, new TreeMap<String, Integer>());
        }

        String key, value;
        for (int i = 0; i < nodeList.getLength(); i++) {
            key = getKeyOfNode(nodeList, i);
            value = getValueOfNode(nodeList, i);

            if (!Utils.stringIsNullOrEmpty(key)) {
                for (String paramKey : paramCountsMap.keySet()) {
                    paramCountsMap.get(paramKey).put(key, Utils.substringCountInString(value,paramKey));
                }
            }
        }

        return paramCountsMap;
    }

    /**
     * Nodes without a name attribute, or with an empty one, are reported by their 1-based position
     * instead of a key. Keys absent from the original's map are skipped here, since getExtraKeys
     * reports them. A key is listed once even if both "%s" and "%d" counts differ.
     */
    protected static List<String> getFaultyKeys(NodeList nodeList, Map<String, SortedMap<String, Integer>> parameterCountsMap) {
        String key;
        int paramNumber;
        List<String> faultyKeys = new ArrayList<String>();

        for (int i = 0; i < nodeList.getLength(); i++) {
            key = getKeyOfNode(nodeList, i);
            if (key == null) {
                faultyKeys.add("name attribute could not be found in string node #" + (i +1));
            } else if (key.length() < 1) {
                faultyKeys.add("Empty name attribute detected in string node #" + (i +1));
            } else {
                for (String paramKey : parameterCountsMap.keySet()) {
                    paramNumber = Utils.substringCountInString(getValueOfNode(nodeList, i), paramKey);

                    // The Integer from the map is unboxed for this comparison, so it is numeric.
                    // For example, the original "%d items" stores 1, the other file's "items"
                    // counts 0, and the key is flagged.
                    if (parameterCountsMap.get(paramKey).containsKey(key) &&
                            (parameterCountsMap.get(paramKey).get(key) != paramNumber) &&
                            !faultyKeys.contains(key)) {
                        faultyKeys.add(key);
                    }
                }
            }
        }

        return faultyKeys;
    }

    /**
     * Lists keys whose text is null or empty. A nameless node with empty text is left out here;
     * for other files, getFaultyKeys reports it instead.
     */
    protected static List<String> getEmptyKeys(NodeList nodeList) {
        List<String> emptyKeys = new ArrayList<String>();
        String key;

        for (int i = 0; i < nodeList.getLength(); i++) {
            if (Utils.stringIsNullOrEmpty(getValueOfNode(nodeList, i))) {
                key = getKeyOfNode(nodeList, i);
                if (!Utils.stringIsNullOrEmpty(key)) {
                    emptyKeys.add(getKeyOfNode(nodeList, i));
                }
            }
        }

        return emptyKeys;
    }

    /**
     * Each repeated key is listed once, in the order of its second occurrence: a, b, a, a, b gives
     * [a, b].
     */
    protected static List<String> getDuplicateKeys(NodeList nodeList) {
        List<String> duplicateKeys = new ArrayList<String>();
        Set<String> keySet = new HashSet<String>();
        String key;

        for (int i = 0; i < nodeList.getLength(); i++) {
            key = getKeyOfNode(nodeList, i);
            if (!Utils.stringIsNullOrEmpty(key)) {
                if (keySet.contains(key) && !duplicateKeys.contains(key)) {
                    duplicateKeys.add(key);
                } else {
                    keySet.add(key);
                }
            }
        }

        return duplicateKeys;
    }

    /**
     * Returns null when the node has no name attribute (the resulting NullPointerException is
     * caught) or the index is out of range. It returns an empty string when the attribute is
     * present but blank, and getFaultyKeys reports these two cases differently.
     */
    protected static String getKeyOfNode(NodeList nodeList, int index) {
        String key = null;

        try {
            key = nodeList.item(index).getAttributes().getNamedItem(XML_ATTRIBUTE_NAME).getNodeValue();
        } catch (Exception e) {}

        return key;
    }

    /**
     * Returns null only if the node lookup throws; otherwise an element with no children yields an
     * empty string, which getEmptyKeys counts as empty.
     */
    protected static String getValueOfNode(NodeList nodeList, int index) {
        String value = null;

        try {
            // The element's whole text, that of markup children included.
            value = nodeList.item(index).getTextContent();
        } catch (Exception e) {}

        return value;
    }

    /**
     * Each map is keyed by file name and holds the keys or messages found for that file. Only the
     * empty and duplicate maps also hold an entry for the original file.
     */
    public static class StringsXmlValidationResult {
        /**
         * Name of the original file when it could not be parsed; otherwise null.
         */
        protected String fatalErrorOriginal;
        protected Map<String,List<String>> missingKeys;
        protected Map<String,List<String>> extraKeys;
        protected Map<String,List<String>> duplicateKeys;
        protected Map<String,List<String>> faultyKeys;
        protected Map<String,List<String>> emptyKeys;
        /**
         * Names of other files that could not be parsed, in the order they were checked.
         */
        protected List<String> fatalErrorOtherList;

        public StringsXmlValidationResult() {
            missingKeys = new HashMap<String,List<String>>();
            extraKeys = new HashMap<String,List<String>>();
            duplicateKeys = new HashMap<String,List<String>>();
            faultyKeys = new HashMap<String,List<String>>();
            emptyKeys = new HashMap<String,List<String>>();

            fatalErrorOtherList = new ArrayList<String>();
        }

        public Map<String,List<String>> getMissingKeys() { return missingKeys; }

        public Map<String,List<String>> getExtraKeys() { return extraKeys; }

        public Map<String,List<String>> getDuplicateKeys() { return duplicateKeys; }

        public Map<String,List<String>> getFaultyKeys() { return  faultyKeys; }

        public Map<String,List<String>> getEmptyKeys() { return emptyKeys; }

        /**
         * Checks only that the map has entries; after removeEmptyMapItems, every remaining entry
         * has at least one key.
         */
        public boolean hasMissingKeys() { return !Utils.mapIsNullOrEmpty(missingKeys); }

        public boolean hasExtraKeys() { return !Utils.mapIsNullOrEmpty(extraKeys); }

        public boolean hasDuplicateKeys() { return !Utils.mapIsNullOrEmpty(duplicateKeys); }

        public boolean hasFaultyKeys() { return !Utils.mapIsNullOrEmpty(faultyKeys); }

        public boolean hasEmptyKeys() { return !Utils.mapIsNullOrEmpty(emptyKeys); }

        /**
         * True if the original or any other file could not be parsed.
         */
        public boolean hasFatalError() {
            return (!Utils.stringIsNullOrEmpty(fatalErrorOriginal) || !Utils.collectionIsNullOrEmpty(fatalErrorOtherList));
        }

        /**
         * @return true if any of the error variables is non-empty, including the fatal error fields.
         * @see StringsXmlValidationResult#hasFatalError()
         */
        public boolean hasAnyError() {
            return (hasMissingKeys() || hasExtraKeys() || hasDuplicateKeys() || hasFaultyKeys() || hasEmptyKeys() || hasFatalError());
        }

        /**
         * Appends value to the list stored under key, creating a one-element list the first time
         * the key is seen.
         */
        protected static void addItem(Map<String,List<String>> map, String key, String value) {
            if (map == null) {
                map = new HashMap<String,List<String>>();
            }

            if (map.containsKey(key)) {
                map.get(key).add(value);
            } else {
                List<String> list = new ArrayList<String>();
                list.add(value);
                map.put(key, list);
            }
        }

        /**
         * Renders one report section: the header, then for each file with findings its name plus
         * title, then one descriptor line per item. It returns "" when nothing is found, so the
         * section is left out. File order follows HashMap iteration and is not fixed.
         */
        private static String getErrorString(String header, String title, String descriptor, Map<String,List<String>> map) {
            String result = "";

            // Checking the lists as well as the map keeps a map that holds only empty lists from
            // producing a bare header.
            if (!(Utils.mapIsNullOrEmpty(map) || mapValuesAreEmpty(map))) {
                StringBuffer sb = new StringBuffer();

                sb.append(header).append("\n");

                String key;
                List<String> value;
                for (Iterator<String> i = map.keySet().iterator(); i.hasNext(); ) {
                    key = i.next();
                    value = map.get(key);
                    if (!Utils.collectionIsNullOrEmpty(value)) {
                        sb.append("\n").append(key).append(title).append("\n");

                        for (Iterator<String> j = value.iterator(); j.hasNext(); ) {
                            sb.append(descriptor).append(" ").append(j.next()).append("\n");
                        }
                    }
                }

                result = sb.toString();
            }

            return result;
        }

        /**
         * True for a null map, or when every list in it is null or empty.
         */
        private static boolean mapValuesAreEmpty(Map<String,List<String>> map) {
            boolean result;

            if (map != null) {
                for (String key : map.keySet()) {
                    if (!Utils.collectionIsNullOrEmpty(map.get(key))) {
                        return false;
                    }
                }
                result = true;
            } else {
                result = true;
            }

            return result;
        }

        /**
         * Fatal errors take precedence. A failed original shows only that; if any other file
         * failed, only the failed names are shown, and findings from files that did parse are left
         * out. Each section but the last is followed by a newline, so empty sections still leave
         * blank lines.
         */
        public String toString() {
            String result;

            if (fatalErrorOriginal != null) {
                result = "FATAL ERROR! Could not parse original file: " + fatalErrorOriginal;
            } else if (!Utils.collectionIsNullOrEmpty(fatalErrorOtherList)) {
                StringBuffer sb = new StringBuffer();
                sb.append("FATAL ERROR! Could not parse these other file(s): ");
                for (String fatalErrorFile : fatalErrorOtherList) {
                    // Each name is quoted and followed by a space, e.g. "values-de/strings.xml"
                    // then a space.
                    sb.append("\"").append(fatalErrorFile).append("\" ");
                }
                result = sb.toString();
            } else {
                StringBuffer sb = new StringBuffer();

                sb.append(getErrorString(">>> Missing keys <<<",
                                         " has following items missing:",
                                         "missing:", missingKeys)).append("\n");

                sb.append(getErrorString(">>> Extra Keys <<<",
                                         " has following extra items:",
                                         "extra:", extraKeys)).append("\n");

                sb.append(getErrorString(">>> Empty Keys <<<",
                                         " has following empty keys:",
                                         "empty:", emptyKeys)).append("\n");

                sb.append(getErrorString(">>> Duplicate Keys <<<",
                                         " has following duplicated items:",
                                         "duplicate:", duplicateKeys)).append("\n");

                sb.append(getErrorString(">>> Faulty Keys <<<",
                                         " has following faulty keys:",
                                         "faulty:", faultyKeys));

                result = sb.toString();
            }

            return result;
        }
    }
}

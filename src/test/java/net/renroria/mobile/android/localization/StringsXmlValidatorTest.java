/*
 * Writes small strings XML files into a temporary folder and validates translations against a base
 * file. The result maps each translation file name to the keys that are missing, extra,
 * duplicated, empty or have mismatched placeholders. A file that cannot be parsed is reported as a
 * fatal error.
 */
package net.renroria.mobile.android.localization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StringsXmlValidatorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each file gets a <resources> root and is written as UTF-8.
     */
    private void write(String name, String strings) throws Exception {
        Files.write(new File(folder.getRoot(), name).toPath(),
                ("<resources>" + strings + "</resources>").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Each translation is checked against the original: missing, extra, duplicated and empty
     * keys, and placeholders that don't match; a file that doesn't parse is fatal.
     */
    @Test
    public void translationsAreCheckedAgainstTheOriginal() throws Exception {
        // The base file has four keys, and "lives" holds both a %d and a %s placeholder.
        write("strings.xml", "<string name='play'>Play</string><string name='lives'>You have %d lives, %s</string>"
                + "<string name='title'>Goal</string><string name='version'>v1</string>");
        // Turkish lacks "title" and "version", repeats "play", adds an empty "extra", and drops %s
        // from "lives".
        write("strings-tr.xml", "<string name='play'>Oyna</string><string name='lives'>%d canın var</string>"
                + "<string name='play'>Oyna!</string><string name='extra'></string>");
        // German matches the base except that "version" is absent, and its "lives" keeps both
        // placeholders.
        write("strings-de.xml", "<string name='play'>Spielen</string><string name='lives'>%d Leben, %s</string>"
                + "<string name='title'>Tor</string>");
        // The unclosed element makes this file unparseable.
        write("strings-pt.xml", "<string name='play'>");

        // The fourth argument lists keys that may be absent, so "version" is not reported for
        // Turkish and German appears in no map.
        StringsXmlValidator.StringsXmlValidationResult result = StringsXmlValidator.getValidationResult(
                folder.getRoot().getPath() + File.separator, "strings.xml",
                Arrays.asList("strings-tr.xml", "strings-de.xml"), Collections.singletonList("version"));
        assertEquals(Collections.singletonMap("strings-tr.xml", Arrays.asList("title")), result.getMissingKeys());
        assertEquals(Collections.singletonMap("strings-tr.xml", Arrays.asList("extra")), result.getExtraKeys());
        assertEquals(Collections.singletonMap("strings-tr.xml", Arrays.asList("play")), result.getDuplicateKeys());
        assertEquals(Collections.singletonMap("strings-tr.xml", Arrays.asList("extra")), result.getEmptyKeys());
        assertEquals(Collections.singletonMap("strings-tr.xml", Arrays.asList("lives")), result.getFaultyKeys());
        assertFalse(result.hasFatalError());
        assertTrue(result.toString().contains("strings-tr.xml has following items missing:\nmissing: title"));

        // Without the ignore list, "version" is missing in German. The Portuguese parse failure
        // makes the result fatal, and toString then shows only the fatal line.
        StringsXmlValidator.StringsXmlValidationResult broken = StringsXmlValidator.getValidationResult(
                folder.getRoot().getPath() + File.separator, "strings.xml", Arrays.asList("strings-de.xml", "strings-pt.xml"));
        assertTrue(broken.hasFatalError());
        assertEquals("FATAL ERROR! Could not parse these other file(s): \"strings-pt.xml\" ", broken.toString());
        // Files that did parse are still checked when another file fails.
        assertEquals(Collections.singletonMap("strings-de.xml", Arrays.asList("version")), broken.getMissingKeys());
    }
}

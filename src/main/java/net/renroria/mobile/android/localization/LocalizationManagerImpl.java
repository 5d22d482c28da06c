/*
 * Loads one language's strings from an XML asset into a map and serves lookups by key. initialize
 * picks strings/strings-<language>.xml and falls back to strings/strings.xml when that file is
 * missing. It then puts each string element's name attribute and text into a fresh map. Lookups
 * return null before initialize has run or for an absent key. Parse and read errors are logged,
 * and entries read before the failure are kept.
 */
package net.renroria.mobile.android.localization;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import com.badlogic.gdx.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Does not support text plurals.
 */
public class LocalizationManagerImpl implements LocalizationManager {
  private static final String DEFAULT_FILE_PATH = "strings/strings.xml";

  private Map<String, String> stringMap = null;

  @Override
  public String getString(String key) {
    String res = null;
    if (stringMap != null) {
      res = stringMap.get(key);
      if (res != null) {
        // Turns a literal backslash-n pair stored in the XML into the platform line separator. For
        // example, the stored text Line1\nLine2 is returned as two lines.
        res = res.replace("\\n", String.format("%n"));
      }
    }

    return res;
  }

  @Override
  public String getString(String key, Object... formatArgs) {
    String source = getString(key);
    // A missing key stays null instead of being formatted; otherwise the placeholders are filled
    // in with the default locale.
    return source == null ? null : String.format(source, formatArgs);
  }

  @Override
  public void initialize(Locale wantedLocale){
    // Each call replaces the whole map, so strings from a previously loaded language never mix in.
    stringMap = new HashMap<String, String>();
    String language = wantedLocale.getLanguage();
    // For example, new Locale("tr") gives strings/strings-tr.xml.
    String filePath = "strings/strings-" + language + ".xml";
    FileHandle fileHandle = Gdx.files.internal(filePath);
    if (!fileHandle.exists()) {
      fileHandle = Gdx.files.internal(DEFAULT_FILE_PATH);
    }

    InputStream input = null;
    try  {
      XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
      XmlPullParser parser = factory.newPullParser();
      input = fileHandle.read();
      // A null encoding lets the parser detect the encoding from the document.
      parser.setInput(input, null);

      int eventType = parser.getEventType();
      while (eventType != XmlPullParser.END_DOCUMENT) {
        if (eventType == XmlPullParser.START_TAG && parser.getName().equals("string")) {
          // nextText advances to the element's end tag. When a name repeats, the later element's
          // text wins.
          stringMap.put(parser.getAttributeValue(null, "name"), parser.nextText());
        }
        eventType = parser.next();
      }
    } catch (XmlPullParserException e) {
      Gdx.app.log("LocalisationManager", "Failed to parse strings file.", e);
    } catch (IOException e) {
      Gdx.app.log("LocalisationManager", "Failed to read strings file.", e);
    } finally {
      // Closes the stream whichever way the try block ends.
      StreamUtils.closeQuietly(input);
    }
  }

}

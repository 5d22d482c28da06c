package net.renroria.mobile.core.ui.layout.util;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import net.renroria.mobile.core.ui.Assets;

public class XmlHelper {

    /**
     * A parser over the layout file, read through the assets' resolver (so a bare name is read
     * from the resolution folder).
     */
    public static XmlPullParser getXmlParser(String path, Assets assets) throws Exception {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(assets.getResolver().resolve(path).read(), "UTF-8");
        return parser;
    }
}

/*
 * Looks up display texts by id: on the first call every <s> element of data/strings.xml is indexed
 * by its id, and each lookup reads the attribute named by the current language code.
 */
package com.alvalix.royalprotectors;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;
import com.alvalix.royalprotectors.misc.Saver;

/**
 * Texts from data/strings.xml, read on first use, in the current language.
 */
public class Strings {
    /**
     * Null until the first get call fills it.
     */
    private static ObjectMap<String, XmlReader.Element> strings;

    /**
     * An unknown key comes back unchanged.
     */
    public static String get(String key) {
        if (strings == null) {
            strings = new ObjectMap<String, XmlReader.Element>();
            Array<XmlReader.Element> list = Saver.getXML("data/strings.xml").getChildrenByName("s");
            for (XmlReader.Element s : list) {
                strings.put(s.getAttribute("id"), s);
            }
        }
        XmlReader.Element s = key == null ? null : strings.get(key);
        // A known key with no attribute for the current language also falls back to the key.
        return s == null ? key : s.getAttribute(Options.getLanguage(), key);
    }
}

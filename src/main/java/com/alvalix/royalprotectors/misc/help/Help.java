package com.alvalix.royalprotectors.misc.help;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;
import com.alvalix.royalprotectors.Options;
import com.alvalix.royalprotectors.misc.Saver;
import com.alvalix.royalprotectors.screens.dialogs.HelpDialog;

/**
 * Tutorial pages and per-level help from data/help.xml. The tutorial list is read once and the
 * same entries are returned on every call.
 */
public class Help {
    private static HelpEntry[] help;
    private static final ObjectMap<String, HelpEntry> missionHelp = new ObjectMap<String, HelpEntry>();

    private static void load() {
        XmlReader.Element root = Saver.getXML("data/help.xml");
        Array<XmlReader.Element> pages = root.getChildrenByName("page");
        help = new HelpEntry[pages.size];
        for (int i = 0; i < pages.size; i++) help[i] = entry(pages.get(i));
        for (XmlReader.Element m : root.getChildrenByName("mission")) {
            missionHelp.put("help-" + m.getAttribute("id") + (m.getBooleanAttribute("normal", true) ? "n" : "h"), entry(m));
        }
    }

    private static HelpEntry entry(XmlReader.Element e) {
        return new HelpEntry(e.getAttribute("image"), e.getAttribute("title"), e.getAttribute("text"));
    }

    public static HelpEntry[] getHelp() {
        if (help == null) load();
        return help;
    }

    /**
     * Null when the level has no help of its own or its help was already shown once.
     */
    public static HelpDialog getHelpDialog(String missionId, boolean isNormal) {
        if (help == null) load();
        String key = "help-" + missionId + (isNormal ? "n" : "h");
        HelpEntry entry = missionHelp.get(key);
        if (entry == null || Options.i().isEssenceAlreadyShown(key)) return null;
        Options.i().setThatEssenceIsShown(key);
        return new HelpDialog(entry);
    }
}

/*
 * Wraps libGDX Preferences and internal files for saving and reading game data. Each logical store
 * is a Preferences file named with the prefix plus a key. save rewrites a map store whole, single
 * values share the "keys" store, and the "world" store holds a saved battle. XML parsing uses one
 * static reader and rethrows IO failures as GdxRuntimeException.
 */
package com.alvalix.royalprotectors.misc;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.XmlReader;
import com.alvalix.royalprotectors.game.spells.SpellId;
import com.alvalix.royalprotectors.game.units.UnitId;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Saves go to libGDX Preferences, one store per map key plus one store for single keys; game data
 * is read from the internal XML files.
 */
public class Saver {
    public static final XmlReader xml = new XmlReader();

    private static final String PREFIX = "royalprotectors-";

    private static final byte[] CRYPT = {53, -17, 102, 8, -91, 77, 30, -128, 64, 115,
            -3, 89, 21, -66, 100, 47, -110, 12, 71, -39};

    private static Preferences prefs(String name) {
        return Gdx.app.getPreferences(PREFIX + name);
    }

    /**
     * Never null: an empty map when nothing is stored.
     */
    public static Map<String, String> load(String key) {
        Map<String, String> result = new HashMap<String, String>();
        for (Map.Entry<String, ?> e : prefs(key).get().entrySet()) {
            // Stored values of any type come back as strings through String.valueOf.
            result.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return result;
    }

    /**
     * Replaces whatever was stored under the key and writes it out at once.
     */
    public static void save(String key, Map<String, String> map) {
        Preferences p = prefs(key);
        // Clearing first means keys missing from the new map do not survive.
        p.clear();
        for (Map.Entry<String, String> e : map.entrySet()) {
            // Entries with a null value are skipped, so they end up removed from the store.
            if (e.getValue() != null) p.putString(e.getKey(), e.getValue());
        }
        p.flush();
    }

    public static String loadKey(String key) {
        Preferences p = prefs("keys");
        // Returns null when the key was never saved.
        return p.contains(key) ? p.getString(key) : null;
    }

    public static void saveKey(String key, String value) {
        Preferences p = prefs("keys");
        p.putString(key, value);
        p.flush();
    }

    public static boolean isSavedWorldExist() {
        // Any stored entry in "world" counts as a saved battle.
        return !prefs("world").get().isEmpty();
    }

    public static void deleteSavedWorld() {
        Preferences p = prefs("world");
        p.clear();
        p.flush();
    }

    /**
     * One of 20 constant bytes (i = 0..19).
     */
    public static byte getCryptByte(int i) {
        // An index outside 0..19 throws ArrayIndexOutOfBoundsException.
        return CRYPT[i];
    }

    public static XmlReader.Element getXML(String internalPath) {
        try {
            return xml.parse(Gdx.files.internal(internalPath));
        } catch (IOException e) {
            // An unreadable file is fatal to the caller, because the checked IOException is
            // wrapped in an unchecked exception.
            throw new GdxRuntimeException("Can't read " + internalPath, e);
        }
    }

    public static XmlReader.Element getUnitXML(UnitId unitId) {
        // For example, UnitId.Archer reads data/units/Archer.xml.
        return getXML("data/units/" + unitId.name() + ".xml");
    }

    public static XmlReader.Element getSpellXML(SpellId spellId) {
        return getXML("data/spells/" + spellId.name() + ".xml");
    }

    public static XmlReader.Element getSkillsXML() {
        return getXML("data/skills.xml");
    }
}

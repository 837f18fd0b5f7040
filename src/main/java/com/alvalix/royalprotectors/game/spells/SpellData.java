/*
 * Holds per-spell settings loaded from spell XML: localized texts, icon and effect, plus the
 * mutable value, reload time, splash and enabled flag. loadXML builds one instance per SpellId
 * into a static table that getData reads, and Command.apply changes entries through applySkill.
 */
package com.alvalix.royalprotectors.game.spells;

import com.badlogic.gdx.utils.XmlReader;
import com.alvalix.royalprotectors.Options;
import com.alvalix.royalprotectors.game.effects.EffectId;
import com.alvalix.royalprotectors.game.misc.Command;
import com.alvalix.royalprotectors.misc.Saver;

public class SpellData {
    /**
     * Indexed by SpellId.index; entries stay null until loadXML has run.
     */
    private static final SpellData[] array = new SpellData[3];
    public final SpellId spellId;
    public final String title, description, iconRegionName;

    public int value, reloadTime;
    public int splash;
    public boolean isEnabled;
    public final EffectId effectId;

    public SpellData(SpellId spellId) {
        this.spellId = spellId;

        XmlReader.Element root = Saver.getSpellXML(spellId);
        //info
        XmlReader.Element info = root.getChildByName("info");
        // The child named by the current language code supplies the text, so the language must be
        // chosen before loadXML.
        title = info.getChildByName("title").get(Options.getLanguage());
        description = info.getChildByName("description").get(Options.getLanguage());
        //data
        XmlReader.Element data = root.getChildByName("data");
        //spell data
        value = data.getInt("value");
        reloadTime = data.getInt("reload-time");
        splash = data.getInt("splash");
        // Every spell starts disabled and is only switched on by an ENABLE command.
        isEnabled = false;
        //other
        iconRegionName = root.get("icon");
        effectId = EffectId.valueOf(root.get("effect"));
    }

    /**
     * Parsing errors in numeric values throw NumberFormatException; for ENABLE, any text other
     * than "true" (ignoring case) means false. Variables not listed here are ignored.
     */
    public void applySkill(Command.Variable variable, String value) {
        switch (variable) {
            case ENABLE:
                isEnabled = Boolean.parseBoolean(value);
                break;
            case VALUE:
                this.value = Integer.parseInt(value);
                break;
            case RELOAD_TIME:
                reloadTime = Integer.parseInt(value);
                break;
            default:
        }
    }

    public static void loadXML() {
        for (SpellId spellId : SpellId.values())
            array[spellId.index] = new SpellData(spellId);
    }

    public static SpellData getData(SpellId spellId) {
        return array[spellId.index];
    }
}

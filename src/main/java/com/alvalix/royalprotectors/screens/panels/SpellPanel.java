/*
 * Builds a spell card from the SpellData of the given id: the public constructor looks the data up
 * and hands it to the private one, which fills the CardPanel with the description, a locked note
 * when the spell is not enabled, and three stat rows.
 */
package com.alvalix.royalprotectors.screens.panels;

import com.alvalix.royalprotectors.Strings;
import com.alvalix.royalprotectors.game.spells.SpellData;
import com.alvalix.royalprotectors.game.spells.SpellId;
import com.alvalix.royalprotectors.screens.ui.PickScrollPane;

/**
 * A spell card: description, then damage (or freeze time), reload time and radius.
 */
public class SpellPanel extends CardPanel {

    public SpellPanel(SpellId id, int index, PickScrollPane pane) {
        this(id, SpellData.getData(id), index, pane);
    }

    private SpellPanel(SpellId id, SpellData data, int index, PickScrollPane pane) {
        super("units-screen", data.iconRegionName, data.title, index, pane);
        addInfo(data.description);
        if (!data.isEnabled) addInfo(Strings.get("STR_SPELL_LOCKED"));
        // Only Freeze shows its value under the freeze icon, as a tenth of it passed through
        // hundredths; every other spell shows the raw value as damage.
        if (id == SpellId.Freeze) {
            addStat("icon-freeze", hundredths(data.value / 10));
        } else {
            addStat("icon-damage", String.valueOf(data.value));
        }
        addStat("icon-reload", String.valueOf(data.reloadTime));
        addStat("icon-splash", hundredths(data.splash));
    }
}

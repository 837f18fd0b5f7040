/*
 * Builds a unit card from the UnitData of the given id: the public constructor looks the data up,
 * and the private one adds four info lines, then the stat rows from StatsPanel.unitStats, then the
 * price.
 */
package com.alvalix.royalprotectors.screens.panels;

import com.badlogic.gdx.utils.Array;
import com.alvalix.royalprotectors.game.units.UnitData;
import com.alvalix.royalprotectors.game.units.UnitId;
import com.alvalix.royalprotectors.screens.ui.PickScrollPane;
import com.alvalix.royalprotectors.screens.ui.StatsPanel;

/**
 * A unit card: description, ability, boost and upgrade, then its stats (StatsPanel.unitStats) and
 * price.
 */
public class UnitPanel extends CardPanel {

    public UnitPanel(UnitId id, int index, PickScrollPane pane) {
        this(UnitData.getData(id), index, pane);
    }

    private UnitPanel(UnitData data, int index, PickScrollPane pane) {
        super("units-screen", data.iconRegionName, data.title, index, pane);
        addInfo(data.description);
        addInfo(data.ability);
        addInfo(data.boost);
        addInfo(data.upgradeText);
        // unitStats returns a flat list of alternating icon names and values.
        Array<String> stats = StatsPanel.unitStats(data.lifes, data.minDamage, data.maxDamage, data.range, data.rate, data.icon1, data.spec1, data.icon2, data.spec2);
        // Reads the list in pairs, icon at i and value at i + 1, so the list must have an even
        // number of entries.
        for (int i = 0; i < stats.size; i += 2) addStat(stats.get(i), stats.get(i + 1));
        addStat("icon-coins", String.valueOf(data.price));
    }
}

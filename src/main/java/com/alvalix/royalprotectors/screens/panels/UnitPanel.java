package com.alvalix.royalprotectors.screens.panels;

import com.alvalix.royalprotectors.game.units.UnitData;
import com.alvalix.royalprotectors.game.units.UnitId;
import com.alvalix.royalprotectors.screens.ui.PickScrollPane;

/**
 * A unit card: description, ability and boost, then lives, damage, range (tiles), time between
 * shots (seconds) and price.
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
        addStat("icon-lifes", String.valueOf(data.lifes));
        addStat("icon-damage", data.damageString);
        addStat("icon-range", hundredths(data.range));
        addStat("icon-rate", hundredths(data.rate / 10));
        addStat("icon-coins", String.valueOf(data.price));
    }
}

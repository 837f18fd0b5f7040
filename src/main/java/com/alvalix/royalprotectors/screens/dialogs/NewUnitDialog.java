/*
 * Builds an in-game dialog for a newly available unit from its UnitData. It reuses
 * NewEnemyDialog's picture and stat helpers to show the description, ability, optional boost text,
 * stat panels and price. Closing both notifies the game screen and slides the dialog away.
 */
package com.alvalix.royalprotectors.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.alvalix.royalprotectors.game.units.UnitData;
import com.alvalix.royalprotectors.game.units.UnitId;
import com.alvalix.royalprotectors.screens.dialogs.common.SimpleDialog;
import com.alvalix.royalprotectors.screens.ui.StatsPanel;

/**
 * Introduces a unit that has become available: picture, description, ability and stats.
 */
public class NewUnitDialog extends SimpleDialog {

    public NewUnitDialog(UnitId id) {
        super(null, UnitData.getData(id).title, true);
        UnitData data = UnitData.getData(id);
        content.add(NewEnemyDialog.picture("units-screen", data.iconRegionName)).size(TEXT_WIDTH, 160).row();
        addText(data.description);
        addText(data.ability);
        if (data.boost != null)
            addText(data.boost);
        Table stats = new Table();
        Array<String> values = StatsPanel.unitStats(data.lifes, data.minDamage, data.maxDamage, data.range, data.rate, data.icon1, data.spec1, data.icon2, data.spec2);
        // unitStats returns icon and value in alternating entries, so each step of two makes one
        // panel. At i == 8, after four panels, a new row starts, and the coin price is appended to
        // whatever row is last.
        for (int i = 0; i < values.size; i += 2) {
            if (i == 8) stats.row();
            NewEnemyDialog.stat(stats, values.get(i), values.get(i + 1));
        }
        NewEnemyDialog.stat(stats, "icon-coins", data.price);
        content.add(stats).row();
        addOkButton();
    }

    @Override
    protected void onClose() {
        super.onClose();
        PauseDialog.slideAway(this);
    }
}

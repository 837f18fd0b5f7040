package com.alvalix.royalprotectors.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.alvalix.royalprotectors.game.units.UnitData;
import com.alvalix.royalprotectors.game.units.UnitId;
import com.alvalix.royalprotectors.screens.dialogs.common.SimpleDialog;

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
        NewEnemyDialog.stat(stats, "icon-damage", data.damageString);
        NewEnemyDialog.stat(stats, "icon-range", data.range / 100f);
        NewEnemyDialog.stat(stats, "icon-rate", data.rate / 1000f);
        NewEnemyDialog.stat(stats, "icon-lifes", data.lifes);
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

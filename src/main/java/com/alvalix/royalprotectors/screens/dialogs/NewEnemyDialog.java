/*
 * Builds an in-game dialog for an enemy's first appearance from its EnemyData: the icon over a
 * stretched backdrop, the description, four stat panels and OK. Closing sends CLOSE_DIALOG through
 * the base class and also slides the dialog off by itself, so it leaves even when it is not the
 * current dialog. NewUnitDialog shares the static picture and stat helpers.
 */
package com.alvalix.royalprotectors.screens.dialogs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.alvalix.royalprotectors.assets.Assets;
import com.alvalix.royalprotectors.game.enemies.EnemyData;
import com.alvalix.royalprotectors.game.enemies.EnemyId;
import com.alvalix.royalprotectors.screens.dialogs.common.SimpleDialog;
import com.alvalix.royalprotectors.screens.ui.StatsPanel;

/**
 * Introduces an enemy met for the first time: picture, description and stats.
 */
public class NewEnemyDialog extends SimpleDialog {

    public NewEnemyDialog(EnemyId id) {
        super(null, EnemyData.getData(id).title, true);
        EnemyData data = EnemyData.getData(id);
        content.add(picture("enemy-screen", data.iconRegionName)).size(TEXT_WIDTH, 160).row();
        addText(data.description);
        Table stats = new Table();
        stat(stats, "icon-lifes", data.lifes);
        // Speed is shown divided by 100, so a stored 150 appears as 1.5.
        stat(stats, "icon-speed", data.speed / 100f);
        stat(stats, "icon-damage", data.damage);
        stat(stats, "icon-coins", data.price);
        content.add(stats).row();
        addOkButton();
    }

    @Override
    protected void onClose() {
        super.onClose();
        PauseDialog.slideAway(this);
    }

    /**
     * The backdrop stretches to fill the cell it is given (560 by 160 here), while Scaling.none
     * keeps the icon at its region size on top.
     */
    static Stack picture(String background, String icon) {
        Image back = new Image(new TextureRegion(Assets.getTexture(background)));
        back.setScaling(Scaling.stretch);
        Image front = new Image(Assets.getRegion(icon));
        front.setScaling(Scaling.none);
        Stack stack = new Stack();
        stack.add(back);
        stack.add(front);
        return stack;
    }

    static void stat(Table stats, String icon, Object value) {
        stats.add(new StatsPanel(icon, String.valueOf(value), StatsPanel.Type.SMALL)).pad(4);
    }
}

/*
 * Keeps a column of buttons hanging downward from the group's origin, which sits three quarters of
 * the way up the screen. Each click plays a sound, sends the button's message with its id, removes
 * the button and re-arranges the rest to close the gap. arrange recomputes every position from the
 * children's order, so it runs after each addition and each removal.
 */
package com.alvalix.royalprotectors.screens.gameui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.alvalix.royalprotectors.TDGame;
import com.alvalix.royalprotectors.assets.Assets;
import com.alvalix.royalprotectors.assets.Profile;
import com.alvalix.royalprotectors.assets.Sounds;
import com.alvalix.royalprotectors.game.enemies.EnemyId;
import com.alvalix.royalprotectors.game.units.UnitId;
import com.alvalix.royalprotectors.screens.GameMessages;

/**
 * Column of "new!" buttons on the left, one per enemy or unit first met in this mission. A button
 * opens its dialog and goes away.
 */
public class NewButtonsGroup extends Group {
    private static final float GAP = 8;

    public NewButtonsGroup() {
        setPosition(Profile.Game.$intervalFromBorder, TDGame.SCREEN_RESOLUTION_Y * 0.75f);
    }

    public void addEnemy(EnemyId id) {
        add("button-new-enemy", GameMessages.Type.ENEMY_DIALOG, id);
    }

    public void addUnit(UnitId id) {
        add("button-new-unit", GameMessages.Type.UNIT_DIALOG, id);
    }

    private void add(String style, final GameMessages.Type type, final Object id) {
        final Button button = new Button(Assets.getSkin(), style);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sounds.play(Sounds.BUTTON_PRESSED);
                GameMessages.sendMessage(type, id, null);
                button.remove();
                arrange();
            }
        });
        addActor(button);
        arrange();
    }

    /**
     * The group's y is the top edge and children stack below it: two 60-pixel buttons end up at y
     * = -60 and y = -128.
     */
    private void arrange() {
        float y = 0;
        for (int i = 0; i < getChildren().size; i++) {
            y -= getChildren().get(i).getHeight();
            getChildren().get(i).setY(y);
            y -= GAP;
        }
    }
}

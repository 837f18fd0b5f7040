package com.alvalix.royalprotectors.screens.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.alvalix.royalprotectors.Strings;
import com.alvalix.royalprotectors.assets.Assets;

/**
 * One tooltip at a time near the touch point. The key (an icon name such as "icon-lifes") gives the
 * Strings key INFO_ICON_LIFES. It goes away when tapped, after a few seconds, or on close().
 */
public class InfoMessage {

    private static final float WIDTH = 320, PAD = 12, SHOW_TIME = 4f;
    private static Table current;

    public static void show(Stage stage, float stageX, float stageY, String key) {
        close();
        Label label = new Label(Strings.get("INFO_" + key.toUpperCase().replace('-', '_')), Assets.getSkin(), "medium", Color.WHITE);
        label.setWrap(true);
        Table table = new Table();
        // One texel of the dialog texture, tinted dark, so the box takes the size of the text.
        table.setBackground(new TextureRegionDrawable(new TextureRegion(Assets.getTexture("play-dialog"), 1, 1)).tint(new Color(0, 0, 0, 0.85f)));
        // The whole box takes the tap, so nothing beneath it gets it.
        table.setTouchable(Touchable.enabled);
        table.add(label).width(WIDTH).pad(PAD);
        table.pack();
        // Up and right of the touch, kept on the screen.
        table.setPosition(Math.max(0, Math.min(stageX + PAD, stage.getWidth() - table.getWidth())),
                Math.max(0, Math.min(stageY + PAD, stage.getHeight() - table.getHeight())));
        table.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                close();
            }
        });
        table.addAction(Actions.sequence(Actions.delay(SHOW_TIME), Actions.fadeOut(0.3f), Actions.removeActor()));
        stage.addActor(table);
        current = table;
    }

    public static void close() {
        if (current != null) {
            current.remove();
            current = null;
        }
    }
}

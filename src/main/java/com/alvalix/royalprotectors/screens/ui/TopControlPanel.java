/*
 * Builds a full-width strip at the top of the map screen holding one settings button. A tap plays
 * the button sound and sends a SETTINGS message. enable and disable only change the tint of the
 * children.
 */
package com.alvalix.royalprotectors.screens.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.alvalix.royalprotectors.TDGame;
import com.alvalix.royalprotectors.assets.Assets;
import com.alvalix.royalprotectors.assets.Colors;
import com.alvalix.royalprotectors.assets.Profile;
import com.alvalix.royalprotectors.assets.Sounds;
import com.alvalix.royalprotectors.screens.MapMessages;

/**
 * Top strip of the map screen, below the ad strip, with the settings button on the right.
 */
public class TopControlPanel extends Group {

    /**
     * Gap around the button, above and below it and to the right edge.
     */
    private static final float MARGIN = 12;

    public TopControlPanel() {
        Button settings = new Button(Assets.getSkin(), "button-settings");
        settings.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sounds.play(Sounds.BUTTON_PRESSED);
                MapMessages.sendMessage(MapMessages.Type.SETTINGS);
            }
        });
        // The strip is as tall as the button plus a margin above and below: a 64-high button gives
        // 88.
        float h = settings.getHeight() + 2 * MARGIN;
        // The strip starts the ad size plus its own height below the top, so its top edge meets
        // the bottom of the ad strip.
        setBounds(0, TDGame.SCREEN_RESOLUTION_Y - Profile.Common.$adMobSize - h, TDGame.SCREEN_RESOLUTION_X, h);
        settings.setPosition(getWidth() - settings.getWidth() - MARGIN, MARGIN);
        addActor(settings);
        // Only the button takes touches; taps on the empty rest of the strip pass through to what
        // lies beneath.
        setTouchable(Touchable.childrenOnly);
    }

    // Like the bottom panel, only the tint changes.
    public void enable() {
        for (Actor a : getChildren()) a.setColor(Colors.WHITE);
    }

    public void disable() {
        // Tints every child light grey; the button's listener is left in place.
        for (Actor a : getChildren()) a.setColor(Colors.LIGHT_GRAY);
    }
}

/*
 * Builds a map-screen dialog saying the player lacks gems. Its shop button plays the button sound
 * and posts a SHOP message to the map screen's queue; it does not open the shop itself.
 */
package com.alvalix.royalprotectors.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.alvalix.royalprotectors.Strings;
import com.alvalix.royalprotectors.assets.Sounds;
import com.alvalix.royalprotectors.screens.dialogs.common.SimpleDialog;
import com.alvalix.royalprotectors.screens.MapMessages;

/**
 * Not enough gems for an upgrade: offers the shop.
 */
public class InsufficientCrystals extends SimpleDialog {

    public InsufficientCrystals() {
        // With inGame false, closing goes through the map screen's CLOSE message.
        super("hi-gems", Strings.get("TITLE_NO_GEMS"), false);
        addText(Strings.get("STR_NO_GEMS"));
        addButton("button-shop", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sounds.play(Sounds.BUTTON_PRESSED);
                MapMessages.sendMessage(MapMessages.Type.SHOP);
            }
        });
    }
}

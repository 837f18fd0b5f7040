/*
 * Builds a map-screen dialog asking for a store rating. OK asks the platform handler to show the
 * rating flow, then closes. onClose replaces the default message-based close: it removes the
 * dialog directly and then calls the callback so the caller restores its screen.
 */
package com.alvalix.royalprotectors.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.alvalix.royalprotectors.Strings;
import com.alvalix.royalprotectors.assets.Sounds;
import com.alvalix.royalprotectors.screens.dialogs.common.SimpleDialog;
import com.alvalix.royalprotectors.TDGame;
import com.alvalix.royalprotectors.screens.dialogs.common.CloseDialogInterface;

/**
 * Asks for a store rating. It removes itself and restores the screen through the callback.
 */
public class RateMeDialog extends SimpleDialog {

    private final CloseDialogInterface callback;

    public RateMeDialog(final TDGame game, CloseDialogInterface callback) {
        super(null, Strings.get("TITLE_RATE_ME"), false);
        this.callback = callback;
        addText(Strings.get("STR_RATE_ME"));
        addButton("button-ok", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getActivityRequestHandler().showRateMeDialog();
                onClose();
            }
        });
    }

    @Override
    protected void onClose() {
        Sounds.play(Sounds.BUTTON_PRESSED);
        // Removing first means the callback runs with the dialog already off the stage.
        close();
        callback.close();
    }
}

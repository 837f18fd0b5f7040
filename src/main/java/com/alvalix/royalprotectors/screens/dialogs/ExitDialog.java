/*
 * A confirm dialog for quitting. Its OK button plays the button sound and asks libGDX to exit, and
 * closing is left to SimpleDialog.
 */
package com.alvalix.royalprotectors.screens.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.alvalix.royalprotectors.Strings;
import com.alvalix.royalprotectors.assets.Sounds;
import com.alvalix.royalprotectors.screens.dialogs.common.SimpleDialog;

/**
 * Asks before leaving the app; OK quits, close goes back to the map.
 */
public class ExitDialog extends SimpleDialog {

    public ExitDialog() {
        super(null, Strings.get("TITLE_EXIT"), false);
        addText(Strings.get("STR_EXIT"));
        addButton("button-ok", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sounds.play(Sounds.BUTTON_PRESSED);
                // Gdx.app.exit asks the application to shut down rather than stopping at once.
                Gdx.app.exit();
            }
        });
    }
}

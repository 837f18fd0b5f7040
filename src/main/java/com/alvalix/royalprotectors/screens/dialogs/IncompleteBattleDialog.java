/*
 * Offers to resume a saved battle. OK loads the battle, deletes the save and opens the game
 * screen. Closing without OK deletes the save too, so either choice clears it.
 */
package com.alvalix.royalprotectors.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.alvalix.royalprotectors.Strings;
import com.alvalix.royalprotectors.assets.Sounds;
import com.alvalix.royalprotectors.screens.dialogs.common.SimpleDialog;
import com.alvalix.royalprotectors.TDGame;

/**
 * A battle was saved when the app went to the background: OK resumes it, close discards it.
 */
public class IncompleteBattleDialog extends SimpleDialog {

    private final TDGame game;

    public IncompleteBattleDialog(final TDGame game) {
        super(null, Strings.get("TITLE_INCOMPLETE"), false);
        this.game = game;
        addText(Strings.get("STR_INCOMPLETE"));
        addButton("button-ok", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sounds.play(Sounds.BUTTON_PRESSED);
                // The battle is loaded before the save is deleted. The other order would remove
                // the data being restored.
                game.loadBattle();
                game.deleteWorldSave();
                // Opens with the pause dialog.
                game.setGameScreen(true);
            }
        });
    }

    @Override
    protected void onClose() {
        // The save is deleted before the base close runs.
        game.deleteWorldSave();
        super.onClose();
    }
}

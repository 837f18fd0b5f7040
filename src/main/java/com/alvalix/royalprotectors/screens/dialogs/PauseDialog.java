package com.alvalix.royalprotectors.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.alvalix.royalprotectors.Strings;
import com.alvalix.royalprotectors.TDGame;
import com.alvalix.royalprotectors.assets.Sounds;
import com.alvalix.royalprotectors.game.world.World;
import com.alvalix.royalprotectors.screens.MapMessages;
import com.alvalix.royalprotectors.screens.dialogs.common.SimpleDialog;

/**
 * Pause menu: resume, restart the mission, or leave it for the map.
 */
public class PauseDialog extends SimpleDialog {

    public PauseDialog(final TDGame game) {
        super("icon-pause", Strings.get("PAUSE_TITLE"), true);
        addText(Strings.get(World.i().isNormal ? "PAUSE_TEXT_NORMAL" : "PAUSE_TEXT_HARD"));
        addButton("button-resume", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onClose();
            }
        });
        addButton("button-restart", restartListener(game));
        addButton("button-map-2", mapListener(game, null));
    }

    @Override
    protected void onClose() {
        super.onClose();
        slideAway(this);
    }

    /**
     * Slides the dialog off the right edge and removes it, also when another dialog has become
     * current on top of it and CLOSE_DIALOG therefore does not reach it.
     */
    static void slideAway(SimpleDialog dialog) {
        dialog.addAction(Actions.sequence(Actions.moveTo(TDGame.SCREEN_RESOLUTION_X, dialog.getY(), 0.15f), Actions.removeActor()));
    }

    /**
     * Starts the same mission and level again on a new game screen.
     */
    static ClickListener restartListener(final TDGame game) {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sounds.play(Sounds.BUTTON_PRESSED);
                game.beginBattle(World.i().getMissionId(), World.i().isNormal);
                game.setGameScreen(false);
            }
        };
    }

    /**
     * Drops the battle, so it is not saved for resuming, and opens the map with the message, if any.
     */
    static ClickListener mapListener(final TDGame game, final MapMessages.Type message) {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sounds.play(Sounds.BUTTON_PRESSED);
                toMap(game, message);
            }
        };
    }

    static void toMap(TDGame game, MapMessages.Type message) {
        game.deleteBattle();
        if (message == null)
            game.setMapScreen();
        else
            game.setMapScreen(message);
    }
}

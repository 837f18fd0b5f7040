/*
 * Builds the in-game victory dialog: a crown line when stars is negative, otherwise three stars
 * with unearned ones in dark grey, then DefeatDialog's experience and achievement summary. Restart
 * and map buttons reuse PauseDialog's listeners, and the map button passes RATE_ME. Construction
 * stops the game music and plays the victory sound if sound is on.
 */
package com.alvalix.royalprotectors.screens.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.alvalix.royalprotectors.Options;
import com.alvalix.royalprotectors.Strings;
import com.alvalix.royalprotectors.TDGame;
import com.alvalix.royalprotectors.assets.Assets;
import com.alvalix.royalprotectors.assets.Colors;
import com.alvalix.royalprotectors.assets.Sounds;
import com.alvalix.royalprotectors.game.hero.Achievement;
import com.alvalix.royalprotectors.screens.MapMessages;
import com.alvalix.royalprotectors.screens.dialogs.common.SimpleDialog;

/**
 * Victory summary: stars on the normal level, the crown on the hard one (stars -1), experience and
 * achievements. The map button asks the map screen for the rate-me dialog.
 */
public class WinDialog extends SimpleDialog {
    private final TDGame game;

    public WinDialog(int stars, int experience, Array<Achievement> achievements, TDGame game, boolean finalVictory) {
        super("icon-victory", Strings.get(finalVictory ? "FINAL_VICTORY_TITLE" : "VICTORY_TITLE"), true);
        this.game = game;
        // A final victory adds its own text above the rewards.
        if (finalVictory)
            addText(Strings.get("FINAL_VICTORY_TEXT"));
        Table row = new Table();
        if (stars < 0) {
            row.add(new Image(Assets.getRegion("hi-crowns"))).pad(PAD / 2);
            row.add(DefeatDialog.label(Strings.get("CROWN_WON"), "medium", Colors.TEXT));
        } else {
            // With stars of 2 the loop leaves stars 0 and 1 lit and darkens the third.
            for (int i = 0; i < 3; i++) {
                Image star = new Image(Assets.getRegion("hi-stars"));
                if (i >= stars)
                    star.setColor(Color.DARK_GRAY);
                row.add(star).pad(PAD / 2);
            }
        }
        content.add(row).row();
        DefeatDialog.addSummary(content, experience, achievements);
        addButton("button-restart", PauseDialog.restartListener(game));
        addButton("button-map-2", PauseDialog.mapListener(game, MapMessages.Type.RATE_ME));
        Assets.stopGameMusic();
        if (Options.i().isSoundOn())
            Sounds.victory.play();
    }

    /**
     * Closing never returns to the battle: the close button drops it and opens the map with
     * RATE_ME, like the map button.
     */
    @Override
    protected void onClose() {
        Sounds.play(Sounds.BUTTON_PRESSED);
        PauseDialog.toMap(game, MapMessages.Type.RATE_ME);
    }
}

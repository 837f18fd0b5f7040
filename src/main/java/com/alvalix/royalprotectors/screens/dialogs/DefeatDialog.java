/*
 * Builds the defeat screen: title and text, a summary of experience and achievements, and restart
 * and map buttons whose listeners come from PauseDialog. Building it also stops the game music and
 * plays the defeat sound when sound is on. addSummary and label are package-level static helpers
 * other dialogs in this package can call.
 */
package com.alvalix.royalprotectors.screens.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.alvalix.royalprotectors.Options;
import com.alvalix.royalprotectors.Strings;
import com.alvalix.royalprotectors.TDGame;
import com.alvalix.royalprotectors.assets.Assets;
import com.alvalix.royalprotectors.assets.Colors;
import com.alvalix.royalprotectors.assets.Sounds;
import com.alvalix.royalprotectors.game.hero.Achievement;
import com.alvalix.royalprotectors.screens.dialogs.common.SimpleDialog;

/**
 * Defeat summary: experience gained and achievements of the battle; restart or back to the map.
 */
public class DefeatDialog extends SimpleDialog {
    private final TDGame game;

    public DefeatDialog(int experience, Array<Achievement> achievements, TDGame game) {
        super("icon-defeat", Strings.get("DEFEAT_TITLE"), true);
        this.game = game;
        addText(Strings.get("DEFEAT_TEXT"));
        addSummary(content, experience, achievements);
        addButton("button-restart", PauseDialog.restartListener(game));
        addButton("button-map-2", PauseDialog.mapListener(game, null));
        // Music stops as soon as the dialog is constructed.
        Assets.stopGameMusic();
        if (Options.i().isSoundOn())
            Sounds.defeat.play();
    }

    /**
     * The battle is over, so closing leads to the map.
     */
    @Override
    protected void onClose() {
        // The base close is not called, so closing goes to the map, with null passed as the map
        // button does.
        Sounds.play(Sounds.BUTTON_PRESSED);
        PauseDialog.toMap(game, null);
    }

    /**
     * Experience row, then one row per achievement with its gold.
     */
    static void addSummary(Table content, int experience, Array<Achievement> achievements) {
        Table exp = new Table();
        exp.add(new Image(Assets.getRegion("hi-gems"))).padRight(PAD / 2);
        exp.add(label("+" + experience, "big", Colors.TEXT));
        content.add(exp).pad(PAD / 2).row();
        // With no achievements, only the experience row is added.
        if (achievements.size == 0)
            return;
        content.add(label(Strings.get("ACHIEVEMENTS_GOT"), "medium", Colors.TEXT)).row();
        Table list = new Table();
        for (Achievement a : achievements) {
            // Each achievement row has four cells: icon, title that takes the spare width, coin
            // icon, and gold.
            list.add(new Image(Assets.getRegion(a.iconRegionName))).size(48).pad(4);
            list.add(label(a.getTitle(), "medium", Colors.TEXT)).left().expandX().padRight(PAD);
            list.add(new Image(Assets.getRegion("icon-coins"))).size(32).padRight(4);
            list.add(label("+" + a.gold, "medium", Colors.GOLD)).row();
        }
        content.add(list).width(TEXT_WIDTH).row();
    }

    static Label label(String text, String font, Color color) {
        // font names a label style in the shared skin.
        return new Label(text, Assets.getSkin(), font, color);
    }
}

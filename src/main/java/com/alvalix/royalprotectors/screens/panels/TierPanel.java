/*
 * Builds a three-column table for one achievement tier: a header across all columns, then one row
 * per achievement with its icon, title and description, and the gold it adds. Achievement state is
 * read from Hero.i() once, while the table is built. Achieved rows get the normal text colour and
 * a white icon, the others light grey.
 */
package com.alvalix.royalprotectors.screens.panels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.alvalix.royalprotectors.assets.Assets;
import com.alvalix.royalprotectors.assets.Colors;
import com.alvalix.royalprotectors.assets.Profile;
import com.alvalix.royalprotectors.game.hero.Achievement;
import com.alvalix.royalprotectors.game.hero.Hero;
import com.alvalix.royalprotectors.screens.ui.InfoMessage;

/**
 * The achievements of one tier with their progress and the gold each adds to the starting gold;
 * achieved ones are lit, the rest greyed.
 */
public class TierPanel extends Table {

    public TierPanel(int tier, String title, String iconRegion) {
        setBackground(new TextureRegionDrawable(new TextureRegion(Assets.getTexture("play-dialog"))));
        pad(CardPanel.PAD).top();
        // The header spans the icon, text and gold columns, so every achievement row below lines
        // up under it.
        add(CardPanel.header(iconRegion, title)).colspan(3).left().padBottom(CardPanel.PAD).row();
        // Texts take 60% of the fixed panel width, leaving the rest for the icon and gold columns.
        float textWidth = Profile.Stats.$statsPanelWidth * 0.6f;
        for (Achievement a : Hero.i().achievements.getAchievements(tier)) {
            Color color = a.isAchieved() ? Colors.TEXT : Colors.LIGHT_GRAY;
            Table texts = new Table();
            texts.add(new Label(a.getTitle(), Assets.getSkin(), "medium", color)).width(textWidth).left().row();
            // Progress is capped at the goal, so progress 7 with goal 5 reads "(5/5)".
            Label description = new Label(a.getDescription() + " (" + Math.min(a.progress, a.goal) + "/" + a.goal + ")", Assets.getSkin(), "small", color);
            description.setWrap(true);
            texts.add(description).width(textWidth).left();
            Image icon = new Image(Assets.getRegion(a.iconRegionName));
            icon.setColor(a.isAchieved() ? Colors.WHITE : Colors.LIGHT_GRAY);
            Label gold = new Label("+" + a.gold, Assets.getSkin(), "medium", color);
            add(icon).pad(CardPanel.PAD / 4);
            add(texts).left();
            // expandX on the gold cell takes the spare width and pushes the amount to the right
            // edge.
            add(gold).right().expandX().row();
        }
    }

    // One-time explanation, near the middle of the screen.
    public void showHelp() {
        Stage stage = getStage();
        // Does nothing while the panel is not on a stage; otherwise the message is anchored a
        // third of the way across and half way up.
        if (stage != null) InfoMessage.show(stage, stage.getWidth() / 3, stage.getHeight() / 2, "rewards-help");
    }

    @Override
    public float getPrefWidth() {
        // A fixed preferred width, so the table's width does not follow the width of its contents.
        return Profile.Stats.$statsPanelWidth;
    }
}

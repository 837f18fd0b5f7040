/*
 * Builds a top-aligned column for one help entry: a title with no icon, the picture scaled to fit,
 * and wrapped text. Each row is as wide as the stats panel, and the title and text are looked up
 * through Strings.
 */
package com.alvalix.royalprotectors.screens.panels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.alvalix.royalprotectors.Strings;
import com.alvalix.royalprotectors.assets.Assets;
import com.alvalix.royalprotectors.assets.Profile;
import com.alvalix.royalprotectors.misc.help.HelpEntry;

/**
 * A tutorial page: title, picture and text.
 */
public class HelpPanel extends Table {

    public HelpPanel(HelpEntry entry) {
        top();
        add(CardPanel.header(null, Strings.get(entry.title))).row();
        Image image = new Image(Assets.getTexture(entry.image));
        image.setScaling(Scaling.fit);
        // The Image starts at its texture's size, so the height keeps the aspect ratio: a 400 x
        // 200 texture at a width of 600 gets a 300-pixel cell.
        add(image).width(Profile.Stats.$statsPanelWidth).height(Profile.Stats.$statsPanelWidth * image.getHeight() / image.getWidth()).pad(CardPanel.PAD / 2).row();
        add(CardPanel.wrapped(Strings.get(entry.text))).width(Profile.Stats.$statsPanelWidth);
    }

    @Override
    public float getPrefWidth() {
        return Profile.Stats.$statsPanelWidth;
    }
}

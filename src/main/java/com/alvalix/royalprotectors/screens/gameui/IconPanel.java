/*
 * Builds a fixed-size HUD group from three stacked actors: a background filling the panel, a
 * square icon inset on the left, and a centred label in the width that remains. It offers setters
 * for the label text, the icon region and the text colour.
 */
package com.alvalix.royalprotectors.screens.gameui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.alvalix.royalprotectors.assets.Assets;
import com.alvalix.royalprotectors.assets.Profile;

/**
 * HUD panel: an icon and a value on a background, Profile.Game panel size.
 */
public class IconPanel extends Group {
    private final Image icon;
    private final Label label;

    public IconPanel(String iconRegion, Color valueColor) {
        setSize(Profile.Game.$panelWidth, Profile.Game.$panelHeight);
        Image background = new Image(Assets.getRegion("panel-background"));
        background.setSize(getWidth(), getHeight());
        addActor(background);
        // The icon side is the height minus a 4-pixel margin on each side.
        float side = getHeight() - 8;
        icon = new Image(Assets.getRegion(iconRegion));
        icon.setBounds(4, 4, side, side);
        addActor(icon);
        label = new Label("", Assets.getSkin(), "medium", valueColor);
        // The label starts at x = height, just past the square icon area, and leaves 4 pixels free
        // at the right edge.
        label.setBounds(getHeight(), 0, getWidth() - getHeight() - 4, getHeight());
        label.setAlignment(Align.center);
        addActor(label);
    }

    /**
     * The text is copied, so a shared builder may be passed.
     */
    public void setValue(CharSequence value) {
        label.setText(value);
    }

    public void setIcon(String regionName) {
        icon.setDrawable(new TextureRegionDrawable(Assets.getRegion(regionName)));
    }

    /**
     * Colours the value text.
     */
    @Override
    public void setColor(Color color) {
        // A new style keeps the current font and changes only the text colour; super is not
        // called, so the group's own tint stays as it was.
        label.setStyle(new Label.LabelStyle(label.getStyle().font, color));
    }
}

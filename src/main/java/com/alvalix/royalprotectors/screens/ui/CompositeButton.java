package com.alvalix.royalprotectors.screens.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.alvalix.royalprotectors.Strings;
import com.alvalix.royalprotectors.assets.Assets;
import com.alvalix.royalprotectors.assets.Colors;

/**
 * A picture button with a caption in the current language under the picture; the caption key is
 * the region name in upper case with '_' for '-' ("button-units" → BUTTON_UNITS). Darkens while
 * pressed.
 */
public class CompositeButton extends Button {

    private final Image image;

    public CompositeButton(String regionName) {
        super(Assets.getSkin());
        image = new Image(Assets.getRegion(regionName));
        Label caption = new Label(Strings.get(regionName.toUpperCase().replace('-', '_')), Assets.getSkin(), "medium", Colors.TEXT);
        caption.setAlignment(Align.bottom);
        stack(image, caption);
        setSize(image.getWidth(), image.getHeight());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float c = isPressed() ? 0.75f : 1f;
        image.setColor(c, c, c, 1f);
        super.draw(batch, parentAlpha);
    }
}

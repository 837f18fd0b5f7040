/*
 * Shows a value, or a value followed by an arrow and the next value, as one left-aligned row. Each
 * setValues call lays out the arrow and second label from the first label's text width.
 */
package com.alvalix.royalprotectors.screens.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.alvalix.royalprotectors.assets.Assets;
import com.alvalix.royalprotectors.assets.Colors;
import com.alvalix.royalprotectors.assets.Profile;

public class ValuesGroup extends Group {

    /**
     * Both labels read "1" until setValues replaces them.
     */
    private final Label labelCurrentValue = new Label("1", Assets.getSkin(), "medium", Colors.DIAMOND);
    private final Image arrowImage;
    private final Label labelNextValue;

    public ValuesGroup() {

        addActor(labelCurrentValue);
        labelCurrentValue.setY(0);
        labelCurrentValue.setAlignment(Align.left);

        arrowImage = new Image(Assets.getRegion("arrow"));
        addActor(arrowImage);
        arrowImage.setY(Profile.Skills.$arrowY);

        labelNextValue = new Label("1", Assets.getSkin(), "medium", Colors.DIAMOND);
        addActor(labelNextValue);
        labelNextValue.setAlignment(Align.left);
        labelNextValue.setY(0);
    }

    /**
     * A null second hides the arrow and next value, leaving only first. Otherwise a text width of
     * 30, $interval 5 and arrow width 20 put the arrow at 35 and the next value at 60.
     */
    public void setValues(CharSequence first, CharSequence second) {
        labelCurrentValue.setText(first);

        if (second != null) {
            arrowImage.setVisible(true);
            labelNextValue.setVisible(true);
            arrowImage.setX(labelCurrentValue.getTextBounds().width + Profile.Skills.$interval);
            labelNextValue.setText(second);
            labelNextValue.setX(labelCurrentValue.getTextBounds().width + 2 * Profile.Skills.$interval + arrowImage.getWidth());
        } else {
            arrowImage.setVisible(false);
            labelNextValue.setVisible(false);
        }
    }


}

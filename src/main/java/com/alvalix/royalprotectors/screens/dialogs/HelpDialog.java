/*
 * Builds a dialog from a HelpEntry: the image texture scaled to fit, then the translated text and
 * an OK button.
 */
package com.alvalix.royalprotectors.screens.dialogs;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.alvalix.royalprotectors.Strings;
import com.alvalix.royalprotectors.assets.Assets;
import com.alvalix.royalprotectors.misc.help.HelpEntry;
import com.alvalix.royalprotectors.screens.dialogs.common.SimpleDialog;

/**
 * Mission tip shown when a battle starts: the help picture and its text.
 */
public class HelpDialog extends SimpleDialog {

    public HelpDialog(HelpEntry entry) {
        super("icon-help", Strings.get(entry.title), true);
        Texture texture = Assets.getTexture(entry.image);
        Image image = new Image(texture);
        image.setScaling(Scaling.fit);
        // The image shrinks but is never enlarged, to fit within TEXT_WIDTH and 300 px. For
        // example, a 400x600 picture gets a scale of at most 0.5, giving 200x300.
        float scale = Math.min(1, Math.min(TEXT_WIDTH / texture.getWidth(), 300f / texture.getHeight()));
        content.add(image).size(texture.getWidth() * scale, texture.getHeight() * scale).row();
        addText(Strings.get(entry.text));
        addOkButton();
    }

    @Override
    protected void onClose() {
        super.onClose();
        // After the base close, the dialog slides off screen through PauseDialog.
        PauseDialog.slideAway(this);
    }
}

package com.alvalix.royalprotectors.screens.dialogs.common;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.alvalix.royalprotectors.TDGame;
import com.alvalix.royalprotectors.assets.Assets;
import com.alvalix.royalprotectors.assets.Colors;
import com.alvalix.royalprotectors.assets.Sounds;
import com.alvalix.royalprotectors.screens.GameMessages;
import com.alvalix.royalprotectors.screens.MapMessages;

/**
 * Base of every dialog on both screens: a full-screen backdrop that takes all touches, a centred
 * frame with a header (icon, title, close button), then content and a row of buttons.
 */
public class SimpleDialog extends Table {

    protected static final float PAD = 16;
    protected static final float TEXT_WIDTH = 560;

    protected final Table content = new Table();
    protected final Table buttons = new Table();
    private final boolean inGame;
    private final ClickListener closing = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            onClose();
        }
    };

    public SimpleDialog(String iconRegion, String title, boolean inGame) {
        this.inGame = inGame;
        setBounds(0, 0, TDGame.SCREEN_RESOLUTION_X, TDGame.SCREEN_RESOLUTION_Y);
        // The backdrop itself is hit for every touch outside the frame, so nothing below reacts.
        setTouchable(Touchable.enabled);
        TextureRegionDrawable frameImage = new TextureRegionDrawable(new TextureRegion(Assets.getTexture("play-dialog")));
        setBackground(frameImage.tint(new Color(0, 0, 0, 0.5f)));

        Table frame = new Table();
        frame.setBackground(frameImage);
        frame.pad(PAD * 1.5f);
        frame.setTouchable(Touchable.enabled);

        Table header = new Table();
        if (iconRegion != null) header.add(new Image(Assets.getRegion(iconRegion))).padRight(PAD);
        header.add(new Label(title == null ? "" : title, Assets.getSkin(), "big", Colors.TEXT)).expandX().left();
        Button close = new Button(Assets.getSkin(), "button-close");
        close.addListener(closing);
        header.add(close).right();

        frame.add(header).expandX().fillX().row();
        frame.add(content).expand().pad(PAD).row();
        frame.add(buttons);
        add(frame);
    }

    /**
     * Default close: back to the screen through its message queue, which slides this dialog away.
     */
    protected void onClose() {
        Sounds.play(Sounds.BUTTON_PRESSED);
        if (inGame) {
            GameMessages.sendMessage(GameMessages.Type.CLOSE_DIALOG, null, null);
        } else {
            MapMessages.sendMessage(MapMessages.Type.CLOSE);
        }
    }

    /**
     * An OK button that closes the dialog like its close button.
     */
    protected void addOkButton() {
        addButton("button-ok", closing);
    }

    protected Button addButton(String styleName, ClickListener listener) {
        Button button = new Button(Assets.getSkin(), styleName);
        button.addListener(listener);
        buttons.add(button).pad(PAD / 2);
        return button;
    }

    protected static Label text(String text, String font, Color color) {
        Label label = new Label(text, Assets.getSkin(), font, color);
        label.setAlignment(Align.center);
        return label;
    }

    /**
     * A wrapped text of the dialog's width.
     */
    protected void addText(String text) {
        Label label = text(text, "medium", Colors.TEXT);
        label.setWrap(true);
        content.add(label).width(TEXT_WIDTH).pad(PAD / 2).row();
    }

    /**
     * Removes the dialog at once.
     */
    public void close() {
        remove();
    }
}

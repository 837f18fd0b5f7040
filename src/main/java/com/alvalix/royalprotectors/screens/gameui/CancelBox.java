package com.alvalix.royalprotectors.screens.gameui;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.alvalix.royalprotectors.TDGame;
import com.alvalix.royalprotectors.assets.Assets;

/**
 * Drop zone at the top centre, shown while a unit or a spell is dragged; a drop on it cancels.
 */
public class CancelBox extends Image {

    public CancelBox() {
        super(Assets.getRegion("cancel-box"));
        setPosition((TDGame.SCREEN_RESOLUTION_X - getWidth()) / 2, TDGame.SCREEN_RESOLUTION_Y - getHeight());
        setTouchable(Touchable.disabled);
        setVisible(false);
    }

    public void show() {
        setVisible(true);
    }

    public void hide() {
        setVisible(false);
    }

    public boolean contains(float stageX, float stageY) {
        return stageX >= getX() && stageX <= getX() + getWidth() && stageY >= getY() && stageY <= getY() + getHeight();
    }
}

package com.alvalix.royalprotectors.screens;

import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * A screen that TDGame switches to; hide() disposes its stage.
 */
public interface Screen {

    void render(float delta);

    void show();

    void hide();

    void pause();

    void resume();

    String getName();

    Stage getStage();
}

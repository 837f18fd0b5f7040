package com.alvalix.royalprotectors.screens.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.alvalix.royalprotectors.screens.windows.Window;

/**
 * Shows the one-time help of a window once it is on the stage.
 */
public class ShowHelpAction extends Action {

    private Window window;

    public ShowHelpAction setWindow(Window window) {
        this.window = window;
        return this;
    }

    @Override
    public boolean act(float delta) {
        window.showHelp();
        return true;
    }

    @Override
    public void reset() {
        super.reset();
        window = null;
    }
}

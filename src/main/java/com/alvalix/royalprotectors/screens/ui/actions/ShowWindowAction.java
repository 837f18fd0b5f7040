package com.alvalix.royalprotectors.screens.ui.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.alvalix.royalprotectors.screens.windows.Window;

/**
 * Puts a window into the group and moves the group back to its place at y (an earlier close may
 * have slid it down out of sight).
 */
public class ShowWindowAction extends Action {

    private Window window;
    private Group group;
    private float y;

    public ShowWindowAction setWindow(Window window) {
        this.window = window;
        return this;
    }

    public ShowWindowAction setGroup(Group group) {
        this.group = group;
        return this;
    }

    public ShowWindowAction setY(float y) {
        this.y = y;
        return this;
    }

    @Override
    public boolean act(float delta) {
        group.setPosition(0, y);
        window.embedInto(group);
        return true;
    }

    @Override
    public void reset() {
        super.reset();
        window = null;
        group = null;
    }
}

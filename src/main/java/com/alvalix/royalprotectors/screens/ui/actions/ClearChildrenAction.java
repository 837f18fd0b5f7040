/*
 * Removes every child of the group set by setGroup, in the single step it runs.
 */
package com.alvalix.royalprotectors.screens.ui.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Removes every child of a group and finishes at once.
 */
public class ClearChildrenAction extends Action {

    private Group group;

    /**
     * Must be called before the action runs, since act uses the group directly.
     */
    public ClearChildrenAction setGroup(Group group) {
        this.group = group;
        return this;
    }

    @Override
    public boolean act(float delta) {
        group.clearChildren();
        // Returning true ends the action after one step.
        return true;
    }

    @Override
    public void reset() {
        super.reset();
        // Drops the group so a reused action keeps no hold on it.
        group = null;
    }
}

/*
 * Calls close on the dialog set by setDialog in a single step, so it can close the dialog after
 * earlier steps of an action sequence.
 */
package com.alvalix.royalprotectors.screens.ui.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.alvalix.royalprotectors.screens.dialogs.common.SimpleDialog;

/**
 * Closes a dialog, normally after it has slid away.
 */
public class CloseDialogAction extends Action {

    private SimpleDialog dialog;

    /**
     * Must be called before the action runs, since act calls close on the dialog directly.
     */
    public CloseDialogAction setDialog(SimpleDialog dialog) {
        this.dialog = dialog;
        return this;
    }

    @Override
    public boolean act(float delta) {
        dialog.close();
        // Returning true ends the action right after close.
        return true;
    }

    @Override
    public void reset() {
        super.reset();
        // Drops the dialog so a reused action keeps no hold on it.
        dialog = null;
    }
}

package com.alvalix.royalprotectors.screens.dialogs.common;

/**
 * Called by a dialog that restores the screen state itself when it goes away.
 */
public interface CloseDialogInterface {

    void close();
}

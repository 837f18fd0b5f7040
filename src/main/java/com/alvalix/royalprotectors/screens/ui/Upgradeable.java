package com.alvalix.royalprotectors.screens.ui;

/**
 * Told when skills were upgraded or reset, so it can refresh what shows the free gems.
 */
public interface Upgradeable {

    void upgrade();
}

/*
 * Contract for content that fills a host group and may show help.
 */
package com.alvalix.royalprotectors.screens.windows;

import com.badlogic.gdx.scenes.scene2d.Group;

public interface Window
{
    void embedInto(Group group);

    void showHelp();
}

/*
 * Shows the introduction story as a map-screen dialog whose OK and close buttons both post the map
 * screen's CLOSE message.
 */
package com.alvalix.royalprotectors.screens.dialogs;

import com.alvalix.royalprotectors.Strings;
import com.alvalix.royalprotectors.screens.dialogs.common.SimpleDialog;

/**
 * The story shown on the first start.
 */
public class IntroDialog extends SimpleDialog {

    public IntroDialog() {
        super("icon-commander", Strings.get("TITLE_INTRO"), false);
        addText(Strings.get("STR_INTRO"));
        addOkButton();
    }
}

package com.alvalix.royalprotectors.screens.dialogs;

import com.alvalix.royalprotectors.Strings;
import com.alvalix.royalprotectors.screens.dialogs.common.SimpleDialog;

/**
 * A message with a title, both given as Strings keys, and an OK button that closes it.
 */
public class SimpleMessageDialog extends SimpleDialog {

    public SimpleMessageDialog(String iconRegion, String titleKey, String textKey) {
        super(iconRegion, Strings.get(titleKey), false);
        addText(Strings.get(textKey));
        addOkButton();
    }
}

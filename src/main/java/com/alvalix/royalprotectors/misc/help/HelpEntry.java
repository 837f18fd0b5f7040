package com.alvalix.royalprotectors.misc.help;

/**
 * One help page: image is the base name of data/help/<lang>/<image>.jpg; title and text are
 * Strings keys.
 */
public class HelpEntry {
    public String image, title, text;

    public HelpEntry(String image, String title, String text) {
        this.image = image;
        this.title = title;
        this.text = text;
    }
}

/*
 * Shared RGBA constants in the 0..1 range; libGDX Color objects are mutable, so changing one
 * changes it for every user.
 */
package com.alvalix.royalprotectors.assets;

import com.badlogic.gdx.graphics.Color;

public class Colors {
    public static final Color TEXT = new Color(1f, 0.95f, 0.8f, 1f);
    public static final Color WHITE = new Color(1f, 1f, 1f, 1f);
    public static final Color LIGHT_GRAY = new Color(0.6f, 0.6f, 0.6f, 1f);
    public static final Color GOLD = new Color(1f, 0.84f, 0f, 1f);
    public static final Color BARRIER = new Color(0.5f, 0.8f, 1f, 1f);
    public static final Color RED = new Color(1f, 0.25f, 0.25f, 1f);
    public static final Color DIAMOND = new Color(0.45f, 0.95f, 1f, 1f);
    public static final Color SPLASH_SCREEN = new Color(1f, 1f, 0.85f, 1f);
}

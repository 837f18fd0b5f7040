/*
 * Thin static wrappers over libGDX MathUtils random numbers used by game code.
 */
package com.alvalix.royalprotectors.misc;

import com.badlogic.gdx.math.MathUtils;

public class MyRandom {

    /**
     * Inclusive of both ends.
     */
    public static int getInt(int min, int max) {
        return MathUtils.random(min, max);
    }

    /**
     * In [0, 1).
     */
    public static float getFloat() {
        return MathUtils.random();
    }
}

/*
 * Caches three texture lookups in static fields so drawing code avoids a lookup per frame.
 */
package com.alvalix.royalprotectors.assets;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;

/**
 * Regions read every frame, resolved once per Assets.load().
 */
public class Regions {
    /**
     * Null until load() runs.
     */
    public static TextureRegion drone;
    public static TextureRegion ramka;
    public static TiledDrawable background;

    public static void load() {
        drone = Assets.getGameRegion("drone");
        ramka = Assets.getRegion("ramka");
        background = Assets.getTiledDrawable("background");
    }
}

/*
 * Marker at a world point that pulses while visible. update advances its timer, show places or
 * toggles it, and draw renders it rotated by the world angle.
 */
package com.alvalix.royalprotectors.game.effects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.alvalix.royalprotectors.assets.Assets;
import com.alvalix.royalprotectors.game.misc.Point;
import com.alvalix.royalprotectors.game.world.World;

/**
 * The sniper target marker. Showing it again on the same spot hides it.
 */
public class Target {
    public float x, y;
    private boolean visible;
    private float time;

    public void update(float dt) {
        if (visible)
            time += dt;
    }

    /**
     * False for a point outside the map.
     */
    public boolean show(float x, float y) {
        // Bounds are world tiles, so a point on the far edge (x == WIDTH) is rejected.
        if (x < 0 || y < 0 || x >= World.WIDTH || y >= World.HEIGHT)
            return false;
        // A point under half a tile from the shown marker counts as the same spot.
        if (visible && Point.distance(x, y, this.x, this.y) < .5f) {
            visible = false;
            return true;
        }
        this.x = x;
        this.y = y;
        visible = true;
        // Resetting time restarts the pulse at scale 1.
        time = 0;
        return true;
    }

    public boolean isVisible() {
        return visible;
    }

    public void draw(Batch batch) {
        if (!visible)
            return;
        TextureRegion r = Assets.getGameRegion("target");
        // Region pixels are divided by 64, the pixels per tile, so a 64x64 region covers one tile.
        float w = r.getRegionWidth() / 64f, h = r.getRegionHeight() / 64f;
        // The scale swings between 0.9 and 1.1, one cycle every 2π/6 ≈ 1.05 s.
        float scale = 1 + .1f * (float) Math.sin(time * 6);
        batch.draw(r, x - w / 2, y - h / 2, w / 2, h / 2, w, h, scale, scale, World.globalAngle);
    }
}

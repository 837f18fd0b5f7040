/*
 * Draws a pooled crater sprite that stays for the lifetime of its type, 6 or 10 seconds, and fades
 * over its final second. The caller frees it once update returns false.
 */
package com.alvalix.royalprotectors.game.misc;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;
import com.alvalix.royalprotectors.assets.Assets;

/**
 * A crater left by a splash hit; it fades out over its last second.
 */
public class Funnel implements Pool.Poolable {
    public enum Type {
        /**
         * Each type pairs an atlas region name with a lifetime in seconds.
         */
        SMALL("funnel-small", 6), BIG("funnel-big", 10);

        public final String regionName;
        public final float lifeTime;

        Type(String regionName, float lifeTime) {
            this.regionName = regionName;
            this.lifeTime = lifeTime;
        }
    }

    private static final Pool<Funnel> pool = new Pool<Funnel>() {
        @Override
        protected Funnel newObject() {
            return new Funnel();
        }
    };

    public Type type;
    public float x, y, time;
    private TextureRegion region;

    public static Funnel get(Type type, float x, float y) {
        Funnel f = pool.obtain();
        f.type = type;
        f.x = x;
        f.y = y;
        f.time = 0;
        // The region is looked up again on every obtain, because reset clears it when the object
        // goes back to the pool.
        f.region = Assets.getGameRegion(type.regionName);
        return f;
    }

    public static void free(Funnel funnel) {
        pool.free(funnel);
    }

    /**
     * Returns false once the crater has faded.
     */
    public boolean update(float tick) {
        time += tick;
        return time < type.lifeTime;
    }

    public void draw(Batch batch) {
        float w = region.getRegionWidth() / 64f, h = region.getRegionHeight() / 64f;
        // The batch colour is saved and restored, so the fade only affects this sprite.
        Color c = batch.getColor();
        float r = c.r, g = c.g, b = c.b, a = c.a;
        // Alpha is multiplied by min(1, lifeTime - time): a BIG crater at time 9.5 draws at half
        // of the batch alpha.
        batch.setColor(r, g, b, a * Math.min(1, type.lifeTime - time));
        batch.draw(region, x - w / 2, y - h / 2, w, h);
        batch.setColor(r, g, b, a);
    }

    @Override
    public void reset() {
        region = null;
    }
}

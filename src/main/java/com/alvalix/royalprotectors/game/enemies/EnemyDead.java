/*
 * Keeps a pooled corpse sprite at a fixed place and angle for four seconds. The caller calls
 * update each frame and frees the object once update returns false. The alpha stays at 1 until the
 * last second, then falls to 0.
 */
package com.alvalix.royalprotectors.game.enemies;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;

/**
 * The corpse: the last death frame, fading out over its last second.
 */
public class EnemyDead {
    private static final float LIFETIME = 4f;
    private static final Pool<EnemyDead> pool = new Pool<EnemyDead>() {
        @Override
        protected EnemyDead newObject() {
            return new EnemyDead();
        }
    };

    private TextureRegion frame;
    private float x, y, angle, time;

    public static EnemyDead get(TextureRegion frame, float x, float y, float angle) {
        EnemyDead d = pool.obtain();
        d.frame = frame;
        d.x = x;
        d.y = y;
        d.angle = angle;
        d.time = 0;
        return d;
    }

    public static void free(EnemyDead d) {
        d.frame = null;
        pool.free(d);
    }

    public boolean update(float dt) {
        time += dt;
        return time < LIFETIME;
    }

    public void draw(Batch batch) {
        if (frame == null)
            return;
        float w = frame.getRegionWidth() / 64f, h = frame.getRegionHeight() / 64f;
        // Alpha is min(1, LIFETIME - time): at time 3.5 this gives 0.5, and at time 2 it gives 1.
        batch.setColor(1, 1, 1, Math.min(1, LIFETIME - time));
        // The sprite is sized from its pixels scaled by 1/64 and rotated about its own centre.
        batch.draw(frame, x - w / 2, y - h / 2, w / 2, h / 2, w, h, 1, 1, angle);
        batch.setColor(Color.WHITE);
    }
}

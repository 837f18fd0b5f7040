/*
 * Plays a pooled death animation at a fixed position and angle. The caller calls update each frame
 * and frees the object once update returns false.
 */
package com.alvalix.royalprotectors.game.enemies;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Pool;
import com.alvalix.royalprotectors.misc.Animation;

/**
 * A killed enemy while its death animation plays.
 */
public class EnemyDying {
    private static final Pool<EnemyDying> pool = new Pool<EnemyDying>() {
        @Override
        protected EnemyDying newObject() {
            return new EnemyDying();
        }
    };

    public Animation animation;
    public float x, y, angle;
    private float stateTime;

    public static EnemyDying get(Animation animation, float x, float y, float angle) {
        EnemyDying d = pool.obtain();
        d.animation = animation;
        d.x = x;
        d.y = y;
        d.angle = angle;
        // Resetting stateTime starts a reused object's animation from its first frame.
        d.stateTime = 0;
        return d;
    }

    public static void free(EnemyDying d) {
        pool.free(d);
    }

    public boolean update(float dt) {
        stateTime += dt;
        // Stays true until the animation reports that it has finished at the accumulated
        // stateTime.
        return !animation.isFinished(stateTime);
    }

    public void draw(Batch batch) {
        animation.draw(batch, stateTime, x, y, angle);
    }
}

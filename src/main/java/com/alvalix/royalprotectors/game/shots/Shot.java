/*
 * Moves a pooled projectile toward its target each update and applies its hit when it arrives. The
 * caller obtains it from ShotData, calls set, setDamage, setPreciseShot and setSpecs, and frees it
 * once update returns false. The target's position is copied every frame while it lives, so a dead
 * target leaves the shot heading for the last copied point.
 */
package com.alvalix.royalprotectors.game.shots;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.alvalix.royalprotectors.assets.Sounds;
import com.alvalix.royalprotectors.game.enemies.Enemy;
import com.alvalix.royalprotectors.game.world.World;
import com.alvalix.royalprotectors.misc.MyRandom;

/**
 * A projectile that follows its target and hits on arrival. What a hit does comes from its
 * ShotData: splash radius, slow (spec1 percent), and freeze, shock or headshot with a spec2 percent
 * chance. If the target dies first, the shot flies on to the last position and, unless precise,
 * hits an enemy standing there.
 */
public class Shot implements Pool.Poolable {
    public ShotData data;
    public float x, y, angle, stateTime;
    /**
     * The last known target position. It is copied each update while the target lives and kept
     * after the target dies.
     */
    protected float targetX, targetY;
    protected Enemy target;
    protected int damage, spec1, spec2;
    protected boolean precise;

    public void set(float x, float y, Enemy target) {
        this.x = x;
        this.y = y;
        this.target = target;
        targetX = target.position.x;
        targetY = target.position.y;
        // The initial heading from atan2 in degrees, so the first frame is drawn facing the
        // target.
        angle = MathUtils.atan2(targetY - y, targetX - x) * MathUtils.radiansToDegrees;
        stateTime = 0;
    }

    public void setDamage(int damage) {
        this.damage = damage;
    }

    public void setPreciseShot(boolean precise) {
        this.precise = precise;
    }

    public void setSpecs(int spec1, int spec2) {
        this.spec1 = spec1;
        this.spec2 = spec2;
    }

    /**
     * Returns false once the shot has hit.
     */
    public boolean update(float deltaTime) {
        stateTime += deltaTime;
        if (target != null) {
            if (target.isAlive()) {
                targetX = target.position.x;
                targetY = target.position.y;
            } else {
                // Dropping the reference means hit no longer treats this enemy as the intended
                // target.
                target = null;
            }
        }
        float dx = targetX - x, dy = targetY - y;
        float d = (float) Math.sqrt(dx * dx + dy * dy);
        // A speed of 5 tiles per second with dt 0.02 gives a step of 0.1; any remaining distance
        // of 0.1 or less counts as arrival.
        float step = data.speed * deltaTime;
        // On arrival the shot snaps to the point, so the hit is applied exactly at the target
        // position.
        if (d <= step) {
            x = targetX;
            y = targetY;
            hit();
            return false;
        }
        x += dx / d * step;
        y += dy / d * step;
        angle = MathUtils.atan2(dy, dx) * MathUtils.radiansToDegrees;
        return true;
    }

    protected void hit() {
        World w = World.i();
        Sounds.play(data.getHitSound());
        if (data.splash > 0) {
            for (int i = 0; i < w.enemies.size; i++) {
                Enemy e = w.enemies.get(i);
                // && binds tighter than ||, so the target is always affected, while any other
                // enemy must be alive, not ephemeral and within the splash radius.
                if (e == target || e.isAlive() && !e.isEphemeral() && e.inRange(x, y, data.splash))
                    apply(e);
            }
        } else {
            Enemy e = target;
            if (e == null && !precise)
                e = w.getAllEnemiesInPoint(x, y)[0];
            if (e != null && e.isAlive())
                apply(e);
        }
        if (data.funnel != null)
            w.addFunnel(data.funnel, x, y);
    }

    private static boolean chance(int percent) {
        // Compares a random float scaled by 100 with percent; for example, percent 25 passes for
        // draws under 0.25.
        return MyRandom.getFloat() * 100 < percent;
    }

    protected void apply(Enemy e) {
        World w = World.i();
        // A headshot kills outright and returns, so it applies no damage, slow, freeze or shock.
        if (data.headshot && chance(spec2)) {
            e.kill();
            w.headshotHere(e.position.x, e.position.y);
            return;
        }
        e.hit(damage);
        if (data.slow)
            e.slow(spec1);
        // The freeze and shock chances are rolled separately, so a single hit can both freeze and
        // shock.
        if (data.freeze && chance(spec2))
            e.freeze(data.freezeTime);
        if (data.shock && chance(spec2)) {
            e.shock();
            w.shockHere(e.position.x, e.position.y);
        }
    }

    public void draw(Batch batch) {
        data.animation.draw(batch, stateTime, x, y, angle - 90);
    }

    @Override
    public void reset() {
        target = null;
        precise = false;
        spec1 = spec2 = 0;
    }
}

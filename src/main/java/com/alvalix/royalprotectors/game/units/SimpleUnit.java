/*
 * Runs a two-state attack loop for a unit on a tile. In WAIT, update counts down the reload and
 * then picks a target through findEnemy, which subclasses may override, before switching to
 * ATTACK. In ATTACK it fires once at unitData.sendShotStateTime with a shot filled in by
 * setShotValues, and it returns to WAIT once the attack animation has run. Each shot adds
 * experience, which boosts the unit once at the cap. update and draw share stateTime, and state
 * picks the animation.
 */
package com.alvalix.royalprotectors.game.units;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.alvalix.royalprotectors.assets.Sounds;
import com.alvalix.royalprotectors.game.enemies.Enemy;
import com.alvalix.royalprotectors.game.shots.Shot;
import com.alvalix.royalprotectors.game.shots.ShotData;
import com.alvalix.royalprotectors.game.world.World;
import com.alvalix.royalprotectors.misc.MyRandom;

/**
 * A unit with the attack cycle: it waits for its reload and a target, plays the attack animation
 * and sends one shot at the animation's key frame.
 */
public class SimpleUnit extends Unit {
    /**
     * Seconds until an attack may start. It is set from rate when an attack begins and keeps
     * falling, even below zero, in both states.
     */
    private float reload;
    /**
     * Ensures each attack animation sends at most one shot.
     */
    private boolean shotSent;

    protected SimpleUnit(UnitId unitId) {
        super(unitId);
    }

    /**
     * Range is stored in hundredths of a tile.
     */
    protected Enemy findEnemy() {
        return World.i().getEnemy(center.x, center.y, range / 100f, unitData.hitEphemeral);
    }

    private boolean isTarget(Enemy e) {
        // The target chosen at the start of the attack may have died or left range during the
        // wind-up, so it is checked again at shot time.
        return e != null && e.isAlive() && e.inRange(center.x, center.y, range / 100f);
    }

    private void turnTo(Enemy e) {
        // The angle is measured from the +x axis, so an enemy straight above gives 90, the
        // sprite's upright pose.
        angle = MathUtils.atan2(e.position.y - center.y, e.position.x - center.x) * MathUtils.radiansToDegrees;
    }

    @Override
    public void update(float deltaTime) {
        stateTime += deltaTime;
        reload -= deltaTime;
        if (state == UnitState.WAIT) {
            if (reload > 0)
                return;
            enemy = findEnemy();
            if (enemy != null) {
                turnTo(enemy);
                state = UnitState.ATTACK;
                stateTime = 0;
                shotSent = false;
                // Rate is in milliseconds. Rate 1500 allows the next attack 1.5 s after this one
                // began, or when the animation ends if that is later.
                reload = rate / 1000f;
            }
        } else {
            if (!shotSent && stateTime >= unitData.sendShotStateTime) {
                shotSent = true;
                // If the original target is lost, the unit looks for a new one in range before it
                // gives up.
                if (!isTarget(enemy))
                    enemy = findEnemy();
                if (enemy != null) {
                    turnTo(enemy);
                    World.i().addShot(setShotValues(ShotData.getShot(unitData.shotId)));
                    Sounds.play(unitData.soundFire);
                    addExperience();
                } else {
                    // With nothing to shoot, the reload is cleared so the unit can search again as
                    // soon as it is back in WAIT.
                    reload = 0;
                }
            }
            // Waiting for shotSent keeps the unit in ATTACK until the shot frame has been
            // processed, even when the animation is shorter.
            if (shotSent && stateTime >= unitData.attackAnimationDuration) {
                state = UnitState.WAIT;
                stateTime = 0;
                enemy = null;
            }
        }
    }

    protected Shot setShotValues(Shot shot) {
        shot.setDamage(damage());
        shot.setSpecs(spec1, spec2);
        shot.set(getShotX(), getShotY(), enemy);
        return shot;
    }

    /**
     * A random whole damage in [minDamage, maxDamage].
     */
    protected int damage() {
        // With minDamage 3 and maxDamage 5 this is 3 plus the floor of r times 3, so 3, 4 or 5.
        // The min keeps the result at or below maxDamage.
        return Math.min(maxDamage, minDamage + (int) (MyRandom.getFloat() * (maxDamage - minDamage + 1)));
    }

    // The shot offset is given for the sprite facing up and turns with it.
    protected float getShotX() {
        // The offset is rotated by angle minus 90, so at 90 it is used as given. At angle 0
        // (facing right), an offset of (0, 1) becomes (1, 0) from the centre.
        float a = (angle - 90) * MathUtils.degreesToRadians;
        return center.x + unitData.shotPosition.x * MathUtils.cos(a) - unitData.shotPosition.y * MathUtils.sin(a);
    }

    protected float getShotY() {
        float a = (angle - 90) * MathUtils.degreesToRadians;
        return center.y + unitData.shotPosition.x * MathUtils.sin(a) + unitData.shotPosition.y * MathUtils.cos(a);
    }

    /**
     * Each shot gives experience up to experienceMax; reaching it boosts the unit once.
     */
    public void addExperience() {
        // Units already at the cap return early, so the boost below runs only once.
        if (experience >= unitData.experienceMax)
            return;
        // The gain is clamped, so it never goes past experienceMax.
        experience = Math.min(experience + unitData.experienceGain, unitData.experienceMax);
        if (experience >= unitData.experienceMax) {
            unitData.boostUnit(this);
            World.i().boostHere(position.x, position.y);
            // The listener may be unset, so it is checked before the call.
            if (World.i().getListener() != null)
                World.i().getListener().unitBoosted(this);
        }
    }

    @Override
    public void draw(Batch batch) {
        // The art faces up, so the rotation passed is angle minus 90.
        if (state == UnitState.WAIT)
            unitData.idleAnimation.draw(batch, stateTime, center.x, center.y, angle - 90);
        else
            unitData.attackAnimation.draw(batch, stateTime, center.x, center.y, angle - 90);
    }

    @Override
    public void drawTrench(Batch batch) {
        // The trench under the unit is drawn with no rotation.
        unitData.trenchAnimation.draw(batch, stateTime, center.x, center.y, 0);
    }
}

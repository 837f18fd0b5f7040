/*
 * Models the defended unit whose survival decides the game: damage first drains an inner Barrier
 * and only then the unit's own lifes, and reaching zero calls World.loss. The Barrier keeps its
 * own lifes, animation clock and four drone corner positions, and the outer class forwards update,
 * draw and bottom-level draw calls to it. Saved games use the six-argument constructor and fresh
 * games the four-argument one, and that choice decides whether applySkill overwrites current lifes
 * or only the maximums. The unit fires Lightning shots and keeps its experience at the maximum.
 */
package com.alvalix.royalprotectors.game.world;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.alvalix.royalprotectors.assets.Regions;
import com.alvalix.royalprotectors.game.effects.EffectData;
import com.alvalix.royalprotectors.game.effects.EffectId;
import com.alvalix.royalprotectors.game.misc.Command;
import com.alvalix.royalprotectors.game.misc.Point;
import com.alvalix.royalprotectors.game.shots.Lightning;
import com.alvalix.royalprotectors.game.shots.Shot;
import com.alvalix.royalprotectors.game.units.SimpleUnit;
import com.alvalix.royalprotectors.game.units.UnitId;
import com.alvalix.royalprotectors.game.units.UnitState;
import com.alvalix.royalprotectors.misc.Animation;

public class Archmage extends SimpleUnit {
    /**
     * Holds the shield's lifes and drawing data; position is the center of the unit's cell, so
     * every offset below is measured from that center.
     */
    private static class Barrier {
        private final Point position = new Point();
        private int lifes;
        private int initialLifes;
        private float stateTime;
        private float droneWidth;
        private float droneHeight;
        private Animation barrier;
        private final float dronePositions[];

        public Barrier(int x, int y, int lifes, int initialLifes) {
            this.position.set(x + 0.5f, y + 0.5f);
            this.lifes = lifes;
            this.initialLifes = initialLifes;
            this.stateTime = 0.0f;
            // Pixel sizes are divided by 64 so the drone region's width and height become world
            // units.
            this.droneWidth = Regions.drone.getRegionWidth() / 64.0f;
            this.droneHeight = Regions.drone.getRegionHeight() / 64.0f;
            this.barrier = EffectData.getData(EffectId.Barrier).animation;

            // Four x,y pairs, one per corner of a 3 by 3 square around the center; the right and
            // top corners subtract the drone size so each drone sits inside the square. With the
            // cell at (4,6) the center is (4.5,6.5) and the bottom-left drone starts at (3,5).
            this.dronePositions = new float[8];
            this.dronePositions[0] = position.x - 1.5f;
            this.dronePositions[1] = position.y - 1.5f;

            this.dronePositions[2] = position.x - 1.5f;
            this.dronePositions[3] = position.y + 1.5f - this.droneHeight;

            this.dronePositions[4] = position.x + 1.5f - this.droneWidth;
            this.dronePositions[5] = position.y + 1.5f - this.droneHeight;

            this.dronePositions[6] = position.x + 1.5f - this.droneWidth;
            this.dronePositions[7] = position.y - 1.5f;
        }

        public int getLifes() {
            return lifes;
        }

        public int getInitialLifes() {
            return initialLifes;
        }

        public void hit(float damage) {
            // Compound assignment narrows back to int, so fractions are dropped: 10 lifes hit by
            // 2.7 leave 7.3, stored as 7.
            lifes -= damage;
            // At zero or below the world is asked to destroy the barrier; lifes may stay negative
            // here.
            if (lifes <= 0)
                World.i().destroyBarrier();
        }

        public boolean isDamaged() {
            return (initialLifes != lifes);
        }

        public void draw(Batch batcher) {
            // Each of the four sides is drawn 1.27 units out from the center, rotated to face it,
            // with a small time offset so the sides do not animate in step.
            if (getLifes() > 0) {
                barrier.draw(batcher, stateTime, position.x, position.y - 1.27f, 0.0f);
                barrier.draw(batcher, 0.05f + stateTime, position.x, position.y + 1.27f, 0.0f);
                barrier.draw(batcher, 0.01f + stateTime, position.x - 1.27f, position.y, 90.0f);
                barrier.draw(batcher, 0.15f + stateTime, position.x + 1.27f, position.y, -90.0f);
            }
        }

        /**
         * Drones are drawn whether or not the barrier still has lifes.
         */
        public void drawBottomLevel(Batch batcher) {
            batcher.draw(Regions.drone, dronePositions[0], dronePositions[1], droneWidth, droneHeight);
            batcher.draw(Regions.drone, dronePositions[2], dronePositions[3], droneWidth, droneHeight);
            batcher.draw(Regions.drone, dronePositions[4], dronePositions[5], droneWidth, droneHeight);
            batcher.draw(Regions.drone, dronePositions[6], dronePositions[7], droneWidth, droneHeight);
        }

        /**
         * A loaded game keeps its saved current lifes and only changes the maximum; a fresh game
         * sets both to v.
         */
        public void applySkill(int v, boolean isLoaded) {
            if (!isLoaded)
                this.lifes = v;
            this.initialLifes = v;
        }

        public void update(float deltaTime) {
            stateTime += deltaTime;
        }
    }

    /**
     * Set to true at the end of the six-argument constructor; the four-argument one clears it
     * again to mark a fresh start.
     */
    private boolean isLoaded = false;
    private Barrier barrier;
    /**
     * Maximum lifes of the unit itself, separate from the inherited current lifes field.
     */
    private int initialLifes;

    public Archmage(int x, int y) {
        super(UnitId.Archmage);
        this.position.set(x, y);
        this.center.set(x + 0.5f, y + 0.5f);
        // Starting at the maximum, together with the empty addExperience, keeps this unit's
        // experience fixed.
        this.experience = unitData.experienceMax;
    }

    /**
     * Fresh-game form: current and maximum values start equal, and isLoaded is cleared after the
     * delegated constructor set it.
     */
    public Archmage(int x, int y, int barrierLifes, int archmageLifes) {
        this(x, y, barrierLifes, archmageLifes, barrierLifes, archmageLifes);
        this.isLoaded = false;
    }

    /**
     * Restore form that also receives the saved maxima; the barrier is built here and the unit is
     * marked as loaded last.
     */
    public Archmage(int x, int y, int barrierLifes, int archmageLifes, int initialBarrierLifes, int initialArchmageLifes) {
        this(x, y);
        barrier = new Barrier(x, y, barrierLifes, initialBarrierLifes);
        this.lifes = archmageLifes;
        this.initialLifes = initialArchmageLifes;
        this.isLoaded = true;
    }

    @Override
    public void addExperience() {
        return;
    }

    @Override
    public int getLifes() {
        // While the barrier holds it reports the barrier's lifes, otherwise the unit's own, so
        // listeners see one number that falls through both stages.
        return (barrier.getLifes() > 0) ? barrier.getLifes() : this.lifes;
    }

    public int getBarrierLifes() {
        return barrier.getLifes();
    }

    public int getArchmageLifes() {
        return this.lifes;
    }

    public int getInitialBarrierLifes() {
        return barrier.getInitialLifes();
    }

    public int getInitialArchmageLifes() {
        return this.initialLifes;
    }

    @Override
    public void hit(float damage) {
        // Damage goes to exactly one target: the barrier if it has lifes left, else the unit, and
        // any excess beyond the barrier's remaining lifes is not carried over.
        if (barrier.getLifes() > 0)
            barrier.hit(damage);
        else
            this.lifes -= damage;

        // Clamped to zero before signalling the loss so later reads never see a negative value.
        if (this.lifes <= 0) {
            this.lifes = 0;
            World.i().loss();
        }
        // The listener may be absent, so it is checked before reporting the combined value from
        // getLifes.
        if (World.i().getListener() != null) {
            World.i().getListener().lifesChanged(this.getLifes());
        }
    }

    public boolean isBarrierDamaged() {
        return barrier.isDamaged();
    }

    public boolean isBarrierAlive() {
        return (barrier.getLifes() > 0);
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);
        barrier.update(deltaTime);
    }

    @Override
    protected Shot setShotValues(Shot shot) {
        // Precondition: the shot created for this unit is a Lightning, or the cast throws
        // ClassCastException.
        Lightning l = (Lightning) shot;
        l.setDamage(this.damage());
        l.setPreciseShot(true);
        l.set(getShotX(), getShotY(), enemy);
        return l;
    }

    @Override
    public void draw(Batch batcher) {
        // Animations are drawn rotated by angle minus 90 degrees around the cell center.
        if (state == UnitState.WAIT) {
            unitData.idleAnimation.draw(batcher, stateTime, center.x, center.y, (angle - 90.0f));
        } else {
            unitData.attackAnimation.draw(batcher, stateTime, center.x, center.y, (angle - 90.0f));
        }

        // Drawn after the unit so the barrier appears on top of it.
        barrier.draw(batcher);
    }

    /**
     * Trench and drones go in the lower layer, beneath what draw renders.
     */
    public void drawBottomLevel(Batch batcher) {
        super.drawTrench(batcher);
        barrier.drawBottomLevel(batcher);
    }

    public void applySkill(Command.Variable var, String value) {
        // Non-numeric text throws NumberFormatException; variables not listed in the switch are
        // ignored.
        int v = Integer.parseInt(value);
        switch (var) {
            case ARCHMAGE_LIFES:
                // Saved lifes are kept when loaded, but the maximum is always set to v.
                if (!isLoaded)
                    this.lifes = v;
                this.initialLifes = v;
                break;

            case BARRIER_LIFES:
                barrier.applySkill(v, this.isLoaded);
                break;

            case MIN_DAMAGE:
                this.minDamage = v;
                break;

            case MAX_DAMAGE:
                this.maxDamage = v;
                break;
        }
    }
}

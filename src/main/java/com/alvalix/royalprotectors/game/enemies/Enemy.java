/*
 * Per-enemy state and logic, with behaviour objects doing the moving and attacking. init resets an
 * instance for reuse and hands it to the data's move behaviour. route picks the next cell from the
 * world map's step fields, or switches to attacking or waiting. update counts down status timers,
 * lets Shamans heal, and forwards to the behaviour while the enemy is neither frozen nor shocked.
 * toXml and load save and restore the health and status timers.
 */
package com.alvalix.royalprotectors.game.enemies;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.XmlWriter;
import com.alvalix.royalprotectors.assets.Assets;
import com.alvalix.royalprotectors.assets.Sounds;
import com.alvalix.royalprotectors.game.effects.EffectId;
import com.alvalix.royalprotectors.game.misc.IntPoint;
import com.alvalix.royalprotectors.game.misc.Point;
import com.alvalix.royalprotectors.game.units.Unit;
import com.alvalix.royalprotectors.game.world.Direction;
import com.alvalix.royalprotectors.game.world.Map;
import com.alvalix.royalprotectors.game.world.World;

import java.io.IOException;

/**
 * One live enemy. cell is the tile (SMALL) or the 2x2 block point (HUGE) it last reached, next
 * the one it walks to; a HUGE block point (x,y) has its centre at (x,y).
 */
public class Enemy {
    private static final float HEAL_PERIOD = 3f;

    public final Point position = new Point();
    public float angle;
    public float size;
    public int currentStep;
    public Unit target;
    public EnemyData enemyData;

    final IntPoint cell = new IntPoint(), next = new IntPoint();
    float attackTime;
    boolean pooled;
    private EnemyBehavior behavior;
    private float lifes, stateTime, slowTime, freezeTime, shockTime, healTime;
    private int slowPercent;

    void init(EnemyData data, float x, float y) {
        enemyData = data;
        size = data.size;
        position.set(x, y);
        lifes = data.lifes;
        // Every timer is cleared, because an instance may come back from the pool with old values.
        stateTime = slowTime = freezeTime = shockTime = healTime = attackTime = 0;
        slowPercent = 0;
        angle = 0;
        target = null;
        behavior = data.getMoveBehavior();
        behavior.init(this);
    }

    private boolean isHuge() {
        return enemyData.abstractSize == EnemySize.HUGE;
    }

    float nextX() {
        // A small enemy aims at the tile centre (+.5), a huge one at the block point itself.
        return isHuge() ? next.x : next.x + .5f;
    }

    float nextY() {
        return isHuge() ? next.y : next.y + .5f;
    }

    void cellFromPosition() {
        // Rounding picks the nearest block point for a huge enemy; truncation picks the tile a
        // small one stands in.
        if (isHuge())
            cell.set(Math.round(position.x), Math.round(position.y));
        else
            cell.set((int) position.x, (int) position.y);
        next.set(cell.x, cell.y);
    }

    /**
     * Picks the next cell from the archmage maps, or from the tower maps when the archmage can't be
     * reached. Step 1 means the enemy stands next to its target and starts the attack.
     */
    void route() {
        World w = World.i();
        Map m = w.map;
        int x = cell.x, y = cell.y;
        boolean h = isHuge();
        // Negative steps mean the archmage can't be reached from here.
        int s = h ? m.getStepsH(x, y) : m.getSteps(x, y);
        Direction d = null;
        if (s >= 0) {
            currentStep = s;
            if (s <= 1) {
                attack(w.archmage);
                return;
            }
            d = h ? m.getDirectionH(x, y) : m.getDirection(x, y);
        } else {
            int t = h ? m.getTowerStepsH(x, y) : m.getTowerSteps(x, y);
            // currentStep ranks progress: steps to the archmage, 1000 + steps to a tower, 9999
            // when nothing is reachable; for example 5 tower steps give 1005.
            currentStep = t < 0 ? 9999 : 1000 + t;
            // When no unit is close enough at step 1, d stays null and the enemy waits.
            if (t == 1) {
                Unit u = nearestUnit(w);
                if (u != null) {
                    attack(u);
                    return;
                }
            } else if (t > 1) {
                d = h ? m.getDirectionToTowerH(x, y) : m.getDirectionToTower(x, y);
            }
        }
        if (d == null) {
            // With no direction, the enemy waits with the archmage as its target.
            target = w.archmage;
            behavior = EnemyBehavior.WAIT;
        } else {
            next.set(x + d.dx, y + d.dy);
            angle = d.angle;
        }
    }

    private Unit nearestUnit(World w) {
        Unit result = null;
        // Only units closer than half the body plus 1.2 count; for size 1 that is 1.7.
        float min = size / 2 + 1.2f;
        for (int i = 0; i < w.units.size; i++) {
            Unit u = w.units.get(i);
            float d = Point.distance(position.x, position.y, u.center.x, u.center.y);
            if (d < min) {
                min = d;
                result = u;
            }
        }
        return result;
    }

    private void attack(Unit u) {
        target = u;
        behavior = EnemyBehavior.ATTACK;
        behavior.init(this);
    }

    float getSpeed() {
        float speed = enemyData.speed / 100f;
        // Example: speed 150 slowed by 40% gives 1.5 * 60 / 100 = 0.9.
        return slowTime > 0 ? speed * (100 - slowPercent) / 100f : speed;
    }

    /**
     * Returns false only once the enemy is killed.
     */
    public boolean update(float dt) {
        if (lifes <= 0)
            return false;
        // Slow and shock keep running down while the enemy is frozen.
        slowTime -= dt;
        shockTime -= dt;
        // Frozen or shocked enemies skip stateTime, so their animation stops as well as their
        // movement.
        if (freezeTime > 0 || shockTime > 0) {
            freezeTime -= dt;
            return true;
        }
        stateTime += dt;
        // healTime only grows for Shamans; each HEAL_PERIOD it heals once and restarts.
        if (enemyData.enemyId == EnemyId.Shaman && (healTime += dt) >= HEAL_PERIOD) {
            healTime = 0;
            healAround();
        }
        behavior.update(this, dt);
        return true;
    }

    private void healAround() {
        World w = World.i();
        for (int i = 0; i < w.enemies.size; i++) {
            Enemy e = w.enemies.get(i);
            if (e != this && e.lifes < e.enemyData.lifes && e.inRange(position.x, position.y, 1.5f)) {
                // Each wounded enemy in range gets 20% of its maximum, capped at the maximum: max
                // 100 at 90 goes to 100.
                e.lifes = Math.min(e.enemyData.lifes, e.lifes + e.enemyData.lifes * .2f);
                w.healHere(e.position.x, e.position.y);
            }
        }
    }

    public void hit(float damage) {
        lifes -= damage;
    }

    public void slow(int percent) {
        // A weaker slow while slowed keeps the stronger percent and only refreshes the time:
        // slow(30) then slow(20) stays at 30%.
        if (slowTime <= 0 || percent > slowPercent)
            slowPercent = Math.min(percent, 100);
        slowTime = World.SLOW_DURATION;
    }

    public void freeze(float seconds) {
        // The sound plays only when the enemy wasn't frozen already; a shorter freeze never cuts a
        // longer one.
        if (freezeTime <= 0)
            Sounds.play(Sounds.ENEMY_FREEZING);
        freezeTime = Math.max(freezeTime, seconds);
    }

    public void shock() {
        shockTime = World.SHOCK_DURATION;
    }

    public void kill() {
        lifes = 0;
    }

    public boolean isAlive() {
        return lifes > 0;
    }

    public boolean isSlowed() {
        return slowTime > 0;
    }

    public boolean isEphemeral() {
        return enemyData.ephemeral;
    }

    public int getPrice() {
        return enemyData.price;
    }

    public boolean inRange(float x, float y, float range) {
        // Range is measured to the body's edge, not its centre.
        return Point.distance(x, y, position.x, position.y) <= range + size / 2;
    }

    public boolean inPoint(float x, float y) {
        return Point.distance(x, y, position.x, position.y) <= size / 2;
    }

    /**
     * True when the body circle overlaps tile (x,y).
     */
    public boolean isHere(int x, int y) {
        // Clamping the centre into the tile gives the tile's closest point: centre (2.5,3.5) and
        // tile (3,3) give (3,3.5), distance 0.5, so it overlaps when size > 1.
        float dx = position.x - Math.max(x, Math.min(position.x, x + 1));
        float dy = position.y - Math.max(y, Math.min(position.y, y + 1));
        return dx * dx + dy * dy < size * size / 4;
    }

    public EnemyBehavior getBehavior() {
        return behavior;
    }

    public void setBehavior(EnemyBehavior b) {
        behavior = b;
    }

    /**
     * A SpiderQueen lays eggs that hatch into spiders.
     */
    public void onDead() {
        if (enemyData.enemyId == EnemyId.SpiderQueen) {
            // Three eggs are placed around the body, each hatching into its enemy when its effect
            // ends.
            World.i().addBottomEffect(position.x - .3f, position.y, EffectId.SpiderEgg);
            World.i().addBottomEffect(position.x + .3f, position.y + .2f, EffectId.SpiderEgg);
            World.i().addBottomEffect(position.x, position.y - .3f, EffectId.SpiderEgg);
        }
    }

    /**
     * Drops the references it holds; EnemyData.free returns it to the pool.
     */
    public void free() {
        target = null;
        behavior = null;
    }

    public void toXml(XmlWriter xml) throws IOException {
        // Only the id, position, health and status timers are written; angle, animation time and
        // behaviour are not.
        xml.element("enemy").attribute("id", enemyData.enemyId.name())
                .attribute("x", position.x).attribute("y", position.y).attribute("lifes", lifes)
                .attribute("slow", slowTime).attribute("slow-percent", slowPercent)
                .attribute("freeze", freezeTime).attribute("shock", shockTime).pop();
    }

    void load(com.badlogic.gdx.utils.XmlReader.Element el) {
        // Reads back the health and status values written by toXml; id and x, y are not read here.
        lifes = el.getFloatAttribute("lifes");
        slowTime = el.getFloatAttribute("slow");
        slowPercent = el.getIntAttribute("slow-percent");
        freezeTime = el.getFloatAttribute("freeze");
        shockTime = el.getFloatAttribute("shock");
    }

    public void draw(Batch batch) {
        // Ephemeral enemies are drawn at 60% alpha; freeze takes the tint over shock.
        float a = enemyData.ephemeral ? .6f : 1f;
        if (freezeTime > 0)
            batch.setColor(.6f, .8f, 1f, a);
        else if (shockTime > 0)
            batch.setColor(1f, 1f, .6f, a);
        else
            batch.setColor(1f, 1f, 1f, a);
        enemyData.moveAnimation.draw(batch, stateTime, position.x, position.y, angle);
        // The batch colour is reset so later draws aren't tinted.
        batch.setColor(Color.WHITE);
        if (lifes < enemyData.lifes) {
            TextureRegion lifeBar = Assets.getGameRegion("life-bar");
            // The bar is at least half a tile wide and sits just above the body.
            float w = Math.max(size, .5f), y = position.y + size / 2 + .05f;
            batch.setColor(Color.RED);
            batch.draw(lifeBar, position.x - w / 2, y, w, .08f);
            batch.setColor(Color.GREEN);
            // Health can fall below zero before removal, so it is clamped to keep the green width
            // non-negative.
            batch.draw(lifeBar, position.x - w / 2, y, w * Math.max(0, lifes) / enemyData.lifes, .08f);
            batch.setColor(Color.WHITE);
        }
    }
}

/*
 * Runs one tower-defense mission as a single shared instance, reached through i() and replaced by
 * either load overload. update() advances the simulation in fixed ticks: spells, enemies, the
 * target marker, the archmage, units, shots, effects and funnels, in that order. Enemies are
 * spawned from Campaign wave nodes and pass through three pooled stages (live, dying animation,
 * corpse) before being freed. Gold, prices, wave timers and Campaign progress are written to a
 * Saver map by save(); load() rebuilds them and then restores units, map, enemies and spells, in
 * that order. setListener should follow creation so the UI receives the current state.
 */
package com.alvalix.royalprotectors.game.world;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlWriter;
import com.alvalix.royalprotectors.Campaign;
import com.alvalix.royalprotectors.TDGame;
import com.alvalix.royalprotectors.assets.Sounds;
import com.alvalix.royalprotectors.game.effects.Effect;
import com.alvalix.royalprotectors.game.effects.EffectData;
import com.alvalix.royalprotectors.game.effects.EffectId;
import com.alvalix.royalprotectors.game.effects.Target;
import com.alvalix.royalprotectors.game.enemies.Enemy;
import com.alvalix.royalprotectors.game.enemies.EnemyBehavior;
import com.alvalix.royalprotectors.game.enemies.EnemyData;
import com.alvalix.royalprotectors.game.enemies.EnemyDead;
import com.alvalix.royalprotectors.game.enemies.EnemyDying;
import com.alvalix.royalprotectors.game.enemies.EnemyId;
import com.alvalix.royalprotectors.game.hero.Achievement;
import com.alvalix.royalprotectors.game.hero.Hero;
import com.alvalix.royalprotectors.game.misc.Funnel;
import com.alvalix.royalprotectors.game.misc.IntPoint;
import com.alvalix.royalprotectors.game.shots.Shot;
import com.alvalix.royalprotectors.game.shots.ShotData;
import com.alvalix.royalprotectors.game.spells.AcidSpell;
import com.alvalix.royalprotectors.game.spells.FreezeSpell;
import com.alvalix.royalprotectors.game.spells.MeteorSpell;
import com.alvalix.royalprotectors.game.spells.Spell;
import com.alvalix.royalprotectors.game.spells.SpellData;
import com.alvalix.royalprotectors.game.spells.SpellId;
import com.alvalix.royalprotectors.game.units.Unit;
import com.alvalix.royalprotectors.game.units.UnitData;
import com.alvalix.royalprotectors.game.units.UnitId;
import com.alvalix.royalprotectors.misc.MyRandom;
import com.alvalix.royalprotectors.misc.Saver;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashMap;

public class World {
    /**
     * Set by both load overloads and reset to null by clear().
     */
    private static World instance;

    /**
     * Static and shared across instances; it grows by 0.25 on each update() call, not on each
     * tick.
     */
    public static float globalAngle = 0;
    /**
     * Fixed simulation step of 1/60 s of real time; each step advances game time by TICK * speed.
     */
    private static float TICK = 1.0f/60f;
    public static final float SHOCK_DURATION = 3f;
    public static final float SLOW_DURATION = 2f;
    // bonus gold for starting a wave early, indexed by the remaining pause in seconds
    public static final int[] GOLD_BY_PAUSE = new int[]{1, 2, 2, 3, 4, 4, 5, 5, 6, 7, 8, 8, 9, 10, 11, 12, 13, 13, 14, 15, 16, 17, 18, 19, 22, 25};
    public static final float UNIT_SELL_PERCENT = .75f;
    /**
     * Applied by incArcherPrice and cast back to int, so the price is truncated: 50 * 1.09 = 54.5
     * becomes 54, then 54 * 1.09 = 58.86 becomes 58.
     */
    public static final float ARCHER_PRICE_INCREASE_PERCENT = 1.09f;
    public static final float MAGE_PRICE_INCREASE_PERCENT = 1.09f;
    public static final int INITIAL_ARCHER_PRICE = 50;
    public static final int INITIAL_MAGE_PRICE = 80;

    /**
     * Seconds of game time counted down between waves; restored whenever Campaign reports
     * END_WAVE.
     */
    public static final int PAUSE_BETWEEN_WAVES = 25;

    /**
     * Grid size in tiles, checked by inside().
     */
    public static final int WIDTH = 26;
    public static final int HEIGHT = 18;

    /**
     * Set by win() and loss(); once true, update() does nothing more.
     */
    private boolean isEnd = false;
    private int archerPrice = INITIAL_ARCHER_PRICE;
    private int magePrice = INITIAL_MAGE_PRICE;

    /**
     * Becomes false when Campaign reports NO_MORE_WAVES; from then on updateEnemies checks whether
     * the mission is won.
     */
    private boolean hasEnemy = true;
    /**
     * Real time not yet spent on whole ticks, carried from one update() call to the next.
     */
    private float accumulator;
    private WorldListener listener;
    /**
     * Turned on when a loaded unit is a Sniper; setTarget ignores taps while it is false.
     */
    public boolean isTargetEnable;
    /**
     * Indexed by SpellId.index. Both constructors leave the array empty; the new-mission
     * constructor and loadSpells fill it, and update() expects every slot to be filled.
     */
    public final Spell[] spells = new Spell[3];
    public final Builder builder = new Builder(this);
    public final Array<Funnel> funnels = new Array<>(true, 20);
    /**
     * Ordered arrays keep insertion order when an element is removed. The unordered ones (units,
     * shots) may move their last element into the removed slot.
     */
    public final Array<Enemy> enemies = new Array<>(true, 100);
    /**
     * Enemies that are playing their death animation. When the animation ends they move to
     * deadEnemies, which holds a corpse built from the last frame until its own update ends.
     */
    public final Array<EnemyDying> dyingEnemies = new Array<>(true, 20);
    public final Array<EnemyDead> deadEnemies = new Array<>(true, 20);
    public final Array<Unit> units = new Array<>(false, 20);
    public final Array<Effect> effects = new Array<>(true, 20);
    /**
     * Also holds the spawn effects for Skeleton, Zombie and Ghost. A non-empty list holds back
     * win(), and an entry can be replaced in place.
     */
    public final Array<Effect> bottomEffects = new Array<>(true, 20);
    public final Array<Shot> shots = new Array<>(false, 100);


    private final String missionId;
    public final boolean isNormal;
    public final Den den;
    public final Map map;
    public final Archmage archmage;
    private int gold;
    /**
     * Seconds left in the current PAUSE wave node. It starts at -1, so the first node is read as
     * soon as the wave begins.
     */
    private float pauseTime;
    /**
     * A positive value is the countdown to the next wave; a negative value means a wave is
     * running. It keeps falling every tick and is set to -1 by startWave.
     */
    private float pauseBetweenWaves;
    public final Target target;
    /**
     * Multiplies the tick length, so speed 2 makes each tick advance 1/30 s of game time.
     */
    private int speed;

    /**
     * Fresh-mission path. The mission is loaded into Campaign before Map and den are built from
     * it. Starting gold is Campaign gold plus the achievement bonus, and checkUnits runs after
     * Hero enables this mission's units.
     */
    private World(String missionId, boolean isNormal) {
        this.isNormal = isNormal;

        pauseTime = -1;
        pauseBetweenWaves = PAUSE_BETWEEN_WAVES;
        speed = 1;

        Campaign.i().loadMission(missionId, isNormal);
        map = new Map(missionId);
        this.missionId = missionId;

        gold = Campaign.i().gold + Hero.i().achievements.getGold();
        archmage = new Archmage(map.getArchmageLocation().x, map.getArchmageLocation().y, Campaign.i().barrierLifes, Campaign.i().archmageLifes);
        Hero.i().enableUnitsForMission(missionId);
        checkUnits();

        target = new Target();
        isTargetEnable = false;

        den = Campaign.i().getDen(missionId);

        spells[SpellId.Meteor.index] = new MeteorSpell();
        spells[SpellId.Freeze.index] = new FreezeSpell();
        spells[SpellId.Acid.index] = new AcidSpell();

        // The saved-game path passes archmage.isBarrierAlive() here; a new mission passes true.
        map.start(true);
    }

    /**
     * Sends the whole current state to the new listener so the UI matches it, including after a
     * saved game is restored. A negative pauseBetweenWaves reports a running wave with false as
     * the second argument; otherwise it reports endWave(-1).
     */
    public void setListener(WorldListener listener) {
        this.listener = listener;
        listener.archerPriceChanged(archerPrice);
        listener.magePriceChanged(magePrice);
        listener.goldChanged(gold);

        if (pauseBetweenWaves < 0)
            listener.startWave(Campaign.i().getCurrentWave(), false);
        else
            listener.endWave(-1);

        listener.lifesChanged(archmage.getLifes());

        if (!archmage.isBarrierAlive()) {
            listener.barrierDead();
        }

    }

    public WorldListener getListener() {
        return listener;
    }

    /**
     * Resets every upgrade flag, then enables the upgrade of each unit that has at least one
     * enabled, non-null upgrade target. enableUpgrade may run more than once for the same unit.
     */
    private void checkUnits() {
        UnitData.disableAllUnits();
        for (UnitId unitId : UnitId.values()) {
            UnitData d = UnitData.getData(unitId);

            for (int i = 0; i < d.upgrade.length; ++i) {
                if (d.upgrade[i] != null && Hero.i().isUnitEnabled(d.upgrade[i])) {
                    UnitData.enableUpgrade(unitId);
                }
            }
        }
    }



    /**
     * A long frame is capped near 1/30 s, so one call runs about two ticks: a frame of 0.1 s is
     * cut to 0.033333, which covers two ticks of 0.016667 and carries the rest in accumulator.
     */
    public void update(float deltaTime) {
        if (isEnd)
            return;

        globalAngle += .25f;

        if (deltaTime > 0.0333f)
            deltaTime = 0.033333f;

        accumulator += deltaTime;
        // Checking isEnd stops the remaining ticks of this call once a win or loss happens partway
        // through.
        while (accumulator > TICK && !isEnd) {
            accumulator -= TICK;
            float tick = TICK * speed;

            for (Spell s : spells)
                s.update(tick);

            updateEnemies(tick);
            target.update(tick);
            archmage.update(tick);

            updateUnits(tick);

            updateShots(tick);
            updateEffects(tick);
            updateFunnels(tick);
        }
    }

    /**
     * Units are only updated here; this loop never removes one.
     */
    private void updateUnits(float deltaTime) {
        if (units.size == 0)
            return;

        for (int i = 0; i < units.size; i++) {
            Unit u = units.get(i);
            u.update(deltaTime);
        }
    }

    /**
     * A shot whose update returns false goes back to its pool. i is not advanced, so the element
     * that takes its slot is still updated in the same pass.
     */
    private void updateShots(float deltaTime) {
        for (int i = 0; i < shots.size; ) {
            Shot shot = shots.get(i);
            if (shot.update(deltaTime)) {
                i++;
            } else {
                ShotData.free(shots.removeIndex(i));
            }
        }
    }

    /**
     * Any top effect that does not return NONE is removed, and finished() is called before it is
     * pooled.
     */
    private void updateEffects(float deltaTime) {
        for (int i = 0; i < effects.size; ) {
            Effect e = effects.get(i);
            if (e.update(deltaTime) == Effect.UpdateResult.NONE) {
                i++;
            } else {
                e = effects.removeIndex(i);
                e.finished();
                EffectData.free(e);
            }
        }

        for (int i = 0; i < bottomEffects.size; ) {
            Effect e = bottomEffects.get(i);
            final Effect.UpdateResult result = e.update(deltaTime);
            switch (result) {
                case NONE:
                    i++;
                    break;

                case REMOVE:
                    EffectData.free(bottomEffects.removeIndex(i));
                    break;

                // The replacement is read from the static Effect.UpdateResult.newEffect and takes
                // the same slot. Because i is not advanced, the new effect is updated in this same
                // tick.
                case REPLACE:
                    EffectData.free(e);
                    bottomEffects.set(i, Effect.UpdateResult.newEffect);
                    break;

            }
        }
    }

    /**
     * Each tick reads at most one wave node: while enemies remain and the wave pause has run out,
     * a node is read as soon as pauseTime drops below zero.
     */
    private void updateEnemies(float deltaTime) {
        pauseBetweenWaves -= deltaTime;

        int revenue = 0;

        if (hasEnemy) {
            if (pauseBetweenWaves < 0) {
                pauseTime -= deltaTime;
                if (pauseTime < 0) {
                    sendEnemy();
                }
            }
        } else {
            // The mission is won only when no waves remain, no enemy is alive and no spawn effect
            // is still pending.
            if ((enemies.size == 0) && (bottomEffects.size == 0))
                win();
        }

        for (int i = 0; i < enemies.size; ) {
            Enemy enemy = enemies.get(i);
            // Any enemy whose update returns false pays its price and counts as killed, both for
            // achievements and for the single goldChanged call at the end.
            if (enemy.update(deltaTime)) {
                i++;
            } else {
                revenue += enemy.getPrice();

                Hero.i().achievements.event("GET-GOLD", enemy.getPrice());
                Hero.i().achievements.event("KILL-ENEMY", 1);
                Hero.i().achievements.event(enemy.enemyData.eventName, 1);

                // The dying animation copies position and angle before the enemy is freed.
                EnemyDying ed = EnemyDying.get(enemy.enemyData.dieAnimation, enemy.position.x, enemy.position.y, enemy.angle);
                dyingEnemies.add(ed);
                enemy.onDead();
                enemy.free();
                enemies.removeIndex(i);
            }
        }

        for (int i = 0; i < dyingEnemies.size; ) {
            EnemyDying enemyDying = dyingEnemies.get(i);
            if (enemyDying.update(deltaTime)) {
                i++;
            } else {
                enemyDying = dyingEnemies.removeIndex(i);
                EnemyDead d = EnemyDead.get(enemyDying.animation.getLastFrame(), enemyDying.x, enemyDying.y, enemyDying.angle);
                deadEnemies.add(d);
                EnemyDying.free(enemyDying);
            }
        }

        for (int i = 0; i < deadEnemies.size; ) {
            EnemyDead enemyDead = deadEnemies.get(i);
            if (enemyDead.update(deltaTime)) {
                i++;
            } else {
                EnemyDead.free(deadEnemies.removeIndex(i));
            }
        }

        // Gold is added once per tick, so one goldChanged call covers every kill in that tick.
        if (revenue > 0) {
            gold += revenue;
            if (listener != null) {
                listener.goldChanged(gold);
            }
        }
    }

    /**
     * Funnels whose update returns false go back to the Funnel pool; i advances only for the ones
     * kept.
     */
    public void updateFunnels(float tick) {
        for (int i = 0; i < funnels.size; ) {
            Funnel f = funnels.get(i);
            if (!f.update(tick)) {
                Funnel.free(funnels.removeIndex(i));
            } else {
                ++i;
            }
        }
    }

    /**
     * Handles one Campaign result. START_WAVE tells the listener, with true, and logs the wave.
     * NO_MORE_WAVES stops further spawning. END_WAVE restarts the between-waves countdown. A node
     * result is either a pause or one enemy.
     */
    private void sendEnemy() {
        Campaign.GetNextResult result = Campaign.i().getNext();
        if (result == Campaign.GetNextResult.START_WAVE) {
            listener.startWave(Campaign.i().getCurrentWave(), true);

            TDGame.sb.setLength(0);
            TDGame.sb.append("start wave ").append(Campaign.i().getCurrentWave());
            TDGame.getInstance().getActivityRequestHandler().log(TDGame.sb.toString());

        } else if (result == Campaign.GetNextResult.NO_MORE_WAVES) {
            hasEnemy = false;
        } else if (result == Campaign.GetNextResult.END_WAVE) {
            pauseBetweenWaves = PAUSE_BETWEEN_WAVES;
            listener.endWave(Campaign.i().getCurrentWave());
        } else {
            Campaign.WaveNode data = result.node;
            if (data.type == Campaign.WaveNode.Type.PAUSE) {
                // Node pauses are in milliseconds, so 1500 gives 1.5 s before the next node is
                // read.
                pauseTime = data.pause / 1000f;
            } else {

                EnemyData enemyData = EnemyData.getData(data.enemyId);
                IntPoint entryPoint = map.getEntryPoint(data.location, enemyData.abstractSize);

                EffectId effectId = null;
                // These three types are not added directly; a bottom effect is placed at the entry
                // tile instead.
                if (data.enemyId == EnemyId.Skeleton) {
                    effectId = EffectId.CreateSkeleton;
                } else if (data.enemyId == EnemyId.Zombie) {
                    effectId = EffectId.CreateZombie;
                } else if (data.enemyId == EnemyId.Ghost) {
                    effectId = EffectId.CreateGhost;
                }

                if (effectId == null) {
                    Enemy enemy = EnemyData.createEnemyInIntPosition(data.enemyId, entryPoint.x, entryPoint.y);
                    // createEnemyInIntPosition can return null; in that case nothing is added.
                    if (enemy != null) {
                        addEnemy(enemy);
                    }
                } else {
                    // Places the spawn effect randomly inside the entry tile. With size 0.5, x
                    // runs from entry.x + 0.25 up to entry.x + 0.65; a random value of 0.5 gives
                    // entry.x + 0.45.
                    float x = (entryPoint.x + MyRandom.getFloat() * (1 - enemyData.size - .1f) + enemyData.size/2f);
                    float y = (entryPoint.y + MyRandom.getFloat() * (1 - enemyData.size - .1f) + enemyData.size/2f);
                    addBottomEffect(x, y, effectId);
                }
            }
        }
    }

    public void addEnemy(Enemy enemy) {
        enemies.add(enemy);
    }

    /**
     * Returns the in-range enemy with the lowest currentStep and stops early at step 1. On a tie,
     * the enemy earlier in the list is kept. Ephemeral enemies are candidates only when ephemeral
     * is true, and null means none were in range.
     */
    public Enemy getEnemy(float x, float y, float range, boolean ephemeral) {
        Enemy result = null;
        int minSteps = 10000;
        for (int i = 0; i < enemies.size; ++i) {
            Enemy enemy = enemies.get(i);
            if ((ephemeral || (!enemy.isEphemeral())) && enemy.inRange(x, y, range)) {
                int steps = enemy.currentStep;
                if (steps == 1)
                    return enemy;

                if (steps < minSteps) {
                    result = enemy;
                    minSteps = steps;
                }
            }
        }

        return result;
    }

    /**
     * Returns the first in-range enemy that is not slowed, in list order. If every candidate is
     * slowed, it falls back to the one with the lowest currentStep.
     */
    public Enemy getNotSlowedEnemy(float x, float y, float range, boolean hitEphemeral) {
        Enemy result = null;
        int minSteps = 10000;
        for (int i = 0; i < enemies.size; ++i) {
            Enemy enemy = enemies.get(i);
            if ((hitEphemeral || (!enemy.isEphemeral())) && enemy.inRange(x, y, range)) {
                if (!enemy.isSlowed())
                    return enemy;

                int steps = enemy.currentStep;

                if (steps < minSteps) {
                    result = enemy;
                    minSteps = steps;
                }
            }
        }

        return result;
    }

    public void addShot(Shot shot) {
        shots.add(shot);
    }

    /**
     * Enemies that are moving recompute their route. Enemies attacking or waiting on the archmage
     * go back to their move behavior and restart it with init. Run after the barrier is destroyed.
     */
    public void recountEnemies() {
        for (int i = 0; i < enemies.size; ++i) {
            Enemy d = enemies.get(i);
            EnemyBehavior.Type type = d.getBehavior().getType();
            if (type == EnemyBehavior.Type.MOVE) {
                d.getBehavior().recount(d);
            } else if (type == EnemyBehavior.Type.ATTACK || type == EnemyBehavior.Type.WAIT) {
                if (d.target == archmage) {
                    d.setBehavior(d.enemyData.getMoveBehavior());
                    d.getBehavior().init(d);
                }
            }
        }
    }

    public void addTopEffect(Effect e) {
        effects.add(e);
    }

    private void addBottomEffect(Effect e) {
        bottomEffects.add(e);
    }

    public void headshotHere(float x, float y) {
        addTopEffect(EffectData.getEffect(EffectId.IconHeadshot).init(x, y));
    }

    public void shockHere(float x, float y) {
        addTopEffect(EffectData.getEffect(EffectId.IconShock).init(x, y));
    }

    /**
     * Takes tile coordinates; adding 0.5 centres the icon on the tile. blockingHere and boostHere
     * do the same.
     */
    public void noMoneyHere(int x, int y) {
        Sounds.play(Sounds.BLOCKING);
        addTopEffect(EffectData.getEffect(EffectId.IconNoMoney).init(x + .5f, y + .5f));
    }

    public void blockingHere(int x, int y) {
        Sounds.play(Sounds.BLOCKING);
        addTopEffect(EffectData.getEffect(EffectId.IconBlocking).init(x + .5f, y + .5f));
    }

    public void boostHere(int x, int y) {
        Sounds.play(Sounds.BOOST);
        addTopEffect(EffectData.getEffect(EffectId.Boost).init(x + .5f, y + .5f));
    }

    public void healHere(float x, float y) {
        addTopEffect(EffectData.getEffect(EffectId.IconHeal).init(x, y));
    }

    /**
     * Hero.youLose is called with the current wave, and the experience it returns is passed to the
     * listener.
     */
    public void loss() {
        int exp = Hero.i().youLose(getCurrentWave(), missionId, isNormal);
        isEnd = true;
        if (listener != null)
            listener.loss(exp);
    }

    /**
     * A normal mission gives 3 stars, minus one if the barrier is damaged and minus one if it is
     * destroyed; a damaged and destroyed barrier gives 1. Other modes report -1 stars.
     */
    public void win() {
        isEnd = true;
        if (isNormal) {
            int starsGain = 3;
            if (archmage.isBarrierDamaged()) {
                --starsGain;
            }
            if (!archmage.isBarrierAlive()) {
                --starsGain;
            }

            if (listener != null) {
                listener.win(starsGain, Hero.i().youWin(missionId, starsGain, isNormal));
            }
        } else {
            if (listener != null) {
                listener.win(-1, Hero.i().youWin(missionId, -1, isNormal));
            }
        }
    }

    /**
     * Rounds the remaining pause to a bonus index: 10.3 s gives round(10.55) = 11, which is 8
     * gold. A fairly negative pause gives an index below zero and no bonus, and no bonus is paid
     * while getCurrentWave() is below zero. Setting the pause to -1 lets the next tick begin
     * spawning.
     */
    public void startWave() {
        int index = Math.round(pauseBetweenWaves + .25f);

        if (index >= 0) {
            if (getCurrentWave() >= 0) {
                int goldGain = GOLD_BY_PAUSE[index];
                if (goldGain > 0) {
                    gold += goldGain;
                    listener.goldChanged(gold);
                }
            }
        }

        pauseBetweenWaves = -1;
        Hero.i().achievements.event("START-WAVE", 1);
    }

    public void achieved(Achievement ach) {
        listener.achievement(ach);
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getSpeed() {
        return speed;
    }

    public int getGold() {
        return gold;
    }

    public int getCurrentWave() {
        return Campaign.i().getCurrentWave();
    }

    public int getArcherPrice() {
        return archerPrice;
    }

    public int getMagePrice() {
        return magePrice;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public float getPauseBetweenWaves() {
        return pauseBetweenWaves;
    }

    public static World i() {
        return instance;
    }

    /**
     * The result is truncated to int; see ARCHER_PRICE_INCREASE_PERCENT. incMagePrice does the
     * same.
     */
    public void incArcherPrice() {
        archerPrice = (int)(archerPrice * ARCHER_PRICE_INCREASE_PERCENT);
    }

    public void incMagePrice() {
        magePrice = (int)(magePrice * MAGE_PRICE_INCREASE_PERCENT);
    }


    public String getMissionId() {
        return missionId;
    }

    public Effect addEffect(float x, float y, EffectId effectId) {
        Effect eff = EffectData.getEffect(effectId).init(x, y);
        effects.add(eff);
        return eff;
    }

    public Effect addBottomEffect(float x, float y, EffectId effectId) {
        Effect eff = EffectData.getEffect(effectId).init(x, y);
        bottomEffects.add(eff);
        return eff;
    }

    /**
     * The map changes before recountEnemies, so enemies recompute their routes against the map
     * without the barrier.
     */
    public void destroyBarrier() {
        listener.barrierDead();
        map.destroyBarrier();
        recountEnemies();
    }

    public boolean inside(int px, int py) {
        return px >= 0 && px < WIDTH && py >= 0 && py < HEIGHT;
    }

    /**
     * Restores a saved game. Units are placed, marking their tiles busy, before map.start runs
     * with the saved barrier state; enemies and then spells follow.
     */
    public static void load() {
        if (instance != null) {
            instance.clear();
        }

        instance = new World();

        instance.loadUnits();
        instance.map.start(i().archmage.isBarrierAlive());
        instance.loadEnemies();
        instance.loadSpells();
    }

    public static void load(String missionId, boolean isNormal) {
        if (instance != null) {
            instance.clear();
        }
        instance = new World(missionId, isNormal);
    }

    /**
     * Saved-game path; it reads the "world" map from Saver. Campaign progress is set after
     * loadMission. Units, enemies and spells are added afterwards by load().
     */
    private World() {
        java.util.Map<String, String> map = Saver.load("world");

        logSavedGame(map);

        missionId = map.get("mission-id");
        isNormal = Boolean.valueOf(map.get("is-normal"));

        Campaign.i().loadMission(missionId, isNormal);
        Campaign.i().setCurrentEnemy(Integer.valueOf(map.get("current-enemy")));
        Campaign.i().setCurrentWave(Integer.valueOf(map.get("current-wave")));

        den = Campaign.i().getDen(missionId);

        this.map = new Map(missionId);
        archmage = new Archmage(this.map.getArchmageLocation().x, this.map.getArchmageLocation().y, Integer.valueOf(map.get("barrier-lifes")), Integer.valueOf(map.get("archmage-lifes")), Integer.valueOf(map.get("barrier-initial-lifes")), Integer.valueOf(map.get("archmage-initial-lifes")));


        gold = Integer.valueOf(map.get("gold"));
        archerPrice = Integer.valueOf(map.get("archer-price"));
        magePrice = Integer.valueOf(map.get("mage-price"));
        hasEnemy = Boolean.valueOf(map.get("has-enemy"));
        // Times are stored as whole hundredths of a second, so 1234 becomes 12.34 s.
        pauseTime = Integer.valueOf(map.get("pause-time")) / 100f;
        pauseBetweenWaves = Integer.valueOf(map.get("pause-between-waves")) / 100f;

        target = new Target();
        isTargetEnable = false;

        checkUnits();
        speed = 1;
    }

    /**
     * Nothing is written once the archmage has no lives left, or once no waves remain and no enemy
     * is alive. Times are multiplied by 100 and truncated, so 12.345 s is saved as 1234.
     */
    public void save() {
        if ((archmage.getLifes() <= 0) || (!hasEnemy && (enemies.size == 0)))
            return;

        java.util.Map<String, String> map = new HashMap<>();

        map.put("archer-price", String.valueOf(archerPrice));
        map.put("mage-price", String.valueOf(magePrice));

        map.put("is-normal", String.valueOf(isNormal));
        map.put("mission-id", missionId);

        map.put("gold", String.valueOf(gold));
        map.put("has-enemy", String.valueOf(hasEnemy));
        map.put("pause-time", String.valueOf((int) (pauseTime * 100)));
        map.put("pause-between-waves", String.valueOf((int) (pauseBetweenWaves * 100)));

        map.put("current-enemy", String.valueOf(Campaign.i().getCurrentEnemy()));
        map.put("current-wave", String.valueOf(Campaign.i().getCurrentWave()));

        map.put("archmage-lifes", String.valueOf(archmage.getArchmageLifes()));
        map.put("archmage-initial-lifes", String.valueOf(archmage.getInitialArchmageLifes()));
        map.put("barrier-lifes", String.valueOf(archmage.getBarrierLifes()));
        map.put("barrier-initial-lifes", String.valueOf(archmage.getInitialBarrierLifes()));

        // Each list is stored as one XML string under its own key. If writing throws IOException,
        // that key is left out of the map.
        try {
            StringWriter sw = new StringWriter();
            XmlWriter xml = new XmlWriter(sw);
            xml.element("units");
            for (int i = 0; i < units.size; ++i) {
                units.get(i).toXml(xml);
            }
            xml.pop();
            xml.close();

            map.put("units", sw.toString());
        } catch (IOException ignored) {
        }


        try {
            StringWriter sw = new StringWriter();
            XmlWriter xml = new XmlWriter(sw);
            xml.element("enemies");
            for (int i = 0; i < enemies.size; ++i) {
                enemies.get(i).toXml(xml);
            }
            xml.pop();
            xml.close();

            map.put("enemies", sw.toString());
        } catch (IOException ignored) {
        }

        try {
            StringWriter sw = new StringWriter();
            XmlWriter xml = new XmlWriter(sw);
            xml.element("spells");
            // Writes the three spell slots in index order, matching the size of spells.
            for (int i = 0; i < 3; i++) {
                spells[i].toXml(xml);
            }

            xml.pop();
            xml.close();

            map.put("spells", sw.toString());
        } catch (IOException ignored) {
        }

        Saver.save("world", map);

    }

    /**
     * Logs one line per saved entry. Values longer than 50 characters are cut to their first 49; a
     * value of exactly 50 is logged whole.
     */
    private void logSavedGame(java.util.Map<String, String> map) {
        for (java.util.Map.Entry<String, String> entry : map.entrySet()) {
            String value = entry.getValue();

            TDGame.sb.setLength(0);
            TDGame.sb.append(" -> ").append(entry.getKey()).append("=").append(value.substring(0, value.length() > 50 ? 49 : value.length()));
            TDGame.getInstance().getActivityRequestHandler().log(TDGame.sb.toString());
        }
    }

    /**
     * Parses the "units" XML from the saved "world" map. Each unit marks its tile busy and is
     * linked to it, and a Sniper turns targeting on.
     */
    public void loadUnits() {
        XmlReader.Element elements = Saver.xml.parse(Saver.load("world").get("units"));
        for (int i = 0; i < elements.getChildCount(); ++i) {
            Unit unit = UnitData.loadUnit(elements.getChild(i));
            if (unit.unitData.unitId == UnitId.Sniper) {
                isTargetEnable = true;
            }
            units.add(unit);
            Tile tile = map.getTile(unit.position.x, unit.position.y);
            tile.setBusy();
            tile.setUnit(unit);
        }
    }

    /**
     * Each saved spell gets a new instance of its type at its index, which then restores its own
     * state from the element.
     */
    public void loadSpells() {
        XmlReader.Element elements = Saver.xml.parse(Saver.load("world").get("spells"));
        for (int i = 0; i < elements.getChildCount(); ++i) {
            XmlReader.Element el = elements.getChild(i);
            SpellId spellId = SpellId.valueOf(el.getAttribute("id"));
            SpellData.getData(spellId);
            switch (spellId) {
                case Meteor:
                    spells[spellId.index] = new MeteorSpell();
                    break;
                case Acid:
                    spells[spellId.index] = new AcidSpell();
                    break;
                case Freeze:
                    spells[spellId.index] = new FreezeSpell();
                    break;
            }
            spells[spellId.index].loadFromXml(el);
        }
    }

    /**
     * Rebuilds each enemy from the saved "enemies" XML, in saved order.
     */
    public void loadEnemies() {
        XmlReader.Element elements = Saver.xml.parse(Saver.load("world").get("enemies"));
        for (int i = 0; i < elements.getChildCount(); i++) {
            enemies.add(EnemyData.loadEnemyFromXMLElement(elements.getChild(i)));
        }
    }

    /**
     * Drops the listener, returns live and dying enemies, effects and shots to their pools, and
     * clears the shared instance.
     */
    public void clear() {
        listener = null;
        for (int i = 0; i < enemies.size; ++i) {
            Enemy enemy = enemies.get(i);
            enemy.free();
            EnemyData.free(enemy);
        }
        for (int i = 0; i < dyingEnemies.size; ++i) {
            EnemyDying.free(dyingEnemies.get(i));
        }
        for (int i = 0; i < effects.size; ++i) {
            Effect e = effects.get(i);
            EffectData.free(e);
        }
        for (int i = 0; i < bottomEffects.size; ++i) {
            Effect e = bottomEffects.get(i);
            EffectData.free(e);
        }
        for (int i = 0; i < shots.size; ++i) {
            Shot shot = shots.get(i);
            ShotData.free(shot);
        }

        instance = null;

    }

    public void addFunnel(Funnel.Type funnelType, float x, float y) {
        funnels.add(Funnel.get(funnelType, x, y));
    }

    /**
     * Buffer reused by every call: the returned array is overwritten next time. It holds at most
     * 10 matches, followed by nulls.
     */
    private Enemy[] enemiesInPoint = new Enemy[10];
    public Enemy[] getAllEnemiesInPoint(float x, float y) {
        int count = 0;
        Arrays.fill(enemiesInPoint, null);

        for (int i = 0, size = enemies.size; i < size; i++) {
            Enemy enemy = enemies.get(i);
            if (enemy.inPoint(x, y)) {
                enemiesInPoint[count++] = enemy;
                if (count >= enemiesInPoint.length)
                    break;
            }
        }

        return enemiesInPoint;
    }

    /**
     * Because of short-circuit evaluation, target.show runs only when targeting is enabled.
     */
    public boolean setTarget(float x, float y) {
        return isTargetEnable && target.show(x, y);
    }
}

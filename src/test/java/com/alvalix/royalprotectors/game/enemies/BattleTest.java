/*
 * Runs real battles on a fresh world for each test, driving World.update in 1/30-second ticks. A
 * listener records achievements, stars, lifes, loss experience and the barrier's death. Enemies
 * are placed by their step count to the archmage, found by scanning the map's step grids. The
 * tests cover waves reaching the archmage, winning, losing, a blocking unit, spells, save and
 * load, and gold from kills and achievements.
 */
package com.alvalix.royalprotectors.game.enemies;

import com.alvalix.royalprotectors.Harness;
import com.alvalix.royalprotectors.game.hero.Achievement;
import com.alvalix.royalprotectors.game.hero.Hero;
import com.alvalix.royalprotectors.game.hero.MyAchievements;
import com.alvalix.royalprotectors.game.spells.Spell;
import com.alvalix.royalprotectors.game.spells.SpellData;
import com.alvalix.royalprotectors.game.spells.SpellId;
import com.alvalix.royalprotectors.game.units.Unit;
import com.alvalix.royalprotectors.game.world.World;
import com.alvalix.royalprotectors.game.world.WorldListener;
import com.badlogic.gdx.utils.Array;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class BattleTest {
    private World w;
    /**
     * -1 means the listener has not yet reported lifes or a loss; stars adds up the stars of every
     * win.
     */
    private int stars, lifes = -1, lossExp = -1;
    private boolean barrierDead;
    private final Array<Achievement> achieved = new Array<Achievement>();

    private final WorldListener listener = new Harness.Listener() {
        public void achievement(Achievement a) { achieved.add(a); }
        public void loss(int experience) { lossExp = experience; }
        public void win(int s, int experience) { stars += s; }
        public void lifesChanged(int l) { lifes = l; }
        public void barrierDead() { barrierDead = true; }
    };

    @Before
    public void setUp() {
        // Every test gets a new mission 0 world, while the harness itself starts only once per
        // JVM.
        Harness.game();
        load();
    }

    private void load() {
        load("0");
    }

    private void load(String mission) {
        w = Harness.battle(mission, listener);
    }

    private void run(float seconds) {
        // Makes 30 ticks per second asked for and stops early once a loss is reported: run(.5f)
        // makes 15 ticks, and run(.04f) makes 2, since only i = 0 and 1 are below 1.2.
        for (int i = 0; i < seconds * 30 && lossExp < 0; i++) w.update(1 / 30f);
    }

    /** Tiles (or 2x2 block points for HUGE) whose step count to the archmage is steps. */
    private Array<int[]> tiles(int steps, boolean huge) {
        Array<int[]> r = new Array<int[]>();
        // The loops include WIDTH and HEIGHT for the HUGE grid, while the normal grid is limited
        // to x < WIDTH and y < HEIGHT; results come in x-major order.
        for (int x = 0; x <= World.WIDTH; x++)
            for (int y = 0; y <= World.HEIGHT; y++)
                if (huge ? w.map.getStepsH(x, y) == steps : x < World.WIDTH && y < World.HEIGHT && w.map.getSteps(x, y) == steps)
                    r.add(new int[]{x, y});
        return r;
    }

    private Enemy add(EnemyId id, int steps) {
        // Uses the first matching tile; Array.first() throws if no tile has that step count.
        int[] t = tiles(steps, EnemyData.getData(id).abstractSize == EnemySize.HUGE).first();
        Enemy e = EnemyData.createEnemyInIntPosition(id, t[0], t[1]);
        w.addEnemy(e);
        return e;
    }

    @Test
    public void waveReachesBarrierAndCostsLives() {
        int initial = w.archmage.getLifes();
        w.setSpeed(4);
        w.startWave();
        // Capped at 9000 ticks, the loop stops as soon as the archmage loses a life.
        for (int i = 0; i < 9000 && w.archmage.getLifes() == initial; i++) w.update(1 / 30f);
        assertTrue(w.archmage.getLifes() < initial);
        assertEquals(w.archmage.getLifes(), lifes);
        // The first enemy to arrive stays there, attacking the archmage.
        assertEquals(EnemyBehavior.Type.ATTACK, w.enemies.first().getBehavior().getType());
        assertSame(w.archmage, w.enemies.first().target);
    }

    @Test
    public void clearingEveryWaveWinsWithThreeStars() {
        int gold = w.getGold(), killed = 0;
        w.setSpeed(4);
        // Each tick starts the next wave if one is waiting and kills every enemy, adding up their
        // prices; the loop ends once a win reports stars.
        for (int i = 0; i < 20000 && stars == 0; i++) {
            if (w.getPauseBetweenWaves() > 0) w.startWave();
            w.update(1 / 30f);
            for (Enemy e : w.enemies) {
                killed += e.getPrice();
                e.kill();
            }
        }
        // stars adds up across wins, so 3 means a single win with three stars.
        assertEquals("one win", 3, stars);
        assertEquals(3, Hero.i().missions.getStars("0"));
        assertTrue(killed > 0);
        // The >= allows the world's gold to grow beyond the prices of the kills.
        assertTrue(w.getGold() >= gold + killed);
    }

    @Test
    public void enemiesBreakTheBarrierAndKillTheArchmage() {
        // An OrcChampion is placed at the centre of every tile one step from the archmage.
        for (int[] t : tiles(1, false)) w.addEnemy(EnemyData.createEnemy(EnemyId.OrcChampion, t[0] + .5f, t[1] + .5f));
        w.setSpeed(4);
        run(600);
        assertTrue(barrierDead);
        assertFalse(w.archmage.isBarrierAlive());
        assertEquals(0, w.archmage.getLifes());
        // run() stops at the reported loss, which must carry zero or more experience.
        assertTrue(lossExp >= 0);
    }

    @Test
    public void cutOffEnemyAttacksTheBlockingUnitThenGoesOn() {
        // The Lich starts 12 steps out; an archer bought on a 6-step tile then cuts its tile off,
        // which the -1 step count shows.
        Enemy e = add(EnemyId.Lich, 12);
        int[] t = tiles(6, false).first();
        w.setGold(1000);
        Unit u = w.builder.buyArcherUnit(t[0], t[1]);
        assertEquals(-1, w.map.getSteps((int) e.position.x, (int) e.position.y));
        w.setSpeed(4);
        // Waits until the Lich turns on the archer.
        for (int i = 0; i < 3000 && e.target != u; i++) w.update(1 / 30f);
        assertEquals(EnemyBehavior.Type.ATTACK, e.getBehavior().getType());
        run(.5f);
        assertTrue(u.getLifes() < u.unitData.lifes);
        // Waits until the archer has left w.units.
        for (int i = 0; i < 3000 && w.units.contains(u, true); i++) w.update(1 / 30f);
        assertFalse(u.isAlive());
        assertTrue(e.isAlive());
        run(.1f);
        // With the blocker gone the Lich moves again and has already gained ground, and it is at
        // step 1 when it targets the archmage.
        assertEquals(EnemyBehavior.Type.MOVE, e.getBehavior().getType());
        assertTrue(e.currentStep < 12);
        for (int i = 0; i < 3000 && e.target != w.archmage; i++) w.update(1 / 30f);
        assertEquals(1, e.currentStep);
    }

    @Test
    public void spellsTakeEffect() {
        // Every spell is enabled so that casts are allowed.
        for (SpellId id : SpellId.values()) SpellData.getData(id).isEnabled = true;
        Spell meteor = w.spells[SpellId.Meteor.index], acid = w.spells[SpellId.Acid.index], freeze = w.spells[SpellId.Freeze.index];
        Enemy a = add(EnemyId.Lich, 8), b = add(EnemyId.Lich, 6);
        // Both Liches are frozen so they stay where the spells are aimed.
        a.freeze(100);
        b.freeze(100);
        float lich = Harness.saved(a, "lifes");

        assertTrue(meteor.cast(a.position.x, a.position.y));
        // A second cast fails while the meteor reloads.
        assertFalse("reloading", meteor.cast(a.position.x, a.position.y));
        assertTrue(meteor.getReloadProgress() < 1);
        run(1);
        // After it lands, exactly the meteor's value is taken off and one funnel remains.
        assertEquals(lich - SpellData.getData(SpellId.Meteor).value, Harness.saved(a, "lifes"), 0);
        assertEquals(1, w.funnels.size);

        assertTrue(acid.cast(b.position.x, b.position.y));
        // Acid keeps hurting while its pool lasts; after 8 more seconds the pool is gone and the
        // lifes stop falling.
        run(1);
        float l1 = Harness.saved(b, "lifes");
        assertTrue(l1 < lich);
        run(8);
        assertEquals(0, w.bottomEffects.size);
        float l2 = Harness.saved(b, "lifes");
        assertTrue(l2 < l1);
        run(1);
        assertEquals("the acid pool ended", l2, Harness.saved(b, "lifes"), 0);

        Enemy c = add(EnemyId.Orc, 8);
        run(.5f);
        float x = c.position.x, y = c.position.y;
        assertTrue(freeze.cast(x, y));
        // Halfway through value/1000 seconds of freeze the Orc has not moved; after a further
        // value/1000 seconds it has.
        run(SpellData.getData(SpellId.Freeze).value / 2000f);
        assertEquals(x, c.position.x, 0);
        assertEquals(y, c.position.y, 0);
        run(SpellData.getData(SpellId.Freeze).value / 1000f);
        assertNotEquals(x + y, c.position.x + c.position.y, 1e-3);

        // A disabled spell neither casts nor becomes ready, even after its full reload time, while
        // the meteor has reloaded by then.
        SpellData.getData(SpellId.Freeze).isEnabled = false;
        run(SpellData.getData(SpellId.Freeze).reloadTime + 1);
        assertFalse(freeze.cast(x, y));
        assertFalse(freeze.isReady());
        assertTrue(meteor.isReady());
    }

    private String state() {
        // Joins the enemies' saved XML in list order, so a load must keep both their state and
        // their order.
        StringBuilder sb = new StringBuilder();
        for (Enemy e : w.enemies) sb.append(Harness.saved(e));
        return sb.toString();
    }

    @Test
    public void saveAndLoadRestoreEnemiesAndSpells() {
        // Mission 9 is used here, and the Troll added second is the HUGE enemy at index 1.
        load("9");
        SpellData.getData(SpellId.Meteor).isEnabled = true;
        Enemy a = add(EnemyId.Goblin, 9), b = add(EnemyId.Troll, 4);
        a.hit(5);
        a.slow(50);
        b.freeze(30);
        run(.5f);
        Spell meteor = w.spells[SpellId.Meteor.index];
        assertTrue(meteor.cast(2, 2));
        run(.3f);
        float progress = meteor.getReloadProgress();
        String before = state();
        // The world is saved 0.3 seconds after the cast, with the meteor still falling.
        w.save();

        // World.load() with no arguments rebuilds the world from the save, so the listener must be
        // attached again.
        World.load();
        World l = World.i();
        l.setListener(listener);
        w = l;
        assertEquals(before, state());
        assertEquals(EnemySize.HUGE, l.enemies.get(1).enemyData.abstractSize);
        Spell m = l.spells[SpellId.Meteor.index];
        assertEquals(progress, m.getReloadProgress(), 1e-3);
        assertFalse(m.isReady());
        run(.5f);
        assertEquals("the falling meteor lands after loading", 1, l.funnels.size);
    }

    @Test
    public void enemiesKilledInOneTickReportEachTheirOwnGold() {
        Achievement treasurer = null;
        // Takes the tier 2 achievement for the GET-GOLD event and resets its progress so that only
        // this test's kills count.
        for (Achievement a : Hero.i().achievements.getAchievements(2)) if (a.event.equals("GET-GOLD")) treasurer = a;
        treasurer.progress = 0;
        Enemy a = add(EnemyId.Goblin, 9), b = add(EnemyId.Orc, 8);
        int gold = a.getPrice() + b.getPrice();
        a.kill();
        b.kill();
        // Both deaths are handled within run(.04f)'s two ticks, and each price is added
        // separately.
        run(.04f);
        assertEquals(gold, treasurer.progress);
    }

    @Test
    public void achievementsGiveGoldAndReachTheWorld() {
        MyAchievements my = Hero.i().achievements;
        // start leaves out the achievement gold, because a new world's gold includes it, as the
        // last assert shows.
        int start = w.getGold() - my.getGold(), bonus = 0;
        for (int t = 1; t <= 5; t++)
            for (Achievement a : my.getAchievements(t)) {
                boolean kill = a.event.equals("KILL-ENEMY");
                // KILL-ENEMY achievements are set one kill short and their gold is summed into
                // bonus; all the others start at 0.
                a.progress = kill ? a.goal - 1 : 0;
                bonus += kill ? a.gold : 0;
            }
        assertEquals(0, my.getGold());
        add(EnemyId.Goblin, 9).kill();
        run(.1f);
        // One goblin kill completes every KILL-ENEMY achievement, five in all.
        assertEquals(5, achieved.size);
        for (Achievement a : achieved) assertTrue(a.isAchieved() && a.event.equals("KILL-ENEMY"));
        assertEquals(bonus, my.getGold());
        // A new world on mission 0 starts with the achievement bonus added to its gold.
        load();
        assertEquals(start + bonus, w.getGold());

        // The XML round trip keeps the gold, and an unknown event leaves it unchanged.
        MyAchievements restored = new MyAchievements(my.toXmlString());
        assertEquals(bonus, restored.getGold());
        restored.event("NO-SUCH-EVENT", 1);
        assertEquals(bonus, restored.getGold());
    }
}

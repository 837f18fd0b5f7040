/*
 * Runs a real World on mission "0" and checks units end to end: fighting, buying, selling,
 * upgrading, dying, and surviving a save and reload. It also checks shot side effects such as
 * splash, slow, freeze and headshot, and the sniper's choice of target. Each test starts a new
 * battle with 1000 gold and a listener that records the last gold event and the last unit that
 * died. Time moves only through `World.update` in fixed 1/30 s steps, so results do not depend on
 * real timing.
 */
package com.alvalix.royalprotectors.game.units;

import com.alvalix.royalprotectors.Harness;
import com.alvalix.royalprotectors.game.enemies.Enemy;
import com.alvalix.royalprotectors.game.enemies.EnemyData;
import com.alvalix.royalprotectors.game.enemies.EnemyId;
import com.alvalix.royalprotectors.game.shots.Shot;
import com.alvalix.royalprotectors.game.shots.ShotData;
import com.alvalix.royalprotectors.game.shots.ShotId;
import com.alvalix.royalprotectors.game.world.World;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class UnitsWorldTest {
    /**
     * The battle world under test, replaced before every test.
     */
    private World w;
    /**
     * The last value reported by the `goldChanged` listener. It stays at -1 until the first event.
     */
    private int gold = -1;
    /**
     * The last unit reported by the `unitDie` listener, used to check that a killed unit is
     * announced.
     */
    private Unit died;

    @Before
    public void setUp() {
        Harness.game();
        w = Harness.battle("0", new Harness.Listener() {
            public void goldChanged(int g) { gold = g; }
            public void unitDie(Unit unit) { died = unit; }
        });
        // Sets a known budget so the expected prices below can be subtracted from 1000.
        w.setGold(1000);
    }

    /** Next free tile off the paths, scanning from (x0, y0). */
    private int[] freeTile(int x0, int y0) {
        // Scans rows y0 to 16. Only the first row starts at x0, and later rows start at column 1,
        // up to column 24. It returns the first tile that is empty on the map.
        for (int y = y0; y < 17; y++)
            for (int x = (y == y0 ? x0 : 1); x < 25; x++)
                if (w.map.getTile(x, y).isEmpty()) return new int[]{x, y};
        throw new AssertionError("no free tile");
    }

    private void run(float seconds) {
        // Each second of game time is 30 updates of 1/30 s. For example, run(3) makes 90 updates.
        for (int i = 0; i < seconds * 30; i++) w.update(1 / 30f);
    }

    @Test
    public void unitKillsEnemyAndGoldRises() {
        int[] t = freeTile(1, 1);
        Unit archer = w.builder.buyArcherUnit(t[0], t[1]);
        Enemy enemy = EnemyData.createEnemy(EnemyId.Goblin, archer.center.x + 1, archer.center.y);
        // Freezing the goblin keeps it in the archer's range instead of letting it walk along its
        // path.
        enemy.freeze(60);
        w.addEnemy(enemy);
        int before = w.getGold();
        // The loop stops after at most 600 steps (20 s of game time), so a miss fails the assert
        // instead of hanging.
        for (int i = 0; i < 600 && w.enemies.size > 0; i++) w.update(1 / 30f);
        assertEquals(0, w.enemies.size);
        // The kill reward is the goblin's price, and the listener must have seen the same total.
        assertEquals(before + EnemyData.getData(EnemyId.Goblin).price, w.getGold());
        assertEquals(w.getGold(), gold);
        assertTrue(archer.experience > 0);
    }

    @Test
    public void buyingSellingAndUpgradingChargeAndRefund() {
        int[] t = freeTile(1, 1);
        Unit a = w.builder.buyArcherUnit(t[0], t[1]);
        // The first archer costs 50, and the next archer's price has already gone up to 54.
        assertEquals(950, w.getGold());
        assertEquals(54, w.getArcherPrice());
        // Building on a tile that is already taken returns null and charges nothing.
        assertNull("occupied tile", w.builder.buyMageUnit(t[0], t[1]));
        int[] t2 = freeTile(t[0] + 1, t[1]);
        Unit m = w.builder.buyMageUnit(t2[0], t2[1]);
        // The mage costs 80 and raises the next mage's price to 87.
        assertEquals(870, w.getGold());
        assertEquals(87, w.getMagePrice());

        w.builder.sellUnit(m);
        // Selling the mage refunds 60, which is 75% of the 80 paid.
        int sold = 870 + 60;
        assertEquals(sold, w.getGold());
        assertFalse(w.units.contains(m, true));
        assertTrue(w.builder.canWeBuildHere(t2[0], t2[1]));

        UnitId to = a.unitData.upgrade[0];
        // The unit's price after the upgrade is the sum of the old price and the upgrade price,
        // and this sum sets the later refund.
        int price = UnitData.getData(to).price, total = a.price + price;
        w.builder.updateUnitTo(a, to, price);
        assertEquals(sold - price, w.getGold());
        // The upgrade takes game time and then puts a new unit object in place, so the test reads
        // it back from `w.units` instead of using `a`.
        run(3);
        Unit up = w.units.get(0);
        assertEquals(to, up.unitData.unitId);
        assertEquals(total, up.price);

        w.builder.sellUnit(up);
        // For example, if the archer cost 50 and the upgrade cost 100, the refund is (int)(150 *
        // .75f) = 112.
        assertEquals(sold - price + (int) (total * .75f), w.getGold());

        w.setGold(10);
        // With 10 gold the mage can't be bought: null is returned and the gold is unchanged.
        assertNull(w.builder.buyMageUnit(t2[0], t2[1]));
        assertEquals(10, w.getGold());
        assertEquals(0, w.units.size);
    }

    @Test
    public void saveAndLoadGiveBackTheSameUnits() {
        int[] t = freeTile(1, 1), t2 = freeTile(t[0] + 1, t[1]);
        Unit a = w.builder.buyArcherUnit(t[0], t[1]);
        Unit m = w.builder.buyMageUnit(t2[0], t2[1]);
        // One point short of the maximum, so the first shot fired in `run(1)` levels the archer up
        // and raises its damage.
        a.experience = a.unitData.experienceMax - 1;
        int min = a.minDamage;
        // A frozen orc one tile below stays in range for the whole second.
        enemy(a.center.x, a.center.y + 1).freeze(60);
        run(1);
        assertTrue("boosted by its shot", a.minDamage > min);
        a.lifes -= 3;

        // The save has to follow every change, because `World.load()` replaces the singleton with
        // a world built from stored data.
        w.save();
        World.load();
        World l = World.i();
        assertEquals(2, l.units.size);
        for (int i = 0; i < 2; i++) {
            Unit u = i == 0 ? a : m, r = l.units.get(i);
            assertEquals(u.unitData.unitId, r.unitData.unitId);
            assertEquals(u.position, r.position);
            assertEquals(u.lifes, r.lifes);
            assertEquals(u.price, r.price);
            assertEquals(u.experience, r.experience);
            assertEquals(u.minDamage, r.minDamage);
            assertEquals(u.maxDamage, r.maxDamage);
            assertEquals(u.spec2, r.spec2);
        }
        Unit r = l.units.get(0);
        // Reads the enemy's stored lives so the next half-second of updates can show that the
        // reloaded units still fire.
        float lifes = Harness.saved(l.enemies.first(), "lifes");
        for (int i = 0; i < 30; i++) l.update(1 / 30f);
        assertTrue(Harness.saved(l.enemies.first(), "lifes") < lifes);
        // The reloaded unit keeps its saved damage and is not boosted a second time.
        assertEquals("no second boost", a.minDamage, r.minDamage);
        // The reloaded archer still holds its tile in the new map.
        assertFalse(l.builder.canWeBuildHere(t[0], t[1]));
    }

    private Enemy enemy(float x, float y) {
        // Each helper enemy is an orc, added straight to the world at the given point.
        Enemy e = EnemyData.createEnemy(EnemyId.Orc, x, y);
        w.addEnemy(e);
        return e;
    }

    private void fire(ShotId id, int spec1, int spec2, Enemy target) {
        // Takes a shot from the pool and sets damage 1 and the two special values, which are the
        // chances the tests below set to 0 or 100. It starts the shot 2 units to the left of the
        // target and steps it at 1/60 s until `update` returns false, then puts it back in the
        // pool.
        Shot s = ShotData.getShot(id);
        s.setDamage(1);
        s.setSpecs(spec1, spec2);
        s.set(target.position.x - 2, target.position.y, target);
        while (s.update(1 / 60f)) ;
        ShotData.free(s);
    }

    @Test
    public void splashShockHitsEnemiesAroundAndLeavesACrater() {
        // `b` is 0.4 away from `a` and inside the splash, while `far` is about 5.7 away and
        // outside it.
        Enemy a = enemy(5.5f, 5.5f), b = enemy(5.9f, 5.5f), far = enemy(9.5f, 9.5f);
        float lifes = EnemyData.getData(EnemyId.Orc).lifes;
        int effects = w.effects.size;
        // A bomb with spec2 at 100 must shock, so the result is certain.
        fire(ShotId.Bomb, 0, 100, a);
        assertEquals(lifes - 1, Harness.saved(a, "lifes"), 0);
        assertEquals(lifes - 1, Harness.saved(b, "lifes"), 0);
        assertEquals(lifes, Harness.saved(far, "lifes"), 0);
        assertEquals("two shock icons", effects + 2, w.effects.size);
        // The splash also leaves one crater in `w.funnels`.
        assertEquals(1, w.funnels.size);
    }

    @Test
    public void slowFreezeAndHeadshotFollowTheirChances() {
        Enemy a = enemy(5.5f, 5.5f), b = enemy(9.5f, 9.5f);
        // IceBolt with spec1 40 and spec2 0 slows the orc but never freezes it.
        fire(ShotId.IceBolt, 40, 0, a);
        assertTrue(a.isSlowed());
        assertEquals(0, Harness.saved(a, "freeze"), 0);
        // FrostBolt with spec2 at 100 always freezes it.
        fire(ShotId.FrostBolt, 40, 100, a);
        assertTrue(Harness.saved(a, "freeze") > 0);
        // A 1-damage bullet without the headshot chance leaves the orc alive. With spec2 at 100
        // the same bullet kills it.
        fire(ShotId.Bullet, 0, 0, b);
        assertTrue(b.isAlive());
        fire(ShotId.Bullet, 0, 100, b);
        assertFalse("headshot", b.isAlive());
    }

    @Test
    public void sniperAimsAtTheEnemyNearestTheTarget() {
        // The sniper is made directly, not bought, and is updated by hand without the world loop.
        Unit sniper = UnitData.createUnit(UnitId.Sniper, 6, 6);
        enemy(5.5f, 8.5f);
        Enemy b = enemy(8.5f, 6.5f);
        // The target is at (9, 7). `b` at (8.5, 6.5) is about 0.7 from it, and the other orc is
        // about 3.8 away, so `b` must be chosen.
        assertTrue(w.target.show(9, 7));
        sniper.update(.01f);
        assertSame(b, sniper.enemy);
        assertEquals(UnitState.ATTACK, sniper.state);
    }

    @Test
    public void killedUnitLeavesItsTile() {
        int[] t = freeTile(1, 1);
        Unit a = w.builder.buyArcherUnit(t[0], t[1]);
        // Leaves exactly 1 life, so only the second hit kills.
        a.hit(a.lifes - 1);
        assertTrue(a.isAlive());
        a.hit(1);
        assertSame(a, died);
        assertFalse(w.units.contains(a, true));
        assertTrue(w.map.getTile(t[0], t[1]).isEmpty());
        // A unit that dies gives back nothing, so the gold stays at 950 after the 50 spent.
        assertEquals(950, w.getGold());
    }
}

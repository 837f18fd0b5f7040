/*
 * Checks how the Hero singleton turns mission results into unlocked missions, best stars, crowns
 * and experience, and how bought skills feed their effects into unit, spell and archmage data. The
 * setup builds the game, a new hero and a battle on mission "0" before each test, so every test
 * starts at 1000 free experience with no skills bought. Skill changes reach the game data only
 * once `skills.apply()` is called, so each test calls it after every upgrade or reset.
 */
package com.alvalix.royalprotectors.game.hero;

import com.alvalix.royalprotectors.Harness;
import com.alvalix.royalprotectors.game.spells.SpellData;
import com.alvalix.royalprotectors.game.spells.SpellId;
import com.alvalix.royalprotectors.game.units.UnitData;
import com.alvalix.royalprotectors.game.units.UnitId;
import com.alvalix.royalprotectors.game.world.World;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class HeroTest {

    /**
     * Order matters: the game must exist before the hero is reset, and the battle needs both,
     * because the archmage checks read `World.i()`.
     */
    @Before
    public void freshHero() throws Exception {
        Harness.game();
        Harness.freshHero();
        Harness.battle("0", new Harness.Listener());
    }

    @Test
    public void winsUnlockMissionsKeepBestStarsAndPayExperience() {
        Hero h = Hero.i();
        assertTrue(h.missions.isEnabled("0"));
        assertFalse(h.missions.isEnabled("1"));
        // A first normal win on mission "0" with 3 stars pays 100 and opens mission "1" only.
        assertEquals(100, h.youWin("0", 3, true));
        assertTrue(h.missions.isEnabled("1"));
        assertFalse(h.missions.isEnabled("2"));
        int replay = Hero.countExp("0", 1, true);
        // A replay pays 40% of the first-win reward, and a worse result pays another 40% of that:
        // (int)(100 * 0.4f) = 40, then (int)(40 * 0.4f) = 16.
        assertEquals((int) ((int) (100 * 0.4f) * 0.4f), replay);
        assertEquals(replay, h.youWin("0", 1, true));
        // The stars stay at the best result of 3 after the 1-star replay.
        assertEquals(3, h.missions.getStars("0"));
        // 1000 starting experience plus 100 for the first win plus the replay reward.
        assertEquals(1100 + replay, h.getTotalExperience());

        assertEquals(0, h.countCrowns());
        // The first hard win pays 150 and earns the only crown. Repeating it pays 150 * 0.4 = 60.
        assertEquals(150, h.youWin("0", 3, false));
        assertEquals(1, h.countCrowns());
        assertEquals(60, h.youWin("0", 3, false));

        int before = h.getTotalExperience();
        // Losing on the second of three waves pays (1 + 1) / 3 of 20% of 120.
        assertEquals(16, h.youLose(1, "1", true));
        assertEquals(before + 16, h.getTotalExperience());
    }

    @Test
    public void skillsSpendExperienceAndTheirCommandsReachUnitsSpellsAndArchmage() {
        Hero h = Hero.i();
        // Applying with nothing bought fixes the base values that the upgraded values are compared
        // against later.
        h.skills.apply();
        assertEquals(1000, h.getFreeExperience());
        assertFalse(SpellData.getData(SpellId.Meteor).isEnabled);
        assertEquals(100, World.i().archmage.getInitialBarrierLifes());

        Skill archer = MySkills.allSkills.get("archer-damage");
        Skill meteor = MySkills.allSkills.get("meteor");
        Skill barrier = MySkills.allSkills.get("archmage-barrier");
        int price = archer.getPrice() + meteor.getPrice() + barrier.getPrice();
        archer.upgrade();
        meteor.upgrade();
        barrier.upgrade();
        h.skills.apply();
        // The upgrade prices are read before `upgrade()` because the price can change once a skill
        // is raised.
        assertEquals(1000 - price, h.getFreeExperience());
        // Archer base damage goes from a minimum of 6 to 8 and a maximum of 13.
        assertEquals(8, UnitData.getData(UnitId.Archer).minDamage);
        assertEquals(13, UnitData.getData(UnitId.Archer).maxDamage);
        assertTrue(SpellData.getData(SpellId.Meteor).isEnabled);
        assertEquals(150, World.i().archmage.getInitialBarrierLifes());
        // The current barrier lives are raised along with the initial value, not only at the next
        // battle.
        assertEquals(150, World.i().archmage.getBarrierLifes());

        // Resetting every skill refunds the whole price and puts all three effects back to their
        // base values.
        archer.reset();
        meteor.reset();
        barrier.reset();
        h.skills.apply();
        assertEquals(1000, h.getFreeExperience());
        assertEquals(6, UnitData.getData(UnitId.Archer).minDamage);
        assertFalse(SpellData.getData(SpellId.Meteor).isEnabled);
        assertEquals(100, World.i().archmage.getInitialBarrierLifes());
    }
}

/*
 * Writes hero progress, a bought skill, enabled units and options to storage, then drops the
 * singletons and loads them again to check that every value returns. A second test checks that the
 * saved world exists only between a save and a delete. The setup builds the game, a new hero and a
 * battle on mission "0" before each test.
 */
package com.alvalix.royalprotectors.misc;

import com.alvalix.royalprotectors.Harness;
import com.alvalix.royalprotectors.Options;
import com.alvalix.royalprotectors.game.hero.Hero;
import com.alvalix.royalprotectors.game.hero.MySkills;
import com.alvalix.royalprotectors.game.units.UnitId;
import com.alvalix.royalprotectors.game.world.World;
import org.junit.Before;
import org.junit.Test;

import static com.alvalix.royalprotectors.Harness.forget;
import static org.junit.Assert.*;

public class SaverTest {

    @Before
    public void setUp() throws Exception {
        Harness.game();
        Harness.freshHero();
        Harness.battle("0", new Harness.Listener());
    }

    @Test
    public void heroAndOptionsSurviveSaveAndReload() throws Exception {
        // A normal 2-star win sets the stars. The hard win with 1 star that follows marks the hard
        // level as passed but does not lower the stars.
        Hero.i().youWin("0", 2, true);
        Hero.i().youWin("0", 1, false);
        MySkills.allSkills.get("mage-range").upgrade();
        // Enabling units for mission "2" gives the Longbowman but not the Sniper.
        Hero.i().enableUnitsForMission("2");
        Hero.i().save();
        // The total experience is read after every change that pays or spends, so the reload must
        // match it.
        int exp = Hero.i().getTotalExperience();
        Options.i().soundOff();
        Options.i().setThatEssenceIsShown("saver-test");
        Options.setLanguage("ru");
        Options.i().save();

        // Drops both singletons, so `Hero.load()` and `Options.i()` have to rebuild from storage
        // instead of returning the objects still in memory.
        forget(Hero.class);
        forget(Options.class);
        Hero.load();
        Hero h = Hero.i();
        assertEquals(exp, h.getTotalExperience());
        assertEquals(2, h.missions.getStars("0"));
        assertTrue(h.missions.isHardLevelPassed("0"));
        assertTrue(h.missions.isEnabled("1"));
        assertFalse(h.missions.isEnabled("2"));
        assertEquals(1, MySkills.allSkills.get("mage-range").getIndex());
        assertTrue(h.isUnitEnabled(UnitId.Longbowman));
        assertFalse(h.isUnitEnabled(UnitId.Sniper));
        assertFalse(Options.i().isSoundOn());
        assertTrue(Options.i().isEssenceAlreadyShown("saver-test"));
        assertEquals("ru", Options.getLanguage());
        // Puts back English, sound and the unbought skill, then saves, so later tests start from
        // the defaults.
        Options.setLanguage("en");
        Options.i().soundOn();
        Options.i().save();
        MySkills.allSkills.get("mage-range").reset();
        h.skills.apply();
    }

    @Test
    public void savedWorldExistsUntilDeleted() {
        // Deletes first so that an earlier test's save can't make the first assert fail.
        Saver.deleteSavedWorld();
        assertFalse(Saver.isSavedWorldExist());
        World.load("0", true);
        World.i().save();
        assertTrue(Saver.isSavedWorldExist());
        // The saved world records its mission id under "mission-id".
        assertEquals("0", Saver.load("world").get("mission-id"));
        Saver.deleteSavedWorld();
        assertFalse(Saver.isSavedWorldExist());
        // Loading a world that was deleted gives an empty map, not null.
        assertTrue(Saver.load("world").isEmpty());
    }
}

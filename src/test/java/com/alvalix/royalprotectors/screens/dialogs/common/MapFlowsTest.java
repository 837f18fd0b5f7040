/*
 * Clicks real map and battle widgets and checks the messages they put on the static MapMessages
 * and GameMessages queues. It covers closing dialogs, buying in the shop, the bottom panel's
 * layout, which campaign markers are open, and spending or refunding skill experience. The game is
 * built once for the class, and both queues are emptied before each test so no message leaks from
 * one test into the next.
 */
package com.alvalix.royalprotectors.screens.dialogs.common;

import static com.alvalix.royalprotectors.Harness.click;
import static com.alvalix.royalprotectors.Harness.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvalix.royalprotectors.Harness;
import com.alvalix.royalprotectors.game.hero.Hero;
import com.alvalix.royalprotectors.game.hero.Skill;
import com.alvalix.royalprotectors.game.hero.SkillsSection;
import com.alvalix.royalprotectors.screens.GameMessages;
import com.alvalix.royalprotectors.screens.MapMessages;
import com.alvalix.royalprotectors.screens.dialogs.ExitDialog;
import com.alvalix.royalprotectors.screens.dialogs.ShopDialog;
import com.alvalix.royalprotectors.screens.panels.SectionPanel;
import com.alvalix.royalprotectors.screens.ui.BottomControlPanel;
import com.alvalix.royalprotectors.screens.ui.CampaignMap;
import com.alvalix.royalprotectors.screens.ui.Upgradeable;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Array;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MapFlowsTest {

    @BeforeClass
    public static void setUp() {
        Harness.game();
    }

    @Before
    public void clearQueues() {
        MapMessages.clear();
        GameMessages.clear();
    }

    @Test
    public void mapDialogClosesThroughClose() {
        // A map dialog's close button posts CLOSE only to the map queue and leaves the battle
        // queue empty.
        click(find(new ExitDialog(), "button-close"));
        assertSame(MapMessages.Type.CLOSE, MapMessages.getMessage().type);
        assertFalse(GameMessages.hasMessages());
    }

    @Test
    public void battleDialogClosesThroughCloseDialog() {
        // A battle dialog's close button posts CLOSE_DIALOG only to the battle queue.
        click(find(new SimpleDialog(null, "t", true), "button-close"));
        assertSame(GameMessages.Type.CLOSE_DIALOG, GameMessages.getMessage().type);
        assertFalse(MapMessages.hasMessages());
    }

    @Test
    public void buyingClosesTheShopAtOnceThenAsksForThatPack() {
        ShopDialog shop = new ShopDialog(null);
        // Collects every button in the shop. Without the close button, the four buy buttons are
        // left in display order.
        Array<Button> buys = Harness.buttons(shop, new Array<Button>());
        buys.removeValue(find(shop, "button-close"), true);
        assertEquals(4, buys.size);
        // The third button must post two messages: first FAST_CLOSE carrying the shop itself, then
        // PURCHASE with the index 2.
        click(buys.get(2));
        MapMessages.Message m = MapMessages.getMessage();
        assertSame(MapMessages.Type.FAST_CLOSE, m.type);
        assertSame(shop, m.object1);
        m = MapMessages.getMessage();
        assertSame(MapMessages.Type.PURCHASE, m.type);
        assertEquals(2, m.object1);
    }

    /** The free-gems button is on the panel; the stats panels sit right of it and mirror on the right. */
    @Test
    public void bottomPanelOffersFreeGemsBesideMirroredStats() {
        BottomControlPanel panel = new BottomControlPanel();
        Button freeGems = find(panel, "button-free-gems");
        click(freeGems);
        assertSame(MapMessages.Type.FREE_GEMS, MapMessages.getMessage().type);
        // Children 0, 1 and 6 are taken as the crowns panel, the crowns icon and the gold panel.
        Actor crowns = panel.getChildren().get(0), crownsIcon = panel.getChildren().get(1), gold = panel.getChildren().get(6);
        assertTrue(crownsIcon.getX() > freeGems.getX() + freeGems.getWidth());
        // Mirroring on a 1280-wide screen: if crowns sits at x = 100 with width 200, gold must
        // start at 1280 - 100 - 200 = 980.
        assertEquals(1280 - crowns.getX() - crowns.getWidth(), gold.getX(), 0);
    }

    /** A new player has mission "0" open and the other twelve locked. */
    @Test
    public void onlyOpenMissionsAskForTheirPlayDialog() throws Exception {
        // A new hero is needed so that only mission "0" is open, however the other tests left the
        // progress.
        Harness.freshHero();
        Group content = (Group) new CampaignMap(null, null).getScrollPane().getWidget();
        Array<String> asked = new Array<String>();
        int locked = 0;
        for (Actor marker : content.getChildren()) {
            // Markers that can't be touched are counted as locked, but they are still clicked so
            // the test can show they post nothing.
            if (marker.getTouchable() == Touchable.disabled) locked++;
            click(marker);
            // All messages from each click are drained, and each must be PLAY_DIALOG with the
            // mission id.
            while (MapMessages.hasMessages()) {
                MapMessages.Message m = MapMessages.getMessage();
                assertSame(MapMessages.Type.PLAY_DIALOG, m.type);
                asked.add((String) m.object1);
            }
        }
        assertEquals("[0]", asked.toString());
        assertEquals(12, locked);
    }

    @Test
    public void upgradeSpendsGemsOrAsksForMoreAndResetGivesThemBack() {
        SkillsSection section = Hero.i().skills.getSection(0);
        Skill skill = section.skills[0];
        // Resetting the whole section refunds any earlier purchase and puts the skill at index 0,
        // so its price is the first-level price.
        for (Skill s : section.skills) s.reset();
        final int[] refreshed = {0};
        SectionPanel panel = new SectionPanel(section, new Upgradeable() {
            @Override
            public void upgrade() {
                refreshed[0]++;
            }
        });
        int before = Hero.i().getFreeExperience();
        // Adds price - 1 - before, which leaves free experience exactly one short of the price.
        // For example, with before 1000 and a price of 300, it adds -701 to leave 299.
        Hero.i().addExperience(skill.getPrice() - 1 - before);
        click(find(panel, "button-upgrade"));
        // Too little experience posts INSUFFICIENT_CRYSTALS and leaves the skill unbought.
        assertSame(MapMessages.Type.INSUFFICIENT_CRYSTALS, MapMessages.getMessage().type);
        assertEquals(0, skill.getIndex());

        Hero.i().addExperience(1);
        click(find(panel, "button-upgrade"));
        assertEquals(1, skill.getIndex());
        assertEquals(0, Hero.i().getFreeExperience());
        // The panel calls the `Upgradeable` callback after a successful upgrade and after a reset,
        // but not after a refused one.
        assertEquals(1, refreshed[0]);
        assertFalse(MapMessages.hasMessages());

        click(find(panel, "button-reset"));
        assertEquals(0, skill.getIndex());
        assertEquals(2, refreshed[0]);
        // The reset refunds the full price, taking free experience from 0 back to the price.
        assertEquals(skill.getPrice(), Hero.i().getFreeExperience());
        // Restores the earlier balance and saves it, so the shared hero is not left changed for
        // other tests.
        Hero.i().addExperience(before - skill.getPrice());
        Hero.i().save();
    }
}

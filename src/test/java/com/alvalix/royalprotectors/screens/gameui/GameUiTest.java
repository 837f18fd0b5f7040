/*
 * Clicks battle UI widgets and checks what they post to GameMessages and how they change the
 * world. It covers the pop-up buttons for new enemies and units, and the next-wave button with its
 * early-start gold bonus. The game is built once for the class, and before each test a new battle
 * starts on mission "0", skills are applied and the message queue is emptied.
 */
package com.alvalix.royalprotectors.screens.gameui;

import static com.alvalix.royalprotectors.Harness.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.alvalix.royalprotectors.Campaign;
import com.alvalix.royalprotectors.Harness;
import com.alvalix.royalprotectors.game.enemies.EnemyId;
import com.alvalix.royalprotectors.game.hero.Hero;
import com.alvalix.royalprotectors.game.units.UnitId;
import com.alvalix.royalprotectors.game.world.World;
import com.alvalix.royalprotectors.screens.GameMessages;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class GameUiTest {

    @BeforeClass
    public static void setUp() {
        Harness.game();
    }

    @Before
    public void battle() {
        // A new battle for each test resets the gold and the wave, because the next-wave test
        // changes both.
        Harness.battle("0", new Harness.Listener());
        Hero.i().skills.apply();
        GameMessages.clear();
    }

    @Test
    public void newButtonOpensItsDialogAndGoesAway() {
        NewButtonsGroup group = new NewButtonsGroup();
        group.addEnemy(EnemyId.values()[0]);
        group.addUnit(UnitId.Mage);
        Actor enemyButton = group.getChildren().get(0);
        Actor unitButton = group.getChildren().get(1);
        click(enemyButton);
        GameMessages.Message m = GameMessages.getMessage();
        assertEquals(GameMessages.Type.ENEMY_DIALOG, m.type);
        assertSame(EnemyId.values()[0], m.object1);
        // The clicked enemy button is removed at once, which leaves only the unit button.
        assertEquals(1, group.getChildren().size);
        // The remaining button is placed below the group, one button height under zero.
        assertEquals(-unitButton.getHeight(), unitButton.getY(), 0.01f);
        click(unitButton);
        assertSame(UnitId.Mage, GameMessages.getMessage().object1);
    }

    /** The bonus shows only between waves after the first, and the button pays exactly it. */
    @Test
    public void nextWaveButtonPaysEarlyGoldOnlyBetweenWaves() {
        ControlMenu menu = new ControlMenu(null);
        Button nextWave = Harness.find(menu, "button-start");
        // The bonus label is taken to be the menu's last child.
        Label bonus = (Label) menu.getChildren().peek();
        menu.act(0);
        // Before the first wave is set, the label is empty and no bonus is shown.
        assertEquals("", bonus.getText().toString());
        Campaign.i().setCurrentWave(0);
        menu.act(0);
        // The expected bonus is read from the world's table at the between-waves pause, so the
        // test follows that table instead of a fixed number.
        int early = World.GOLD_BY_PAUSE[World.PAUSE_BETWEEN_WAVES], gold = World.i().getGold();
        assertEquals("+" + early, bonus.getText().toString());
        click(nextWave);
        assertEquals(gold + early, World.i().getGold());
        menu.act(0);
        // Once the wave has started early, the button is disabled and the bonus is hidden, and the
        // second click below pays nothing more.
        assertTrue(nextWave.isDisabled());
        assertEquals("", bonus.getText().toString());
        click(nextWave);
        assertEquals(gold + early, World.i().getGold());
    }
}

package com.alvalix.royalprotectors.screens.gameui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.alvalix.royalprotectors.Campaign;
import com.alvalix.royalprotectors.Harness;
import com.alvalix.royalprotectors.TDGame;
import com.alvalix.royalprotectors.assets.Assets;
import com.alvalix.royalprotectors.game.enemies.EnemyId;
import com.alvalix.royalprotectors.game.hero.Hero;
import com.alvalix.royalprotectors.game.units.UnitId;
import com.alvalix.royalprotectors.game.world.World;
import com.alvalix.royalprotectors.screens.GameMessages;
import com.alvalix.royalprotectors.screens.dialogs.PauseDialog;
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
        World.load("0", true);
        Hero.i().skills.apply();
        GameMessages.clear();
    }

    private static void click(Actor button) {
        ((ClickListener) button.getListeners().peek()).clicked(null, 0, 0);
    }

    private static Button find(Group group, String style) {
        for (Actor a : group.getChildren()) {
            if (a instanceof Button && ((Button) a).getStyle() == Assets.getSkin().get(style, Button.ButtonStyle.class))
                return (Button) a;
            if (a instanceof Group && find((Group) a, style) != null)
                return find((Group) a, style);
        }
        return null;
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
        assertEquals(1, group.getChildren().size);
        assertEquals(-unitButton.getHeight(), unitButton.getY(), 0.01f);
        click(unitButton);
        assertSame(UnitId.Mage, GameMessages.getMessage().object1);
    }

    @Test
    public void buildIconsGreyOutWhenGoldIsShort() {
        BuildMenu menu = new BuildMenu(null, new CancelBox());
        menu.setArcherPrice(50);
        menu.setMagePrice(80);
        menu.goldChanged(60);
        assertEquals(Color.WHITE, menu.getChildren().get(0).getColor());
        assertEquals(Color.GRAY, menu.getChildren().get(1).getColor());
        menu.setArcherPrice(65);
        assertEquals(Color.GRAY, menu.getChildren().get(0).getColor());
    }

    @Test
    public void nextWaveButtonPaysEarlyGoldOnlyBetweenWaves() {
        ControlMenu menu = new ControlMenu(null);
        Button nextWave = find(menu, "button-start");
        Label bonus = (Label) menu.getChildren().peek();
        menu.act(0);
        assertFalse(nextWave.isDisabled());
        assertEquals("", bonus.getText().toString());
        Campaign.i().setCurrentWave(0);
        menu.act(0);
        assertEquals("+" + World.GOLD_BY_PAUSE[World.PAUSE_BETWEEN_WAVES], bonus.getText().toString());
        Campaign.i().setCurrentWave(-1);
        click(nextWave);
        menu.act(0);
        assertTrue(World.i().getPauseBetweenWaves() < 0);
        assertTrue(nextWave.isDisabled());
        assertEquals("", bonus.getText().toString());
    }

    @Test
    public void resumeClosesThePauseDialog() {
        PauseDialog dialog = new PauseDialog(TDGame.getInstance());
        click(find(dialog, "button-resume"));
        assertEquals(GameMessages.Type.CLOSE_DIALOG, GameMessages.getMessage().type);
        assertFalse(GameMessages.hasMessages());
    }
}

package com.alvalix.royalprotectors.screens.dialogs.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import com.alvalix.royalprotectors.screens.ui.CampaignMap;
import com.alvalix.royalprotectors.screens.ui.Upgradeable;
import com.alvalix.royalprotectors.screens.ui.actions.CloseDialogAction;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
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

    /** Clickable actors (with a ClickListener) in tree order; a Button's own listener runs first. */
    static Array<Actor> clickables(Actor a, Array<Actor> out) {
        for (EventListener l : a.getListeners()) if (l instanceof ClickListener && !out.contains(a, true)) out.add(a);
        if (a instanceof Group) for (Actor c : ((Group) a).getChildren()) clickables(c, out);
        return out;
    }

    static void click(Actor a) {
        for (EventListener l : a.getListeners()) if (l instanceof ClickListener) ((ClickListener) l).clicked(null, 0, 0);
    }

    static Button styled(Actor root, String style) {
        for (Actor a : clickables(root, new Array<Actor>())) {
            if (a instanceof Button && ((Button) a).getStyle() == com.alvalix.royalprotectors.assets.Assets.getSkin().get(style, Button.ButtonStyle.class)) return (Button) a;
        }
        return null;
    }

    @Test
    public void mapDialogClosesThroughCloseAndTheScreensCloseAction() {
        Group stage = new Group();
        ExitDialog dialog = new ExitDialog();
        stage.addActor(dialog);
        click(styled(dialog, "button-close"));
        assertSame(MapMessages.Type.CLOSE, MapMessages.getMessage().type);
        assertFalse(GameMessages.hasMessages());

        dialog.addAction(Actions.sequence(Actions.moveTo(1280, 0, 0.15f), Actions.action(CloseDialogAction.class).setDialog(dialog)));
        for (int i = 0; i < 5; i++) dialog.act(0.05f);
        assertNull(dialog.getParent());
    }

    @Test
    public void battleDialogClosesThroughCloseDialog() {
        click(styled(new SimpleDialog(null, "t", true), "button-close"));
        assertSame(GameMessages.Type.CLOSE_DIALOG, GameMessages.getMessage().type);
        assertFalse(MapMessages.hasMessages());
    }

    @Test
    public void buyingClosesTheShopAtOnceThenAsksForThatPack() {
        ShopDialog shop = new ShopDialog(null);
        Array<Actor> buys = new Array<Actor>();
        for (Actor a : clickables(shop, new Array<Actor>())) if (a instanceof Button && !(a == styled(shop, "button-close"))) buys.add(a);
        assertEquals(4, buys.size);
        click(buys.get(2));
        MapMessages.Message m = MapMessages.getMessage();
        assertSame(MapMessages.Type.FAST_CLOSE, m.type);
        assertSame(shop, m.object1);
        m = MapMessages.getMessage();
        assertSame(MapMessages.Type.PURCHASE, m.type);
        assertEquals(2, m.object1);
    }

    @Test
    public void onlyOpenMissionsAskForTheirPlayDialog() {
        CampaignMap map = new CampaignMap(null, null);
        Group content = (Group) map.getScrollPane().getWidget();
        int open = 0;
        for (Actor marker : content.getChildren()) {
            if (marker.getListeners().size == 0) continue;
            open++;
            click(marker);
            assertSame(MapMessages.Type.PLAY_DIALOG, MapMessages.getMessage().type);
        }
        assertTrue(open >= 1 && open < content.getChildren().size - 1);
        assertEquals(Touchable.disabled, content.getChildren().peek().getTouchable());
    }

    @Test
    public void upgradeSpendsGemsOrAsksForMoreAndResetGivesThemBack() {
        SkillsSection section = Hero.i().skills.getSection(0);
        Skill skill = section.skills[0];
        for (Skill s : section.skills) s.reset();
        final int[] refreshed = {0};
        SectionPanel panel = new SectionPanel(section, new Upgradeable() {
            @Override
            public void upgrade() {
                refreshed[0]++;
            }
        });
        int before = Hero.i().getFreeExperience();
        Hero.i().addExperience(skill.getPrice() - 1 - before);
        click(styled(panel, "button-upgrade"));
        assertSame(MapMessages.Type.INSUFFICIENT_CRYSTALS, MapMessages.getMessage().type);
        assertEquals(0, skill.getIndex());

        Hero.i().addExperience(1);
        click(styled(panel, "button-upgrade"));
        assertEquals(1, skill.getIndex());
        assertEquals(0, Hero.i().getFreeExperience());
        assertEquals(1, refreshed[0]);
        assertFalse(MapMessages.hasMessages());

        click(styled(panel, "button-reset"));
        assertEquals(0, skill.getIndex());
        assertEquals(2, refreshed[0]);
        assertEquals(skill.getPrice(), Hero.i().getFreeExperience());
        Hero.i().addExperience(before - skill.getPrice());
        Hero.i().save();
    }
}

package com.alvalix.royalprotectors.assets;

import com.alvalix.royalprotectors.Harness;
import com.alvalix.royalprotectors.game.units.UnitData;
import com.alvalix.royalprotectors.game.units.UnitId;
import com.alvalix.royalprotectors.misc.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.XmlReader;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class AssetsTest {

    @BeforeClass
    public static void setUp() {
        Harness.assets();
    }

    @Test
    public void loadBuildsSkinRegionsAndAnimations() {
        assertNotNull(Regions.drone);
        assertNotNull(Regions.ramka);
        assertNotNull(Regions.background);
        assertNotNull(Assets.getSkin().getFont("medium"));
        assertNotNull(new Button(Assets.getSkin(), "button-map").getStyle().disabled);
        assertEquals(1280, Assets.getCampaignMap().getRegionWidth());
        assertNotNull(Assets.getTexture("play-dialog"));
        Animation attack = UnitData.getData(UnitId.Archer).attackAnimation;
        assertSame(attack.getKeyFrame(attack.animationDuration), attack.getLastFrame());
    }

    @Test
    public void loopingWrapsAndOneShotHoldsLastFrame() {
        XmlReader.Element el = new XmlReader().parse("<move region=\"goblin\" frames=\"2\" duration=\"200\" key-frame=\"2\"/>");
        Animation loop = Animations.register(el, true);
        Animation once = Animations.register(el, false);
        assertEquals(0.4f, once.animationDuration, 1e-6);
        Animations.load();
        TextureAtlas atlas = Assets.getManager().get("data/game.packfile", TextureAtlas.class);
        assertEquals(atlas.findRegion("goblin", 0), loop.getKeyFrame(0.45f));
        assertEquals(atlas.findRegion("goblin", 1), once.getKeyFrame(0.45f));
        assertTrue(once.isFinished(0.4f));
        assertFalse(loop.isFinished(10f));
    }
}

/*
 * Loads every asset through Harness's header-only textures and checks what Assets.load() built.
 * The checks cover the regions, the skin's font and button style, the campaign map's width and a
 * named texture. They also check that the archer's attack animation returns its last frame at
 * exactly its full duration.
 */
package com.alvalix.royalprotectors.assets;

import com.alvalix.royalprotectors.Harness;
import com.alvalix.royalprotectors.game.units.UnitData;
import com.alvalix.royalprotectors.game.units.UnitId;
import com.alvalix.royalprotectors.misc.Animation;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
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
}

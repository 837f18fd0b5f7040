/*
 * Builds a right-anchored row of SpellIcon actors, one for each enabled SpellId in declaration
 * order. Each icon gets a GameRenderer drag listener for the world's Spell at that id's index.
 * Every frame, an icon polls its Spell in act to play a sound when the spell becomes ready, and in
 * draw to shade the part not yet reloaded.
 */
package com.alvalix.royalprotectors.screens.gameui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.alvalix.royalprotectors.TDGame;
import com.alvalix.royalprotectors.assets.Assets;
import com.alvalix.royalprotectors.assets.Profile;
import com.alvalix.royalprotectors.assets.Sounds;
import com.alvalix.royalprotectors.game.spells.Spell;
import com.alvalix.royalprotectors.game.spells.SpellData;
import com.alvalix.royalprotectors.game.spells.SpellId;
import com.alvalix.royalprotectors.game.world.World;

/**
 * Bottom-right menu with one icon per enabled spell; a ready spell is dragged onto the map to be
 * cast. The reload shows as a dark shade shrinking from the top.
 */
public class SpellsMenu extends Group {

    public SpellsMenu(GameRenderer gameRenderer, CancelBox cancelBox) {
        // x is the left edge of the next icon; after the loop it includes one trailing gap, which
        // is subtracted, and max(0, ...) keeps the width at 0 when no spell is enabled.
        float x = 0;
        for (SpellId id : SpellId.values()) {
            if (!SpellData.getData(id).isEnabled)
                continue;
            SpellIcon icon = new SpellIcon(id);
            icon.setBounds(x, 0, BuildMenu.ICON, BuildMenu.ICON);
            // The renderer's listener refuses the touch while this spell is not ready, so only
            // ready spells can be dragged.
            icon.addListener(gameRenderer.createDragListener(World.i().spells[id.index], cancelBox));
            addActor(icon);
            x += BuildMenu.ICON + BuildMenu.GAP;
        }
        setSize(Math.max(0, x - BuildMenu.GAP), BuildMenu.ICON);
        setPosition(TDGame.SCREEN_RESOLUTION_X - getWidth() - Profile.Game.$intervalFromBorder, Profile.Game.$intervalFromBorder);
    }

    private static class SpellIcon extends Actor {
        private final SpellId id;
        private final TextureRegion icon, shade;
        /**
         * Starts true, so a spell that is not ready turns this false on the first act without a
         * sound.
         */
        private boolean ready = true;

        SpellIcon(SpellId id) {
            this.id = id;
            icon = Assets.getRegion(SpellData.getData(id).iconRegionName);
            shade = Assets.getRegion("spell-reload");
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            boolean nowReady = spell().isReady();
            // The sound plays only on the change from not ready to ready, not on every frame while
            // ready.
            if (nowReady && !ready)
                Sounds.play(Sounds.SPELL_READY);
            ready = nowReady;
        }

        private Spell spell() {
            return World.i().spells[id.index];
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            batch.setColor(1, 1, 1, parentAlpha);
            batch.draw(icon, getX(), getY(), getWidth(), getHeight());
            if (!ready) {
                // Progress is clamped to 0..1 and h is the share not yet reloaded: at 0.25 on a
                // 100-pixel icon, h = 75 and the shade covers y + 25 to y + 100, shrinking toward
                // the top as the reload advances.
                float h = getHeight() * (1 - Math.min(1, Math.max(0, spell().getReloadProgress())));
                batch.draw(shade, getX(), getY() + getHeight() - h, getWidth(), h);
            }
            batch.setColor(Color.WHITE);
        }
    }
}

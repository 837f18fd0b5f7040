/*
 * Draws a loading bar as one of 17 prebuilt frames, p-0 to p-16, with a centred percentage text
 * held in a BitmapFontCache. setProgress turns a 0 to 1 fraction into a whole percent and rebuilds
 * the text only when that percent changes; draw picks the frame from the same stored percent.
 */
package com.alvalix.royalprotectors.screens.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alvalix.royalprotectors.assets.Colors;
import com.alvalix.royalprotectors.assets.Profile;

public class ProgressBar extends Actor {

    /**
     * Starting at -1 makes the first setProgress call differ and rebuild the text; until then draw
     * picks frame 0.
     */
    private int progress = -1;
    private com.badlogic.gdx.utils.StringBuilder sb = new com.badlogic.gdx.utils.StringBuilder();
    private BitmapFontCache cache;
    private TextureRegion[] regions;

    public ProgressBar(TextureAtlas atlas, BitmapFont font, float x, float y) {
        cache = new BitmapFontCache(font);
        regions = new TextureRegion[17];
        for (int i = 0; i <= 16; i++) {
            sb.setLength(0);
            sb.append("p-").append(i);
            regions[i] = atlas.findRegion(sb.toString());
        }
        // The bar's size is taken from frame 1 and used for every frame.
        setBounds(x, y, regions[1].getRegionWidth(), regions[1].getRegionHeight());
        // Shows 0% until the first setProgress call.
        cache.setWrappedText("0%", getX(), getY(), getWidth(), BitmapFont.HAlignment.CENTER);
        cache.setColor(Colors.SPLASH_SCREEN);
    }

    public void setProgress(float progress) {
        // For example, 0.496 and 0.504 both round to 50, so the cache is left untouched between
        // them.
        int newProgress = Math.round(100 * progress);
        if (newProgress != this.progress) {
            this.progress = newProgress;
            sb.setLength(0);
            sb.append(newProgress).append("%");
            cache.setWrappedText(sb, getX(), getY() + Profile.Common.$progressTextOffset, getWidth(), BitmapFont.HAlignment.CENTER);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // 16 steps of 6.25% each
        int index = Math.round(progress / 6.25f);
        // At 50% this gives round(8.0), frame 8; at 100% it gives frame 16.
        batch.draw(regions[index], getX(), getY());
        cache.draw(batch);
    }

}

/*
 * Draws a static image anchored at an integer map cell, sized from its pixel dimensions at 64
 * pixels per world unit.
 */
package com.alvalix.royalprotectors.game.world;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.alvalix.royalprotectors.assets.Assets;
import com.alvalix.royalprotectors.game.misc.IntPoint;

public class Den {
    private final IntPoint position;
    private final TextureRegion image;
    private final float width;
    private final float height;

    public Den(int x, int y, String imageName) {
        this.position = new IntPoint();
        this.position.set(x, y);
        image = Assets.getGameRegion(imageName);
        // Region pixel size divided by 64 gives the drawn size in world units.
        width = image.getRegionWidth() / 64.0f;
        height = image.getRegionHeight() / 64.0f;
    }

    public void draw(Batch batcher) {
        batcher.draw(image, position.x, position.y, width, height);
    }
}

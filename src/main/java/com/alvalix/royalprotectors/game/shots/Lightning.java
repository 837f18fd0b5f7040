package com.alvalix.royalprotectors.game.shots;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.alvalix.royalprotectors.game.enemies.Enemy;
import com.alvalix.royalprotectors.game.misc.Point;

/**
 * An instant bolt: it hits on its first update and is drawn stretched from its source to the hit
 * point until its animation ends.
 */
public class Lightning extends Shot {
    private float sourceX, sourceY;
    private boolean struck;

    @Override
    public void set(float x, float y, Enemy target) {
        super.set(x, y, target);
        sourceX = x;
        sourceY = y;
        struck = false;
    }

    @Override
    public boolean update(float deltaTime) {
        if (!struck) {
            struck = true;
            x = targetX;
            y = targetY;
            hit();
        }
        stateTime += deltaTime;
        return !data.animation.isFinished(stateTime);
    }

    @Override
    public void draw(Batch batch) {
        TextureRegion r = data.animation.getKeyFrame(stateTime);
        float h = r.getRegionHeight() / 64f;
        batch.draw(r, sourceX, sourceY - h / 2, 0, h / 2, Point.distance(sourceX, sourceY, x, y), h, 1, 1, angle);
    }
}

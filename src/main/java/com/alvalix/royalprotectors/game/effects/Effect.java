package com.alvalix.royalprotectors.game.effects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.alvalix.royalprotectors.game.enemies.EnemyData;
import com.alvalix.royalprotectors.game.world.World;

/**
 * A pooled animation at a point that ends with its animation. An effect whose data names an enemy
 * (spawn effects, spider eggs) adds that enemy when it ends and blocks building on its tile.
 */
public class Effect {
    public enum UpdateResult {
        NONE, REMOVE, REPLACE;
        /**
         * Set, fully initialised, by an effect before it returns REPLACE.
         */
        public static Effect newEffect;
    }

    public final EffectData data;
    public float x, y, stateTime;

    Effect(EffectData data) {
        this.data = data;
    }

    public Effect init(float x, float y) {
        this.x = x;
        this.y = y;
        stateTime = 0;
        return this;
    }

    public UpdateResult update(float dt) {
        stateTime += dt;
        if (!data.animation.isFinished(stateTime))
            return UpdateResult.NONE;
        if (data.enemyId != null)
            World.i().addEnemy(EnemyData.createEnemy(data.enemyId, x, y));
        return UpdateResult.REMOVE;
    }

    public void finished() {
    }

    public boolean isHere(int x, int y) {
        return data.enemyId != null && (int) this.x == x && (int) this.y == y;
    }

    public void draw(Batch batch) {
        data.animation.draw(batch, stateTime, x, y, 0);
    }
}

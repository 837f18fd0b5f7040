/*
 * Casting starts a FLIGHT-second countdown while the meteor is drawn falling toward the target.
 * Spell.update lowers time, and the impact runs in act once time reaches zero.
 */
package com.alvalix.royalprotectors.game.spells;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.alvalix.royalprotectors.assets.Assets;
import com.alvalix.royalprotectors.assets.Sounds;
import com.alvalix.royalprotectors.game.enemies.Enemy;
import com.alvalix.royalprotectors.game.misc.Funnel;
import com.alvalix.royalprotectors.game.world.World;

/**
 * The meteor falls for FLIGHT seconds, then deals value damage to every enemy in the splash and
 * leaves a crater.
 */
public class MeteorSpell extends Spell {
    private static final float FLIGHT = .6f;
    private final Array<Enemy> hit = new Array<Enemy>();

    public MeteorSpell() {
        super(SpellId.Meteor);
    }

    @Override
    protected void start() {
        time = FLIGHT;
        Sounds.play(Sounds.METEOR1);
    }

    @Override
    protected void act(float dt) {
        // Spell.update lowers time before calling act, so the impact runs once, on the frame that
        // brings time to zero or below; later frames skip act.
        if (time > 0)
            return;
        Sounds.play(Sounds.METEOR2);
        for (Enemy e : enemiesInSplash(hit))
            e.hit(data().value);
        World.i().addEffect(x, y, data().effectId);
        World.i().addFunnel(Funnel.Type.BIG, x, y);
    }

    @Override
    public void draw(Batch batch) {
        if (time <= 0)
            return;
        TextureRegion r = Assets.getGameRegion("meteor");
        // k goes from 1 to 0 during the fall; the offset (3k, 4k) starts 5 tiles away and reaches
        // the target. At time 0.3, k is 0.5 and the offset is (1.5, 2).
        float k = time / FLIGHT, w = r.getRegionWidth() / 64f, h = r.getRegionHeight() / 64f;
        batch.draw(r, x + 3 * k - w / 2, y + 4 * k - h / 2, w, h);
    }
}

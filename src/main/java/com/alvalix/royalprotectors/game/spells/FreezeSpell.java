/*
 * Freezes all live enemies in the splash once, when the spell is cast, and shows an effect. It
 * leaves time at zero, so no per-frame act runs afterwards.
 */
package com.alvalix.royalprotectors.game.spells;

import com.badlogic.gdx.utils.Array;
import com.alvalix.royalprotectors.assets.Sounds;
import com.alvalix.royalprotectors.game.enemies.Enemy;
import com.alvalix.royalprotectors.game.world.World;

/**
 * Freezes every enemy in the splash for value milliseconds.
 */
public class FreezeSpell extends Spell {
    private final Array<Enemy> hit = new Array<Enemy>();

    public FreezeSpell() {
        super(SpellId.Freeze);
    }

    @Override
    protected void start() {
        Sounds.play(Sounds.FREEZE);
        for (Enemy e : enemiesInSplash(hit))
            e.freeze(data().value / 1000f);
        World.i().addEffect(x, y, data().effectId);
    }
}

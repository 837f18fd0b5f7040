package com.alvalix.royalprotectors.game.units;

import com.alvalix.royalprotectors.game.enemies.Enemy;
import com.alvalix.royalprotectors.game.world.World;

/**
 * Slows its targets, so it prefers enemies that are not slowed yet.
 */
public class IceMage extends SimpleUnit {
    public IceMage() {
        super(UnitId.IceMage);
    }

    @Override
    protected Enemy findEnemy() {
        return World.i().getNotSlowedEnemy(center.x, center.y, range / 100f, unitData.hitEphemeral);
    }
}

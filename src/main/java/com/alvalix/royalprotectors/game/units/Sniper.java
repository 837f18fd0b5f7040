/*
 * Picks targets with the world's target marker in mind. While the marker is visible, the unit
 * takes the enemy in range that is nearest the marker. Otherwise it targets like any other
 * SimpleUnit.
 */
package com.alvalix.royalprotectors.game.units;

import com.alvalix.royalprotectors.game.effects.Target;
import com.alvalix.royalprotectors.game.enemies.Enemy;
import com.alvalix.royalprotectors.game.misc.Point;
import com.alvalix.royalprotectors.game.world.World;

/**
 * While the player's target is shown, shoots the enemy in range nearest to it.
 */
public class Sniper extends SimpleUnit {
    public Sniper() {
        super(UnitId.Sniper);
    }

    @Override
    protected Enemy findEnemy() {
        World w = World.i();
        Target t = w.target;
        if (!t.isVisible())
            return super.findEnemy();
        Enemy result = null;
        float min = Float.MAX_VALUE;
        for (int i = 0; i < w.enemies.size; i++) {
            Enemy e = w.enemies.get(i);
            // Ephemeral enemies count only when the unit's data allows hitting them.
            if ((unitData.hitEphemeral || !e.isEphemeral()) && e.inRange(center.x, center.y, range / 100f)) {
                float d = Point.distance(e.position.x, e.position.y, t.x, t.y);
                if (d < min) {
                    min = d;
                    result = e;
                }
            }
        }
        // Returns null when no enemy qualifies, which leaves the unit waiting.
        return result;
    }
}

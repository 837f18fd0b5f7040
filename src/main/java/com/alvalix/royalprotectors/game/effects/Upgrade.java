package com.alvalix.royalprotectors.game.effects;

import com.alvalix.royalprotectors.game.units.Unit;
import com.alvalix.royalprotectors.game.world.World;

/**
 * Swaps the old unit for the new one when the animation ends, unless the old unit was sold or
 * killed meanwhile.
 */
public class Upgrade extends Effect {
    private Unit oldUnit, newUnit;

    Upgrade(EffectData data) {
        super(data);
    }

    public void setData(Unit oldUnit, Unit newUnit) {
        this.oldUnit = oldUnit;
        this.newUnit = newUnit;
    }

    @Override
    public void finished() {
        World w = World.i();
        int i = w.units.indexOf(oldUnit, true);
        if (i >= 0) {
            w.units.set(i, newUnit);
            // Enemies attacking the old unit see it dead and turn to the new one.
            oldUnit.setLifes(0);
            if (w.getListener() != null)
                w.getListener().unitUpgraded(newUnit);
        }
        oldUnit = newUnit = null;
    }
}

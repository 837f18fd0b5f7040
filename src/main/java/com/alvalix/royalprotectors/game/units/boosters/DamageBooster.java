/*
 * Raises damage by a fixed percentage, both in the descriptive text built from UnitData and in the
 * values of a single unit.
 */
package com.alvalix.royalprotectors.game.units.boosters;

import com.alvalix.royalprotectors.Strings;
import com.alvalix.royalprotectors.TDGame;
import com.alvalix.royalprotectors.game.units.Unit;
import com.alvalix.royalprotectors.game.units.UnitData;

public class DamageBooster implements BoostCounter {

    private final float percent;

    public DamageBooster(int percent) {
        // Stored as a multiplier: 20 becomes 1.2.
        this.percent = 1f + percent / 100f;
    }

    @Override
    public String countBoost(UnitData data) {
        // With multiplier 1.2, damage 10 - 14 becomes 12 - 17, since 16.8 rounds up.
        int min = Math.round(data.minDamage * percent);
        int max = Math.round(data.maxDamage * percent);

        // The StringBuilder is shared through TDGame, so it is cleared before each use and copied
        // out with toString.
        TDGame.sb.setLength(0);
        TDGame.sb.append(Strings.get("BOOSTER_DAMAGE")).append(" ").append(min).append(" - ").append(max);
        return TDGame.sb.toString();
    }

    @Override
    public void boostUnit(Unit unit) {
        unit.minDamage = Math.round(unit.minDamage * percent);
        unit.maxDamage = Math.round(unit.maxDamage * percent);
    }
}

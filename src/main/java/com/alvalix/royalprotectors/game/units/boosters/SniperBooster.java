/*
 * Turns spec2 into a headshot percentage of 5 plus 1.1 times spec2, shows it as text, and stores
 * it in a unit's spec2 with the HEADSHOT icon.
 */
package com.alvalix.royalprotectors.game.units.boosters;

import com.alvalix.royalprotectors.Strings;
import com.alvalix.royalprotectors.TDGame;
import com.alvalix.royalprotectors.game.units.Property;
import com.alvalix.royalprotectors.game.units.Unit;
import com.alvalix.royalprotectors.game.units.UnitData;

public class SniperBooster implements BoostCounter {

    private int headshot(int spec2) {
        // A spec2 of 10 gives 5 + 11 = 16; a spec2 of 0 still gives 5.
        return Math.round(5 + 1.1f * spec2);
    }

    @Override
    public String countBoost(UnitData data) {
        int headshot = headshot(data.spec2);

        TDGame.sb.setLength(0);
        TDGame.sb.append(Strings.get("BOOSTER_HEADSHOT")).append(" ").append(headshot).append("%");
        return TDGame.sb.toString();
    }

    @Override
    public void boostUnit(Unit unit) {
        // The derived chance replaces spec2, so applying it twice adds the bonus twice.
        unit.spec2 = headshot(unit.spec2);
        unit.icon2 = Property.HEADSHOT;
    }
}

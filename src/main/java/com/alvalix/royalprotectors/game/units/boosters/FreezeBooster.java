/*
 * Derives a freeze percentage from damage and both special stats using three coefficients, shows
 * it as text, and writes it into a unit's second special stat with the FREEZE icon.
 */
package com.alvalix.royalprotectors.game.units.boosters;

import com.alvalix.royalprotectors.Strings;
import com.alvalix.royalprotectors.TDGame;
import com.alvalix.royalprotectors.game.units.Property;
import com.alvalix.royalprotectors.game.units.Unit;
import com.alvalix.royalprotectors.game.units.UnitData;

public class FreezeBooster implements BoostCounter {

    private final float damageC;
    private final float slowC;
    private final float freezeC;

    public FreezeBooster(float damageC, float slowC, float freezeC) {
        this.damageC = damageC;
        this.slowC = slowC;
        this.freezeC = freezeC;
    }

    private int freeze(int minDamage, int maxDamage, int spec1, int spec2) {
        // With 0.03, 0.09, 0 and damage 10 - 20, spec1 30, spec2 5: 0.9 + 2.7 + 0 = 3.6, rounded
        // to 4.
        return Math.round(damageC * (minDamage + maxDamage) + slowC * spec1 + freezeC * spec2);
    }

    @Override
    public String countBoost(UnitData data) {
        int freeze = freeze(data.minDamage, data.maxDamage, data.spec1, data.spec2);

        TDGame.sb.setLength(0);
        TDGame.sb.append(Strings.get("BOOSTER_FREEZE")).append(" ").append(freeze).append("%");
        return TDGame.sb.toString();
    }

    @Override
    public void boostUnit(Unit unit) {
        // The result replaces spec2 and is built from the unit's current spec2, so applying the
        // boost again compounds it.
        unit.spec2 = freeze(unit.minDamage, unit.maxDamage, unit.spec1, unit.spec2);
        unit.icon2 = Property.FREEZE;
    }
}

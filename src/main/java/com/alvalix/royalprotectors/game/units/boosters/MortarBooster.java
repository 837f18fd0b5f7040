/*
 * Derives a shock percentage from total damage and spec2, shows it as text, and writes it into a
 * unit's spec2 with the SHOCK icon.
 */
package com.alvalix.royalprotectors.game.units.boosters;

import com.alvalix.royalprotectors.Strings;
import com.alvalix.royalprotectors.TDGame;
import com.alvalix.royalprotectors.game.units.Property;
import com.alvalix.royalprotectors.game.units.Unit;
import com.alvalix.royalprotectors.game.units.UnitData;

public class MortarBooster implements BoostCounter {

    private int shock(int minDamage, int maxDamage, int spec2) {
        // Damage 20 - 30 with spec2 10 gives 0.5 + 11 = 11.5, which rounds to 12.
        return Math.round(0.01f * (minDamage + maxDamage) + 1.1f * spec2);
    }

    @Override
    public String countBoost(UnitData data) {
        int shock = shock(data.minDamage, data.maxDamage, data.spec2);

        TDGame.sb.setLength(0);
        TDGame.sb.append(Strings.get("BOOSTER_SHOCK")).append(" ").append(shock).append("%");
        return TDGame.sb.toString();
    }

    @Override
    public void boostUnit(Unit unit) {
        // The result overwrites spec2, which is also an input, so repeated calls keep raising it.
        unit.spec2 = shock(unit.minDamage, unit.maxDamage, unit.spec2);
        unit.icon2 = Property.SHOCK;
    }
}

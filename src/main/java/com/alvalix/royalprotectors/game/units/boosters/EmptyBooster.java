/*
 * Booster for units with no bonus: it returns the localized "no boost" text and leaves units
 * unchanged.
 */
package com.alvalix.royalprotectors.game.units.boosters;

import com.alvalix.royalprotectors.Strings;
import com.alvalix.royalprotectors.game.units.Unit;
import com.alvalix.royalprotectors.game.units.UnitData;

public class EmptyBooster implements BoostCounter {
    @Override
    public String countBoost(UnitData data) {
        return Strings.get("BOOSTER_NO");
    }

    @Override
    public void boostUnit(Unit unit) {
        //nothing
    }
}

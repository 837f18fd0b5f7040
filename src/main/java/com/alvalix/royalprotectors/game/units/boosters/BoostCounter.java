/*
 * Turns a unit type's stats into a bonus: countBoost describes it as text from UnitData, and
 * boostUnit applies it to a single Unit.
 */
package com.alvalix.royalprotectors.game.units.boosters;

import com.alvalix.royalprotectors.game.units.Unit;
import com.alvalix.royalprotectors.game.units.UnitData;

public interface BoostCounter {
    String countBoost(UnitData data);

    void boostUnit(Unit unit);
}

/*
 * Applies one tuning command to a target's data by name: the constructor turns the variable name
 * into a Variable, and apply routes the value to the Archmage in the current World, one of three
 * spells, or any other unit's UnitData.
 */
package com.alvalix.royalprotectors.game.misc;

import com.alvalix.royalprotectors.game.spells.SpellData;
import com.alvalix.royalprotectors.game.spells.SpellId;
import com.alvalix.royalprotectors.game.units.UnitData;
import com.alvalix.royalprotectors.game.units.UnitId;
import com.alvalix.royalprotectors.game.world.World;

public class Command {
    public enum Variable {ARCHMAGE_LIFES, BARRIER_LIFES, RATE, RANGE, MIN_DAMAGE, MAX_DAMAGE, ICON1, ICON2, SPEC1, SPEC2,
        ENABLE, VALUE, RELOAD_TIME, EXPERIENCE}

    public final Variable variable;
    public final String value;

    /**
     * Variable.valueOf throws IllegalArgumentException when the name is not an exact constant
     * name, so bad input fails here rather than in apply.
     */
    public Command(String variable, String value) {
        this.variable = Variable.valueOf(variable);
        this.value = value;
    }

    public void apply(String target) {
        if (target.equals("Archmage")) {
            // When no World exists, Archmage commands are dropped without effect.
            if (World.i() != null) World.i().archmage.applySkill(variable, value);
        } else {
            if (target.equals("Meteor")) SpellData.getData(SpellId.Meteor).applySkill(variable, value);
            else if (target.equals("Acid")) SpellData.getData(SpellId.Acid).applySkill(variable, value);
            else if (target.equals("Freeze")) SpellData.getData(SpellId.Freeze).applySkill(variable, value);
            else UnitData.getData(UnitId.valueOf(target)).applySkill(variable, value);
        }
    }
}

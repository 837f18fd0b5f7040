/*
 * A SimpleUnit built from UnitId.Archer data, using the standard attack cycle unchanged.
 */
package com.alvalix.royalprotectors.game.units;

public class Archer extends SimpleUnit {
    public Archer() {
        super(UnitId.Archer);
    }
}

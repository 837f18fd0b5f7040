/*
 * A SimpleUnit built from UnitId.Mortar data, using the standard attack cycle unchanged.
 */
package com.alvalix.royalprotectors.game.units;

public class Mortar extends SimpleUnit {
    public Mortar() {
        super(UnitId.Mortar);
    }
}

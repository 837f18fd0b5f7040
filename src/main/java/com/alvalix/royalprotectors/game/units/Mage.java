/*
 * A SimpleUnit built from UnitId.Mage data, using the standard attack cycle unchanged.
 */
package com.alvalix.royalprotectors.game.units;

public class Mage extends SimpleUnit {
    public Mage() {
        super(UnitId.Mage);
    }
}

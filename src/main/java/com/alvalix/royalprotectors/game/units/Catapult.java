/*
 * A SimpleUnit built from UnitId.Catapult data, using the standard attack cycle unchanged.
 */
package com.alvalix.royalprotectors.game.units;

public class Catapult extends SimpleUnit {
    public Catapult() {
        super(UnitId.Catapult);
    }
}

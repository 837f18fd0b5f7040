/*
 * A SimpleUnit built from UnitId.FireMage data, using the standard attack cycle unchanged.
 */
package com.alvalix.royalprotectors.game.units;

public class FireMage extends SimpleUnit {
    public FireMage() {
        super(UnitId.FireMage);
    }
}

/*
 * A SimpleUnit built from UnitId.FireballMage data, using the standard attack cycle unchanged.
 */
package com.alvalix.royalprotectors.game.units;

public class FireballMage extends SimpleUnit {
    public FireballMage() {
        super(UnitId.FireballMage);
    }
}

/*
 * A SimpleUnit built from UnitId.Longbowman data, using the standard attack cycle unchanged.
 */
package com.alvalix.royalprotectors.game.units;

public class Longbowman extends SimpleUnit {
    public Longbowman() {
        super(UnitId.Longbowman);
    }
}

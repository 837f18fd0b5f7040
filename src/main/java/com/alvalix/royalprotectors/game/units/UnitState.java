/*
 * The two phases of a unit's attack cycle: waiting and attacking.
 */
package com.alvalix.royalprotectors.game.units;

public enum UnitState {
    WAIT, ATTACK
}

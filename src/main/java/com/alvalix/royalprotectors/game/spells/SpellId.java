/*
 * Names the three spells, each with a fixed index 0, 1 or 2.
 */
package com.alvalix.royalprotectors.game.spells;

public enum SpellId {
    Meteor(0), Freeze(1), Acid(2);

    public final int index;

    SpellId(int index) {
        this.index = index;
    }
}

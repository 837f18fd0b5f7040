package com.alvalix.royalprotectors.game.units;

/**
 * Declaration order is the order of the units window.
 */
public enum UnitId {
    Archmage, Archer, Mage, Longbowman, Catapult, FireMage, IceMage, Sniper, Mortar, FireballMage, FrostMage;

    public final int index = ordinal();
}

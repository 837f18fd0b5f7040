package com.alvalix.royalprotectors.game.units;

/**
 * The meaning of a unit's stat, shown by its icon ("icon-damage" for DAMAGE).
 */
public enum Property {
    DAMAGE, RANGE, RATE, SLOW, SPLASH, HEADSHOT, SHOCK, FREEZE, LIFES;

    public final String iconRegionName = "icon-" + name().toLowerCase();
}

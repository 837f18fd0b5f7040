package com.alvalix.royalprotectors.game.misc;

/**
 * Where a wave node spawns its enemy: the border entries, the den or the graveyard.
 */
public enum Location {MAIN, DEN, GRAVEYARD}

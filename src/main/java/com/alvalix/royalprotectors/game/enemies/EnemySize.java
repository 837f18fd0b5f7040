package com.alvalix.royalprotectors.game.enemies;

/**
 * SMALL enemies walk the single-tile step maps, HUGE ones fill a 2x2 block and walk the H maps.
 */
public enum EnemySize {
    SMALL, HUGE
}

/*
 * Names each shot kind; index is the kind's slot in ShotData's array.
 */
package com.alvalix.royalprotectors.game.shots;

public enum ShotId {
    Arrow, MagicBolt, FireBolt, Fireball, IceBolt, FrostBolt, Stone, Bomb, Bullet, Lightning;

    public final int index = ordinal();
}

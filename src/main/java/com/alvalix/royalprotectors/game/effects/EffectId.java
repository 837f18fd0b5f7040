/*
 * Names are matched to the id attributes of data/effects.xml with valueOf, and ordinals index
 * EffectData's table.
 */
package com.alvalix.royalprotectors.game.effects;

public enum EffectId {
    Barrier, Boost, CreateSkeleton, CreateZombie, CreateGhost, IconBlocking, IconHeadshot, IconHeal, IconNoMoney,
    IconShock, UnitDie, Upgrade, MeteorExplosion, AcidPool, FreezeCloud, SpiderEgg
}

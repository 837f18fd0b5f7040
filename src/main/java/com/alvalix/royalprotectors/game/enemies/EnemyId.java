/*
 * A fixed set of enemy kinds, each with a numeric index and an asset file name; a static table
 * maps an index back to its constant.
 */
package com.alvalix.royalprotectors.game.enemies;

public enum EnemyId {

    Goblin(0, "goblin"),
    GoblinWarrior(1, "goblin-warrior"),
    Orc(2, "orc"),
    Wolf(3, "wolf"),
    Spider(4, "spider"),
    Skeleton(5, "skeleton"),
    Zombie(6, "zombie"),
    Ghost(7, "ghost"),
    SpiderQueen(8, "spider-queen"),
    Shaman(9, "shaman"),
    Troll(10, "troll"),
    Ogre(11, "ogre"),
    OrcChampion(12, "orc-champion"),
    Lich(13, "lich"),
    ;
    
    private static EnemyId[] ids;
    
    public final int index;
    public final String filename;
    
    EnemyId(int index, String filename) {
        this.index = index;
        this.filename = filename;
    }

    static {
        // The table is sized by the largest index rather than by the number of constants, so a gap
        // in the numbering would leave a null slot.
        int maxIndex = -1;
        for (EnemyId id : EnemyId.values()) {
            if (id.index > maxIndex) maxIndex = id.index;
        }
        ids = new EnemyId[maxIndex + 1];
        for (EnemyId id : EnemyId.values()) {
            ids[id.index] = id;
        }
    }

    public static EnemyId getEnemyIdByIndex(int index) {
        // An out-of-range index returns null instead of throwing.
        if (index < 0 || index >= ids.length) return null;
        return ids[index];
    }
}

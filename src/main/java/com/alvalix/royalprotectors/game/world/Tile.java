package com.alvalix.royalprotectors.game.world;

import com.alvalix.royalprotectors.game.units.Unit;

/**
 * One grid cell. The original type comes from the campaign map; setBusy marks the cell taken by a
 * unit or the archmage block, and restore returns it to the original type.
 */
public class Tile {
    public enum Type {
        WAY, GROUND, BLOCKED, BUSY;

        public boolean isWay() {
            return this == WAY;
        }
    }

    public final int index;
    private final Type originalType;
    private Type type;

    public Tile(Type type, int index) {
        this.originalType = type;
        this.type = type;
        this.index = index;
    }

    public boolean isWay() {
        return type == Type.WAY;
    }

    public Type getOriginalType() {
        return originalType;
    }

    public Type restore() {
        type = originalType;
        return type;
    }

    public void setBusy() {
        type = Type.BUSY;
    }

    /**
     * Free buildable ground.
     */
    public boolean isEmpty() {
        return type == Type.GROUND;
    }

    /**
     * False only for a free path tile off the border ring, which can still be built on. Border
     * path tiles are the entries and stay free.
     */
    public boolean isBusyWay() {
        int x = index % World.WIDTH, y = index / World.WIDTH;
        return type != Type.WAY || x == 0 || x == 25 || y == 0 || y == 17;
    }

    /**
     * Nothing reads a tile's unit: the battle finds units through World.units.
     */
    public void setUnit(Unit unit) {
    }
}

/*
 * Lists the four grid directions with their unit step on each axis and a rotation angle in
 * degrees.
 */
package com.alvalix.royalprotectors.game.world;

public enum Direction {
    UP(0, 1, 0),
    RIGHT(1, 0, -90),
    DOWN(0, -1, 180),
    LEFT(-1, 0, 90);

    public final int dx;
    public final int dy;
    public final int angle;

    Direction(int dx, int dy, int angle) {
        this.dx = dx;
        this.dy = dy;
        this.angle = angle;
    }

    /**
     * Maps each direction to its opposite; the final branch covers LEFT and yields RIGHT.
     */
    public Direction inverse() {
        return (this == UP) ? DOWN : ((this == RIGHT) ? LEFT : ((this == DOWN) ? UP : RIGHT));
    }

}

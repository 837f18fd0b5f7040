/*
 * A mutable integer grid coordinate whose set returns the same object for chaining.
 */
package com.alvalix.royalprotectors.game.misc;

public class IntPoint {
    public int x, y;

    public IntPoint() {
    }

    public IntPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public IntPoint set(int x, int y) {
        this.x = x;
        this.y = y;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof IntPoint)) return false;
        IntPoint p = (IntPoint) o;
        // Two points are equal when both coordinates match; toString gives "x,y".
        return p.x == x && p.y == y;
    }

    @Override
    public String toString() {
        return x + "," + y;
    }
}

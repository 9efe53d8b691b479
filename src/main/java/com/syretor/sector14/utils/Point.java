package com.syretor.sector14.utils;

/**
 * A pair of int coordinates, such as a cell of the enemy grid.
 */
public class Point {
    public int x;
    public int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}

package com.fenvadex.flaotingapps.sp.game2024;

/**
 * One numbered tile of the 2048 board, at column x and row y. A tile never changes its value: a
 * merge or a move puts a new tile in the target cell.
 */
public class Tile {
    final int x;
    final int y;
    private final int value;

    public Tile(int x, int y, int value) {
        this.x = x;
        this.y = y;
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

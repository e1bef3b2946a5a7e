package com.fenvadex.flaotingapps.sp.game2024;

import java.util.ArrayList;
import java.util.Random;

/**
 * The board cells, indexed field[x][y] (column, row), and the copy of the board taken before the
 * last move, which undo puts back. An empty cell holds null.
 */
public class Grid {
    public final Tile[][] field;
    public final Tile[][] undoField;
    private final Random random = new Random();

    public Grid(int sizeX, int sizeY) {
        field = new Tile[sizeX][sizeY];
        undoField = new Tile[sizeX][sizeY];
    }

    /** Null for an empty cell and for a position outside the board. */
    Tile getCellContent(int x, int y) {
        if (x < 0 || y < 0 || x >= field.length || y >= field[0].length) {
            return null;
        }
        return field[x][y];
    }

    boolean isCellWithinBounds(int x, int y) {
        return x >= 0 && y >= 0 && x < field.length && y < field[0].length;
    }

    /** The empty cells as {x, y} pairs, or null when the board is full. */
    int[] randomAvailableCell() {
        ArrayList<int[]> cells = new ArrayList<>();
        for (int xx = 0; xx < field.length; xx++) {
            for (int yy = 0; yy < field[0].length; yy++) {
                if (field[xx][yy] == null) {
                    cells.add(new int[]{xx, yy});
                }
            }
        }
        if (cells.isEmpty()) {
            return null;
        }
        return cells.get(random.nextInt(cells.size()));
    }

    Tile[][] copyField() {
        Tile[][] copy = new Tile[field.length][field[0].length];
        for (int xx = 0; xx < field.length; xx++) {
            System.arraycopy(field[xx], 0, copy[xx], 0, field[0].length);
        }
        return copy;
    }

    /** Keeps the given board as the one undo goes back to. */
    void setUndoField(Tile[][] tiles) {
        for (int xx = 0; xx < field.length; xx++) {
            System.arraycopy(tiles[xx], 0, undoField[xx], 0, field[0].length);
        }
    }

    void revertTiles() {
        for (int xx = 0; xx < field.length; xx++) {
            System.arraycopy(undoField[xx], 0, field[xx], 0, field[0].length);
        }
    }

    void clearGrid() {
        for (int xx = 0; xx < field.length; xx++) {
            for (int yy = 0; yy < field[0].length; yy++) {
                field[xx][yy] = null;
            }
        }
    }
}

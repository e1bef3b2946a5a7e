package com.fenvadex.flaotingapps.sp.game2024;

import com.fenvadex.flaotingapps.sp.MyService.Game2048LayoutService;

import java.util.Random;

/**
 * The 2048 rules: tiles slide as far as they can in the swipe direction, two equal tiles that meet
 * merge once per move into their sum, which is added to the score, and every move that changes the
 * board adds a 2 (or, one time in ten, a 4) on an empty cell. Reaching 2048 wins; a full board with
 * no equal neighbours ends the game.
 */
public class MainGame {
    public static final int GAME_LOST = -1;
    public static final int GAME_NORMAL = 0;
    public static final int GAME_WIN = 1;
    /** After a win the player chose to go on; a later 2048 does not stop the game again. */
    public static final int GAME_ENDLESS = 2;

    public static final int UP = 0;
    public static final int RIGHT = 1;
    public static final int DOWN = 2;
    public static final int LEFT = 3;

    private static final int WINNING_VALUE = 2048;
    private static final int STARTING_TILES = 2;

    public Grid grid;
    public final AnimationGrid aGrid = new AnimationGrid();
    public long score = 0;
    public long highScore = 0;
    public long lastScore = 0;
    public boolean canUndo;
    public int gameState = GAME_NORMAL;
    public int lastGameState = GAME_NORMAL;

    private final MainView mView;
    private final Random random = new Random();

    MainGame(MainView view) {
        mView = view;
    }

    /**
     * Starts a fresh board with two tiles and a zero score; the high score stays. The game being
     * left becomes the undo step.
     */
    public void newGame() {
        int rows = Game2048LayoutService.getRows();
        if (grid == null) {
            grid = new Grid(rows, rows);
        } else {
            saveUndoState(grid.copyField(), score, gameState);
            grid.clearGrid();
        }
        aGrid.cancelAnimations();
        highScore = Math.max(highScore, score);
        score = 0;
        gameState = GAME_NORMAL;
        for (int i = 0; i < STARTING_TILES; i++) {
            addRandomTile();
        }
        mView.invalidate();
    }

    private void addRandomTile() {
        int[] cell = grid.randomAvailableCell();
        if (cell != null) {
            Tile tile = new Tile(cell[0], cell[1], random.nextInt(10) < 9 ? 2 : 4);
            grid.field[cell[0]][cell[1]] = tile;
            aGrid.startAnimation(tile, AnimationGrid.SPAWN);
        }
    }

    private void saveUndoState(Tile[][] tiles, long oldScore, int oldState) {
        grid.setUndoField(tiles);
        lastScore = oldScore;
        lastGameState = oldState;
        canUndo = true;
    }

    /** Puts back the board, score and state from before the last move; once per move. */
    public void undo() {
        if (canUndo) {
            canUndo = false;
            aGrid.cancelAnimations();
            grid.revertTiles();
            score = lastScore;
            gameState = lastGameState;
            mView.invalidate();
        }
    }

    /** Leaves the win screen and keeps playing on the same board. */
    public void goOn() {
        if (gameState == GAME_WIN) {
            gameState = GAME_ENDLESS;
            mView.invalidate();
        }
    }

    public boolean isActive() {
        return gameState == GAME_NORMAL || gameState == GAME_ENDLESS;
    }

    /** direction is UP, RIGHT, DOWN or LEFT. A move that changes nothing adds no tile. */
    public void move(int direction) {
        if (!isActive()) {
            return;
        }
        aGrid.cancelAnimations();
        int dx = direction == RIGHT ? 1 : direction == LEFT ? -1 : 0;
        int dy = direction == DOWN ? 1 : direction == UP ? -1 : 0;
        int sizeX = grid.field.length;
        int sizeY = grid.field[0].length;
        Tile[][] before = grid.copyField();
        long scoreBefore = score;
        int stateBefore = gameState;
        boolean[][] merged = new boolean[sizeX][sizeY];
        boolean moved = false;

        // Tiles nearest the edge that the swipe points to go first, so they are the ones that stop
        // and merge first.
        for (int i = 0; i < sizeX; i++) {
            int xx = dx == 1 ? sizeX - 1 - i : i;
            for (int j = 0; j < sizeY; j++) {
                int yy = dy == 1 ? sizeY - 1 - j : j;
                Tile tile = grid.field[xx][yy];
                if (tile == null) {
                    continue;
                }
                int fx = xx;
                int fy = yy;
                while (grid.isCellWithinBounds(fx + dx, fy + dy) && grid.field[fx + dx][fy + dy] == null) {
                    fx += dx;
                    fy += dy;
                }
                Tile next = grid.getCellContent(fx + dx, fy + dy);
                grid.field[xx][yy] = null;
                if (next != null && next.getValue() == tile.getValue() && !merged[fx + dx][fy + dy]) {
                    int value = tile.getValue() * 2;
                    Tile mergedTile = new Tile(fx + dx, fy + dy, value);
                    grid.field[fx + dx][fy + dy] = mergedTile;
                    merged[fx + dx][fy + dy] = true;
                    aGrid.startAnimation(mergedTile, AnimationGrid.MERGE);
                    score += value;
                    highScore = Math.max(highScore, score);
                    Game2048LayoutService.unlockAchievement(value);
                    if (value == WINNING_VALUE && gameState == GAME_NORMAL) {
                        gameState = GAME_WIN;
                    }
                    moved = true;
                } else {
                    grid.field[fx][fy] = fx == xx && fy == yy ? tile : new Tile(fx, fy, tile.getValue());
                    moved |= fx != xx || fy != yy;
                }
            }
        }

        if (moved) {
            saveUndoState(before, scoreBefore, stateBefore);
            addRandomTile();
            if (gameState != GAME_WIN && !movesAvailable()) {
                gameState = GAME_LOST;
            }
        }
        mView.invalidate();
    }

    private boolean movesAvailable() {
        for (int xx = 0; xx < grid.field.length; xx++) {
            for (int yy = 0; yy < grid.field[0].length; yy++) {
                Tile tile = grid.field[xx][yy];
                if (tile == null) {
                    return true;
                }
                Tile right = grid.getCellContent(xx + 1, yy);
                Tile below = grid.getCellContent(xx, yy + 1);
                if ((right != null && right.getValue() == tile.getValue())
                        || (below != null && below.getValue() == tile.getValue())) {
                    return true;
                }
            }
        }
        return false;
    }
}

/*
 * Plays the 2048 window's game through touches. open starts Game2048LayoutService and returns the
 * MainView in the game frame, board overwrites the grid directly, and swipe sends a down and up
 * pair that the view reads as a move. Assertions read the game's grid, score, high score, state
 * and undo flag. The last test closes and reopens the window to check that the game comes back and
 * that its last move can be undone.
 */
package com.fenvadex.flaotingapps.sp.MyService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.Windows;
import com.fenvadex.flaotingapps.sp.game2024.MainGame;
import com.fenvadex.flaotingapps.sp.game2024.MainView;
import com.fenvadex.flaotingapps.sp.game2024.Tile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class Game2048LayoutServiceTest {

    private static MainView open() {
        Windows.open(Game2048LayoutService.class);
        // Posted work must run before the frame's first child is fetched and cast to MainView.
        ShadowLooper.idleMainLooper();
        FrameLayout frame = Windows.last().findViewById(R.id.game_frame_layout);
        return (MainView) frame.getChildAt(0);
    }

    /** rows[y][x]; 0 is an empty cell. */
    private static void board(MainGame game, int[][] rows) {
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                // The grid is indexed field[x][y] while rows is written row by row, so rows[0] =
                // {2, 2, 0, 0} fills field[0][0] and field[1][0].
                game.grid.field[x][y] = rows[y][x] == 0 ? null : new Tile(x, y, rows[y][x]);
            }
        }
    }

    private static void swipe(View view, float dx, float dy) {
        // Down at (150, 200) and up 50 ms later moved by dx, dy; with dx = -120 the up lands at
        // (30, 200), a left swipe.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 150 + dx, 200 + dy, 0));
    }

    /**
     * Counts non-null cells across all columns of the grid.
     */
    private static int tiles(MainGame game) {
        int n = 0;
        for (Tile[] column : game.grid.field) {
            for (Tile tile : column) {
                n += tile == null ? 0 : 1;
            }
        }
        return n;
    }

    @Test
    public void swipeLeftMergesTwoTwosIntoFourAndScoresFour() {
        MainView view = open();
        // A fresh game holds two tiles before the board is replaced.
        assertEquals(2, tiles(view.game));
        board(view.game, new int[][]{{2, 2, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}});

        swipe(view, -120, 0);

        assertEquals(4, view.game.grid.field[0][0].getValue());
        assertEquals(4, view.game.score);
        assertEquals(4, view.game.highScore);
        // Two tiles remain: the merged 4 and one more added by the move.
        assertEquals(2, tiles(view.game));
    }

    @Test
    public void moveThatFillsTheBoardWithoutEqualNeighboursEndsTheGame() {
        MainView view = open();
        // The only empty cell is top-left; moving left shifts the top row so the gap goes to
        // field[3][0], which must be filled afterwards, and no two equal values then touch.
        board(view.game, new int[][]{
                {0, 8, 16, 32},
                {128, 256, 512, 64},
                {8, 16, 32, 128},
                {128, 256, 512, 1024}});

        swipe(view, -120, 0);

        assertEquals(MainGame.GAME_LOST, view.game.gameState);
        assertNotNull(view.game.grid.field[3][0]);
        // After the loss a downward swipe leaves the top-left 8 where it is.
        swipe(view, 0, 120);
        assertEquals(8, view.game.grid.field[0][0].getValue());
    }

    @Test
    public void moveThatMakes2048AndFillsTheBoardIsAWin() {
        MainView view = open();
        // The two 1024s in the top row merge into 2048 at field[0][0].
        board(view.game, new int[][]{
                {1024, 1024, 4, 8},
                {128, 256, 512, 16},
                {8, 16, 32, 128},
                {128, 256, 512, 1024}});

        swipe(view, -120, 0);

        assertEquals(2048, view.game.grid.field[0][0].getValue());
        assertEquals(MainGame.GAME_WIN, view.game.gameState);
    }

    @Test
    public void longDragLeftAndUpOfTheMiniIconKeepsTheWindowMinimised() {
        open();
        View window = Windows.last();
        Windows.assertLongDragStaysMinimised(window);
    }

    @Test
    public void closedGameComesBackOnReopenAndUndoesItsLastMove() {
        MainView view = open();
        board(view.game, new int[][]{{2, 2, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}});
        swipe(view, -120, 0);
        // Copied in [x][y] order, like the grid, before the window closes.
        int[][] after = new int[4][4];
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 4; y++) {
                Tile tile = view.game.grid.field[x][y];
                after[x][y] = tile == null ? 0 : tile.getValue();
            }
        }
        Windows.last().findViewById(R.id.close).performClick();
        ShadowLooper.idleMainLooper();

        MainView reopened = open();
        // The reopened view must be a new instance, so a matching grid can only come from restored
        // state.
        assertFalse(view == reopened);
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 4; y++) {
                Tile tile = reopened.game.grid.field[x][y];
                assertEquals(after[x][y], tile == null ? 0 : tile.getValue());
            }
        }
        assertEquals(4, reopened.game.score);
        assertTrue(reopened.game.canUndo);

        // The undo button is the right half of the bar under the scores.
        float density = reopened.getResources().getDisplayMetrics().density;
        float x = reopened.getWidth() * 3 / 4f;
        // 59 is multiplied by the display density to turn dp into pixels.
        reopened.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 59 * density, 0));
        reopened.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, 59 * density, 0));

        // Undo brings back the two 2s and a score of 0, while the high score stays 4, and undo is
        // then no longer available.
        assertEquals(0, reopened.game.score);
        assertEquals(4, reopened.game.highScore);
        assertEquals(2, reopened.game.grid.field[0][0].getValue());
        assertEquals(2, reopened.game.grid.field[1][0].getValue());
        assertEquals(2, tiles(reopened.game));
        assertFalse(reopened.game.canUndo);
    }
}

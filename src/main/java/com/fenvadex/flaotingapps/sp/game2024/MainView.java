/*
 * Lays out a square board under a header strip, redraws it from the game's grid, score and state,
 * and keeps redrawing while the game's animation grid reports activity. onSizeChanged must run
 * before drawing or touches mean anything, since it fills the cell size, the board origin and
 * every button rectangle. Input runs the other way: each release becomes either a move or, if
 * short, a tap on whichever button rectangle holds the press point. The game then asks this view
 * to redraw when its board, score or state changes.
 */
package com.fenvadex.flaotingapps.sp.game2024;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fenvadex.flaotingapps.sp.R;

/**
 * Draws the 2048 board with the score, the high score and the new game / undo buttons above it,
 * and turns swipes into moves of its game. A win shows a "go on" button over the board, a loss the
 * game-over text.
 */
public class MainView extends View {

    /**
     * Indexed by the tile's power of two minus one: 2 has one trailing zero bit and picks entry 0,
     * and 2048 has eleven and picks entry 10, the last. Anything larger falls back to the fixed
     * colour in drawTile.
     */
    private static final int[] TILE_COLORS = {0xFFEEE4DA, 0xFFEDE0C8, 0xFFF2B179, 0xFFF59563,
            0xFFF67C5F, 0xFFF65E3B, 0xFFEDCF72, 0xFFEDCC61, 0xFFEDC850, 0xFFEDC53F, 0xFFEDC22E};

    /**
     * Built in the constructor with this view so the game can request redraws; newGame also runs
     * there, so grid is set before any size or draw callback reads it.
     */
    public final MainGame game;
    /** Whether a saved game was found in the preferences when the window opened. */
    public boolean hasSaveState = false;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF newGameButton = new RectF();
    private final RectF undoButton = new RectF();
    private final RectF goOnButton = new RectF();
    private final RectF board = new RectF();
    /**
     * Screen pixels per dp, used to scale every layout distance and text size below.
     */
    private final float density;
    /**
     * Side of one cell and the board's top-left corner in pixels; these stay zero until
     * onSizeChanged runs.
     */
    private float cellSize;
    private float startX;
    private float startY;
    /**
     * Uptime of the previous animated frame, or 0 when no animation is running, so the first frame
     * after a pause ticks by 0 instead of by the whole idle time.
     */
    private long lastFrame;

    public MainView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        game = new MainGame(this);
        game.newGame();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float pad = 6 * density;
        float header = 80 * density;
        int rows = game.grid.field.length;
        // The board fits the smaller of the width and the height left below the header. With
        // density 1, w 400, h 600 and 4 rows this gives min(388, 508) / 4 = 97 px per cell, startX
        // = (400 - 388) / 2 = 6 and startY = 86.
        cellSize = Math.min(w - 2 * pad, h - header - 2 * pad) / rows;
        startX = (w - cellSize * rows) / 2;
        startY = header + pad;
        // The height uses the length of field[0]; newGame builds the grid rows by rows, so the
        // board stays square.
        board.set(startX, startY, startX + cellSize * rows, startY + cellSize * game.grid.field[0].length);
        float half = w / 2f;
        // The two buttons split the width at its middle, each inset by half a pad at the split,
        // and share the strip from 44 to 74 dp.
        newGameButton.set(pad, 44 * density, half - pad / 2, 74 * density);
        undoButton.set(half + pad / 2, 44 * density, w - pad, 74 * density);
        // The go-on button sits just below the board's centre, under the win text that is drawn 8
        // dp above that centre.
        goOnButton.set(board.centerX() - 60 * density, board.centerY() + 10 * density,
                board.centerX() + 60 * density, board.centerY() + 44 * density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        // Animations advance by real elapsed time, so their speed does not depend on the frame
        // rate.
        game.aGrid.tickAll(lastFrame == 0 ? 0 : now - lastFrame);
        lastFrame = now;

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * density);
        paint.setColor(Color.DKGRAY);
        canvas.drawText(getContext().getString(R.string.score) + ": " + game.score,
                getWidth() / 4f, 28 * density, paint);
        canvas.drawText(getContext().getString(R.string.high_score) + ": " + game.highScore,
                getWidth() * 3 / 4f, 28 * density, paint);
        drawButton(canvas, newGameButton, getContext().getString(R.string.reset), true);
        drawButton(canvas, undoButton, getContext().getString(R.string.undo), game.canUndo);

        paint.setColor(0xFFBBADA0);
        canvas.drawRect(board, paint);
        // One sixteenth of a cell: every background square and tile is inset by it, and it also
        // serves as the corner radius of the squares.
        float gap = cellSize / 16;
        for (int xx = 0; xx < game.grid.field.length; xx++) {
            for (int yy = 0; yy < game.grid.field[0].length; yy++) {
                float left = startX + xx * cellSize;
                float top = startY + yy * cellSize;
                paint.setColor(0xFFCDC1B4);
                canvas.drawRoundRect(left + gap, top + gap, left + cellSize - gap, top + cellSize - gap, gap, gap, paint);
                Tile tile = game.grid.field[xx][yy];
                if (tile != null) {
                    // The tile's half-side is multiplied by the animation grid's factor for that
                    // cell, so spawn and merge animations grow the tile around the cell centre.
                    drawTile(canvas, tile.getValue(), left + cellSize / 2, top + cellSize / 2,
                            (cellSize / 2 - gap) * game.aGrid.getScale(xx, yy));
                }
            }
        }

        // Only a win or a loss dims the board; GAME_ENDLESS plays on with no overlay.
        if (game.gameState == MainGame.GAME_WIN || game.gameState == MainGame.GAME_LOST) {
            paint.setColor(0xAAFFFFFF);
            canvas.drawRect(board, paint);
            paint.setColor(Color.BLACK);
            paint.setTextSize(24 * density);
            canvas.drawText(getContext().getString(game.gameState == MainGame.GAME_WIN ? R.string.you_win : R.string.game_over),
                    board.centerX(), board.centerY() - 8 * density, paint);
            if (game.gameState == MainGame.GAME_WIN) {
                drawButton(canvas, goOnButton, getContext().getString(R.string.go_on), true);
            }
        }

        // While any animation runs, each frame schedules the next one; once none is left,
        // lastFrame resets so the next animation starts with a zero step.
        if (game.aGrid.isAnimationActive()) {
            invalidate();
        } else {
            lastFrame = 0;
        }
    }

    /**
     * Text size shrinks with the digit count: one or two digits use 0.9 of the half-side, three
     * use 1.6 / 3 (about 0.53), and four, as in 2048, use 0.4. Subtracting half of descent plus
     * ascent, where ascent is negative, moves the baseline so the text is centred vertically on
     * cy.
     */
    private void drawTile(Canvas canvas, int value, float cx, float cy, float half) {
        int index = Integer.numberOfTrailingZeros(value) - 1;
        paint.setColor(index < TILE_COLORS.length ? TILE_COLORS[index] : 0xFF3C3A32);
        canvas.drawRoundRect(cx - half, cy - half, cx + half, cy + half, half / 8, half / 8, paint);
        paint.setColor(value <= 4 ? 0xFF776E65 : Color.WHITE);
        String text = String.valueOf(value);
        paint.setTextSize(half * (text.length() <= 2 ? 0.9f : 1.6f / text.length()));
        canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }

    private void drawButton(Canvas canvas, RectF rect, String label, boolean enabled) {
        // A disabled button, such as undo while canUndo is false, only takes the empty-cell colour
        // and still receives taps; undo ignores them on its own.
        paint.setColor(enabled ? 0xFF8F7A66 : 0xFFCDC1B4);
        canvas.drawRoundRect(rect, 4 * density, 4 * density, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(14 * density);
        canvas.drawText(label, rect.centerX(), rect.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
    }

    private float downX;
    private float downY;

    /** A drag of 20 dp or more is a swipe along its longer axis; a shorter one is a tap. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for ACTION_DOWN and for every other action keeps the rest of the gesture
        // coming to this view until ACTION_UP.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // The distance is measured between press and release only. When the horizontal and
                // vertical distances tie, the vertical branch wins.
                if (Math.max(Math.abs(dx), Math.abs(dy)) >= 20 * density) {
                    if (Math.abs(dx) > Math.abs(dy)) {
                        game.move(dx > 0 ? MainGame.RIGHT : MainGame.LEFT);
                    } else {
                        game.move(dy > 0 ? MainGame.DOWN : MainGame.UP);
                    }
                } else if (newGameButton.contains(downX, downY)) {
                    game.newGame();
                } else if (undoButton.contains(downX, downY)) {
                    game.undo();
                } else if (goOnButton.contains(downX, downY)) {
                    game.goOn();
                }
                return true;
            default:
                return true;
        }
    }
}

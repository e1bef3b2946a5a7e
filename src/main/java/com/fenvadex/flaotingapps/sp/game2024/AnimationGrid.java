package com.fenvadex.flaotingapps.sp.game2024;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Running tile animations: a new tile grows in, a merged tile pops. MainView advances them on each
 * frame and draws a cell at the scale its animation gives.
 */
public class AnimationGrid {
    static final int SPAWN = 0;
    static final int MERGE = 1;
    private static final long DURATION = 150;

    private final ArrayList<long[]> animations = new ArrayList<>();

    /** Each entry is {x, y, type, elapsed ms}, at the cell of the tile. */
    void startAnimation(Tile tile, int type) {
        animations.add(new long[]{tile.x, tile.y, type, 0});
    }

    void tickAll(long elapsed) {
        Iterator<long[]> it = animations.iterator();
        while (it.hasNext()) {
            long[] a = it.next();
            a[3] += elapsed;
            if (a[3] >= DURATION) {
                it.remove();
            }
        }
    }

    boolean isAnimationActive() {
        return !animations.isEmpty();
    }

    /** Scale of the tile in cell (x, y): 1 when nothing runs there. */
    float getScale(int x, int y) {
        for (long[] a : animations) {
            if (a[0] == x && a[1] == y) {
                float percent = a[3] / (float) DURATION;
                return a[2] == SPAWN ? percent : 1f + 0.2f * (1f - Math.abs(2f * percent - 1f));
            }
        }
        return 1f;
    }

    public void cancelAnimations() {
        animations.clear();
    }
}

/*
 * Feeds each touch that lies over an item to a GestureDetector. A finished single tap is reported
 * back through onInterceptTouchEvent, and a long press through the detector's own callback. Both
 * look up the item view under the finger and its adapter position.
 */
package com.fenvadex.flaotingapps.sp.lisener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a tap or a long press on a RecyclerView item into a ClickListener call with the item's
 * adapter position. It never consumes the touch, so the item's own views still get it.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector gestureDetector;
    private final ClickListener clicklistener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clicklistener) {
        this.clicklistener = clicklistener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(@NonNull MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(@NonNull MotionEvent e) {
                // The detector fires this on its own after the press is held; the item is looked
                // up again at the press point, and getChildAdapterPosition can give NO_POSITION
                // for an item that is being removed.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    clicklistener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // Only events whose point lies over an item reach the detector, so a move or release over
        // empty space is never fed to it.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            clicklistener.onClick(child, rv.getChildAdapterPosition(child));
        }
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}

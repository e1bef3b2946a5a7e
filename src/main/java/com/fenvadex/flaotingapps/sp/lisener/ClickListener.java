package com.fenvadex.flaotingapps.sp.lisener;

import android.view.View;

/**
 * Interface for handling item clicks.
 * Defines callback methods for both short and long click events on items.
 */
public interface ClickListener {
    // Called when an item is clicked
    void onClick(View view, int position);

    // Called when an item is long-clicked
    void onLongClick(View view, int position);
}

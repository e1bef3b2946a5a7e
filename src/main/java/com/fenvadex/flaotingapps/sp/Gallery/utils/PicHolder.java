/*
 * Keeps the cell's image view, looked up once when the holder is made, so binding a new picture
 * doesn't search the layout again.
 */
package com.fenvadex.flaotingapps.sp.Gallery.utils;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvadex.flaotingapps.sp.R;

/**
 * Holds one cell of a folder's grid (pic_holder_item).
 */
public class PicHolder extends RecyclerView.ViewHolder {

    public ImageView picture;

    public PicHolder(@NonNull View itemView) {
        super(itemView);
        picture = itemView.findViewById(R.id.image);
    }
}

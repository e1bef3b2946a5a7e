package com.fenvadex.flaotingapps.sp.Gallery.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvadex.flaotingapps.sp.R;

import java.util.ArrayList;

/**
 * Grid of the pictures (or videos) of one folder. Glide loads each cell from the file path, which
 * also gives a frame for a video. A tap hands the holder, its position and the whole list to the
 * listener.
 */
public class picture_Adapter extends RecyclerView.Adapter<PicHolder> {

    private final ArrayList<pictureFacer> pictureList;
    private final Context pictureContx;
    private final itemClickListener picListerner;

    public picture_Adapter(ArrayList<pictureFacer> pictureList, Context pictureContx, itemClickListener picListerner) {
        this.pictureList = pictureList;
        this.pictureContx = pictureContx;
        this.picListerner = picListerner;
    }

    @NonNull
    @Override
    public PicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.pic_holder_item, parent, false);
        return new PicHolder(cell);
    }

    @Override
    public void onBindViewHolder(@NonNull final PicHolder holder, int position) {
        pictureFacer image = pictureList.get(position);
        Glide.with(pictureContx).load(image.getPicturePath()).centerCrop().into(holder.picture);

        holder.picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it is right after the list changed.
                picListerner.onPicClicked(holder, holder.getBindingAdapterPosition(), pictureList);
            }
        });
    }

    @Override
    public int getItemCount() {
        return pictureList.size();
    }
}

/*
 * Binds imageFolder entries to picture_folder_item rows, one per folder in the order of the
 * caller's list, which the adapter keeps without copying. Each bind loads the folder's picture
 * with Glide, centre-cropped, and fills in its name and file count. A tap calls the two-argument
 * onPicClicked of the given listener with the folder's path and name; the listener chooses what
 * opens next.
 */
package com.fenvadex.flaotingapps.sp.Gallery.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvadex.flaotingapps.sp.R;

import java.util.ArrayList;

/**
 * List of media folders: the folder's picture, its name and how many files it has. A tap hands
 * the folder's path and name to the listener.
 */
public class pictureFolderAdapter extends RecyclerView.Adapter<pictureFolderAdapter.FolderHolder> {

    /**
     * The caller's list; getItemCount and each bind read it directly.
     */
    private final ArrayList<imageFolder> folders;
    /**
     * Used for Glide loads only; rows are inflated with the parent's context.
     */
    private final Context folderContx;
    private final itemClickListener listenToClick;

    public pictureFolderAdapter(ArrayList<imageFolder> folders, Context folderContx, itemClickListener listen) {
        this.folders = folders;
        this.folderContx = folderContx;
        this.listenToClick = listen;
    }

    @NonNull
    @Override
    public FolderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Not attached here; RecyclerView adds the row when it places it.
        View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.picture_folder_item, parent, false);
        return new FolderHolder(cell);
    }

    @Override
    public void onBindViewHolder(@NonNull FolderHolder holder, int position) {
        final imageFolder folder = folders.get(position);
        // The folder's picture path comes from getFirstPic; centerCrop fills the square cell.
        Glide.with(folderContx).load(folder.getFirstPic()).centerCrop().into(holder.folderPic);
        holder.folderName.setText(folder.getFolderName());
        // The count is turned into text first: setText with an int would look it up as a string
        // resource id.
        holder.folderSize.setText(String.valueOf(folder.getNumberOfPics()));

        // Set again on every bind because holders are reused; the captured folder is the one bound
        // at this position now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listenToClick.onPicClicked(folder.getPath(), folder.getFolderName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * Holds the three views of a row, looked up once per holder.
     */
    public static class FolderHolder extends RecyclerView.ViewHolder {
        ImageView folderPic;
        TextView folderName;
        TextView folderSize;

        public FolderHolder(@NonNull View itemView) {
            super(itemView);
            folderPic = itemView.findViewById(R.id.folderPic);
            folderName = itemView.findViewById(R.id.folderName);
            folderSize = itemView.findViewById(R.id.folderSize);
        }
    }
}

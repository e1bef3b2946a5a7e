/*
 * Shows saved paintings as a grid or list of images, each with its file name and a delete icon.
 * Images are loaded from each file's absolute path with Glide. The delete icon does not touch the
 * file itself: it sends PaintLayoutService an intent with the action "Delete_Dialog" and the row's
 * position and file path, and the service handles it. The file list is a static field, so the most
 * recently built adapter's list is the one every instance reads.
 */
package com.fenvadex.flaotingapps.sp.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvadex.flaotingapps.sp.MyService.PaintLayoutService;
import com.fenvadex.flaotingapps.sp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PaintAdapter extends RecyclerView.Adapter<PaintAdapter.ItemViewHolder> {
    Context context;
    ArrayList<String> array_string_mywork = new ArrayList<>();

    /**
     * Static, so assigning it in the constructor replaces the list for all instances; both
     * getItemCount and binding read it.
     */
    public static List<File> folderNameList;

    public PaintAdapter(Context context, ArrayList<String> array_string_mywork, List<File> folderNameList) {
        this.context=context;
        this.array_string_mywork=array_string_mywork;
        this.folderNameList=folderNameList;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.paint_img_layout, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Name and path are taken from the File at bind time and reused by the delete click below.
        final String name = folderNameList.get(position).getName();
        final String filePath = folderNameList.get(position).getAbsolutePath();
        holder.txtImgNm.setText(name);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both extras come from bind time: position is this row's index as bound, and
                // filePath is that file's absolute path.
                Intent intent = new Intent(context, PaintLayoutService.class);
                intent.setAction("Delete_Dialog");
                intent.putExtra("position",position);
                intent.putExtra("filePath",filePath);
                context.startService(intent);
            }
        });
        // Glide decodes the file off the main thread and sets the image when it is ready, so a
        // recycled row briefly keeps its old content. Tying the request to the context lets Glide
        // follow that context's lifecycle.
        Glide.with(context)
                .load(folderNameList.get(position).getAbsolutePath())
                .into(holder.img_mywork_image);
        Log.i("12365444","kk : "+ folderNameList.get(position).getAbsolutePath());
    }

    @Override
    public int getItemCount() {
        // The count comes from the static file list, not from array_string_mywork.
        return folderNameList.size();
    }
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView img_mywork_image,delete;
        TextView txtImgNm;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            img_mywork_image=itemView.findViewById(R.id.img_mywork_image);
            txtImgNm=itemView.findViewById(R.id.txt_img_nm);
            delete=itemView.findViewById(R.id.delete);
        }
    }
}

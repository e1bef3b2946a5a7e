/*
 * Lists audio recordings, each row showing the file name, a scrolling path and share and delete
 * buttons, with long-press-selected rows shaded. Share hands the row's path to the DataInterface
 * callback. Delete removes the file from disk, and only if that succeeds takes the entry out of
 * the static model list and rebinds every row. The model list is static, so each constructor
 * replaces it for all instances and the delete handler reads it through the class name.
 * dataInterface is set only by the three-argument constructor.
 */
package com.fenvadex.flaotingapps.sp.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvadex.flaotingapps.sp.Model.Audio_Model;
import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.lisener.DataInterface;

import java.io.File;
import java.util.ArrayList;

public class RecordingHistoryAdapter extends RecyclerView.Adapter<RecordingHistoryAdapter.ViewHolder> {
    /**
     * Shared by every instance; whichever constructor ran last decides the list that all adapters
     * show and delete from.
     */
    public static ArrayList<Audio_Model> model;
    public static ArrayList<Audio_Model> arrData;
    private boolean isChecked;
    public Context context;
    String path;
    DataInterface dataInterface;
    String folderPath;

    public RecordingHistoryAdapter(Context context, ArrayList<Audio_Model> model) {
        this.context = context;
        this.model = model;
    }

    public RecordingHistoryAdapter(Context context, ArrayList<Audio_Model> model, DataInterface dataInterface) {
        this.context = context;
        this.model = model;
        this.dataInterface = dataInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_adapter_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        Audio_Model audioModel = model.get(position);
        holder.audiotext.setText(audioModel.getName());
        holder.audiopath.setText(audioModel.getPath());
        // Selecting the TextView is what lets a marquee-ellipsized path scroll; it has no other
        // visible effect.
        holder.audiopath.setSelected(true);
        // Overwritten on every bind, so this field holds the path of the row bound last, not of
        // any particular row.
        folderPath = audioModel.getPath();
        Log.e("model", "" + model.size());
        // The bind-time position is kept as a tag on the card and on the share button for code
        // that reads it back from the view.
        holder.folderCard.setTag(position);
        // A row selected by a long press, for Delete selected, is shaded.
        holder.folderCard.setBackgroundResource(audioModel.ischecked ? R.color.purple_200 : 0);
        holder.shareaudio.setTag(position);

        holder.shareaudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the path of the model captured at bind time, with no check that the file
                // still exists.
                dataInterface.setShare(audioModel.getPath());
            }
        });

        holder.deleteaudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the entry at the bind-time position from the static list. The
                // notifyDataSetChanged call below rebinds every row, so the position stays in step
                // after a deletion.
                path = RecordingHistoryAdapter.model.get(position).getPath();
                File file = new File(path);
                // If the file is already gone, nothing happens: no toast, and the row stays in the
                // list.
                if (file.exists()) {
                    if (file.delete()) {
                        // The entry is dropped from the list only after the disk delete succeeds;
                        // on failure the row stays and a toast reports it.
                        RecordingHistoryAdapter.model.remove(position);
                        // A full rebind rather than notifyItemRemoved, so that every remaining
                        // row's listeners capture their new positions.
                        notifyDataSetChanged();
                        Toast.makeText(context, "Recorded file Deleted", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, "Recorded file Not Deleted", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return model.size();
    }


    /**
     * Static, so it holds no reference to the adapter. It only caches the row's views, and all
     * behaviour is wired in onBindViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView audiotext, audiopath;

        LinearLayout folderCard;
        ImageButton shareaudio, deleteaudio;

        public ViewHolder(View view) {
            super(view);
            audiotext = view.findViewById(R.id.audiotext);
            shareaudio = view.findViewById(R.id.shareaudio);
            deleteaudio = view.findViewById(R.id.deleteaudio);
            audiopath = view.findViewById(R.id.audiopath);
            folderCard = view.findViewById(R.id.folderCard);
        }
    }


}

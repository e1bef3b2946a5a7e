/*
 * Lists saved calculator history entries, each row showing its total text and a remove icon.
 * Removing an entry deletes its database row by id through DBHelper, then drops it from the
 * caller's list, which is held without copying, and animates the change. opendialog builds a
 * yes/no confirmation dialog whose yes button goes through the same removeAt path.
 */
package com.fenvadex.flaotingapps.sp.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvadex.flaotingapps.sp.Database.DBHelper;
import com.fenvadex.flaotingapps.sp.Model.CalModel;
import com.fenvadex.flaotingapps.sp.R;

import java.util.ArrayList;

public class AddCalHistory  extends RecyclerView.Adapter<AddCalHistory.ItemViewHolder> {
    Context context;

    public ArrayList<CalModel> sectionClassArrayList = new ArrayList<>();
    DBHelper dbHandler;
    String s1, s2;
    Dialog dialog;
    private Handler handler;
    public AddCalHistory(Context context, ArrayList<CalModel> sectionClassArrayList) {
        dbHandler =new DBHelper(context);
        this.sectionClassArrayList=sectionClassArrayList;
        this.context=context;
    }

    @NonNull
    @Override
    public AddCalHistory.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cal_history, parent, false);
        return new AddCalHistory.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AddCalHistory.ItemViewHolder holder, final int position) {
        // Shows the stored total string as it is, without formatting.
        holder.txtCalHistory.setText(sectionClassArrayList.get(position).getStrtotal());
        holder.imgRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound.
                removeAt(position);
            }
        });
    }
    /**
     * Each call creates a new Dialog and replaces the dialog field, which both buttons dismiss.
     * The no button only closes the dialog, and the yes button removes the row at the given
     * position and then closes the dialog.
     */
    public void opendialog(final int position) {

        dialog = new Dialog(context);
        dialog.setContentView(R.layout.delete_dialog);
        // A transparent window background leaves only what the delete_dialog layout draws itself.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.findViewById(R.id.ll_no_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_yes_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeAt(position);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The id must be read before the list entry is removed, or the following entry's record would
     * be deleted. For example, removing index 0 from [X, Y] deletes X's row by its id, and Y then
     * shifts to index 0.
     */
    public void removeAt(int position) {
        dbHandler.deleteCalHistory(sectionClassArrayList.get(position).getId());
        dbHandler.close();
        sectionClassArrayList.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows from the removed position to the end so that each shows the entry now
        // at its index.
        notifyItemRangeChanged(position, sectionClassArrayList.size());
    }
    @Override
    public int getItemCount() {
        return sectionClassArrayList.size();
    }
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView txtCalHistory;
        ImageView imgRemove;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            txtCalHistory = itemView.findViewById(R.id.txt_cal_history);
            imgRemove =itemView.findViewById(R.id.img_remove);
        }
    }
}

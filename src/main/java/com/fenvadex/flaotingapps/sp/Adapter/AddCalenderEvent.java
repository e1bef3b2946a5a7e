/*
 * Lists saved calendar events, each row showing its title, description, a date built from the
 * stored day, month and year, and a close icon. Closing a row deletes its event from the database
 * by id through DBHelper, then removes it from the caller's list, which is held without copying,
 * and refreshes the rows that follow.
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

import com.fenvadex.flaotingapps.sp.Calendar.CalendarModel;
import com.fenvadex.flaotingapps.sp.Database.DBHelper;
import com.fenvadex.flaotingapps.sp.R;

import java.util.ArrayList;

public class AddCalenderEvent extends RecyclerView.Adapter<AddCalenderEvent.ItemViewHolder> {
    Context context;
    public ArrayList<CalendarModel> sectionClassArrayList = new ArrayList<>();
    DBHelper dbHandler;
    String s1, s2;
    Dialog dialog;
    private Handler handler;

    public AddCalenderEvent(Context context, ArrayList<CalendarModel> sectionClassArrayList) {
        dbHandler = new DBHelper(context);
        this.sectionClassArrayList = sectionClassArrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_add_event, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, final int position) {
        // Each of the three texts is read from the same model at the bound position.
        holder.txt_event_name.setText(sectionClassArrayList.get(position).getEvent_title());
        holder.txt_event_description.setText(sectionClassArrayList.get(position).getEvent_description());
        // Joins the three stored values in day/month/year order with slashes and no other
        // formatting.
        holder.txt_event_date.setText(sectionClassArrayList.get(position).getEvent_date()+"/"+sectionClassArrayList.get(position).getEvent_month()+"/"+sectionClassArrayList.get(position).getEvent_year());
        holder.img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound.
                removeAt(position);
            }
        });

    }

    /**
     * Deletes from the database first, while the list still holds this event's id, and only then
     * changes the list and notifies the RecyclerView. The position must be a valid index into the
     * list.
     */
    public void removeAt(int position) {
        dbHandler.deleteCalenderHistory(sectionClassArrayList.get(position).getId());
        dbHandler.close();
        sectionClassArrayList.remove(position);
        notifyItemRemoved(position);
        // Rebinds every row from the removed index to the end so that each shows the event now at
        // its index.
        notifyItemRangeChanged(position, sectionClassArrayList.size());
    }

    @Override
    public int getItemCount() {
        return sectionClassArrayList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView txt_event_name,txt_event_description,txt_event_date;
        ImageView img_close;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_event_name = itemView.findViewById(R.id.txt_event_name);
            txt_event_description = itemView.findViewById(R.id.txt_event_description);
            txt_event_date = itemView.findViewById(R.id.txt_event_date);
            img_close= itemView.findViewById(R.id.img_close);
        }
    }
}

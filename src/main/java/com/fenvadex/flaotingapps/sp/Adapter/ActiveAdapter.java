/*
 * Shows the list of active floating tools in a RecyclerView, one row per ActiveModel, with its
 * name and a close icon. Tapping the close icon deletes that entry's record through DBHelper by
 * its active number, then drops the row from the list and animates the removal. Tapping the row
 * sets the shared static Common.strActiveVal to "active" and then starts the floating service, or
 * the activity, whose name matches the stored name. The adapter keeps the caller's list itself, so
 * removals made here also change that list.
 */
package com.fenvadex.flaotingapps.sp.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvadex.flaotingapps.sp.Activity.FloatingAppsActivity;
import com.fenvadex.flaotingapps.sp.Database.DBHelper;
import com.fenvadex.flaotingapps.sp.Model.ActiveModel;
import com.fenvadex.flaotingapps.sp.MyService.AddNoteLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.CalculatorFloatingLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.CalendarFloatingLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.ClockLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.CompassLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.CountdownLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.DiceCoinLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.FlashlightLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.Game2048LayoutService;
import com.fenvadex.flaotingapps.sp.MyService.LauncherLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.NotesLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.PaintLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.PhoneLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.RecordingLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.SystemInfoLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.VideoLayoutService;
import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.lisener.Common;

import java.util.ArrayList;

public class ActiveAdapter  extends RecyclerView.Adapter<ActiveAdapter.ItemViewHolder> {
    Context context;
    /**
     * The empty list set here is always replaced by the constructor, which stores the caller's
     * list without copying it.
     */
    public  ArrayList<ActiveModel> sectionClassArrayList = new ArrayList<>();
    /**
     * Created once per adapter and reused for every delete, so removeAt calls close on it after
     * each delete.
     */
    DBHelper dbHandler;
    public ActiveAdapter(Context context, ArrayList<ActiveModel> sectionClassArrayList) {
        dbHandler =new DBHelper(context);
        this.sectionClassArrayList=sectionClassArrayList;
        this.context=context;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching the row to the RecyclerView, which adds
        // rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_active, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The name shown here is also the key that the row click below matches against to pick
        // what to launch.
        holder.txt_active_name.setText(sectionClassArrayList.get(position).getActive_name());
        holder.img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current position: a row already removed, still on screen during
                // its removal animation, has none.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    removeAt(holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This shared flag is set before the name is checked, so it becomes "active" even
                // when no branch below matches.
                Common.strActiveVal="active";
                // Matching is exact and case-sensitive. The first names are capitalised and the
                // later ones lower case, and a stored name must match one of them exactly. A name
                // matching no branch starts nothing. A null name throws here. A row already removed
                // has no position and opens nothing.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                // Read through the holder's current position rather than the position captured at
                // bind time, since rows can shift after a removal.
                String str =sectionClassArrayList.get(holder.getAdapterPosition()).getActive_name();
                if(str.equals("AddNote")){
                    context.startService(new Intent(context, AddNoteLayoutService.class));

                }
                //calculator_floating_layout_service

                else  if(str.equals("Calculator")){
                    context.startService(new Intent(context, CalculatorFloatingLayoutService.class));

                }
                //calendar_floating_layout_service

                else  if(str.equals("Calendar")){
                    context.startService(new Intent(context, CalendarFloatingLayoutService.class));

                }

                else  if(str.equals("Clock")){
                    context.startService(new Intent(context, ClockLayoutService.class));

                }

                else  if(str.equals("Compass")){
                    // From API 26 the compass is started as a foreground service, which obliges
                    // the service to call startForeground soon after it starts. All other names
                    // use a plain startService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(new Intent(context,
                                CompassLayoutService.class));
                    } else {
                        context.startService(new Intent(context,
                                CompassLayoutService.class));
                    }

                }
                else  if(str.equals("Countdown")){
                    context.startService(new Intent(context, CountdownLayoutService.class));

                }
                else  if(str.equals("dice_coin")){
                    context.startService(new Intent(context, DiceCoinLayoutService.class));
                }
                else  if(str.equals("flashlight")){
                    context.startService(new Intent(context, FlashlightLayoutService.class));
                }
                else if(str.equals("imageviewer")){
                    // Unlike the other names, "imageviewer" opens an activity instead of a
                    // service.
                    Intent myAct = new Intent(context, FloatingAppsActivity.class);
                    // The context may not be an Activity, and starting an activity from a
                    // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                    myAct.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(myAct);
                }
                else if(str.equals("launcher")){
                    context.startService(new Intent(context, LauncherLayoutService.class));
                }
                else if(str.equals("game2048")){
                    context.startService(new Intent(context, Game2048LayoutService.class));
                }
                else if(str.equals("notes")){
                    context.startService(new Intent(context, NotesLayoutService.class));
                }
                else if(str.equals("paint")){
                    context.startService(new Intent(context, PaintLayoutService.class));
                }
                else if(str.equals("phone")){
                    context.startService(new Intent(context, PhoneLayoutService.class));
                }
                else if(str.equals("recording")){
                    context.startService(new Intent(context, RecordingLayoutService.class));
                }
                else if(str.equals("systeminfo")){
                    context.startService(new Intent(context, SystemInfoLayoutService.class));
                }
                else if(str.equals("video")) {
                    context.startService(new Intent(context, VideoLayoutService.class));
                }

            }
        });

    }
    /**
     * The position must lie between 0 and size minus 1, or get throws IndexOutOfBoundsException.
     * The record number is read before the row leaves the list; if the order were reversed, the
     * next row's record would be deleted. For example, removing index 1 from [A, B, C] deletes B's
     * record and leaves [A, C], and C moves to index 1.
     */
    public void removeAt(int position) {

        dbHandler.deleteActiveHistory(sectionClassArrayList.get(position).getActive_number());
        dbHandler.close();
        sectionClassArrayList.remove(position);
        // Animates only the removal itself; the range notice below fixes up the rows that moved.
        notifyItemRemoved(position);
        // This re-binds every row from the removed position to the end. The click listeners read
        // their holder's current position, so a tap never acts on a stale row.
        notifyItemRangeChanged(position, sectionClassArrayList.size());

    }
    @Override
    public int getItemCount() {
        // The row count always follows the shared list, so it drops by one after each removeAt.
        return sectionClassArrayList.size();
    }
    /**
     * Looks up the name and close views once per inflated row, so rebinding a row only sets its
     * text and listeners.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView txt_active_name;
        ImageView img_close;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_active_name=itemView.findViewById(R.id.txt_active_name);
            img_close=itemView.findViewById(R.id.img_close);
        }
    }
}

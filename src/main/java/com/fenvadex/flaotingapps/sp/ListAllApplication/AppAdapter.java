/*
 * Binds each ListItems to a list_row showing its icon and label, in the order of the list given at
 * construction. The list is kept as passed and read on every bind; nothing in the adapter reacts
 * to changes in it.
 */
package com.fenvadex.flaotingapps.sp.ListAllApplication;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvadex.flaotingapps.sp.R;

import java.util.List;

/**
 * One list_row per app: its icon and label. Taps are handled by the RecyclerTouchListener that the
 * launcher adds to the list.
 */
public class AppAdapter extends RecyclerView.Adapter<AppAdapter.ViewHolder> {
    private final Context context;
    private final List<ListItems> listItems;

    public AppAdapter(Context context, List<ListItems> listItems) {
        this.context = context;
        this.listItems = listItems;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context passed to the constructor rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.list_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ListItems item = listItems.get(position);
        // Rows read from AppHandler carry a null icon; setImageDrawable(null) leaves the image
        // empty.
        holder.icon.setImageDrawable(item.getIcon());
        holder.name.setText(item.getName());
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Both ids must exist in list_row, or the later binds will find null views.
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.txt_app_name);
        }
    }
}

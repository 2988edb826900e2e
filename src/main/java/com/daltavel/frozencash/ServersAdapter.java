/*
 * Shows the payout servers as a list of selectable names and keeps at most one of them selected. A
 * tap clears the flag of the previously selected ServerItems, sets its own flag, rebinds every row
 * so each takes its new style, and passes the chosen server id to PayoutFragment.
 */
package com.daltavel.frozencash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ServersAdapter extends RecyclerView.Adapter<ServersAdapter.ViewHolder>{

    private Context context;
    private List<ServerItems> items;
    /**
     * NO_POSITION means nothing has been selected yet. Otherwise it is an index into items.
     */
    private int selectedItem = RecyclerView.NO_POSITION;
    private boolean darkMode;
    private PayoutFragment payoutFragment;

    ServersAdapter(Context context, List<ServerItems> items, PayoutFragment payoutFragment, boolean darkMode){
        this.context = context;
        this.items = items;
        this.payoutFragment = payoutFragment;
        this.darkMode = darkMode;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.server_items, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // A selected row gets white text on the main color; other rows get transparent
        // backgrounds, with white text in dark mode and black otherwise.
        ServerItems item = items.get(position);
        holder.text.setText(item.getName());
        if (item.isSelected()){
            holder.text.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.text.setBackgroundColor(ContextCompat.getColor(context, R.color.main));
        }else{
            if (darkMode) {
                holder.text.setTextColor(ContextCompat.getColor(context, R.color.white));
            }else{
                holder.text.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
            holder.text.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        }
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the old flag first keeps a single selection. For example, tapping row 2
                // and then row 4 unsets row 2 before row 4 is set.
                if (selectedItem != RecyclerView.NO_POSITION) {
                    ServerItems deselect = items.get(selectedItem);
                    deselect.setSelected(false);
                }
                // position is the value captured when this row was bound, hence the RecyclerView
                // lint suppression on the parameter.
                selectedItem = position;
                item.setSelected(true);
                // Rebinds all rows, because both the old and the new row must change style.
                bind();
                // Reports the server id, not its list index.
                payoutFragment.setSelectedServer(item.getId());
            }
        });
    }
    void bind(){
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        TextView text;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.server_name);
        }
    }

}

/*
 * RecyclerView adapter for the payout history. Each row loads the payout's image with Picasso,
 * shows its description and colors a status strip by payout state. Pending (0) and rejected (2)
 * rows show the email, and refunded (3) rows show a fixed label. Approved (1) rows show the code
 * with a copy button, or the email when there is no code. Copying puts the code on the system
 * clipboard and shows a toast through historyActivity's UI thread.
 */
package com.daltavel.frozencash;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class CustomPayoutsAdapter extends RecyclerView.Adapter<CustomPayoutsAdapter.ViewHolder> {

    Context context;
    List<Payout> payouts;
    HistoryActivity historyActivity;
    View viewPage;
    ClipboardManager clipboardManager;

    public CustomPayoutsAdapter(Context context, List<Payout> payouts, HistoryActivity historyActivity, View view) {
        this.context = context;
        this.payouts = payouts;
        this.historyActivity = historyActivity;
        // The clipboard service is looked up once here and reused for every copy.
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        this.viewPage = view;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.history_cards, null);
        return new ViewHolder(view);
    }

    /**
     * Only 1 and 0 have colors of their own; 2, 3 and any other value all get the rejected color.
     */
    private ColorDrawable getColorByStatus(int status) {
        switch (status) {
            case 1:
                return new ColorDrawable(ContextCompat.getColor(context, R.color.approved));
            case 0:
                return new ColorDrawable(ContextCompat.getColor(context, R.color.pending));
            default:
                return new ColorDrawable(ContextCompat.getColor(context, R.color.rejected));
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Payout payout = payouts.get(position);
        Picasso.get().load(Uri.parse(payout.getImageURL())).into(holder.imageView);
        holder.textView.setText(payout.getDescription());
        // A status outside 0 to 3 matches no case, so a recycled holder keeps the text, color and
        // button visibility of the row it last showed.
        switch (payout.getStatus()) {
            case 0:
                holder.statusColor.setBackground(getColorByStatus(0));
                holder.imageButton.setVisibility(View.GONE);
                holder.status.setText(payout.getEmail());
                break;
            case 1:
                if (payout.getCode() != null) {
                    // recycled holders may have the copy button hidden
                    holder.imageButton.setVisibility(View.VISIBLE);
                    holder.status.setText(payout.getCode());
                    // The lambda captures this row's payout, so rebinding a recycled holder
                    // replaces the listener with one for the new code.
                    holder.imageButton.setOnClickListener(v-> copyCode(payout.getCode()));
                } else {
                    holder.imageButton.setVisibility(View.GONE);
                    holder.status.setText(payout.getEmail());
                }
                holder.statusColor.setBackground(getColorByStatus(1));
                break;
            case 2:
                holder.imageButton.setVisibility(View.GONE);
                holder.status.setText(payout.getEmail());
                holder.statusColor.setBackground(getColorByStatus(2));
                break;
            case 3:
                holder.imageButton.setVisibility(View.GONE);
                holder.status.setText("REFUNDED");
                holder.statusColor.setBackground(getColorByStatus(3));
                break;
        }
    }

    private void copyCode(String code) {
        clipboardManager.setPrimaryClip(ClipData.newPlainText("Code", code));
        // The clipboard label is fixed, and the toast repeats the copied code so the user sees
        // what was taken.
        historyActivity.runOnUiThread(()->Toast.makeText(context, code + " Copied!", Toast.LENGTH_SHORT).show());
    }

    @Override
    public int getItemCount() {
        return payouts.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView, statusColor;
        TextView textView, status;
        ImageButton imageButton;

        public ViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.img);
            textView = v.findViewById(R.id.text);
            status = v.findViewById(R.id.status);
            imageButton = v.findViewById(R.id.clicked);
            statusColor = v.findViewById(R.id.status_color);
        }
    }
}

/*
 * Shows a list of submitted links, one card per entry, using the list handed to the constructor
 * and reading it by position on every bind. Each card shows the link's host, opens the full link
 * when tapped, and colors its points label and status strip by review state. The nested holder
 * looks up the card's four views once per inflated card, so binding only sets text, colors and the
 * click handler.
 */
package com.daltavel.frozencash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class URLAdapter extends RecyclerView.Adapter<URLAdapter.ViewHolder> {
	
	private Context context;
	private List<URLData> data;
	public URLAdapter(Context context, List<URLData> data){
		this.context = context;
		this.data = data;
	}

	@SuppressLint("InflateParams")
	@Override
	public URLAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.video_card, null);
		return new URLAdapter.ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(URLAdapter.ViewHolder holder, int position) {
		URLData url = data.get(position);

		String[] separated = url.getUrl().split("https?:\\/\\/(?:www\\.)?");
		holder.text.setText(separated.length > 1 ? separated[1].split("/")[0] : separated[0]);
		// The whole url_text row is the tap target, and it opens the unsplit link with a view
		// intent rather than the shortened host text.
		holder.urlText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.getUrl()));
				context.startActivity(intent);
			}
		});

        // State 0 is pending and 2 is rejected, both showing "+0"; only state 1 shows the earned
        // points; any other value sets nothing, so a reused card keeps its previous label and
        // colors.
        switch (url.getAccepted()) {
            case 0:
                holder.pts.setText("+0");
                holder.pts.setTextColor(ContextCompat.getColor(context, R.color.pending));
                holder.statusColor.setBackground(ContextCompat.getDrawable(context, R.color.pending));
                break;
            case 1:
                holder.pts.setText("+"+url.getEarn());
                holder.pts.setTextColor(ContextCompat.getColor(context, R.color.approved));
                holder.statusColor.setBackground(ContextCompat.getDrawable(context, R.color.approved));
                break;
            case 2:
                holder.pts.setText("+0");
                holder.pts.setTextColor(ContextCompat.getColor(context, R.color.rejected));
                holder.statusColor.setBackground(ContextCompat.getDrawable(context, R.color.rejected));
                break;
        }
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	/**
	 * Caches the card's views so they are looked up once per card.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {
		
		TextView text, pts;
		LinearLayout urlText;
		ImageView statusColor;

		public ViewHolder(View itemView) {
			super(itemView);
			text = itemView.findViewById(R.id.text);
          	pts = itemView.findViewById(R.id.pts);
          	urlText = itemView.findViewById(R.id.url_text);
          	statusColor = itemView.findViewById(R.id.status_color);
		}
	}
}

/*
 * Binds a list of CardElements to card_payout rows of a RecyclerView, one row per element. Each
 * row loads the element's image with Picasso and shows its short description and price. Taps on
 * the row's button and on its info icon go to the PayoutFragment given to the constructor, which
 * decides what a card selection does.
 */
package com.daltavel.frozencash;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class CustomRecyclerAdapter extends RecyclerView.Adapter<CustomRecyclerAdapter.ViewHolder>{

    Context context;
    /**
     * Read by position in onBindViewHolder; a null list makes the adapter report no rows.
     */
    List<CardElements> elements;
    PayoutFragment payoutFragment;

    public CustomRecyclerAdapter(Context context, List<CardElements> elements, PayoutFragment payoutFragment) {
        this.context = context;
        this.elements = elements;
        this.payoutFragment = payoutFragment;
    }

    @NonNull
    @Override
    public CustomRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_payout, null);
        return new CustomRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomRecyclerAdapter.ViewHolder holder, int position) {

        // RecyclerView only passes positions below getItemCount, so this get stays in range.
        CardElements cardElements = elements.get(position);

        Picasso.get().load(Uri.parse(cardElements.getImageURL())).into(holder.imageCard);
        holder.textCard.setText(cardElements.getShortDescription());
        holder.textPriceCard.setText(String.valueOf(cardElements.getPrice()));

        holder.infoCard.setOnClickListener(view -> {
            payoutFragment.showAlert(cardElements.getDescription());
        });


        // The whole element is handed over, so the fragment gets the card itself and not just one
        // of its fields.
        holder.clickButton.setOnClickListener(view -> {
            payoutFragment.onCardClickEvent(cardElements);
        });

        // A view keeps only its latest click listener, so this is the one in effect: an info tap
        // calls onShowInfo with the long description.
        holder.infoCard.setOnClickListener(view -> {
            payoutFragment.onShowInfo(cardElements.getDescription());
        });

    }

    @Override
    public int getItemCount() {
        return elements == null ?  0 : elements.size();
    }

    /**
     * Caches the five child views, looked up once per inflated row, so rebinding a recycled row
     * needs no findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        ImageView imageCard;
        TextView textCard, textPriceCard;
        ImageButton infoCard;
        RelativeLayout clickButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            imageCard = itemView.findViewById(R.id.image);
            textCard = itemView.findViewById(R.id.title);
            textPriceCard = itemView.findViewById(R.id.price);
            infoCard = itemView.findViewById(R.id.info);
            clickButton = itemView.findViewById(R.id.clicked);

        }
    }
}

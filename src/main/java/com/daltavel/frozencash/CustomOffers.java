/*
 * RecyclerView adapter that lists offers from two sources for the home page. When offers2 is
 * present, its rows follow all of the offers rows; without it, only offers are shown. Every row
 * shows the same iceEarn and redCubeOffer numbers, plus its own title and an image that Picasso
 * loads. A tap passes the offer's fields to homeFragment.onOfferClick, with type 0 for offers and
 * type 1 for offers2.
 */
package com.daltavel.frozencash;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class CustomOffers extends RecyclerView.Adapter<CustomOffers.ViewHolder> {

    Context context;
    List<OfferDetails> offers;
    List<Offers2Details> offers2;
    HomeFragment homeFragment;
    int iceEarn;
    private int redCubeOffer;

    CustomOffers(Context context, List<OfferDetails> offers, List<Offers2Details> offers2, HomeFragment homeFragment, int iceEarn, int redCubeOffer) {
        this.context = context;
        this.offers = offers;
        this.homeFragment = homeFragment;
        this.offers2 = offers2;
        this.iceEarn = iceEarn;
        this.redCubeOffer = redCubeOffer;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.offer_layout, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (offers2 != null) {
            // finalPos is nonnegative exactly when position falls inside offers, so offers fill
            // rows 0 to size-1. Example: with 3 offers, position 4 gives finalPos -2, and the row
            // uses offers2 index |3-4| = 1, that is position minus offers.size().
            int finalPos = offers.size() - 1 - position;
            if (finalPos >= 0) {
                OfferDetails offerDetails = offers.get(position);
                holder.title.setText(offerDetails.getShortName());
                holder.redCubeEarn.setText(String.valueOf(redCubeOffer));
                holder.iceEarn.setText(String.valueOf(iceEarn));
                Picasso.get().load(Uri.parse(offerDetails.getPicture())).into(holder.image);
                holder.offerCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The payout string is parsed at tap time, and a non-numeric value throws
                        // NumberFormatException there.
                        homeFragment.onOfferClick(offerDetails.getShortName(), offerDetails.getAdcopy(), offerDetails.getPicture(), offerDetails.getLink(), Double.parseDouble(offerDetails.getPayout()), 0);
                    }
                });
            } else {
                Offers2Details offers2Details = offers2.get(Math.abs(offers.size() - position));
                holder.title.setText(offers2Details.getName());
                holder.redCubeEarn.setText(String.valueOf(redCubeOffer));
                holder.iceEarn.setText(String.valueOf(iceEarn));
                Picasso.get().load(Uri.parse(offers2Details.getNetwork_icon())).into(holder.image);
                holder.offerCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // offers2 rows pass their conversion text in the description slot, a null
                        // payout and type 1.
                        homeFragment.onOfferClick(offers2Details.getName(), offers2Details.getConversion(), offers2Details.getNetwork_icon(), offers2Details.getUrl(), null, 1);
                    }
                });
            }
        } else {
            // Without offers2, position indexes offers directly.
            OfferDetails offerDetails = offers.get(position);
            holder.title.setText(offerDetails.getShortName());
            holder.iceEarn.setText(String.valueOf(iceEarn));
            holder.redCubeEarn.setText(String.valueOf(redCubeOffer));
            Picasso.get().load(Uri.parse(offerDetails.getPicture())).into(holder.image);
            holder.offerCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    homeFragment.onOfferClick(offerDetails.getShortName(), offerDetails.getAdcopy(), offerDetails.getPicture(), offerDetails.getLink(), Double.parseDouble(offerDetails.getPayout()), 0);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // offers is used without a null check in every case, so it must never be null.
        if (offers2 != null)
            return offers.size() + offers2.size();
        return offers.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, iceEarn, redCubeEarn;
        CardView offerCard;
        ImageView image;

        public ViewHolder(View v) {
            super(v);
            offerCard = v.findViewById(R.id.offer);
            title = v.findViewById(R.id.title);
            image = v.findViewById(R.id.image);
            iceEarn = v.findViewById(R.id.ice_earn);
            redCubeEarn = v.findViewById(R.id.red_cubes_earn);
        }
    }
}

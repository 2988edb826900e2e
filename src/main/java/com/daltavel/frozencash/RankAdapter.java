/*
 * Fills the ranking list rows and reports the signed-in user's place to RankingFragment's header
 * while binding. The constructor records every row's id in ids. onBindViewHolder looks up userId
 * there and calls existsUser with a 1-based rank, or calls userNotExistsInTheTop when the id is
 * absent. TYPE chooses the count column: offers for "ICES" and referral count otherwise. Each bind
 * picks a new random colour for the row's identifier and passes it to the header callback too.
 */
package com.daltavel.frozencash;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RankAdapter extends RecyclerView.Adapter<RankAdapter.ViewHolder> {

    Context context;
    List<RankingData> rankingItems;
    RankingFragment rankingFragment;
    int userId;
    /**
     * Set after the first existsUser call so the header is filled only once per adapter.
     */
    boolean userInTop;
    /**
     * Built once in the constructor, so it reflects the list as it was when the adapter was made.
     */
    ArrayList<Integer> ids;
    String TYPE;

    /**
     * id is the signed-in user's id, and TYPE is captured here and fixed for this adapter.
     */
    public RankAdapter(Context context, RankingFragment rankingFragment, List<RankingData> rankingItems, int id, String TYPE) {
        this.context = context;
        this.rankingItems = rankingItems;
        this.userInTop = false;
        this.userId = id;
        this.rankingFragment = rankingFragment;
        this.ids = new ArrayList<>();
        for (RankingData rankingItem : rankingItems) ids.add(rankingItem.getRankingId());
        this.TYPE = TYPE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ranking_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        RankingData rankingItem = rankingItems.get(position);

        // Adapter positions start at 0 and displayed ranks at 1, so position 0 shows "1".
        int user_position = position + 1;
        // The colour is new on every bind, so a re-bound row can change colour. The header
        // receives the colour of whichever row triggered it.
        int id_color = getRandomColor();

        // ids holds every listed row, so the header shows the user's place from the first bound
        // row on. userInTop ensures existsUser fires only once per adapter.
        if (ids.contains(userId) && !userInTop){
            // indexOf is 0-based, so a user at index 2 is reported as rank 3.
            rankingFragment.existsUser(ids.indexOf(userId) + 1, id_color);
            userInTop = true;
        }

        // Only a user who is not listed gets the "not in top" header.
        if (!ids.contains(userId)){
            rankingFragment.userNotExistsInTheTop(id_color);
        }

        holder.textName.setText("@" + rankingItem.getRankingName());
        holder.identifier.setText(String.valueOf(rankingItem.getFirstChar()));
        holder.identifier.setBackgroundColor(id_color);


        // "ICES" shows the truncated offers count; any other TYPE shows the referral count.
        if (TYPE.equals("ICES")){
            holder.textCounting.setText(String.valueOf(rankingItem.getRankingOffers()));
        } else {
            holder.textCounting.setText(String.valueOf(rankingItem.getRefs_count()));
        }
        holder.textPosition.setText(String.valueOf(user_position));

        // A recycled holder hides the badge again on a row that is not first.
        if (rankingItem.isTheFirst()){
            holder.goldenBadge.setVisibility(View.VISIBLE);
        } else {
            holder.goldenBadge.setVisibility(View.GONE);
        }

    }

    /**
     * Each channel is drawn independently from 0 to 255. A new Random is created on each call.
     */
    private int getRandomColor() {
        Random random = new Random();
        return Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
    }

    @Override
    public int getItemCount() {
        return rankingItems.size();
    }

    /**
     * Holds the ranking_card views, looked up once per inflated card.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        TextView textName, textPosition, textCounting, identifier;
        ImageView goldenBadge;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textName = itemView.findViewById(R.id.text_name);
            textPosition = itemView.findViewById(R.id.position_nb);
            textCounting = itemView.findViewById(R.id.text_count);
            goldenBadge = itemView.findViewById(R.id.golden_badge);
            identifier = itemView.findViewById(R.id.identifier_text);
        }
    }
}

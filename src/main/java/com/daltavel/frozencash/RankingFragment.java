/*
 * Shows a global top-10 ranking by offers ("ICES") or by referrals ("REFS"), chosen with two tabs,
 * plus a header card for the signed-in user. onCreateView registers with RefreshUserDatabase and
 * requests the offers ranking. Each response stores the user's own entry in rankingData and
 * installs a new RankAdapter. Binding in that adapter calls existsUser or userNotExistsInTheTop,
 * which fill the header from rankingData. TYPE is shared state: the tab handlers change it, the
 * adapter captures it, and the header and info toast read it. Every callback posts its view work
 * through runOnUiThread.
 */
package com.daltavel.frozencash;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.thekhaeng.pushdownanim.PushDownAnim;

import java.util.ArrayList;

public class RankingFragment extends Fragment implements RankingResponse {

    TextView textByRefs, textByIces, textName, textCounting, positionNb, textProfile;
    ImageView infoButton, goldenBadge;
    CardView cardByRefs, cardByIces;
    RecyclerView recyclerView;
    RefreshUserDatabase refreshUserDatabase;
    /**
     * The user's own entry from the latest response. Both header methods read it.
     */
    RankingData rankingData;
    /**
     * Holds "ICES" or "REFS" for the tab shown, or "" after an error so that neither tab counts as
     * shown.
     */
    String TYPE = "ICES";
    String token;
    RelativeLayout layoutProgressBar;

    /**
     * The header identifier is coloured only once per fragment instance, so later lists and tab
     * switches keep the first colour.
     */
    boolean colored = false;
    /**
     * Chooses the colours of the unselected tab.
     */
    boolean isDark;

    /**
     * For the system, which re-creates a page with this after a configuration change or process
     * death.
     */
    public RankingFragment() {
    }

    /**
     * token is used for requests and for the user id passed to each adapter. These values are not
     * saved, so a page the system re-creates through the empty constructor has token null and
     * isDark false.
     */
    public RankingFragment(String token, boolean isDark) {
        this.token = token;
        this.isDark = isDark;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ranking, container, false);

        layoutProgressBar = view.findViewById(R.id.lpb);
        recyclerView = view.findViewById(R.id.recycler_ranking);
        cardByRefs = view.findViewById(R.id.referrals_tab);
        cardByIces = view.findViewById(R.id.offers_tab);
        textByIces = view.findViewById(R.id.bg_text_ices);
        textByRefs = view.findViewById(R.id.bg_text_ref);
        infoButton = view.findViewById(R.id.rank_info);
        textProfile = view.findViewById(R.id.identifier_text);
        textName = view.findViewById(R.id.txt_name);
        textCounting = view.findViewById(R.id.txt_count);
        positionNb = view.findViewById(R.id.pos_nb);
        goldenBadge = view.findViewById(R.id.gld_bdg);

        // Only the referrals tab is adjusted because the offers tab starts as the selected one.
        if (isDark){
            textByRefs.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        }

        PushDownAnim.setPushDownAnimTo(infoButton).setScale(0, 0.90f);

        // initRanking registers this fragment as the receiver before the first request is issued.
        refreshUserDatabase = new RefreshUserDatabase(getContext(), token);
        refreshUserDatabase.initRanking(this);
        refreshUserDatabase.getRankingByOffers();

        cardByRefs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab already shown does nothing. TYPE changes only after the request
                // is issued, and the response reads it later when the new adapter is built.
                if (!TYPE.equals("REFS")){
                    // The spinner stays visible and the list hidden until a success or error
                    // callback arrives.
                    layoutProgressBar.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    if (!isDark){
                        textByIces.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grey));
                        textByIces.setTextColor(ContextCompat.getColor(getContext(), R.color.colored_text));
                    } else {
                        textByIces.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dark));
                        textByIces.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    }
                    textByRefs.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.main_alpha));
                    textByRefs.setTextColor(Color.WHITE);
                    refreshUserDatabase.getRankingByReferrals();
                    TYPE = "REFS";
                }

            }
        });

        cardByIces.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TYPE.equals("ICES")){
                    layoutProgressBar.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    if (!isDark){
                        textByRefs.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grey));
                        textByRefs.setTextColor(ContextCompat.getColor(getContext(), R.color.colored_text));
                    } else {
                        textByRefs.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dark));
                        textByRefs.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    }
                    // The selected tab gets the main_alpha background with white text, mirroring
                    // the referrals handler.
                    textByIces.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.main_alpha));
                    textByIces.setTextColor(Color.WHITE);
                    refreshUserDatabase.getRankingByOffers();
                    TYPE = "ICES";
                }

            }
        });

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After an error TYPE is "", so this shows the referrals text.
                String text = TYPE.equals("ICES") ? "TOP 10 GLOBAL By Total Ices" : "TOP 10 GLOBAL By Referrals";
                Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
            }
        });

        return view;
    }

    @Override
    public void byOffersSuccess(ArrayList<RankingData> data, RankingData userData) {
        this.rankingData = userData;
        if (getActivity() != null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    layoutProgressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // The adapter receives the current TYPE, so its count column matches the tab
                    // selected when the response is applied.
                    RankAdapter adapter = new RankAdapter(getContext(), RankingFragment.this,  data, JWTdecode.getUserId(token), TYPE);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    recyclerView.setAdapter(adapter);
                }
            });
        }
    }

    @Override
    public void errorDetected() {
        // As in byOffersSuccess, a callback after detach is dropped.
        if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                layoutProgressBar.setVisibility(View.GONE);
                // Neither tab counts as shown, so tapping either one requests it again.
                TYPE = "";
                Toast.makeText(getContext(), "Error, Try again!", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * position is the user's 1-based rank in the list. The count comes from rankingData, the
     * user's own entry, not from the row.
     */
    @Override
    public void existsUser(int position, int id_color) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textName.setText("@" + rankingData.getRankingName());
                textProfile.setText(String.valueOf(rankingData.getFirstChar()));
                if (!colored){
                    textProfile.setBackgroundColor(id_color);
                    colored = true;
                }

                if (TYPE.equals("ICES")){
                    textCounting.setText(String.valueOf(rankingData.getRankingOffers()));
                } else {
                    textCounting.setText(String.valueOf(rankingData.getRefs_count()));
                }
                positionNb.setText(String.valueOf(position));
                // Only rank 1 shows the badge; for example, rank 3 hides it with GONE.
                if (position != 1){
                    goldenBadge.setVisibility(View.GONE);
                } else {
                    goldenBadge.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void byReferralsRanking(ArrayList<RankingData> data, RankingData userData) {
        this.rankingData = userData;
        if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                layoutProgressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                RankAdapter adapter = new RankAdapter(getContext(), RankingFragment.this, data, JWTdecode.getUserId(token), TYPE);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setAdapter(adapter);
            }
        });

    }

    /**
     * Runs on every bind while the user is absent from the list. The header shows "+10" as the
     * position.
     */
    public void userNotExistsInTheTop(int id_color){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textName.setText("@" + rankingData.getRankingName());
                textProfile.setText(String.valueOf(rankingData.getFirstChar()));
                if (!colored){
                    textProfile.setBackgroundColor(id_color);
                    colored = true;
                }
                positionNb.setText("+10");

                if (TYPE.equals("ICES")){
                    textCounting.setText(String.valueOf(rankingData.getRankingOffers()));
                } else {
                    textCounting.setText(String.valueOf(rankingData.getRefs_count()));
                }
                // INVISIBLE hides the badge but keeps its space, whereas existsUser uses GONE.
                goldenBadge.setVisibility(View.INVISIBLE);
            }
        });

    }

}

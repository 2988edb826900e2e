/*
 * Runs the home page: it shows the user's name, country flag, balance and offer count, lists
 * offers, and opens a bottom sheet for a tapped offer. onCreateView builds the helpers and asks
 * RefreshUserDatabase for home data, with this fragment registered as its callback. onResponse
 * stores the IP, requests offers and fills the header; onOfferResponse then installs a
 * CustomOffers adapter or shows the empty layout. View updates go through runOnUiThread, so they
 * run on the UI thread whatever thread delivers a reply. The theme button only writes the stored
 * dark-mode flag and asks the user to reopen the app.
 */
package com.daltavel.frozencash;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeFragment extends Fragment implements HomeEventResponse {

    /**
     * Replaced by a new adapter each time an offer reply has items.
     */
    CustomOffers customOffers;
    View view;
    /**
     * token is the login token whose subject JWTdecode adds to offer links. activity only decides
     * whether the loading dialog opens at start. localIP is filled by onResponse and added to type
     * 0 offer links. themeMode mirrors the stored dark-mode flag as "DARK" or "LIGHT".
     */
    String token, activity, localIP, themeMode;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Gson gson;
    LoadingDialog loadingDialog;
    ProgressBar spinnerLoading;
    InternetAlert alert;
    TextView offersMade, icesText, userName;
    ScrollView loadingLayout;
    RecyclerView recyclerView;
    RelativeLayout noOffersLayout;
    BottomSheetDialog bottomSheetDialog;
    RefreshUserDatabase refreshUserDatabase;
    AppAction appAction;
    InputConfirmation inputConfirmation;
    ImageView flagImage;
    ImageButton infoButton;
    ImageButton switchMode;


    /**
     * For the system, which re-creates a page with this after a configuration change or process
     * death. MainActivity removes such a page and adds new ones built from its intent.
     */
    public HomeFragment() {
    }

    /**
     * A working page needs both values set through this constructor, since RefreshUserDatabase and
     * the offer links read token.
     */
    public HomeFragment(String token, String activity) {
        this.token = token;
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_home, container, false);

        // On Android 13 and later, posting notifications needs a runtime grant; the answer, under
        // request code 0, is only passed to super.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0);
        }
        infoButton = view.findViewById(R.id.info_button);
        icesText = view.findViewById(R.id.ice_counter);
        spinnerLoading = view.findViewById(R.id.waiting_offers);
        recyclerView = view.findViewById(R.id.home_recycler);
        loadingLayout = view.findViewById(R.id.loading_layout);
        offersMade = view.findViewById(R.id.offers_made);
        userName = view.findViewById(R.id.username);
        switchMode = view.findViewById(R.id.switch_button);
        noOffersLayout = view.findViewById(R.id.no_offers_layer);
        flagImage = view.findViewById(R.id.flag);


        loadingDialog = new LoadingDialog(getContext());

        // A null activity opens the blocking dialog, which onResponse dismisses once home data
        // arrives.
        if (activity == null) loadingDialog.showLoadingDialog();

        // The alert is linked both ways, to this fragment and to AppAction, before any request is
        // made.
        appAction = new AppAction(getActivity(), loadingDialog, getContext());
        alert = new InternetAlert(getContext());
        alert.setHomeFragment(this);
        appAction.setAlert(alert);

        // DARK MODE
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        editor = sharedPreferences.edit();


        // The button shows the icon of the mode a tap would switch to, so dark mode shows the
        // light-mode icon.
        if (sharedPreferences.getBoolean(PresplashActivity.MODE_KEY, false)) {
            switchMode.setImageIcon(Icon.createWithResource(getContext(), R.drawable.ic_baseline_light_mode_24));
            themeMode = "DARK";
        } else {
            switchMode.setImageIcon(Icon.createWithResource(getContext(), R.drawable.ic_baseline_dark_mode_24));
            themeMode = "LIGHT";
        }

        gson = new Gson();

        // Bottom Dialog
        bottomSheetDialog = new BottomSheetDialog(getContext());

        inputConfirmation = new InputConfirmation(getContext(), getActivity(), this);

        // Runs last in setup because replies land in onResponse, which uses loadingDialog,
        // refreshUserDatabase and the views bound above. initHome registers this fragment before
        // getHomeData sends the request.
        refreshUserDatabase = new RefreshUserDatabase(getContext(), token);
        refreshUserDatabase.initHome(this);
        refreshUserDatabase.getHomeData();

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast(getString(R.string.home));
            }
        });

        switchMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips themeMode and the stored flag together, so the next tap reverses this one;
                // apply writes in the background and the current screen is not redrawn.
                if (themeMode.equals("DARK")) {
                    switchMode.setImageIcon(Icon.createWithResource(getContext(), R.drawable.ic_baseline_dark_mode_24));
                    editor.putBoolean(PresplashActivity.MODE_KEY, false);
                    themeMode = "LIGHT";
                } else {
                    switchMode.setImageIcon(Icon.createWithResource(getContext(), R.drawable.ic_baseline_light_mode_24));
                    editor.putBoolean(PresplashActivity.MODE_KEY, true);
                    themeMode = "DARK";
                }
                editor.apply();
                Toast.makeText(getContext(), "Please, Re-Open the App to Update UI", Toast.LENGTH_LONG).show();
            }
        });

        return view;
    }

    public void banned() {
        appAction.accountBanned();
    }

    private void showToast(String string) {
        Toast.makeText(getContext(), string, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResponse(boolean abm, double ice, Device device, int offer_earn, int offers_made, String username, String IPAddr, String countryCode, int red_offer) {
        // Stored first because onOfferClick adds it to type 0 links; the offer request starts
        // before the header update is queued.
        localIP = IPAddr;
        refreshUserDatabase.getOffers(abm, device.getQuery(), offer_earn, red_offer);
        // A reply that comes after the page has left its activity is dropped.
        if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Picasso.get().load(DefaultRequests.baseImageAPI + "/public/flags/" + countryCode + ".png").into(flagImage);
                icesText.setText(String.valueOf(ice));
                offersMade.setText(String.valueOf(offers_made));
                // Spaces and dots are removed and the name is lowercased after the R.string.at
                // prefix, so "Top. Player 1" becomes "topplayer1".
                userName.setText(getString(R.string.at) + username.replace(" ", "").replace(".", "").toLowerCase());
            }
        });

        // Runs on the calling thread, outside the runOnUiThread block, even when the page has no
        // activity.
        loadingDialog.dismissLoadingDialog();
    }

    @Override
    public void onOfferResponse(OffersResponse offers, ArrayList<Offers2Details> offers2, int offer_earn, int red_offer) {
        if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);
                // With a second feed present, the list appears only when both feeds together have
                // items: 0 main offers and 3 second-feed offers give a three-item list, while 0
                // and 0 leave noOffersLayout as it was. Without a second feed, 0 main offers make
                // noOffersLayout visible.
                if (offers2 != null) {
                    if (offers.count() + offers2.size() > 0) {
                        noOffersLayout.setVisibility(View.GONE);
                        // Each reply replaces the adapter and the layout manager, so the list
                        // shows only the latest offers.
                        customOffers = new CustomOffers(getContext(), offers.getOffers(), offers2, HomeFragment.this, offer_earn, red_offer);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        recyclerView.setAdapter(customOffers);
                    }
                } else {
                    if (offers.count() > 0) {
                        noOffersLayout.setVisibility(View.GONE);
                        customOffers = new CustomOffers(getContext(), offers.getOffers(), null, HomeFragment.this, offer_earn, red_offer);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        recyclerView.setAdapter(customOffers);
                    } else {
                        noOffersLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onOfferClick(
            String name,
            String conversion,
            String imgLink,
            String link,
            Double payout,
            Integer type) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View sheetView = LayoutInflater.from(getContext()).inflate(R.layout.bottom_sheet, null);
                ImageView imageView = sheetView.findViewById(R.id.image_);
                TextView titleView = sheetView.findViewById(R.id.offer_title);
                TextView descriptionView = sheetView.findViewById(R.id.description);
                RelativeLayout navigate = sheetView.findViewById(R.id.navigate);

                // SET DATA
                Picasso.get().load(Uri.parse(imgLink)).into(imageView);
                titleView.setText(name);
                descriptionView.setText(conversion);
                // Returning false leaves the long press unconsumed, so other long-click handling
                // on the view still runs.
                descriptionView.setOnLongClickListener(v -> {
                    onLongPress(conversion);
                    return false;
                });

                navigate.setOnClickListener(v -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // For type 0 links, every "&aff_sub5=" in the link is replaced by the token's
                    // subject, then payout divided by 10 and localIP are appended; a payout of
                    // 25.0 gives "&payout=2.5". Any other type just appends the subject as s1.
                    if (type == 0) {
                        // TOKENIZE
                        String tokenizedLink = link.replace("&aff_sub5=", JWTdecode.getSubject(token));
                        intent.setData(Uri.parse(tokenizedLink + "&payout=" + (payout / 10) + "&aff_sub5=" + localIP));
                    } else intent.setData(Uri.parse(link + "&s1=" + JWTdecode.getSubject(token)));
                    startActivity(intent);
                });

                bottomSheetDialog.setContentView(sheetView);
                // A transparent window background means only the sheet layout's own drawing shows.
                bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                bottomSheetDialog.show();
            }
        });
    }

    @Override
    public void onPromoResponse(boolean response) {
        if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A false reply gets one message covering both an error and a URL that was already
                // sent.
                if (response) showToast("URL sent to review!");
                else showToast("Error or URL has already sent!");
            }
        });
    }

    @Override
    public void postURL(String link) {
        inputConfirmation.dismissInputConfirmationDialog();
        refreshUserDatabase.setPromoURL(link);
    }

    @Override
    public void onLongPress(String str) {
        // Context.getSystemService(Class) exists from API 23, so older devices copy nothing but
        // still show the toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ClipboardManager clipboardManager = getContext().getSystemService(ClipboardManager.class);
            ClipData clipData = ClipData.newPlainText("description", str);
            clipboardManager.setPrimaryClip(clipData);
        }
        getActivity().runOnUiThread(() -> Toast.makeText(getContext(), "Description Copied!", Toast.LENGTH_SHORT).show());
    }

    @Override
    public void onSwitch() {
        // After the page switch, home data is fetched again so the header and the offers reload.
        appAction.switchPage();
        refreshUserDatabase.getHomeData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Nothing here reacts to the notification grant; the page works the same whether it is
        // given or refused.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onFail() {
        appAction.fail();
    }

    @Override
    public void onRetry() {
        // AppAction handles the retry first, then home data is requested again, which restarts the
        // onResponse and onOfferResponse chain.
        appAction.retry();
        refreshUserDatabase.getHomeData();
    }
}

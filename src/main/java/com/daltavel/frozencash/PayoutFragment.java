/*
 * Runs the payout screen: a two-column grid of payout cards, the ice balance, the payout count,
 * and buttons for history, rating and contact. RefreshUserDatabase loads the data and calls
 * onPayoutSuccess, which stores balance, cards and history and builds the grid once. Tapping an
 * affordable card opens a bottom sheet that asks for an email, bank ID or game server, and
 * confirming hands the stored card to RefreshUserDatabase.makePayout. onAddItemPayout then lowers
 * the balance locally and puts the new record at the head of the history. onCreateView must run
 * before any callback, because it creates the views, dialogs and helpers the callbacks use.
 */
package com.daltavel.frozencash;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PayoutFragment extends Fragment implements PayoutEventResponse {

    View view;
    RelativeLayout historyButton;
    AppAction appAction;
    ProgressBar spinnerLoading;
    /**
     * Card last tapped; onConfirmButton passes it to makePayout. It is set even when the balance
     * is too low and no sheet opens.
     */
    CardElements cardSelected;
    BottomSheetDialog bottomSheetDialog;
    RelativeLayout waitingLayout;
    String payoutID;
    RecyclerView gridLayout;
    ArrayList<CardElements> userCardData;
    /**
     * Bound to the input field of the most recently opened confirm sheet and replaced each time a
     * sheet opens. It stays null until a card sheet has been built.
     */
    EditText editText;
    TextView iceCounter,payCount;
    ImageButton contactButton;
    /**
     * Set from outside through setSelectedServer, and cleared whenever the bottom sheet is
     * dismissed.
     */
    String selectedServer;
    SharedPreferences preferences;
    /**
     * Balance compared with card prices. onPayoutSuccess loads it and onAddItemPayout lowers it.
     */
    double icesDisponible;
    LoadingDialog loadingDialog;
    /**
     * Becomes true once the grid has an adapter. Later onPayoutSuccess calls then only refresh the
     * counters, and no second adapter or spacing decoration is added.
     */
    Boolean adaptedList = false;
    /**
     * History list, newest first. It is handed to HistoryActivity and prepended to by
     * onAddItemPayout.
     */
    ArrayList<Payout> payouts_;
    /**
     * Used as the subject of the contact email, so it is null until the first onPayoutSuccess.
     */
    String referral;
    ImageView rateButton;
    RefreshUserDatabase refreshUserDatabase;
    String token;
    InternetAlert alert;
    /**
     * When it is "payout", data loading starts as soon as the view is created, and history opens
     * once after the data arrive.
     */
    private String activity;
    private static String APP_URL = "https://play.google.com/store/apps/details?id=com.daltavel.frozencash";
    /**
     * For the system, which re-creates a page with this after a configuration change or process
     * death. MainActivity removes such a page and adds new ones built from its intent.
     */
    public PayoutFragment() {
    }

    /**
     * The token goes to RefreshUserDatabase. The activity value selects the start-up behaviour
     * described on the activity field.
     */
    public PayoutFragment(String token,String activity){
        this.token = token;
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_payout, container, false);
        historyButton = view.findViewById(R.id.show_list);
        gridLayout = view.findViewById(R.id.gridlayout);
        spinnerLoading = view.findViewById(R.id.waiting_offers);
        waitingLayout = view.findViewById(R.id.waiting_layout);
        payCount = view.findViewById(R.id.pay_count);
        contactButton = view.findViewById(R.id.contact);
        rateButton = view.findViewById(R.id.rate);
        loadingDialog = new LoadingDialog(getContext());
        bottomSheetDialog = new BottomSheetDialog(getContext());
        appAction = new AppAction(getActivity(),loadingDialog,getContext());
        alert = new InternetAlert(getContext());
        // The alert and this fragment are linked both ways, and appAction gets the alert and the
        // waiting layout it shows and hides.
        alert.setPayoutFragment(this);
        appAction.setAlert(alert);
        appAction.setWaitingLayout(waitingLayout);
        iceCounter = view.findViewById(R.id.counter);
        // Registers this fragment as the receiver of the PayoutEventResponse callbacks, so the
        // view fields above must already be bound.
        refreshUserDatabase = new RefreshUserDatabase(getContext(),token);
        refreshUserDatabase.initPayout(this,getActivity());

        // With the "payout" entry the data request starts right away through onSwitch instead of
        // waiting for an outside call.
        if(activity != null){
            if(activity.equals("payout")){
                onSwitch();
            }
        }

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LayoutInflater inflater = LayoutInflater.from(getContext());
                        View view = inflater.inflate(R.layout.rate_us,null);
                        RelativeLayout rateUs = view.findViewById(R.id.rate_button);
                        TextView skipButton = view.findViewById(R.id.skip_button);
                        // Not cancelable, so only the rate button or the skip text closes the
                        // dialog.
                        AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(view).setCancelable(false).create();
                        // A transparent window background leaves only the layout's own drawing
                        // visible.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();
                        rateUs.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens the store page for the app through ACTION_VIEW, then
                                // closes the dialog.
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri
                                        .parse(APP_URL));
                                startActivity(i);
                                dialog.dismiss();
                            }
                        });
                        skipButton.setOnClickListener(v -> {
                            dialog.dismiss();
                        });
                    }
                });
            }
        });
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getContext(),"Choose Gmail!",Toast.LENGTH_SHORT).show();

                // A plain-text ACTION_SEND with a fixed recipient and the referral as subject. The
                // toast asks the user to pick a mail app from the chooser.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");

                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app-backend.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT,referral);
                startActivity(intent);
            }
        });
        historyButton.setOnClickListener(v -> openHistory(getContext()));

        return view;
    }
    /**
     * Sets the balance text at once, then builds the grid 100 ms later on the UI thread. A null
     * card list only shows an error toast. Each successful call adds another
     * GridSpacingItemDecoration, which is why onPayoutSuccess calls this only while adaptedList is
     * false.
     */
    private void makeAdapter(ArrayList<CardElements> cardsData){
        if(getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    iceCounter.setText(String.valueOf(icesDisponible));
                    if(cardsData != null){
                        // The Handler is created inside the UI-thread runnable, so the delayed
                        // grid setup also runs on the main thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CustomRecyclerAdapter adapter = new CustomRecyclerAdapter(getContext(), cardsData,PayoutFragment.this);
                                waitingLayout.setVisibility(View.GONE);
                                gridLayout.setLayoutManager(new GridLayoutManager(getContext(), 2));
                                // Two columns with 20 spacing, matching the span count given to
                                // the GridLayoutManager.
                                gridLayout.addItemDecoration(new GridSpacingItemDecoration(2,20,true));
                                gridLayout.setAdapter(adapter);
                                adaptedList = true;
                            }
                        }, 100);

                    }else{
                        Toast.makeText(getContext(),"Problem detected, Please try again!",Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }

    }
    /**
     * Any exception from attaching the history list is ignored, so HistoryActivity still opens,
     * just without the "histories" extra.
     */
    public void openHistory(Context packageContext){
        Intent intent = new Intent(packageContext,HistoryActivity.class);
        try{
            intent.putParcelableArrayListExtra("histories",payouts_);
        }catch (Exception e){}
        startActivity(intent);
    }

    public void banned(){
        appAction.accountBanned();
    }
    @Override
    public void onPayoutSuccess(ArrayList<CardElements> userCardData,double icesDisponible,ArrayList<Payout> payouts_,int count,String referral) {
        this.referral = referral;
        this.icesDisponible = icesDisponible;
        this.payouts_ = payouts_;
        this.userCardData = userCardData;
        if(getActivity() != null){
            getActivity().runOnUiThread(()-> {
                if(activity != null){
                    if(activity.equals("payout")){
                        openHistory(getContext());
                        // Cleared so that later reloads, such as after onRetry, do not open the
                        // history again.
                        activity = null;
                    }
                }
                payCount.setText(String.valueOf(count));
                iceCounter.setText(String.valueOf(icesDisponible));
                loadingDialog.dismissLoadingDialog();
                // Only the first successful load builds the grid; later loads refresh the counts
                // only.
                if(!adaptedList){
                    makeAdapter(this.userCardData);
                }
            });

        }

    }

    public void setSelectedServer(String selectedServer) {
        this.selectedServer = selectedServer;
    }

    @Override
    public void onSwitch() {
        refreshUserDatabase.getPayoutHistoryData();
        appAction.switchPage();
    }

    @Override
    public void onFail() {
        appAction.fail();
    }

    @Override
    public void onRetry() {

        // appAction.retry runs before the data are requested again.
        appAction.retry();
        refreshUserDatabase.getPayoutHistoryData();
    }

    /**
     * Adds horizontalSpace to the right of every item except the last. With five servers and 15,
     * items 0 to 3 get a 15-pixel right gap and item 4 gets none.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private final int horizontalSpace;

        public SpaceItemDecoration(int horizontalSpace) {
            this.horizontalSpace = horizontalSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                outRect.right = horizontalSpace;
            }
        }
    }
    @Override
    public void onCardClickEvent(CardElements card) {
        cardSelected = card;
        payoutID = String.valueOf(card.getId());
        if(icesDisponible >= card.getPrice() && getActivity() != null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    View view = inflater.inflate(R.layout.confirm_layout,null);
                    TextView title = view.findViewById(R.id.offer_title);
                    ImageView image = view.findViewById(R.id.image_);
                    TextView description = view.findViewById(R.id.description);
                    RecyclerView recyclerView = view.findViewById(R.id.server_choices);
                    LinearLayout choices = view.findViewById(R.id.choose_servers);
                    editText = view.findViewById(R.id.edit_email);
                    RelativeLayout navigate = view.findViewById(R.id.navigate);
                    title.setText(card.getDescription());
                    Picasso.get().load(card.getImageURL()).into(image);
                    description.setText(card.getShortDescription());
                    // Both checks use case-insensitive substring matching on the card description.
                    // A "bank" card only changes the hint text.
                    if(card.getDescription().toLowerCase().contains("bank")){
                        editText.setHint("Enter your Bank ID...");
                    }
                    // Type 0 cards and "fc" cards need no typed input, so the field is hidden.
                    if(card.getType() == 0 || card.getDescription().toLowerCase().contains("fc")){
                        editText.setVisibility(View.GONE);
                    }
                    // Fixed list of five server codes. It is shown only for "fc" cards.
                    List<ServerItems> servers = new ArrayList<>();
                    servers.add(new ServerItems("EG","Egypt"));
                    servers.add(new ServerItems("BR","Brazil"));
                    servers.add(new ServerItems("SA","Saudi Arabia"));
                    servers.add(new ServerItems("MA","Morocco"));
                    servers.add(new ServerItems("AE","United Arab Emirates"));

                    if(card.getDescription().toLowerCase().contains("fc")){
                        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                        choices.setVisibility(View.VISIBLE);
                        // ServersAdapter gets this fragment and the dark-mode flag stored under
                        // PresplashActivity.MODE_KEY.
                        ServersAdapter serversAdapter = new ServersAdapter(getContext(),servers,PayoutFragment.this,preferences.getBoolean(PresplashActivity.MODE_KEY,false));
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                        // A new sheet view and RecyclerView are inflated on every tap, so this
                        // decoration is added only once per list.
                        recyclerView.addItemDecoration(new SpaceItemDecoration(15));
                        recyclerView.setAdapter(serversAdapter);
                    }else{
                        choices.setVisibility(View.GONE);
                    }
                    // Type 1 with typed text confirms with that text. Type 1 without text confirms
                    // with the chosen server for "fc" cards, or asks for one if none is set. Any
                    // other type 1 card without text shows a toast. Cards of every other type
                    // confirm with null.
                    navigate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(card.getType() == 1){
                                if(!editText.getText().toString().isEmpty()){
                                    onConfirmButton(editText.getText().toString());
                                    bottomSheetDialog.dismiss();
                                }else{
                                    if(card.getDescription().toLowerCase().contains("fc")){
                                        if(selectedServer == null){
                                            Toast.makeText(getContext(),"Choose Game Server!",Toast.LENGTH_SHORT).show();
                                        }else{
                                            onConfirmButton(selectedServer);
                                        }
                                    }else
                                        Toast.makeText(getContext(),"Enter valid information!",Toast.LENGTH_SHORT).show();
                                }
                            }else
                                onConfirmButton(null);
                        }
                    });
                    bottomSheetDialog.setContentView(view);
                    bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    bottomSheetDialog.setCancelable(true);
                    bottomSheetDialog.show();
                    // Clearing the server on dismiss means the next card opened starts with no
                    // server chosen.
                    bottomSheetDialog.setOnDismissListener(dialogInterface -> selectedServer = null);
                }
            });
        }else{
            showAlert("You need more ice cubes!");
        }
    }

    protected void showAlert(String text){
        Toast.makeText(getContext(),text,Toast.LENGTH_LONG).show();
    }
    @Override
    public void onShowInfo(String info) {
        // Posts to the UI thread, so callers on any thread can use it.
        getActivity().runOnUiThread(() -> showAlert(info));
    }

    @Override
    public void onConfirmButton(String userID) {

        final LoadingDialog loadingDialog = new LoadingDialog(getContext());
        try{
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.showLoadingDialog();
                    bottomSheetDialog.dismiss();
                }
            });
            refreshUserDatabase.makePayout(cardSelected, userID,getActivity(),loadingDialog,selectedServer);
        }catch(Exception e){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismissLoadingDialog();
                    showAlert("Error, Please try again!");
                }
            });
        }

    }

    @Override
    public void onAddItemPayout(CardElements card,String code,int status,String email) {
        // The balance is updated locally, not reloaded: 50 less a card priced 20 leaves 30.
        icesDisponible -= card.getPrice();
        // The counters change only while attached. The payout count is read back from its own text
        // and raised by one, so "4" becomes "5".
        if (getActivity() != null) getActivity().runOnUiThread(()-> {
            iceCounter.setText(String.valueOf(icesDisponible));
            payCount.setText(String.valueOf(Integer.parseInt(payCount.getText().toString())+1));
        });
        // Relies on editText and payouts_ being set, which happens after a card sheet has been
        // opened and onPayoutSuccess has run. Text typed in the sheet takes precedence over the
        // email passed in, and index 0 keeps the list newest first.
        if(!editText.getText().toString().isEmpty())
            payouts_.add(0,new Payout(card.getImageName(),card.getDescription(),code,status,editText.getText().toString()));
        else
            payouts_.add(0,new Payout(card.getImageName(),card.getDescription(),code,status,email));

    }
}

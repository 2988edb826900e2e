/*
 * Coupon and red-cube page. Ticket codes and key codes the user types go to RefreshUserDatabase,
 * and its replies come back through the CouponsResponse callbacks and onResponse. onSuccess stores
 * the held cubes and the cubes per spin, redraws the counters and closes the loading dialog. The
 * spin button needs at least one spin's worth of cubes and goes through ConfirmRedCube back to
 * onAcceptSpinning. Callbacks that touch views post to the UI thread and drop the update once the
 * page has no activity.
 */
package com.daltavel.frozencash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import org.json.JSONException;

public class CouponFragment extends Fragment implements CouponsResponse {

    RelativeLayout confirmButton, confirmKey;
    EditText ticketInput, keyInput;
    InternetAlert alert;
    AppAction appAction;
    RefreshUserDatabase refreshUserDatabase;
    LinearLayout spinButton, toastButton;
    String token;
    ConfirmRedCube confirmRedCube;
    LoadingDialog loadingDialog;
    /**
     * Cubes the user holds and cubes one spin costs. Both start at 0 and each onSuccess replaces
     * them; a cost of 0 means the data has not arrived yet.
     */
    int redRequired, redExists;
    TextView spinCalculator, myRedCubes, redCounter;
    ImageButton infoButton;
    String activity;

    /**
     * For the system, which re-creates a page with this after a configuration change or process
     * death. MainActivity removes such a page and adds new ones built from its intent.
     */
    public CouponFragment() {
    }

    /**
     * An activity value of "extra" makes onCreateView load the data at once. Otherwise nothing
     * is fetched until onSwitch or onRetry runs.
     */
    public CouponFragment(String token, String activity) {
        this.token = token;
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon, container, false);
        ticketInput = view.findViewById(R.id.ticket_input);
        confirmButton = view.findViewById(R.id.confirm);
        infoButton = view.findViewById(R.id.info_button);
        spinButton = view.findViewById(R.id.spin);
        redCounter = view.findViewById(R.id.red_counter);
        myRedCubes = view.findViewById(R.id.my_cubes);
        toastButton = view.findViewById(R.id.show_toast);
        spinCalculator = view.findViewById(R.id.calculate_spin);
        confirmKey = view.findViewById(R.id.confirm_key);
        keyInput = view.findViewById(R.id.key_input);

        // These are built on each view creation, so every new view gets fresh dialogs bound to the
        // current context, and the alert points back at this page.
        loadingDialog = new LoadingDialog(getContext());
        alert = new InternetAlert(getContext());
        alert.setCouponFragment(this);
        appAction = new AppAction(getActivity(), loadingDialog, getContext());
        appAction.setAlert(alert);
        redExists = 0;
        redRequired = 0;
        refreshUserDatabase = new RefreshUserDatabase(getContext(), token);
        // initCoupon receives this page before onSwitch below can call getExtraData.
        refreshUserDatabase.initCoupon(this);
        if(activity!=null){
            if(activity.equals("extra")){
                onSwitch();
            }
        }
        infoButton.setOnClickListener(v-> Toast.makeText(getContext(), getString(R.string.ticket_toast), Toast.LENGTH_LONG).show());

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed text only decides whether to send; the code itself is sent
                // untrimmed. A JSONException here is ignored, while the key handler below rethrows
                // it as a RuntimeException.
                String couponCode = ticketInput.getText().toString();
                if (!couponCode.trim().isEmpty()) {
                    try {
                        refreshUserDatabase.setCouponCode(couponCode);
                    } catch (JSONException e) {

                    }
                }
            }
        });

        confirmKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Key codes, unlike ticket codes, are trimmed before they are sent.
                String code = keyInput.getText().toString().trim();
                if (!code.isEmpty()) {
                    try {
                        refreshUserDatabase.setKeyCode(code);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });

        toastButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Toast.makeText(getContext(), "Share your referral & Get the red cubes!", Toast.LENGTH_SHORT).show();
                return false;
            }
        });

        spinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: at 3 cubes per spin, 5 held cubes open the confirmation and 2 show the
                // toast. A cost of 0 always refuses, since the page data has not loaded.
                if (redRequired != 0 && redExists >= redRequired) {
                    confirmRedCube = new ConfirmRedCube(getContext(), token, CouponFragment.this);
                    confirmRedCube.showAlert();
                } else {
                    Toast.makeText(getContext(), "You don't have enough red cubes!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    public void onAcceptSpinning() {
        // Any exception from spinByRedCube is swallowed, so a failed request leaves the page
        // unchanged unless a callback reports it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    refreshUserDatabase.spinByRedCube();
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * A code of 0 handles a ticket reply and any other code a key reply. clearInput decides
     * whether the field is cleared, and for a key reply it also adds value to the held cubes.
     * Example: 4 held, 3 per spin, value 2 gives onSuccess(6, 3) and Spin All (2). The toast shows
     * in every case.
     */
    public void onResponse(String s, Boolean clearInput, int code, int value) {
        // A reply that comes after the page has left its activity is dropped.
        if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    if (clearInput)
                        ticketInput.setText("");
                } else {
                    if (clearInput) {
                        keyInput.setText("");
                        onSuccess(redExists + value, redRequired);
                    }
                }
                Toast.makeText(getContext(), s, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onSpinSuccess(boolean result, double ice) {
        if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result) {
                    // The spin uses up every full set of cubes. Example: 7 cubes at 3 per spin
                    // leave 7 % 3 = 1, so zero spins remain, and the second modulo two lines down
                    // leaves that 1 unchanged.
                    redExists %= redRequired;
                    spinCalculator.setText("Spin All (0)");
                    myRedCubes.setText(String.valueOf(redExists % redRequired));
                    Toast.makeText(getContext(), "Congratulations, You won " + ice + " ICE CUBE!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "Error detected, Try agin!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onSpinFail() {
        if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), "Process failed, Try later!", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onSwitch() {
        // Shows the loading dialog before requesting the data, so onSuccess has a dialog to close.
        appAction.switchPage();
        refreshUserDatabase.getExtraData();
    }

    @Override
    public void onFail() {
        appAction.fail();
    }

    @Override
    public void onRetry() {
        // Asks for the data again, then swaps the alert for the loading dialog.
        refreshUserDatabase.getExtraData();
        appAction.retry();
    }

    public void banned() {
        appAction.accountBanned();
    }

    @Override
    public void onSuccess(Integer redCubes, Integer redNeeded) {
        // The fields are set on the calling thread right away, so code that reads them before the
        // posted redraw runs already sees the new values.
        redExists = redCubes;
        redRequired = redNeeded;
        if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No spin is counted while the cubes per spin are unknown (0), e.g. when a key
                // code is answered before the page's data.
                spinCalculator.setText("Spin All (" + (redRequired == 0 ? 0 : redExists / redRequired) + ")");
                redCounter.setText(redRequired + " = 1 SPIN");
                myRedCubes.setText(String.valueOf(redExists));
                loadingDialog.dismissLoadingDialog();
            }
        });
    }
}

/*
 * Shows the user's referral page. It loads the user's code, invited-user count, earned total and
 * bonus percentage through RefreshUserDatabase, and lets the user copy and share their own code or
 * paste and submit another one. The fragment passes itself as the ReferralResponseHandler, so
 * results arrive through onRefSuccess, onRefAccepted and onRefNotAccepted, and each of these moves
 * to the UI thread before touching views. A boolean in SharedPreferences records whether a code
 * has been used, so the entry box can be hidden on the next creation before any reply comes.
 * Loading, failure, retry and ban handling are delegated to AppAction.
 */
package com.daltavel.frozencash;

import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import org.json.JSONException;

public class ReferralFragment extends Fragment implements ReferralResponseHandler{
    View view;
    String token;
    EditText idReferral;
    EditText textHaveCopied;
    RelativeLayout copyText;
    ImageButton pasteButton;
    ClipboardManager clipboardManager;
    RelativeLayout confirmRefButton;
    Toast toast;
    TextView totalPointEarned;
    TextView usersCounter;
    ImageButton infoButton;
    TextView bonusText;
    RefreshUserDatabase refreshUserDatabase;
    RelativeLayout referralBox;
    AppAction appAction;
    SharedPreferences sharedPreferences;
    LoadingDialog loadingDialog;
    InternetAlert alert;
    String activity;
    /**
     * The preferences file "view" stores one boolean under "referral": whether this user has
     * already used a referral code.
     */
    public static String USED_KEY = "referral";
    public static String PREFS_NAME = "view";




    /**
     * For the system, which re-creates a page with this after a configuration change or process
     * death. MainActivity removes such a page and adds new ones built from its intent.
     */
    public ReferralFragment() {
    }

    /**
     * When activity is "referral", onCreateView loads the data at once. With any other value,
     * loading waits until onSwitch is called.
     */
    public ReferralFragment(String token, String activity){
        this.token = token;
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Preferences are opened first because the saved flag is checked before the first server
        // reply.
        sharedPreferences = getActivity().getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        view = inflater.inflate(R.layout.fragment_referral, container, false);
        // Inflate the layout for this fragment
        clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        pasteButton = view.findViewById(R.id.past_text);
        idReferral = view.findViewById(R.id.referral_id);
        textHaveCopied = view.findViewById(R.id.copy_and_share);
        copyText = view.findViewById(R.id.copy);
        infoButton = view.findViewById(R.id.info_button);
        totalPointEarned = view.findViewById(R.id.earn_ref);
        usersCounter = view.findViewById(R.id.counter);
        referralBox = view.findViewById(R.id.referral_box);
        bonusText = view.findViewById(R.id.shared_text2);
        confirmRefButton = view.findViewById(R.id.confirm_ref);
        loadingDialog = new LoadingDialog(getContext());
        appAction = new AppAction(getActivity(),loadingDialog,getContext());
        alert = new InternetAlert(getContext());
        // The alert keeps a reference to this fragment and is also handed to appAction.
        alert.setReferralFragment(this);
        appAction.setAlert(alert);
        // The box is hidden only when true was stored. With no stored value, it keeps its layout
        // visibility until onRefSuccess sets it.
        if(sharedPreferences.contains(USED_KEY)){
            if(sharedPreferences.getBoolean(USED_KEY,false))
                referralBox.setVisibility(View.GONE);
        }
        refreshUserDatabase= new RefreshUserDatabase(getContext(),token);
        // Registers this fragment as the receiver of referral results.
        refreshUserDatabase.initReferral(this);
        if(activity!=null){
            if(activity.equals("referral")){
                onSwitch();
            }

        }
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast(getString(R.string.referral));
            }
        });
        copyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies whatever textHaveCopied shows, which is the user's own code once
                // onRefSuccess has filled it in.
                ClipData clipData = ClipData.newPlainText("MyReferral",textHaveCopied.getText().toString() );
                clipboardManager.setPrimaryClip(clipData);
                toast = Toast.makeText(getContext(),"Copied to Clipboard!",Toast.LENGTH_SHORT);
                toast.show();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // For code ABC123 this builds: share_ref, a space, "ABC123" in quotes, a space,
                // then share_ref_pt2.
                String refStr = getString(R.string.share_ref) +" \""+textHaveCopied.getText().toString()+"\" "+ getString(R.string.share_ref_pt2);
                sendIntent.putExtra(Intent.EXTRA_TEXT, refStr);
                sendIntent.setType("text/plain");
                // Starts the share sheet only if some app handles ACTION_SEND; otherwise
                // startActivity would throw.
                if (sendIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(sendIntent);
                }
            }
        });
        pasteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clipboardManager.hasPrimaryClip())
                {
                    // Only the text of the clip's first item is pasted.
                    CharSequence data=clipboardManager.getPrimaryClip().getItemAt(0).getText();
                    idReferral.setText(data);
                }
            }
        });
        confirmRefButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input is not sent. A JSONException from the request is printed and then
                // dropped.
                if(idReferral.getText().toString().length()>0){
                    try {
                        refreshUserDatabase.useReferral(idReferral.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return view;
    }

    /**
     * apply() writes asynchronously, so the value is visible in memory at once but may reach disk
     * later.
     */
    private void saveUsed(boolean used){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(USED_KEY,used);
        editor.apply();
    }

    public void banned(){
        appAction.accountBanned();
    }

    @Override
    public void onRefSuccess(String referral, boolean used,double totRef, int addedUsers,int refBonus) {

        if(getActivity()!=null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Saving the flag lets a later creation hide or show the box before the server
                    // answers.
                    if(used)
                        saveUsed(true);
                    else
                        saveUsed(false);
                    if(used){
                        referralBox.setVisibility(View.GONE);
                    }
                    else{
                        referralBox.setVisibility(View.VISIBLE);
                    }
                    // With refBonus 10 this reads: ref_p1, " 10% ", ref_p2.
                    bonusText.setText(getString(R.string.ref_p1)+" "+refBonus+"% " + getString(R.string.ref_p2));
                    textHaveCopied.setText(referral);
                    // The total is a double, so 3 shows as "3.0" and 12.5 as "12.5".
                    totalPointEarned.setText(String.valueOf(totRef));
                    usersCounter.setText(String.valueOf(addedUsers));
                    loadingDialog.dismissLoadingDialog();

                }
            });
        }
    }

    @Override
    public void onRefAccepted() {
        // The flag is saved here, off the UI runnable and before the activity check.
        saveUsed(true);
        // As in onRefSuccess, a reply after the fragment has detached only keeps the flag.
        if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
              // Fades the box from fully opaque to transparent over 500 ms.
              ObjectAnimator fadeOut = ObjectAnimator.ofFloat(referralBox, View.ALPHA,  1f, 0f);
              fadeOut.setDuration(500);
              fadeOut.start();
              // The handler is created on the UI thread, so its delayed task also runs there.
              // After 500 ms, which is when the fade ends, the box is removed from layout.
              new Handler().postDelayed(new Runnable() {
                  @Override
                  public void run() {
                      referralBox.setVisibility(View.GONE);
                      // The fragment may detach during the delay, and the toast needs a context.
                      if (getContext() != null) showToast("Success!");
                  }
              },500);
            }
        });
    }

    private void showToast(String str){
        Toast.makeText(getContext(),str,Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRefNotAccepted() {
        // Rejection only shows a toast; the saved flag and the box are left unchanged.
        if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("Error!");
            }
        });
    }

    @Override
    public void onSwitch(){
        appAction.switchPage();
        refreshUserDatabase.getReferralData();
    }

    @Override
    public void onFail(){
        // Failure handling is left entirely to appAction.
        appAction.fail();
    }
    @Override
    public void onRetry(){
        // appAction handles the retry, and then the referral data is requested again, as in
        // onSwitch.
        appAction.retry();
        refreshUserDatabase.getReferralData();
    }
}

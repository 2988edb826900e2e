/*
 * Shows a non-cancelable bottom sheet, built from an error layout, whose retry button calls
 * onRetry on whichever screen was registered last. Each setter stores its screen and records a
 * page key. showAlert reads that key only when retry is tapped, so a setter must run before the
 * user can tap retry. A later setter call sends retries to the newer screen. The dialog and view
 * are built once in the constructor and reused by every show and dismiss call.
 */
package com.daltavel.frozencash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class InternetAlert {
    /**
     * These keys are compared only inside the retry switch, so their text matters only in that the
     * five are distinct.
     */
    private static final String REFERRAL = "REFERRAL";
    private static final String HISTORY = "HISTORY";
    private static final String PAYOUT = "PAYOUT";
    private static final String HOME = "HOME";
    private static final String COUPON = "COUPON";
    private BottomSheetDialog dialog;
    private View view;
    private Context context;
    private HomeFragment homeFragment;
    private PayoutFragment payoutFragment;
    private ReferralFragment referralFragment;
    private URLHistory urlHistory;
    private CouponFragment couponFragment;
    /**
     * Holds the key of the screen whose setter ran last, and the retry switch dispatches on it.
     */
    private String page;

    InternetAlert(Context context) {
        this.context = context;
        dialog = new BottomSheetDialog(this.context);
        view = LayoutInflater.from(context).inflate(R.layout.error_dialog, null);
    }


    public void setHomeFragment(HomeFragment homeFragment){
        this.page = HOME;
        this.homeFragment = homeFragment;
    }

    public void setURLHistory(URLHistory urlHistory){
        this.page = HISTORY;
        this.urlHistory = urlHistory;
    }

    public void setReferralFragment(ReferralFragment referralFragment){
        this.page = REFERRAL;
        this.referralFragment = referralFragment;
    }

    public void setCouponFragment(CouponFragment couponFragment){
        this.page = COUPON;
        this.couponFragment = couponFragment;
    }

    public void setPayoutFragment(PayoutFragment payoutFragment){
        this.page = PAYOUT;
        this.payoutFragment = payoutFragment;
    }

    public void showAlert() {
        RelativeLayout retry = view.findViewById(R.id.retry);
        // Each showAlert call replaces the previous listener, and page is read when retry is
        // tapped, not when the sheet is shown.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (page){
                    case HOME:
                        homeFragment.onRetry();
                        break;
                    case PAYOUT:
                        payoutFragment.onRetry();
                        break;
                    case REFERRAL:
                        referralFragment.onRetry();
                        break;
                    case COUPON:
                        couponFragment.onRetry();
                        break;
                    case HISTORY:
                        urlHistory.onRetry();
                        break;
                }

            }
        });
        dialog.setContentView(view);
        // With cancel turned off, back or a tap outside will not close the sheet, so it closes
        // only through dismissAlert.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismissAlert() {
        // Because of this check, calling dismissAlert when no alert is showing does nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

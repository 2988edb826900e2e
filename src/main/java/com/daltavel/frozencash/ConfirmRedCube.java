/*
 * Confirmation dialog for spending red cubes. showAlert builds and shows a cancelable dialog from
 * its layout. Tapping the layout's confirm view closes the dialog and calls onAcceptSpinning on
 * the given page. Cancelling the dialog triggers nothing further.
 */
package com.daltavel.frozencash;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public class ConfirmRedCube {
    private AlertDialog.Builder dialog;
    private AlertDialog dlg;
    private String token;
    private Context context;
    private RelativeLayout confirmButton;
    private RefreshUserDatabase refreshUserDatabase;
    private CouponFragment fragment;

    ConfirmRedCube(Context context, String token, CouponFragment fragment) {
        this.context = context;
        this.token = token;
        this.fragment = fragment;
    }

    public void showAlert() {
        View view = LayoutInflater.from(context).inflate(R.layout.red_cube_confirmation, null);
        confirmButton = view.findViewById(R.id.button_vpn);
        confirmButton.setOnClickListener(v -> {
            dismissAlert();
            fragment.onAcceptSpinning();
        });
        dialog = new AlertDialog.Builder(context)
                .setCancelable(true)
                .setView(view);

        dlg = dialog.create();
        // A transparent window background leaves only the inflated layout's own drawing visible.
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dlg.show();
    }

    private void dismissAlert() {
        // dlg is assigned in showAlert, and the click listener created there is the only caller,
        // so it is set by the time this runs.
        if (dlg.isShowing())
            dlg.dismiss();
    }
}

/*
 * Shows a loading dialog with a transparent background that the user cannot cancel, and dismisses
 * it on request. The show flag lets dismiss run before any show, or twice, without touching the
 * dialog.
 */
package com.daltavel.frozencash;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

public class LoadingDialog {
    private boolean show;
    private Context context;
    private AlertDialog dialog;

    public LoadingDialog(Context context){
        this.context =context;
        this.show = false;
    }


    /**
     * Each call inflates a new layout and builds a new dialog, overwriting the field.
     */
    public void showLoadingDialog(){
        View view = LayoutInflater.from(context).inflate(R.layout.loading_layout,null);
        this.show = true;

        dialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setView(view).create();
        // The window background is made transparent, so only the inflated layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    public void dismissLoadingDialog(){
        // Returns early when nothing has been shown since the last dismiss.
        if (!show) return;
        this.show = false;
        dialog.dismiss();
    }
}

package com.daltavel.frozencash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class InputConfirmation {
    private Context context;
    /**
     * Assigned only in showInputConfrmationDialog, so dismissInputConfirmationDialog must not run
     * before a dialog has been shown; each show replaces the reference with a new dialog.
     */
    private AlertDialog dialog;
    private Activity activity;
    private HomeFragment fragment;

    public InputConfirmation(Context context, Activity activity, HomeFragment fragment) {
        this.context = context;
        this.activity = activity;
        this.fragment = fragment;
    }

    public void showInputConfrmationDialog(String title, String hint, boolean cancelable) {
        // Initialize Variables
        View customLayout = LayoutInflater.from(context).inflate(R.layout.input_confirmation_layout, null);
        TextView titleText = customLayout.findViewById(R.id.title_text);
        EditText editText = customLayout.findViewById(R.id.edit_email);
        RelativeLayout confirm = customLayout.findViewById(R.id.confirm);
        TextView cancel = customLayout.findViewById(R.id.cancel);

        // Set Value
        titleText.setText(title);
        editText.setHint(hint);

        cancel.setOnClickListener(view -> {
            dismissInputConfirmationDialog();
        });

        confirm.setOnClickListener(view -> {
            String url = editText.getText().toString();
            if(url.startsWith("https://")) fragment.postURL(url);
        });

        // Build Dialog Box
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context).setCancelable(cancelable).setView(customLayout);

        dialog = alertDialog.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();
    }

    public void dismissInputConfirmationDialog() {
        dialog.dismiss();
    }
}

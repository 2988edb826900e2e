/*
 * Builds and shows two modal payout dialogs and passes the user's answer to
 * PayoutFragment.onConfirmButton. showAlert displays a code and an image, and its confirm sends
 * null. showEditAlert asks for an email or a bank ID, and its confirm sends the typed text. Each
 * show call inflates a new view and stores the new dialog in the shared dlg field, so dismissAlert
 * and the confirm handlers always close the dialog shown last.
 */
package com.daltavel.frozencash;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.thekhaeng.pushdownanim.PushDownAnim;

/**
 * Builds the payout confirmation dialogs. initPayout must run before either dialog's confirm
 * button is pressed, since the handlers call payoutFragment.
 */
public class AlertConfirmation{

    View view;
    AlertDialog.Builder builder;
    /**
     * The dialog from the latest show call. A later call replaces it, and dismissAlert only
     * reaches this one.
     */
    AlertDialog dlg;
    Context context;
    PayoutFragment payoutFragment;
    String page;

    public AlertConfirmation(Context context) {
        this.context = context;
    }

    /**
     * Stores the fragment that receives confirm results. Until this runs payoutFragment is null,
     * so pressing confirm would throw a NullPointerException.
     */
    public void initPayout(PayoutFragment payoutFragment){
        this.payoutFragment = payoutFragment;
        this.page = "payout";
    }

    /**
     * coinImage is converted with String.valueOf and shown as text in the code view. imageUrl is
     * parsed to a Uri, and Picasso loads it into the image view.
     */
    public void showAlert(String coinImage, String imageUrl){

        // The parent is null because the builder attaches the view to the dialog itself.
        view = LayoutInflater.from(context).inflate(R.layout.confirm_layout, null);
        builder = new AlertDialog.Builder(context);
        builder.setView(view);

        ((TextView)view.findViewById(R.id.code)).setText(String.valueOf(coinImage));

        RelativeLayout button_confirm = view.findViewById(R.id.confirm);
        TextView button_cancel = view.findViewById(R.id.cancel);
        ImageView image = view.findViewById(R.id.image_view);
        Picasso.get().load(Uri.parse(imageUrl)).into(image);


        // Adds the library's press animation to both buttons.
        PushDownAnim.setPushDownAnimTo(button_confirm, button_cancel).setScale(0, 0.95f);
        // The fragment is notified first and the dialog is closed afterwards. null tells
        // onConfirmButton that this dialog collected no text.
        button_confirm.setOnClickListener(v -> {
            payoutFragment.onConfirmButton(null);
            dlg.dismiss();
        });

        button_cancel.setOnClickListener(v -> {
            dismissAlert();
        });

        // Back presses and taps outside the dialog do not close it, so only the two buttons can.
        builder.setCancelable(false);
        dlg = builder.create();
        // The transparent window lets the layout's own background show instead of the default
        // dialog frame.
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dlg.show();
    }

    /**
     * payment_name becomes the title, and image is a URL string loaded like imageUrl in showAlert.
     */
    public void showEditAlert(String payment_name, String image){

        view = LayoutInflater.from(context).inflate(R.layout.alert_confirmation_layout, null);
        builder = new AlertDialog.Builder(context);
        builder.setView(view);

        TextView title = view.findViewById(R.id.title_text);
        title.setText(payment_name);

        RelativeLayout button_confirm = view.findViewById(R.id.confirm);
        TextView button_cancel = view.findViewById(R.id.cancel);
        EditText edit_email = view.findViewById(R.id.edit_email);
        ImageView image_view = view.findViewById(R.id.image_view);

        // The match ignores case, so "Bank Transfer" or "BANK" switches the hint. Any other name
        // keeps the layout's own hint.
        if (payment_name.toLowerCase().contains("bank")){
            edit_email.setHint("Enter your Bank ID");
        }

        Picasso.get().load(Uri.parse(image)).into(image_view);

        PushDownAnim.setPushDownAnimTo(button_confirm,button_cancel).setScale(0,0.95f);
        button_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked, so any text, even a single space, is sent to the
                // fragment and closes the dialog.
                if (!edit_email.getText().toString().isEmpty()){
                    payoutFragment.onConfirmButton(edit_email.getText().toString());
                    dlg.dismiss();
                } else {
                    // The dialog stays open, and the toast uses the fragment's context.
                    Toast.makeText(payoutFragment.getContext(), "Enter valid information!", Toast.LENGTH_SHORT).show();
                }

            }
        });

        button_cancel.setOnClickListener(v -> {
            dismissAlert();
        });

        builder.setCancelable(false);
        dlg = builder.create();
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dlg.show();
    }

    /**
     * Closes the dialog from the latest show call. Before any show call dlg is null, so this
     * throws.
     */
    public void dismissAlert(){
        dlg.dismiss();
    }
}

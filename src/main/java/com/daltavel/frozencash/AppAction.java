/*
 * Carries out the UI reactions that the coupon page's callbacks ask for. Each UI method posts its
 * work to the activity's UI thread, so callers may invoke it from any thread. fail and retry
 * switch between the loading dialog and the connection alert, so setAlert must supply the alert
 * before either runs. switchPage hides the optional waiting layout and shows loading, and
 * accountBanned covers the page with a blocking sheet. vpnDetected is a synchronous check over the
 * device's network interfaces.
 */
package com.daltavel.frozencash;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

public class AppAction implements InAppAction {

    /**
     * Optional: it stays null until setWaitingLayout is called, and switchPage only hides it when
     * it is set.
     */
    private RelativeLayout waitingLayout = null;
    private Activity activity;
    private LoadingDialog loadingDialog;
    private Context context;
    private InternetAlert alert;

    public AppAction(Activity activity, LoadingDialog loadingDialog, Context context) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
        this.context = context;

    }

    public void setAlert(InternetAlert alert) {
        this.alert = alert;
    }

    public void setWaitingLayout(RelativeLayout waitingLayout) {
        this.waitingLayout = waitingLayout;
    }

    @Override
    public void accountBanned() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismissLoadingDialog();
                View sheetView = LayoutInflater.from(context).inflate(R.layout.banned_sheet, null);
                RelativeLayout exit = sheetView.findViewById(R.id.exit);
                exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.finish();
                    }
                });
                BottomSheetDialog bs = new BottomSheetDialog(context);
                bs.setContentView(sheetView);
                // Turning off cancelation stops back presses and outside taps from closing the
                // sheet, which leaves the exit control; that control finishes the activity.
                bs.setCancelable(false);
                bs.show();
            }
        });
    }

    @Override
    public boolean vpnDetected() {
        try {
            // Scans the interfaces one by one. An interface that is down maps to an empty name,
            // which matches none of the substrings, so only interfaces that are up count. Matching
            // is by substring, so a name such as tun0 returns true at once.
            List<NetworkInterface> list = Collections.list(NetworkInterface.getNetworkInterfaces());

            for (NetworkInterface networkInterface : list) {
                final String name = networkInterface.isUp() ? networkInterface.getName() : "";
                if (name.contains("tun") || name.contains("ppp") || name.contains("pptp")) {
                    return true;
                }
            }
        } catch (final SocketException ignored) {
        }
        // Also reached when the interfaces cannot be listed, so a SocketException counts as no
        // VPN.
        return false;
    }

    @Override
    public void fail() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Loading is dismissed before the alert appears, and retry reverses both steps;
                // alert must already be set through setAlert.
                loadingDialog.dismissLoadingDialog();
                alert.showAlert();
            }
        });
    }

    @Override
    public void retry() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alert.dismissAlert();
                loadingDialog.showLoadingDialog();
            }
        });
    }

    @Override
    public void switchPage() {
        activity.runOnUiThread(() -> {
            if (waitingLayout != null)
                waitingLayout.setVisibility(View.GONE);
            loadingDialog.showLoadingDialog();
        });
    }

}

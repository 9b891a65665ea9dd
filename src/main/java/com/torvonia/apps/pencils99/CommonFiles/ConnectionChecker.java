/*
 * Answers whether any network reports a connected state and, on request, shows a dialog that
 * offers the system settings or Wi-Fi settings screens. The constructor fetches the
 * ConnectivityManager once and isNetworkAvailable reuses it. showConnectionError works on its own
 * and decides from the networkInfo field, not from isNetworkAvailable.
 */
package com.torvonia.apps.pencils99.CommonFiles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.torvonia.apps.pencils99.R;

/**
 * For checking whether user is online or not
 */
public class ConnectionChecker {
    Context context;
    ConnectivityManager connectivityManager;
    NetworkInfo networkInfo;
    boolean connected;
    Activity activity;

    public ConnectionChecker(Context context) {

        this.context = context;
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        activity = (Activity) this.context;
        connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Used to check whether user is online or not.
     */
    public boolean isNetworkAvailable() {

        // Reset first so the field holds this call's result: false when the manager or the network
        // list is null or no network is connected.
        connected = false;
        if (connectivityManager != null) {
            NetworkInfo[] networks = connectivityManager.getAllNetworkInfo();
            if (networks != null) {
                for (int i = 0; i < networks.length; i++) {
                    if (networks[i].getState() == NetworkInfo.State.CONNECTED) {
                        connected = true;
                        // Returns on the first connected network; later entries are not checked.
                        return true;
                    }
                }
            }
        }
        return connected;
    }

    /**
     * Used to show error when user is not online
     */
    public void showConnectionError() {
        // The dialog appears when networkInfo is null or not connected; "Data" opens the general
        // settings screen and dismisses, while "Wi-Fi" opens the Wi-Fi settings.
        if (networkInfo == null || !networkInfo.isConnected()) {
            new MaterialDialog.Builder(context).title("Connection Error!").content("Please connect to internet and try again.")
                    .contentColorRes(R.color.dark_gray)
                    .positiveText("Data").negativeText("Wi-Fi").onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction action) {
                    context.startActivity(new Intent(Settings.ACTION_SETTINGS));
                    dialog.dismiss();
                }
            }).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction action) {
                    context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
            }).show();
        }
    }
}

package com.torvonia.apps.pencils99.CommonFiles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.afollestad.materialdialogs.b;
import com.afollestad.materialdialogs.f;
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

    /**
     * The context must be an Activity, since the constructor casts it and the cast fails for any
     * other Context.
     */
    public ConnectionChecker(Context context) {

        this.context = context;
        activity = (Activity) this.context;
        connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Used to check whether user is online or not.
     */
    public boolean isNetworkAvailable() {

        // Reset on every call so a previous true result does not carry over.
        connected = false;
        if (connectivityManager != null) {
            // Returns true as soon as any network reports CONNECTED; with no manager, no array or
            // no connected entry the result is false.
            NetworkInfo[] networks = connectivityManager.getAllNetworkInfo();
            if (networks != null) {
                for (int i = 0; i < networks.length; i++) {
                    if (networks[i].getState() == NetworkInfo.State.CONNECTED) {
                        connected = true;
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
        // This field is never assigned in this class, so it stays null and the dialog is shown on
        // every call.
        if (networkInfo == null || !networkInfo.isConnected()) {
            new f.a(context).a("Connection Error!").b("Please connect to internet and try again.")
                    .b(R.color.dark_gray)
                    .c("Data").e("Wi-Fi").a(new f.j() {
                @Override
                public void a(f dialog, b action) {
                    // The first button opens the general settings screen and closes the dialog;
                    // the second opens Wi-Fi settings and leaves it open.
                    context.startActivity(new Intent(Settings.ACTION_SETTINGS));
                    dialog.dismiss();
                }
            }).b(new f.j() {
                @Override
                public void a(f dialog, b action) {
                    context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
            }).c();
        }
    }
}

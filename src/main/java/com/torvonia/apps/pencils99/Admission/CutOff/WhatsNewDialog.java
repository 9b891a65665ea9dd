/*
 * Shows the What's New dialog from an inflated layout. "Never Show Again" stores false under
 * UpdateHistory2 in the MainCutOffHistory preferences and closes, while "Ok" only closes and
 * leaves the stored value as it was.
 */
package com.torvonia.apps.pencils99.Admission.CutOff;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;

import com.torvonia.apps.pencils99.R;

public class WhatsNewDialog {

    /**
     * Each call builds and shows a new dialog. The context must be able to host a dialog, and the
     * button handler keeps it to reach the preferences.
     */
    public void show(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("What's New");
        builder.setView(LayoutInflater.from(context).inflate(R.layout.activity_region_customized_made, null));

        builder.setNeutralButton("Never Show Again", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // Uses the application context so the preference file does not depend on the
                // dialog's host context.
                SharedPreferences mainCutOff = context.getApplicationContext().getSharedPreferences("MainCutOffHistory", Context.MODE_PRIVATE);

                SharedPreferences.Editor updateHistory = mainCutOff.edit();
                updateHistory.putBoolean("UpdateHistory2", false);
                // commit writes synchronously, so a read of UpdateHistory2 right after the click
                // sees false.
                updateHistory.commit();

                dialog.dismiss();
            }
        });

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.show();
    }
}

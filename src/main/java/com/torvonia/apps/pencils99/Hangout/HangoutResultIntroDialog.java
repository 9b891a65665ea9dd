/*
 * Builds and shows a two-button alert each time show is called. The neutral button writes a
 * preference flag and then dismisses, while the positive button only dismisses; nothing here reads
 * the flag back.
 */
package com.torvonia.apps.pencils99.Hangout;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Intro to the hangout results; "Never Show Again" stores false under "UpdateHistory" in
 * "HangoutResultIntroHistory", and the caller must check that key before calling show().
 */
public class HangoutResultIntroDialog {

    /**
     * Each call builds a new dialog, so calling it twice shows two.
     */
    public void show(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Places to hangout");
        builder.setMessage("Tap a place for its details. Search and sort the places from the menu.");

        builder.setNeutralButton("Never Show Again", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // The application context is used so that the same preference file is reached
                // whichever activity called show.
                SharedPreferences hangoutResult = context.getApplicationContext().getSharedPreferences("HangoutResultIntroHistory", Context.MODE_PRIVATE);

                SharedPreferences.Editor updateHistory = hangoutResult.edit();
                updateHistory.putBoolean("UpdateHistory", false);
                // commit writes synchronously, so the flag is saved before the dialog closes.
                updateHistory.commit();

                dialog.dismiss();
            }
        });

        // Ok only dismisses and stores nothing, so the dialog can appear again.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.show();
    }
}

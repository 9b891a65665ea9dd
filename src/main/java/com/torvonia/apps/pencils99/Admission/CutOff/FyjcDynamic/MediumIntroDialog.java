/*
 * Shows a hint dialog, built from an image layout, about the icon that changes the medium. "Never
 * Show Again" stores false under MediumHistory in the MediumResultIntroHistory preferences and
 * then closes, while "Ok" only closes; this class never reads the flag back.
 */
package com.torvonia.apps.pencils99.Admission.CutOff.FyjcDynamic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;

import com.torvonia.apps.pencils99.R;

public class MediumIntroDialog {

    public void show(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Icon - to change the medium");
        builder.setView(LayoutInflater.from(context).inflate(R.layout.custom_image_dialog_medium, null));

        builder.setNeutralButton("Never Show Again", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                SharedPreferences mediumIntro = context.getApplicationContext().getSharedPreferences("MediumResultIntroHistory", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = mediumIntro.edit();
                editor.putBoolean("MediumHistory", false);
                // commit writes synchronously, so the flag is stored before the dialog is
                // dismissed.
                editor.commit();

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

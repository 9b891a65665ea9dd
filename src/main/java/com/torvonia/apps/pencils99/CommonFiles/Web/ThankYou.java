/*
 * Shows the thank_you layout with a fixed thanks message; MainWebView builds the same screen
 * inline when a form response page starts.
 */
package com.torvonia.apps.pencils99.CommonFiles.Web;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.torvonia.apps.pencils99.R;

public class ThankYou extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thank_you);
        TextView thanksView = (TextView) findViewById(R.id.thanksText);
        thanksView.setText("Thanks for your support!");
    }
}

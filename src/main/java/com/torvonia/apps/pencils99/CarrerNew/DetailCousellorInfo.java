package com.torvonia.apps.pencils99.CarrerNew;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.torvonia.apps.pencils99.R;

/**
 * Shows one counsellor from the extras CareerCounsellerMain sends; a value "null" or "-" marks a
 * field as absent and hides its view.
 */
public class DetailCousellorInfo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_counsellor_info);

        Bundle bundle = getIntent().getExtras();
        // The action bar shows the region as its title and the area as its subtitle.
        getSupportActionBar().setTitle(bundle.getString("region"));
        getSupportActionBar().setSubtitle(bundle.getString("area"));

        int[] ids = {R.id.name, R.id.known_for, R.id.known_for_details, R.id.description, R.id.address,
                R.id.phone, R.id.email, R.id.website, R.id.facebook};
        String[] keys = {"name", "knownFor", "knownForD", "description", "add", "phone", "email", "website", "facebook"};
        for (int i = 0; i < ids.length; i++) {
            TextView textView = (TextView) findViewById(ids[i]);
            String value = bundle.getString(keys[i]);
            textView.setText(value);
            if (value.equalsIgnoreCase("null") || value.equalsIgnoreCase("-")) {
                textView.setVisibility(View.GONE);
            }
        }
    }
}

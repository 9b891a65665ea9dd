/*
 * Shows one hangout place's details, taken from string extras of the launching intent, and wires
 * action buttons that hand off to other apps. onCreate loads a banner ad, looks up the views,
 * reads every extra into fields, then hides each view or row whose value is the text "null" or "-"
 * before filling in the texts. The click listeners read those same fields later, so the dial,
 * website, search, Facebook and map actions use the values captured at creation.
 */
package com.torvonia.apps.pencils99.HangoutNew;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.torvonia.apps.pencils99.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AfterClickingonListview extends AppCompatActivity {
    ActionBar actionBar;
    String category;
    String area;
    String region;
    String placeName;
    String known;
    String description;
    String address;
    String edited;
    String telephone;
    String website;
    String facebook;
    /**
     * Place name and region joined by a space, shared by the web search and map buttons.
     */
    String searchQuery;
    ImageView bannerAdView;
    TextView nameText;
    TextView locationText;
    TextView knownForText;
    TextView descriptionText;
    TextView addressText;
    TextView telephoneText;
    ImageView phoneButton;
    ImageView facebookButton;
    ImageView websiteButton;
    ImageView searchButton;
    ImageView mapButton;
    TableRow telephoneRow;
    TableRow addressRow;
    TableRow descriptionRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.after_clicking_on_hangout_list);

        //Adding Ad
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        bannerAdView = (ImageView) findViewById(R.id.banner_ad);

        //finding view by ids
        nameText = (TextView) findViewById(R.id.name);
        locationText = (TextView) findViewById(R.id.location);
        knownForText = (TextView) findViewById(R.id.known_for);
        descriptionText = (TextView) findViewById(R.id.description);
        addressText = (TextView) findViewById(R.id.address);
        telephoneText = (TextView) findViewById(R.id.telephone);
        phoneButton = (ImageView) findViewById(R.id.phone);
        facebookButton = (ImageView) findViewById(R.id.facebook1);
        websiteButton = (ImageView) findViewById(R.id.website);
        searchButton = (ImageView) findViewById(R.id.google_search);
        mapButton = (ImageView) findViewById(R.id.map);
        telephoneRow = (TableRow) findViewById(R.id.telephone_tablerow);
        addressRow = (TableRow) findViewById(R.id.address_tablerow);
        descriptionRow = (TableRow) findViewById(R.id.description_tablerow);

        // Every key read here must be present, because getString returns null for a missing key
        // and the checks below call equalsIgnoreCase on each value except category, region and
        // edited, which would then throw.
        Bundle bundle = getIntent().getExtras();
        category = bundle.getString("category");
        region = bundle.getString("region");
        area = bundle.getString("area");
        placeName = bundle.getString("name");
        known = bundle.getString("known");
        description = bundle.getString("description");
        address = bundle.getString("address");
        edited = bundle.getString("edited");
        telephone = bundle.getString("telephone");
        website = bundle.getString("website");
        facebook = bundle.getString("facebook");

        Log.d("website", "" + website);
        Log.d("facebook1", "" + facebook);
        Log.d("category", "" + category);
        Log.d("region", "" + region);
        Log.d("area", "" + area);
        Log.d("name", "" + placeName);
        Log.d("known", "" + known);
        Log.d("description", "" + description);
        Log.d("address", "" + address);
        Log.d("edited", "" + edited);
        Log.d("telephone", "" + telephone);

        actionBar = getSupportActionBar();
        actionBar.setTitle(category);
        actionBar.setSubtitle(area);
        // Example: name "Blue Cafe" and region "North" give "Blue Cafe North".
        searchQuery = placeName + " " + region;
        Log.d("googleSearch", "" + searchQuery);
        // Hidden up front whatever the facebook extra holds, so the later facebook check can only
        // hide it again; its click listener is still attached below.
        facebookButton.setVisibility(View.GONE);


        //Setting visibility
        if (placeName.equalsIgnoreCase("null") || placeName.equalsIgnoreCase("-")) {
            nameText.setVisibility(View.GONE);
        }
        if (area.equalsIgnoreCase("null") || area.equalsIgnoreCase("-")) {
            locationText.setVisibility(View.GONE);

        }
        if (known.equalsIgnoreCase("null") || known.equalsIgnoreCase("-")) {
            knownForText.setVisibility(View.GONE);
        }
        // Description, address and telephone hide their whole table row, label included, not just
        // the text view.
        if (description.equalsIgnoreCase("null") || description.equalsIgnoreCase("-")) {
            descriptionRow.setVisibility(View.GONE);
        }
        if (address.equalsIgnoreCase("null") || address.equalsIgnoreCase("-")) {
            addressRow.setVisibility(View.GONE);

        }
        // A missing telephone hides both its row and the dial button.
        if (telephone.equalsIgnoreCase("null") || telephone.equalsIgnoreCase("-")) {
            telephoneRow.setVisibility(View.GONE);
            phoneButton.setVisibility(View.GONE);
        }
        if (website.equalsIgnoreCase("null") || website.equalsIgnoreCase("-")) {
            websiteButton.setVisibility(View.GONE);
        }
        if (facebook.equalsIgnoreCase("null") || facebook.equalsIgnoreCase("-")) {
            facebookButton.setVisibility(View.GONE);
        }

        //Setting data
        nameText.setText(placeName);
        // The location line shows region, while its visibility above depends on area and the
        // action bar subtitle shows area.
        locationText.setText(region);
        knownForText.setText(known);
        descriptionText.setText(description);
        addressText.setText(address);
        telephoneText.setText(telephone);


        //set the onClick method for all the buttons
        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call. The number comes from the edited extra, not from the displayed telephone.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + edited));
                startActivity(callIntent);
            }
        });
        websiteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The website extra gets an http scheme and a trailing slash added, so it is
                // expected as a bare host or path with no scheme.
                Uri webpage = Uri.parse("http://" + website + "/");
                Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(webIntent);
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_WEB_SEARCH hands the query under SearchManager.QUERY to whichever app
                // handles web searches.
                Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                intent.putExtra(
                        SearchManager.QUERY, searchQuery);
                startActivity(intent);
            }
        });
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //For facebook app
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/100000000000000"));
                    startActivity(intent1);
                } catch (Exception ex) {
                    //for website
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/" + facebook + "/")));
                }
            }
        });
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri webpage = Uri.parse("googlechrome://navigate?" + "url=" + "https://www.google.co.in/maps/place/" + searchQuery.replaceAll("\\s+", "+") + "/");
                Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(webIntent);
            }
        });
    }
}

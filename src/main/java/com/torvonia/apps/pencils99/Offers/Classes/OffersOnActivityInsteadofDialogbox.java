/*
 * Shows one offer's details passed in through intent extras and wires its icons to dial, browse,
 * web search, Facebook and map intents. When a network is available, onCreate also requests
 * spreadsheet rows whose column D contains this activity's simple class name. The JSON result
 * reaches parseEventRows through a callback, which stores the last row's cells in fields and calls
 * showBannerAd to load the banner image and point its click at the stored link. The click
 * listeners read the fields when clicked.
 */
package com.torvonia.apps.pencils99.Offers.Classes;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvonia.apps.pencils99.CommonFiles.ConnectionChecker;
import com.torvonia.apps.pencils99.CommonFiles.json.JsonCallback;
import com.torvonia.apps.pencils99.CommonFiles.json.JsonFetcher;
import com.torvonia.apps.pencils99.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OffersOnActivityInsteadofDialogbox extends AppCompatActivity {
    /**
     * Filled from the extras in onCreate; the click listeners read website, facebook, phone and
     * title at click time.
     */
    String title, tc, address, offers, mobile, stream, region, website, facebook, location,star;
    TextView tcTextView, addressTextView, contactTextView, collegeNameTextView, offerTextView;
    ImageView phoneIcon, facebookIcon, websiteIcon, searchIcon, mapIcon;
    /**
     * number, imageLink, actualLink and eventName are written by parseEventRows; screenName
     * filters the ad rows.
     */
    String searchQuery, number, imageLink, phone, actualLink, eventName, screenName;
    Intent mapIntent;
    String sheetUrlBase = "https://docs.google.com/spreadsheets/d/";
    String sheetId = "YOUR_SPREADSHEET_ID";
    String queryPath = "/gviz/tq?tq=";
    ImageView bannerAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.offersonactivityinsteadofdialog);
        bannerAd = (ImageView) findViewById(R.id.banner_ad);
        // The simple name has no package, so it equals "OffersOnActivityInsteadofDialogbox";
        // renaming the class changes which ad rows match.
        screenName = getClass().getSimpleName().toString().trim();
        Log.d("rrr..act", "" + screenName);
        //Retrieve the specific Activity name

        //retrieving the data from the intent extras
        Bundle extras = getIntent().getExtras();
        title = extras.getString("title");
        tc = extras.getString("tc");
        address = extras.getString("address");
        mobile = extras.getString("mobile");
        stream = extras.getString("stream");
        region = extras.getString("region");
        offers = extras.getString("offers");
        // The dial number comes from the "edited" extra, while the "mobile" extra is only
        // displayed.
        phone = extras.getString("edited");
        website = extras.getString("website");
        facebook = extras.getString("facebook");
        location = extras.getString("location");
        star= extras.getString("star");

        Log.d("location",""+location);
        //Getting the action bar
        ActionBar actionBar = getSupportActionBar();
        // Concatenation turns a null part into the text "null"; region "North" and location "Pune"
        // give the title "North - Pune".
        actionBar.setTitle(region+" - "+location);
        actionBar.setSubtitle(stream);

        searchQuery = title + " " + location;
        tcTextView = (TextView) findViewById(R.id.tc_textview);
        addressTextView = (TextView) findViewById(R.id.address_textview);
        contactTextView = (TextView) findViewById(R.id.contact_textview);
        collegeNameTextView = (TextView) findViewById(R.id.college_name);
        offerTextView = (TextView) findViewById(R.id.offer);
        phoneIcon = (ImageView) findViewById(R.id.phone);
        facebookIcon = (ImageView) findViewById(R.id.facebook);
        websiteIcon = (ImageView) findViewById(R.id.website);
        searchIcon = (ImageView) findViewById(R.id.google_search);
        mapIcon = (ImageView) findViewById(R.id.map);
        // The text "null", or no extra at all (ClassesOfferList puts none), hides the icon; an
        // empty string keeps the icon visible.
        if (website == null || website.toString().equalsIgnoreCase("null")) {
            websiteIcon.setVisibility(View.GONE);
        }
        if (facebook == null || facebook.toString().equalsIgnoreCase("null")) {
            facebookIcon.setVisibility(View.GONE);
        }

        tcTextView.setText(tc);
        addressTextView.setText(address);
        contactTextView.setText(mobile);
        collegeNameTextView.setText(title);
        offerTextView.setText(offers);
        phoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                it.setData(Uri.parse("tel:" + phone));
                startActivity(it);
            }
        });

        websiteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri Url = Uri.parse("http://" + website +
                        "/");
                Intent intentUrl = new Intent(Intent.ACTION_VIEW, Url);
                startActivity(intentUrl);
            }
        });

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                intent.putExtra(SearchManager.QUERY, searchQuery);
                startActivity(intent);

            }
        });

        facebookIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fb URI uses a fixed numeric profile id; if no installed app handles it,
                // startActivity throws and the catch opens the web profile built from the facebook
                // extra instead.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("fb://profile/" + 100000000000000L));
                    startActivity(intent);

                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://www.facebook.com/" + facebook + "/")));

                }
            }
        });

        mapIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each run of whitespace in the title becomes one plus sign, so "Star  Classes"
                // becomes "Star+Classes", and the maps page is wrapped in a Chrome navigate URI.
                Uri locationUrl = Uri.parse("googlechrome://navigate?url=" + "https://www.google.co.in/maps/place/" + (title.replaceAll("\\s+", "+")) + "/");

                mapIntent = new Intent(android.content.Intent.ACTION_VIEW, locationUrl);
                startActivity(mapIntent);
            }
        });
        //Ad Code Begins
        if (new ConnectionChecker(this).isNetworkAvailable()) {
            // Query the sheet for the ad rows that belong to this screen
            String query = "select+A,B,C,D+where+D+contains+'" + screenName + "'";
            // Spaces in the query are written as plus signs; only rows whose column D contains the
            // screen name come back, as columns A to D.
            String concantenateUrI = sheetUrlBase + sheetId + queryPath + query;
            Log.d("rrr...Ad URL ", concantenateUrI);

            // The URL goes in through execute and the parsed object comes back to onJsonLoaded,
            // which hands it to parseEventRows.
            new JsonFetcher(this,
                    new JsonCallback() {
                        @Override
                        public void onJsonLoaded(JSONObject json) {
                            parseEventRows(json);

                        }
                    })
                    .execute(concantenateUrI);
        } else new ConnectionChecker(this).showConnectionError();
        //Ad Code Ends
    }

    //Ad Code Begins
    public void parseEventRows(JSONObject json) {
        Log.d("rrr..", "adprocessJsonEventDetails " + json);
        try {

            // The reply holds a rows array whose entries carry a c array of cells with the value
            // under v; columns A to D fill number, imageLink, actualLink and eventName in that
            // order.
            JSONArray rows = json.getJSONArray("rows");
            // Each row overwrites the same fields, so only the last matching row is used.
            for (int i = 0; i < rows.length(); i++) {

                JSONArray cols = rows.getJSONObject(i).getJSONArray("c");
                // A missing cell or v key throws JSONException, which skips showBannerAd for the
                // whole reply.
                number = cols.getJSONObject(0).getString("v").trim();
                imageLink = cols.getJSONObject(1).getString("v").trim();
                actualLink = cols.getJSONObject(2).getString("v").trim();
                eventName = cols.getJSONObject(3).getString("v").trim();
                Log.d("rrr..", "adprocessJsonEventDetails number " + number + " actualLink " + actualLink);
                Log.d("rrr..", "activityName " + eventName + "imageLink " + imageLink);
            }
            // With zero rows imageLink keeps its earlier value, which is null on first use, and
            // showBannerAd then hides the banner.
            showBannerAd();

        } catch (JSONException e) {
            // Any parse failure, such as no rows key, only prints the trace; the banner stays as
            // laid out.
            e.printStackTrace();
        }
    }

    void showBannerAd() {
        Glide.with(this).load(imageLink).into(bannerAd);
        Log.d("rrr..", "setData2 " + "activityName " + screenName + " adimagelink " + imageLink);
        // The text "null", in any case and with outer spaces trimmed, counts as no ad.
        if (imageLink == null || imageLink.toString().trim().equalsIgnoreCase("null")) {
            Log.d("rrr..", "if.. ad" + bannerAd);
            bannerAd.setVisibility(View.GONE);
        } else
            bannerAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri Url = Uri.parse("http://" + actualLink +
                            "/");
                    Log.d("rrr..", "else .. uriUrl " + Url);
                    Intent intentUrl = new Intent(Intent.ACTION_VIEW, Url);
                    startActivity(intentUrl);
                }
            });
    }
    //Ad Code Ends

}

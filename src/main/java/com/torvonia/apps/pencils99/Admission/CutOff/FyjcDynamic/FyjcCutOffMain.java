/*
 * Lets the user pick a city and a stream and enter marks out of 500, then queries a Google Sheets
 * gviz endpoint for matching rows and opens SecondActivity with the result. When the screen is
 * created, onCreate also queries a banner sheet for rows whose column D contains this class's
 * simple name, and onBannerLoaded passes the last such row to loadBanner. The button handler
 * checks the marks, builds the query URL and hands the JSON reply to onCollegesLoaded through a
 * JsonFetcher callback. Both handlers read columns A to D of each row as rows[i].c[j].v.
 */
package com.torvonia.apps.pencils99.Admission.CutOff.FyjcDynamic;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torvonia.apps.pencils99.CommonFiles.ConnectionChecker;
import com.torvonia.apps.pencils99.CommonFiles.json.JsonCallback;
import com.torvonia.apps.pencils99.CommonFiles.json.JsonFetcher;
import com.torvonia.apps.pencils99.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FyjcCutOffMain extends AppCompatActivity {

    /**
     * These hold the most recently parsed cut-off row, and each row overwrites them, so their
     * final values become the intent extras.
     */
    String city, stream, key, link, activityName, displayName;
    /**
     * Each parsed row adds to all four lists, so one index refers to the same row in every list.
     */
    ArrayList<String> cities, streams, keys, links;
    Button collegeButton;
    EditText marksInput;
    int marks;
    Spinner citySpinner, streamSpinner;

    //for banner image
    String bannerKey, bannerImageUrl, bannerSiteHost, bannerSubtitle;
    ImageView bannerImage;

    ActionBar actionBar;

    /**
     * The prefix, the sheet id and the gviz query path are joined with a query string to form a
     * request URL, and the cut-off sheet below uses the same pattern.
     */
    String sheetUrlPrefix = "https://docs.google.com/spreadsheets/d/";
    String sheetId = "YOUR_BANNER_SHEET_ID";
    String sheetQueryPath = "/gviz/tq?tq=";

    //for main city
    String cutOffSheetUrlPrefix = "https://docs.google.com/spreadsheets/d/";
    String cutOffSheetId = "YOUR_CUTOFF_SHEET_ID";
    String cutOffSheetQueryPath = "/gviz/tq?tq=";


    //creating array lists
    {
        cities = new ArrayList<>();
        streams = new ArrayList<>();
        keys = new ArrayList<>();
        links = new ArrayList<>();
    }

    /**
     * Column A holds the city, B the stream, C the key and D the link. A missing field throws
     * JSONException, which is printed and ends the handler before any screen opens.
     */
    public void onCollegesLoaded(JSONObject json) {
        try {
            JSONArray rows = json.getJSONArray("rows");

            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                //the column of a row
                JSONArray columns = row.getJSONArray("c");

                city = columns.getJSONObject(0).getString("v").trim();
                stream = columns.getJSONObject(1).getString("v").trim();
                key = columns.getJSONObject(2).getString("v").trim();
                link = columns.getJSONObject(3).getString("v").trim();

                cities.add(city);
                streams.add(stream);
                keys.add(key);
                links.add(link);

                Log.d("rrr..key1", key + " link " + link + " city " + city);
            }

            // With no rows, no screen opens.
            if (rows.length() == 0) {
                Toast.makeText(this, "No College found for selected options!", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(this, SecondActivity.class);

            // Marks are sent as the raw text of the input, not as the parsed int.
            intent.putExtra("marks", marksInput.getText().toString());
            // Joining with "" sends the text "null" rather than a null extra when a field was
            // never set.
            intent.putExtra("key", "" + key);
            intent.putExtra("city", "" + city);
            intent.putExtra("stream", "" + stream);
            intent.putExtra("link", "" + link);

            startActivity(intent);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * When several rows match, the last one fills the banner fields. With zero rows they stay null
     * and loadBanner hides the image.
     */
    public void onBannerLoaded(JSONObject json) {
        try {
            JSONArray rows = json.getJSONArray("rows");

            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                //the column of a row
                JSONArray columns = row.getJSONArray("c");

                bannerKey = columns.getJSONObject(0).getString("v").trim();
                bannerImageUrl = columns.getJSONObject(1).getString("v").trim();
                bannerSiteHost = columns.getJSONObject(2).getString("v").trim();
                bannerSubtitle = columns.getJSONObject(3).getString("v").trim();
            }

            loadBanner();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void loadBanner() {
        // The load starts before the check below, so bannerImage must already be bound by
        // onCreate.
        Glide.with(this).load(bannerImageUrl).into(bannerImage);
        // no banner row for this screen leaves the url unset
        if (bannerImageUrl == null || bannerImageUrl.trim().equalsIgnoreCase("null")) {
            bannerImage.setVisibility(View.GONE);
        } else {
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("http://" + bannerSiteHost + "/");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fyjc_dynamic_main_cutoff);

        bannerImage = (ImageView) findViewById(R.id.banner_ad);
        citySpinner = (Spinner) findViewById(R.id.maharashtra_cities);
        streamSpinner = (Spinner) findViewById(R.id.stream);
        collegeButton = (Button) findViewById(R.id.getcollegebutton);
        marksInput = (EditText) findViewById(R.id.marks);
        TextView howCalcText = (TextView) findViewById(R.id.how_calc);

        Intent intent = getIntent();
        // The action bar title comes from the "Name" extra of the launching intent.
        displayName = intent.getStringExtra("Name");
        Log.d("rrr..Name", "" + displayName);
        actionBar = getSupportActionBar();
        actionBar.setTitle(displayName);

        //get activity name for banner img from google sheet
        activityName = getClass().getSimpleName().trim();
        Log.d("rrr..act", "" + activityName);

        howCalcText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(FyjcCutOffMain.this);

                builder.setMessage("Instructions" + "\n" + "\n" + "Student has to enter best of 5 marks and which should be out of 500"
                        + "\n" + "\n" + "You will get college list with their cut off marks, code and status" + "\n" + "\n" + "You can even find Colleges as per Zone, Category and Medium" + "\n" + "\n" +"The list will display colleges from (marks you enter)+25 to 175 marks" + "\n" + "\n" + "The list is derived from previous year cut off and it does not guarantee admission to displayed colleges");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

                AlertDialog info = builder.create();
                info.show();
            }
        });

        //spinner for city of maharashtra
        ArrayAdapter<CharSequence> cityAdapter = ArrayAdapter.createFromResource(this, R.array.maharashtra_cities, android.R.layout.simple_spinner_item);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(cityAdapter);

        //spinner for stream
        ArrayAdapter<CharSequence> streamAdapter = ArrayAdapter.createFromResource(this, R.array.stream, android.R.layout.simple_spinner_item);
        streamAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        streamSpinner.setAdapter(streamAdapter);

        collegeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!marksInput.getText().toString().equalsIgnoreCase("")) {

                    //marks out of 500
                    String marksText = marksInput.getText().toString();
                    marks = Integer.parseInt(marksText);


                    // Only marks from 175 to 500 inclusive go on to the lookup: 174 gets the
                    // failed message, 501 gets the over-500 message, and 175 or 500 start a fetch.
                    if (marks < 175)
                        Toast.makeText(FyjcCutOffMain.this, "Have you failed your Exam?", Toast.LENGTH_SHORT).show();
                    else if (marks > 500)
                        Toast.makeText(FyjcCutOffMain.this, "Did you score more then 500? Really!", Toast.LENGTH_SHORT).show();
                    else {

                        //checking internet connection
                        ConnectionChecker checker = new ConnectionChecker(FyjcCutOffMain.this);
                        if (checker.isNetworkAvailable()) {

                            //reading from google sheet when the button is clicked
                            String collegeQuery = "select+A,B,C,D+where+A+contains+'" + citySpinner.getSelectedItem().toString() + "'+and+B+contains+'" + streamSpinner.getSelectedItem().toString() + "'";

                            String collegeUrl = cutOffSheetUrlPrefix + cutOffSheetId + cutOffSheetQueryPath + collegeQuery;
                            // The reply reaches onCollegesLoaded through the callback, not as a
                            // return value.
                            new JsonFetcher(FyjcCutOffMain.this, new JsonCallback() {
                                @Override
                                public void onJsonLoaded(JSONObject result) {
                                    onCollegesLoaded(result);
                                }
                            }).execute(collegeUrl);
                        } else {
                            new ConnectionChecker(FyjcCutOffMain.this).showConnectionError();
                        }

                    }
                } else {
                    //validate for the empty marks input
                    Toast.makeText(FyjcCutOffMain.this, "Please Enter Marks", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //reading from google sheet using JsonFetcher when activity starts
        ConnectionChecker checker = new ConnectionChecker(this);
        // The banner is requested once for each onCreate, separately from the button. Without a
        // network an error is shown and the banner view stays as laid out.
        if (checker.isNetworkAvailable()) {
            String bannerQuery = "select+A,B,C,D+where+D+contains+'" + activityName + "'";
            String bannerUrl = sheetUrlPrefix + sheetId + sheetQueryPath + bannerQuery;
            new JsonFetcher(this, new JsonCallback() {
                @Override
                public void onJsonLoaded(JSONObject result) {
                    onBannerLoaded(result);
                }
            }).execute(bannerUrl);
        } else {
            new ConnectionChecker(this).showConnectionError();
        }

    }

}

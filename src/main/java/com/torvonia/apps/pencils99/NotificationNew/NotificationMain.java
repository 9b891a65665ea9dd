/*
 * Shows one ad image and a list of up to 21 notifications, both read as JSON from spreadsheet
 * queries. onCreate checks the network, then requests the ad rows whose column D contains this
 * activity's simple class name. onAdDataReceived fills the ad lists, shows the image, and only
 * then requests the notification rows. onNotificationDataReceived appends those rows into five
 * parallel lists behind the list adapter. The two fetches therefore run in sequence, never at the
 * same time, and the item-click handler reads the same parallel lists by position to open the web
 * view screen.
 */
package com.torvonia.apps.pencils99.NotificationNew;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torvonia.apps.pencils99.CommonFiles.ConnectionChecker;
import com.torvonia.apps.pencils99.CommonFiles.json.JsonCallback;
import com.torvonia.apps.pencils99.CommonFiles.json.JsonFetcher;
import com.torvonia.apps.pencils99.R;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationMain extends AppCompatActivity {
    /**
     * Scratch holders for the current notification row's columns; each one is overwritten for
     * every row parsed.
     */
    String notificationDate;
    String notificationTitle;
    String notificationLink;
    String notificationSource;
    String notificationFlag;
    ListView listView;
    /**
     * Parallel lists: index i in each describes the same notification, so they must only ever be
     * appended together.
     */
    ArrayList<String> itemDates;
    ArrayList<String> itemTitles;
    ArrayList<String> itemLinks;
    ArrayList<String> itemSources;
    ArrayList<String> itemFlags;
    ImageView adImageView;
    /**
     * Column values of the most recently parsed ad row; showAdImage reads these fields, not the ad
     * lists.
     */
    String adNumber;
    String adImageLink;
    String adActualLink;
    String adActivityName;
    ArrayList<String> sheetNumbers;
    ArrayList<String> adImageLinks;
    ArrayList<String> adActualLinks;
    ArrayList<String> adActivityNames;
    String className;


    /**
     * The notification URL is built as base + sheet id + query path, and the encoded query text is
     * then appended.
     */
    String notificationBaseUrl = "https://docs.google.com/spreadsheets/d/";
    String notificationSheetId = "YOUR_NOTIFICATION_SHEET_ID";
    String notificationQueryPath = "/gviz/tq?tq=";

    String adBaseUrl = "https://docs.google.com/spreadsheets/d/";
    String adSheetId = "YOUR_AD_SHEET_ID";
    String adQueryPath = "/gviz/tq?tq=";


    /**
     * Runs as the ad fetch callback. Copies the v values of columns 0 to 3 of each row into the ad
     * lists. When several rows match, the fields end up holding the last row, and that row is what
     * showAdImage displays. A missing rows key or column throws JSONException, which skips both
     * the ad image and the notification fetch.
     */
    public void onAdDataReceived(JSONObject data) {
        JSONArray adRows = null;
        try {
            adRows = data.getJSONArray("rows");

            for (int r = 0; r < adRows.length(); r++) {

                JSONObject row = adRows.getJSONObject(r);
                JSONArray columns = row.getJSONArray("c");

                adNumber = columns.getJSONObject(0).getString("v").trim();
                adImageLink = columns.getJSONObject(1).getString("v").trim();
                adActualLink = columns.getJSONObject(2).getString("v").trim();
                adActivityName = columns.getJSONObject(3).getString("v").trim();

                sheetNumbers.add(adNumber);
                adImageLinks.add(adImageLink);
                adActualLinks.add(adActualLink);
                adActivityNames.add(adActivityName);
                Log.d("rrr..", "NotificationMain.java adprocessJsonEventDetails number " + adNumber + " numberList " + sheetNumbers);
                Log.d("rrr..", "actualLink " + adActualLink + " actualList " + adActualLinks);
                Log.d("rrr..", "activityName " + adActivityName + " forActivityList " + adActivityNames);
                Log.d("rrr..", "imageLink " + adImageLink + " imageList " + adImageLinks);

            }

            // With zero ad rows, adImageLink is still null here, so showAdImage hides the view.
            showAdImage();

            String notificationUrl = notificationBaseUrl + notificationSheetId + notificationQueryPath;
            // Encoding turns spaces into plus signs, which matches the plus-separated suffix added
            // below. The final query selects columns A to E ordered by A descending.
            notificationUrl += URLEncoder.encode("select A,B,C,D,E");

            Log.d("rrr..URL", notificationUrl);

            // This request starts only inside the ad callback, so notifications never load until
            // the ad response has been parsed.
            new JsonFetcher(this, new JsonCallback() {
                @Override
                public void onJsonLoaded(JSONObject data) {
                    onNotificationDataReceived(data);

                }
            }).execute(notificationUrl + "+order+by+A+desc");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads five columns per row: the date uses the formatted f value, the other four use the raw
     * v value.
     */
    public void onNotificationDataReceived(JSONObject data) {
        JSONArray notificationRows = null;
        try {
            notificationRows = data.getJSONArray("rows");
            Log.d("rrr...", " NotificationMain.java rows" + notificationRows);

            for (int r = 0; r < notificationRows.length(); r++) {

                JSONObject row = notificationRows.getJSONObject(r);
                JSONArray columns = row.getJSONArray("c");

                notificationDate = columns.getJSONObject(0).getString("f").trim();
                notificationTitle = columns.getJSONObject(1).getString("v");
                notificationLink = columns.getJSONObject(2).getString("v");
                notificationSource = columns.getJSONObject(3).getString("v");
                notificationFlag = columns.getJSONObject(4).getString("v");

                Log.d("rrr...notification", "" + notificationTitle);
                Log.d("rrr..link", "" + notificationLink);
                // Only the first 21 notifications are listed
                if (itemDates.size() < 21) {
                    // Rows arrive ordered by column A descending, so the 21 kept are the first 21
                    // in that order; later rows are still parsed, then dropped.
                    itemDates.add(notificationDate);
                    itemTitles.add(notificationTitle);
                    itemLinks.add(notificationLink);
                    itemSources.add(notificationSource);
                    itemFlags.add(notificationFlag);
                }

                // A new adapter over the same shared lists is set after each row, so the list
                // shows whatever has been appended so far.
                NotificationListAdapter notificationListAdapter = new NotificationListAdapter(this, itemDates, itemTitles, itemFlags);
                listView.setAdapter(notificationListAdapter);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Glide loads adImageLink first. A null field, or the literal text "null", then hides the
     * view; any other value makes a click open column C's link.
     */
    void showAdImage() {
        Glide.with(this)
                .load(adImageLink)
                .into(adImageView);
        Log.d("rrr..", "setData2 activityName " + className + " adimagelink " + adImageLink);
        if (adImageLink == null || adImageLink.toString().trim().equalsIgnoreCase("null")) {
            Log.d("rrr..", "if.. ad" + adImageView);
            adImageView.setVisibility(View.GONE);
        } else {
            adImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uriUrl = Uri.parse("http://" + adActualLink + "/");
                    Log.d("rrr..", "else .. uriUrl " + uriUrl);
                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                    startActivity(launchBrowser);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notificatiopn_main_new);

        adImageView = (ImageView) findViewById(R.id.notification);
        // The simple class name, here NotificationMain, is the key matched against ad column D.
        className = getClass().getSimpleName().toString().trim();
        Log.d("rrr..", "activityname " + className);
        // The lists must exist before any fetch callback appends to them, so they are created
        // before the request below.
        itemDates = new ArrayList<>();
        itemTitles = new ArrayList<>();
        itemLinks = new ArrayList<>();
        itemSources = new ArrayList<>();
        itemFlags = new ArrayList<>();

        sheetNumbers = new ArrayList<>();
        adImageLinks = new ArrayList<>();
        adActualLinks = new ArrayList<>();
        adActivityNames = new ArrayList<>();
        listView = (ListView) findViewById(R.id.notification_list);

        // Without a network neither fetch is made, so the list stays empty and the ad view keeps
        // its layout state.
        ConnectionChecker connectionChecker = new ConnectionChecker(this);
        if (connectionChecker.isNetworkAvailable()) {

            String adUrl = adBaseUrl + adSheetId + adQueryPath;
            // The ad query is written with plus signs instead of spaces and is not encoded.
            // Because contains matches the class name as a substring of column D, one sheet row
            // can target several activities.
            adUrl += "select+A,B,C,D+where+D+contains+'" + className + "'";
            Log.d("rrr...Ad URL ", adUrl);

            new JsonFetcher(this, new JsonCallback() {
                @Override
                public void onJsonLoaded(JSONObject data) {
                    onAdDataReceived(data);

                }
            }).execute(adUrl);


        } else {
            // A second checker is created only to show the error.
            new ConnectionChecker(this).showConnectionError();
        }

        // position indexes the parallel lists. A link stored as the text "null" means there is no
        // page, so a toast is shown instead.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (!itemLinks.get(position).toString().trim().equalsIgnoreCase("null")) {
                    Intent notifi = new Intent(NotificationMain.this, NotificationWebviewDisplay.class);
                    // These extra keys must match the ones read in
                    // NotificationWebviewDisplay.onCreate: mainWebUrl, notification and source.
                    notifi.putExtra("mainWebUrl", itemLinks.get(position).toString().trim());
                    notifi.putExtra("notification", itemTitles.get(position).toString().trim());
                    notifi.putExtra("source", itemSources.get(position).toString().trim());
                    startActivity(notifi);
                    Log.d("rrr..likm", "" + !itemLinks.get(position).toString().trim().equalsIgnoreCase("null"));

                } else {
                    Toast.makeText(NotificationMain.this, "Nothing to process", Toast.LENGTH_SHORT).show();
                }


            }
        });


    }
}

/*
 * Lists career counsellors by region from spreadsheet queries and shows an ad banner. onCreate
 * creates empty lists and starts two fetches. Region labels and sheet ids go to loadRegions, which
 * fills regionLabels and regionIds and sets up the region row. Ad rows go to loadAd and then
 * showAdBanner. Tapping the region row clears the shown data and opens a single-choice dialog.
 * Choosing a region fetches that region's sheet, and loadCounsellors appends each row to the
 * parallel field lists and to counsellors, which the list view shows. Tapping a list entry opens
 * DetailCousellorInfo with that counsellor's fields as extras.
 */
package com.torvonia.apps.pencils99.CarrerNew;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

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

public class CareerCounsellerMain extends AppCompatActivity {


    /**
     * Base, id and path are joined as base + id + path + query. The region fetch uses sheetId1,
     * while counsellor fetches swap in the sheet id chosen in the dialog.
     */
    String baseUrl1 = "https://docs.google.com/spreadsheets/d/";
    String sheetId1 = "1rkXls4N41byuHAJSdGrKNLi5-L59Ipg5QCuEOncuEOw";
    String queryPath1 = "/gviz/tq?tq=";
    /**
     * selectedSheetId is taken from regionIds at the same index as the chosen label in
     * selectedRegion.
     */
    String selectedRegion,regionLabel,selectedSheetId;
    /**
     * Scratch fields that are overwritten for each parsed row, so after a load they hold the last
     * row's values.
     */
    String regionId,regionName,counsellorName,counsellorArea,counsellorPhone,
            counsellorAddress,counsellorEmail,counsellorWebsite,counsellorFacebook,counsellorDescription,knownForDetails,knownFor,notes;


    /**
     * Parallel lists: index n in regionLabels is the dialog label whose sheet id is at index n in
     * regionIds.
     */
    ArrayList<String> regionLabels,regionIds;

    /**
     * Parallel per-column lists with one entry per counsellor row, in fetch order; the adapter
     * receives five of them.
     */
    ArrayList<String> regionNameList,counsellorNameList,counsellorAreaList,counsellorPhoneList,counsellorAddressList,
            counsellorEmailList,counsellorWebsiteList,counsellorFacebookList,counsellorDescriptionList,
            knownForDetailsList,knownForList,notesList;

    CounsellorAdapter counsellorAdapter;
    /**
     * Holds the same rows as the lists above in the same order, so a list view position indexes
     * both.
     */
    ArrayList<CounsellorInfo> counsellors;


    String[] regionArray;
    AlertDialog regionDialog;


    ImageView adBanner;
    String baseUrl3 = "https://docs.google.com/spreadsheets/d/";
    String sheetId3 = "1iCNiir2P338U58D4uWs25suBkqdQgvTOecz4bc7IOKo";
    String queryPath3 = "/gviz/tq?tq=";
    String activityName,adActivityName;
    String adNumber, adImageLink,adLink;
    TableRow regionRow;
    ListView eventListView;
    TextView regionText;
    /**
     * Checked item for the dialog. -1 shows no radio button checked until a region is picked;
     * after that, reopening the dialog checks the previous pick.
     */
    int selectedIndex = -1 ;


    /**
     * Reads column 0 as the label and column 1 as the sheet id from each row of the query
     * response. A JSONException, for example from a missing or empty cell, ends the loop, and rows
     * read before it stay in the lists.
     */
    public void loadRegions(JSONObject object)
    {
        try {
            JSONArray rows=object.getJSONArray("rows");
            for(int i=0; i<rows.length();i++){
                JSONArray row=rows.getJSONObject(i).getJSONArray("c");
                regionLabel=row.getJSONObject(0).getString("v").trim();
                regionId=row.getJSONObject(1).getString("v");

                Log.d("kkkkkkkkkkkkk",""+ sheetId1);
                Log.d("rrrrrrrr",""+ regionRow);

                regionLabels.add(regionLabel);
                regionIds.add(regionId);
                // Runs once per row and replaces the row's click listener each time. Each listener
                // reads regionLabels when tapped, so it sees every region loaded by then. With
                // zero rows the region row never gets a listener.
                setupRegionPicker();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads cells 0 to 11 of each row by position into the scratch fields, then appends them to
     * the parallel lists and to counsellors. The cell order must match the select clause built in
     * the dialog (A to L). A JSONException stops parsing at that row and keeps the earlier ones.
     */
    public void loadCounsellors(JSONObject object)
    {

        try {

            eventListView.setVisibility(View.VISIBLE);
            JSONArray rows=object.getJSONArray("rows");
            for(int j=0; j<rows.length();j++){
                JSONArray row=rows.getJSONObject(j).getJSONArray("c");


                regionName=row.getJSONObject(0).getString("v").trim();
                counsellorName=row.getJSONObject(1).getString("v").trim();
                counsellorArea=row.getJSONObject(2).getString("v");
                counsellorPhone=row.getJSONObject(3).getString("v");
                counsellorAddress=row.getJSONObject(4).getString("v");
                counsellorEmail=row.getJSONObject(5).getString("v");
                counsellorWebsite=row.getJSONObject(6).getString("v");
                counsellorFacebook=row.getJSONObject(7).getString("v");
                counsellorDescription=row.getJSONObject(8).getString("v");
                knownForDetails=row.getJSONObject(9).getString("v");
                knownFor=row.getJSONObject(10).getString("v");
                notes=row.getJSONObject(11).getString("v");



                        Log.d("regionClass","" + regionName);
                        Log.d("Stream","" + counsellorName);
                        Log.d("location","" + counsellorArea);
                        Log.d("className","" + counsellorPhone);
                        Log.d("discounts","" + counsellorAddress);
                        Log.d("terms","" + counsellorEmail);
                        Log.d("address","" + counsellorWebsite);
                        Log.d("mobile","" + counsellorFacebook);


                 regionNameList.add(regionName);
                counsellorNameList.add(counsellorName);
                counsellorAreaList.add(counsellorArea);
                counsellorPhoneList.add(counsellorPhone);
                counsellorAddressList.add(counsellorAddress);
                counsellorEmailList.add(counsellorEmail);
                counsellorWebsiteList.add(counsellorWebsite);
                counsellorFacebookList.add(counsellorFacebook);
                counsellorDescriptionList.add(counsellorDescription);
                knownForDetailsList.add(knownForDetails);
                knownForList.add(knownFor);
                notesList.add(notes);



                // A new adapter over the same lists is set after every row, so when the loop ends
                // the list view shows all appended rows.
                counsellorAdapter = new CounsellorAdapter(CareerCounsellerMain.this,counsellorNameList,counsellorAreaList,knownForDetailsList,knownForList,notesList);
                eventListView.setAdapter(counsellorAdapter);


                // Notes (cell 11) is not passed here; it reaches the screen only through notesList
                // in the adapter.
                counsellors.add(new CounsellorInfo(regionName,counsellorName,counsellorArea,counsellorPhone,counsellorAddress,counsellorEmail,counsellorWebsite,counsellorFacebook,counsellorDescription,knownForDetails,knownFor));


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Each row overwrites the four ad fields, so only the last matching row is used. showAdBanner
     * runs even with zero rows, in which case adImageLink keeps its earlier value, which is null
     * on the first load.
     */
    public void loadAd(JSONObject object) {


        Log.d("rrr..", "adprocessJsonEventDetails " + object);

        try {
            JSONArray rows = object.getJSONArray("rows");
            for (int i = 0; i < rows.length(); i++) {

                JSONArray row = rows.getJSONObject(i).getJSONArray("c");
                adNumber = row.getJSONObject(0).getString("v").trim();
                adImageLink = row.getJSONObject(1).getString("v").trim();
                adLink = row.getJSONObject(2).getString("v").trim();
                adActivityName = row.getJSONObject(3).getString("v").trim();



                Log.d("rrr..", "adprocessJsonEventDetails number " + adNumber + " actualLink " + adLink);
                Log.d("rrr..", "activityName " + adActivityName + "imageLink " + adImageLink);

            }
            showAdBanner();

        } catch (JSONException e) {

            e.printStackTrace();
        }

    }

    /**
     * Arms the region row. Each tap resets the shown counsellors, builds the dialog from the
     * current regionLabels and, on a pick, fetches that region's sheet into loadCounsellors.
     */
    public void setupRegionPicker()
    {

        regionRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears the lists the adapter reads plus counsellors before a new pick. The next
                // load then starts at position zero, and list taps line up with counsellors.
                counsellorNameList.clear();
                counsellorAreaList.clear();
                knownForDetailsList.clear();
                knownForList.clear();
                counsellors.clear();
                notesList.clear();
                if (counsellorAdapter != null) counsellorAdapter.notifyDataSetChanged();

                AlertDialog.Builder builder = new AlertDialog.Builder(CareerCounsellerMain.this);
                builder.setTitle("Select Region");
                // add a radio button list
                regionArray = new String[regionLabels.size()];
                // Rebuilt from regionLabels on every tap, so regions added after the listener was
                // set are included.
                regionArray = regionLabels.toArray(regionArray);

                builder.setSingleChoiceItems(regionArray, selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        selectedIndex = which;
                        selectedRegion = regionArray[which];
                        regionText.setText(selectedRegion);


                        // Uses the same index as the label, so the label shown and the sheet
                        // fetched come from the same row of the region sheet.
                        selectedSheetId = regionIds.get(which);

                        Log.d("forpositionRegion", "" + selectedIndex);


                        if (new ConnectionChecker(CareerCounsellerMain.this).isNetworkAvailable()) {
                            // For a sheet id X this gives base + X +
                            // /gviz/tq?tq=select+A,B,C,D,E,F,G,H,I,J,K,L+order+by+C, with plus
                            // signs standing for spaces. Rows come back sorted by column C, the
                            // cell read into counsellorArea.
                            String counsellorsUrl = baseUrl1 + selectedSheetId + queryPath1 + "select+A,B,C,D,E,F,G,H,I,J,K,L+order+by+C";
                            Log.d("URL", counsellorsUrl);
                            new JsonFetcher(CareerCounsellerMain.this, new JsonCallback() {
                                @Override
                                public void onJsonLoaded(JSONObject object) {
                                    Log.d("objecttt", "" + object);
                                    loadCounsellors(object);


                                }
                            }).execute(counsellorsUrl);

                        } else {
                            new ConnectionChecker(CareerCounsellerMain.this).showConnectionError();

                        }

                        regionText.setTextColor(getResources().getColor(R.color.red));

                        // Dismissed once the fetch has been started; the results fill the list
                        // later through the callback.
                        regionDialog.dismiss();

                    }
                });
                regionDialog = builder.create();
                regionDialog.show();
            }
        });
    }

    /**
     * Loads adImageLink into the banner, then hides the banner when the link is null or the sheet
     * text is "null". Otherwise it makes the banner open adLink in a browser when tapped.
     */
    void showAdBanner() {

        Glide.with(this).load(adImageLink).into(adBanner);

        Log.d("rrr..", "setData2 activityName " + activityName + " adimagelink " + adImageLink);

        // the sheet returns "null" when no ad image is set; no row at all leaves it unset
        if (adImageLink == null || adImageLink.toString().trim().equalsIgnoreCase("null")) {
            Log.d("rrr..", "if.. ad" + adBanner);
            adBanner.setVisibility(View.GONE);


        } else {
            adBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Uri uri = Uri.parse("http://" + adLink + "/");

                    Log.d("rrr..", "else .. uriUrl " + uri);

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(browserIntent);
                }
            });

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.career_counseller_main);

        adBanner=(ImageView)findViewById(R.id.banner_ad);

        // Gives CareerCounsellerMain, the text the ad query matches against column D.
        activityName=getClass().getSimpleName().toString().trim();
        Log.d("act",""+ activityName);



        regionRow= (TableRow) findViewById(R.id.tableRow);


        eventListView = (ListView)findViewById(R.id.event_list_view);
        regionText=(TextView)findViewById(R.id.region_type) ;



        // All lists are created before any fetch starts, because the callbacks and listeners add
        // to and read them.
        regionLabels=new ArrayList<String>();
        regionIds=new ArrayList<String>();


        regionNameList = new ArrayList<>();
        counsellorNameList = new ArrayList<>();
        counsellorAreaList = new ArrayList<>();
        counsellorPhoneList = new ArrayList<>();
        counsellorAddressList = new ArrayList<>();
        counsellorEmailList = new ArrayList<>();
        counsellorWebsiteList = new ArrayList<>();
        counsellorFacebookList = new ArrayList<>();
        counsellorDescriptionList = new ArrayList<>();
        knownForDetailsList = new ArrayList<>();
        knownForList = new ArrayList<>();
        notesList = new ArrayList<>();


        counsellors=new ArrayList<>();





            if(new ConnectionChecker(CareerCounsellerMain.this).isNetworkAvailable())
            {
                // URLEncoder turns the space into + and the comma into %2C, giving select+A%2CB,
                // so only columns A and B (label and id) are requested.
                String urlStr = baseUrl1+sheetId1+queryPath1+ URLEncoder.encode("select A,B");
                new JsonFetcher(CareerCounsellerMain.this, new JsonCallback() {
                @Override
                public void onJsonLoaded(JSONObject object) {
                    loadRegions(object);

                }
            }).execute(urlStr);
            }
            else {
                new ConnectionChecker(CareerCounsellerMain.this).showConnectionError();

            }



        // Position i indexes counsellors, which is filled in the same order as the adapter's
        // lists. Each extra is prefixed with an empty string, so a null field is passed as the
        // text null.
        eventListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {


                Intent intent = new Intent(CareerCounsellerMain.this,DetailCousellorInfo.class);
                intent.putExtra("region",""+counsellors.get(i).getRegion());
                intent.putExtra("name",""+counsellors.get(i).getName());
                intent.putExtra("area",""+counsellors.get(i).getArea());
                intent.putExtra("phone",""+counsellors.get(i).getPhone());
                intent.putExtra("add",""+counsellors.get(i).getAddress());
                intent.putExtra("email",""+counsellors.get(i).getEmail());
                intent.putExtra("website",""+counsellors.get(i).getWebsite());
                intent.putExtra("facebook",""+counsellors.get(i).getFacebook());
                intent.putExtra("description",""+counsellors.get(i).getDescription());
                intent.putExtra("knownForD",""+counsellors.get(i).getKnownForDetails());
                intent.putExtra("knownFor",""+counsellors.get(i).getKnownFor());



                startActivity(intent);


            }
        });

        if (new ConnectionChecker(this).isNetworkAvailable()) {
            // With activityName CareerCounsellerMain the query is
            // select+A,B,C,D+where+D+contains+'CareerCounsellerMain', so only ad rows whose column
            // D names this screen come back.
            String query = "select+A,B,C,D+where+D+contains+'" + activityName + "'";
            String urlStr = baseUrl3 + sheetId3 + queryPath3 + query;
            Log.d("rrr...Ad URL ", urlStr);
            new JsonFetcher(this, new JsonCallback() {
                @Override
                public void onJsonLoaded(JSONObject object) {
                    loadAd(object);


                }
            }).execute(urlStr);


        } else {
            new ConnectionChecker(this).showConnectionError();
        }



    }
}

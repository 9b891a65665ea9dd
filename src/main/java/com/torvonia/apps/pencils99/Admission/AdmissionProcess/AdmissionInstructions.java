/*
 * Shows the admission steps for one stream, read from a spreadsheet query, together with a banner
 * ad. onCreate reads the stream name and sheet key from the launching intent and creates the two
 * parallel lists. It then starts two separate network fetches. loadSheetData fills the list
 * through populateInstructionList, and the ad query fills the banner fields through processAdJson
 * and then showAdBanner. The two callbacks share only the activity's views, so they can finish in
 * either order. Tapping a row opens TrialProcessInfo with that row's title, link and index, plus
 * the stream name.
 */
package com.torvonia.apps.pencils99.Admission.AdmissionProcess;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.torvonia.apps.pencils99.CommonFiles.ConnectionChecker;
import com.torvonia.apps.pencils99.CommonFiles.json.JsonCallback;
import com.torvonia.apps.pencils99.CommonFiles.json.JsonFetcher;
import com.torvonia.apps.pencils99.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdmissionInstructions extends ActionBarActivity {
    /**
     * The ad query URL in onCreate is built by joining this base, the sheet id, the query prefix
     * and a clause, in that order.
     */
    String adSheetBaseUrl ="https://docs.google.com/spreadsheets/d/";
    String adSheetId="YOUR_SPREADSHEET_ID";
    String adQueryPrefix="/gviz/tq?tq=";
    String instructionSheetBaseUrl="https://docs.google.com/spreadsheets/d/";
    /**
     * onCreate replaces this with the "key" extra before loadSheetData reads it.
     */
    String instructionSheetId="";
    String instructionQueryPrefix= "/gviz/tq?tq=";
    /**
     * loadSheetData uses this default clause; onCreate builds its own local clause for the ad
     * query, which hides this field.
     */
    String queryClause="select*";
    String name,number,className;
    ListView instructionList;
    /**
     * These lists run in parallel: index i of positionNames is the title of row i and index i of
     * mainUrls is its link. The adapter and the click handler both depend on that alignment.
     */
    ArrayList<String> mainUrls;
    ArrayList<String> positionNames;
    String adActualLink,adImageLink,activityName;

    ImageView bannerView;

    /**
     * Each result row gives its first cell's "v" value as the title and its second cell's as the
     * link. Both lists are cleared first, so a repeated load replaces the rows instead of adding
     * to them. A JSONException, such as a missing "rows" key or a row with fewer than two cells,
     * prints the stack trace and ends the method before any adapter is set.
     */
    private void populateInstructionList(JSONObject j){
        try {
            JSONArray rows = j.getJSONArray("rows");
            positionNames.clear();
            mainUrls.clear();

            for (int r = 0; r < rows.length(); ++r) {
                JSONObject row = rows.getJSONObject(r);
                JSONArray columns = row.getJSONArray("c");
                String positionName = columns.getJSONObject(0).getString("v");  // Column A
                String mainUrl = columns.getJSONObject(1).getString("v");       // Column B
                positionNames.add(positionName);
                mainUrls.add(mainUrl);

                Log.d("urlsAdmissionProcess","" +mainUrls);
            }
            // The adapter stores references to these same two lists for titles and links.
            AdmissionListAdapter adapter = new AdmissionListAdapter(this, positionNames, mainUrls);
            instructionList.setAdapter(adapter);
            instructionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes both lists directly, because the adapter shows one row per
                    // title.
                    String url = mainUrls.get(position);
                    Intent intent = new Intent(AdmissionInstructions.this,TrialProcessInfo.class);
                    // The index is sent as a string, and TrialProcessInfo turns it back into a
                    // number with Integer.parseInt.
                    intent.putExtra("position", String.valueOf(position));
                    intent.putExtra("positionName",positionNames.get(position));
                    intent.putExtra("mainUrl",url);
                    intent.putExtra("name",name);
                    Log.d("positionName",""+positionNames.get(position));
                    Log.d("mainUrl",""+url);
                    Log.d("position",""+position);
                    startActivity(intent);

                }
            });

        }
        catch (JSONException ex){
            ex.printStackTrace();
        }
    }
    /**
     * Columns A to D of each ad row are written into shared fields, so with several rows each one
     * overwrites the previous and the banner uses the last. showAdBanner runs only if the whole
     * loop finishes without a JSONException.
     */
    public void processAdJson(JSONObject j){
        Log.d("rrr..","adprocessJsonEventDetails " +j);
        try{
            JSONArray rows = j.getJSONArray("rows");
            for (int r=0; r<rows.length(); ++r) {
                JSONObject row = rows.getJSONObject(r);
                JSONArray columns = row.getJSONArray("c");
                number = columns.getJSONObject(0).getString("v").trim();
                adImageLink = columns.getJSONObject(1).getString("v").trim();
                adActualLink = columns.getJSONObject(2).getString("v").trim();
                activityName = columns.getJSONObject(3).getString("v").trim();
                Log.d("rrr..", "adprocessJsonEventDetails number " +number+" adactualLink " +adActualLink);
                Log.d("rrr..","adactivityName " +activityName +" adimageLink "+adImageLink);
            }
            showAdBanner();
        }
        catch (JSONException ex){
            ex.printStackTrace();
        }

    }
    /**
     * Builds the step-list URL from the sheet fields and fetches it in the background;
     * populateInstructionList runs in the callback. Without a network it only shows the connection
     * error. The title is set to the stream name either way.
     */
    public void loadSheetData(){
        ConnectionChecker checker = new ConnectionChecker(AdmissionInstructions.this);

        if (checker.isNetworkAvailable()){
            String url= instructionSheetBaseUrl+instructionSheetId+instructionQueryPrefix+queryClause;
            JsonFetcher jsonFetcher = new JsonFetcher(this, new JsonCallback() {
                @Override
                public void onJsonLoaded(JSONObject o) {
                    populateInstructionList(o);
                }
            });
            jsonFetcher.execute(url);
        }
        else  new ConnectionChecker(this).showConnectionError();
        setTitle(name);
    }
    /**
     * Glide is asked to load the image before the link is checked. A link that is null, or the
     * text "null" in any letter case, hides the banner; any other link makes a tap open the ad
     * target in a browser.
     */
    void showAdBanner(){
        Glide.with(this)
                .load(adImageLink)
                .into(bannerView);
        Log.d("rrr..","setData2 activityName " + className +" adimagelink "+adImageLink);
        if(adImageLink == null || adImageLink.toString().trim().equalsIgnoreCase("null")){
            Log.d("rrr..","if.. ad"+bannerView);
            bannerView.setVisibility(View.GONE);
        }
        else{
            bannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uriUrl = Uri.parse("http://" +adActualLink+"/");
                    Log.d("rrr..","else .. uriUrl "+uriUrl);
                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW,uriUrl);
                    startActivity(launchBrowser);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admission_instructions);
        bannerView=findViewById(R.id.banner_ad);

        // The simple class name, "AdmissionInstructions", is the value that ad rows are filtered
        // by in column D.
        className=getClass().getSimpleName().toString().trim();
        Log.d("rrr..act",""+className);
        instructionList =findViewById(R.id.admissionInstructionList);
        Intent intent = getIntent();
        name= intent.getStringExtra("name");
        instructionSheetId=intent.getStringExtra("key");
        positionNames=new ArrayList<>();
        mainUrls= new ArrayList<>();
        // The list load starts before the ad load. Each one checks the network on its own, so with
        // no connection the error is shown twice.
        loadSheetData();
        ConnectionChecker checker = new ConnectionChecker(AdmissionInstructions.this);
        if(checker.isNetworkAvailable()){
            // Ad rows are matched against this activity's class name
            String queryClause="select+A,B,C,D+where+D+contains+'"+className+"'";
            // Uses the same layout as the list URL: base, sheet id, prefix, then a clause where
            // '+' stands for a space.
            String url = adSheetBaseUrl + adSheetId + adQueryPrefix + queryClause;
            Log.d("rrr...Ad URL ",url);
            JsonFetcher jsonFetcher = new JsonFetcher(AdmissionInstructions.this, new JsonCallback() {
                @Override
                public void onJsonLoaded(JSONObject o) {
                    processAdJson(o);
                }
            });
            jsonFetcher.execute(url);
        }
        else new ConnectionChecker(this).showConnectionError();
    }



}

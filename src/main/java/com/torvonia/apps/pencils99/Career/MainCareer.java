/*
 * Lists career entries read from a spreadsheet, opens each one according to its type, and shows a
 * banner ad from a second sheet. On every resume it compares today's short-format date with the
 * date of the last sync. When they differ and the network is up, it fetches the career sheet,
 * rewrites the CareerData preferences in saveRows, stamps the date and builds the list; otherwise
 * it builds the list from what is already stored. Separately, it queries the ad sheet for rows
 * naming this class and shows the last image returned.
 */
package com.torvonia.apps.pencils99.Career;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.torvonia.apps.pencils99.CommonFiles.Web.MainWebView;
import com.torvonia.apps.pencils99.CommonFiles.ConnectionChecker;
import com.torvonia.apps.pencils99.CommonFiles.adapter.SectionAdapter;
import com.torvonia.apps.pencils99.CommonFiles.json.JsonCallback;
import com.torvonia.apps.pencils99.CommonFiles.json.JsonFetcher;
import com.torvonia.apps.pencils99.MainActivity;
import com.torvonia.apps.pencils99.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainCareer extends AppCompatActivity {

String adBaseUrl = "https://docs.google.com/spreadsheets/d/";
String adSheetId = "YOUR_AD_SHEET_ID";
String adQueryPrefix = "/gviz/tq?tq=";
String careerBaseUrl = "https://docs.google.com/spreadsheets/d/";
String careerSheetId = "YOUR_CAREER_SHEET_ID";
String careerQueryPrefix = "/gviz/tq?tq=";
String careerQuery = "select*";
/**
 * Ad fields written by parseAdRows and read by showBannerAd and its click listener. className is
 * the ad filter set in onResume.
 */
String number, imageLink, actualLink, activityName, className;

/**
 * Parallel lists rebuilt in populateList. Entry i of names, types and urls describes list row i,
 * so they must be filled together.
 */
ArrayList<String> names,keys,types,urls;

ImageView bannerAd;
ListView careerList;
SectionAdapter adapter;
JSONObject cachedJson=null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_career);
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        menu.removeItem(R.id.action_home);
        menu.removeItem(R.id.search);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {


            // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainActivity in
            // the task rather than piling another on top.
            case R.id.action_home:
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        careerList = (ListView) findViewById(R.id.career_list);

        bannerAd = (ImageView) findViewById(R.id.banner_ad);
        className = this.getClass().getSimpleName().toString().trim();
        Log.d("rrr..act",""+className);

        // Fresh lists on each resume, so populateList doesn't append to the rows from an earlier
        // visit.
        keys =new ArrayList<>();
        types=new ArrayList<>();
        names =new ArrayList<>();
        urls =new ArrayList<>();


        SharedPreferences pref = getSharedPreferences("SupportDataTimer5", Context.MODE_PRIVATE);
        long millis = pref.getLong("SavedDate5",0L);
        Date dt = new Date(System.currentTimeMillis());
        Date dt2 = new Date(millis);
        DateFormat df = SimpleDateFormat.getDateInstance(DateFormat.SHORT);
        String dateDtr1New = df.format(dt).toString().trim();
        String dateDtr2New = df.format(dt2).toString().trim();
        Log.d("rrr..dateDtr1New",""+dateDtr1New);
        Log.d("rrr..dateDtr2New",""+dateDtr2New);

        //Check if live data sync required
        SharedPreferences pref2= getSharedPreferences("CareerDataTimer", Context.MODE_PRIVATE);
        // A missing timestamp reads as 0, which formats as a day long past, so a first run differs
        // from today and fetches.
        long lastSyncMillis = pref2.getLong("SavedDate",0L);
        Date now = new Date(System.currentTimeMillis());
        Date lastSyncDate = new Date(lastSyncMillis);
        DateFormat df2 = SimpleDateFormat.getDateInstance(DateFormat.SHORT);
        String today = df2.format(now);
        String lastSyncDay = df2.format(lastSyncDate);
        Log.d("rrr..Date",today+" : "+lastSyncDay);


        // Comparing formatted days rather than millis allows at most one successful sync per
        // calendar day in the device's locale and time zone. When the data is stale and the device
        // is offline, the error is shown and the list is left empty.
        if (!today.equals(lastSyncDay)) {
            if(new ConnectionChecker(this).isNetworkAvailable()) {
                String careerUrl = careerBaseUrl + careerSheetId + careerQueryPrefix + careerQuery;
                new JsonFetcher(MainCareer.this, new JsonCallback() {
                    @Override
                    public void onJsonLoaded(JSONObject response) {
                        saveRows(response);
                    }
                }).execute(careerUrl);
            }else{
                new ConnectionChecker(this).showConnectionError();
            }

        } else {
            populateList();
        }

        if(new ConnectionChecker(this).isNetworkAvailable()) {
            // The gviz query selects columns A to D of the rows whose column D contains this
            // class's simple name, with plus signs standing for spaces in the URL.
            String adQuery = "select+A,B,C,D+where+D+contains+'" + className + "'";
            String adUrl = adBaseUrl + adSheetId + adQueryPrefix + adQuery;
            Log.d("rrr...Ad URL ", adUrl);
            new JsonFetcher(MainCareer.this, new JsonCallback() {
                @Override
                public void onJsonLoaded(JSONObject response) {
                    parseAdRows(response);
                }
            }).execute(adUrl);
        }else{
            new ConnectionChecker(this).showConnectionError();
        }
    }

    public void parseAdRows(JSONObject fulljson) {
        Log.d("rrr..", "adprocessJsonEventDetails " + fulljson);
        try {
            // Each row's c array holds cells in column order A to D, with each value under v.
            // Every row overwrites the fields, so only the last row's ad is shown, and zero rows
            // leave the fields as they were.
            JSONArray rows = fulljson.getJSONArray("rows");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject jsonRecordDetail = rows.getJSONObject(i);
                JSONArray jarray = jsonRecordDetail.getJSONArray("c");
                number = jarray.getJSONObject(0).getString("v").trim();
                imageLink = jarray.getJSONObject(1).getString("v").trim();
                actualLink = jarray.getJSONObject(2).getString("v").trim();
                activityName = jarray.getJSONObject(3).getString("v").trim();
                Log.d("rrr..", "adprocessJsonEventDetails number " + number + " adactualLink " + actualLink);
                Log.d("rrr..", "adactivityName " + activityName + " adimageLink " + imageLink);

            }
            // Called once after the loop. A JSONException skips it, leaving the banner as laid
            // out.
            showBannerAd();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void showBannerAd() {
        Glide.with(this)
                .load(imageLink)
                .into(bannerAd);
        Log.d("rrr..", "setData2 activityName " + className + " adimagelink " + imageLink);
        // org.json's getString turns a JSON null cell into the text null, so both a null field and
        // that text hide the banner.
        if (imageLink == null || imageLink.toString().trim().equalsIgnoreCase("null")) {
            Log.d("rrr..","if.. ad"+bannerAd);
            bannerAd.setVisibility(View.GONE);
        } else {
            bannerAd.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Uri uriUrl = Uri.parse("http://" + actualLink + "/");
                    Log.d("rrr..","else .. uriUrl "+uriUrl);
                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                    startActivity(launchBrowser);
                }
            });
        }
    }

    private void saveRows(JSONObject rows) {
        JSONArray jsonArray = null;
        String cellV1 = "", cellV2 = "", cellV3 = "", cellV4 = "";
        SharedPreferences pref;
        SharedPreferences.Editor preferencesEditor;
        try {
            // Each row's four cells map to one preference: the key is cell A plus cell B, and the
            // value is cell C, the marker |pn, then cell D. Rows with the same A and B overwrite
            // each other.
            jsonArray = rows.getJSONArray("rows");
            pref = getSharedPreferences("CareerData", Context.MODE_PRIVATE);
            preferencesEditor = pref.edit();
            // Old entries are cleared first so rows removed from the sheet also disappear from the
            // list.
            preferencesEditor.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray dataJson = jsonArray.getJSONObject(i).getJSONArray("c");
                cellV1 = dataJson.getJSONObject(0).getString("v");
                cellV2 = dataJson.getJSONObject(1).getString("v");
                cellV3 = dataJson.getJSONObject(2).getString("v");
                cellV4 = dataJson.getJSONObject(3).getString("v");
                preferencesEditor.putString(cellV1+cellV2, cellV3+"|pn"+cellV4);
            }
            preferencesEditor.commit();
            saveTimestamp();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // After a JSONException nothing was committed or stamped: the kept rows are listed and the
        // next resume fetches again.
        populateList();
    }

    void populateList(){
        SharedPreferences prefs = getSharedPreferences("CareerData", Context.MODE_PRIVATE);
        Map<String, ?> allEntries = prefs.getAll();
        keys.clear();
        names.clear();
        types.clear();
        urls.clear();
        // Each entry becomes "<key>=pn<type>|pn<url>"; the key's first two characters only set the order
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            // Example: key 01Engineer with value Web|pnu becomes 01Engineer=pnWeb|pnu. Preference
            // order is unspecified, hence the sort.
            keys.add(entry.getKey()+"=pn"+entry.getValue().toString());
        }
        Collections.sort(keys, String.CASE_INSENSITIVE_ORDER);
        for(int i =0; i<keys.size();i++){
            String key = keys.get(i).toString();
            // Tracing 01Engineer=pnWeb|pnu gives the name Engineer, the type Web and the url u.
            // Parsing assumes keys are at least two characters long and that neither marker
            // appears in cells B, C or D.
            names.add(key.substring(2, key.indexOf("=pn")));
            types.add(key.substring(key.lastIndexOf("=pn")+3, key.lastIndexOf("|pn")));
            urls.add(key.substring(key.lastIndexOf("|pn")+3, key.length()));
        }

        adapter = new SectionAdapter(this, names);
        careerList.setAdapter(adapter);
        careerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = urls.get(position);
                String type = types.get(position);

                    // Web and Img both open MainWebView with the same extras, differing only in
                    // the type extra. Pdf hands the URL to any app that views it, and any other
                    // type does nothing.
                    if(type.equalsIgnoreCase("Web")){
                        Intent webIntent = new Intent(MainCareer.this, MainWebView.class);
                        webIntent.putExtra("mainWebUrl", url);
                        webIntent.putExtra("positionName", names.get(position));
                        webIntent.putExtra("activity", "MainCareer");
                        webIntent.putExtra("type", "Web");
                        startActivity(webIntent);
                    }else if(type.equalsIgnoreCase("Pdf")){
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }else if (type.equalsIgnoreCase("Img")){
                        Intent webIntent = new Intent(MainCareer.this, MainWebView.class);
                        webIntent.putExtra("mainWebUrl", url);
                        webIntent.putExtra("positionName", names.get(position));
                        webIntent.putExtra("activity", "MainCareer");
                        webIntent.putExtra("type", "Img");
                        startActivity(webIntent);
                    }
            }
        });

    }

    /**
     * Stores the sync time in CareerDataTimer, the value onResume compares against today's date.
     */
    public void saveTimestamp(){
        long millis = System.currentTimeMillis();
        SharedPreferences.Editor preferencesEditor;
        SharedPreferences pref = getSharedPreferences("CareerDataTimer", Context.MODE_PRIVATE);
        preferencesEditor = pref.edit();
        preferencesEditor.putLong("SavedDate", millis);
        preferencesEditor.commit();
    }
}

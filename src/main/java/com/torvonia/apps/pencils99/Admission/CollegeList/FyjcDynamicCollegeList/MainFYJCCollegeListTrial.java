/*
 * Lets the user pick a city and a stream, looks up matching rows in a Google Sheet and opens
 * SecondActivityList with the result, while a banner for this screen is loaded from a second
 * sheet. onCreate fills the spinners from string-array resources and hands the 'mainStream' extra
 * to actionBar. If online, it also starts the banner query, keyed by the simple class name. The
 * search button builds the college query from the spinner choices and sends its JSON to
 * openSecondActivity. The banner JSON goes to loadBannerInfo, which fills the banner fields and
 * calls showBanner.
 */
package com.torvonia.apps.pencils99.Admission.CollegeList.FyjcDynamicCollegeList;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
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

public class MainFYJCCollegeListTrial extends AppCompatActivity {

    Button searchButton;
    Spinner citySpinner,streamSpinner;

    /**
     * These lists only grow: each search appends every returned row, and nothing clears them
     * between searches.
     */
    ArrayList<String> cityList = new ArrayList<>();
    ArrayList<String> streamList = new ArrayList<>();
    ArrayList<String> keyList = new ArrayList<>();
    ArrayList<String> linkList = new ArrayList<>();

    /**
     * Overwritten for each row in openSecondActivity, so after the loop they hold the last row's
     * values.
     */
    String key ;
    String city ;
    String link ;
    String stream ;
    String logoUrl;
    String website;
    String code;
    String info;

    ActionBar actionBar;
    String mainStream;

    ImageView banner;
    String pageName;

    /**
     * The banner query URL is built as baseUrl + sheetId + queryPath + a select clause.
     */
    String baseUrl = "https://docs.google.com/spreadsheets/d/";
    String sheetId = "YOUR_BANNER_SHEET_ID";
    String queryPath ="/gviz/tq?tq=";

    String secondBaseUrl = "https://docs.google.com/spreadsheets/d/";
    String secondSheetId = "YOUR_COLLEGE_SHEET_ID";
    String secondQueryPath ="/gviz/tq?tq=";

    public void openSecondActivity(JSONObject jsonObject) {
        try
        {
            JSONArray rows = jsonObject.getJSONArray("rows");

            // Every row is appended to the lists, but the intent below carries only the final
            // row's key, city, link and stream. With no rows, no screen opens.
            for(int i=0;i<rows.length();i++)
            {
                JSONObject row = rows.getJSONObject(i);
                JSONArray c = row.getJSONArray("c");

                city= c.getJSONObject(0).getString("v").trim(); // city
                stream = c.getJSONObject(1).getString("v").trim(); // stream
                key = c.getJSONObject(2).getString("v").trim(); // key
                link = c.getJSONObject(3).getString("v").trim(); // link

                cityList.add(city);
                streamList.add(stream);
                keyList.add(key);
                linkList.add(link);

            }
            if (rows.length() == 0) {
                Toast.makeText(this, "No College found for selected options!", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent iSecondActivity = new Intent(MainFYJCCollegeListTrial.this, SecondActivityList.class);
            iSecondActivity.putExtra("key",""+ key);
            iSecondActivity.putExtra("city",""+ city);
            iSecondActivity.putExtra("link",""+ link);
            iSecondActivity.putExtra("stream",""+ stream);
            startActivity(iSecondActivity);
            Log.d("rrr..key1",""+ key);

        } catch (JSONException e){
            e.printStackTrace();
        }
    }


    public void loadBannerInfo(JSONObject jsonObject) {
        try {
            JSONArray rows = jsonObject.getJSONArray("rows");

            // When several rows match, later rows overwrite earlier ones, so the last row's code,
            // logoUrl, website and info are used.
            for(int i=0;i<rows.length();i++)
            {
                JSONObject row = rows.getJSONObject(i);
                JSONArray c = row.getJSONArray("c");

                code = c.getJSONObject(0).getString("v").trim();
                logoUrl = c.getJSONObject(1).getString("v").trim();
                website = c.getJSONObject(2).getString("v").trim();
                 info = c.getJSONObject(3).getString("v").trim();
            }

            // Runs only after the fields are set; a JSONException skips it and leaves the banner
            // view as laid out.
            showBanner();

        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    void showBanner() {

        Glide.with(this).load(logoUrl).into(banner);

        // getString returns a JSON null cell as the text 'null', and no banner row at all leaves
        // logoUrl unset; in both cases the banner view is hidden instead of being linked.
        if (logoUrl == null || logoUrl.toString().trim().equalsIgnoreCase("null")) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent openSite = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + website + "/"));
                    startActivity(openSite);
                }
            });
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_fyjccollege_list);

        banner = (ImageView) findViewById(R.id.banner_ad);

        // The simple class name, here 'MainFYJCCollegeListTrial', is what column D of the banner
        // sheet must contain for a row to apply to this screen.
        pageName = getClass().getSimpleName().toString().trim();
        Log.d("act", "" + pageName);

        citySpinner = (Spinner)findViewById(R.id.maharashtra_cities);
        streamSpinner = (Spinner)findViewById(R.id.stream);

        searchButton = (Button)findViewById(R.id.getcollegebutton);

        Intent i = getIntent();
        mainStream = i.getStringExtra("mainStream");
        Log.d("Name1",""+ mainStream);

        actionBar = getSupportActionBar();
        actionBar.setTitle(mainStream);


        ArrayAdapter<CharSequence> cityAdapter =  ArrayAdapter.createFromResource(this,R.array.maharashtra_cities, android.R.layout.simple_spinner_item);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(cityAdapter);

        ArrayAdapter<CharSequence> streamAdapter=  ArrayAdapter.createFromResource(this,R.array.stream, android.R.layout.simple_spinner_item);
        streamAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        streamSpinner.setAdapter(streamAdapter);


        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if(new ConnectionChecker(MainFYJCCollegeListTrial.this).isNetworkAvailable())
                {
                    // Matches rows whose column A contains the chosen city and column B the chosen
                    // stream. For example, 'Pune' and 'Arts' give
                    // select+A,B,C,D+where+A+contains+'Pune'+and+B+contains+'Arts'.
                    String selectQuery = "select+A,B,C,D+where+A+contains+'"+ citySpinner.getSelectedItem().toString()+ "'+and+B+contains+'"+
                            streamSpinner.getSelectedItem().toString()+"'";

                    // Declared final so the callback can log it.
                    final String url = secondBaseUrl+ secondSheetId+secondQueryPath+selectQuery;

                      new JsonFetcher(MainFYJCCollegeListTrial.this, new JsonCallback() {
                        @Override
                        public void onJsonLoaded(JSONObject gotJsonObject) {
                            openSecondActivity(gotJsonObject);
                            Log.d("finalLinkccc",""+url);

                        }
                    }).execute(url);
                }
                else
                {
                    new ConnectionChecker(MainFYJCCollegeListTrial.this).showConnectionError();
                }
            }
        });

        // The banner query runs at startup, separately from the search button, so a missing
        // network shows the error as soon as the screen opens.
        if(new ConnectionChecker(MainFYJCCollegeListTrial.this).isNetworkAvailable()) {
            String selectQuery = "select+A,B,C,D+where+D+contains+'"+ pageName + "'";
            String url = baseUrl + sheetId + queryPath + selectQuery;
            new JsonFetcher(MainFYJCCollegeListTrial.this, new JsonCallback() {
                @Override
                public void onJsonLoaded(JSONObject gotJsonObject) {
                    loadBannerInfo(gotJsonObject);
                }
            }).execute(url);
        } else {
            new ConnectionChecker(MainFYJCCollegeListTrial.this).showConnectionError();
        }
    }
}

/*
 * Career menu screen: a two-cell grid sends the user to MainCareer or CareerCounsellerMain, and an
 * ad banner is filled from a spreadsheet query. onCreate sets the grid adapter and its click
 * handling. When online, it fetches ad rows whose column D contains this class's simple name.
 * loadAd keeps the last row, and showAdBanner loads its image and link. Offline, only a connection
 * error is shown and the banner stays as laid out.
 */
package com.torvonia.apps.pencils99.CarrerNew;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvonia.apps.pencils99.Career.MainCareer;
import com.torvonia.apps.pencils99.CommonFiles.ConnectionChecker;
import com.torvonia.apps.pencils99.CommonFiles.json.JsonCallback;
import com.torvonia.apps.pencils99.CommonFiles.json.JsonFetcher;
import com.torvonia.apps.pencils99.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarrerNewMain extends AppCompatActivity {

    ImageView adBanner;
    String baseUrl3 = "https://docs.google.com/spreadsheets/d/";
    String sheetId3 = "1iCNiir2P338U58D4uWs25suBkqdQgvTOecz4bc7IOKo";
    String queryPath3 = "/gviz/tq?tq=";
    String activityName,adActivityName;
    String adNumber, adImageLink,adLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carrer_new);

        adBanner=(ImageView)findViewById(R.id.banner_ad);

        // Gives CarrerNewMain, which is matched against column D in the ad query below.
        activityName=getClass().getSimpleName().toString().trim();
        Log.d("rrr..act",""+ activityName);


        getSupportActionBar().setTitle("Career");

        final GridView gridview = (GridView) findViewById(R.id.gridviewAdmission);
        gridview.setAdapter(new GridMenuAdapter(this));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Positions follow the order GridMenuAdapter adds its items: 0 is Career Paths and
                // 1 is Counsellors. Any other position does nothing.
                switch (position) {

                    case 0:
                    {
                        Intent intent = new Intent(CarrerNewMain.this,MainCareer.class);
                        startActivity(intent);

                        break;
                    }

                    case 1:
                    {
                        Intent intent = new Intent(CarrerNewMain.this,CareerCounsellerMain.class);
                        startActivity(intent);

                        break;
                    }

                }
            }
        });

        if (new ConnectionChecker(this).isNetworkAvailable()) {
            // Plus signs stand for spaces, and the activity name goes inside single quotes as the
            // search text for the contains filter.
            String query = "select+A,B,C,D+where+D+contains+'" + activityName + "'";
            String urlStr = baseUrl3 + sheetId3 + queryPath3 + query;
            Log.d("rrr...Ad URL ", urlStr);
            new JsonFetcher(CarrerNewMain.this, new JsonCallback() {
                @Override
                public void onJsonLoaded(JSONObject object) {
                    loadAd(object);


                }
            }).execute(urlStr);


        } else {
            new ConnectionChecker(this).showConnectionError();
        }




    }

    /**
     * Reads four cells per row: number, image link, target link and activity name. Each row
     * overwrites the previous values, so only the last matching row reaches the banner. A
     * JSONException skips showAdBanner entirely.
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



                Log.d("rrr..", "adprocessJsonEventDetails number " + adNumber + " adactualLink " + adLink);
                Log.d("rrr..", "activityName " + adActivityName + " adimageLink " + adImageLink);

            }
            // Called after the loop even with zero rows. adImageLink then stays null and the
            // banner is hidden.
            showAdBanner();

        } catch (JSONException e) {

            e.printStackTrace();
        }

    }

    /**
     * Starts the Glide load before the check. A null or "null" link hides the banner; any other
     * link makes a tap open adLink in a browser.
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


    /**
     * Serves the fixed menu entries to the grid. The order of the list decides each cell's
     * position and so which screen the click switch opens.
     */
    private class GridMenuAdapter extends BaseAdapter {
        private class MenuItem {
            final String label;
            final int iconRes;

            MenuItem(String label, int iconRes) {
                this.label = label;
                this.iconRes = iconRes;
            }
        }

        private List<MenuItem> items = new ArrayList<MenuItem>();
        private LayoutInflater inflater;

        public GridMenuAdapter(Context context) {
            inflater = LayoutInflater.from(context);

            items.add(new MenuItem("Career Paths", R.drawable.admissionn));
            items.add(new MenuItem("Counsellors", R.drawable.counseelor));

        }



        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the drawable resource id as the item id; the two entries use different
            // drawables, so their ids differ.
            return items.get(position).iconRes;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Child views are looked up once when a cell is inflated and stored as tags keyed by
            // their own ids, so recycled cells skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gridview_item, parent, false);
                convertView.setTag(R.id.picture, convertView.findViewById(R.id.picture));
                convertView.setTag(R.id.text, convertView.findViewById(R.id.text));
            }

            ImageView picture = (ImageView) convertView.getTag(R.id.picture);
            TextView name = (TextView) convertView.getTag(R.id.text);

            CarrerNewMain.GridMenuAdapter.MenuItem item = (GridMenuAdapter.MenuItem) getItem(position);

            picture.setImageResource(item.iconRes);
            name.setText(item.label);

            return convertView;
        }
    }

}

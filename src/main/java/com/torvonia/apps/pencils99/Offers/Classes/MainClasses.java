/*
 * Lets the user pick a stream, then a region, then a location from three chained spinners, and
 * launches ClassesOfferList with those choices. The choices come from a Google Sheets query cached
 * in SharedPreferences. The file "ClassStream" holds stream names as keys, and one file per stream
 * maps each of its locations to the location's region. When the network is up, onResume
 * refreshes this cache if the saved timestamp falls on another calendar day and otherwise reads it
 * as it is; both paths end in showStreamSpinner. Choosing a stream rebuilds the region spinner,
 * and choosing a region rebuilds the location spinner.
 */
package com.torvonia.apps.pencils99.Offers.Classes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.torvonia.apps.pencils99.CommonFiles.ConnectionChecker;
import com.torvonia.apps.pencils99.CommonFiles.json.JsonCallback;
import com.torvonia.apps.pencils99.CommonFiles.json.JsonFetcher;
import com.torvonia.apps.pencils99.MainActivity;
import com.torvonia.apps.pencils99.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainClasses extends ActionBarActivity {
    String baseUrl = "https://docs.google.com/spreadsheets/d/";
    String sheetId = "YOUR_CLASSES_SPREADSHEET_ID";
    String queryPath = "/gviz/tq?tq=";
    /**
     * Created in onResume before any spinner is filled; showRegionSpinner later replaces
     * regionNames with a new list.
     */
    ArrayList<String> streamNames;
    ArrayList<String> regionNames;
    ArrayList<String> locationNames;
    Button findClassesButton;

    Spinner regionSpinner;
    Spinner locationSpinner;
    Spinner streamSpinner;


    /**
     * Runs from the fetcher callback and rewrites the cache, then stamps the time and fills the
     * stream spinner.
     */
    private void cacheStreamData(JSONObject result, String query) {
        try {
            // In "select+G,H,I+where+G+is+not+null", indexes 0 to 6 hold "select+" and index 7
            // holds 'G', so the query passed in here passes this check.
            if (query.charAt(7) == 'G') {
                JSONArray rows = result.getJSONArray("rows");
                JSONArray jsonArray;
                SharedPreferences sharedstream = getSharedPreferences("ClassStream", Context.MODE_PRIVATE);
                SharedPreferences.Editor EditorForstream = sharedstream.edit();
                // The stream list and the files of the streams it held are cleared, so rows removed
                // from the sheet do not stay.
                for (String oldStream : sharedstream.getAll().keySet()) {
                    getSharedPreferences(oldStream, Context.MODE_PRIVATE).edit().clear().commit();
                }
                EditorForstream.clear().commit();

                String previousStream = "";
                // Row 0 is skipped; every stream gets its own preferences file mapping location to region
                for (int i = 1; i < rows.length(); i++) {
                    JSONObject rowObjects = rows.getJSONObject(i);
                    jsonArray = rowObjects.getJSONArray("c");
                    String stream = jsonArray.getJSONObject(0).getString("v");
                    String location = jsonArray.getJSONObject(1).getString("v");
                    String region = jsonArray.getJSONObject(2).getString("v");
                    // The stream name becomes a preferences file name, which cannot hold a path
                    // separator, so "Arts/Science" is stored as file "Arts&Science". Each spinner
                    // method repeats or reverses this mapping.
                    stream = stream.replace("/", "&");
                    String fileName = stream;
                    SharedPreferences sharedPreferences = getSharedPreferences(fileName, Context.MODE_PRIVATE);
                    SharedPreferences.Editor Editor = sharedPreferences.edit();
                    // Both branches store the pair. A stream is added to ClassStream only when it
                    // differs from the previous row's stream, and putString on the same key would
                    // leave one entry anyway.
                    if (fileName.equals(previousStream)) {
                        // The location is the key and its region the value, so a region keeps
                        // all its locations; a location repeated within one stream keeps the last
                        // row's region.
                        Editor.putString(location, region);
                        Editor.commit();
                    } else {
                        Editor.putString(location, region);
                        Editor.commit();

                        EditorForstream.putString(stream, "");
                        EditorForstream.commit();
                    }
                    previousStream = fileName;
                }
                // Reached only if the whole loop succeeds. A JSONException partway through skips
                // the timestamp, so the next resume on the same day fetches again.
                saveTimestamp();
                showStreamSpinner();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void loadStreamsFromServer() {
        String query = "select+G,H,I+where+G+is+not+null";
        String url = baseUrl + sheetId + queryPath + query;
        JsonFetcher jsonFetcher = new JsonFetcher(this, new JsonCallback() {
            @Override
            public void onJsonLoaded(JSONObject result) {
                cacheStreamData(result, "select+G,H,I+where+G+is+not+null");
            }
        });
        jsonFetcher.execute(url);

    }

    public void showStreamSpinner() {
        // The map's iteration order is not fixed, so the names are collected and then sorted
        // case-insensitively; '&' is mapped back to '/' for display.
        streamNames.clear();
        SharedPreferences classStreamPrefs = getSharedPreferences("ClassStream", Context.MODE_PRIVATE);
        Map map = classStreamPrefs.getAll();
        java.util.Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Object key = entry.getKey();
            String keyStream = key.toString();
            keyStream = keyStream.replace('&', '/');
            streamNames.add(keyStream);
        }
        Collections.sort(streamNames, String.CASE_INSENSITIVE_ORDER);

        //Get Stream Spinner
        ArrayAdapter adapterstream = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item,
                streamNames);
        streamSpinner.setAdapter(adapterstream);

        streamSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showRegionSpinner();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

    }

    public void showRegionSpinner() {
        regionNames.clear();
        // Opens the file of the selected stream, mapping '/' to '&' as cacheStreamData did when it
        // wrote it.
        SharedPreferences streamPrefs = getSharedPreferences(streamSpinner.getSelectedItem().toString().replace('/', '&'), Context.MODE_PRIVATE);
        Map map = streamPrefs.getAll();

        java.util.Iterator it = map.entrySet().iterator();
        String regionData = null;
        String previousRegion = "";
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            regionData = entry.getValue().toString();
            // Comparing with the previous value removes only back-to-back repeats. The HashSet
            // below removes every duplicate, and the sort then gives a fixed order.
            if (!(previousRegion.equals(regionData))) {
                regionNames.add(regionData);
            }
            previousRegion = regionData;
        }
        Set<String> regionHash = new HashSet<String>(regionNames);
        regionNames = new ArrayList<String>(regionHash);
        Collections.sort(regionNames, String.CASE_INSENSITIVE_ORDER);
        ArrayAdapter adapterregion = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, regionNames);
        regionSpinner.setAdapter(adapterregion);

        regionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // A spinner also reports its initial selection after setAdapter, so on first
                // display filling streams leads on to regions and then to locations.
                showLocationSpinner();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }

    public void showLocationSpinner() {
        locationNames.clear();
        String streamFileName = streamSpinner.getSelectedItem().toString().replace("/", "&");
        String selectedRegion = regionSpinner.getSelectedItem().toString();
        SharedPreferences streamPrefs = getSharedPreferences(streamFileName, Context.MODE_PRIVATE);
        Map map = streamPrefs.getAll();
        java.util.Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Object value = entry.getValue();
            String valueregion = value.toString();
            // A location is listed when its stored value equals the chosen region text exactly,
            // with case counted.
            if (valueregion.equals(selectedRegion)) {
                Object key = entry.getKey();
                String keylocation = key.toString();
                locationNames.add(keylocation);
            }
        }
        Collections.sort(locationNames, String.CASE_INSENSITIVE_ORDER);

        //Get Location Spinner
        ArrayAdapter adapterlocation = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item,
                locationNames);
        locationSpinner.setAdapter(adapterlocation);
    }

    /**
     * cacheStreamData calls this after a full refresh, and onResume reads the value to decide
     * whether to fetch again.
     */
    public void saveTimestamp() {
        long millis = System.currentTimeMillis();
        SharedPreferences sharedPreferences = getSharedPreferences("ClassesDataTimer", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = sharedPreferences.edit();
        Editor.putLong("SavedDate", millis);
        Editor.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_classes);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        menu.removeItem(R.id.action_home);
        menu.removeItem(R.id.search);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_home:
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                MainClasses.this.startActivity(intent);
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;

    }

    @Override
    protected void onResume() {

        super.onResume();

        ConnectionChecker cd = new ConnectionChecker(this);
        if (cd.isNetworkAvailable()) {
            streamNames = new ArrayList<String>();
            regionNames = new ArrayList<String>();
            locationNames = new ArrayList<String>();
            regionSpinner = (Spinner) findViewById(R.id.region_spinner);
            locationSpinner = (Spinner) findViewById(R.id.location_spinner);
            streamSpinner = (Spinner) findViewById(R.id.stream_spinner);
            findClassesButton = (Button) findViewById(R.id.find_classes);
            // The click handler reads the current item of all three spinners, and does nothing
            // while one of them holds none (before the data has loaded, or after a failed load).
            findClassesButton.setEnabled(true);

            findClassesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (streamSpinner.getSelectedItem() == null || regionSpinner.getSelectedItem() == null
                            || locationSpinner.getSelectedItem() == null) {
                        return;
                    }
                    String stream = streamSpinner.getSelectedItem().toString();
                    String region = regionSpinner.getSelectedItem().toString();
                    String location = locationSpinner.getSelectedItem().toString();

                    Intent intent = new Intent(MainClasses.this, ClassesOfferList.class);
                    intent.putExtra("Stream", stream);
                    intent.putExtra("Region", region);
                    intent.putExtra("Location", location);
                    MainClasses.this.startActivity(intent);
                }
            });

            // Reload the data from the server once per day, otherwise use the cached copy
            SharedPreferences timerPrefs = getSharedPreferences("ClassesDataTimer", Context.MODE_PRIVATE);
            // The default of 0 formats as the epoch date, which never matches today, so the first
            // run always fetches.
            long storedMilliseconds = timerPrefs.getLong("SavedDate", 0L);

            long currentMilliseconds = System.currentTimeMillis();
            Date currentmillis = new Date(currentMilliseconds);
            Date storedMillis = new Date(storedMilliseconds);

            // Both dates are compared as short, locale-formatted strings, so the refresh follows
            // calendar days and not a 24-hour span: data saved at 23:50 is fetched again at 00:10.
            DateFormat df = SimpleDateFormat.getDateInstance(DateFormat.SHORT);

            String currentdate = df.format(currentmillis);
            String timerStoredmillis = df.format(storedMillis);


            if (!currentdate.equals(timerStoredmillis)) {
                loadStreamsFromServer();
            } else {
                showStreamSpinner();

            }
        } else {
            // Without a network, the lists and spinner fields stay unset and the button gets no
            // listener.
            new ConnectionChecker(this).showConnectionError();
        }
    }
}

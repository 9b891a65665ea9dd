/*
 * Lists special hangouts read from table JSON passed by the launching intent, and opens a tapped
 * one in a web view screen. onCreate finds the views, creates the four string lists and then
 * parses the extra. parseHangouts builds one HangoutItem per row into items, a list it shares with
 * HangoutAdapter, and wires list clicks and the search field. Typing filters that shared list
 * through the adapter, and clicks read the same list, so a tapped position names the row shown
 * there.
 */
package com.torvonia.apps.pencils99.HangoutNew.SpecialHangouts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torvonia.apps.pencils99.NotificationNew.NotificationWebviewDisplay;
import com.torvonia.apps.pencils99.R;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialHangoutMain extends AppCompatActivity {
    ListView listView;
    JSONObject jsonObject;
    String serial;
    String hangoutName;
    String link;
    String source;
    ArrayList<String> serials;
    ArrayList<String> hangoutNames;
    ArrayList<String> links;
    ArrayList<String> sources;
    /**
     * Shared by reference with the adapter, whose filter clears and refills this list in place.
     */
    ArrayList<HangoutItem> items = new ArrayList<>();
    int selectedIndex = 0;
    HangoutAdapter adapter;
    EditText searchText;
    RelativeLayout searchSpace;

    /**
     * Reads rows of a gviz-style table: each row's "c" array must hold at least six cells, each
     * with a "v" value, in the order serial, name, link, source, colour, type. A missing cell or key
     * throws JSONException, which aborts every remaining row.
     */
    public void parseHangouts(JSONObject object) {
        try {
            JSONArray rows = object.getJSONArray("rows");
            // The adapter and the click listeners are replaced on every row, so the ones left
            // after the last row see all rows. serial and the other string fields keep only the
            // last row's values.
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                JSONArray columns = row.getJSONArray("c");
                // Serial and name are trimmed, but link, source, colour and type are kept as
                // given, so the adapter's exact colour and type matches need cells without stray
                // spaces.
                serial = columns.getJSONObject(0).getString("v").trim();
                hangoutName = columns.getJSONObject(1).getString("v").trim();
                link = columns.getJSONObject(2).getString("v");
                source = columns.getJSONObject(3).getString("v");

                Log.d("serial", serial + "");
                Log.d("specialHangout", hangoutName + "");
                Log.d("specialLink", link + "");
                Log.d("sourceSpecial", source + "");


                serials.add(serial);
                hangoutNames.add(hangoutName);
                links.add(link);
                sources.add(source);


                Log.d("serialList", serials + "");


                for (int j = 0; j < serials.size(); j++) {

                }

                // Each row adds the item built from its cells, which the adapter and clicks read.
                items.add(new HangoutItem(serial, hangoutName, link, source, columns.getJSONObject(4).getString("v"), columns.getJSONObject(5).getString("v")));
                Log.d("SpecialHangout", items + "");

                // Each new adapter snapshots items as they stand at that point, so each pass holds
                // one more row than the last.
                adapter = new HangoutAdapter(this, R.layout.activity_main_offers, items);
                listView.setAdapter(adapter);


                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                        Intent i = new Intent(SpecialHangoutMain.this, NotificationWebviewDisplay.class);


                        // The viewer receives the row's url, title and source under these key
                        // names. Because position indexes the shared list, it still picks the
                        // right row after filtering.
                        i.putExtra("mainWebUrl", items.get(position).getUrl());
                        i.putExtra("notification", items.get(position).getTitle());
                        i.putExtra("source", items.get(position).getSource());

                        startActivity(i);


                    }
                });

                searchSpace.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shows the search field, moves focus to it and requests the soft keyboard
                        // for it.
                        searchText.setVisibility(View.VISIBLE);
                        searchText.requestFocus();
                        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        mgr.showSoftInput(searchText, InputMethodManager.SHOW_IMPLICIT);
                    }
                });

                searchText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Runs on every edit; clearing the field matches every title and restores
                        // the full list.
                        String text = searchText.getText().toString().toLowerCase(Locale.getDefault());
                        adapter.filter(text);
                    }
                });
            }

        } catch (
                JSONException e)

        {
            e.printStackTrace();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.special_hangout_main_new);

        // Views and lists must exist before parseHangouts runs, since it adds to the lists and
        // sets adapters and listeners on these views.
        listView = findViewById(R.id.fyjc_collegelist_listview);
        serials = new ArrayList<>();
        hangoutNames = new ArrayList<>();
        links = new ArrayList<>();
        sources = new ArrayList<>();
        searchSpace = findViewById(R.id.search_space);
        searchText = findViewById(R.id.search_text);
        // The search area starts hidden.
        searchSpace.setVisibility(View.GONE);

        Intent intent = getIntent();
        String stringObject = intent.getStringExtra("jsonObject");
        try {
            jsonObject = new JSONObject(stringObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Parsing runs once, synchronously on the main thread, so the whole list is built inside
        // onCreate.
        parseHangouts(jsonObject);
    }
}

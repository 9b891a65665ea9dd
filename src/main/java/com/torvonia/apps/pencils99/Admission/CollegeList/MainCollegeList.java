/*
 * Shows a list of streams read from the Parse local datastore and sends each tap to the next
 * screen. onCreate sets the layout, creates the empty streams list and starts loadStreams. The
 * background query fills streams in ascending 'order' and then calls showStreamList, which builds
 * the adapter over that same list. A tap on position 0 always opens MainFYJCCollegeListTrial. A
 * tap on any other entry that does not start with "SECTION" opens CutOffLists with the stream name
 * as 'activityName' and 'from' set to 'list'.
 */
package com.torvonia.apps.pencils99.Admission.CollegeList;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torvonia.apps.pencils99.Admission.CollegeList.FyjcDynamicCollegeList.MainFYJCCollegeListTrial;
import com.torvonia.apps.pencils99.Admission.CutOff.Others.CutOffLists;
import com.torvonia.apps.pencils99.CommonFiles.adapter.SectionAdapter;
import com.torvonia.apps.pencils99.R;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class MainCollegeList extends ActionBarActivity {
    ArrayList<String> streams;
    SectionAdapter adapter;
    ListView collegeList;
    String selectedStream;
    List<ParseObject> streamObjects;

    private void loadStreams() {
        ParseQuery<ParseObject> streamQuery = ParseQuery.getQuery("Streams");
        // Reads only from the on-device datastore, so the list holds just what was saved there
        // earlier and no network call is made here.
        streamQuery.fromLocalDatastore();
        streamQuery.orderByAscending("order");
        streamQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseStreamList, ParseException e) {
                // A failed query gives no list, so nothing is listed.
                if (e != null) {
                    return;
                }
                streamObjects = parseStreamList;
                for (int i = 0; i < parseStreamList.size(); i++) {
                    streams.add(parseStreamList.get(i).getString("name"));
                }
                // Called only after the loop has filled streams, so the adapter is created with
                // every entry already in place.
                showStreamList();
            }
        });
    }

    private void showStreamList() {
        adapter = new SectionAdapter(this, streams);
        collegeList = (ListView) findViewById(R.id.collegeList);
        collegeList.setAdapter(adapter);
        collegeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Position 0 is handled before the SECTION check, so whatever the first entry is,
                // it opens the FYJC screen rather than CutOffLists.
                switch (i) {

                    case 0:

                        Intent fyjcIntent = new Intent(MainCollegeList.this, MainFYJCCollegeListTrial.class);
                        fyjcIntent.putExtra("mainStream", streamObjects.get(i).getString("mainStream"));
                       startActivity(fyjcIntent);

                        break;
                    default:
                        // entries starting with "SECTION" are headers, not streams
                        if (!streams.get(i).startsWith("SECTION")) {
                            selectedStream = streams.get(i);
                            Intent collegeListIntent = new Intent(MainCollegeList.this, CutOffLists.class);
                            collegeListIntent.putExtra("activityName", selectedStream);
                            collegeListIntent.putExtra("from", "list");
                            collegeListIntent.putExtra("cutKey", streamObjects.get(i).getString("cutKey"));
                            collegeListIntent.putExtra("cap1", streamObjects.get(i).getString("cap1"));
                            collegeListIntent.putExtra("cap2", streamObjects.get(i).getString("cap2"));
                            startActivity(collegeListIntent);
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_cut_off_activity);
        // Must exist before loadStreams runs, because the callback appends to it and the adapter
        // later wraps this same list.
        streams = new ArrayList<String>();
        loadStreams();
    }

}

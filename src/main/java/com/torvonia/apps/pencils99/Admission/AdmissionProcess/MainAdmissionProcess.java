/*
 * Lists stream names read from the Parse local datastore and opens AdmissionInstructions for the
 * stream that is tapped. onCreate creates two parallel lists, and loadStreams fills them in a
 * background query callback. Only after that does showStreamList attach the adapter and the click
 * handler. Index i of streamNames and index i of streamProcesses describe the same stored object.
 */
package com.torvonia.apps.pencils99.Admission.AdmissionProcess;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torvonia.apps.pencils99.CommonFiles.adapter.SectionAdapter;
import com.torvonia.apps.pencils99.R;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class MainAdmissionProcess extends AppCompatActivity {
    ListView collegeList;
    SectionAdapter streamAdapter;
    ArrayList<String> streamNames;
    ArrayList<String> streamProcesses;


    private void  loadStreams(){
        // Reads only objects already stored on the device, in ascending order of the "order"
        // field.
        ParseQuery<ParseObject> queryStream = ParseQuery.getQuery("Streams");
        queryStream.fromLocalDatastore();
        queryStream.orderByAscending("order");
        queryStream.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> streams, ParseException e) {
                // A failed query gives no list, so nothing is listed.
                if (e != null) {
                    return;
                }
                // The lists are added to without being cleared, so a second call to loadStreams
                // would list each stream twice.
                for (int i=0; i < streams.size(); ++i) {
                    streamNames.add(streams.get(i).getString("name"));
                    streamProcesses.add(streams.get(i).getString("process"));
                }
                showStreamList();
            }
        });
    }
    private void showStreamList(){
        streamAdapter = new SectionAdapter(MainAdmissionProcess.this, streamNames);
        collegeList = findViewById(R.id.collegeList);
        collegeList.setAdapter(streamAdapter);
        collegeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(MainAdmissionProcess.this,AdmissionInstructions.class);
                intent.putExtra("name",streamNames.get(position));
                // The "process" value is passed as "key", which AdmissionInstructions uses as its
                // sheet id.
                intent.putExtra("key",streamProcesses.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_cut_off_activity);
        streamNames=new ArrayList<>();
        streamProcesses=new ArrayList<>();
        loadStreams();

    }

}

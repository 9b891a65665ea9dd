/*
 * Lists diploma colleges for one branch and region, taken from a Google Sheets query. Each
 * onResume reads 'BranchKey', 'Branch' and 'Region' from the launching intent and checks
 * connectivity. If online, it hands a gviz query URL to JsonFetcher, whose callback passes the
 * JSON to populateColleges. That method rebuilds the shared colleges list from the rows, shows the
 * header text and binds a DiplomaCollegeAdapter. A tapped college then opens a dialog that can
 * start a web search for its name. Without a connection, only the ConnectionChecker error is
 * shown.
 */
package com.torvonia.apps.pencils99.Admission.CollegeList.Diploma;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mrengineer13.snackbar.SnackBar;
import com.torvonia.apps.pencils99.CommonFiles.ConnectionChecker;
import com.torvonia.apps.pencils99.CommonFiles.json.JsonCallback;
import com.torvonia.apps.pencils99.CommonFiles.json.JsonFetcher;
import com.torvonia.apps.pencils99.MainActivity;
import com.torvonia.apps.pencils99.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiplomaCollegesListResult extends AppCompatActivity{

    /**
     * Kept across resumes; populateColleges clears it before filling, so repeated loads do not
     * duplicate rows.
     */
    ArrayList<DiplomaCollege> colleges = new ArrayList<>();
    ListView collegeListView;
    String region;
    String url;
    String branch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_diploma_colleges);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // The shared main_menu is inflated and its home item removed straight away, so the
        // action_home case below cannot be reached from this menu.
        menu.removeItem(R.id.action_home);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_home:
                Intent intent=new Intent(this, MainActivity.class);
                // CLEAR_TOP returns to an existing MainActivity and closes the screens above it,
                // instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Loading happens here instead of in onCreate, so the list is fetched again each time the
     * screen comes back to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Intent gotIntent = getIntent();
        String key = gotIntent.getStringExtra("BranchKey");
        branch = gotIntent.getStringExtra("Branch");
        region = gotIntent.getStringExtra("Region");
        // Lets get the rows of this sheet region wise.

        if(new ConnectionChecker(this).isNetworkAvailable()) {
            // Column C is the filter and only columns A (code) and B (name) are selected. The
            // region is URL-encoded and double-quoted, so region 'Navi Mumbai' gives
            // ...gviz/tq?tq=select+A,B+where+C="Navi%20Mumbai".
            url = "https://docs.google.com/spreadsheets/d/" + key + "/gviz/tq?tq=select+A,B+where+C=\"" + Uri.encode(region) +"\"";
            new JsonFetcher(this, new JsonCallback() {
                @Override
                public void onJsonLoaded(JSONObject gotJsonObject) {
                    populateColleges(gotJsonObject);
                }
            }).execute(url);

        }
        else
        {
            new ConnectionChecker(this).showConnectionError();

        }
    }



    private void populateColleges(JSONObject jsonObject)
    {
        try {
            // Each row must have a 'c' array of cells whose 'v' value is read. A missing key
            // throws JSONException, and everything after it, including binding the list, is
            // skipped.
            JSONArray rows = jsonObject.getJSONArray("rows");
            colleges.clear();
            for(int i=0;i<rows.length();i++)
            {
                JSONObject row = rows.getJSONObject(i);
                JSONArray c = row.getJSONArray("c");
                // getLong needs a numeric cell; a cell it cannot read as a number throws and ends
                // the whole update through the catch below.
                long code = c.getJSONObject(0).getLong("v"); // code
                String name = c.getJSONObject(1).getString("v"); // name
                DiplomaCollege dc =  new DiplomaCollege(code,name);
                colleges.add(dc);

            }

            // The dialog does not stop the method: the header and the empty list are still set up,
            // and pressing OK goes back.
            if(colleges.isEmpty())
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("No College found for selected options!");
                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        onBackPressed();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }

            TextView selectionDetails = findViewById(R.id.selectionDetails);
            // For example, region 'west' and branch 'civil' give the header 'WEST : CIVIL'.
            selectionDetails.setText((region+ " : "+ branch).toUpperCase());

            collegeListView = (ListView)findViewById(R.id.diploma_collegelist_listview);
            SnackBar.Builder sb = new SnackBar.Builder(this);
            sb.withMessage("Click on the College Name for more details").withBackgroundColorId(R.color.snack_bar).withDuration(150).show();

            // A new adapter is created and bound on every load, wrapping the same colleges list.
            DiplomaCollegeAdapter adapter = new DiplomaCollegeAdapter(this, R.layout.college_list_diploma_display_custom_listview, colleges);

            collegeListView.setAdapter(adapter);

            collegeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The name is read back from the tapped row's TextView rather than from
                    // colleges, so it is the trimmed text the adapter displayed.
                    TextView nameTextView = (TextView) view.findViewById(R.id.name);
                    final String collegeName = nameTextView.getText().toString();
                    new MaterialDialog.Builder(DiplomaCollegesListResult.this)
                            .content("Click \"More\" for More Information about this College.\n(You will be Redirected to Google)")
                            .positiveText("Dismiss")
                            .negativeText("More")
                            .neutralText("Rate us").onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Uri.encode escapes spaces and symbols, so a name such as 'A & B'
                            // stays inside the single q parameter.
                            String finalLink = "https://www.google.co.in/search?hl=en&q="+Uri.encode(collegeName);
                            Uri webpage = Uri.parse(finalLink);
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, webpage);
                            startActivity(intent);
                        }
                    }).show();

                }
            });



        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows a region-filtered list of colleges read from a spreadsheet query and lets the user open a
 * cut-off PDF for a chosen college and round. onCreate reads the intent extras and then starts two
 * JSON fetches. One reply reaches loadCutOffKeys, which opens the region dialog; the other feeds
 * loadAdData and showAd for the banner. Picking a region builds a code-range query in
 * loadCollegeList, whose reply fills the shared colleges list in showCollegeList and wires up
 * search and item clicks. A click leads to the round dialog, and openCutOffPdf either reuses a
 * cached file under external storage or downloads it before openPdf hands it to a viewer.
 */
package com.torvonia.apps.pencils99.Admission.CutOff.Others;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.torvonia.apps.pencils99.Admission.CutOff.WhatsNewDialog;
import com.torvonia.apps.pencils99.CommonFiles.ConnectionChecker;
import com.torvonia.apps.pencils99.CommonFiles.download.DownloadListener;
import com.torvonia.apps.pencils99.CommonFiles.download.FileDownloader;
import com.torvonia.apps.pencils99.CommonFiles.model.StringPair;
import com.torvonia.apps.pencils99.CommonFiles.json.JsonCallback;
import com.torvonia.apps.pencils99.CommonFiles.json.JsonFetcher;
import com.torvonia.apps.pencils99.R;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CutOffLists extends AppCompatActivity   {


    ImageView bannerAd;
    String adNumber,adImageLink,adActualLink,adActivityName,activityClassName;

    /**
     * Holds code/name pairs for the current region. The adapter is built on this same list, so its
     * filtering changes this list too, and click positions index the filtered rows.
     */
    ArrayList<StringPair> colleges;

    String sheetUrlPrefix = "https://docs.google.com/spreadsheets/d/";
    String sheetId = "YOUR_AD_SPREADSHEET_ID";
    String gvizQueryPrefix = "/gviz/tq?tq=";
    /**
     * Rebuilt by loadCollegeList on every region choice.
     */
    String query;

    String sheetBaseUrl = "https://docs.google.com/spreadsheets/d/";

    String sheetQueryPrefix = "/gviz/tq?tq=";

    String activityName;


    /**
     * Stays -1 until a region is picked, then holds the last chosen index, which is passed back to
     * the dialog when it opens again.
     */
    int selectedRegionIndex = -1;

    CutOffAdapter collegeAdapter;

    String collegeCode;

    ListView collegeListView;

    String selectedRegion;
    String headerSheetUrl = "https://docs.google.com/spreadsheets/d/";
    String headerSheetId = "YOUR_CUTOFF_SPREADSHEET_ID";
    String headerQueryPrefix = "/gviz/tq?tq=";

    /**
     * cap1Url and cap2Url come from the intent, and the string "null" or "-" marks a round with no
     * file. The three keys are overwritten by loadCutOffKeys, while loadCollegeList builds its URL
     * with cutKey from the intent.
     */
    String cap1Url, cap2Url,clistKey,cutKey,cap1Key,cap2Key;

    String fallbackSheetUrl = "https://docs.google.com/spreadsheets/d/";
    String fallbackSheetId = "YOUR_CUTOFF_SPREADSHEET_ID";

    /**
     * Holds the intent extra "from". Only "cutoff" sends a click to the round dialog; any other
     * value goes to showCollegeDetails.
     */
    String fromSource;

    /**
     * Read from preferences in onCreate and cleared when the region menu item is used, so after
     * that no further what's-new dialog appears.
     */
    boolean updateHistoryPending;

    /**
     * Builds a query for columns B and C limited to the chosen region's code range and fetches it
     * with cutKey as the sheet id; the reply goes to showCollegeList. For "Mumbai" the filter is
     * B<4000 and B>3000, so codes 3001 to 3999 are kept, with both bounds exclusive.
     */
    private void loadCollegeList(String region) {


        // Each region's college codes lie in their own thousand range
        query = "select+B,C+";
        switch (region) {
            case "Amravati":
                query += "where+B<2000+and+B>1000";
                break;
            case "Aurangabad":
                query += "where+B<3000+and+B>2000";
                break;

            case "Mumbai":
                query += "where+B<4000+and+B>3000";
                break;
            case "Nagpur":
                query += "where+B<5000+and+B>4000";
                break;
            case "Nasik":
                query += "where+B<6000+and+B>5000";
                break;
            case "Pune":
                query += "where+B<7000+and+B>6000";
                break;

        }
        // Spaces in the query are already written as '+', so the string is appended without
        // further encoding.
        String urlStr = sheetBaseUrl + cutKey + sheetQueryPrefix + query;

        Log.d("rrr..Link", urlStr);
        JsonFetcher fetcher = new JsonFetcher(this, new JsonCallback() {
            @Override
            public void onJsonLoaded(JSONObject response) {
                showCollegeList(response);
            }
        });
        fetcher.execute(urlStr);
        // The list is created after the fetch starts; showCollegeList clears and fills it when the
        // reply arrives.
        colleges = new ArrayList<>();

    }

    /**
     * Maps a round and a college to a local file path, opening the file at once if it exists and
     * otherwise downloading it first. Example: round "C1", code "3012" and a link without ".pdf"
     * give the local name C1-3012.pdf and the download URL link + "3012.pdf".
     */
    private void openCutOffPdf(String capRound, String collegeCode,String link) {
        Log.d("rrr..capRound", "" + capRound);
        Log.d("rrr..code", "" + collegeCode);
        Log.d("rrr..key", "" + link);

        String separator = File.separator;
        String mainFolderName = "99Pencils";
        // Colons are replaced so that the activity title can serve as a folder name.
        String title = activityName.replace(':', '-');
        String subfolder = "Cut Off";
        String folderName = title;
        String dataFolder = Environment.getExternalStorageDirectory().getAbsolutePath()
                + separator + mainFolderName + separator + subfolder + separator +
                folderName;
        File Dir = new File(dataFolder);

        Log.d("rrr..dataFolder", "" + Dir.getAbsolutePath());
        Log.d("rrr..Dir", "" + Dir.exists());

        String stream = folderName;
        Log.d("rrr..stream", "" + stream);
        // mkdirs creates the whole path in one call; its result is only logged.
        if (!Dir.exists()) {
            boolean res = Dir.mkdirs();
            if (res) {
                Log.d("rrr..Dir", "Folder Created: " + Dir.exists());
            } else {
                Log.d("rrr..Dir", "Folder Created: " + Dir.exists());
            }
        }

        String localFile = null;
        String pdfUrl ;
        // A link without ".pdf" is treated as a folder URL to which the college code and extension
        // are appended, so each college gets its own file.
        if (!link.contains(".pdf")) {


            localFile = dataFolder + separator + capRound + "-" + collegeCode + ".pdf";
        } else {
            // Name the file after the first word following the link's last slash
            String fileName = link.replaceFirst(".*/(\\w+).*", "$1");
            Log.d("rrr..str", "" + fileName);
            localFile = dataFolder + separator + capRound + "-" + fileName + ".pdf";
        }


        File f = new File(localFile);
        // An existing file is reused without checking its content, so a cached download opens
        // without fetching again.
        if (!f.exists()) {

                if (!link.contains(".pdf")) {
                    pdfUrl = link + collegeCode + ".pdf";
                } else {
                    pdfUrl = link;
                }

                Log.d("rrr..ODFLink", "" + pdfUrl);
                FileDownloader fileDownloader = new FileDownloader(this, localFile, new DownloadListener() {
                    @Override
                    public void onDownloaded(String result) {
                        File f = new File(result);
                        // A failed download leaves no file at the path: the toast appears;
                        // otherwise the result is opened.
                        if (!f.exists()) {
                            Toast.makeText(CutOffLists.this, "No Data Available", Toast.LENGTH_SHORT).show();
                        } else
                            openPdf(result);
                    }
                });
                fileDownloader.execute(pdfUrl);


        } else {
            openPdf(localFile);

        }


    }

    /**
     * Hands the file to an app that views PDFs through a file URI. NO_HISTORY keeps the viewer out
     * of the back stack once the user leaves it.
     */
    private void openPdf(String localFile) {

        File pdfFile = new File(localFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(pdfFile);
        intent.setDataAndType(uri, "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }

    /**
     * Parses the query reply. In each row's c array, the code comes from the formatted value "f"
     * of cell 0 and the name from the value "v" of cell 1. A missing field throws JSONException,
     * which is only printed, so the previous adapter stays in place.
     */
    private void showCollegeList(JSONObject response) {
        JSONArray itemsArray = null;
        int count = 0;
        try {
            itemsArray = response.getJSONArray("rows");

            colleges.clear();
            while (count < itemsArray.length()) {

                JSONObject obj = itemsArray.getJSONObject(count);
                JSONArray cArray = obj.getJSONArray("c");
                JSONObject idObj = cArray.getJSONObject(0);
                String id = idObj.getString("f");
                JSONObject nameObj = cArray.getJSONObject(1);
                String name = nameObj.getString("v");
                colleges.add(new StringPair(id, name));
                count++;

            }
            Log.d("rrr..colllll", "" + colleges);
            // An empty region still gets a fresh, empty adapter, so the previous region's colleges
            // disappear, but no search watcher or click listener is attached.
            if (colleges.isEmpty()) {
                colleges.clear();
                collegeAdapter = new CutOffAdapter(this, colleges);
                collegeListView.setAdapter(collegeAdapter);
                Toast.makeText(this, "Section Coming Soon", Toast.LENGTH_SHORT).show();
            } else {
                collegeAdapter = new CutOffAdapter(this, colleges);
                collegeListView.setAdapter(collegeAdapter);


                // The watcher filters through the collegeAdapter field, so typing acts on the
                // adapter that was set last.
                addSearchWatcher();

                collegeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes the filtered list, since the adapter filters colleges
                        // in place.
                        collegeCode = colleges.get(position).getFirst();

                        if (fromSource.equals("cutoff")) {

                            // A missing round arrives as the literal string "null"; the dialog is
                            // skipped only when both rounds are missing.
                            if(cap2Url.equalsIgnoreCase("null") && cap1Url.equalsIgnoreCase("null"))
                            {
                                Toast.makeText(CutOffLists.this, "No Information/Data Available. Pls try later", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                showCapRoundDialog();
                            }

                        } else {
                            showCollegeDetails();
                        }
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * After each change, lowercases the field text and lets the adapter match it against code or
     * name; an empty field restores the full list.
     */
    private void addSearchWatcher() {
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = searchField.getText().toString().toLowerCase(Locale.getDefault());
                collegeAdapter.filterItems(text);

            }
        });
    }

    /**
     * Offers both rounds. One callback downloads cap2Url saved under C2 and the other cap1Url
     * under C1. A value of "null" or "-" after trimming shows a toast instead.
     */
    private void showCapRoundDialog() {
        Log.d("cr2Key",""+cap2Key);
        Log.d("cr1Key",""+cap1Key);
        new MaterialDialog.Builder(this)
                .content("Please select CAP Round to download")
                .contentColorRes(R.color.dark_gray)
                .positiveText("CAP-II")
                .negativeText("CAP-I")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {
                        if (cap2Url.trim().equalsIgnoreCase("null") || cap2Url.trim().equalsIgnoreCase("-")) {
                            Toast.makeText(CutOffLists.this, " File Not Available", Toast.LENGTH_LONG).show();
                        } else
                            openCutOffPdf("C2", collegeCode, cap2Url);
                    }

                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {
                        if (cap1Url.trim().equalsIgnoreCase("null") || cap1Url.trim().equalsIgnoreCase("-")) {
                            Toast.makeText(CutOffLists.this, " File Not Available", Toast.LENGTH_LONG).show();
                        } else
                            openCutOffPdf("C1", collegeCode, cap1Url);
                    }


                }).show();
    }

    /**
     * Only shows a toast; it is reached when fromSource is not "cutoff".
     */
    private void showCollegeDetails() {
        Toast.makeText(this, "College Details", Toast.LENGTH_SHORT).show();
    }

    /**
     * The six region names must match the cases in loadCollegeList exactly, or no range filter is
     * added to the query.
     */
    private void showRegionDialog() {

        ArrayList<String> regions_list_dialog = new ArrayList<>();
        regions_list_dialog.add("Amravati");
        regions_list_dialog.add("Aurangabad");
        regions_list_dialog.add("Mumbai");
        regions_list_dialog.add("Nagpur");
        regions_list_dialog.add("Nasik");
        regions_list_dialog.add("Pune");
        new MaterialDialog.Builder(this)
                .title("Select your region")
                .contentColorRes(R.color.dark_gray)
                .items(regions_list_dialog.toArray(new String[regions_list_dialog.size()]))
                .itemsCallbackSingleChoice(selectedRegionIndex, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        Log.d("update",""+updateHistoryPending);

                        // The what's-new dialog is shown before the region's list is requested.
                        if(updateHistoryPending)
                        {
                            new WhatsNewDialog().show(CutOffLists.this);
                        }
                        // The chosen name becomes the title and drives the list query.
                        selectedRegionIndex = which;
                        selectedRegion = text.toString();
                        getSupportActionBar().setSubtitle("" + activityName);
                        setTitle(text);
                        loadCollegeList("" + text);


                        return true;
                    }
                })
                .show();

    }


    /**
     * Reads the intent extras before any fetch, because the callbacks depend on cutKey, cap1, cap2
     * and from. Without a connection neither fetch runs, so the region dialog that loadCutOffKeys
     * opens never appears, and the no-connection notice is shown twice.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_off_lists);


        bannerAd = (ImageView) findViewById(R.id.banner_ad);

        activityClassName = this.getClass().getSimpleName().trim();
        Log.d("rrr..act",""+activityClassName);

        collegeListView = (ListView) findViewById(R.id.cutOffListView);

        Intent from = getIntent();

        SharedPreferences prefs = getSharedPreferences("MainCutOffHistory", MODE_PRIVATE);
        // Defaults to true, so the what's-new dialog is due when the preference has never been
        // written.
        updateHistoryPending = prefs.getBoolean("UpdateHistory2", true);

        searchSpace = (LinearLayout) findViewById(R.id.search_space);
        searchField = (EditText) findViewById(R.id.search_field);
        searchSpace.setVisibility(View.GONE);
        activityName = from.getStringExtra("activityName");
        fromSource = from.getStringExtra("from");

        cutKey = from.getStringExtra("cutKey");

        cap1Url = from.getStringExtra("cap1");
        cap2Url = from.getStringExtra("cap2");



        setTitle("Region");
        getSupportActionBar().setSubtitle("" + activityName);


        if(new ConnectionChecker(this).isNetworkAvailable())
        {
        // Columns A to E are read by position into action, region, clistKey, cap1Key and cap2Key.
        String query = "select A,B,C,D,E";
        // This query is encoded with URLEncoder, unlike the ad and list queries, which already use
        // '+' for spaces.
        String url = headerSheetUrl + headerSheetId + headerQueryPrefix + URLEncoder.encode(query);

        Log.d("rrr..URL", url);
        JsonFetcher headersFetcher = new JsonFetcher(this, new JsonCallback() {
            @Override
            public void onJsonLoaded(JSONObject response) {


                loadCutOffKeys(response);
            }
        });
        headersFetcher.execute(url);
        }
        else
        {
            new ConnectionChecker(this).showConnectionError();
        }

        if(new ConnectionChecker(this).isNetworkAvailable())
        {
        // Ad rows are matched by column D containing this activity's simple class name.
        String adsquery = "select+A,B,C,D+where+D+contains+'" + activityClassName + "'";
        String adUrl = sheetUrlPrefix + sheetId + gvizQueryPrefix + adsquery;

        Log.d("rrr...Ad URL ", adUrl);
        JsonFetcher adFetcher = new JsonFetcher(this, new JsonCallback() {
            @Override
            public void onJsonLoaded(JSONObject response) {
                loadAdData(response);
            }
        });
        adFetcher.execute(adUrl);
        }
        else
        {
            new ConnectionChecker(this).showConnectionError();
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cutoff, menu);

        // The menu's home item is removed for this screen.
        menu.removeItem(R.id.action_home);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Region reopens the dialog after clearing updateHistoryPending. Search toggles the search
     * bar: when the bar appears, the field gets focus and the keyboard opens; when it goes, the
     * keyboard is hidden.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch(id) {
            case R.id.action_region: {

                updateHistoryPending = false;
                showRegionDialog();
                break;
            }



            case R.id.action_search:{
                if(searchSpace.getVisibility() == View.GONE)
                {
                    searchSpace.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInRight).duration(300L).playOn(findViewById(R.id.search_field));
                    // Tapping anywhere in the bar moves focus to the field.
                    searchSpace.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchField.requestFocus();
                            Log.d("CLICKed","Search");
                        }
                    });

                    searchField.requestFocus();
                    showKeyboard();
                }
                else
                {
                    searchSpace.setVisibility(View.GONE);
                    hideKeyboard();
                }


                break;
            }

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    LinearLayout searchSpace;
    EditText searchField;

    boolean searchVisible;
    /**
     * Opens the region dialog before parsing, so the dialog appears whenever the reply arrives,
     * even if parsing fails. Each row overwrites the key fields, so only the last row's values
     * remain.
     */
    public void loadCutOffKeys(JSONObject response) {
        JSONArray itemsArray = null;
        int count = 0;
        try {
            showRegionDialog();
            itemsArray = response.getJSONArray("rows");

            while (count < itemsArray.length()) {

                JSONObject obj = itemsArray.getJSONObject(count);
                JSONArray cArray = obj.getJSONArray("c");

                String action = cArray.getJSONObject(0).getString("v").trim();
                String region = cArray.getJSONObject(1).getString("v").trim();
                clistKey = cArray.getJSONObject(2).getString("v").trim();

                cap1Key = cArray.getJSONObject(3).getString("v");

                cap2Key = cArray.getJSONObject(4).getString("v");
                Log.d("rrr..clistKey",""+clistKey);

                count++;

            }
            Log.d("rrr..cap1",""+cap1Url);
            Log.d("cap2",""+cap2Url);


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Keeps only the last row's ad fields and then shows them. A parse failure skips showAd and
     * leaves the banner as laid out.
     */
    public void loadAdData(JSONObject response) {
        JSONArray itemsArray = null;
        int count = 0;

        Log.d("rrr..", "adprocessJsonEventDetails " + response);
        try {
            itemsArray = response.getJSONArray("rows");

            while (count < itemsArray.length()) {

                JSONObject obj = itemsArray.getJSONObject(count);
                JSONArray cArray = obj.getJSONArray("c");

                adNumber = cArray.getJSONObject(0).getString("v").trim();
                adImageLink = cArray.getJSONObject(1).getString("v").trim();
                adActualLink = cArray.getJSONObject(2).getString("v").trim();
                adActivityName = cArray.getJSONObject(3).getString("v").trim();
                Log.d("rrr..", "adprocessJsonEventDetails number " +
                        adNumber + " adactualLink " + adActualLink);
                Log.d("rrr..", "adactivityName " +
                        adActivityName + " adimageLink " + adImageLink);

                count++;
            }
            showAd();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Hides the keyboard using the search bar's window token and records the closed state in
     * searchVisible.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchSpace.getWindowToken(), 0);
        searchVisible=false;
    }

    /**
     * Forces the keyboard open; the search toggle calls this after giving the field focus.
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
        searchVisible=true;
    }
    void showAd(){
        Glide.with(this).load(adImageLink).into(bannerAd);
        Log.d("rrr..", "setData2 activityName " + activityClassName
                + " adimagelink " + adImageLink);
        // no ad row for this screen leaves the link unset
        if (adImageLink == null || adImageLink.trim().equalsIgnoreCase("null")) {
            Log.d("rrr..", "if.. ad" + bannerAd);
            bannerAd.setVisibility(View.GONE);
        } else {

            bannerAd.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Uri uriUrl = Uri.parse("http://" + adActualLink + "/");
                    Log.d("rrr..", "else .. uriUrl " + uriUrl);
                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                    startActivity(launchBrowser);
                }
            }));
        }

    }
}

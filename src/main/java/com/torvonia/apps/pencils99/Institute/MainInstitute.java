/*
 * Lets the user pick a region and then a stream, loads the matching colleges from Google Sheets
 * visualization queries, lists them, and opens CourseDetails for a tapped row. onCreate reads the
 * intent extras and requests the region sheet. loadRegions fills regionDataList, regionNames and
 * regionKeys and attaches the region picker. A region choice attaches the stream picker, and a
 * stream choice queries that region's own sheet and hands the rows to loadColleges. loadColleges
 * fills the adapter's parallel lists and courseList, which the item-click handler reads by
 * position. A separate query fills the banner fields and calls showBanner.
 */
package com.torvonia.apps.pencils99.Institute;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvonia.apps.pencils99.CommonFiles.ConnectionChecker;
import com.torvonia.apps.pencils99.CommonFiles.json.JsonCallback;
import com.torvonia.apps.pencils99.CommonFiles.json.JsonFetcher;
import com.torvonia.apps.pencils99.HangoutNew.HangoutListview.HangoutListview;
import com.torvonia.apps.pencils99.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainInstitute extends AppCompatActivity {
    TextView hintText1,hintText2;
    String sheetKey,bannerHost;
    String mainStream;
    AlertDialog dialog;
    /**
     * -1 means no item is preselected in a dialog; regionDialogIndex and streamDialogIndex
     * remember the last pick, so reopening a dialog shows it checked. selectedRegionIndex indexes
     * regionDataList.
     */
    int regionDialogIndex = -1, streamDialogIndex = -1, selectedRegionIndex;
    String selectedRegion, selectedStream, regionName, regionKey, streamsRaw, streamsClean;
    ArrayList<String> regionNames,regionKeys;
    List<String> courses,streamOptions;
    TableRow regionRow, streamRow;
    TextView regionText, streamText;
    String[] regionNameArray, streamNameArray;
    String courseCode, courseName, instituteCode, address, choice, website, collegeDetail4, collegeDetail5, collegeFullName, collegeStatus, university, collegeCode, courseFullName;
    String intakeRaw;
    /**
     * Per-college lists filled by loadColleges in row order. The adapter reads collegeCodes,
     * collegeNames, emailList and choiceList, and the stream dialog clears those before each
     * query.
     */
    ArrayList<String> formattedCodes, collegeNames, addressList, choiceList, websiteList, cachedNames, cachedChoices, intakeList, collegeCodes, statusList, universityList, emailList;
    ArrayList<String> courseFullNames;
    ArrayList<RegionData> regionDataList = new ArrayList<>();
    /**
     * One entry per loaded college, in the same order as the adapter's lists, so a list position
     * maps straight to its CollegeCourse.
     */
    ArrayList<CollegeCourse> courseList = new ArrayList<>();
    HangoutListview listView;
    /**
     * A query URL is built as prefix + spreadsheet key + "/gviz/tq?tq=" + encoded query.
     */
    String sheetUrlPrefix = "https://docs.google.com/spreadsheets/d/";
    String queryPrefix2 = "/gviz/tq?tq=";
    String className;
    String cap1Link,cap2Link,cap3Link,cap4Link, capLinkPrefix;
    String bannerSerial, bannerActivity, bannerUrl;
    ImageView bannerImage;

    /**
     * A second prefix pair, used only for the banner query against sheetId.
     */
    String sheetUrl = "https://docs.google.com/spreadsheets/d/";
    String sheetId = "SPREADSHEET_ID_PLACEHOLDER";
    String queryPrefix = "/gviz/tq?tq=";
    ActionBar actionBar;





    /**
     * Every view and list is set up before any fetch starts, because the callbacks write into
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_institute);
        bannerImage = (ImageView) findViewById(R.id.banner_ad);
        // The activity's simple name is the value the banner query filters column D on.
        className = getClass().getSimpleName().toString().trim();
        Log.d("rrr...act", "" + className);
        regionDialogIndex = -1;
        hintText1 = (TextView) findViewById(R.id.event_hint_textview);
        hintText2 = (TextView) findViewById(R.id.event_hint_textview2);

        hintText1.setText("Find out Colleges according to Courses from all over Maharashtra. ");
        hintText2.setText("First Select \"Region\" and then select \"Stream\" to display colleges.");

        regionNames = new ArrayList<>();
        streamOptions = new ArrayList<>();
        regionKeys = new ArrayList<>();
        formattedCodes = new ArrayList<>();
        addressList = new ArrayList<>();
        collegeNames = new ArrayList<>();
        choiceList = new ArrayList<>();
        websiteList = new ArrayList<>();
        cachedNames = new ArrayList<>();
        cachedChoices = new ArrayList<>();
        intakeList = new ArrayList<>();
        collegeCodes = new ArrayList<>();
        statusList = new ArrayList<>();
        universityList = new ArrayList<>();
        emailList = new ArrayList<>();
        courseFullNames = new ArrayList<>();
        regionRow = (TableRow) findViewById(R.id.region_table);
        regionText = (TextView) findViewById(R.id.region_type);
        streamRow = (TableRow) findViewById(R.id.type_tableRow);
        streamText = (TextView) findViewById(R.id.course_type);
        listView = (HangoutListview) findViewById(R.id.event_list_view);

        // Extras are required here: if getExtras() returns null, b.get throws. "position" carries
        // the spreadsheet key of the region sheet.
        Bundle b = getIntent().getExtras();
        sheetKey = (String) b.get("position");
        mainStream = (String) b.get("mainStream");
        // The four cap links and their prefix are only passed on to CourseDetails.
        cap1Link = (String) b.get("cap1Link");
        cap2Link = (String) b.get("cap2Link");
        cap3Link = (String) b.get("cap3Link");
        cap4Link = (String) b.get("cap4Link");
        capLinkPrefix = (String) b.get("capLinkPrefix");
        Log.d("rrr..", " In MainInstitute.java.. key position" + sheetKey);
        actionBar = getSupportActionBar();
        actionBar.setTitle(mainStream);



        if (new ConnectionChecker(this).isNetworkAvailable()) {

            // Region sheet: column A is the region name, B a comma-separated list of streams, and
            // C the spreadsheet key that holds that region's colleges.
            String regionQuery = "select A,B,C";
            String encodedQuery1;

            // URLEncoder.encode with no charset uses the platform default encoding; "select A,B,C"
            // becomes "select+A%2CB%2CC".
            encodedQuery1 = URLEncoder.encode(regionQuery);

            String firstURL = sheetUrlPrefix + sheetKey + queryPrefix2 + encodedQuery1;

            // The callback passes the parsed response to loadRegions. Until that runs, the region
            // row has no click listener, so nothing can be picked.
            new JsonFetcher(this, new JsonCallback() {
                @Override
                public void onJsonLoaded(JSONObject result) {

                    loadRegions(result);
                }
            }
            ).execute(firstURL);
        } else {
            // Without a network the region list is never requested, so the region row never gets a
            // click listener.
            new ConnectionChecker(this).showConnectionError();
        }


        /*Opens the details of the clicked college*/
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // position indexes courseList, which loadColleges fills in the adapter's order, so
                // the tapped row and its details match.
                Intent nextScreen = new Intent(MainInstitute.this, CourseDetails.class);
                // The "" + prefix turns each value into a string and turns a null into the text
                // "null".
                nextScreen.putExtra("address", "" + courseList.get(position).getAddress());
                nextScreen.putExtra("courseName", "" + courseList.get(position).getCourseName());
                nextScreen.putExtra("choice", "" + courseList.get(position).getChoice());
                nextScreen.putExtra("intake", "" + courseList.get(position).getIntake());
                nextScreen.putExtra("university", "" + courseList.get(position).getUniversity());
                nextScreen.putExtra("email", "" + courseList.get(position).getEmail());
                nextScreen.putExtra("website", "" + courseList.get(position).getWebsite());
                nextScreen.putExtra("college", "" + courseList.get(position).getCollege());
                nextScreen.putExtra("collegeCode", "" + courseList.get(position).getCollegeCode());
                nextScreen.putExtra("status", "" + courseList.get(position).getStatus());
                nextScreen.putExtra("crs", "" + courseList.get(position).getCourseCode());
                // selectedRegion and selectedStream are the names shown in the two picker rows.
                nextScreen.putExtra("State", "" + selectedRegion);
                nextScreen.putExtra("course", "" + selectedStream);
                nextScreen.putExtra("mainStream","" + mainStream);
                // The key of the region picked, set with the stream (sheetKey holds the
                // last region row's key after loadRegions).
                nextScreen.putExtra("key", "" + regionKey);

                // Cap links go out as they came in, without the "" + prefix, so a missing extra
                // stays null.
                nextScreen.putExtra("cap1Link", cap1Link);
                nextScreen.putExtra("cap2Link", cap2Link);
                nextScreen.putExtra("cap3Link", cap3Link);
                nextScreen.putExtra("cap4Link", cap4Link);
                nextScreen.putExtra("capLinkPrefix", capLinkPrefix);
                Log.d("rrr..after intent cap1 ", cap1Link + " cap2 " + cap2Link + " cap3 " + cap3Link + " cap4 " + cap4Link);
                Log.d("rrr..", " after intent  capLink prefix " + capLinkPrefix);
                startActivity(nextScreen);
            }
        });

        if (new ConnectionChecker(this).isNetworkAvailable()) {
            // This query is written with '+' for spaces instead of going through URLEncoder. It
            // keeps rows whose column D contains the activity name.
            String bannerQuery = "select+A,B,C,D+where+D+contains+'" + className + "'";
            String firstURL = sheetUrl + sheetId + queryPrefix + bannerQuery;

            new JsonFetcher(this, new JsonCallback() {
                @Override
                public void onJsonLoaded(JSONObject result) {
                    // Runs independently of the region fetch; the banner does not depend on it.
                    loadSettings(result);
                }
            }
            ).execute(firstURL);

        } else {
            new ConnectionChecker(this).showConnectionError();
        }
    }

    // spaces become '+' in the query part of the sheet URL
    public String replaceSpaces(String s) {
        return s.replace(' ', '+');
    }

        /**
         * Each response row becomes one region. regionNames feeds the dialog, and regionDataList
         * holds the same region at the same index, so a dialog position selects the right streams
         * and key.
         */
        public void loadRegions(JSONObject result){
            try {
                JSONArray entry = null;
                int entryAmount = 0;

                // A missing "rows", or a cell without "v", throws JSONException. The catch then
                // ends the loop, and the regions added so far are kept.
                entry = result.getJSONArray("rows");
                entryAmount = entry.length();
                for (int i = 0; i < entryAmount; i++) {
                    JSONArray entryDetail = entry.getJSONObject(i).getJSONArray("c");
                    // Cells are read by index, so each row needs at least three cells.
                    regionName = entryDetail.getJSONObject(0).getString("v").trim();
                    streamsRaw = entryDetail.getJSONObject(1).getString("v");
                    // This overwrites the sheetKey that came from the intent.
                    sheetKey = entryDetail.getJSONObject(2).getString("v");
                    // Quotes are dropped, then the text is split on commas and the whitespace
                    // around them: "Arts, Science ,Commerce" gives [Arts, Science, Commerce].
                    // Arrays.asList returns a fixed-size list.
                    streamsClean = streamsRaw.replace("\"", "");
                    courses = Arrays.asList(streamsClean.split("\\s*,\\s*"));
                    regionDataList.add(new RegionData(regionName, courses, sheetKey));
                    regionNames.add(regionName);
                    regionKeys.add(sheetKey);
                    // attach the region picker to the region row
                    showRegionPicker();
                }
            } catch (JSONException e) {
                // this catches error in JSON data
                e.printStackTrace();
            }
        }

    // load college list
    public void loadColleges(JSONObject result) {
        try {
            // The list is shown again here because both pickers hide it while their dialog is in
            // use.
            listView.setVisibility(View.VISIBLE);
            JSONArray entry = null;
            int entryAmount = 0;
            // If any cell is missing its "v", JSONException stops the loop; the rows read before
            // it stay in the lists.
            entry = result.getJSONArray("rows");
            entryAmount = entry.length();
            String college, shortCode;
            int spaceIndex, dotIndex;
            for (int i = 0; i < entryAmount; i++) {
                // Cell i is the i-th selected column: C at index 0 through N at index 11.
                JSONArray entryDetail = entry.getJSONObject(i).getJSONArray("c");
                // Column 0 uses its formatted value "f" rather than the raw "v"; an empty cell has
                // none and gives "".
                instituteCode = entryDetail.getJSONObject(0).optString("f");
                address = entryDetail.getJSONObject(1).getString("v");
                choice = entryDetail.getJSONObject(2).getString("v");
                website = entryDetail.getJSONObject(3).getString("v");
                collegeDetail4 = entryDetail.getJSONObject(4).getString("v");
                collegeDetail5 = entryDetail.getJSONObject(5).getString("v");
                intakeRaw = entryDetail.getJSONObject(6).getString("v");
                collegeFullName = entryDetail.getJSONObject(7).getString("v").toString();
                collegeStatus = entryDetail.getJSONObject(8).getString("v");
                university = entryDetail.getJSONObject(9).getString("v");
                collegeCode = entryDetail.getJSONObject(10).getString("v");
                courseFullName = entryDetail.getJSONObject(11).getString("v");
                String intake;
                // An intake with a dot is cut there: "60.0" becomes "60". A value without a dot
                // ("60", or "null" for an empty cell) is kept as it is.
                if (!intakeRaw.equalsIgnoreCase("0") && intakeRaw.contains(".")) {
                    dotIndex = intakeRaw.indexOf(".");
                    intake = intakeRaw.substring(0, dotIndex);
                } else {
                    intake = intakeRaw;
                }
                // Dashes are removed, then the text before the first space becomes the short code:
                // "EN-1234 ABC College" gives "EN1234" and " ABC College". A name with no space
                // is kept whole as the name, with an empty short code.
                college = collegeFullName.replaceAll("[-]+", "");
                spaceIndex = Math.max(college.indexOf(' '), 0);
                shortCode = college.substring(0, spaceIndex);
                college = college.substring(spaceIndex);
                collegeCodes.add(shortCode);
                collegeNames.add(college);
                websiteList.add(website);
                formattedCodes.add(instituteCode);
                addressList.add(address);
                choiceList.add(choice);
                intakeList.add(intake);
                statusList.add(collegeStatus);
                // universityList gets university and emailList gets collegeCode; the adapter shows
                // emailList as its status column.
                universityList.add(university);
                emailList.add(collegeCode);
                courseFullNames.add(courseFullName);
                // A new adapter over the same growing lists is set after every row, so the last
                // one set shows all of them.
                CollegeListAdapter adapter = new
                        CollegeListAdapter(this, collegeCodes, collegeNames, emailList, choiceList);
                listView.setAdapter(adapter);

                // The course text is split at its first space: "101 Computer Engineering" gives
                // code "101" and name "Computer Engineering". Without a space, the whole text goes
                // in the code slot and the name is the string "null".
                if (courseFullName.contains(" ")) {
                    spaceIndex = courseFullName.indexOf(' ');
                    courseCode = courseFullName.substring(0, spaceIndex).trim();
                    courseName = courseFullName.substring(spaceIndex).trim();
                    // shortCode and college come from the name split above; intake is the
                    // dot-trimmed value.
                    courseList.add(new CollegeCourse(shortCode, college, collegeCode, instituteCode, address, university, intake, collegeStatus, courseCode, courseName, choice));
                } else {
                    courseName = "null";
                    courseList.add(new CollegeCourse(shortCode, college, collegeCode, instituteCode, address, university, intake, collegeStatus, courseFullName, courseName, choice));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the banner rows. When several rows match, the fields hold the last row's values.
     */
    public void loadSettings(JSONObject result){
        try {
            JSONArray entry = null;
            int entryAmount = 0;

            entry = result.getJSONArray("rows");
            entryAmount = entry.length();
            for (int i= 0;i <entryAmount; i++) {
                JSONArray entryDetail = entry.getJSONObject(i).getJSONArray("c");
                // Columns A to D hold a serial, the image URL, the host opened on tap, and the
                // activity name the row matched on.
                bannerSerial = entryDetail.getJSONObject(0).getString("v").trim();
                bannerUrl = entryDetail.getJSONObject(1).getString("v").trim();
                bannerHost = entryDetail.getJSONObject(2).getString("v").trim();
                bannerActivity = entryDetail.getJSONObject(3).getString("v").trim();
            }
            // This runs even when there are no rows; bannerUrl then stays null and showBanner hides
            // the banner.
            showBanner();

        }catch (JSONException e) {
        e.printStackTrace();
    }

    }

    /**
     * This only sets the click listener, and each call replaces the previous one. The dialog is
     * built on every tap from the current regionNames, so regions loaded later still appear.
     */
    public void showRegionPicker() {
        regionRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening the region dialog resets the stream step: no stream is checked, the
                // label reads "Stream" again, and the list is hidden.
                streamDialogIndex = -1;
                if (!(streamText.getText().toString().equalsIgnoreCase("Stream"))) {
                    Log.d("rrr..Stream", "" + streamText);
                    streamText.setText("Stream");
                    Log.d("rrr..Stream", "" + streamText);
                }
                listView.setVisibility(View.GONE);
                AlertDialog.Builder builder = new AlertDialog.Builder(MainInstitute.this);
                builder.setTitle("Select Region");
                regionNameArray = new String[regionNames.size()];
                regionNameArray = regionNames.toArray(regionNameArray);
                Log.d("rrr..stockArr.size", "" + regionNameArray);
                Log.d("rrr..stockArr..", "" + regionNameArray);

                // regionDialogIndex preselects the previous choice; -1 shows nothing checked.
                builder.setSingleChoiceItems(regionNameArray, regionDialogIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        collegeCodes.clear();
                        collegeNames.clear();
                        websiteList.clear();
                        // which indexes regionNameArray. Because regionNames and regionDataList
                        // are filled together, it also indexes regionDataList.
                        regionDialogIndex = which;
                        selectedRegion = regionNameArray[which].toString();
                        regionText.setText(selectedRegion);
                        selectedRegionIndex = which;
                        Log.d("rrr..forPositionRegion", "" + regionDialogIndex);
                        // dialog is the field assigned just before show(), so it refers to this
                        // dialog when an item is tapped.
                        dialog.dismiss();
                        regionText.setTextColor(getResources().getColor(R.color.theme1));
                        streamText.setTextColor(getResources().getColor(R.color.gray));
                        // The stream row only responds after a region is picked, because its
                        // listener is attached here.
                        showStreamPicker();
                    }
                });
                dialog = builder.create();
                dialog.show();
            }
        });
    }

    /**
     * selectedRegionIndex is read at tap time, so the stream list always belongs to the latest
     * region choice.
     */
    public void showStreamPicker(){
        streamRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintText1.setVisibility(View.GONE);
                hintText2.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                // getCourses returns the list stored in RegionData itself, not a copy.
                streamOptions = regionDataList.get(selectedRegionIndex).getCourses();
                AlertDialog.Builder builderCourse = new AlertDialog.Builder(MainInstitute.this);
                builderCourse.setTitle("Select Stream");
                streamNameArray = new String[streamOptions.size()];
                streamNameArray = streamOptions.toArray(streamNameArray);
                builderCourse.setSingleChoiceItems(streamNameArray, streamDialogIndex, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int item) {
                        // The adapter's lists and courseList are emptied before the new query, so
                        // positions restart at 0 and stay aligned.
                        collegeCodes.clear();
                        collegeNames.clear();
                        websiteList.clear();
                        emailList.clear();
                        choiceList.clear();
                        courseList.clear();
                        streamDialogIndex = item;
                        selectedStream = streamNameArray[item].toString();
                        streamText.setText(streamNameArray[item].toString());
                        // The chosen region's own key, not sheetKey, selects the spreadsheet for
                        // the college query.
                        regionKey = regionDataList.get(selectedRegionIndex).getKey().toString().trim();
                        // Quotes are removed so they cannot close the single-quoted literal in the
                        // where clause; the name is then URL-encoded (spaces become "+").
                        String queryStr = selectedStream.replace("\"", "");
                        actionBar.setSubtitle(selectedStream);
                        streamText.setTextColor(getResources().getColor(R.color.theme1));
                        String encodedQueryWith;

                        // For the stream "Computer Science" this gives "Computer+Science", which
                        // is placed inside D='...'.
                        encodedQueryWith = URLEncoder.encode(queryStr);

                        if (new ConnectionChecker(MainInstitute.this).isNetworkAvailable()) {
                            // Column D must equal the stream name exactly; select, where and the
                            // spaces are written with '+'.
                            String collegeQuery = "select+C,D,E,F,G,H,I,J,K,L,M,N+where+D='" + encodedQueryWith + "'";
                            String secondURL = sheetUrlPrefix + regionKey + queryPrefix2 + collegeQuery;
                            Log.d("rrr..secondURL", secondURL);
                            new JsonFetcher(MainInstitute.this, new JsonCallback() {
                                @Override
                                public void onJsonLoaded(JSONObject result) {
                                    loadColleges(result);
                                }
                            }
                            ).execute(secondURL);
                        } else {
                            new ConnectionChecker(MainInstitute.this).showConnectionError();
                        }
                        // The dialog is dismissed whether or not the fetch started.
                        dialog.dismiss();
                    }
                });
                dialog = builderCourse.create();
                dialog.show();
            }
        });
    }

    /**
     * Called from loadSettings after the banner fields are set; bannerHost is read only when the
     * image is tapped.
     */
    void showBanner(){
        Glide.with(this).
                load(bannerUrl)
                .into(bannerImage);
        // No row, or a banner value of the string "null", hides the image; Glide has already been
        // asked to load it by then.
        if(bannerUrl == null || bannerUrl.toString().trim().equalsIgnoreCase("null")){
           bannerImage.setVisibility(View.GONE);
       }else{
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the host comes from the sheet; the link always uses http and the root
                    // path.
                    Uri siteLink = Uri.parse("http://" + bannerHost + "/");
                    Intent goSite = new Intent(Intent.ACTION_VIEW, siteLink);
                    startActivity(goSite);
                }
            });
        }
    }

}

/*
 * Lists junior college cut-offs: the user picks a zone, a category and optionally a medium, and
 * the activity runs spreadsheet queries and shows the matching colleges. onCreate starts up to
 * three independent fetches. The first fills the parallel lists categoryCodes, categoryKeys and
 * categoryCutOffs through loadCategoryCodes, the second fills zoneInfos through loadZones, and the
 * third loads a banner through loadBanner. Picking a zone fills the dialog arrays through
 * loadZoneItems, picking a category builds a query bounded by the user's marks, and the menu's
 * medium choice refetches through loadCategoryItems. Both paths end in loadColleges, which only
 * appends to the shared college lists, so every selection handler clears those lists before it
 * fetches.
 */
package com.torvonia.apps.pencils99.Admission.CutOff.FyjcDynamic;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torvonia.apps.pencils99.Admission.CollegeList.FyjcDynamicCollegeList.FYJCCollegeDetails;
import com.torvonia.apps.pencils99.CommonFiles.ConnectionChecker;
import com.torvonia.apps.pencils99.CommonFiles.json.JsonCallback;
import com.torvonia.apps.pencils99.CommonFiles.json.JsonFetcher;
import com.torvonia.apps.pencils99.R;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in mutable fields shared between the fetch callbacks and the dialog and click
 * listeners. Values read from the extras in onCreate, such as marks, key and city, are read again
 * later by those listeners.
 */
public class SecondActivity extends AppCompatActivity {
    /**
     * zoneCategories and zoneMediums hold the raw comma-separated category and medium cells of the zone
     * row currently being parsed. url is the "link" extra, passed on unchanged to the details
     * screen.
     */
    String zoneCategories,zoneMediums,zoneSheetId,city,stream,url;
    String []zoneNames,mediumNames,categoryNames;
    TextView categoryText, zoneText,selectionDetails,hintText2,hintText;
    AlertDialog alertDialog;
    /**
     * sheetBase, sheetId and queryPrefix build only the banner query in onCreate. sheetBaseLink
     * and queryPrefixLink build every other query, with a sheet id placed between them and the
     * query text appended after.
     */
    String sheetBase = "https://docs.google.com/spreadsheets/d/";
    String sheetId = "1iCNiir2P338U58D4uWs25suBkqdQgvTOecz4bc7IOKo";
    String queryPrefix = "/gviz/tq?tq=";
    /**
     * categoryIndex and zoneIndex start at -1, meaning nothing has been chosen yet, and
     * mediumIndex starts at 0, the first medium. A zoneIndex of 0 also selects the query form
     * without a zone filter.
     */
    int categoryIndex = -1;
    int zoneIndex = -1;
    int mediumIndex = 0;
    TableRow zoneRow,categoryRow;
    String zoneValue,mediumValue,categoryValue;
    String sheetBaseLink = "https://docs.google.com/spreadsheets/d/";
    String queryPrefixLink = "/gviz/tq?tq=";
    ArrayList<String> zoneList = new ArrayList<String>();
    ArrayList<String> zoneMediumList = new ArrayList<String>();
    ArrayList<String> zoneItemList = new ArrayList<String>();
    ArrayList<String> zoneLabelList = new ArrayList<String>();
    ArrayList<String> catKeyList = new ArrayList<String>();
    ArrayList<String> catMediumList = new ArrayList<String>();
    ArrayList<String> catItemList = new ArrayList<String>();
    ArrayList<String> catLabelList = new ArrayList<String>();
    /**
     * zoneSelected, categorySelected and mediumSelected hold the texts picked in the three dialogs
     * and feed the query strings. finalQuery keeps the last query built until a later selection
     * replaces it.
     */
    String zoneSheetKey,zoneSelected, categorySelected, finalQuery, mediumSelected;
    String collegeCode, collegeTitle, collegeUdise, collegeMedium, collegeType, collegeStatus, collegeCutOff;
    String categoryRowClean,mediumRowClean;
    String subjectValue;
    String categoryCode;
    /**
     * The adapter shows this list and the item click reads it by position. loadColleges never
     * clears it; only the zone, category and medium handlers do, each before it starts a fetch.
     */
    ArrayList<CollegeEntry> colleges = new ArrayList<CollegeEntry>();
    /**
     * Created in onCreate and filled in step with colleges, one entry per parsed row in the same
     * order. Because of that, collegeCodes.get(position) matches the clicked row.
     */
    ArrayList<String> collegeCodes, collegeTitles, collegeUdises, collegeMediums, collegeTypes, collegeStatuses, collegeCutOffs;
    /**
     * Cell values from columns 6 to 68 of the college row being parsed. They are overwritten on
     * every row and copied into each CollegeEntry.
     */
    String cutOffCol6, cutOffCol7, cutOffCol8, cutOffCol9, cutOffCol10, ogValue, cutOffCol12,
            cutOffCol13, scProjValue, cutOffCol15, cutOffCol16, cutOffCol17, cutOffCol18, cutOffCol19,
            cutOffCol20, cutOffCol21, cutOffCol22, cutOffCol23, cutOffCol24, cutOffCol25, cutOffCol26,
            cutOffCol27, cutOffCol28, cutOffCol29, cutOffCol30, cutOffCol31, cutOffCol32, cutOffCol33,
            cutOffCol34, cutOffCol35, cutOffCol36, cutOffCol37, cutOffCol38, cutOffCol39, cutOffCol40,
            cutOffCol41, cutOffCol42, cutOffCol43, cutOffCol44, cutOffCol45, cutOffCol46,
            cutOffCol47, cutOffCol48, cutOffCol49, cutOffCol50, cutOffCol51, cutOffCol52,
            cutOffCol53, cutOffCol54, cutOffCol55, cutOffCol56, cutOffCol57, cutOffCol58,
            cutOffCol59, cutOffCol60, cutOffCol62, sbcOValue,nt2nt3obcsbcValue,resValue;
    String extra1Value, extra2Value, extra3Value;
    ListView collegeListView;
    ActionBar actionBar;
    /**
     * Stays 0 until a medium is picked from the menu, then becomes 1; a zone pick resets it to 0.
     * loadColleges uses it to choose between showing "English" and mediumSelected.
     */
    int mediumChosen;
/**
 * Counts medium picks since the last zone pick. While it is 0, the category handler filters on the
 * zone's first listed medium instead of mediumSelected.
 */
int mediumChangeCount =0;
    /**
     * Set to true when the empty-result toast shows and back to false 4000 ms later.
     */
    private Boolean toastShown = false;
    JSONObject jsonCache = null;
/**
 * Sheet id of the zone sheet, taken from the "key" extra. The text "null" skips the zone fetch,
 * and the medium menu queries this same sheet.
 */
String key;
    /**
     * Holds one entry per zone row, in the same order as zoneList, so the index picked in the zone
     * dialog also indexes this list.
     */
    ArrayList<ZoneCategoryMediumKey> zoneInfos = new ArrayList<ZoneCategoryMediumKey>();
    String zoneName;
    String finalLink;
    String zoneCategoryClean,zoneMediumClean;
    List<String> categoryItems, mediumItems, zoneCategoryItems,
            zoneMediumItems,
    categoryRowItems,mediumRowItems;
    String supportKey,supportImageUrl,supportSite,supportExtra;
    ImageView bannerImage;
    /**
     * sheetKey names the spreadsheet that holds the category codes. activityName is this class's
     * simple name and selects the banner rows.
     */
    String activityName,sheetKey = "1isaGvX2iDJSxMXbx49mQbUI_wh3UlI45ExV08w3Fy58";

    /**
     * Read from preferences in loadColleges with a default of true, so the medium intro dialog
     * shows unless a stored false is found.
     */
    boolean showMediumHistory;
    String categoryKey;
/**
 * Column indexes into a college row, parallel to categoryCodes and categoryKeys. Entry i gives the
 * cut-off column for the category categoryCodes.get(i).
 */
ArrayList<Integer> categoryCutOffs;
int categoryCutOff;
    /**
     * The marks extra, kept as text. It is parsed to an int only after the empty check and must
     * lie between 175 and 500 for a query to be built.
     */
    String marks;
    int zeroCounter = 0;

    /**
     * Parses the zone sheet response, where each row holds a zone name, a category list, a medium
     * list and a sheet id in cells 0 to 3. Each cell value is read from the "v" field of the row's
     * "c" array and trimmed. An exception on any row stops the loop.
     */
    public void loadZones(JSONObject json_obj) {

        try {
            JSONArray rows = json_obj.getJSONArray("rows");
            for (int z = 0; z < rows.length(); z++) {
                JSONObject row = rows.getJSONObject(z);
                JSONArray cols = row.getJSONArray("c");
                zoneName = cols.getJSONObject(0).getString("v").trim();
                zoneCategories = cols.getJSONObject(1).getString("v").trim();
                zoneMediums = cols.getJSONObject(2).getString("v").trim();
                zoneSheetId = cols.getJSONObject(3).getString("v").trim();


                // Quotes are removed and the text is split on commas together with any spaces
                // around them. For example, the cell "X" , "Y" becomes the list [X, Y], which the
                // category and medium dialogs later show as separate choices.
                zoneCategoryClean = zoneCategories.replace("\"", "");
                zoneCategoryItems = Arrays.asList(zoneCategoryClean.split("\\s*,\\s*"));
                zoneMediumClean = zoneMediums.replace("\"", "");
                zoneMediumItems = Arrays.asList(zoneMediumClean.split("\\s*,\\s*"));
                // zoneInfos and the four zone lists each grow by one element per row, so a single
                // index addresses all of them.
                zoneInfos.add(new ZoneCategoryMediumKey(zoneName, zoneCategoryItems, zoneSheetId, zoneMediumItems));

                zoneList.add(zoneName);
                zoneItemList.add(zoneCategories);
                zoneLabelList.add(zoneSheetId);
                zoneMediumList.add(zoneMediums);
                // Runs once per row and writes the current time each call, so the stored value is
                // the time of the last row parsed.
                saveSupportTimestamp();

                // Reinstalls the zone row listener on every row. The listener reads zoneList when
                // tapped, so it lists every zone loaded by that moment.
                setupZoneClick();
            }


        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    /**
     * Turns a college query response into the visible list and wires item clicks to the details
     * screen. It finds the chosen category's position in categoryCodes and uses the same position
     * in categoryCutOffs to pick which cell is the college's cut-off. For example, if
     * categorySelected sits at position 2 and categoryCutOffs.get(2) is 10, the cut-off shown is
     * cell 10. Every row must hold at least 69 cells, because cells 0 to 68 are all read.
     */
    public void loadColleges(JSONObject jsonObj) {
        try {
            JSONArray rows = jsonObj.getJSONArray("rows");

            // The list is made visible before any rows are parsed, so it still appears when the
            // response has no rows.
            collegeListView.setVisibility(View.VISIBLE);
            int index = categoryCodes.indexOf(categorySelected);
            Log.d("rrr..index", " in json3 "+index);
            // Each row is appended to the lists; entries from earlier responses remain unless a
            // handler cleared them before this fetch.
            for (int c = 0; c < rows.length(); c++) {
                JSONObject row = rows.getJSONObject(c);
                JSONArray cols = row.getJSONArray("c");
                collegeCode = cols.getJSONObject(0).getString("v").trim();
                collegeTitle = cols.getJSONObject(1).getString("v").trim();
                collegeUdise = cols.getJSONObject(2).getString("v").trim();
                collegeMedium = cols.getJSONObject(3).getString("v").trim();
                collegeType = cols.getJSONObject(4).getString("v").trim();
                collegeStatus = cols.getJSONObject(5).getString("v").trim();
                // the column holding the cut-off of the selected category
                collegeCutOff = cols.getJSONObject(categoryCutOffs.get(index)).getString("v").trim();

                cutOffCol6 = cols.getJSONObject(6).getString("v").trim();
                cutOffCol7 = cols.getJSONObject(7).getString("v").trim();
                cutOffCol8 = cols.getJSONObject(8).getString("v").trim();
                cutOffCol9 = cols.getJSONObject(9).getString("v").trim();
                cutOffCol10 = cols.getJSONObject(10).getString("v").trim();
                ogValue = cols.getJSONObject(11).getString("v").trim();
                cutOffCol12 = cols.getJSONObject(12).getString("v").trim();
                cutOffCol13 = cols.getJSONObject(13).getString("v").trim();
                scProjValue = cols.getJSONObject(14).getString("v").trim();
                cutOffCol15 = cols.getJSONObject(15).getString("v").trim();
                cutOffCol16 = cols.getJSONObject(16).getString("v").trim();
                cutOffCol17 = cols.getJSONObject(17).getString("v").trim();
                cutOffCol18 = cols.getJSONObject(18).getString("v").trim();
                cutOffCol19 = cols.getJSONObject(19).getString("v").trim();
                cutOffCol20 = cols.getJSONObject(20).getString("v").trim();
                cutOffCol21 = cols.getJSONObject(21).getString("v").trim();
                cutOffCol22 = cols.getJSONObject(22).getString("v").trim();
                cutOffCol23 = cols.getJSONObject(23).getString("v").trim();
                cutOffCol24 = cols.getJSONObject(24).getString("v").trim();
                cutOffCol25 = cols.getJSONObject(25).getString("v").trim();
                cutOffCol26 = cols.getJSONObject(26).getString("v").trim();
                cutOffCol27 = cols.getJSONObject(27).getString("v").trim();
                cutOffCol28 = cols.getJSONObject(28).getString("v").trim();
                cutOffCol29 = cols.getJSONObject(29).getString("v").trim();
                cutOffCol30 = cols.getJSONObject(30).getString("v").trim();
                cutOffCol31 = cols.getJSONObject(31).getString("v").trim();
                cutOffCol32 = cols.getJSONObject(32).getString("v").trim();
                cutOffCol33 = cols.getJSONObject(33).getString("v").trim();
                cutOffCol34 = cols.getJSONObject(34).getString("v").trim();
                cutOffCol35 = cols.getJSONObject(35).getString("v").trim();
                cutOffCol36 = cols.getJSONObject(36).getString("v").trim();
                cutOffCol37 = cols.getJSONObject(37).getString("v").trim();
                cutOffCol38 = cols.getJSONObject(38).getString("v").trim();
                cutOffCol39 = cols.getJSONObject(39).getString("v").trim();
                cutOffCol40 = cols.getJSONObject(40).getString("v").trim();
                cutOffCol41 = cols.getJSONObject(41).getString("v").trim();
                cutOffCol42 = cols.getJSONObject(42).getString("v").trim();
                cutOffCol43 = cols.getJSONObject(43).getString("v").trim();
                cutOffCol44 = cols.getJSONObject(44).getString("v").trim();
                cutOffCol45 = cols.getJSONObject(45).getString("v").trim();
                cutOffCol46 = cols.getJSONObject(46).getString("v").trim();
                cutOffCol47 = cols.getJSONObject(47).getString("v").trim();
                cutOffCol48 = cols.getJSONObject(48).getString("v").trim();
                cutOffCol49 = cols.getJSONObject(49).getString("v").trim();
                cutOffCol50 = cols.getJSONObject(50).getString("v").trim();
                cutOffCol51 = cols.getJSONObject(51).getString("v").trim();
                cutOffCol52 = cols.getJSONObject(52).getString("v").trim();
                cutOffCol53 = cols.getJSONObject(53).getString("v").trim();
                cutOffCol54 = cols.getJSONObject(54).getString("v").trim();
                cutOffCol55 = cols.getJSONObject(55).getString("v").trim();
                cutOffCol56 = cols.getJSONObject(56).getString("v").trim();
                cutOffCol57 = cols.getJSONObject(57).getString("v").trim();
                cutOffCol58 = cols.getJSONObject(58).getString("v").trim();
                cutOffCol59 = cols.getJSONObject(59).getString("v").trim();
                cutOffCol60 = cols.getJSONObject(60).getString("v").trim();
                sbcOValue = cols.getJSONObject(61).getString("v").trim();
                cutOffCol62 = cols.getJSONObject(62).getString("v").trim();
                subjectValue = cols.getJSONObject(63).getString("v").trim();
                nt2nt3obcsbcValue = cols.getJSONObject(64).getString("v").trim();
                resValue = cols.getJSONObject(65).getString("v").trim();
                extra1Value = cols.getJSONObject(66).getString("v").trim();
                extra2Value = cols.getJSONObject(67).getString("v").trim();
                extra3Value = cols.getJSONObject(68).getString("v").trim();

                // These lines only log; nothing reads the output.
                Log.d("rrr..O_G ", ogValue + " sc_proj " + scProjValue + " sbc_o " + sbcOValue+" subject "+subjectValue);
                Log.d("rrr..", "nt2nt3obcsbc "+nt2nt3obcsbcValue+" res "+resValue+" extra1 "+extra1Value+" extra2 "+
                extra2Value+" extra3 "+extra3Value);
                // The parallel string lists get the same values in the same order as colleges.
                collegeCodes.add(collegeCode);
                collegeTitles.add(collegeTitle);
                collegeUdises.add(collegeUdise);
                collegeMediums.add(collegeMedium);
                collegeTypes.add(collegeType);
                collegeStatuses.add(collegeStatus);
                collegeCutOffs.add(collegeCutOff);

                CollegeEntry collegeEntry = new CollegeEntry(collegeCode, collegeTitle, collegeType, collegeStatus,
                         collegeCutOff,
                        collegeUdise, collegeMedium, cutOffCol6, cutOffCol7, cutOffCol8, cutOffCol9,
                        cutOffCol10, ogValue, cutOffCol12, cutOffCol13, scProjValue, cutOffCol15, cutOffCol16, cutOffCol17, cutOffCol18, cutOffCol19, cutOffCol20,
                        cutOffCol21, cutOffCol22, cutOffCol23, cutOffCol24, cutOffCol25, cutOffCol26, cutOffCol27,
                        cutOffCol28, cutOffCol29, cutOffCol30, cutOffCol31, cutOffCol32, cutOffCol33,
                        cutOffCol34, cutOffCol35, cutOffCol36, cutOffCol37, cutOffCol38, cutOffCol39,
                        cutOffCol40, cutOffCol41, cutOffCol42, cutOffCol43, cutOffCol44, cutOffCol45,
                        cutOffCol46, cutOffCol47, cutOffCol48, cutOffCol49, cutOffCol50, cutOffCol51,
                        cutOffCol52, cutOffCol53, cutOffCol54, cutOffCol55, cutOffCol56, cutOffCol57,
                        cutOffCol58, cutOffCol59, cutOffCol60, sbcOValue,
                        cutOffCol62, subjectValue,city,nt2nt3obcsbcValue,resValue,extra1Value,extra2Value,extra3Value);
                colleges.add(collegeEntry);

            }
            // An empty colleges list here means no row arrived since the last clearing. Both
            // branches show the same toast and set the same flag.
            if (colleges.isEmpty()) {
                if (mediumChosen == 0) {
                    Toast.makeText(this, "No College in this category/medium", Toast.LENGTH_SHORT).show();
                    toastShown = true;
                    // A Handler created without arguments posts to the current thread's looper, so
                    // the flag resets on this thread after 4000 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toastShown = false;
                        }
                    }, 4000);
                } else {
                    Toast.makeText(this, "No College in this category/medium", Toast.LENGTH_SHORT).show();
                    toastShown = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toastShown = false;
                        }
                    }, 4000);
                }
            }
            // Both branches pass the same city : stream text and marks text through actionBar.
            // They differ only in the medium label: "English" before any menu pick and
            // mediumSelected after one.
            if (mediumChosen == 0) {
                actionBar = getSupportActionBar();

                actionBar.setTitle(city + " : " + stream);
                actionBar.setSubtitle("Your Marks : " + marks);
                selectionDetails.setVisibility(View.VISIBLE);
                selectionDetails.setText("English");
            } else {
                actionBar = getSupportActionBar();
                actionBar.setTitle(city + " : " + stream);
                actionBar.setSubtitle("Your Marks : " + marks);
                selectionDetails.setVisibility(View.VISIBLE);
                selectionDetails.setText(mediumSelected);
            }


            // A new adapter is built on every load, but always over the same colleges list.
            final CollegeListAdapter adapter = new CollegeListAdapter(SecondActivity.this, R.layout.cut_off_fyjc_display_college_custom_listview, colleges);
            collegeListView.setAdapter(adapter);
            // The flag is only read in this class, so the intro dialog shows on each load while
            // the stored value stays true, which is the default.
            final SharedPreferences sharedPreferences = getSharedPreferences("MediumResultIntroHistory", Context.MODE_PRIVATE);
            final String medHistory = "MediumHistory";
            showMediumHistory = sharedPreferences.getBoolean(medHistory, true);

            if (showMediumHistory) {
                final MediumIntroDialog mediumIntroDialog = new MediumIntroDialog();
                mediumIntroDialog.show(SecondActivity.this);
            }
            // The listener indexes colleges by the clicked position, so the list must not change
            // between display and click. Every extra is built as "" + value, so a null getter
            // result arrives as the text "null".
            collegeListView.setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long row) {

                            // The details screen receives every quota cut-off of the clicked row
                            // as string extras under short category keys, plus the row's identity
                            // fields, its city, the combined heading and url.
                            Intent mIntent = new Intent(SecondActivity.this, FYJCCollegeDetails.class);
                            mIntent.putExtra("title", "" + colleges.get(position).getTitle());
                            mIntent.putExtra("code", "" + colleges.get(position).getCode());
                            mIntent.putExtra("address", "" + colleges.get(position).getAddress());
                            mIntent.putExtra("medium", "" + colleges.get(position).getMedium());
                            mIntent.putExtra("type", "" + colleges.get(position).getType());
                            mIntent.putExtra("status", "" + colleges.get(position).getStatus());
                            mIntent.putExtra("open", "" + colleges.get(position).getOpenQuota());
                            mIntent.putExtra("gen_exserv", "" + colleges.get(position).getGenExServiceman());
                            mIntent.putExtra("gen_proj", "" + colleges.get(position).getGenProject());
                            mIntent.putExtra("gen_ph", "" + colleges.get(position).getGenPhysHandicap());
                            mIntent.putExtra("gen_sports", "" + colleges.get(position).getGenSports());
                            mIntent.putExtra("o_g", "" + colleges.get(position).getGenOther());
                            mIntent.putExtra("sc", "" + colleges.get(position).getScQuota());
                            mIntent.putExtra("sc_exserv", "" + colleges.get(position).getScExServiceman());
                            mIntent.putExtra("sc_proj", "" + colleges.get(position).getScProject());
                            mIntent.putExtra("sc_ph", "" + colleges.get(position).getScPhysHandicap());
                            mIntent.putExtra("sc_sports", "" + colleges.get(position).getScSports());
                            mIntent.putExtra("sc_o", "" + colleges.get(position).getScOther());
                            mIntent.putExtra("st", "" + colleges.get(position).getStQuota());
                            mIntent.putExtra("st_exserv", "" + colleges.get(position).getStExServiceman());
                            mIntent.putExtra("st_proj", "" + colleges.get(position).getStProject());
                            mIntent.putExtra("st_ph", "" + colleges.get(position).getStPhysHandicap());
                            mIntent.putExtra("st_sports", "" + colleges.get(position).getStSports());
                            mIntent.putExtra("st_o", "" + colleges.get(position).getStOther());
                            mIntent.putExtra("scst", "" + colleges.get(position).getScstQuota());
                            mIntent.putExtra("obc", "" + colleges.get(position).getObcQuota());
                            mIntent.putExtra("obc_exserv", "" + colleges.get(position).getObcExServiceman());
                            mIntent.putExtra("obc_proj", "" + colleges.get(position).getObcProject());
                            mIntent.putExtra("obc_ph", "" + colleges.get(position).getObcPhysHandicap());
                            mIntent.putExtra("obc_sports", "" + colleges.get(position).getObcSports());
                            mIntent.putExtra("obc_o", "" + colleges.get(position).getObcOther());
                            mIntent.putExtra("dt_nt_a", "" + colleges.get(position).getDtNtAQuota());
                            mIntent.putExtra("dt_nt_a_exserv", "" + colleges.get(position).getDtNtAExServiceman());
                            mIntent.putExtra("dt_nt_a_proj", "" + colleges.get(position).getDtNtAProject());
                            mIntent.putExtra("dt_nt_a_ph", "" + colleges.get(position).getDtNtAPhysHandicap());
                            mIntent.putExtra("dt_nt_a_sports", "" + colleges.get(position).getDtNtASports());
                            mIntent.putExtra("dt_nt_a_o", "" + colleges.get(position).getDtNtAOther());
                            mIntent.putExtra("ntb", "" + colleges.get(position).getNtbQuota());
                            mIntent.putExtra("nt1_b_exserv", "" + colleges.get(position).getNt1BExServiceman());
                            mIntent.putExtra("nt1_b_proj", "" + colleges.get(position).getNt1BProject());
                            mIntent.putExtra("nt1_b_ph", "" + colleges.get(position).getNt1BPhysHandicap());
                            mIntent.putExtra("nt1_b_sports", "" + colleges.get(position).getNt1BSports());
                            mIntent.putExtra("nt1_b_o", "" + colleges.get(position).getNt1BOther());
                            mIntent.putExtra("ntnt1", "" + colleges.get(position).getNtnt1Quota());

                            mIntent.putExtra("ntc", "" + colleges.get(position).getNtcQuota());
                            mIntent.putExtra("nt2_c_exserv", "" + colleges.get(position).getNt2CExServiceman());
                            mIntent.putExtra("nt2_c_proj", "" + colleges.get(position).getNt2CProject());
                            mIntent.putExtra("nt2_c_ph", "" + colleges.get(position).getNt2CPhysHandicap());
                            mIntent.putExtra("nt2_c_sports", "" + colleges.get(position).getNt2CSports());
                            mIntent.putExtra("nt2_c_o", "" + colleges.get(position).getNt2COther());

                            mIntent.putExtra("ntd", "" + colleges.get(position).getNtdQuota());
                            mIntent.putExtra("nt3_d_exserv", "" + colleges.get(position).getNt3DExServiceman());
                            mIntent.putExtra("nt3_d_proj", "" + colleges.get(position).getNt3DProject());
                            mIntent.putExtra("nt3_d_ph", "" + colleges.get(position).getNt3DPhysHandicap());
                            mIntent.putExtra("nt3_d_sports", "" + colleges.get(position).getNt3DSports());
                            mIntent.putExtra("nt3_d_o", "" + colleges.get(position).getNt3DOther());

                            mIntent.putExtra("sbc", "" + colleges.get(position).getSbcQuota());
                            mIntent.putExtra("sbc_exserv", "" + colleges.get(position).getSbcExServiceman());
                            mIntent.putExtra("sbc_proj", "" + colleges.get(position).getSbcProject());
                            mIntent.putExtra("sbc_ph", "" + colleges.get(position).getSbcPhysHandicap());
                            mIntent.putExtra("sbc_sports", "" + colleges.get(position).getSbcSports());
                            mIntent.putExtra("sbc_o", "" + colleges.get(position).getSbcOther());

                            mIntent.putExtra("udiseno", "" + colleges.get(position).getUdiseNo());
                            mIntent.putExtra("subject", "" + colleges.get(position).getSubject());
                            mIntent.putExtra("nt2nt3obcsbc","" + colleges.get(position).getNt2nt3obcsbc());
                            mIntent.putExtra("res","" + colleges.get(position).getResult());
                            mIntent.putExtra("extra1","" + colleges.get(position).getExtra1());
                            mIntent.putExtra("extra2","" + colleges.get(position).getExtra2());
                            mIntent.putExtra("extra3","" + colleges.get(position).getExtra3());
                            mIntent.putExtra("city","" + colleges.get(position).getCity());
                            // "combine" is built from the activity's own city and stream, while
                            // "city" comes from the entry, which loadColleges also filled from the
                            // activity's city.
                            mIntent.putExtra("combine", city + " : " + stream);
                            mIntent.putExtra("url", ""+url);

                            startActivity(mIntent);
                            // Reads collegeCodes at the same position and relies on it staying
                            // parallel to colleges.
                            Log.d("rrr..codeList ", "" + collegeCodes.get(position));
                            Log.d("rrr..combine ", city + " stream " + stream +
                                    " zoneSelected " + zoneSelected + " mediumSelected " + collegeMedium);

                        }
                    }

            );
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    /**
     * Filled by loadCategoryCodes in step with categoryCutOffs. categoryCodes holds the names
     * matched against categorySelected, and categoryKeys holds the column names used inside the
     * queries.
     */
    ArrayList<String> categoryCodes,categoryKeys;

    /**
     * Handles the response to the medium menu's query. For every returned row it reads the
     * category and medium lists and a sheet id, builds the cut-off query with mediumSelected and
     * fetches from that sheet into loadColleges. A separate fetch starts for each row, and all of
     * their responses append to colleges.
     */
    public void loadCategoryItems(JSONObject jsonObj) {
        try {
            JSONArray rows = jsonObj.getJSONArray("rows");
            for (int k = 0; k < rows.length(); k++) {
                JSONObject row = rows.getJSONObject(k);
                JSONArray cols = row.getJSONArray("c");
                zoneValue = cols.getJSONObject(0).getString("v").trim();
                categoryValue = cols.getJSONObject(1).getString("v").trim();
                mediumValue = cols.getJSONObject(2).getString("v").trim();
                zoneSheetKey = cols.getJSONObject(3).getString("v").trim();

                catKeyList.add(zoneValue);
                catItemList.add(categoryValue);
                catLabelList.add(zoneSheetKey);
                catMediumList.add(mediumValue);
                // categoryRowItems and mediumRowItems are only logged in this method.
                categoryRowClean = categoryValue.replace("\"", "");
                mediumRowClean = mediumValue.replace("\"", "");
                categoryRowItems = Arrays.asList(categoryRowClean.split("\\s*,\\s*"));
                mediumRowItems = Arrays.asList(mediumRowClean.split("\\s*,\\s*"));
                Log.d("rrr..zone1", zoneValue + " category1 " + categoryValue+
                        " items " + categoryRowItems);

                Log.d("rrr..items1", ""+mediumRowItems.get(0));
                // Position of the chosen category, used to pick its query column from
                // categoryKeys.
                int index = categoryCodes.indexOf(categorySelected);
                Log.d("index", ""+index);
                // The marks checks match the category handler. Empty text, a value below 175, a
                // value above 500 and a category without a code each show a toast and fetch nothing.
                if(marks.length()==0){
                    Toast.makeText(this,"You missed your Marks!",Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    // The upper bound is marks + 25. For example, marks "410" gives 435, so the
                    // query keeps colleges whose cut-off in the category column lies from 175 to
                    // 435, highest first.
                    int intMarks = Integer.parseInt(marks);
                    Log.d("intMarks", ""+intMarks);
                    if (intMarks < 175) {
                        Toast.makeText(this, "Have you failed your Exam?", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (intMarks > 500) {
                        Toast.makeText(this, "Did you score more then 500? Really!", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (index == -1) {
                        Toast.makeText(this, "No College in this category/medium", Toast.LENGTH_SHORT).show();
                        return;
                    } else {


                        setupZoneClick();


                        // zoneIndex 0, the first zone in the dialog, is queried without the E
                        // column filter; any other zone adds E="zoneSelected". The names are
                        // URL-encoded and double-quoted, so one with '&' or an apostrophe stays
                        // a single value.
                        if (zoneIndex == 0) {
                            finalQuery = "select+*+where+" + categoryKeys.get(index) + ">=175+and+" + categoryKeys.get(index)
                                    + "<=" + (intMarks + 25) + "+and+D=" + "\"" + Uri.encode(mediumSelected) + "\""+"+order+by+" + categoryKeys.get(index)
                                    + "+desc";
                            Log.d("rrr..hhh ", "" + finalQuery);
                        } else {
                            finalQuery = "select+*+where+E=\"" + Uri.encode(zoneSelected) + "\"+and+" + categoryKeys.get(index) + ">=175+and+"
                                    + categoryKeys.get(index) + "<=" + (intMarks + 25) + "+and+D=" + "\"" + Uri.encode(mediumSelected) + "\""
                                    +"+order+by+" + categoryKeys.get(index)
                                    + "+desc";
                            Log.d("rrr..hhh ", "" + finalQuery);
                        }

                    }
                }

                if (new ConnectionChecker(SecondActivity
                        .this).isNetworkAvailable()) {
                    // The sheet id is cell 3 of this row rather than the zone's key from
                    // zoneInfos.
                    String link = sheetBaseLink + zoneSheetKey + queryPrefixLink + finalQuery;
                    Log.d("rrr..finalink in json4", "" + link);
                    new JsonFetcher(SecondActivity.this, new JsonCallback() {
                        @Override
                        public void onJsonLoaded(JSONObject json_obj) {
                            loadColleges(json_obj);

                        }
                    }).execute(link);
                } else {
                    new ConnectionChecker(SecondActivity.this).showConnectionError();
                }


            }

        } catch (JSONException je) {
            je.printStackTrace();
        }

    }

    /**
     * Fills categoryCodes, categoryKeys and categoryCutOffs from the codes sheet, one element per
     * row in each list. These lists must be filled before a category is picked, because query
     * building and loadColleges both look the category up here. Cell 2 is read with getInt, so a
     * non-numeric cell throws and stops the loop.
     */
    public void loadCategoryCodes(JSONObject jsonObj) {
        Log.d("rrr.jjjjj..json5 ", "" + jsonObj);
        try {
            JSONArray rows = jsonObj.getJSONArray("rows");

            for (int k = 0; k < rows.length(); k++) {
                JSONObject row = rows.getJSONObject(k);
                JSONArray cols = row.getJSONArray("c");
                categoryCode = cols.getJSONObject(0).getString("v").trim();
                categoryKey = cols.getJSONObject(1).getString("v").trim();
                categoryCutOff = cols.getJSONObject(2).getInt("v");
                Log.d("rrr..cGot ", " json5 " + categoryCode);
                Log.d("rrr..cList", " json5 " + categoryCodes);

                // The three appends come after all three reads, so a row whose read fails adds
                // nothing to any list and the lists stay index-aligned.
                categoryCodes.add(categoryCode);
                categoryKeys.add(categoryKey);
                categoryCutOffs.add(categoryCutOff);

            }

        } catch (JSONException je) {
            je.printStackTrace();
        }

    }

    /**
     * Each row overwrites the four support fields, so only the last row's image and site are used.
     * showBannerImage runs once, after the loop.
     */
    public void loadBanner(JSONObject jsonObj) {
        try {
            JSONArray rows = jsonObj.getJSONArray("rows");
            for (int sup = 0; sup < rows.length(); sup++) {
                JSONObject supportObj = rows.getJSONObject(sup);
                JSONArray supportArray = supportObj.getJSONArray("c");
                supportKey = supportArray.getJSONObject(0).getString("v").trim();
                supportImageUrl = supportArray.getJSONObject(1).getString("v").trim();
                supportSite = supportArray.getJSONObject(2).getString("v").trim();
                supportExtra = supportArray.getJSONObject(3).getString("v").trim();

            }
            showBannerImage();

        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    /**
     * Installs the zone row listener. A tap hides the list and resets the category, medium and
     * both counters before the zone dialog opens, so each new zone starts with no category and
     * with the zone's first medium.
     */
    public void setupZoneClick() {
        zoneRow.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           collegeListView.setVisibility(View.GONE);
                                           categoryIndex =-1;
                                           mediumIndex =0;
                                           mediumChangeCount =0;
                                           mediumChosen =0;
                                           // Resetting the text to "Category" also re-arms the
                                           // medium menu's guard, which checks for exactly this
                                           // text.
                                           categoryText.setText("Category");
                                           selectionDetails.setText("English");
                                           categoryText.setTextColor(getResources()
                                                   .getColor(com.torvonia.apps.pencils99.R.color.gray));

                                           AlertDialog.Builder builder =
                                                   new AlertDialog.Builder(SecondActivity.this);
                                           builder.setTitle("Select Zone");
                                           // zoneNames is rebuilt from zoneList on every tap, so
                                           // zones parsed after the listener was installed still
                                           // appear.
                                           zoneNames = new String[zoneList.size()];
                                           zoneNames = zoneList.toArray(zoneNames);
                                           builder.setSingleChoiceItems(zoneNames, zoneIndex, new DialogInterface.OnClickListener() {
                                               @Override
                                               public void onClick(DialogInterface dialog, int which) {

                                                   // These lists are cleared here because loadColleges
                                                   // only appends to them.
                                                   colleges.clear();
                                                   collegeCodes.clear();
                                                   collegeTitles.clear();
                                                   collegeUdises.clear();
                                                   collegeMediums.clear();
                                                   collegeTypes.clear();
                                                   collegeStatuses.clear();
                                                   collegeCutOffs.clear();

                                                   // onCreate disables the category row, and the first
                                                   // zone pick enables it.
                                                   categoryRow.setEnabled(true);
                                                   zoneSelected = zoneNames[which];

                                                   zoneText.setText(zoneSelected);

                                                   zoneIndex = which;


                                                   Log.d("rrr..forpositionzone", "" + zoneIndex +" zone Selected "+zoneSelected);
                                                   alertDialog.dismiss();

                                                   // zoneSelectedIndex always equals zoneIndex after a
                                                   // pick. It indexes zoneInfos both in loadZoneItems
                                                   // and in the category handler's link.
                                                   zoneSelectedIndex = which;
                                                   loadZoneItems();
                                                   zoneText.setTextColor(getResources().getColor(com.torvonia.apps.pencils99.R.color.theme1));
                                                   categoryText.setTextColor(getResources().getColor(com.torvonia.apps.pencils99.R.color.gray));



                                               }
                                           });

                                           alertDialog = builder.create();
                                           alertDialog.show();

                                       }

                                   }

        );

    }

    int zoneSelectedIndex;
    /**
     * Copies the chosen zone's category and medium lists into the arrays the category and medium
     * dialogs show, then installs the category listener. It must run after zoneSelectedIndex is
     * set. The category handler later reads mediumItems.get(0) as the default medium.
     */
    public void loadZoneItems() {

        categoryItems = zoneInfos.get(zoneSelectedIndex).getCategories();
        mediumItems = zoneInfos.get(zoneSelectedIndex).getMediums();
        categoryNames = new String[categoryItems.size()];
        categoryNames = categoryItems.toArray(categoryNames);
        mediumNames = new String[mediumItems.size()];
        mediumNames = mediumItems.toArray(mediumNames);

        setupCategoryClick();
    }


    /**
     * A tap on the category row hides the hints and the list and offers categoryNames. Choosing
     * one clears the college lists, checks the marks, builds the query and fetches from the zone's
     * sheet into loadColleges.
     */
    public void setupCategoryClick() {
        categoryRow.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           collegeListView.setVisibility(View.GONE);
                                           hintText2.setVisibility(View.GONE);
                                           hintText.setVisibility(View.GONE);

                                           AlertDialog.Builder builder =
                                                   new AlertDialog.Builder(SecondActivity.this);
                                           builder.setTitle("Select Category");
                                           builder.setSingleChoiceItems(categoryNames, categoryIndex,
                                                   new DialogInterface.OnClickListener() {
                                                       @Override
                                                       public void onClick(DialogInterface dialog, int which) {
                                                           // These lists are cleared because loadColleges only
                                                           // appends to them.
                                                           collegeCodes.clear();
                                                           collegeTitles.clear();
                                                           collegeUdises.clear();
                                                           collegeMediums.clear();
                                                           collegeTypes.clear();
                                                           collegeStatuses.clear();
                                                           collegeCutOffs.clear();
                                                           colleges.clear();
                                                           collegeListView.setVisibility(View.VISIBLE);

                                                           categorySelected = categoryNames[which];
                                                           categoryText.setText(categorySelected);
                                                           categoryIndex = which;
                                                           Log.d("rrr.forpositioncategory", "" + categoryIndex);
                                                           Log.d("rrr.categorySelected", "" + categorySelected);
                                                           alertDialog.dismiss();

                                                           categoryText.setTextColor(getResources().getColor(com.torvonia.apps.pencils99.R.color.theme1));


                                                           // The zone's category name is looked up in the codes
                                                           // sheet's lists, so the two sheets must spell
                                                           // category names identically.
                                                           int index = categoryCodes.indexOf(categorySelected);
                                                           Log.d("rrr..index", ""+index);

                                                           Log.d("rrr.categorySelected", categorySelected + " cList "+ categoryCodes);
                                                           if(marks.length()==0){
                                                               Toast.makeText(SecondActivity.this,"You missed your Marks!",Toast.LENGTH_SHORT).show();
                                                               return;
                                                           }else {
                                                               int intMarks = Integer.parseInt(marks);
                                                               Log.d("rrr..intMarks", ""+intMarks);
                                                               if (intMarks < 175) {
                                                                   Toast.makeText(SecondActivity.this, "Have you failed your Exam?", Toast.LENGTH_SHORT).show();
                                                                   return;
                                                               } else if (intMarks > 500) {
                                                                   Toast.makeText(SecondActivity.this, "Did you score more then 500? Really!", Toast.LENGTH_SHORT).show();
                                                                   return;
                                                               } else if (index == -1) {
                                                                   // a category the codes sheet has no column for
                                                                   Toast.makeText(SecondActivity.this, "No College in this category/medium", Toast.LENGTH_SHORT).show();
                                                                   return;
                                                               } else {


                                                                   // Reinstalls the zone listener with the same
                                                                   // behaviour as before.
                                                                   setupZoneClick();


                                                                   // Before any medium pick, the query filters column D
                                                                   // on the zone's first medium, mediumItems.get(0).
                                                                   // Once mediumChangeCount is above 0, it uses
                                                                   // mediumSelected instead. The zoneIndex split is the
                                                                   // same as in loadCategoryItems.
                                                                   if(mediumChangeCount==0) {
                                                                       if (zoneIndex == 0) {
                                                                           finalQuery = "select+*+where+" + categoryKeys.get(index) + ">=175+and+" + categoryKeys.get(index)
                                                                                   + "<=" + (intMarks + 25) + "+and+D=" + "\"" + Uri.encode(mediumItems.get(0)) + "\""+"+order+by+" + categoryKeys.get(index)
                                                                                   + "+desc";
                                                                           Log.d("rrr..if..url2. ", finalQuery + "");
                                                                       } else {
                                                                           finalQuery = "select+*+where+E=\"" + Uri.encode(zoneSelected) + "\"+and+" + categoryKeys.get(index) + ">=175+and+"
                                                                                   + categoryKeys.get(index) + "<=" + (intMarks + 25) + "+and+D=" + "\"" + Uri.encode(mediumItems.get(0)) + "\""+"+order+by+" + categoryKeys.get(index)
                                                                                   + "+desc";
                                                                           Log.d("rrr..else1..url2", "" + finalQuery);
                                                                       }
                                                                       Log.d("rrr..medlist", ""+mediumItems.get(0));
                                                                   }else{
                                                                       if (zoneIndex == 0) {
                                                                       finalQuery = "select+*+where+" + categoryKeys.get(index) + ">=175+and+" + categoryKeys.get(index)
                                                                               + "<=" + (intMarks + 25) + "+and+D=" + "\"" + Uri.encode(mediumSelected) + "\""+"+order+by+" + categoryKeys.get(index)
                                                                               + "+desc";
                                                                       Log.d("rrr..else2..url2", "" + finalQuery);
                                                                   } else {
                                                                       finalQuery = "select+*+where+E=\"" + Uri.encode(zoneSelected) + "\"+and+" + categoryKeys.get(index) + ">=175+and+"
                                                                               + categoryKeys.get(index) + "<=" + (intMarks + 25) + "+and+D=" + "\"" + Uri.encode(mediumSelected) + "\""+"+order+by+" + categoryKeys.get(index)
                                                                               + "+desc";
                                                                       Log.d("rrr..else2..url2", "" + finalQuery);
                                                                   }

                                                                   }
                                                               }
                                                           }

                                                           if (new ConnectionChecker(SecondActivity
                                                                   .this).isNetworkAvailable()) {
                                                               // The sheet id comes from the chosen zone's
                                                               // ZoneCategoryMediumKey.
                                                               String link = sheetBaseLink + zoneInfos.get(zoneSelectedIndex).getKey() + queryPrefixLink + finalQuery;
                                                               Log.d("rrr..finalLink", "" + link);
                                                               new JsonFetcher(SecondActivity.this, new JsonCallback() {
                                                                   @Override
                                                                   public void onJsonLoaded(JSONObject json_obj) {
                                                                       loadColleges(json_obj);

                                                                   }
                                                               }).execute(link);
                                                           } else {
                                                               new ConnectionChecker(SecondActivity.this).showConnectionError();
                                                           }



                                                       }

                                                   }
                                           );
                                           alertDialog = builder.create();
                                           alertDialog.show();

                                       }

                                   }

        );
    }

    /**
     * Stores the current time in milliseconds under SavedDate11 in the SupportDataTimer11
     * preferences. Because apply() is used, the write completes in the background.
     */
    public void saveSupportTimestamp() {
        long millis = System.currentTimeMillis();
        SharedPreferences preferences = this.getSharedPreferences("SupportDataTimer11", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("SavedDate11", millis);
        editor.apply();
    }

    void showBannerImage() {

        Glide
                .with(SecondActivity.this).load(supportImageUrl).into(bannerImage);
        // No banner row, or an image URL cell holding the text "null" in any letter case, hides
        // the banner and installs no click handler.
        if (supportImageUrl == null || supportImageUrl.trim().equalsIgnoreCase("null")) {
            bannerImage.setVisibility(View.GONE);
        } else {
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri supportSiteLink = Uri.parse("http://" + supportSite + "/");
                    Intent supportIntent = new Intent(Intent.ACTION_VIEW, supportSiteLink);
                    startActivity(supportIntent);
                }
            });
        }

    }
    /**
     * Reads the extras, binds the views and starts up to three fetches whose results arrive
     * through JsonCallback. The zone fetch is skipped when key is "null". Each fetch checks
     * connectivity separately, so one offline start can show the connection error up to three
     * times.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second_activity_fyjc_cutoff);
        bannerImage = (ImageView) findViewById(R.id.banner_ad);
        activityName = getClass().getSimpleName().trim();
        Log.d("rrr..act", "" + activityName);

        categoryText = (TextView) findViewById(R.id.category_type);
        zoneText = (TextView) findViewById(R.id.zone_type);
        selectionDetails = (TextView) findViewById(R.id.selectionDetails);
        hintText2 = (TextView) findViewById(R.id.event_hint_textview2);
        hintText = (TextView) findViewById(R.id.event_hint_textview);
        collegeCodes = new ArrayList();
        collegeTitles = new ArrayList();
        collegeUdises = new ArrayList();
        collegeMediums = new ArrayList();
        collegeTypes = new ArrayList();
        collegeStatuses = new ArrayList();
        collegeCutOffs = new ArrayList();
        categoryCodes = new ArrayList();
        categoryKeys = new ArrayList();

        categoryCutOffs = new ArrayList();
        // The five string extras are read without checks. key, marks and city are used again later
        // by the handlers.
        Intent previousScreenIntent = getIntent();
        Bundle bundle = previousScreenIntent.getExtras();
        key = (String) bundle.get("key");
        marks = (String) bundle.get("marks");
        city = (String) bundle.get("city");
        stream = (String) bundle.get("stream");
        url = (String) bundle.get("link");
        actionBar = getSupportActionBar();
        actionBar.setTitle(city + " : " + stream + " : " + marks);
        collegeListView = (ListView) findViewById(R.id.event_list_view);
        collegeListView.setVisibility(View.GONE);
        categoryRow = (TableRow) findViewById(R.id.category_tableRow);
        zoneRow = (TableRow) findViewById(R.id.zone_table);

        // Stays disabled until the first zone pick enables it.
        categoryRow.setEnabled(false);

        hintText.setText("First Select \"Zone\" and then select " +
                "\"Category\" to display colleges.");
        hintText2.setText("Click on the Icon above to change the \"Medium\"");

        if (new ConnectionChecker(this).isNetworkAvailable()) {
            // Only this query goes through URLEncoder. The other queries are written with + in
            // place of spaces already, and encode only the zone and medium names they insert.
            finalLink = sheetBaseLink + sheetKey + queryPrefixLink + URLEncoder.encode("select A,B,C");
            Log.d("rrr..URL..internet loop", " city " + city + " finalLink " + finalLink);
            new JsonFetcher(SecondActivity.this, new JsonCallback() {
                @Override
                public void onJsonLoaded(JSONObject json_obj) {
                    loadCategoryCodes(json_obj);
                }
            }).execute(finalLink);
        } else {
            new ConnectionChecker(this).showConnectionError();
        }

        // Reads the time saved by saveSupportTimestamp, or 0 if nothing was saved, and formats it
        // and the current time as short dates.
        SharedPreferences supSharedPreferences = getSharedPreferences("SupportDataTimer11", Context.MODE_PRIVATE);
        long savedMillis = supSharedPreferences.getLong("SavedDate11", 0L);
        Date supportDatePresent = new Date(System.currentTimeMillis());

        Date supportDateBefore = new Date(savedMillis);
        DateFormat supportFormatter = SimpleDateFormat.getDateInstance(DateFormat.SHORT);

        String supportDataPresent = supportFormatter.format(supportDatePresent).trim();
        String supportDataBefore = supportFormatter.format(supportDateBefore).trim();

        // When key is the text "null", compared ignoring case, the zone sheet is not fetched and
        // zoneList stays empty.
        if(!key.equalsIgnoreCase("null")) {
            if (new ConnectionChecker(this)
                    .isNetworkAvailable()) {
                String zoneHeaderlink = sheetBaseLink + key + queryPrefixLink
                        + "select+A,B,C,D";
                new JsonFetcher(SecondActivity.this,
                        new JsonCallback() {
                            @Override
                            public void onJsonLoaded(JSONObject json_obj) {
                                loadZones(json_obj);
                            }
                        }).execute(zoneHeaderlink);
            } else {
                new ConnectionChecker(this).showConnectionError();
            }
        }

        if (new ConnectionChecker(SecondActivity
                .this)
                .isNetworkAvailable()) {
            // Banner rows are those whose column D contains this class's simple name.
            String supportQuery = "select+A,B,C,D+where+D+contains+"
                    + "'" + activityName + "'";
            String supportFinalLink = sheetBase + sheetId
                    + queryPrefix + supportQuery;

            new JsonFetcher(
                    SecondActivity.this, new JsonCallback() {
                @Override
                public void onJsonLoaded(JSONObject json_obj) {
                    loadBanner(json_obj);
                }
            }).execute(supportFinalLink);

        } else {
            new ConnectionChecker(SecondActivity.this)
                    .showConnectionError();
        }

    }

    /**
     * Inflates the menu that holds the medium item handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.main_menu_for_fyjc_cutoff, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The medium item hides and clears the college lists right away, even when the guard below
     * then rejects the tap.
     */
    @Override

    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.medium:
                collegeListView.setVisibility(View.GONE);

                colleges.clear();
                collegeCodes.clear();
                collegeTitles.clear();
                collegeUdises.clear();
                collegeMediums.clear();
                collegeTypes.clear();
                collegeStatuses.clear();
                collegeCutOffs.clear();
                // The guard passes only after a category has been chosen, because a zone pick
                // resets this text to "Category".
                if (categoryText.getText().toString().equalsIgnoreCase("Category")) {
                    Toast.makeText(this, "Select zone and Category First", Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(SecondActivity.this);
                    builder.setTitle("Select Medium");

                    builder.setSingleChoiceItems(mediumNames, mediumIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                           // Setting mediumChosen to 1 makes loadColleges show mediumSelected.
                           // Incrementing mediumChangeCount makes later category picks filter on
                           // mediumSelected instead of the zone's first medium.
                           mediumChosen = 1;
                            mediumChangeCount ++;
                            mediumSelected = mediumNames[which];
                            mediumIndex = which;
                            Log.d("forpositionzone", "" + zoneIndex);
                            alertDialog.dismiss();

                            if (new ConnectionChecker(SecondActivity
                                    .this).isNetworkAvailable()) {

                                // Queries the zone sheet for rows whose column A contains
                                // zoneSelected. Since contains matches substrings, a zone name
                                // that is part of another name matches both rows, and
                                // loadCategoryItems fetches once for each.
                                String query = "select+A,B,C,D+where+A+contains+\"" + Uri.encode(zoneSelected) + "\"";
                                String link = sheetBaseLink + key + queryPrefixLink + query;

                                Log.d("rrr..keylll", "" + key);
                                Log.d("rrr..urllll", "" + link);
                                new JsonFetcher(SecondActivity.this, new JsonCallback() {
                                    @Override
                                    public void onJsonLoaded(JSONObject json_obj) {
                                        loadCategoryItems(json_obj);

                                    }
                                }).execute(link);
                            } else {
                                new ConnectionChecker(SecondActivity.this).showConnectionError();
                            }
                        }
                    });

                    alertDialog = builder.create();
                    alertDialog.show();
                }


                // Returning true marks the medium item as handled; any other item goes to the
                // superclass.
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

}

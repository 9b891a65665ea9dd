/*
 * Shows a list of junior colleges pulled from spreadsheet query endpoints, chosen through two
 * pick-lists: a zone first, then a medium. onCreate reads the Intent extras, fetches the zone rows
 * from the sheet named by the key, and separately fetches one banner row tagged with this screen's
 * class name. parseZones fills parallel zone lists and zoneSheets and arms the zone row. A zone
 * pick calls loadCategories, which arms the medium row with that zone's categories. A medium pick
 * queries the zone's own sheet and hands the response to parseColleges, which binds
 * FyjcCollegeAdapter and opens FYJCCollegeDetails on a tap.
 */
package com.torvonia.apps.pencils99.Admission.CollegeList.FyjcDynamicCollegeList;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torvonia.apps.pencils99.CommonFiles.ConnectionChecker;
import com.torvonia.apps.pencils99.CommonFiles.json.JsonCallback;
import com.torvonia.apps.pencils99.CommonFiles.json.JsonFetcher;
import com.torvonia.apps.pencils99.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse state is held in fields rather than locals. The per-row column strings are overwritten on
 * every row, while the parallel lists and collegeItems collect rows until a zone or medium pick
 * clears them.
 */
public class SecondActivityList extends AppCompatActivity {

    /**
     * Query text for the college fetch, rebuilt on every medium pick. Spaces are written as '+'
     * because the text is appended straight into the request URL.
     */
    String dataQuery = null;

    /**
     * Zone names shown in the zone dialog, rebuilt from zoneNames on each tap. Because of this, a
     * dialog position points to the same index in zoneNames and zoneSheets.
     */
    String[] zoneOptions;
    /**
     * Category names for the current zone, replaced by loadCategories. The medium dialog reads
     * this field at tap time, so it always shows the latest zone's options.
     */
    String[] mediumOptions;
    List<String> zoneCategories;
    List<String> currentCategories;

    // UI Elements
    TextView mediumText, zoneText, eventHintText, eventHintText2;
    /**
     * The dialog that is currently open. Both pick handlers dismiss it through this field, which
     * is assigned before it is shown, so it is set by the time an item can be chosen.
     */
    AlertDialog dialog;
    ListView collegeListView;
    ImageView bannerAd;
    EditText searchText;
    RelativeLayout searchSpace;
    ActionBar actionBar;
    TableRow mediumRow, zoneRow;

    String activityName;
    /**
     * Values from the launching Intent. listKey names the zone sheet, city and stream make the
     * header and the 'combine' extra, and link is forwarded to the details screen as 'url'.
     */
    String listKey, city, stream, link;

    // CSV Storage
    ArrayList<String> zoneNames = new ArrayList<>();
    /**
     * Raw, unsplit category text for each zone, kept in the same order as zoneNames.
     */
    ArrayList<String> mediumCsvs = new ArrayList<>();

    ArrayList<String> zoneCodes = new ArrayList<>();
    ArrayList<String> sheetIds = new ArrayList<>();

    ArrayList<String> rowLabels = new ArrayList<>();
    ArrayList<String> rowValues = new ArrayList<>();
    ArrayList<String> rowHints = new ArrayList<>();
    ArrayList<String> rowNotes = new ArrayList<>();

    /**
     * Scratch values for the zone row being parsed; only their list copies and zoneSheets persist.
     */
    String zoneName, zoneCode, mediumsCsv, sheetId;
    String mediumsClean;
    /**
     * Scratch values for one college row, named here by their position in the row. They are
     * overwritten on every row of parseColleges.
     */
    String collegeCode, collegeTitle, collegeAddress, collegeType, collegeMedium, collegeStatus, collegeOpen;
    String collegeColumn7, collegeColumn8, collegeColumn9, collegeColumn10, collegeColumn11, collegeColumn12, collegeColumn13, collegeColumn14, collegeColumn15, collegeColumn16, collegeColumn17, collegeColumn18, collegeColumn19, collegeColumn20;
    String collegeColumn21, collegeColumn22, collegeColumn23, collegeColumn24, collegeColumn25, collegeColumn26, collegeColumn27, collegeColumn28, collegeColumn29, collegeColumn30;
    String collegeColumn31, collegeColumn32, collegeColumn33, collegeColumn34, collegeColumn35, collegeColumn36, collegeColumn37, collegeColumn38, collegeColumn39, collegeColumn40;
    String collegeColumn41, collegeColumn42, collegeColumn43, collegeColumn44, collegeColumn45, collegeColumn46, collegeColumn47, collegeColumn48, collegeColumn49, collegeColumn50;
    String collegeColumn51, collegeColumn52, collegeColumn53, collegeColumn54, collegeColumn55, collegeColumn56, collegeColumn57, collegeColumn58, collegeColumn59, collegeColumn60, collegeColumn61;

    /**
     * Columns 62 to 68 of a college row, read after the sixty-two positional columns.
     */
    String collegeUdiseNo;
    String collegeSubject;
    String collegeNt2Nt3ObcSbc;
    String collegeResult;
    String collegeExtra1;
    String collegeExtra2;
    String collegeExtra3;


    // ARRAYS
    ArrayList<String> collegeCodes, collegeTitles, collegeAddresses, collegeTypes, collegeMediums, collegeStatuses, collegeOpens, collegeOpenSeats;
    ArrayList<String> collegeObcSeats, collegeScSeats, collegeStSeats, collegeSbcSeats, collegeDtNtASeats, collegeNtBSeats, collegeNtCSeats, collegeNtDSeats;
    ArrayList<String> collegeDtNtAExServSeats, collegeNotes, collegeGenExServSeats, collegeGenPhSeats, collegeGenProjSeats;

    /**
     * The rows bound to the list view. The adapter is built on this same list, so clearing it
     * before a new fetch empties what the next adapter shows.
     */
    ArrayList<CollegeItem> collegeItems = new ArrayList<>();
    FyjcCollegeAdapter collegeAdapter;

    int zoneSearchIndex = 0;
    int lastZoneIndex = -1;
    int savedMediumIndex = 0;
    /**
     * Base, sheet and path used only for the banner fetch. The zone and college fetches use
     * sheetBaseUrl and sheetQueryPath below.
     */
    String defaultBaseUrl = "https://docs.google.com/spreadsheets/d/";
    String defaultSheetId = "YOUR_SPREADSHEET_ID";
    String defaultQueryPath = "/gviz/tq?tq=";

    /**
     * One entry per zone row, holding its name, sheet id and category list. Entries line up by
     * index with zoneNames, which lets loadCategories and the college fetch index this list by the
     * dialog position.
     */
    ArrayList<CollegeRegion> zoneSheets = new ArrayList<>();
    String sheetBaseUrl = "https://docs.google.com/spreadsheets/d/";
    String sheetQueryPath = "/gviz/tq?tq=";

    // Variables to track current state
    int zoneIndex = -1;
    /**
     * Position of the chosen medium, passed back to the medium dialog; a zone tap sets it to -1.
     */
    int mediumIndex = 0;
    /**
     * Set true when a query returns no colleges, and cleared four seconds later by a delayed
     * Handler post.
     */
    private Boolean emptyWarningShown = false;

    JSONObject cachedJson = null;


    public void parseZones(JSONObject response) {
        try {
            JSONArray rows = response.getJSONArray("rows");

            for (int i = 0; i < rows.length(); i++) {
                JSONArray columns = rows.getJSONObject(i).getJSONArray("c");

                // Columns: 0=Name, 1=Code, 2=Categories, 3=SheetID
                zoneName = columns.getJSONObject(0).getString("v").trim();
                zoneCode = columns.getJSONObject(1).getString("v").trim();
                mediumsCsv = columns.getJSONObject(2).getString("v").trim();
                sheetId = columns.getJSONObject(3).getString("v").trim();

                // Quotes are removed and the text is split on commas with any spaces around them.
                // For example, '"English , Marathi"' becomes 'English , Marathi' and then
                // [English, Marathi].
                mediumsClean = mediumsCsv.replace("\"", "");

                // Arrays.asList returns a fixed-size list backed by the split array, so the
                // categories can be read but not added to or removed.
                currentCategories = Arrays.asList(mediumsClean.split("\\s*,\\s*"));
                zoneSheets.add(new CollegeRegion(zoneName, sheetId, currentCategories));

                zoneNames.add(zoneName);

                zoneCodes.add(zoneCode);
                sheetIds.add(sheetId);
                mediumCsvs.add(mediumsCsv);

                // Both calls sit inside the loop, so they run once per zone row. The stored fetch
                // time ends up as the time of the last row. Each call replaces the zone row's
                // listener with an equivalent one that reads the lists at tap time.
                saveFetchTime();
                setupZoneSelector();

            }
        } catch (JSONException e) { e.printStackTrace(); }
    }

    /**
     * Reads every college row of a query response, fills the parallel lists and collegeItems, then
     * binds a fresh adapter and click handler. Each row must have cells 0 to 68. A missing cell or
     * value throws JSONException, which skips the remaining rows and also the header and adapter
     * setup, since they sit in the same try block.
     */
    public void parseColleges(JSONObject response) {
        try {
            JSONArray rows = response.getJSONArray("rows");
            for (int i = 0; i < rows.length(); i++) {
                JSONArray columns = rows.getJSONObject(i).getJSONArray("c");

                collegeCode = columns.getJSONObject(0).getString("v").trim();
                collegeTitle = columns.getJSONObject(1).getString("v").trim();
                collegeAddress = columns.getJSONObject(2).getString("v").trim();
                collegeType = columns.getJSONObject(3).getString("v").trim();
                collegeMedium = columns.getJSONObject(4).getString("v").trim();
                collegeStatus = columns.getJSONObject(5).getString("v").trim();
                collegeOpen = columns.getJSONObject(6).getString("v").trim();
                collegeColumn7 = columns.getJSONObject(7).getString("v").trim();
                collegeColumn8 = columns.getJSONObject(8).getString("v").trim();
                collegeColumn9 = columns.getJSONObject(9).getString("v").trim();
                collegeColumn10 = columns.getJSONObject(10).getString("v").trim();
                collegeColumn11 = columns.getJSONObject(11).getString("v").trim();
                collegeColumn12 = columns.getJSONObject(12).getString("v").trim();
                collegeColumn13 = columns.getJSONObject(13).getString("v").trim();
                collegeColumn14 = columns.getJSONObject(14).getString("v").trim();
                collegeColumn15 = columns.getJSONObject(15).getString("v").trim();
                collegeColumn16 = columns.getJSONObject(16).getString("v").trim();
                collegeColumn17 = columns.getJSONObject(17).getString("v").trim();
                collegeColumn18 = columns.getJSONObject(18).getString("v").trim();
                collegeColumn19 = columns.getJSONObject(19).getString("v").trim();
                collegeColumn20 = columns.getJSONObject(20).getString("v").trim();
                collegeColumn21 = columns.getJSONObject(21).getString("v").trim();
                collegeColumn22 = columns.getJSONObject(22).getString("v").trim();
                collegeColumn23 = columns.getJSONObject(23).getString("v").trim();
                collegeColumn24 = columns.getJSONObject(24).getString("v").trim();
                collegeColumn25 = columns.getJSONObject(25).getString("v").trim();
                collegeColumn26 = columns.getJSONObject(26).getString("v").trim();
                collegeColumn27 = columns.getJSONObject(27).getString("v").trim();
                collegeColumn28 = columns.getJSONObject(28).getString("v").trim();
                collegeColumn29 = columns.getJSONObject(29).getString("v").trim();
                collegeColumn30 = columns.getJSONObject(30).getString("v").trim();
                collegeColumn31 = columns.getJSONObject(31).getString("v").trim();
                collegeColumn32 = columns.getJSONObject(32).getString("v").trim();
                collegeColumn33 = columns.getJSONObject(33).getString("v").trim();
                collegeColumn34 = columns.getJSONObject(34).getString("v").trim();
                collegeColumn35 = columns.getJSONObject(35).getString("v").trim();
                collegeColumn36 = columns.getJSONObject(36).getString("v").trim();
                collegeColumn37 = columns.getJSONObject(37).getString("v").trim();
                collegeColumn38 = columns.getJSONObject(38).getString("v").trim();
                collegeColumn39 = columns.getJSONObject(39).getString("v").trim();
                collegeColumn40 = columns.getJSONObject(40).getString("v").trim();
                collegeColumn41 = columns.getJSONObject(41).getString("v").trim();
                collegeColumn42 = columns.getJSONObject(42).getString("v").trim();
                collegeColumn43 = columns.getJSONObject(43).getString("v").trim();
                collegeColumn44 = columns.getJSONObject(44).getString("v").trim();
                collegeColumn45 = columns.getJSONObject(45).getString("v").trim();
                collegeColumn46 = columns.getJSONObject(46).getString("v").trim();
                collegeColumn47 = columns.getJSONObject(47).getString("v").trim();
                collegeColumn48 = columns.getJSONObject(48).getString("v").trim();
                collegeColumn49 = columns.getJSONObject(49).getString("v").trim();
                collegeColumn50 = columns.getJSONObject(50).getString("v").trim();
                collegeColumn51 = columns.getJSONObject(51).getString("v").trim();
                collegeColumn52 = columns.getJSONObject(52).getString("v").trim();
                collegeColumn53 = columns.getJSONObject(53).getString("v").trim();
                collegeColumn54 = columns.getJSONObject(54).getString("v").trim();
                collegeColumn55 = columns.getJSONObject(55).getString("v").trim();
                collegeColumn56 = columns.getJSONObject(56).getString("v").trim();
                collegeColumn57 = columns.getJSONObject(57).getString("v").trim();
                collegeColumn58 = columns.getJSONObject(58).getString("v").trim();
                collegeColumn59 = columns.getJSONObject(59).getString("v").trim();
                collegeColumn60 = columns.getJSONObject(60).getString("v").trim();
                collegeColumn61 = columns.getJSONObject(61).getString("v").trim();

                collegeUdiseNo = columns.getJSONObject(62).getString("v").trim();
                collegeSubject = columns.getJSONObject(63).getString("v").trim();
                collegeNt2Nt3ObcSbc = columns.getJSONObject(64).getString("v").trim();
                collegeResult = columns.getJSONObject(65).getString("v").trim();
                collegeExtra1 = columns.getJSONObject(66).getString("v").trim();
                collegeExtra2 = columns.getJSONObject(67).getString("v").trim();
                collegeExtra3 = columns.getJSONObject(68).getString("v").trim();


                Log.d("rrr..", " SecondActivityList.java  UDISeno " + collegeUdiseNo);


                Log.d("rrr..", "nt2nt3obcsbc " + collegeNt2Nt3ObcSbc + " res " + collegeResult + " extra1 " + collegeExtra1 + " extra2 " + collegeExtra2 + " extra3 " + collegeExtra3);

                collegeCodes.add(collegeCode);
                collegeTitles.add(collegeTitle);
                collegeAddresses.add(collegeAddress);
                collegeTypes.add(collegeType);
                collegeMediums.add(collegeMedium);
                collegeStatuses.add(collegeStatus);
                collegeOpenSeats.add(collegeOpen);
                collegeObcSeats.add(collegeColumn25);
                collegeScSeats.add(collegeColumn12);
                collegeStSeats.add(collegeColumn18);
                collegeSbcSeats.add(collegeColumn56);
                collegeDtNtASeats.add(collegeColumn31);
                collegeNtBSeats.add(collegeColumn37);
                collegeNtCSeats.add(collegeColumn44);
                collegeNtDSeats.add(collegeColumn50);
                collegeDtNtAExServSeats.add(collegeColumn32);
                collegeGenExServSeats.add(collegeColumn7);
                collegeGenPhSeats.add(collegeColumn9);
                collegeGenProjSeats.add(collegeColumn8);

                CollegeItem collegeItem = new CollegeItem(collegeCode, collegeTitle, collegeAddress, collegeType, collegeMedium, collegeStatus, collegeOpen, collegeColumn7, collegeColumn8, collegeColumn9, collegeColumn10, collegeColumn11, collegeColumn12, collegeColumn13, collegeColumn14, collegeColumn15, collegeColumn16, collegeColumn17, collegeColumn18, collegeColumn19, collegeColumn20, collegeColumn21, collegeColumn22, collegeColumn23, collegeColumn24, collegeColumn25, collegeColumn26, collegeColumn27, collegeColumn28, collegeColumn29, collegeColumn30, collegeColumn31, collegeColumn32, collegeColumn33, collegeColumn34, collegeColumn35, collegeColumn36, collegeColumn37, collegeColumn38, collegeColumn39, collegeColumn40, collegeColumn41, collegeColumn42, collegeColumn43, collegeColumn44, collegeColumn45, collegeColumn46, collegeColumn47, collegeColumn48, collegeColumn49, collegeColumn50, collegeColumn51, collegeColumn52, collegeColumn53, collegeColumn54, collegeColumn55, collegeColumn56, collegeColumn57, collegeColumn58, collegeColumn59, collegeColumn60, collegeColumn61, collegeUdiseNo, collegeSubject, city, collegeNt2Nt3ObcSbc, collegeResult, collegeExtra1, collegeExtra2, collegeExtra3);
                collegeItems.add(collegeItem);

                Log.d("rrr.. in ", "SecondActivityList.java ... UDiseno is " + collegeUdiseNo);
            }

            // An empty result still reaches the adapter binding below, so the previous list is
            // replaced by an empty one rather than left on screen.
            if (collegeItems.isEmpty()) {
                Toast.makeText(this, "No College in this category", Toast.LENGTH_SHORT).show();

                emptyWarningShown = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        emptyWarningShown = false;
                    }
                }, 4000);
            }
            // The two header strings are rebuilt from city and stream and from the chosen zone and
            // medium, so the subtitle matches the query just run.
            actionBar = getSupportActionBar();
            actionBar.setTitle(city + " : " + stream);
            actionBar.setSubtitle(selectedZone + " : " + selectedMedium);
            collegeListView.setVisibility(View.VISIBLE);
            // A new adapter is made for each response. The search text watcher calls filter on
            // whichever adapter was assigned last.
            collegeAdapter = new FyjcCollegeAdapter(SecondActivityList.this, R.layout.trial_fyjc_custom_listview, collegeItems);
            collegeListView.setAdapter(collegeAdapter);

            collegeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Every extra is prefixed with an empty string, which turns the getter result
                    // into a String; a null result arrives as the text 'null'. These keys are what
                    // FYJCCollegeDetails reads, so renaming one here needs the same change there.
                    Intent intent = new Intent(SecondActivityList.this,
                            FYJCCollegeDetails.class);
                    intent.putExtra("title", "" + collegeItems.get(position).getTitle());
                    intent.putExtra("code", "" + collegeItems.get(position).getCode());
                    intent.putExtra("address", "" + collegeItems.get(position).getAddress());
                    intent.putExtra("medium", "" + collegeItems.get(position).getMedium());
                    intent.putExtra("type", "" + collegeItems.get(position).getType());
                    intent.putExtra("status", "" + collegeItems.get(position).getStatus());
                    intent.putExtra("open", "" + collegeItems.get(position).getOpen());
                    intent.putExtra("gen_exserv", "" + collegeItems.get(position).getGenExServ());
                    intent.putExtra("gen_proj", "" + collegeItems.get(position).getGenProj());
                    intent.putExtra("gen_ph", "" + collegeItems.get(position).getGenPh());
                    intent.putExtra("gen_sports", "" + collegeItems.get(position).getGenSports());
                    intent.putExtra("o_g", "" + collegeItems.get(position).getGenO());
                    intent.putExtra("sc", "" + collegeItems.get(position).getSc());
                    intent.putExtra("sc_exserv", "" + collegeItems.get(position).getScExServ());
                    intent.putExtra("sc_proj", "" + collegeItems.get(position).getScProj());
                    intent.putExtra("sc_ph", "" + collegeItems.get(position).getScPh());
                    intent.putExtra("sc_sports", "" + collegeItems.get(position).getScSports());
                    intent.putExtra("sc_o", "" + collegeItems.get(position).getScO());
                    intent.putExtra("st", "" + collegeItems.get(position).getSt());
                    intent.putExtra("st_exserv", "" + collegeItems.get(position).getStExServ());
                    intent.putExtra("st_proj", "" + collegeItems.get(position).getStProj());
                    intent.putExtra("st_ph", "" + collegeItems.get(position).getStPh());
                    intent.putExtra("st_sports", "" + collegeItems.get(position).getStSports());
                    intent.putExtra("st_o", "" + collegeItems.get(position).getStO());
                    intent.putExtra("scst", "" + collegeItems.get(position).getScSt());
                    intent.putExtra("obc", "" + collegeItems.get(position).getObc());
                    intent.putExtra("obc_exserv", "" + collegeItems.get(position).getObcExServ());
                    intent.putExtra("obc_proj", "" + collegeItems.get(position).getObcProj());
                    intent.putExtra("obc_ph", "" + collegeItems.get(position).getObcPh());
                    intent.putExtra("obc_sports", "" + collegeItems.get(position).getObcSports());
                    intent.putExtra("obc_o", "" + collegeItems.get(position).getObcO());
                    intent.putExtra("dt_nt_a", "" + collegeItems.get(position).getDtNtA());
                    intent.putExtra("dt_nt_a_exserv", "" + collegeItems.get(position).getDtNtAExServ());
                    intent.putExtra("dt_nt_a_proj", "" + collegeItems.get(position).getDtNtAProj());
                    intent.putExtra("dt_nt_a_ph", "" + collegeItems.get(position).getDtNtAPh());
                    intent.putExtra("dt_nt_a_sports", "" + collegeItems.get(position).getDtNtASports());
                    intent.putExtra("dt_nt_a_o", "" + collegeItems.get(position).getDtNtAO());
                    intent.putExtra("ntb", "" + collegeItems.get(position).getNtB());
                    intent.putExtra("nt1_b_exserv", "" + collegeItems.get(position).getNtBExServ());
                    intent.putExtra("nt1_b_proj", "" + collegeItems.get(position).getNtBProj());
                    intent.putExtra("nt1_b_ph", "" + collegeItems.get(position).getNtBPh());
                    intent.putExtra("nt1_b_sports", "" + collegeItems.get(position).getNtBSports());
                    intent.putExtra("nt1_b_o", "" + collegeItems.get(position).getNtBO());
                    intent.putExtra("ntnt1", "" + collegeItems.get(position).getNtNt1());
                    intent.putExtra("ntc", "" + collegeItems.get(position).getNtC());
                    intent.putExtra("nt2_c_exserv", "" + collegeItems.get(position).getNtCExServ());
                    intent.putExtra("nt2_c_proj", "" + collegeItems.get(position).getNtCProj());
                    intent.putExtra("nt2_c_ph", "" + collegeItems.get(position).getNtCPh());
                    intent.putExtra("nt2_c_sports", "" + collegeItems.get(position).getNtCSports());
                    intent.putExtra("nt2_c_o", "" + collegeItems.get(position).getNtCO());
                    intent.putExtra("ntd", "" + collegeItems.get(position).getNtD());
                    intent.putExtra("nt3_d_exserv", "" + collegeItems.get(position).getNtDExServ());
                    intent.putExtra("nt3_d_proj", "" + collegeItems.get(position).getNtDProj());
                    intent.putExtra("nt3_d_ph", "" + collegeItems.get(position).getNtDPh());
                    intent.putExtra("nt3_d_sports", "" + collegeItems.get(position).getNtDSports());
                    intent.putExtra("nt3_d_o", "" + collegeItems.get(position).getNtDO());
                    intent.putExtra("sbc", "" + collegeItems.get(position).getSbc());
                    intent.putExtra("sbc_exserv", "" + collegeItems.get(position).getSbcExServ());
                    intent.putExtra("sbc_proj", "" + collegeItems.get(position).getSbcProj());
                    intent.putExtra("sbc_ph", "" + collegeItems.get(position).getSbcPh());
                    intent.putExtra("sbc_sports", "" + collegeItems.get(position).getSbcSports());
                    intent.putExtra("sbc_o", "" + collegeItems.get(position).getSbcO());
                    intent.putExtra("udiseno", "" + collegeItems.get(position).getUdiseNo());
                    intent.putExtra("subject", "" + collegeItems.get(position).getSubject());

                    intent.putExtra("nt2nt3obcsbc", "" + collegeItems.get(position).getNt2Nt3ObcSbc());
                    intent.putExtra("res", "" + collegeItems.get(position).getRes());
                    intent.putExtra("extra1", "" + collegeItems.get(position).getExtra1());
                    intent.putExtra("extra2", "" + collegeItems.get(position).getExtra2());
                    intent.putExtra("extra3", "" + collegeItems.get(position).getExtra3());

                    intent.putExtra("city", "" + collegeItems.get(position).getCity());
                    // 'combine' uses the Intent's city and stream, while 'city' comes from the
                    // item, which was built with that same city value.
                    intent.putExtra("combine",  city + " : " +  stream);
                    intent.putExtra("url", "" + link);
                    startActivity(intent);

                    // collegeCodes is cleared together with collegeItems on every pick, but a search
                    // narrows only collegeItems, so after one this may log another row's code.
                    Log.d("rrr..codeList ", "" + collegeCodes.get(position));
                }
            });

        } catch (JSONException e) { e.printStackTrace(); }
    }

    /**
     * Each row overwrites the four banner fields, so when several rows match, the last one is
     * shown. showBanner is called once, after the loop.
     */
    public void parseBanner(JSONObject response) {
        try {
            JSONArray rows = response.getJSONArray("rows");

            for (int i = 0; i < rows.length(); i++) {
                JSONArray columns = rows.getJSONObject(i).getJSONArray("c");

                bannerTitle = columns.getJSONObject(0).getString("v").trim();
                bannerImageUrl = columns.getJSONObject(1).getString("v").trim();
                bannerLink = columns.getJSONObject(2).getString("v").trim();
                bannerExtra = columns.getJSONObject(3).getString("v").trim();

            }
            showBanner();

        }
        catch (JSONException e) { e.printStackTrace(); }
    }

    /**
     * Banner values from columns A to D of the banner query; showBanner uses the image URL and the
     * link.
     */
    String bannerTitle, bannerImageUrl, bannerLink, bannerExtra;
    /**
     * Dialog position of the last zone pick. loadCategories and the college fetch use it to index
     * zoneSheets.
     */
    int zoneIndexSelected;


    /**
     * Arms the zone row so that a tap opens a list of zone names. Opening the dialog already
     * resets the medium choice and hides the college list, even if the user then backs out without
     * picking.
     */
    public void setupZoneSelector() {
        zoneRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The label goes back to the text 'Medium', which onOptionsItemSelected checks to
                // refuse search until a new medium is chosen.
                lastZoneIndex = -1;
                mediumIndex = -1;
                savedMediumIndex = 0;
                mediumText.setText("Medium");
                mediumText.setTextColor(getResources().getColor(R.color.gray));
                collegeListView.setVisibility(View.GONE);


                AlertDialog.Builder builder =
                        new AlertDialog.Builder(
                                SecondActivityList.this);
                builder.setTitle("Select Zone");
                // The array is sized and filled from zoneNames on each tap, so zones added by a
                // later parse are included.
                zoneOptions = new String[zoneNames.size()];
                zoneOptions = zoneNames.toArray(zoneOptions);

                builder.setSingleChoiceItems(
                        zoneOptions,
                        zoneIndex,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface,
                                                int position) {

                                // Only collegeItems and these seven lists are cleared here, before
                                // the new zone's categories load.
                                collegeItems.clear();

                                collegeCodes.clear();
                                collegeTitles.clear();
                                collegeAddresses.clear();
                                collegeTypes.clear();
                                collegeMediums.clear();
                                collegeStatuses.clear();
                                collegeOpens.clear();


                                // The medium row was disabled in onCreate; it becomes usable only
                                // after a zone has been picked.
                                mediumRow.setEnabled(true);

                                selectedZone = zoneOptions[position].toString();
                                zoneText.setText(selectedZone);

                                zoneIndex = position;

                                zoneIndexSelected = position;

                                Log.d("rrr..forpositionzone", ""+ zoneIndex);


                                dialog.dismiss();

                                // loadCategories must run after zoneIndexSelected is set, since it
                                // reads zoneSheets at that index.
                                loadCategories();

                                zoneText.setTextColor(
                                        getResources().getColor(R.color.theme1));
                                mediumText.setTextColor(
                                        getResources().getColor(R.color.gray));


                            }


                        });



                dialog = builder.create();
                dialog.show();


            }


        });
    }

    /**
     * Copies the chosen zone's category list into mediumOptions and re-arms the medium row. For
     * example, a zone whose cell read 'English, Marathi' gives mediumOptions {English, Marathi}.
     */
    public void loadCategories(){

        zoneCategories=zoneSheets.get(zoneIndexSelected).getRegions();
        mediumOptions = new String[zoneCategories.size()];

        mediumOptions = zoneCategories.toArray(mediumOptions);

        setupMediumSelector();
    }


    /**
     * Texts of the last zone and medium picked. Both go into the college query and the header
     * subtitle.
     */
    String selectedZone, selectedMedium;


    /**
     * Runs on every zone pick and sets a new listener on the medium row, replacing the previous
     * one. The listener reads mediumOptions, zoneIndex and zoneIndexSelected at tap time, so it
     * always uses the current zone.
     */
    void setupMediumSelector() {
        {
            mediumRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    collegeListView.setVisibility(View.GONE);

                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(
                                    SecondActivityList.this);
                    builder.setTitle("Select Medium");

                    builder.setSingleChoiceItems(
                            mediumOptions,
                            mediumIndex,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface,
                                                    int position) {

                                    eventHintText.setVisibility(View.GONE);
                                    collegeCodes.clear();
                                    collegeTitles.clear();
                                    collegeAddresses.clear();
                                    collegeTypes.clear();
                                    collegeMediums.clear();
                                    collegeStatuses.clear();
                                    collegeOpens.clear();
                                    collegeItems.clear();

                                    selectedMedium = mediumOptions[position].toString();
                                    mediumText.setText(selectedMedium);
                                    mediumIndex = position;

                                    Log.d("rrr.forpositioncategory", "" + lastZoneIndex);
                                    dialog.dismiss();
                                    mediumText.setTextColor(getResources().getColor(R.color.theme1));


                                    // The names are URL-encoded and double-quoted, so one with a
                                    // space, '&' or apostrophe stays a single value.
                                    if (zoneIndex==0){

                                        dataQuery = "select+*+where+D=\"" + Uri.encode(selectedMedium) + "\"";
                                        Log.d("rrr..if..url2. ", ""+ dataQuery);
                                    }
                                    else{

                                        dataQuery = "select+*+where+E=\"" + Uri.encode(selectedZone) +
                                                "\"+and+D=\"" + Uri.encode(selectedMedium) +
                                                "\"";


                                        Log.d("rrr..else..url2", ""+ dataQuery);
                                    }




                                    if (new ConnectionChecker(SecondActivityList.this).isNetworkAvailable()) {

                                        // The query runs against the sheet id of the chosen zone,
                                        // not against the key sheet that listed the zones.
                                        String finalLink = sheetBaseUrl + zoneSheets.get(zoneIndexSelected).getKey().toString() + sheetQueryPath + dataQuery;

                                        Log.d("rrr..hhhh", dataQuery);
                                        Log.d("rrr..finalLink", finalLink);


                                        // parseColleges runs when the callback fires with the
                                        // response, so the dialog handler returns without waiting
                                        // for the data.
                                        new JsonFetcher(SecondActivityList.this, new JsonCallback() {
                                            @Override
                                            public void onJsonLoaded(JSONObject response) {

                                                parseColleges(response);

                                            }
                                        }).execute(finalLink);
                                    } else {
                                        new ConnectionChecker(SecondActivityList.this).showConnectionError();
                                    }


                                }
                            });
                    dialog = builder.create();
                    dialog.show();
                }
            });
        }

    }




    /**
     * Hides the keyboard using the search area's window token and records it as closed.
     */
    public void hideSearchKeyboard() {
        InputMethodManager imm =
                (InputMethodManager)
                        getSystemService(
                                INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(
                searchSpace.getWindowToken(),
                0);
        searchKeyboardVisible = false;
    }
    /**
     * Tracks the last keyboard request made by the two methods around it. It is not updated when
     * the user closes the keyboard some other way.
     */
    boolean searchKeyboardVisible;

    /**
     * toggleSoftInput flips the keyboard state, so calling it while the keyboard is already up
     * would close it; the flag is set true either way.
     */
    public void showSearchKeyboard() {
        InputMethodManager imm =
                (InputMethodManager)
                        getSystemService(
                                INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(
                InputMethodManager.SHOW_FORCED,
                InputMethodManager.SHOW_IMPLICIT);
        searchKeyboardVisible = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second_activity_for_colleg_list);

        // UI Initialization
        bannerAd = (ImageView) findViewById(R.id.banner_ad);

        activityName = getClass().getSimpleName().toString().trim();
        Log.d("act", ""+ activityName);

        mediumText = (TextView) findViewById(R.id.medium_type);
        zoneText = (TextView) findViewById(R.id.zone_type);


        collegeListView = (ListView) findViewById(R.id.event_list_view);
        eventHintText = (TextView) findViewById(R.id.event_hint_textview);
        eventHintText2 = (TextView) findViewById(R.id.event_hint_textview2);
        searchSpace = (RelativeLayout) findViewById(R.id.search_space);
        searchText = (EditText) findViewById(R.id.search_text);
        // The search area starts hidden and appears only through the search menu item.
        searchSpace.setVisibility(View.GONE);

        // Initialize New Arrays
        collegeCodes = new ArrayList<String>();
        collegeTitles = new ArrayList<String>();
        collegeAddresses = new ArrayList<String>();
        collegeTypes = new ArrayList<String>();
        collegeMediums = new ArrayList<String>();
        collegeStatuses = new ArrayList<String>();
        collegeOpens = new ArrayList<String>();
        collegeOpenSeats = new ArrayList<String>();
        collegeObcSeats = new ArrayList<String>();
        collegeScSeats = new ArrayList<String>();
        collegeStSeats = new ArrayList<String>();
        collegeSbcSeats = new ArrayList<String>();
        collegeDtNtASeats = new ArrayList<String>();
        collegeNtBSeats = new ArrayList<String>();
        collegeNtCSeats = new ArrayList<String>();
        collegeNtDSeats = new ArrayList<String>();
        collegeDtNtAExServSeats = new ArrayList<String>();
        collegeNotes = new ArrayList<String>();
        collegeGenExServSeats = new ArrayList<String>();
        collegeGenPhSeats = new ArrayList<String>();
        collegeGenProjSeats = new ArrayList<String>();

        // Get list key
        Bundle extras = getIntent().getExtras();
        listKey = (String) extras.get("key");
        city = (String) extras.get("city");
        stream = (String) extras.get("stream");
        link = (String) extras.get("link");



        Log.d("keyyy", ""+ listKey);


        actionBar = getSupportActionBar();
        actionBar.setTitle(city + " : " + stream);
        eventHintText.setText("First Select \"Zone\" and then select \"Medium\" to display colleges.");

        // Check for Saved Date with SharedPreferences
        SharedPreferences preferences = getSharedPreferences("SupportDataTimer15", Activity.MODE_PRIVATE);
        long getDateMiliSecs = preferences.getLong("SavedDate15", 0L);

        Date getSysDate = new Date(System.currentTimeMillis());
        Date getDateFromTimer = new Date(getDateMiliSecs);

        DateFormat dateFormat = SimpleDateFormat.getDateInstance(DateFormat.SHORT);
        String getSysDateFormat = dateFormat.format(getSysDate).toString().trim();
        String getTmrFormat = dateFormat.format(getDateFromTimer).toString().trim();



        mediumRow = (TableRow) findViewById(R.id.medium_tableRow);
        zoneRow = (TableRow) findViewById(R.id.zone_table);

        // Disabled until a zone is chosen, so the medium dialog cannot open before loadCategories
        // has set mediumOptions.
        mediumRow.setEnabled(false);

        // Search logic
        searchSpace.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        searchText.setVisibility(View.VISIBLE);
                        searchText.requestFocus();
                        InputMethodManager imm =
                                (InputMethodManager)
                                        getSystemService(
                                                INPUT_METHOD_SERVICE);
                        imm.showSoftInput(
                                searchText,
                                InputMethodManager.SHOW_IMPLICIT);
                    }
                });

        searchText.addTextChangedListener(
                new TextWatcher() {
                    public void beforeTextChanged(
                            CharSequence s, int searchStart, int before, int count) {}

                    public void onTextChanged(
                            CharSequence s, int searchStart, int before, int count) {}

                    // Every edit lowercases the whole box in the default locale and passes it to
                    // the current adapter's filter, once a college fetch has made one.
                    public void afterTextChanged(Editable s) {
                        String text = searchText.getText().toString().toLowerCase(Locale.getDefault());
                        if (collegeAdapter != null) collegeAdapter.filter(text);
                    }
                });

        // Fetch Zones
        if (!listKey.equalsIgnoreCase("null")) {
            if (new ConnectionChecker(this).isNetworkAvailable()) {

                // Columns A to D become indices 0 to 3 in parseZones: name, code, categories and
                // sheet id.
                String queryzone = "select+A,B,C,D";

                String urlzone = sheetBaseUrl + listKey + sheetQueryPath + queryzone;
                Log.d("rrr..URL ", urlzone);

                new JsonFetcher(this, new JsonCallback() {
                    @Override
                    public void onJsonLoaded(JSONObject response) {
                        parseZones(response);
                    }
                }).execute(urlzone);
            } else {
                new ConnectionChecker(this).showConnectionError();
            }

        }



        if (new ConnectionChecker(this).isNetworkAvailable()) {

            // Only banner rows whose column D contains this class's simple name are fetched, so
            // one sheet can hold banners for several screens.
            String bannerQuery = "select+A,B,C,D+where+D+contains+'"+ activityName +"'";

            String urlBanner = defaultBaseUrl + defaultSheetId + defaultQueryPath + bannerQuery;


            new JsonFetcher(this, new JsonCallback() {
                @Override
                public void onJsonLoaded(JSONObject response) {
                    parseBanner(response);
                }
            }).execute(urlBanner);
        }
        else {
            new ConnectionChecker(this).showConnectionError();
        }



    }


    /**
     * Inflates the college list menu and then removes its home action for this screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_for_fyjc_college_list, menu);
        menu.removeItem(R.id.action_home);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.search:

                // Search is refused while the medium label still shows the 'Medium' placeholder,
                // that is, before any medium pick.
                if (mediumText.getText().toString().equalsIgnoreCase("Medium"))

                {
                    Toast.makeText(this, "Select zone and Medium First", Toast.LENGTH_SHORT).show();
                    return super.onOptionsItemSelected(item);
                }


                // The search item works as a toggle. A visible search area is hidden along with
                // the keyboard; a hidden one is shown, focused and given the keyboard.
                if (searchSpace.getVisibility() == View.VISIBLE)

                {
                    searchText.setVisibility(View.GONE);
                    searchSpace.setVisibility(View.GONE);
                    hideSearchKeyboard();
                } else {
                    searchText.setVisibility(View.VISIBLE);
                    searchSpace.setVisibility(View.VISIBLE);
                    searchText.requestFocus();
                    showSearchKeyboard();
                }
                break;

        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Stores the current time in the same preferences file and key that onCreate reads. apply
     * writes in the background, and a later start of this screen reads the stored value.
     */
    public void saveFetchTime () {
        long dateMilli = System.currentTimeMillis();

        SharedPreferences preferences = getSharedPreferences("SupportDataTimer15", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("SavedDate15", dateMilli);

        editor.apply();
    }

    /**
     * Loads the banner image first. It then hides the view when the cell holds the text 'null'
     * or no banner row set it, and otherwise makes a tap open the link.
     */
    void showBanner() {
        // BANNER AD
        Glide.with(this).load(bannerImageUrl).into(bannerAd);
        if (bannerImageUrl == null || bannerImageUrl.toString().trim().equalsIgnoreCase("null"))
        {
            bannerAd.setVisibility(View.GONE);
        }
        else {
            bannerAd.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Uri uri = Uri.parse("http://" + bannerLink +"/");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    }
            );
        }
    }
}

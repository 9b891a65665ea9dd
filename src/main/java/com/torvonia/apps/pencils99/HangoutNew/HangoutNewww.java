/*
 * Lets the user pick a category and then a region, fetches matching places from spreadsheet
 * queries and lists them with search and A–Z/Z–A sorting. onCreate fills the lists, loads the
 * per-day link data (fetched once a day, otherwise read from the snappydb store) and fetches the
 * category rows, which loadRegions turns into RegionData entries. Choosing a category in
 * setupCategoryPicker's dialog attaches the region dialog in setupRegionPicker, and choosing a
 * region builds a query URL whose result goes to loadHangouts or, for the "Special Hangouts"
 * category, loadSpecialHangouts. The loaders append each row to parallel field lists and rebuild
 * the adapters, and the options menu re-runs the saved query URL with a different order clause.
 */
package com.torvonia.apps.pencils99.HangoutNew;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

import com.torvonia.apps.pencils99.R;
import com.torvonia.apps.pencils99.CommonFiles.ConnectionChecker;
import com.torvonia.apps.pencils99.CommonFiles.json.JsonCallback;
import com.torvonia.apps.pencils99.CommonFiles.json.JsonFetcher;
import com.torvonia.apps.pencils99.Hangout.HangoutResultIntroDialog;
import com.torvonia.apps.pencils99.Institute.CollegeCourse;
import com.torvonia.apps.pencils99.Institute.RegionData;
import com.torvonia.apps.pencils99.HangoutNew.HangoutListview.HangoutListview;
import com.torvonia.apps.pencils99.NotificationNew.NotificationWebviewDisplay;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;

import java.net.URLEncoder;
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
 * Keeps all selection, list and cache state in fields shared by the dialog, fetch and menu
 * callbacks, so the order in which those callbacks run decides what each one sees.
 */
public class HangoutNewww extends AppCompatActivity {

    TextView hintText, hintText2;
    RelativeLayout searchLayout;
    EditText searchBox;
    //Assign database url to query
    String sheetUrlBase = "https://docs.google.com/spreadsheets/d/", sheetId = "YOUR_SPREADSHEET_ID", queryPath = "/gviz/tq?tq=";
    /**
     * Hold the last region query without its order clause, so the sort menu items can append
     * "+order+by+..." to rerun the same selection in another order.
     */
    String sortedUrl, specialUrl;
    /**
     * items is the course list split from one category row; courseList is the list shown in the
     * region dialog for the chosen category.
     */
    List<String> items, courseList;
    /**
     * Flips on every onPrepareOptionsMenu call to choose which of the two menu resources is
     * inflated.
     */
    boolean menuSwitched = false;
    boolean updateHistory;
    /**
     * Scratch fields for the row being parsed; every loader overwrites them per row, so after a
     * loop they hold only the last row's values.
     */
    String courseCode, courseConverted, regionCode, areaName, placeRegion, locationName, placeName, placeCategory, knownFor, addressText, mobileText, notesField, websiteUrl, facebookUrl, description, knownForLabel,
            serialNo, specialName, specialLink, sourceSpecial, specialDetail, specialInfo;
    /**
     * Parallel lists, one entry per parsed row, so index k across placeRegions, locationList,
     * placeNames and the rest always describes the same place.
     */
    ArrayList<String> placeRegions, locationList, placeNames, placeCategories, knownForList, addressList, mobileList, areaList, websiteList, facebookList, descriptionList, knownForLabels,
            serialList, specialNames, specialLinks, specialSources, specialDetails, specialInfos, sectionList, tagList, extraList;


    HangoutListview hangoutListView;
    ListView specialListView;
    ActionBar actionBar;
    TextView regionText, courseText;
    /**
     * regionChoices and regionCourses are appended together in loadRegions, so a position in the
     * category dialog is also the index of that category's RegionData.
     */
    ArrayList<String> regionChoices, courseKeys, regionKeys, regionList;
    ArrayList<String> codeList, sourceList, pendingNames, linkList, courseLabels, filteredCourses, categoryList;
    ArrayList<String> urlList, nameList;
    TableRow regionRow, typeRow;
    AlertDialog dialog;
    HangoutAdapter hangoutAdapter;
    com.torvonia.apps.pencils99.HangoutNew.SpecialHangouts.HangoutAdapter specialAdapter;
    String[] categoryNames, regionNames;
    /**
     * Set from the category dialog position and read by the region dialog to pick the matching
     * RegionData.
     */
    int regionIndex;
    String selectedRegionName;
    ArrayList<Object> hangoutDetailsList = new ArrayList<Object>();
    ArrayList<HangoutItem> hangoutItemList = new ArrayList<HangoutItem>();
    ArrayList<com.torvonia.apps.pencils99.HangoutNew.SpecialHangouts.HangoutItem> specialItemList = new ArrayList<com.torvonia.apps.pencils99.HangoutNew.SpecialHangouts.HangoutItem>();
    /**
     * Becomes 1 once a region has been chosen; onOptionsItemSelected handles sort and search items
     * only at stage 1.
     */
    int selectionStage = 0;
    /**
     * Base parts for the second spreadsheet, queried in onCreate for the per-day link rows
     * filtered by this activity's class name.
     */
    String sheetUrlBase2 = "https://docs.google.com/spreadsheets/d/", sheetId2 = "YOUR_SUPPORT_SPREADSHEET_ID",
            queryPath2 = "/gviz/tq?tq=", selectedKey, selectedCourse;
    /**
     * Filled from the snappydb store when the per-day data was already fetched today.
     */
    JSONObject cachedLinks = null;
    DB cacheDb;
    ArrayList<RegionData> regionCourses;
    ArrayList<CollegeCourse> courseRecords;
    String numberText, imageLinkText, actualLinkText, activityNameText, activityClassName;
    ArrayList<String> numberList, imageLinkList, actualLinkList;
    boolean keyboardShown;
    InterstitialAd interstitialAd;
    ImageView bannerImage;

    /**
     * Checked positions for the two dialogs; -1 until a choice is made, and selectedRegion goes
     * back to -1 whenever a new category is chosen.
     */
    int selectedCategory, selectedRegion;

    /**
     * Called from the ad listener's onAdLoaded in onBackPressed, so interstitialAd is always set
     * before this runs.
     */
    private void showInterstitial() {
        if (interstitialAd.isLoaded())
            interstitialAd.show();
    }

    /**
     * Replaces only spaces with '+', the form-encoding for a space in a query string; e.g. "North
     * Side" becomes "North+Side", while quotes, commas and other characters pass through
     * unchanged.
     */
    public String encodeSpaces(String str) {
        String encoded = str.replace(' ', '+');
        return encoded;
    }

    /**
     * Both pickers start with nothing checked; the lists created here are needed before
     * loadRegions first appends to them.
     */
    public HangoutNewww() {
        super();
        regionCourses = new ArrayList();
        courseRecords = new ArrayList();
        selectedCategory = -1;
        selectedRegion = -1;
    }

    /**
     * Turns each category row into a RegionData of (category name, list of region names, sheet
     * key), and registers its name and key for the category dialog.
     */
    public void loadRegions(JSONObject response) {
        try {
            // The response uses the table layout of the spreadsheet query service: "rows" holds
            // one object per row, whose "c" array holds the cells with their value under "v".
            JSONArray mJsonArray = response.getJSONArray("rows");

            for (int i = 0; i < mJsonArray.length(); i++) {
                JSONObject jsonObject = mJsonArray.getJSONObject(i);
                JSONArray jsonObject1 = jsonObject.getJSONArray("c");

                // Column A is the category name, B a comma-separated region list, C the key of the
                // spreadsheet that holds that category's places.
                regionCode = jsonObject1.getJSONObject(0).getString("v").trim();
                courseCode = jsonObject1.getJSONObject(1).getString("v");
                // Overwrites the sheetId field, so after the loop it holds the last row's key; the
                // per-category key used for queries comes from RegionData instead.
                sheetId = jsonObject1.getJSONObject(2).getString("v");
                Log.d("kkkkkkkkkkkkk", "" + sheetId);
                // Strips double quotes before splitting; e.g. "\"Cafe, Park ,Mall\"" becomes Cafe,
                // Park ,Mall and the split gives [Cafe, Park, Mall], since the regex also swallows
                // the spaces around each comma.
                courseConverted = courseCode.replace("\"", "");
                Log.d("courseConverted", "" + courseConverted);
                // Arrays.asList gives a fixed-size list backed by the array, so the region lists
                // stored in RegionData cannot be added to or removed from.
                items = Arrays.asList(courseConverted.split("\\s*,\\s*"));
                Log.d("items", "" + items);
                Log.d("uuuuuu", "" + courseCode.contains(""));
                // Appended in the same order as regionChoices, keeping category dialog positions
                // and regionCourses indexes aligned.
                regionCourses.add(new RegionData(regionCode, items, sheetId));
                regionChoices.add(regionCode);
                courseKeys.add(sheetId);
                // Runs once per row; each call replaces regionRow's click listener, and the dialog
                // reads regionChoices when it is clicked, so it shows every category loaded so
                // far.
                setupCategoryPicker();
                Log.d("regionCourseKey", "" + regionCourses.size());
                Log.d("courseReceived", "" + courseCode);
                Log.d("regionReceived", "" + regionCode);
                Log.d("items", "" + items);
                Log.d("key", "" + sheetId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the thirteen columns A–M of a place query into the parallel lists, adds one
     * HangoutItem per row and rebinds hangoutListView and the search box to the new adapter.
     */
    public void loadHangouts(JSONObject response) {
        try {
            // Made visible before parsing, so an empty or failing response still leaves the list
            // showing.
            hangoutListView.setVisibility(View.VISIBLE);
            JSONArray mJsonArray = response.getJSONArray("rows");
            for (int i = 0; i < mJsonArray.length(); i++) {
                JSONObject jsonObject = mJsonArray.getJSONObject(i);
                JSONArray jsonObject1 = jsonObject.getJSONArray("c");
                // Columns in order: area, region, location, name, category, known for, address,
                // telephone, an unused column, website, facebook, description and known-for
                // label; area and region are trimmed, the others kept as sent.
                areaName = jsonObject1.getJSONObject(0).getString("v").trim();
                placeRegion = jsonObject1.getJSONObject(1).getString("v").trim();
                locationName = jsonObject1.getJSONObject(2).getString("v");
                placeName = jsonObject1.getJSONObject(3).getString("v");
                placeCategory = jsonObject1.getJSONObject(4).getString("v");
                knownFor = jsonObject1.getJSONObject(5).getString("v");
                addressText = jsonObject1.getJSONObject(6).getString("v");
                mobileText = jsonObject1.getJSONObject(7).getString("v");
                notesField = jsonObject1.getJSONObject(8).getString("v");
                websiteUrl = jsonObject1.getJSONObject(9).getString("v");
                facebookUrl = jsonObject1.getJSONObject(10).getString("v");
                description = jsonObject1.getJSONObject(11).getString("v");
                knownForLabel = jsonObject1.getJSONObject(12).getString("v");
                Log.d("regionClass1", "" + areaName);
                Log.d("Stream1", "" + placeRegion);
                Log.d("location1", "" + locationName);
                Log.d("className1", "" + placeName);
                Log.d("discounts1", "" + placeCategory);
                Log.d("terms1", "" + knownFor);
                Log.d("address1", "" + addressText);
                Log.d("mobile1", "" + mobileText);
                Log.d("website", "" + websiteUrl);
                Log.d("facebook", "" + facebookUrl);

                // These appends must stay in step: the loop below reads all twelve lists with the
                // same index k.
                areaList.add(areaName);
                placeRegions.add(placeRegion);
                locationList.add(locationName);
                placeNames.add(placeName);
                placeCategories.add(placeCategory);
                knownForList.add(knownFor);
                addressList.add(addressText);
                mobileList.add(mobileText);
                websiteList.add(websiteUrl);
                facebookList.add(facebookUrl);
                descriptionList.add(description);
                knownForLabels.add(knownForLabel);

                Log.d("classnameList", "" + placeNames);


                HangoutItem item = null;

                // Only the item built from the last collected row is kept
                for (int k = 0; k < placeNames.size(); k++) {
                    // The constructor takes name, location, category, address, area,
                    // region, known for, telephone, website, facebook, description and label
                    // fields in this order, which differs from the column order above.
                    item = new HangoutItem(placeNames.get(k), locationList.get(k), placeCategories.get(k), addressList.get(k), areaList.get(k),
                            placeRegions.get(k), knownForList.get(k), mobileList.get(k), websiteList.get(k), facebookList.get(k), descriptionList.get(k), knownForLabels.get(k));
                }
                // hangoutItemList is also read by the item click listener in onCreate, so a click
                // position picks the HangoutItem at the same index.
                hangoutItemList.add(item);
                // A new adapter is built for every row; after the loop the list shows all items
                // collected so far, and hangoutAdapter points at the newest one.
                hangoutAdapter = new HangoutAdapter(this, R.layout.activity_main_offers, hangoutItemList);
                hangoutListView.setAdapter(hangoutAdapter);

                // Tapping the search area shows the search box, focuses it and asks the input
                // method to show the keyboard for it.
                searchLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchBox.setVisibility(View.VISIBLE);
                        searchBox.requestFocus();
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                .showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);
                    }
                });

                // A new watcher is added for each parsed row; each one reads the hangoutAdapter
                // field when it fires, so all of them filter through the latest adapter.
                searchBox.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable word) {
                        // The query is lowercased with the device locale before filterHangouts
                        // gets it; e.g. typing "Cafe" filters with "cafe".
                        String text = searchBox.getText().toString().toLowerCase(Locale.getDefault());
                        hangoutAdapter.filterHangouts(text);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as loadHangouts for the six-column special list: it shows specialListView instead
     * of hangoutListView and makes its items open a web view.
     */
    public void loadSpecialHangouts(JSONObject response) {
        try {
            // Only one of the two lists is shown at a time; the region picker reverses this for
            // normal categories.
            specialListView.setVisibility(View.VISIBLE);
            hangoutListView.setVisibility(View.GONE);
            JSONArray mJsonArray = response.getJSONArray("rows");
            for (int i = 0; i < mJsonArray.length(); i++) {
                JSONObject jsonObject = mJsonArray.getJSONObject(i);
                JSONArray jsonObject1 = jsonObject.getJSONArray("c");
                // Columns A–F: serial number, name, link, source, detail and info; serial and name
                // are trimmed.
                serialNo = jsonObject1.getJSONObject(0).getString("v").trim();
                specialName = jsonObject1.getJSONObject(1).getString("v").trim();
                specialLink = jsonObject1.getJSONObject(2).getString("v");
                sourceSpecial = jsonObject1.getJSONObject(3).getString("v");
                specialDetail = jsonObject1.getJSONObject(4).getString("v");
                specialInfo = jsonObject1.getJSONObject(5).getString("v");

                Log.d("serial", "" + serialNo);
                Log.d("specialHangout", "" + specialName);
                Log.d("specialLink", "" + specialLink);
                Log.d("sourceSpecial", "" + sourceSpecial);

                // Kept index-aligned like the hangout lists, since the loop below reads all six
                // with one index.
                serialList.add(serialNo);
                specialNames.add(specialName);
                specialLinks.add(specialLink);
                specialSources.add(sourceSpecial);
                specialDetails.add(specialDetail);
                specialInfos.add(specialInfo);


                Log.d("serialList", "" + serialList);

                com.torvonia.apps.pencils99.HangoutNew.SpecialHangouts.HangoutItem item = null;

                // Only the item built from the last collected row is kept
                for (int k = 0; k < serialList.size(); k++) {
                    item = new com.torvonia.apps.pencils99.HangoutNew.SpecialHangouts.HangoutItem(serialList.get(k), specialNames.get(k), specialLinks.get(k), specialSources.get(k), specialDetails.get(k), specialInfos.get(k));
                }
                // specialItemList backs both the adapter and the click listener, so a click
                // position indexes this list.
                specialItemList.add(item);
                Log.d("SpecialHangout", "" + specialItemList);
                // Rebuilt per row like the hangout adapter; specialAdapter ends up as the adapter
                // over every item collected so far.
                specialAdapter = new com.torvonia.apps.pencils99.HangoutNew.SpecialHangouts.HangoutAdapter(this, R.layout.activity_main_offers, specialItemList);
                specialListView.setAdapter(specialAdapter);

                // Opens NotificationWebviewDisplay with the clicked item's web URL, notification
                // text and source as string extras.
                specialListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> av, View v, int position, long id) {

                        Intent intent = new Intent(HangoutNewww.this, NotificationWebviewDisplay.class);
                        intent.putExtra("mainWebUrl", specialItemList.get(position).getUrl());
                        intent.putExtra("notification", specialItemList.get(position).getTitle());
                        intent.putExtra("source", specialItemList.get(position).getSource());
                        startActivity(intent);
                    }
                });

                searchLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchBox.setVisibility(View.VISIBLE);
                        searchBox.requestFocus();
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                .showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);
                    }
                });

                // Also added once per row; it filters through whichever special HangoutAdapter the
                // field holds when text changes.
                searchBox.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable word) {
                        // Lowercased with the device locale before the special HangoutAdapter.filter
                        // receives it.
                        String text = searchBox.getText().toString().toLowerCase(Locale.getDefault());
                        specialAdapter.filter(text);
                    }
                });

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the per-day link rows (number, image link, target link, activity name) into
     * numberList, imageLinkList and actualLinkList.
     */
    public void loadNumberLinks(JSONObject response) {
        try {
            JSONArray mJsonArray = response.getJSONArray("rows");
            for (int i = 0; i < mJsonArray.length(); i++) {
                JSONObject jsonObject = mJsonArray.getJSONObject(i);
                JSONArray jsonObject1 = jsonObject.getJSONArray("c");
                numberText = jsonObject1.getJSONObject(0).getString("v").trim();
                imageLinkText = jsonObject1.getJSONObject(1).getString("v").trim();
                actualLinkText = jsonObject1.getJSONObject(2).getString("v").trim();
                // Column D holds the activity name the support query filtered on; it is only
                // logged, not collected.
                activityNameText = jsonObject1.getJSONObject(3).getString("v").trim();

                numberList.add(numberText);
                imageLinkList.add(imageLinkText);
                actualLinkList.add(actualLinkText);

                Log.d("number", "" + numberText);
                Log.d("actualLink", "" + actualLinkText);
                Log.d("activityName", "" + activityNameText);
                Log.d("imageLink", "" + imageLinkText);
            }
            // Stamped only after every row parsed, so a JSONException skips it and the next
            // onCreate fetches again instead of reading the store.
            saveUpdateTimestamp();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the stored copy of the link rows the same way but does not restamp the date, so
     * reading the store does not change when the next fetch happens.
     */
    public void loadCachedNumberLinks(JSONObject response) {
        try {
            JSONArray mJsonArray = response.getJSONArray("rows");
            for (int i = 0; i < mJsonArray.length(); i++) {
                JSONObject jsonObject = mJsonArray.getJSONObject(i);
                JSONArray jsonObject1 = jsonObject.getJSONArray("c");
                numberText = jsonObject1.getJSONObject(0).getString("v").trim();
                imageLinkText = jsonObject1.getJSONObject(1).getString("v").trim();
                actualLinkText = jsonObject1.getJSONObject(2).getString("v").trim();
                activityNameText = jsonObject1.getJSONObject(3).getString("v").trim();

                numberList.add(numberText);
                imageLinkList.add(imageLinkText);
                actualLinkList.add(actualLinkText);

                Log.d("number", "" + numberText);
                Log.d("actualLink", "" + actualLinkText);
                Log.d("activityName", "" + activityNameText);
                Log.d("imageLink", "" + imageLinkText);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the category dialog to regionRow; the dialog is built when the row is clicked, from
     * the categories loaded by then.
     */
    public void setupCategoryPicker() {
        regionRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any label other than "Stream" (ignoring case) is reset to "Region", so the
                // second row shows its prompt again while a new category is chosen.
                if (!courseText.getText().toString().equalsIgnoreCase("Stream")) {
                    courseText.setText("Region");
                }
                hangoutListView.setVisibility(View.GONE);
                specialListView.setVisibility(View.GONE);
                // Clears region-dialog leftovers and hides both lists before showing the category
                // choices.
                filteredCourses.clear();
                courseLabels.clear();
                pendingNames.clear();
                AlertDialog.Builder b = new AlertDialog.Builder(HangoutNewww.this);
                b.setTitle("Select Category");
                // Copies regionChoices into an array at click time, so categories added by later
                // loadRegions rows appear on the next opening.
                categoryNames = new String[regionChoices.size()];
                categoryNames = regionChoices.toArray(categoryNames);
                // The current selectedCategory is passed with the names, so after a first pick the
                // dialog opens with that category checked; the listener receives the tapped
                // position.
                b.setSingleChoiceItems(categoryNames, selectedCategory, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int selectedPosition) {
                        // Empties the previous category's results; the parallel lists must be
                        // cleared together so their indexes stay aligned for the next load.
                        hangoutItemList.clear();
                        // A new category has a different region list, so the old region position
                        // is dropped.
                        selectedRegion = -1;
                        areaList.clear();
                        placeRegions.clear();
                        locationList.clear();
                        placeNames.clear();
                        placeCategories.clear();
                        knownForList.clear();
                        addressList.clear();
                        mobileList.clear();
                        websiteList.clear();
                        facebookList.clear();
                        descriptionList.clear();
                        knownForLabels.clear();
                        hangoutDetailsList.clear();
                        specialItemList.clear();
                        selectedCategory = selectedPosition;
                        // categoryNames comes from regionChoices, so selectedPosition also indexes
                        // regionCourses through regionIndex below.
                        selectedRegionName = categoryNames[selectedPosition].toString();
                        regionText.setText(selectedRegionName);
                        actionBar = getSupportActionBar();
                        actionBar.setTitle(selectedRegionName);
                        regionText.setTextColor(getResources().getColor(R.color.theme1));
                        courseText.setTextColor(getResources().getColor(R.color.gray));
                        // Read by setupRegionPicker's dialog to fetch this category's region list
                        // and sheet key.
                        regionIndex = selectedPosition;

                        Log.d("forPositionRegion", "" + selectedCategory);
                        dialog.dismiss();
                        // Only this call attaches the region dialog to typeRow, so the region row
                        // does nothing until a category has been chosen.
                        setupRegionPicker();
                    }
                });
                // Shares the dialog field with the region picker; each click handler dismisses
                // whichever dialog is stored there at that moment.
                dialog = b.create();
                dialog.show();
            }
        });
    }

    /**
     * Attaches the region dialog; choosing a region clears old results, builds the query URL from
     * the category's key and the region name, and fetches into the right loader.
     */
    public void setupRegionPicker() {
        typeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hintText.setVisibility(View.GONE);
                hintText2.setVisibility(View.GONE);
                hangoutListView.setVisibility(View.GONE);
                // regionIndex was set by the category dialog, so this is the region list of the
                // category chosen last.
                courseList = regionCourses.get(regionIndex).getCourses();
                Log.d("courseList", "" + courseList);
                AlertDialog.Builder b = new AlertDialog.Builder(HangoutNewww.this);
                b.setTitle("Select Region");
                // Copies the category's region names into the array that both the dialog and the
                // click handler index.
                regionNames = new String[courseList.size()];
                regionNames = courseList.toArray(regionNames);
                // Opens with the last chosen region checked, or with none after a category change
                // since that resets selectedRegion to -1.
                b.setSingleChoiceItems(regionNames, selectedRegion, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int selectedPosition) {
                        // Clears all result lists before the new fetch; sort and search later work
                        // only on what this selection loads.
                        hangoutItemList.clear();
                        areaList.clear();
                        placeRegions.clear();
                        locationList.clear();
                        placeNames.clear();
                        placeCategories.clear();
                        knownForList.clear();
                        addressList.clear();
                        mobileList.clear();
                        websiteList.clear();
                        facebookList.clear();
                        descriptionList.clear();
                        knownForLabels.clear();
                        hangoutDetailsList.clear();
                        specialItemList.clear();
                        filteredCourses.clear();
                        courseLabels.clear();
                        pendingNames.clear();
                        sectionList.clear();
                        courseRecords.clear();

                        SharedPreferences settings = getSharedPreferences("HangoutResultIntroHistory", MODE_PRIVATE);
                        // The intro dialog is shown on every region choice while the
                        // "UpdateHistory" flag is true, and it defaults to true when never
                        // written.
                        updateHistory = settings.getBoolean("UpdateHistory", true);

                        if (updateHistory) {
                            new HangoutResultIntroDialog().show(HangoutNewww.this);
                        }
                        hangoutListView.setVisibility(View.VISIBLE);
                        specialListView.setVisibility(View.GONE);
                        // Saved so the region dialog reopens with this entry checked.
                        selectedRegion = selectedPosition;
                        selectedCourse = regionNames[selectedPosition].toString();
                        courseText.setText(regionNames[selectedPosition].toString());
                        // The sheet key from the chosen category's RegionData decides which
                        // spreadsheet the query runs against.
                        selectedKey = regionCourses.get(regionIndex).getKey().toString().trim();
                        // Double quotes are removed so the name, apostrophes included, can sit
                        // inside the double quotes of the where clause.
                        String replaceValuesFinal = selectedCourse.replace("\"", "");
                        Log.d("name", "" + replaceValuesFinal);

                        Log.d("courseType", "" + courseText);
                        actionBar.setSubtitle(selectedCourse.toString());

                        // Enables the sort and search items in onOptionsItemSelected.
                        selectionStage = 1;
                        courseText.setTextColor(getResources().getColor(R.color.theme1));

                        Log.d("keyFrom", "" + selectedKey);
                        Log.d("branchSelected", "" + regionNames[selectedPosition].toString());
                        Log.d("courseSelected", "" + selectedCourse);
                        Log.d("name", "" + replaceValuesFinal);

                        // URL-encoded for the query string; e.g. "Dock's & Bay" gives
                        // where+B="Dock%27s+%26+Bay", matching column B of the category sheet.
                        String replacedString = URLEncoder.encode(replaceValuesFinal);
                        Log.d("functionPassedName", "" + replacedString);
                        Log.d("regioSelected", "" + selectedRegionName);
                        // The category named "Special Hangouts" (ignoring case) reads a six-column
                        // sheet and goes to loadSpecialHangouts; every other category reads
                        // thirteen columns filtered by region.
                        if (selectedRegionName.equalsIgnoreCase("Special Hangouts")) {
                            if (new ConnectionChecker(HangoutNewww.this).isNetworkAvailable()) {
                                // Stored without an order clause; the first fetch appends ordering
                                // by A, and the sort menu appends ordering by B instead.
                                specialUrl = sheetUrlBase + selectedKey + queryPath + "select+A,B,C,D,E,F";
                                Log.d("URL", specialUrl);
                                new JsonFetcher(HangoutNewww.this, new JsonCallback() {
                                    @Override
                                    public void onJsonLoaded(JSONObject result) {

                                        loadSpecialHangouts(result);
                                    }
                                }).execute(specialUrl + "+order+by+A");
                            } else {
                                // When isNetworkAvailable reports false, nothing is fetched and
                                // the cleared lists stay empty.
                                new ConnectionChecker(HangoutNewww.this).showConnectionError();
                            }
                            // Dismissed in both network cases so the dialog always closes after a
                            // choice.
                            dialog.dismiss();
                        } else if (!selectedRegionName.equalsIgnoreCase("Special Hangouts")) {
                            if (new ConnectionChecker(HangoutNewww.this).isNetworkAvailable()) {
                                // Selects columns A–M where column B equals the chosen region; the
                                // order clause is added at execute time so sortedUrl can be reused
                                // by the sort items.
                                String query = "select+A,B,C,D,E,F,G,H,I,J,K,L,M+where+B=" + "\"" + replacedString + "\"";

                                // Built from the category's own key, not from sheetId, which only
                                // holds the last category row's key after loadRegions.
                                sortedUrl = sheetUrlBase + selectedKey + queryPath + query;
                                Log.d("URL", sortedUrl);
                                new JsonFetcher(HangoutNewww.this, new JsonCallback() {
                                    @Override
                                    public void onJsonLoaded(JSONObject result) {

                                        loadHangouts(result);
                                    }
                                }).execute(sortedUrl + "+order+by+C");
                            } else {
                                new ConnectionChecker(HangoutNewww.this).showConnectionError();
                            }
                            dialog.dismiss();
                        }
                    }
                });
                // Dialogs here are non-blocking, so the lines after show() run before any choice
                // is made.
                dialog = b.create();
                dialog.show();
                // selectedCourse still holds the previous choice here, since the new one is only
                // set in the dialog's click callback.
                actionBar = getSupportActionBar();
                actionBar.setSubtitle(selectedCourse);
            }
        });
    }

    /**
     * Stores the current time in milliseconds; onCreate formats it as a date and compares it with
     * today to decide between fetching and reading the store.
     */
    public void saveUpdateTimestamp() {
        long currentDate = System.currentTimeMillis();
        SharedPreferences preferences = getSharedPreferences("SupportDataTimer3", MODE_PRIVATE);
        SharedPreferences.Editor editLastDate = preferences.edit();
        editLastDate.putLong("SavedDate3", currentDate);
        // apply() writes in the background, so a read right after may still see the old value in
        // memory only if another instance is used; this instance reads it only on the next
        // onCreate.
        editLastDate.apply();
    }

    /**
     * Uses searchLayout's window token, which belongs to this activity's window, to close the
     * keyboard opened for the search box.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchLayout.getWindowToken(), 0);
        keyboardShown = false;
    }

    /**
     * Forces the keyboard open for the focused search box; keyboardShown only tracks the two
     * methods here.
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
        keyboardShown = true;
    }

    /**
     * Leaves the activity from the ad callback rather than through super.onBackPressed, so
     * finishing waits for the interstitial to report loaded or failed.
     */
    @Override
    public void onBackPressed() {
        // Show an interstitial ad and leave once it has loaded
        interstitialAd = new InterstitialAd(this);
        // A new ad object is created on every back press, so each press starts its own load with
        // the ad unit string resource.
        interstitialAd.setAdUnitId(getString(R.string.inter_ad_hangout));

        AdRequest adRequest2 = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest2);

        // The listener is set after the request call; onAdLoaded shows the ad and closes the
        // activity, and a failed load (offline, no ad served) closes it without an ad.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                //showing the ad
                showInterstitial();
                // finish() follows the show call in the same callback.
                finish();

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                finish();
            }
        });
    }

    /**
     * Order matters: lists are created before any fetch whose callback appends to them, and views
     * are bound before the loaders and listeners use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The banner request uses the AdView from this layout, so it must come after
        // setContentView.
        setContentView(R.layout.hangout_new_main);
        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        bannerImage = (ImageView) this.findViewById(R.id.banner_ad);
        selectedCategory = -1;

        hintText = (TextView) findViewById(R.id.event_hint_textview);
        hintText2 = (TextView) findViewById(R.id.event_hint_textview2);

        hintText.setText("Find out Places to Hangout with friends and family. ");
        hintText2.setText("First Select \"Category\" and then select \"Region\" to display places.");


        // Every list the loaders and dialogs append to or clear must exist before the first fetch
        // result arrives, or those calls would hit null.
        regionChoices = new ArrayList<>();
        courseList = new ArrayList<>();
        courseKeys = new ArrayList<>();
        regionKeys = new ArrayList<>();
        regionList = new ArrayList<>();
        courseLabels = new ArrayList<>();
        sourceList = new ArrayList<>();
        pendingNames = new ArrayList<>();
        linkList = new ArrayList<>();
        urlList = new ArrayList<>();
        nameList = new ArrayList<>();
        filteredCourses = new ArrayList<>();
        codeList = new ArrayList<>();
        categoryList = new ArrayList<>();
        sectionList = new ArrayList<>();
        tagList = new ArrayList<>();
        descriptionList = new ArrayList<>();
        knownForLabels = new ArrayList<>();
        serialList = new ArrayList<>();
        specialNames = new ArrayList<>();
        specialLinks = new ArrayList<>();
        specialSources = new ArrayList<>();
        specialDetails = new ArrayList<>();
        specialInfos = new ArrayList<>();
        placeRegions = new ArrayList<>();
        locationList = new ArrayList<>();
        placeNames = new ArrayList<>();
        placeCategories = new ArrayList<>();
        knownForList = new ArrayList<>();
        addressList = new ArrayList<>();
        mobileList = new ArrayList<>();
        areaList = new ArrayList<>();
        extraList = new ArrayList<>();
        websiteList = new ArrayList<>();
        facebookList = new ArrayList<>();
        // The two selection rows and their labels; regionRow opens the category dialog and typeRow
        // the region dialog once listeners are attached.
        regionRow = (TableRow) findViewById(R.id.region_table);
        regionText = (TextView) findViewById(R.id.region_type);
        typeRow = (TableRow) findViewById(R.id.type_tableRow);
        courseText = (TextView) findViewById(R.id.course_type);
        hangoutListView = (HangoutListview) findViewById(R.id.event_list_view);
        specialListView = (ListView) findViewById(R.id.event_list_view1);
        searchLayout = (RelativeLayout) findViewById(R.id.search_space);
        searchBox = (EditText) findViewById(R.id.search_text);
        // The search bar starts hidden and is toggled by the search menu item.
        searchLayout.setVisibility(View.GONE);
        Log.d("key", "" + sheetId);
        numberList = new ArrayList<String>();
        imageLinkList = new ArrayList<String>();
        actualLinkList = new ArrayList<String>();
        // The simple class name, here "HangoutNewww", is the filter value in the support query
        // below, so renaming the class changes which rows are fetched.
        activityClassName = this.getClass().getSimpleName().toString().trim();
        Log.d("act", "" + activityClassName);


        //*** For caching and Checking no. of times ***
        SharedPreferences timerSets = getSharedPreferences("SupportDataTimer3", MODE_PRIVATE);
        // A missing timestamp defaults to 0, which formats as a different day from today, so the
        // first run always takes the fetch branch.
        long fetchDate = timerSets.getLong("SavedDate3", 0L);
        Date currentDate = new Date(System.currentTimeMillis());
        Date savedDate = new Date(fetchDate);
        // The short date style in the device locale keeps only the day; e.g. a timestamp from
        // 09:00 and a check at 18:00 on the same day give equal strings, so the stored copy is
        // used.
        DateFormat dateFormat = SimpleDateFormat.getDateInstance(DateFormat.SHORT);
        String today = dateFormat.format(currentDate).trim();
        String savedDay = dateFormat.format(savedDate).trim();
        Log.d("dateDtr1", "" + today);
        Log.d("dateDtr2", "" + savedDay);

        // Different day strings mean the stored link data is from another day and is fetched
        // again.
        if (!today.equals(savedDay)) {
            if (new ConnectionChecker(HangoutNewww.this).isNetworkAvailable()) {

                // Selects columns A–D of the support sheet where column D contains this activity's
                // class name.
                String supportQuery = "select+A,B,C,D+where+D+contains+'" + activityClassName + "'";
                String supportUrl = sheetUrlBase2 + sheetId2 + queryPath2 + supportQuery;

                // The fetched result is handed to cacheDb under the database name "books2" and key
                // "my_pojo2" before parsing; the read branch below uses the same two strings, so
                // they must match.
                new JsonFetcher(this, new JsonCallback() {
                    @Override
                    public void onJsonLoaded(JSONObject result) {
                        try {
                            cacheDb = DBFactory.open(HangoutNewww.this, "books2");
                            cacheDb.put("my_pojo2", result);
                            cacheDb.close();
                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        }
                        // Parsing happens even if the store call throws, since the catch only
                        // prints the exception.
                        loadNumberLinks(result);
                    }
                }).execute(supportUrl);
                Log.d("ddddddd", "" + today.equalsIgnoreCase(savedDay));
            } else {
                new ConnectionChecker(HangoutNewww.this).showConnectionError();
            }
        } else {

            // Reads the object under "my_pojo2" from "books2" as a JSONObject and parses it
            // without touching the saved date.
            try {
                cacheDb = DBFactory.open(HangoutNewww.this, "books2");
                this.cachedLinks = cacheDb.getObject("my_pojo2", JSONObject.class);
                cacheDb.close();
                Log.d("myObject2", "" + cachedLinks);
                loadCachedNumberLinks(cachedLinks);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }

        //***************************************************** Database Retrieval ***************************************************************

        if (new ConnectionChecker(HangoutNewww.this).isNetworkAvailable()) {
            // URLEncoder turns "select A,B,C" into "select+A%2CB%2CC", encoding spaces as '+' and
            // commas as %2C.
            String query = URLEncoder.encode("select A,B,C");
            // Uses sheetId from the field before loadRegions overwrites it, so this first query
            // runs against the category sheet.
            String uri = sheetUrlBase + sheetId + queryPath + query;
            new JsonFetcher(this, new JsonCallback() {
                @Override
                public void onJsonLoaded(JSONObject result) {

                    loadRegions(result);
                }
            }).execute(uri);
        } else {
            new ConnectionChecker(HangoutNewww.this).showConnectionError();
        }
        //****************** Click Behaviour ************************************************************************************************
        //********* When item in listview is clicked ****/
        hangoutListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View v, int pos, long id) {

                Log.d("hangoutDetailList", "" + hangoutDetailsList);

                // A telephone value holding '/' lists more than one number; only the text before
                // the first '/' goes into the "edited" extra.
                if (hangoutItemList.get(pos).getTelephone().toString().contains("/")) {
                    // e.g. "98765/12345" gives index 5 and the substring "98765".
                    int slashIndex = hangoutItemList.get(pos).getTelephone().indexOf('/');
                    String number = hangoutItemList.get(pos).getTelephone().substring(0, slashIndex);
                    Log.d("number", "" + number);
                    Intent intent = new Intent(HangoutNewww.this, AfterClickingonListview.class);
                    intent.putExtra("category", "" + hangoutItemList.get(pos).getCategory());
                    intent.putExtra("region", "" + hangoutItemList.get(pos).getRegion());
                    intent.putExtra("area", "" + hangoutItemList.get(pos).getArea());
                    intent.putExtra("name", "" + hangoutItemList.get(pos).getName());
                    intent.putExtra("known", "" + hangoutItemList.get(pos).getKnown());
                    intent.putExtra("description", "" + hangoutItemList.get(pos).getDescription());
                    intent.putExtra("address", "" + hangoutItemList.get(pos).getAddress());
                    // "edited" carries the single number while "telephone" keeps the full original
                    // value.
                    intent.putExtra("edited", "" + number);
                    intent.putExtra("telephone", "" + hangoutItemList.get(pos).getTelephone());
                    intent.putExtra("website", "" + hangoutItemList.get(pos).getWebsite());
                    intent.putExtra("facebook", "" + hangoutItemList.get(pos).getFacebook());
                    startActivity(intent);
                } else {
                    // Without a '/' the whole telephone value is passed as the "edited" number.
                    String number = hangoutItemList.get(pos).getTelephone().toString();
                    Intent intent = new Intent(HangoutNewww.this, AfterClickingonListview.class);
                    intent.putExtra("category", "" + hangoutItemList.get(pos).getCategory());
                    intent.putExtra("region", "" + hangoutItemList.get(pos).getRegion());
                    intent.putExtra("area", "" + hangoutItemList.get(pos).getArea());
                    intent.putExtra("name", "" + hangoutItemList.get(pos).getName());
                    intent.putExtra("known", "" + hangoutItemList.get(pos).getKnown());
                    intent.putExtra("description", "" + hangoutItemList.get(pos).getDescription());
                    intent.putExtra("address", "" + hangoutItemList.get(pos).getAddress());
                    intent.putExtra("edited", "" + number);
                    intent.putExtra("telephone", "" + hangoutItemList.get(pos).getTelephone());
                    intent.putExtra("website", "" + hangoutItemList.get(pos).getWebsite());
                    intent.putExtra("facebook", "" + hangoutItemList.get(pos).getFacebook());
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates nothing here; the menu items come from onPrepareOptionsMenu.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sort and search work only after some list has items and a region has been chosen;
        // otherwise the item goes straight to the superclass.
        if (!hangoutItemList.isEmpty() || !specialItemList.isEmpty()) {
            Log.d("Logic_Passed", "" + !hangoutItemList.isEmpty());
            if (selectionStage == 1) {
                switch (item.getItemId()) {
                    case R.id.action_sort_alpha:
                        if (!selectedRegionName.equalsIgnoreCase("Special Hangouts")) {
                            if (hangoutAdapter != null) {
                                // Clearing the adapter empties the shown list before the refetch
                                // repopulates it through loadHangouts.
                                hangoutAdapter.clear();

                                // Reruns the saved region query ordered by column C, the location
                                // column, ascending.
                                new JsonFetcher(this, new JsonCallback() {
                                    @Override
                                    public void onJsonLoaded(JSONObject result) {
                                        loadHangouts(result);
                                    }
                                }).execute(sortedUrl + "+order+by+C");


                                // Shown right after the fetch is started, not when its result
                                // arrives.
                                Toast.makeText(this, "Sorted (A-Z) by Area / Location", Toast.LENGTH_SHORT).show();
                                // Triggers onPrepareOptionsMenu again, which switches to the other
                                // menu resource.
                                invalidateOptionsMenu();
                            }
                        } else if (selectedRegionName.equalsIgnoreCase("Special Hangouts")) {
                            // Special lists sort by column B, the name column, since their sheet
                            // has a different layout.
                            if (specialAdapter != null) {
                                specialAdapter.clear();
                                new JsonFetcher(this, new JsonCallback() {
                                    @Override
                                    public void onJsonLoaded(JSONObject result) {

                                        loadSpecialHangouts(result);

                                    }
                                }).execute(specialUrl + "+order+by+B");
                                Toast.makeText(this, "Sorted (A-Z) by Area / Location", Toast.LENGTH_SHORT).show();
                                invalidateOptionsMenu();
                            }

                        }
                        // Sort items are consumed here; the search item breaks out instead and
                        // also reaches the superclass call.
                        return true;
                    case R.id.action_sort_beta:
                        if (!selectedRegionName.equalsIgnoreCase("Special Hangouts")) {
                            if (hangoutAdapter != null) {
                                hangoutAdapter.clear();

                                new JsonFetcher(this, new JsonCallback() {
                                    @Override
                                    public void onJsonLoaded(JSONObject result) {
                                        loadHangouts(result);
                                    }
                                }).execute(sortedUrl + "+order+by+C+desc");

                                Toast.makeText(this, "Sorted (Z-A) by Area / Location", Toast.LENGTH_SHORT).show();
                                invalidateOptionsMenu();
                            }
                        } else if (selectedRegionName.equalsIgnoreCase("Special Hangouts")) {
                            if (specialAdapter != null) {
                                specialAdapter.clear();
                                new JsonFetcher(this, new JsonCallback() {
                                    @Override
                                    public void onJsonLoaded(JSONObject result) {

                                        loadSpecialHangouts(result);

                                    }
                                }).execute(specialUrl + "+order+by+B+desc");
                                Toast.makeText(this, "Sorted (Z-A) by Area / Location", Toast.LENGTH_SHORT).show();
                                invalidateOptionsMenu();
                            }

                        }
                        return true;
                    case R.id.search:
                        // Toggles the search bar: visible hides the bar, box and keyboard; hidden
                        // shows them and focuses the box.
                        if (searchLayout.getVisibility() == View.VISIBLE) {
                            searchBox.setVisibility(View.GONE);
                            searchLayout.setVisibility(View.GONE);
                            hideKeyboard();
                        } else {
                            searchBox.setVisibility(View.VISIBLE);
                            searchLayout.setVisibility(View.VISIBLE);
                            searchBox.requestFocus();
                            showKeyboard();
                        }
                        // Falls through to the superclass call at the end, which returns its own
                        // result.
                        break;

                }
            }
        }
        // Reached for unhandled items, for the search item, and whenever the list or stage check
        // fails.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Inflates one of two menu resources per call, in place of the items shown before, and flips
     * menuSwitched, so each invalidateOptionsMenu after a sort alternates which menu is shown.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        // Alternates between the two hangout menus on each preparation
        if (menuSwitched) {
            getMenuInflater().inflate(R.menu.new_menu_for_hangout, menu);
            menuSwitched = false;
            return super.onPrepareOptionsMenu(menu);
        } else {
            getMenuInflater().inflate(R.menu.new_menu_for_hangout_2, menu);
            menuSwitched = true;
            return super.onPrepareOptionsMenu(menu);
        }
    }

}

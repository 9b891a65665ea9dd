/*
 * Shows classes and their offers, fetched as JSON from spreadsheet queries, in one screen.
 * onCreate requests the banner row matching this class's simple name and the list of regions.
 * loadRegions fills RegionData entries and turns on the region picker. Picking a region turns on
 * the stream picker, and picking a stream queries that region's own sheet so that loadOffers can
 * fill the list. The parallel string lists and classOfferList get one entry per offer row in the
 * same order, and a tapped list position is looked up in classOfferList. A fetch time kept in
 * shared preferences decides whether connectivity is checked before the banner request.
 */
package com.torvonia.apps.pencils99.Offers.Classes;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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

import com.bumptech.glide.Glide;
import com.torvonia.apps.pencils99.CommonFiles.ConnectionChecker;
import com.torvonia.apps.pencils99.CommonFiles.json.JsonCallback;
import com.torvonia.apps.pencils99.CommonFiles.json.JsonFetcher;
import com.torvonia.apps.pencils99.Institute.RegionData;
import com.torvonia.apps.pencils99.MainActivity;
import com.torvonia.apps.pencils99.R;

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

public class MainClassesUpdated extends AppCompatActivity
{
    ImageView bannerImage;
    String adTitle ;
    String bannerUrl ;
    String adSite ;
    String adNote ;
    /**
     * onCreate puts this key into the first region query, and loadRegions then overwrites it with
     * each region row's column C.
     */
    String offersSheetKey="YOUR_OFFERS_SPREADSHEET_ID"; //Access key
    String sheetId;
    String classCode ; //data from web
    String classStream;//data from web
    String classLocation;//data from web
    String classTitle;//data from web
    String classContact;//data from web
    String classAddress;//data from web
    String classStar;
    String classMobile;//data from web
    String classWebsite;
    String classFacebook;
    String offersText;//data from web
    List<Object> unusedObjects = new ArrayList<>();
    ClassListAdapter classesAdapter;
    String streamsText;
    /**
     * The lists from streamList down to starList get one value per offer row from loadOffers, so
     * index i in every list belongs to the same row.
     */
    ArrayList<String> streamList;
    ArrayList<String> locationList;
    ArrayList<String> titleList;
    ArrayList<String> offerTextList;
    ArrayList<String> contactList;
    ArrayList<String> addressList;
    ArrayList<String> codeList;
    ArrayList<String> extraList;
    ArrayList<String> mobileList;
    ArrayList<String> websiteList;
    ArrayList<String> facebookList;
    ArrayList<String> starList;
    /**
     * Holds the full record for each row in the same order as the adapter's lists, so the click
     * listener can use the tapped position as an index here.
     */
    ArrayList<ClassOffer> classOfferList = new ArrayList<>();
    TextView regionText;
    TableRow regionRow ;
    TextView streamText;
    TableRow typeRow ;
    String selectedStream;
    String selectedRegion;
    ArrayList<RegionData>institutes=new ArrayList<>();
    List<String> streamOptions;
    List<String> streamChoices;
    /**
     * A value of -1 is passed as the checked item, so the stream dialog opens with nothing
     * selected.
     */
    int selectedStreamIndex = -1;
    String streamsClean;
    ListView eventListView;
    AlertDialog dialog;
    RelativeLayout searchLayout;
    EditText searchText;
    String[] regionArray;
    String[] streamArray;
    TextView hintText1;
    TextView hintText2;
    /**
     * Set together with selectedRegionIndex when a region is picked; setupStreamPicker reads this
     * one to find the region's streams and sheet key in institutes.
     */
    int regionIndex;

    String activityName;
    ArrayList<String>pendingTitles;
    ArrayList<String>pendingOffers;
    ArrayList<String>spareList;
    JSONObject pendingJson=null;

    String regionName;
    ArrayList<String> regionNames;
    ArrayList<String> regionSheetIds;
    /**
     * Starts at -1 in onCreate, so the first region dialog has no checked item.
     */
    int selectedRegionIndex ;

    String regionsBaseUrl="https://docs.google.com/spreadsheets/d/";
    String regionsSheetKey="YOUR_REGIONS_SPREADSHEET_ID";
    String regionsQueryPrefix="/gviz/tq?tq=";
    String offersBaseUrl="https://docs.google.com/spreadsheets/d/";
    String offersQueryPrefix="/gviz/tq?tq=";

    /**
     * Only spaces become '+'; quotes, ampersands and other characters pass through unchanged, so
     * "Higher Secondary" becomes "Higher+Secondary" while "A&B" stays "A&B".
     */
    public String encodeSpaces(String text){
        return text.replace(' ', '+');
    }


    /**
     * Each row of the query result carries cells in "c", and each cell's text is under "v": column
     * 0 is the region name, column 1 a comma list of streams, and column 2 that region's offers
     * sheet key.
     */
    public void loadRegions(JSONObject regionJsonObject){
        try {
            JSONArray regionJSONArray = regionJsonObject.getJSONArray("rows");
            for (int i = 0; i < regionJSONArray.length(); i++) {
                JSONObject rowObject = regionJSONArray.getJSONObject(i);
                JSONArray jsonArray = rowObject.getJSONArray("c");
                regionName = jsonArray.getJSONObject(0).getString("v").trim();
                streamsText = jsonArray.getJSONObject(1).getString("v");
                offersSheetKey = jsonArray.getJSONObject(2).getString("v");
                // Quotes are removed before splitting on commas and the spaces around them, so
                // "\"Maths , Science\"" gives the list [Maths, Science].
                streamsClean = streamsText.replace("\"", "");
                streamOptions = Arrays.asList(streamsClean.split("\\s*,\\s*"));
                // institutes, regionNames and regionSheetIds are appended in the same order, so a
                // dialog index into regionNames also indexes institutes.
                institutes.add(new RegionData(regionName, streamOptions,offersSheetKey));
                regionNames.add(regionName);
                regionSheetIds.add(offersSheetKey);
                // Each call attaches a new listener to the region row. The listener reads
                // regionNames only when the row is tapped, so it shows every region loaded up to
                // that moment.
                setupRegionPicker();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Columns 0 to 10 of each row fill the parallel lists and one ClassOffer, matching the eleven
     * columns A to K requested by the stream query. The list becomes visible before parsing
     * starts.
     */
    public void loadOffers(JSONObject offerJsonObject){
        try {
            eventListView.setVisibility(View.VISIBLE);
            JSONArray offersJSONArray = offerJsonObject.getJSONArray("rows");
            for (int i = 0; i < offersJSONArray.length(); i++) {
                JSONObject rowObject = offersJSONArray.getJSONObject(i);
                JSONArray jsonArray = rowObject.getJSONArray("c");
                classCode = jsonArray.getJSONObject(0).getString("v").trim();
                classStream = jsonArray.getJSONObject(1).getString("v").trim();
                classLocation = jsonArray.getJSONObject(2).getString("v");
                classTitle = jsonArray.getJSONObject(3).getString("v");
                offersText = jsonArray.getJSONObject(4).getString("v");
                classContact = jsonArray.getJSONObject(5).getString("v");
                classAddress = jsonArray.getJSONObject(6).getString("v");
                classMobile = jsonArray.getJSONObject(7).getString("v");
                classWebsite=jsonArray.getJSONObject(8).getString("v");
                classFacebook=jsonArray.getJSONObject(9).getString("v");
                classStar=jsonArray.getJSONObject(10).getString("v");
                codeList.add(classCode);
                streamList.add(classStream);
                locationList.add(classLocation);
                titleList.add(classTitle);
                offerTextList.add(offersText);
                contactList.add(classContact);
                addressList.add(classAddress);
                mobileList.add(classMobile);
                websiteList.add(classWebsite);
                facebookList.add(classFacebook);
                starList.add(classStar);
                // The adapter shows only titles, locations, offer texts and stars. It is rebuilt
                // from the growing lists on every row, so after the loop it covers all parsed
                // rows.
                classesAdapter = new ClassListAdapter(MainClassesUpdated.this, titleList, locationList, offerTextList,starList);
                eventListView.setAdapter(classesAdapter);


                classOfferList.add(new ClassOffer(classTitle, offersText, classContact, classAddress, classMobile, classStream, classLocation, classCode,classWebsite,classFacebook,classStar));



            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Every row overwrites the same four fields, so only the last row's title, banner link, site
     * and note are used.
     */
    public void loadAdInfo(JSONObject jsonObject){
        try {
            JSONArray adJSONArray  = jsonObject.getJSONArray("rows");
            for (int i = 0; i < adJSONArray.length(); i++) {
                JSONObject rowObject = adJSONArray.getJSONObject(i);
                JSONArray jsonArray = rowObject.getJSONArray("c");
                adTitle = jsonArray.getJSONObject(0).getString("v").trim();
                bannerUrl = jsonArray.getJSONObject(1).getString("v").trim();
                adSite = jsonArray.getJSONObject(2).getString("v").trim();
                adNote = jsonArray.getJSONObject(3).getString("v").trim();

            }
            // Both calls run only when parsing succeeds, so a failed parse leaves the saved time
            // unchanged and the date check sees the fetch as not done today.
            showBanner();
            saveFetchTime();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_classes_trial);
        bannerImage = (ImageView)findViewById(R.id.banner_ad);
        hintText1=(TextView)findViewById(R.id.event_hint_textview);
        hintText2=(TextView)findViewById(R.id.event_hint_textview2);
        regionNames = new ArrayList<>();
        streamChoices = new ArrayList<>();
        regionSheetIds=new ArrayList<>();
        selectedRegionIndex=-1;
        streamList = new ArrayList<>();
        locationList =new ArrayList<>();
        titleList = new ArrayList<>();
        offerTextList = new ArrayList<>();
        contactList = new ArrayList<>();
        addressList = new ArrayList<>();
        mobileList = new ArrayList<>();
        codeList =new ArrayList<>();
        extraList =new ArrayList<>();
        websiteList=new ArrayList<>();
        facebookList=new ArrayList<>();
        starList=new ArrayList<>();
        regionRow=(TableRow)findViewById(R.id.region_table);
        regionText = (TextView)findViewById(R.id.region_type);
        typeRow=(TableRow)findViewById(R.id.type_tableRow);
        streamText=(TextView)findViewById(R.id.course_type);
        eventListView = (ListView)findViewById(R.id.event_list_view);
        searchLayout=(RelativeLayout)findViewById(R.id.search_space);
        searchText=(EditText)findViewById(R.id.search_text);
        hintText1.setText("Find out Classes and their Offers. ");
        hintText2.setText("First Select \"Region\" and then select \"Stream\" to display classes and their offers." );
        getSupportActionBar().setTitle("Classes Offers");

        searchLayout.setVisibility(View.GONE);

        pendingTitles=new ArrayList<>();
        pendingOffers=new ArrayList<>();
        spareList=new ArrayList<>();

        activityName = this.getClass().getSimpleName().toString().trim();
        Log.d("rrr..act",""+activityName);

        // The preferences name and key match saveFetchTime. A missing value reads as 0, whose date
        // differs from today, so the first launch takes the connectivity-checked branch.
        SharedPreferences timerPrefs = MainClassesUpdated.this.getSharedPreferences("SupportDataTimer6", Context.MODE_PRIVATE);
        long savedMillis = timerPrefs.getLong("SavedDate6", 0);
        Date currentTime = new Date(System.currentTimeMillis());
        Date savedTime = new Date(savedMillis);
        // Only the short date is compared. A fetch made at 09:00 and a launch at 23:00 on the same
        // day format alike, but a fetch yesterday and a launch today do not.
        DateFormat dateFormat = SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT);
        String nowMTime = dateFormat.format(currentTime).toString().trim();
        String fetchedOldTime = dateFormat.format(savedTime).toString().trim();
        // The query asks the regions sheet for columns A to D of rows whose column D contains this
        // class's simple name.
        String qryAdSts = "select+A,B,C,D+where+D+contains+'" + activityName + "'";
        final String adStsUrl = regionsBaseUrl + regionsSheetKey + regionsQueryPrefix + qryAdSts;

        // Connectivity is only checked when the ad info was not fetched today
        if (!nowMTime.equals(fetchedOldTime)) {

            if ((new ConnectionChecker(MainClassesUpdated.this).isNetworkAvailable())) {
                new JsonFetcher(MainClassesUpdated.this, new JsonCallback() {
                    @Override
                    public void onJsonLoaded(JSONObject jsonAdinfoObject) {
                        loadAdInfo(jsonAdinfoObject);
                    }
                }).execute(adStsUrl);

            } else {
                new ConnectionChecker(MainClassesUpdated.this).showConnectionError();

            }
        } else {

            // When the banner was already fetched today it is fetched again without checking
            // connectivity first.
            new JsonFetcher(MainClassesUpdated.this, new JsonCallback() {
                @Override
                public void onJsonLoaded(JSONObject jsonAdinfoObject) {
                    Log.d("rrr..else..adobject",""+jsonAdinfoObject);
                    loadAdInfo(jsonAdinfoObject);

                }
            }).execute(adStsUrl);


        }

        if (new ConnectionChecker(MainClassesUpdated.this).isNetworkAvailable()) {
            String qryOffers = "select A,B,C";
            String offersUrl;
            // This request is built from offersBaseUrl and the current offersSheetKey, and the
            // query text is URL-encoded here. The stream query later uses '+' for spaces instead.
            offersUrl = offersBaseUrl + offersSheetKey + offersQueryPrefix + URLEncoder.encode(qryOffers);
            Log.d("rrr...URL",offersUrl);
            new JsonFetcher(MainClassesUpdated.this, new JsonCallback() {
                @Override
                public void onJsonLoaded(JSONObject jsonOfferObject) {
                    loadRegions(jsonOfferObject);
                }
            }).execute(offersUrl);
        }else {
            new ConnectionChecker(MainClassesUpdated.this).showConnectionError();
        }

        eventListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // A number like "98765/12345" is cut at the first slash, giving "98765" as the
                // "edited" extra. Without a slash, the whole number is passed. Both branches send
                // the same other extras.
                if(classOfferList.get(position).getMobile().toString().contains("/")){
                    int slashPosFound=classOfferList.get(position).getMobile().toString().indexOf('/');
                    String editedNumberString=classOfferList.get(position).getMobile().toString().substring(0,slashPosFound);
                    Log.d("rrr...number",""+editedNumberString);
                    Intent in=new Intent(MainClassesUpdated.this,OffersOnActivityInsteadofDialogbox.class);
                    // Each value is joined to "" so the extra is put as a String even when the
                    // getter returns something else.
                    in.putExtra("title",""+classOfferList.get(position).getTitle());
                    in.putExtra("tc",""+classOfferList.get(position).getTc());
                    in.putExtra("address",""+classOfferList.get(position).getAddress());
                    in.putExtra("mobile",""+classOfferList.get(position).getMobile());
                    in.putExtra("stream",""+classOfferList.get(position).getStream());
                    // The region comes from the on-screen label rather than the offer row, so it
                    // is the region last picked in the dialog.
                    in.putExtra("region",""+regionText.getText().toString());
                    in.putExtra("offers",""+classOfferList.get(position).getOffers());
                    in.putExtra("edited",""+editedNumberString);
                    in.putExtra("website",""+classOfferList.get(position).getWebsite());
                    in.putExtra("facebook",""+classOfferList.get(position).getFacebook());
                    in.putExtra("location",""+classOfferList.get(position).getLocation());
                    in.putExtra("star",""+classOfferList.get(position).getStar());
                    startActivity(in);
                }else {
                    String editedNumberString=classOfferList.get(position).getMobile().toString();
                    Intent in=new Intent(MainClassesUpdated.this,OffersOnActivityInsteadofDialogbox.class);
                    in.putExtra("title",""+classOfferList.get(position).getTitle());
                    in.putExtra("tc",""+classOfferList.get(position).getTc());
                    in.putExtra("address",""+classOfferList.get(position).getAddress());
                    in.putExtra("mobile",""+classOfferList.get(position).getMobile());
                    in.putExtra("stream",""+classOfferList.get(position).getStream());
                    in.putExtra("region",""+regionText.getText().toString());
                    in.putExtra("offers",""+classOfferList.get(position).getOffers());
                    in.putExtra("edited",""+editedNumberString);
                    in.putExtra("website",""+classOfferList.get(position).getWebsite());
                    in.putExtra("facebook",""+classOfferList.get(position).getFacebook());
                    in.putExtra("location",""+classOfferList.get(position).getLocation());
                    in.putExtra("star",""+classOfferList.get(position).getStar());
                    startActivity(in);
                }

            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                searchText.setVisibility(View.VISIBLE);
                searchText.requestFocus();
                // Tapping the search area shows the field and asks for the soft keyboard,
                // implicitly, on it.
                InputMethodManager inputMethodManager =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(searchText, InputMethodManager.SHOW_IMPLICIT);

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
            public void afterTextChanged(Editable s)
            {
                //This gets called every time a character changes in our text
                String currentText=searchText.getText().toString().toLowerCase(Locale.getDefault());

            }
        });

    }


    /**
     * The time is stored as epoch milliseconds under the same name and key that onCreate reads
     * back and formats as a short date. apply() writes it in the background.
     */
    public void saveFetchTime(){
        long saveTime = System.currentTimeMillis();
        SharedPreferences timerPrefs = MainClassesUpdated.this.getSharedPreferences("SupportDataTimer6", Context.MODE_PRIVATE);
        SharedPreferences.Editor timerEditor = timerPrefs.edit();
        timerEditor.putLong("SavedDate6", saveTime);
        timerEditor.apply();
    }

    void showBanner(){
        // Glide is asked to load the banner link before the "null" check, so the image view gets a
        // load request even when it is then hidden.
        Glide.with(MainClassesUpdated.this)
                .load(bannerUrl)
                .into(bannerImage);

        // No banner row for this screen leaves bannerUrl unset; the banner is hidden then too.
        if (bannerUrl == null || bannerUrl.toString().trim().equalsIgnoreCase("null")) {
            bannerImage.setVisibility(View.GONE);

        } else {
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("http://" + adSite + "/");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);

                }

            });
        }

    }

    /**
     * Opening the region dialog clears the shown rows and resets the stream choice to none, so
     * stale offers from the last region are not shown.
     */
    public void setupRegionPicker(){
        regionRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedStreamIndex=-1;
                titleList.clear();
                locationList.clear();
                offerTextList.clear();
                starList.clear();
                eventListView.setVisibility(View.GONE);
                classOfferList.clear();
                AlertDialog.Builder regionBuilder = new AlertDialog.Builder(MainClassesUpdated.this);
                regionBuilder.setTitle("Select Region");
                // The array is rebuilt from regionNames on every tap, so regions loaded after the
                // listener was attached still appear.
                regionArray=new String[regionNames.size()];
                regionArray=regionNames.toArray(regionArray);

                regionBuilder.setSingleChoiceItems(regionArray, selectedRegionIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both index fields get the same value: selectedRegionIndex marks the
                        // checked item the next time this dialog opens, and regionIndex is read by
                        // the stream picker.
                        selectedRegionIndex=which;
                        regionIndex=which;
                        selectedRegion=regionArray[which].toString();
                        regionText.setText(selectedRegion);
                        regionText.setTextColor(getResources().getColor(R.color.theme1));
                        streamText.setTextColor(getResources().getColor(R.color.gray));
                        dialog.dismiss();

                        // The stream row gets its listener only here, so tapping it before any
                        // region is chosen does nothing.
                        setupStreamPicker();

                    }
                });
                dialog= regionBuilder.create();
                dialog.show();
            }
        });

    }

    /**
     * The streams come from the RegionData at regionIndex, so the stream dialog lists the streams
     * of the region picked last.
     */
    public void setupStreamPicker(){
        typeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintText1.setVisibility(View.GONE);
                hintText2.setVisibility(View.GONE);
                classOfferList.clear();
                eventListView.setVisibility(View.GONE);
                titleList.clear();
                locationList.clear();
                offerTextList.clear();
                starList.clear();
                // This is the list that loadRegions built with Arrays.asList, so it is fixed in
                // size.
                streamChoices=institutes.get(regionIndex).getCourses();
                AlertDialog.Builder streamBuilder = new AlertDialog.Builder(MainClassesUpdated.this);
                streamBuilder.setTitle("Select Stream");
                streamArray=new String[streamChoices.size()];
                streamArray=streamChoices.toArray(streamArray);

                streamBuilder.setSingleChoiceItems(streamArray, selectedStreamIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedStreamIndex=which;
                        selectedStream=streamArray[which].toString();
                        streamText.setText(streamArray[which].toString());
                        // The sheet to query comes from the picked region's stored key, not from
                        // offersSheetKey, so each region's offers come from its own sheet.
                        sheetId=institutes.get(regionIndex).getKey().toString().trim();
                        // Quotes are removed before spaces become '+', so a stream like Higher
                        // Secondary gives the condition where B contains 'Higher+Secondary'.
                        String qryStream = selectedStream.replace("\"", "");
                        ActionBar regActionBar = getSupportActionBar();
                        regActionBar.setTitle(regionText.getText().toString());
                        regActionBar.setSubtitle(streamArray[which].toString());
                        streamText.setTextColor(getResources().getColor(R.color.theme1));
                        final String filterStream= encodeSpaces(qryStream);

                        if (new ConnectionChecker(MainClassesUpdated.this).isNetworkAvailable()) {
                            // Columns A to K are requested, which gives the eleven cells that
                            // loadOffers reads at indices 0 to 10.
                            String qryOffers = "select+A,B,C,D,E,F,G,H,I,J,K" +
                                    "+where+B+contains+'" + filterStream + "'";
                            String offersUrl;
                            offersUrl = offersBaseUrl + sheetId + offersQueryPrefix + qryOffers;

                            new JsonFetcher(MainClassesUpdated.this, new JsonCallback() {
                                @Override
                                public void onJsonLoaded(JSONObject jsonOfferObject) {
                                    Log.d("objecttt",""+jsonOfferObject);
                                    loadOffers(jsonOfferObject);
                                }
                            }).execute(offersUrl);
                        }else {
                            new ConnectionChecker(MainClassesUpdated.this).showConnectionError();
                        }

                        // The dialog is closed after the request is started. The list fills later,
                        // when onJsonLoaded calls loadOffers.
                        dialog.dismiss();

                    }
                });

                dialog= streamBuilder.create();
                dialog.show();


            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // The home and search items are removed right after the menu is inflated.
        menu.removeItem(R.id.action_home);
        menu.removeItem(R.id.search);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // FLAG_ACTIVITY_CLEAR_TOP brings MainActivity back to the top by closing the
            // activities above it, if it is already in the task.
            case R.id.action_home:
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            case R.id.search:
                // The search item toggles the search area. Hiding it hides the field too, and
                // showing it focuses the field and forces the soft keyboard open.
                if(searchLayout.getVisibility()==View.VISIBLE){
                    searchText.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.GONE);

                }else {
                    searchText.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.VISIBLE);
                    searchText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInputFromWindow(searchLayout.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);

                }

                break;
        }
        return super.onOptionsItemSelected(item);
    }



}

/*
 * Shows one college course's details, handed in as intent extras, and lets the user fetch PDFs for
 * four CAP rounds, stored under a Cut Off folder. onCreate reads the extras, hides each table row
 * whose value is the text "null", wires the search and map icons, and fills a four-cell grid. Grid
 * taps pass a network check and go to downloadCapRound, which derives a local file path and a
 * download link from the round's link, the college code and an optional prefix. It downloads only
 * when the file is absent and hands the file to openPdf. A separate spreadsheet query, filtered by
 * this screen's class name, supplies a banner through parseCollegeDetails and showBanner.
 */
package com.torvonia.apps.pencils99.Institute;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torvonia.apps.pencils99.CommonFiles.ConnectionChecker;
import com.torvonia.apps.pencils99.CommonFiles.download.DownloadListener;
import com.torvonia.apps.pencils99.CommonFiles.download.FileDownloader;
import com.torvonia.apps.pencils99.CommonFiles.json.JsonCallback;
import com.torvonia.apps.pencils99.CommonFiles.json.JsonFetcher;
import com.torvonia.apps.pencils99.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetails extends AppCompatActivity {
    /**
     * Banner values that parseCollegeDetails fills from the last matching sheet row.
     */
    String bannerSerial;
    String bannerImageUrl;
    String bannerWebsite;
    String bannerActivity;
    String activityName;
    String address;
    String courseName;
    String choice;
    String intake;
    String university;
    String email;
    String website;
    String course;
    String state;
    String college;
    String collegeCode;
    String status;
    String mainStream;
    String crs;
    TextView addressText;
    TextView choiceCodeText;
    TextView intakeText;
    TextView universityText;
    TextView collegeNameText;
    TextView statusText;
    TextView collegeCodeText;
    TextView courseNameText;
    TextView crsText;

    GridView capGrid;
    /**
     * Links for CAP rounds 1 to 4. A link without ".pdf" is treated as a base, and the college
     * code is appended to it.
     */
    String cap1Link;
    String cap2Link;
    String cap3Link;
    String cap4Link;
    /**
     * Suffix placed after the college code in both the file name and the link; the text "null"
     * means no suffix. It must not be null itself, since downloadCapRound calls toString on it.
     */
    String capLinkPrefix;
    //for banner
    String sheetBaseUrl = "https://docs.google.com/spreadsheets/d/";
    String sheetId = "YOUR_SPREADSHEET_ID";
    String queryPath = "/gviz/tq?tq=";
    /**
     * Built from key for the course-sheet fetch in onCreate; the banner block declares a local
     * sheetUrl that shadows this field.
     */
    String sheetUrl;
    ImageView websiteIcon;
    ImageView googleIcon;
    ImageView mapIcon;
    TableRow courseTable;
    TableRow choiceTable;
    TableRow codeTable;
    TableRow statusTable;
    TableRow intakeTable;
    TableRow universityTable;
    TableRow addressTable;
    TableRow crsTable;
    ImageView bannerImage;
    String keySheetBaseUrl = "https://docs.google.com/spreadsheets/d/";
    /**
     * Spreadsheet id from the extras, joined with keyQuery to select columns D to G.
     */
    String key;
    String keyQueryPath = "/gviz/tq?tq=";
    String keyQuery = "select+D,E,F,G";




    /**
     * Opens a PDF in another app through a content URI instead of a raw file path. If no app
     * handles the PDF type, startActivity throws ActivityNotFoundException, a RuntimeException
     * that the catch below turns into a toast.
     */
    private void openPdf(String filepath) {
        File pdfFile = new File(filepath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // getUriForFile needs a provider with this authority whose paths cover the file, and
        // throws IllegalArgumentException otherwise.
        Uri uri = FileProvider.getUriForFile(this,"com.torvonia.apps.pencils99.provider", pdfFile);
        intent.setDataAndType(uri, "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Log.d("rrr..", " uri.. filePath " + filepath);
        try {
            startActivity(intent);
        } catch (RuntimeException e) {
            Toast.makeText(this,
                    " You need PDF reader to open this file ", Toast.LENGTH_SHORT)
                    .show();

            Log.e("rrr...Error: ", e.getMessage());
        }
    }

    /**
     * Example with roundName C1, collegeCode 6005 and a base link L without ".pdf": prefix "null"
     * gives file C1-6005.pdf and link L6005.pdf, and prefix _A gives C1-6005_A.pdf and
     * L6005_A.pdf. When the link contains ".pdf", it is downloaded as given, and only the file
     * name uses the round, code and prefix.
     */
    private void downloadCapRound(final String roundName, String collegeCode, String cLink, final String capLinkPrefix) {
        Log.d("rrr..", " downloadFile() capRound " + roundName + " code " + collegeCode + " key " + cLink);

        String folderSeparator = File.separator;
        String folder = mainStream;
        // Files go in 99pencils/Cut Off/<mainStream> under the external storage root, one folder
        // per stream, so the same round and code in two streams do not collide.
        String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                folderSeparator + "99pencils" + folderSeparator + "Cut Off" +
                folderSeparator + folder;
        File dataFolder = new File(folderPath);
        Log.d("rrr..dataFolder ", dataFolder.getAbsolutePath() + "");
        Log.d("rrr..Dir ", dataFolder.exists() + " stream " + folder);

        if (!dataFolder.exists()) {
            // mkdirs also creates missing parent folders; its result is only logged.
            boolean created = dataFolder.mkdirs();
            if (created) {
                Log.d("rrr..Dir ", "Folder Created: " + dataFolder.exists());

            } else {
                Log.d("rrr..Dir ", "Folder C: " + dataFolder.exists());

            }
        }


        String filePath = "";

        // Both branches build the same file name from round, code and prefix; whether the link
        // contains ".pdf" changes only what is logged.
        if (!cLink.contains(".pdf")) {
            // equalsIgnoreCase matches the text null in any case, such as NULL from a sheet cell.
            if (capLinkPrefix.toString().trim().equalsIgnoreCase(String.valueOf("null"))) {

                filePath = folderPath + folderSeparator + roundName + "-" + collegeCode + ".pdf";
            } else {
                filePath = folderPath + folderSeparator + roundName + "-" + collegeCode + capLinkPrefix + ".pdf";
            }
            Log.d("rrr..", " in if clink() .. filePath " + filePath);
        } else {
            if (capLinkPrefix.toString().trim().equalsIgnoreCase(String.valueOf("null"))) {

                // str is only logged. As for a base URL, a "null" prefix adds nothing to the name.
                String str= cLink.replaceFirst(".*/(\\w+).*", "$1");
                Log.d("rrr..str ", str+"");

                filePath = folderPath + folderSeparator + roundName + "-" + collegeCode + ".pdf";
            } else {
                String str= cLink.replaceFirst(".*/(\\w+).*", "$1");
                Log.d("rrr..str ", str+"");
                filePath = folderPath + folderSeparator + roundName + "-" + collegeCode + capLinkPrefix + ".pdf";
            }
            Log.d("rrr..", " in else clink() .. filePath " + filePath);
        }

        File fileIfExists = new File(filePath);

        // A file already on disk is opened directly without a download, so the first copy fetched
        // is reused on every later tap.
        if (!fileIfExists.exists()) {
            String downloadLink = "";
            if (!cLink.contains(".pdf")) {
                Log.d("rrr..", " .. contains .pdf " + cLink);
                if (capLinkPrefix.toString().trim().equalsIgnoreCase(String.valueOf("null"))) {
                    downloadLink = cLink + collegeCode + ".pdf";

                } else {
                    downloadLink = cLink + collegeCode + capLinkPrefix + ".pdf";
                }
                Log.d("rrr..", " in if filePreExists() .. downloadLink " + downloadLink);
            } else {
                Log.d("rrr..", " .. Does not contains .pdf " + cLink);
                downloadLink = cLink;
            }

            Log.d("rrr..ODFLink ", downloadLink + " filepath " + filePath);
            new FileDownloader(this, filePath, new DownloadListener() {
                @Override
                public void onDownloaded(String filePath) {

                    // When no file was written, the user is told no data exists.
                    if (!new File(filePath).exists()) {
                        Toast.makeText(CourseDetails.this,
                                "No CAP Round data available", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        openPdf(filePath);
                    }

                    Log.d("rrr.. ", " else loop in download() filepath " + filePath);
                }
            }).execute(new String[]{downloadLink});
        } else {
            Log.d("rrr..", " else loop of if filepreexist .. filepath " + filePath);
            openPdf(filePath);
        }

    }

    /**
     * Only the last row's values survive the loop, so the banner shows the last match. With zero
     * rows the banner fields stay null and showBanner hides the banner.
     */
    public void parseCollegeDetails(JSONObject object) {
        try {
            JSONArray rows = object.getJSONArray("rows");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                JSONArray columns = row.getJSONArray("c");
                // Each value is trimmed. A row with fewer than four cells throws JSONException,
                // which skips the remaining rows and also showBanner.
                bannerSerial = columns.getJSONObject(0).getString("v").trim();
                bannerImageUrl = columns.getJSONObject(1).getString("v").trim();
                bannerWebsite = columns.getJSONObject(2).getString("v").trim();
                bannerActivity = columns.getJSONObject(3).getString("v").trim();
            }
            showBanner();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    void showBanner(){
        Glide.with(this).load(bannerImageUrl).into(bannerImage);
        // No row, or a sheet cell with no value (the literal text "null"), hides the banner. The
        // image load above is still started first.
        if (bannerImageUrl == null || bannerImageUrl.toString().trim().equalsIgnoreCase("null")) {
            bannerImage.setVisibility(View.GONE);
        } else {
            // The click target is set only when there is an image to show.
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri uri = Uri.parse("http://" + bannerWebsite + "/");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_details_institute_activity);


        //banner
        bannerImage =  findViewById(R.id.banner_ad);


        // Simple class name, used below as the text that column D must contain for a banner row to
        // apply to this screen.
        activityName = this.getClass().getSimpleName().toString().trim();
        Log.d("rrr..act", activityName + "");
        TextView pdfText = (TextView) findViewById(R.id.pdfText);

        String pdfReaderLink = "<a href='https://play.google.com/store/search?q=pdf%20reader&hl=en'>*Need PDF reader to open file. Click to Download PDF reader</a>";
        // The anchor becomes a clickable span, and LinkMovementMethod makes a tap on it open the
        // link.
        Spanned result = Html.fromHtml(pdfReaderLink);

        pdfText.setMovementMethod(LinkMovementMethod.getInstance());


        pdfText.setText(result);
        addressText = (TextView) findViewById(R.id.address);
        choiceCodeText = (TextView) findViewById(R.id.choice_code);
        intakeText = (TextView) findViewById(R.id.intake);
        universityText = (TextView) findViewById(R.id.university);
        collegeNameText = (TextView) findViewById(R.id.college_name);
        statusText = (TextView) findViewById(R.id.status);
        collegeCodeText = (TextView) findViewById(R.id.college_code);
        courseNameText = (TextView) findViewById(R.id.course_name);
        crsText = (TextView) findViewById(R.id.crs);

        websiteIcon = (ImageView) findViewById(R.id.website);
        googleIcon = (ImageView) findViewById(R.id.google);
        mapIcon = (ImageView) findViewById(R.id.map);

        courseTable = (TableRow) findViewById(R.id.courseTable);
        choiceTable = (TableRow) findViewById(R.id.choiceTable);
        codeTable = (TableRow) findViewById(R.id.codeTable);
        statusTable = (TableRow) findViewById(R.id.statusTable);
        intakeTable = (TableRow) findViewById(R.id.intakeTable);
        universityTable = (TableRow) findViewById(R.id.universityTable);
        addressTable = (TableRow) findViewById(R.id.addressTable);
        crsTable = (TableRow) findViewById(R.id.crsTable);

        // The extras are required, and every string read below must be present: Bundle.get returns
        // null for a missing key, and equalsIgnoreCase or trim is later called on choice,
        // courseName, collegeCode, status, intake, university, address and college.
        Bundle b = getIntent().getExtras();


        address = (String) b.get("address");
        courseName = (String) b.get("courseName");
        choice = (String) b.get("choice");
        intake = (String) b.get("intake");
        university = (String) b.get("university");
        email = (String) b.get("email");
        website = (String) b.get("website");
        course = (String) b.get("course");
        state = (String) b.get("State");
        college = (String) b.get("college");
        collegeCode = (String) b.get("collegeCode");
        status = (String) b.get("status");
        mainStream = (String) b.get("mainStream");
        key = (String) b.get("key");
        cap1Link = (String) b.get("cap1Link");
        cap2Link = (String) b.get("cap2Link");
        cap3Link = (String) b.get("cap3Link");
        cap4Link = (String) b.get("cap4Link");
        capLinkPrefix = (String) b.get("capLinkPrefix");
        crs = (String) b.get("crs");
        Log.d("rrr..", " In CourseDetails.java.. key position " + key);
        Log.d("rrr..cap1 ", cap1Link + " cap2 " + cap2Link + " cap3 " + cap3Link + " cap4 " + cap4Link + " crs " + crs);
        Log.d("rrr..", " capLink prefix " + capLinkPrefix);

        // getSupportActionBar returns null when the theme has no action bar, so this screen needs
        // a theme with one.
        ActionBar mActionBar = getSupportActionBar();

        mActionBar.setTitle(mainStream);
        mActionBar.setSubtitle(state);


        sheetUrl = keySheetBaseUrl + key + keyQueryPath + keyQuery;
        Log.d("rrrr..link..", sheetUrl);
        new JsonFetcher(CourseDetails.this, new JsonCallback() {
            @Override
            public void onJsonLoaded(JSONObject object) {

            }
        }).execute(sheetUrl);


        capGrid = (GridView) findViewById(R.id.grid1);
        // CapAdapter adds its four cells in round order, so grid positions 0 to 3 select C1 to C4
        // in the click switch below.
        capGrid.setAdapter(new CapAdapter(this));

        capGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                // The network check comes before every branch, so even a PDF already on disk is
                // not opened while offline.
                ConnectionChecker connectionChecker = new ConnectionChecker(CourseDetails.this);
                if (connectionChecker.isNetworkAvailable()) {


                    // With exactly four cells no other position can arrive, so the switch needs no
                    // default.
                    switch (position) {
                        case 0:
                            Log.d("rrr..cap1  ", " College Code " + collegeCode + " capLinkPrefix " + capLinkPrefix + " cap1Link " + cap1Link);
                            downloadCapRound("C1", collegeCode, cap1Link, capLinkPrefix);
                            break;

                        case 1:
                            Log.d("rrr..cap2  ", " College Code " + collegeCode + " capLinkPrefix " + capLinkPrefix + " cap1Link " + cap1Link);
                            downloadCapRound("C2", collegeCode, cap2Link, capLinkPrefix);
                            break;

                        case 2:
                            Log.d("rrr..cap3..", cap3Link + "");
                            downloadCapRound("C3", collegeCode, cap3Link, capLinkPrefix);
                            break;

                        case 3:
                            Log.d("rrr..cap4..", cap4Link + "");
                            downloadCapRound("C4", collegeCode, cap4Link, capLinkPrefix);
                            break;
                    }

                } else {
                    ConnectionChecker no_connection = new ConnectionChecker(CourseDetails.this);
                    no_connection.showConnectionError();
                }
            }
        });


        // The text "null", in any case, stands for an empty sheet cell and hides that table row.
        if ((choice).equalsIgnoreCase(String.valueOf("null"))) {
            courseTable.setVisibility(View.GONE);
        }

        if ((courseName).equalsIgnoreCase(String.valueOf("null"))) {
            choiceTable.setVisibility(View.GONE);
        }


        if ((collegeCode).equalsIgnoreCase(String.valueOf("null"))) {
            codeTable.setVisibility(View.GONE);
        }
        if ((status).equalsIgnoreCase(String.valueOf("null"))) {
            statusTable.setVisibility(View.GONE);
        }


        // Intake is empty as "0" or, from an empty cell, "null".
        if ((intake).equalsIgnoreCase(String.valueOf("0")) || (intake).equalsIgnoreCase(String.valueOf("null"))) {
            intakeTable.setVisibility(View.GONE);
        }
        if ((university).equalsIgnoreCase(String.valueOf("null"))) {
            universityTable.setVisibility(View.GONE);
        }


        if ((address).equalsIgnoreCase(String.valueOf("null"))) {
            addressTable.setVisibility(View.GONE);
        }


        // Hidden rows still get their text; only their visibility changes.
        addressText.setText(address);
        choiceCodeText.setText(choice);
        intakeText.setText(intake);
        universityText.setText(university);
        statusText.setText(status);
        // college and collegeCode are trimmed for display, while the other values are shown as
        // given.
        collegeNameText.setText(college.trim());
        collegeCodeText.setText(collegeCode.trim());
        courseNameText.setText(course);
        crsText.setText(crs);

        googleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_WEB_SEARCH with SearchManager.QUERY asks a search app to look up the
                // college name.
                Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                intent.putExtra(SearchManager.QUERY, college);
                startActivity(intent);

            }
        });

        mapIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each run of whitespace becomes one plus sign, so "Govt  Poly College" becomes
                // Govt+Poly+College in the map path. setPackage below limits the intent to that
                // one browser package.
                String loc = college.replaceAll("\\s+", "+");
                Log.d("college", loc + "");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.google.co.in/maps/place/" + loc + "/"));
                intent.setPackage("com.android.chrome");
                startActivity(intent);

            }
        });


        // The banner is fetched only when online; when offline an error is shown and bannerImage
        // keeps its layout state.
        ConnectionChecker connectionChecker = new ConnectionChecker(this);
        if (connectionChecker.isNetworkAvailable()) {
            // Selects columns A to D of rows whose column D contains this class's simple name.
            String query = "select+A,B,C,D+where+D+contains+'" + activityName + "'";
            String sheetUrl = sheetBaseUrl + sheetId + queryPath + query;
            new JsonFetcher(CourseDetails.this, new JsonCallback() {
                @Override
                public void onJsonLoaded(JSONObject object) {
                    parseCollegeDetails(object);
                }
            }).execute(sheetUrl);


        } else {
            ConnectionChecker no_connection = new ConnectionChecker(CourseDetails.this);
            no_connection.showConnectionError();
        }

    }

    /**
     * Fixed four-cell grid adapter for the CAP round images; the order of the adds sets the grid
     * positions that the click switch in onCreate relies on.
     */
    private class CapAdapter extends BaseAdapter {
        private List<CapItem> items = new ArrayList<CapItem>();
        private LayoutInflater inflater;

        public CapAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            items.add(new CapItem("CAP 1", R.drawable.cap1));
            items.add(new CapItem("CAP 2", R.drawable.cap2));
            items.add(new CapItem("CAP 3", R.drawable.cap3));
            items.add(new CapItem("CAP 4", R.drawable.cap4));
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The drawable id serves as the item id, and it is distinct per cell because each cell
            // uses a different drawable.
            return items.get(i).imageResId;
        }

        @Override
        public View getView(int i, View v, ViewGroup vg) {
            // A view is inflated only when none is recycled. Its ImageView is cached as a tag
            // under an id-resource key, which setTag(int, Object) requires, so later calls skip
            // findViewById.
            if (v == null) {
                v = inflater.inflate(R.layout.gridview_item1, vg, false);
                v.setTag(R.id.picture, v.findViewById(R.id.picture));
            }
            ImageView picture = (ImageView) v.getTag(R.id.picture);
            CapItem item = (CapItem) getItem(i);

            // If the image cannot be set, for example because the resource is missing, a toast
            // shows the exception and the activity keeps running.
            try {
                picture.setImageResource(item.imageResId);

            } catch (Exception e) {
                Toast.makeText(CourseDetails.this,
                        "Exception: " + e, Toast.LENGTH_SHORT)
                        .show();
            }

            return v;
        }

        private class CapItem {
            final int imageResId;

            CapItem(String capText, int resId) {

                this.imageResId = resId;

            }
        }
    }


}

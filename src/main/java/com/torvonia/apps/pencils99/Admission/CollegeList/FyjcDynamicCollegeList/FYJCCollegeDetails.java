/*
 * Shows one FYJC college's details, read from the launching intent's extras, and, when online,
 * fetches a clickable banner from a Google Sheets query. onCreate reads each value from the extras
 * bundle and puts it in its TextView. It hides the optional subject, combined-category, result and
 * extra fields when they are null or the word "null", and wires the search and map icons. It then
 * builds a gviz query filtered on this class's simple name and passes it to JsonFetcher, whose
 * callback feeds parseRows. parseRows stores the four columns of the last returned row in fields,
 * and showBanner reads logoUrl and websiteHost from those fields, so it has to run after parsing.
 */
package com.torvonia.apps.pencils99.Admission.CollegeList.FyjcDynamicCollegeList;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvonia.apps.pencils99.CommonFiles.ConnectionChecker;
import com.torvonia.apps.pencils99.CommonFiles.json.JsonCallback;
import com.torvonia.apps.pencils99.CommonFiles.json.JsonFetcher;
import com.torvonia.apps.pencils99.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each onCreate rebuilds all college text from the intent extras, while the banner fields are
 * filled later, only when the network callback delivers sheet data.
 */
public class FYJCCollegeDetails extends AppCompatActivity {

    //declare
    String title, code, address, medium, type, status, openQuota, genExServiceman, genProject, genPhysHandicap,
            genSports, genOther,
            scQuota, scExServiceman, scProject, scPhysHandicap, scSports, scOther,
            stQuota, stExServiceman, stProject, stPhysHandicap, stSports, stOther,
            scstQuota,
            obcQuota, obcExServiceman, obcProject, obcPhysHandicap, obcSports, obcOther,
            dtNtAQuota, dtNtAExServiceman, dtNtAProject, dtNtAPhysHandicap, dtNtASports, dtNtAOther,
            ntbQuota, nt1BExServiceman, nt1BProject, nt1BPhysHandicap, nt1BSports, nt1BOther,
            ntnt1Quota,
            ntcQuota, nt2CExServiceman, nt2CProject, nt2CPhysHandicap, nt2CSports, nt2COther,
            ntdQuota, nt3DExServiceman, nt3DProject, nt3DPhysHandicap, nt3DSports, nt3DOther,
            sbcQuota, sbcExServiceman, sbcProject, sbcPhysHandicap, sbcSports, sbcOther,
            udiseNo, subject, city, nt2nt3obcsbc,result,
            extra1,extra2,extra3,combinedTitle,
            baseUrl,fullUrl;

    /**
     * One view per string field, looked up in onCreate after setContentView; most layout ids
     * repeat the extra key, e.g. key "gen_ph" goes to R.id.gen_ph.
     */
    TextView collegeNameView, statusView, codeView, addressView, mediumView, typeView, openView, genExServimanView, genProjectView,
            genPhysHandicapView, genSportsView, genOtherView, scQuotaView, scExServimanView, scProjectView,
            scPhysHandicapView, scSportsView, scOtherView, stQuotaView, stExServimanView, stProjectView, stPhysHandicapView,
            stSportsView, stOtherView,
            scstQuotaView,
            obcQuotaView, obcExServimanView, obcProjectView, obcPhysHandicapView, obcSportsView, obcOtherView,
            dtNtAQuotaView, dtNtAExServimanView, dtNtAProjectView, dtNtAPhysHandicapView, dtNtASportsView, dtNtAOtherView,
            ntbQuotaView, nt1BExServimanView, nt1BProjectView, nt1BPhysHandicapView, nt1BSportsView, nt1BOtherView,
            ntnt1QuotaView,
            ntcQuotaView, nt2CExServimanView, nt2CProjectView, nt2CPhysHandicapView, nt2CSportsView, nt2COtherView,
            ntdQuotaView, nt3DExServimanView, nt3DProjectView, nt3DPhysHandicapView, nt3DSportsView, nt3DOtherView,
            sbcQuotaView, sbcExServimanView, sbcProjectView, sbcPhysHandicapView, sbcSportsView, sbcOtherView,
            udiseNoView, subjectView, nt2nt3obcsbcView,resultView,
            extra1View,extra2View,extra3View
            ;

    /**
     * Row containers whose ids add "Table" to the extra key, e.g. gen_phTable; of these only
     * subjectRow, nt2nt3obcsbcRow, resultRow and extra1Row to extra3Row get their visibility set
     * here, and the rest keep their layout state.
     */
    TableRow stPhysHandicapRow, stSportsRow, stOtherRow, scstRow , obcQuotaRow, obcExServimanRow, obcProjectRow, obcPhysHandicapRow, obcSportsRow, obcOtherRow,
            dtNtAQuotaRow, dtNtAExServimanRow, dtNtAProjectRow, dtNtAPhysHandicapRow, dtNtASportsRow, dtNtAOtherRow,
            ntbQuotaRow, nt1BExServimanRow, nt1BProjectRow, nt1BPhysHandicapRow, nt1BSportsRow, nt1BOtherRow,
            ntnt1QuotaRow, ntcQuotaRow, nt2CExServimanRow, nt2CProjectRow, nt2CPhysHandicapRow, nt2CSportsRow, nt2COtherRow,
            ntdQuotaRow, nt3DExServimanRow, nt3DProjectRow, nt3DPhysHandicapRow, nt3DSportsRow, nt3DOtherRow,
            sbcQuotaRow, sbcExServimanRow, sbcProjectRow, sbcPhysHandicapRow, sbcSportsRow, sbcOtherRow,
            udiseNoRow, subjectRow, nt2nt3obcsbcRow,resultRow,
            extra1Row,extra2Row,extra3Row,
            codeRow, statusRow, typeRow, mediumRow, addressRow, openRow, genExServimanRow, genProjectRow, genPhysHandicapRow, genSportsRow, genOtherRow,
            scQuotaRow, scExServimanRow, scProjectRow, scPhysHandicapRow, scSportsRow, scOtherRow, stQuotaRow, stExServimanRow, stProjectRow;

    /**
     * googleSearchIcon starts a web search for the college title; mapIcon opens a maps place URL
     * built from the same title.
     */
    ImageView googleSearchIcon, mapIcon;
    ActionBar actionBar;
    /**
     * Filled by parseRows from columns A to D of the last sheet row returned; they stay null until
     * the first successful parse.
     */
    String firstValue, logoUrl, websiteHost, fourthValue, pageTag;
    ImageView bannerImage;

    // Google Sheets query endpoint for the banner data
    String sheetsBaseUrl = "https://docs.google.com/spreadsheets/d/";
    /**
     * Joined between sheetsBaseUrl and queryPath in onCreate, so the request reads this
     * spreadsheet's gviz endpoint with the query appended.
     */
    String sheetId = "SPREADSHEET_ID_PLACEHOLDER";
    String queryPath = "/gviz/tq?tq=";

    /**
     * Expects an object with a "rows" array, each row holding a "c" array whose first four cells
     * carry their text under "v"; any missing key or short row throws JSONException, which ends
     * parsing before showBanner runs.
     */
    public void parseRows(JSONObject jsonData) {
        try {
            JSONArray rowsArray = jsonData.getJSONArray("rows");
            // Each pass overwrites the same four fields, so with several matching rows the last
            // one decides the banner; with zero rows the fields keep their earlier values, null on
            // the first load, and showBanner then hides the image.
            for (int i = 0; i < rowsArray.length(); i++) {
                JSONObject rowObject = rowsArray.getJSONObject(i);
                JSONArray cArray = rowObject.getJSONArray("c");
                //***for 1st column
                JSONObject cell1 = cArray.getJSONObject(0);
                firstValue = cell1.getString("v");
                // Trimming removes stray spaces from sheet cells, which would otherwise reach the
                // image URL given to Glide.
                firstValue = firstValue.trim();
                //***for 2nd column
                JSONObject cell2 = cArray.getJSONObject(1);
                logoUrl = cell2.getString("v");
                logoUrl = logoUrl.trim();
                //***for third column
                JSONObject cell3 = cArray.getJSONObject(2);
                websiteHost = cell3.getString("v");
                websiteHost = websiteHost.trim();
                //***for fourth column
                JSONObject cell4 = cArray.getJSONObject(3);
                fourthValue = cell4.getString("v");
                fourthValue = fourthValue.trim();

            }
            // Reached only when every row parsed; a JSONException from any row jumps to the catch,
            // so no click listener is attached and the banner keeps its layout state.
            showBanner();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the fields set by parseRows, so calling it before parsing sees null values and takes
     * the hide branch.
     */
    void showBanner() {
        // Glide loads the image in the background and places it into bannerImage when ready; this
        // call returns before the image appears.
        Glide.with(this)
                .load(logoUrl)
                .into(bannerImage);
        // Treats a null value or the word "null" in any case as no banner, e.g. a cell holding
        // "NULL" hides the image so it takes no space.
        if (logoUrl == null || logoUrl.toString().trim().equalsIgnoreCase("null")) {
            bannerImage.setVisibility(View.GONE);
        } else {
            //Ad image honi chahiye its not null.
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri uriUrl = Uri.parse("http://" + websiteHost + "/");
                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                    startActivity(launchBrowser);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fyjc_college_details_new);

        // The launching intent has to carry extras: getExtras() returns null when there are none,
        // and the first getString call below would then fail.
        Bundle bundle = getIntent().getExtras();

        bannerImage = (ImageView) findViewById(R.id.banner_ad);

        // The simple class name becomes the filter value in the sheet query below, so only rows
        // whose column D contains this text are returned; renaming the class changes which rows
        // match.
        pageTag = getClass().getSimpleName().toString().trim(); // whuich will be FYJCCollegeDetails
        Log.d("rrr..act", "" + pageTag);

        title = bundle.getString("title");
        code = bundle.getString("code");
        address = bundle.getString("address");
        medium = bundle.getString("medium");
        type = bundle.getString("type");
        status = bundle.getString("status");
        openQuota = bundle.getString("open");
        genExServiceman = bundle.getString("gen_exserv");
        genProject = bundle.getString("gen_proj");
        genPhysHandicap = bundle.getString("gen_ph");
        genSports = bundle.getString("gen_sports");
        // The other-general value uses key "o_g" rather than the "gen_" prefix of its neighbours;
        // the sender has to use this exact key.
        genOther = bundle.getString("o_g");

        scQuota = bundle.getString("sc");
        scExServiceman = bundle.getString("sc_exserv");
        scProject = bundle.getString("sc_proj");
        scPhysHandicap = bundle.getString("sc_ph");
        scSports = bundle.getString("sc_sports");
        scOther = bundle.getString("sc_o");

        stQuota = bundle.getString("st");
        stExServiceman = bundle.getString("st_exserv");
        stProject = bundle.getString("st_proj");
        stPhysHandicap = bundle.getString("st_ph");
        stSports = bundle.getString("st_sports");
        stOther = bundle.getString("st_o");
        // Combined SC/ST value read from its own key, separate from the individual SC and ST
        // groups above.
        scstQuota = bundle.getString("scst");

        obcQuota = bundle.getString("obc");
        obcExServiceman = bundle.getString("obc_exserv");
        obcProject = bundle.getString("obc_proj");
        obcPhysHandicap = bundle.getString("obc_ph");
        obcSports = bundle.getString("obc_sports");
        obcOther = bundle.getString("obc_o");

        dtNtAQuota = bundle.getString("dt_nt_a");
        dtNtAExServiceman = bundle.getString("dt_nt_a_exserv");
        dtNtAProject = bundle.getString("dt_nt_a_proj");
        dtNtAPhysHandicap = bundle.getString("dt_nt_a_ph");
        dtNtASports = bundle.getString("dt_nt_a_sports");
        dtNtAOther = bundle.getString("dt_nt_a_o");

        ntbQuota = bundle.getString("ntb");
        nt1BExServiceman = bundle.getString("nt1_b_exserv");
        nt1BProject = bundle.getString("nt1_b_proj");
        nt1BPhysHandicap = bundle.getString("nt1_b_ph");
        nt1BSports = bundle.getString("nt1_b_sports");
        nt1BOther = bundle.getString("nt1_b_o");
        // Combined value with its own key "ntnt1", shown in ntnt1QuotaView apart from the NT1-B
        // group.
        ntnt1Quota = bundle.getString("ntnt1");

        ntcQuota = bundle.getString("ntc");
        nt2CExServiceman = bundle.getString("nt2_c_exserv");
        nt2CProject = bundle.getString("nt2_c_proj");
        nt2CPhysHandicap = bundle.getString("nt2_c_ph");
        nt2CSports = bundle.getString("nt2_c_sports");
        nt2COther = bundle.getString("nt2_c_o");

        ntdQuota = bundle.getString("ntd");
        nt3DExServiceman = bundle.getString("nt3_d_exserv");
        nt3DProject = bundle.getString("nt3_d_proj");
        nt3DPhysHandicap = bundle.getString("nt3_d_ph");
        nt3DSports = bundle.getString("nt3_d_sports");
        nt3DOther = bundle.getString("nt3_d_o");

        sbcQuota = bundle.getString("sbc");
        sbcExServiceman = bundle.getString("sbc_exserv");
        sbcProject = bundle.getString("sbc_proj");
        sbcPhysHandicap = bundle.getString("sbc_ph");
        sbcSports = bundle.getString("sbc_sports");
        sbcOther = bundle.getString("sbc_o");

        udiseNo = bundle.getString("udiseno");
        subject = bundle.getString("subject");
        // This field, together with subject, result and extra1 to extra3 below, is optional and
        // shown only when it is neither null nor the word "null".
        nt2nt3obcsbc = bundle.getString("nt2nt3obcsbc");
        // The result text comes from key "res", matching R.id.res and resTable rather than the
        // field name.
        result = bundle.getString("res");

        extra1 = bundle.getString("extra1");
        extra2 = bundle.getString("extra2");
        extra3 = bundle.getString("extra3");
        city = bundle.getString("city");
        // The "combine" extra is shown only as the action bar title, not in any TextView.
        combinedTitle = bundle.getString("combine");
        baseUrl = bundle.getString("url");

        // Plain string join with no separator, e.g. base "X?c=" and code "123" give "X?c=123"; a
        // null base gives the text "null" followed by the code.
        fullUrl = baseUrl+ code;

        Log.d("rrr..city ", " in FYJCCollegeDetails.java " + city);
        Log.d("rrr..sbc_o ", sbcOther + " subject " + subject);

        // Each lookup casts to TextView, so the layout element with this id has to be a TextView
        // or a subclass.
        collegeNameView = (TextView) findViewById(R.id.college_name);
        typeView = (TextView) findViewById(R.id.type);
        mediumView = (TextView) findViewById(R.id.medium);
        codeView = (TextView) findViewById(R.id.code);
        statusView = (TextView) findViewById(R.id.status);
        addressView = (TextView) findViewById(R.id.address);
        openView = (TextView) findViewById(R.id.open);
        genExServimanView = (TextView) findViewById(R.id.gen_exserv);
        genProjectView = (TextView) findViewById(R.id.gen_proj);
        genPhysHandicapView = (TextView) findViewById(R.id.gen_ph);
        genSportsView = (TextView) findViewById(R.id.gen_sports);

        genOtherView = (TextView) findViewById(R.id.o_g);
        scQuotaView = (TextView) findViewById(R.id.sc);
        scExServimanView = (TextView) findViewById(R.id.sc_exserv);
        scProjectView = (TextView) findViewById(R.id.sc_proj);
        scPhysHandicapView = (TextView) findViewById(R.id.sc_ph);
        scSportsView = (TextView) findViewById(R.id.sc_sports);

        scOtherView = (TextView) findViewById(R.id.sc_o);
        stQuotaView = (TextView) findViewById(R.id.st);
        stExServimanView = (TextView) findViewById(R.id.st_exserv);
        stProjectView = (TextView) findViewById(R.id.st_proj);
        stPhysHandicapView = (TextView) findViewById(R.id.st_ph);
        stSportsView = (TextView) findViewById(R.id.st_sports);
        stOtherView = (TextView) findViewById(R.id.st_o);
        scstQuotaView = (TextView) findViewById(R.id.scst);

        obcQuotaView = (TextView) findViewById(R.id.obc);
        obcExServimanView = (TextView) findViewById(R.id.obc_exserv);
        obcProjectView = (TextView) findViewById(R.id.obc_proj);
        obcPhysHandicapView = (TextView) findViewById(R.id.obc_ph);
        obcSportsView = (TextView) findViewById(R.id.obc_sports);
        obcOtherView = (TextView) findViewById(R.id.obc_o);

        dtNtAQuotaView = (TextView) findViewById(R.id.dt_nt_a);
        dtNtAExServimanView = (TextView) findViewById(R.id.dt_nt_a_exserv);
        dtNtAProjectView = (TextView) findViewById(R.id.dt_nt_a_proj);
        dtNtAPhysHandicapView = (TextView) findViewById(R.id.dt_nt_a_ph);
        dtNtASportsView = (TextView) findViewById(R.id.dt_nt_a_sports);
        dtNtAOtherView = (TextView) findViewById(R.id.dt_nt_a_o);

        ntbQuotaView = (TextView) findViewById(R.id.ntb);
        nt1BExServimanView = (TextView) findViewById(R.id.nt1_b_exserv);
        nt1BProjectView = (TextView) findViewById(R.id.nt1_b_proj);
        nt1BPhysHandicapView = (TextView) findViewById(R.id.nt1_b_ph);
        nt1BSportsView = (TextView) findViewById(R.id.nt1_b_sports);
        nt1BOtherView = (TextView) findViewById(R.id.nt1_b_o);
        ntnt1QuotaView = (TextView) findViewById(R.id.ntnt1);

        ntcQuotaView = (TextView) findViewById(R.id.ntc);
        nt2CExServimanView = (TextView) findViewById(R.id.nt2_c_exserv);
        nt2CProjectView = (TextView) findViewById(R.id.nt2_c_proj);
        nt2CPhysHandicapView = (TextView) findViewById(R.id.nt2_c_ph);
        nt2CSportsView = (TextView) findViewById(R.id.nt2_c_sports);
        nt2COtherView = (TextView) findViewById(R.id.nt2_c_o);

        ntdQuotaView = (TextView) findViewById(R.id.ntd);
        nt3DExServimanView = (TextView) findViewById(R.id.nt3_d_exserv);
        nt3DProjectView = (TextView) findViewById(R.id.nt3_d_proj);
        nt3DPhysHandicapView = (TextView) findViewById(R.id.nt3_d_ph);
        nt3DSportsView = (TextView) findViewById(R.id.nt3_d_sports);
        nt3DOtherView = (TextView) findViewById(R.id.nt3_d_o);

        sbcQuotaView = (TextView) findViewById(R.id.sbc);
        sbcExServimanView = (TextView) findViewById(R.id.sbc_exserv);
        sbcProjectView = (TextView) findViewById(R.id.sbc_proj);
        sbcPhysHandicapView = (TextView) findViewById(R.id.sbc_ph);
        sbcSportsView = (TextView) findViewById(R.id.sbc_sports);
        sbcOtherView = (TextView) findViewById(R.id.sbc_o);

        udiseNoView = (TextView) findViewById(R.id.udiseno);
        subjectView = (TextView) findViewById(R.id.subject);
        nt2nt3obcsbcView = (TextView) findViewById(R.id.nt2nt3obcsbc);
        resultView = (TextView) findViewById(R.id.res);
        extra1View = (TextView) findViewById(R.id.extra1);
        extra2View = (TextView) findViewById(R.id.extra2);
        extra3View = (TextView) findViewById(R.id.extra3);

        // Row ids add "Table" to the key; casting to TableRow requires each such element in the
        // layout to be a TableRow.
        typeRow = (TableRow) findViewById(R.id.typeTable);
        mediumRow = (TableRow) findViewById(R.id.mediumTable);
        codeRow = (TableRow) findViewById(R.id.codeTable);
        statusRow = (TableRow) findViewById(R.id.statusTable);
        addressRow = (TableRow) findViewById(R.id.addressTable);
        openRow = (TableRow) findViewById(R.id.openTable);

        genExServimanRow = (TableRow) findViewById(R.id.gen_exservTable);
        genProjectRow = (TableRow) findViewById(R.id.gen_projTable);
        genPhysHandicapRow = (TableRow) findViewById(R.id.gen_phTable);
        genSportsRow = (TableRow) findViewById(R.id.gen_sportsTable);
        genOtherRow = (TableRow) findViewById(R.id.o_gTable);

        scQuotaRow = (TableRow) findViewById(R.id.scTable);
        scExServimanRow = (TableRow) findViewById(R.id.sc_exservTable);
        scProjectRow = (TableRow) findViewById(R.id.sc_projTable);
        scPhysHandicapRow = (TableRow) findViewById(R.id.sc_phTable);
        scSportsRow = (TableRow) findViewById(R.id.sc_sportsTable);
        scOtherRow = (TableRow) findViewById(R.id.sc_oTable);

        stQuotaRow = (TableRow) findViewById(R.id.stTable);
        stExServimanRow = (TableRow) findViewById(R.id.st_exservTable);
        stProjectRow = (TableRow) findViewById(R.id.st_projTable);
        stPhysHandicapRow = (TableRow) findViewById(R.id.st_phTable);
        stSportsRow = (TableRow) findViewById(R.id.st_sportsTable);
        stOtherRow = (TableRow) findViewById(R.id.st_oTable);
        scstRow = (TableRow) findViewById(R.id.scstTable);

        obcQuotaRow = (TableRow) findViewById(R.id.obcTable);
        obcExServimanRow = (TableRow) findViewById(R.id.obc_exservTable);
        obcProjectRow = (TableRow) findViewById(R.id.obc_projTable);
        obcPhysHandicapRow = (TableRow) findViewById(R.id.obc_phTable);
        obcSportsRow = (TableRow) findViewById(R.id.obc_sportsTable);
        obcOtherRow = (TableRow) findViewById(R.id.obc_oTable);

        dtNtAQuotaRow = (TableRow) findViewById(R.id.dt_nt_aTable);
        dtNtAExServimanRow = (TableRow) findViewById(R.id.dt_nt_a_exservTable);
        dtNtAProjectRow = (TableRow) findViewById(R.id.dt_nt_a_projTable);
        dtNtAPhysHandicapRow = (TableRow) findViewById(R.id.dt_nt_a_phTable);
        dtNtASportsRow = (TableRow) findViewById(R.id.dt_nt_a_sportsTable);
        dtNtAOtherRow = (TableRow) findViewById(R.id.dt_nt_a_oTable);

        ntbQuotaRow = (TableRow) findViewById(R.id.ntbTable);
        nt1BExServimanRow = (TableRow) findViewById(R.id.nt1_b_exservTable);
        nt1BProjectRow = (TableRow) findViewById(R.id.nt1_b_projTable);
        nt1BPhysHandicapRow = (TableRow) findViewById(R.id.nt1_b_phTable);
        nt1BSportsRow = (TableRow) findViewById(R.id.nt1_b_sportsTable);
        nt1BOtherRow = (TableRow) findViewById(R.id.nt1_b_oTable);
        ntnt1QuotaRow = (TableRow) findViewById(R.id.ntnt1Table);

        ntcQuotaRow = (TableRow) findViewById(R.id.ntcTable);
        nt2CExServimanRow = (TableRow) findViewById(R.id.nt2_c_exservTable);
        nt2CProjectRow = (TableRow) findViewById(R.id.nt2_c_projTable);
        nt2CPhysHandicapRow = (TableRow) findViewById(R.id.nt2_c_phTable);
        nt2CSportsRow = (TableRow) findViewById(R.id.nt2_c_sportsTable);
        nt2COtherRow = (TableRow) findViewById(R.id.nt2_c_oTable);

        ntdQuotaRow = (TableRow) findViewById(R.id.ntdTable);
        nt3DExServimanRow = (TableRow) findViewById(R.id.nt3_d_exservTable);
        nt3DProjectRow = (TableRow) findViewById(R.id.nt3_d_projTable);
        nt3DPhysHandicapRow = (TableRow) findViewById(R.id.nt3_d_phTable);
        nt3DSportsRow = (TableRow) findViewById(R.id.nt3_d_sportsTable);
        nt3DOtherRow = (TableRow) findViewById(R.id.nt3_d_oTable);

        sbcQuotaRow = (TableRow) findViewById(R.id.sbcTable);
        sbcExServimanRow = (TableRow) findViewById(R.id.sbc_exservTable);
        sbcProjectRow = (TableRow) findViewById(R.id.sbc_projTable);
        sbcPhysHandicapRow = (TableRow) findViewById(R.id.sbc_phTable);
        sbcSportsRow = (TableRow) findViewById(R.id.sbc_sportsTable);
        sbcOtherRow = (TableRow) findViewById(R.id.sbc_oTable);

        udiseNoRow = (TableRow) findViewById(R.id.udisenoTable);
        subjectRow = (TableRow) findViewById(R.id.subjectTable);
        nt2nt3obcsbcRow = (TableRow) findViewById(R.id.nt2nt3obcsbcTable);
        resultRow = (TableRow) findViewById(R.id.resTable);
        extra1Row = (TableRow) findViewById(R.id.extra1Table);
        extra2Row = (TableRow) findViewById(R.id.extra2Table);
        extra3Row = (TableRow) findViewById(R.id.extra3Table);

        googleSearchIcon = (ImageView) findViewById(R.id.google_search);
        mapIcon = (ImageView) findViewById(R.id.map);

        // The title comes from the "combine" extra.
        actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the activity theme has no action bar, so this
        // screen depends on a theme that provides one.
        actionBar.setTitle(combinedTitle);

        // TextView shows empty text for a null value, so required fields missing from the bundle
        // appear blank rather than failing here.
        collegeNameView.setText(title);
        statusView.setText(status);
        codeView.setText(code);
        addressView.setText(address);
        mediumView.setText(medium);
        typeView.setText(type);
        openView.setText(openQuota);
        genExServimanView.setText(genExServiceman);
        genProjectView.setText(genProject);
        genPhysHandicapView.setText(genPhysHandicap);
        genSportsView.setText(genSports);
        genOtherView.setText(genOther);
        scQuotaView.setText(scQuota);
        scExServimanView.setText(scExServiceman);
        scProjectView.setText(scProject);
        scPhysHandicapView.setText(scPhysHandicap);
        scSportsView.setText(scSports);
        scOtherView.setText(scOther);
        stQuotaView.setText(stQuota);
        stExServimanView.setText(stExServiceman);
        stProjectView.setText(stProject);
        stPhysHandicapView.setText(stPhysHandicap);
        stSportsView.setText(stSports);
        stOtherView.setText(stOther);
        scstQuotaView.setText(scstQuota);

        obcQuotaView.setText(obcQuota);
        obcExServimanView.setText(obcExServiceman);
        obcProjectView.setText(obcProject);
        obcPhysHandicapView.setText(obcPhysHandicap);
        obcSportsView.setText(obcSports); //setting obc sports....
        obcOtherView.setText(obcOther);

        dtNtAQuotaView.setText(dtNtAQuota);
        dtNtAExServimanView.setText(dtNtAExServiceman);
        dtNtAProjectView.setText(dtNtAProject);
        dtNtAPhysHandicapView.setText(dtNtAPhysHandicap);
        dtNtASportsView.setText(dtNtASports);
        dtNtAOtherView.setText(dtNtAOther);

        ntbQuotaView.setText(ntbQuota);
        nt1BExServimanView.setText(nt1BExServiceman);
        nt1BProjectView.setText(nt1BProject);
        nt1BPhysHandicapView.setText(nt1BPhysHandicap);
        nt1BSportsView.setText(nt1BSports);
        nt1BOtherView.setText(nt1BOther);
        ntnt1QuotaView.setText(ntnt1Quota);

        ntcQuotaView.setText(ntcQuota);
        nt2CExServimanView.setText(nt2CExServiceman);
        nt2CProjectView.setText(nt2CProject);
        nt2CPhysHandicapView.setText(nt2CPhysHandicap);
        nt2CSportsView.setText(nt2CSports);
        nt2COtherView.setText(nt2COther);

        ntdQuotaView.setText(ntdQuota);
        nt3DExServimanView.setText(nt3DExServiceman);
        nt3DProjectView.setText(nt3DProject);
        nt3DPhysHandicapView.setText(nt3DPhysHandicap);
        nt3DSportsView.setText(nt3DSports);
        nt3DOtherView.setText(nt3DOther);

        sbcQuotaView.setText(sbcQuota);
        sbcExServimanView.setText(sbcExServiceman);
        sbcProjectView.setText(sbcProject);
        sbcPhysHandicapView.setText(sbcPhysHandicap);
        sbcSportsView.setText(sbcSports);
        sbcOtherView.setText(sbcOther);
        udiseNoView.setText(udiseNo);
        subjectView.setText(subject);
        nt2nt3obcsbcView.setText(nt2nt3obcsbc);
        resultView.setText(result);
        extra1View.setText(extra1);
        extra2View.setText(extra2);
        extra3View.setText(extra3);

        // The second comparison already covers the first, so the test amounts to null or "null" in
        // any letter case, e.g. "Null" hides the field.
        if (subject == null || subject.equals("null") || subject.equalsIgnoreCase("null")) {
            //NO Subjects for this college. Hide it.
            Log.d("rrr..No Subjects ", " in FYJCCOllegeDetails .. subject text " + subject);
            // Only the value view is hidden here, while the else branch sets the whole row visible
            // whatever the layout default is.
            subjectView.setVisibility(View.GONE);
        } else {
            subjectView.setText(subject);
            subjectRow.setVisibility(View.VISIBLE);
        }
        // Same null-or-"null" rule as for subject, applied to the combined category value.
        if (nt2nt3obcsbc == null || nt2nt3obcsbc.equals("null") || nt2nt3obcsbc.equalsIgnoreCase("null")) {
            nt2nt3obcsbcView.setVisibility(View.GONE);
        } else {
            nt2nt3obcsbcView.setText(nt2nt3obcsbc);
            nt2nt3obcsbcRow.setVisibility(View.VISIBLE);
        }
        // Same rule for the result text from key "res".
        if (result == null || result.equals("null") || result.equalsIgnoreCase("null")) {
            resultView.setVisibility(View.GONE);
        } else {
            resultView.setText(result);
            resultRow.setVisibility(View.VISIBLE);
        }
        // extra1 to extra3 follow the same rule one by one, so each can be hidden or shown on its
        // own.
        if (extra1 == null || extra1.equals("null") || extra1.equalsIgnoreCase("null")) {
            extra1View.setVisibility(View.GONE);
        } else {
            extra1View.setText(extra1);
            extra1Row.setVisibility(View.VISIBLE);
        }
        if (extra2 == null || extra2.equals("null") || extra2.equalsIgnoreCase("null")) {
            extra2View.setVisibility(View.GONE);
        } else {
            extra2View.setText(extra2);
            extra2Row.setVisibility(View.VISIBLE);
        }
        if (extra3 == null || extra3.equals("null") || extra3.equalsIgnoreCase("null")) {
            extra3View.setVisibility(View.GONE);
        } else {
            extra3View.setText(extra3);
            extra3Row.setVisibility(View.VISIBLE);
        }

        // ACTION_WEB_SEARCH with SearchManager.QUERY asks an installed search app to look up the
        // college title as passed in the extras.
        googleSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);

                //. Define Search String
                intent.putExtra(SearchManager.QUERY, title);
                startActivity(intent);
            }
        });
        mapIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace runs become "+", e.g. title "ABC Junior College" gives
                // ".../maps/place/ABC+Junior+College/"; the googlechrome scheme needs an installed
                // app that handles it for startActivity to succeed.
                Uri uriUrl = Uri.parse("googlechrome://navigate?url=https://www.google.co.in/maps/place/" + title.replaceAll("\\s+", "+") + "/");
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);

            }
        });

        //*** STEP 1: AUTOMATIC DATA FETCH STARTS FROM HERE ***
        //Check if internet is active
        if(new ConnectionChecker(this).isNetworkAvailable()) {
            // Selects columns A to D and keeps rows whose D column contains the page tag, e.g.
            // "select+A,B,C,D+where+D+contains+'FYJCCollegeDetails'"; the "+" signs stand for
            // spaces in the URL-encoded query.
            String query = "select+A,B,C,D+where+D+contains+'"+pageTag+"'";
            String url = sheetsBaseUrl + sheetId + queryPath + query;
            // The callback hands the loaded JSON straight to parseRows, which then shows the
            // banner, so banner state changes only after the fetch completes.
            JsonFetcher bannerFetcher = new JsonFetcher(this, new JsonCallback() {

                @Override
                public void onJsonLoaded(JSONObject jsonData) {
                    parseRows(jsonData);
                }
            });
            // Starts the request with the full URL; when there is no network this branch is
            // skipped and the banner is never fetched.
            bannerFetcher.execute(url);
        } else {
            //Show connection error
            new ConnectionChecker(this).showConnectionError();
        } //*** AUTOMATIC DATA FETCH END HERE ***


    }
}

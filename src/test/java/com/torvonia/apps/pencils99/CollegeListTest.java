/*
 * Robolectric tests for the college-list and cut-off screens. They cover FYJC colleges found by
 * city, stream, zone and medium; the region lists of other streams and of the cut-off tile, with
 * their CAP-round PDFs; diploma colleges by branch; and empty, no-row and offline replies. Static
 * helpers chain the navigation. streams() opens the stream picker, colleges() runs a city and
 * stream search into SecondActivityList, region() answers the region dialog of CutOffLists, and
 * capRoundsOf() taps a college to raise its CAP-round dialog. press() idles the main looper after
 * a button click, so the handler's effects are visible to the next assertion.
 */
package com.torvonia.apps.pencils99;

import static com.torvonia.apps.pencils99.Screens.assertConnectionErrors;
import static com.torvonia.apps.pencils99.Screens.click;
import static com.torvonia.apps.pencils99.Screens.dialogs;
import static com.torvonia.apps.pencils99.Screens.fromTile;
import static com.torvonia.apps.pencils99.Screens.link;
import static com.torvonia.apps.pencils99.Screens.offline;
import static com.torvonia.apps.pencils99.Screens.open;
import static com.torvonia.apps.pencils99.Screens.pdfViewer;
import static com.torvonia.apps.pencils99.Screens.pick;
import static com.torvonia.apps.pencils99.Screens.row;
import static com.torvonia.apps.pencils99.Screens.rows;
import static com.torvonia.apps.pencils99.Screens.standIns;
import static com.torvonia.apps.pencils99.Screens.text;
import static com.torvonia.apps.pencils99.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.torvonia.apps.pencils99.Admission.CollegeList.Diploma.DiplomaCollegesListResult;
import com.torvonia.apps.pencils99.Admission.CollegeList.FyjcDynamicCollegeList.FYJCCollegeDetails;
import com.torvonia.apps.pencils99.Admission.CollegeList.FyjcDynamicCollegeList.MainFYJCCollegeListTrial;
import com.torvonia.apps.pencils99.Admission.CollegeList.FyjcDynamicCollegeList.SecondActivityList;
import com.torvonia.apps.pencils99.Admission.CollegeList.MainCollegeList;
import com.torvonia.apps.pencils99.Admission.CutOff.Others.CutOffLists;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CollegeListTest {

    /**
     * Returns the latest AlertDialog, or null before any has been shown; the helpers poll it
     * because dialogs appear after fetches.
     */
    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses a button of the dialog; its handler runs on the main looper. */
    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Without this idle, the click's handler would not have run yet when the caller asserts on
        // its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The college-list stream picker, with its Parse streams shown. */
    static MainCollegeList streams() {
        MainCollegeList streams = fromTile("College List", MainCollegeList.class);
        ListView list = streams.findViewById(R.id.collegeList);
        // The stream rows come from a fetch, so the helper returns only once at least one row is
        // listed.
        waitFor(() -> rows(list) > 0);
        return streams;
    }

    /**
     * Stream position 0 is the one the search screen titles "Pune : Science".
     */
    static SecondActivityList puneScience(MainFYJCCollegeListTrial search) {
        return colleges(search, 0);
    }

    /** Pune and the stream at the position searched: the college list screen with its zones. */
    static SecondActivityList colleges(MainFYJCCollegeListTrial search, int stream) {
        ((Spinner) search.findViewById(R.id.maharashtra_cities)).setSelection(0);
        ((Spinner) search.findViewById(R.id.stream)).setSelection(stream);
        // The button starts the search with the spinners' current selections; the next activity
        // starts only after the reply, hence the wait.
        search.findViewById(R.id.getcollegebutton).performClick();
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        SecondActivityList colleges = open(search, SecondActivityList.class);
        // The zone row gets its listener once zones have loaded, so callers can pick a zone
        // straight away.
        waitFor(() -> colleges.findViewById(R.id.zone_table).hasOnClickListeners());
        return colleges;
    }

    @Test
    public void fyjcRowFindsCollegesByCityStreamZoneAndMediumAndOpensOne() {
        MainCollegeList streams = streams();
        click(streams.findViewById(R.id.collegeList), 0);
        MainFYJCCollegeListTrial search = open(streams, MainFYJCCollegeListTrial.class);
        assertEquals("FYJC Colleges", search.getActionBar().getTitle());
        waitFor(() -> search.findViewById(R.id.banner_ad).hasOnClickListeners());

        SecondActivityList colleges = puneScience(search);
        assertEquals("Pune : Science", colleges.getActionBar().getTitle());
        // Zone position 1 is Kothrud; picking a medium after it brings in the matching colleges.
        pick(colleges, R.id.zone_table, 1);
        assertEquals("Kothrud", text(colleges, R.id.zone_type));
        pick(colleges, R.id.medium_tableRow, 0);
        ListView list = colleges.findViewById(R.id.event_list_view);
        waitFor(() -> rows(list) == 2);
        // The subtitle joins the chosen zone and medium with " : ".
        assertEquals("Kothrud : English", colleges.getActionBar().getSubtitle());
        View first = row(list, 0);
        assertEquals("Sahyadri Junior College", text(first, R.id.name));
        assertEquals("Code: P101", text(first, R.id.code));
        assertEquals("Zone: Kothrud", text(first, R.id.type));
        assertEquals("Subjects: PCMB, IT", text(first, R.id.subject));

        // The search menu item reveals the search field; filtering runs on the rows already
        // loaded, which is why the count is checked right after setText with no wait.
        shadowOf(colleges).clickMenuItem(R.id.search);
        ((EditText) colleges.findViewById(R.id.search_text)).setText("lakeside");
        // "lakeside" matches "Lakeside Science Academy", so the filter ignores case.
        assertEquals(1, rows(list));
        click(list, 0);
        FYJCCollegeDetails details = open(colleges, FYJCCollegeDetails.class);
        assertEquals("Pune : Science", details.getActionBar().getTitle());
        assertEquals("Lakeside Science Academy", text(details, R.id.college_name));
        assertEquals("P103", text(details, R.id.code));
        assertEquals("Unaided", text(details, R.id.status));
        assertEquals("Katraj Road, Kothrud, Pune", text(details, R.id.address));
        // The search button starts an activity that carries the college name as
        // SearchManager.QUERY.
        details.findViewById(R.id.google_search).performClick();
        assertEquals("Lakeside Science Academy",
                shadowOf(details).getNextStartedActivity().getStringExtra(SearchManager.QUERY));
        // Spaces in the college name become + in the map's place URL.
        assertEquals("googlechrome://navigate?url=https://www.google.co.in/maps/place/Lakeside+Science+Academy/",
                link(details, R.id.map, Intent.ACTION_VIEW));
    }

    @Test
    public void firstZoneListsEveryZoneOfTheMediumAndAnEmptyChoiceSaysSo() {
        // Built directly rather than from the tile, so no stream-list fetch takes part.
        SecondActivityList colleges = puneScience(
                Robolectric.buildActivity(MainFYJCCollegeListTrial.class).setup().get());
        // Searching before a zone and medium are chosen only shows the prompt toast.
        shadowOf(colleges).clickMenuItem(R.id.search);
        assertEquals("Select zone and Medium First", ShadowToast.getTextOfLatestToast());

        // Zone 0 lists the colleges of every zone for the medium: four here, against two for
        // Kothrud alone.
        pick(colleges, R.id.zone_table, 0);
        pick(colleges, R.id.medium_tableRow, 0);
        ListView list = colleges.findViewById(R.id.event_list_view);
        waitFor(() -> rows(list) == 4);

        pick(colleges, R.id.zone_table, 2);
        pick(colleges, R.id.medium_tableRow, 0);
        waitFor(() -> rows(list) == 2);
        ((EditText) colleges.findViewById(R.id.search_text)).setText("self financed");
        // "self financed" is not in the name, yet Magarpatta Science College stays listed, so the
        // filter also matches text other than the name.
        assertEquals("Magarpatta Science College", text(row(list, 0), R.id.name));

        // Medium 1 has no college in this zone, so a toast says so and the list is emptied instead
        // of keeping the earlier two rows.
        pick(colleges, R.id.medium_tableRow, 1);
        waitFor(() -> "No College in this category".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(list));
    }

    @Test
    public void aZoneNameWithAnAmpersandAndAnApostropheListsItsColleges() {
        // Stream position 1 has a zone named with both & and an apostrophe.
        SecondActivityList colleges = colleges(Robolectric.buildActivity(MainFYJCCollegeListTrial.class).setup().get(), 1);
        // The zone is picked by its label; getting its one college back shows that the & and the '
        // reach the zone query unharmed.
        pick(colleges, R.id.zone_table, "Camp & St. Mary's");
        pick(colleges, R.id.medium_tableRow, 0);
        ListView list = colleges.findViewById(R.id.event_list_view);
        waitFor(() -> rows(list) == 1);
        assertEquals("Cantonment Commerce College", text(row(list, 0), R.id.name));
    }

    @Test
    public void aCityAndStreamWithoutCollegesSaySoAndOpenNothing() {
        // City position 1 with stream 0 has no colleges.
        MainFYJCCollegeListTrial search = Robolectric.buildActivity(MainFYJCCollegeListTrial.class).setup().get();
        ((Spinner) search.findViewById(R.id.maharashtra_cities)).setSelection(1);
        ((Spinner) search.findViewById(R.id.stream)).setSelection(0);
        search.findViewById(R.id.getcollegebutton).performClick();
        waitFor(() -> "No College found for selected options!".equals(ShadowToast.getTextOfLatestToast()));
        // When the search finds nothing, no activity is started.
        assertNull(shadowOf(search).peekNextStartedActivity());
    }

    @Test
    public void aBannerQueryWithoutRowsHidesTheBanner() throws Exception {
        // The fetches wait; each screen's first banner reply is a table without rows.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        // This gviz table object with empty cols and rows is passed straight to each screen's
        // banner handler.
        JSONObject noRows = new JSONObject("{\"cols\":[],\"rows\":[]}");
        MainFYJCCollegeListTrial search = Robolectric.buildActivity(MainFYJCCollegeListTrial.class).setup().get();
        // With the executor left idle, only this call reaches the banner, so its GONE state comes
        // from the empty table alone.
        search.loadBannerInfo(noRows);
        assertEquals(View.GONE, search.findViewById(R.id.banner_ad).getVisibility());
        // The extras give SecondActivityList its zone key, city and stream without going through a
        // search.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondActivityList.class)
                .putExtra("key", "FYJC_LIST_ZONES_PUNE_SCIENCE").putExtra("city", "Pune").putExtra("stream", "Science");
        SecondActivityList colleges = Robolectric.buildActivity(SecondActivityList.class, intent).setup().get();
        // parseBanner is this screen's banner handler; an empty table hides the banner here just
        // as on the search screen.
        colleges.parseBanner(noRows);
        assertEquals(View.GONE, colleges.findViewById(R.id.banner_ad).getVisibility());
    }

    /** CutOffLists as the stream row or the tile opened it, once a region is picked. */
    static ListView region(CutOffLists screen, int region, int colleges) {
        // The region dialog appears after a fetch, so the helper waits for a dialog titled "Select
        // your region".
        waitFor(() -> dialog() != null && "Select your region".equals(shadowOf(dialog()).getTitle()));
        // Dialog items are chosen by position; the tests use 5 for Pune, 3 for Nagpur and 2 for
        // Mumbai.
        shadowOf(dialog()).clickOnItem(region);
        ListView list = screen.findViewById(R.id.cutOffListView);
        // Also waiting for the dialog to close keeps the list from being read while the load is
        // still running.
        waitFor(() -> rows(list) == colleges && !dialog().isShowing());
        return list;
    }

    @Test
    public void otherStreamListsTheRegionsCollegesAndSearchesThem() {
        MainCollegeList streams = streams();
        ListView streamList = streams.findViewById(R.id.collegeList);
        // The Engineering row is found by its label, so the test does not depend on its position;
        // if no row matches, getItem runs past the end and throws.
        int engineering = 0;
        while (!"Engineering".equals(streamList.getAdapter().getItem(engineering))) {
            engineering++;
        }
        click(streamList, engineering);
        CutOffLists screen = open(streams, CutOffLists.class);
        // Region 5 is Pune, with three colleges.
        ListView list = region(screen, 5, 3);
        assertEquals("Pune", screen.getTitle().toString());
        assertEquals("Engineering", screen.getActionBar().getSubtitle());
        assertEquals("6006", text(row(list, 0), R.id.collegeCode));
        assertEquals("Deccan Plateau Institute of Technology", text(row(list, 0), R.id.collegeName));

        // The matches below show the filter working on names, ignoring case ("MULA"), and on code
        // fragments ("65" finds 6545).
        shadowOf(screen).clickMenuItem(R.id.action_search);
        EditText search = screen.findViewById(R.id.search_field);
        assertTrue(search.isShown());
        search.setText("MULA");
        assertEquals(1, rows(list));
        assertEquals("6271", text(row(list, 0), R.id.collegeCode));
        search.setText("65");
        assertEquals("6545", text(row(list, 0), R.id.collegeCode));
        // An empty search text brings back all three rows.
        search.setText("");
        assertEquals(3, rows(list));
        // Opened from the stream list, a row tap only shows the "College Details" toast; opened
        // from the cut-off tile, the same tap asks for a CAP round.
        click(list, 0);
        assertEquals("College Details", ShadowToast.getTextOfLatestToast());

        // The region menu item opens the picker again; item 2, Mumbai, replaces the list, whose
        // first code is then 3012.
        shadowOf(screen).clickMenuItem(R.id.action_region);
        shadowOf(dialog()).clickOnItem(2);
        waitFor(() -> "3012".equals(text(row(list, 0), R.id.collegeCode)));
        assertEquals("Mumbai", screen.getTitle().toString());
    }

    @Test
    public void regionWithoutCollegesIsComingSoonAndWhatsNewCanBeSilenced() {
        // from=list with cutKey ENGG_COLLEGES opens the screen as the stream row would.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutOffLists.class)
                .putExtra("activityName", "Engineering").putExtra("from", "list").putExtra("cutKey", "ENGG_COLLEGES");
        CutOffLists screen = Robolectric.buildActivity(CutOffLists.class, intent).setup().get();
        waitFor(() -> dialog() != null && "Select your region".equals(shadowOf(dialog()).getTitle()));
        // Region 3 is Nagpur, which has no colleges.
        shadowOf(dialog()).clickOnItem(3);
        // A What's New dialog comes up; its neutral button writes UpdateHistory2 as false in
        // MainCutOffHistory, the flag the next line checks.
        press(dialogs("What's New").get(0), DialogInterface.BUTTON_NEUTRAL);
        assertFalse(screen.getSharedPreferences("MainCutOffHistory", 0).getBoolean("UpdateHistory2", true));
        // The empty region shows the "Section Coming Soon" toast and lists no rows, yet the title
        // still changes to Nagpur.
        waitFor(() -> "Section Coming Soon".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(screen.findViewById(R.id.cutOffListView)));
        assertEquals("Nagpur", screen.getTitle().toString());
    }

    /** The cut-off tile's screen with Pune's colleges, after a tap on the college at the position. */
    static CutOffLists capRoundsOf(int college) {
        // The cut-off tile opens CutOffLists with the subtitle "Engineering Cut Off"; there, a
        // college tap asks which CAP round to download.
        CutOffLists screen = fromTile("Cut Off Lists", CutOffLists.class);
        click(region(screen, 5, 3), college);
        assertEquals("Please select CAP Round to download", shadowOf(dialog()).getMessage());
        return screen;
    }

    @Test
    public void cutOffTileDownloadsTheCollegesCapRoundPdfAndOpensIt() throws Exception {
        CutOffLists screen = capRoundsOf(0);
        assertEquals("Engineering Cut Off", screen.getActionBar().getSubtitle());
        // The positive button's round downloads to 99Pencils/Cut Off/<subtitle>/, named
        // C2-6006.pdf after college 6006, the first row's code.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // pdfViewer returns the intent that opened the downloaded file.
        assertTrue(pdfViewer(screen).getData().getPath()
                .endsWith("/99Pencils/Cut Off/Engineering Cut Off/C2-6006.pdf"));
    }

    @Test
    public void capRoundWithoutFileSaysSo() {
        CutOffLists screen = capRoundsOf(0);
        // This college has no file behind the negative button's round, so only the " File Not
        // Available" toast appears.
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(" File Not Available", ShadowToast.getTextOfLatestToast());

        // For college 1, the positive button's download fails: the "No Data Available" toast shows
        // and no viewer starts.
        click(screen.findViewById(R.id.cutOffListView), 1);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "No Data Available".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    @Test
    public void aDirectPdfLinkWithoutAFileSaysSoAndOpensNothing() {
        // from=cutoff with cap1 set to "-" and cap2 pointing at a path on the server that has no
        // file.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutOffLists.class)
                .putExtra("activityName", "Engineering Cut Off").putExtra("from", "cutoff").putExtra("cutKey", "ENGG_COLLEGES")
                .putExtra("cap1", "-").putExtra("cap2", standIns() + "/files/cutoff/cap2/round2.pdf");
        CutOffLists screen = Robolectric.buildActivity(CutOffLists.class, intent).setup().get();
        click(region(screen, 5, 3), 0);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "No Data Available".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    @Test
    public void anAdSheetWithoutARowForTheScreenHidesTheBanner() {
        String server = standIns();
        // Every sheet answers with no rows, as the ad sheet does for a screen without a row.
        System.setProperty("pencils99.sheets", server + "/files/sheet_without_rows.html?sheet=");
        try {
            CutOffLists screen = fromTile("Cut Off Lists", CutOffLists.class);
            // settle() from FyjcCutOffTest runs before the checks so that the screen's fetches
            // have finished.
            FyjcCutOffTest.settle();
            assertEquals(View.GONE, screen.findViewById(R.id.banner_ad).getVisibility());
            // No toast at all: a sheet with no rows hides the banner quietly instead of reporting
            // a load error.
            assertEquals(0, ShadowToast.shownToastCount());
        } finally {
            standIns();
        }
    }

    @Test
    public void diplomaTileNumbersTheBranchsCollegesAndSearchesTheWebForOne() {
        // The Diploma tile opens the results for Pune and Computer Engineering straight away, as
        // the heading shows.
        DiplomaCollegesListResult screen = fromTile("Diploma Colleges", DiplomaCollegesListResult.class);
        ListView list = screen.findViewById(R.id.diploma_collegelist_listview);
        waitFor(() -> rows(list) == 3);
        assertEquals("PUNE : COMPUTER ENGINEERING", text(screen, R.id.selectionDetails));
        View second = row(list, 1);
        // Serial numbers count from 1, so row 1 shows "2".
        assertEquals("2", text(second, R.id.serial_number));
        assertEquals("College Code : 6102", text(second, R.id.code));
        assertEquals("Shivneri Polytechnic Institute", text(second, R.id.name));

        click(list, 1);
        // The negative button of the row's dialog opens a web search for the college name, with
        // spaces encoded as %20.
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        assertEquals("https://www.google.co.in/search?hl=en&q=Shivneri%20Polytechnic%20Institute",
                search.getData().toString());
    }

    @Test
    public void diplomaRegionWithoutCollegesSaysSoAndGoesBack() {
        // Nagpur has no colleges for the computer branch.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiplomaCollegesListResult.class)
                .putExtra("BranchKey", "DIPLOMA_COMPUTER").putExtra("Branch", "Computer Engineering")
                .putExtra("Region", "Nagpur");
        DiplomaCollegesListResult screen = Robolectric.buildActivity(DiplomaCollegesListResult.class, intent).setup().get();
        waitFor(() -> "No College found for selected options!".equals(shadowOf(dialog()).getMessage()));
        // Pressing the negative button of that message finishes the screen.
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void offlineScreensShowTheConnectionError() {
        MainCollegeList streams = streams();
        // offline() comes after streams(), so the picker itself has loaded; the running total then
        // goes 1, 3, 4 as the three screens add one, two and one errors.
        offline();
        click(streams.findViewById(R.id.collegeList), 0);
        open(streams, MainFYJCCollegeListTrial.class);
        assertConnectionErrors(1);
        fromTile("Cut Off Lists", CutOffLists.class);
        assertConnectionErrors(3);
        fromTile("Diploma Colleges", DiplomaCollegesListResult.class);
        assertConnectionErrors(4);
    }
}

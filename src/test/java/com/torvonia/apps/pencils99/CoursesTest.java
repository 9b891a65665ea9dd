/*
 * Robolectric tests for the Courses tile: colleges listed by region and stream, their detail
 * screen with CAP-round PDFs and search and map links, how college rows are split into fields,
 * banner hiding, and the offline case. courses() opens the screen from home, colleges() answers
 * the region and stream dialogs and waits for the list, details() opens the first Pune Engineering
 * college, and tapRound() taps a CAP round in the detail grid. Tests chain these in that order,
 * because each helper expects the screen the previous one left open.
 */
package com.torvonia.apps.pencils99;

import static com.torvonia.apps.pencils99.Screens.assertConnectionErrors;
import static com.torvonia.apps.pencils99.Screens.click;
import static com.torvonia.apps.pencils99.Screens.fromTile;
import static com.torvonia.apps.pencils99.Screens.items;
import static com.torvonia.apps.pencils99.Screens.link;
import static com.torvonia.apps.pencils99.Screens.offline;
import static com.torvonia.apps.pencils99.Screens.open;
import static com.torvonia.apps.pencils99.Screens.pdfViewer;
import static com.torvonia.apps.pencils99.Screens.pick;
import static com.torvonia.apps.pencils99.Screens.row;
import static com.torvonia.apps.pencils99.Screens.started;
import static com.torvonia.apps.pencils99.Screens.text;
import static com.torvonia.apps.pencils99.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.torvonia.apps.pencils99.Institute.CourseDetails;
import com.torvonia.apps.pencils99.Institute.MainInstitute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoursesTest {
    /** Home with the intro done; taps the Courses tile and opens the screen it starts. */
    static MainInstitute courses() {
        return fromTile("Courses", MainInstitute.class);
    }

    /** Picks a region, then a stream, in their dialogs, and waits for the college list. */
    static ListView colleges(MainInstitute screen, String region, String stream) {
        // The region row only gets its listener once regions have loaded.
        waitFor(() -> screen.findViewById(R.id.region_table).hasOnClickListeners());
        pick(screen, R.id.region_table, region);
        screen.findViewById(R.id.type_tableRow).performClick();
        AlertDialog streams = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select Stream", shadowOf(streams).getTitle().toString());
        // Streams are picked by label through items(); a label the dialog does not list gives
        // index -1.
        shadowOf(streams).clickOnItem(items(streams).indexOf(stream));
        ListView list = screen.findViewById(R.id.event_list_view);
        // The list being shown and filled, with the latest dialog closed, is the state after the
        // college fetch has finished.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                && !ShadowAlertDialog.getLatestDialog().isShowing());
        return list;
    }

    /** From the Courses tile, Pune, Engineering: the details of the first college. */
    static CourseDetails details(MainInstitute screen) {
        ListView list = colleges(screen, "Pune", "Engineering");
        click(list, 0);
        CourseDetails details = open(screen, CourseDetails.class);
        waitFor(() -> details.findViewById(R.id.banner_ad).hasOnClickListeners());
        return details;
    }

    static void tapRound(CourseDetails details, int round) {
        GridView grid = details.findViewById(R.id.grid1);
        // Grid positions are CAP rounds: in these tests position 1 has a PDF and position 3 has
        // none.
        grid.performItemClick(null, round, grid.getAdapter().getItemId(round));
    }

    @Test
    public void coursesListCollegesByRegionAndStreamAndShowDetailsWithCapPdfs() throws Exception {
        MainInstitute screen = courses();
        assertEquals("Degree Courses", screen.getActionBar().getTitle());
        waitFor(() -> screen.findViewById(R.id.banner_ad).hasOnClickListeners());
        // pick returns the region labels and selects position 1, Mumbai; the stream dialog below
        // then lists Mumbai's streams.
        assertEquals(List.of("Pune", "Mumbai"), pick(screen, R.id.region_table, 1));
        screen.findViewById(R.id.type_tableRow).performClick();
        assertEquals(List.of("Engineering", "Hotel Management"), items(ShadowAlertDialog.getLatestAlertDialog()));

        ListView list = colleges(screen, "Pune", "Engineering");
        assertEquals("Engineering", screen.getActionBar().getSubtitle());
        assertEquals(3, list.getAdapter().getCount());
        View row = row(list, 2);
        // Serial numbers count from 1, so row 2 shows "3".
        assertEquals("3", text(row, R.id.serial_no));
        assertEquals("EN6275", text(row, R.id.college_Code));
        assertEquals("Shivneri College of Engineering", text(row, R.id.college_name));
        assertEquals("EN6275", text(row, R.id.college_status));
        assertEquals("6275-29310", text(row, R.id.shift));

        CourseDetails details = details(screen);
        assertEquals("Degree Courses", details.getActionBar().getTitle());
        assertEquals("Pune", details.getActionBar().getSubtitle());
        assertEquals("Deccan Institute of Technology", text(details, R.id.college_name));
        assertEquals("EN6271", text(details, R.id.college_code));
        assertEquals("120", text(details, R.id.intake));
        assertEquals("Un-Aided", text(details, R.id.status));
        assertEquals("Savitribai Phule Pune University", text(details, R.id.university));
        assertEquals("627124510", text(details, R.id.crs));

        // Round 1 saves C2-EN6271.pdf under 99pencils/Cut Off/Degree Courses and opens it through
        // a content URI.
        tapRound(details, 1);
        Intent viewer = pdfViewer(details);
        assertEquals("content", viewer.getData().getScheme());
        assertTrue(viewer.getData().getPath().endsWith("/99pencils/Cut Off/Degree Courses/C2-EN6271.pdf"));

        details.findViewById(R.id.google).performClick();
        Intent search = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        // The college name keeps a leading space, which appears in the search query and as a
        // leading + in the map place URL.
        assertEquals(" Deccan Institute of Technology", search.getStringExtra(SearchManager.QUERY));
        assertEquals("https://www.google.co.in/maps/place/+Deccan+Institute+of+Technology/",
                link(details, R.id.map, Intent.ACTION_VIEW));
    }

    @Test
    public void aRoundWithoutAFileGivesTheMessage() {
        CourseDetails details = details(courses());
        tapRound(details, 3);
        waitFor(() -> "No CAP Round data available".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void collegeRowsCutIntakeAtTheDotSplitTheNameAndKeepBlankCellsAndOneWordNames() {
        MainInstitute screen = courses();
        ListView list = colleges(screen, "Pune", "Engineering");
        // performItemClick with id 2 at position 2 reads the third college's extras without
        // drawing its row.
        list.performItemClick(null, 2, 2);
        Intent third = started(screen, CourseDetails.class);
        // The intake is cut at the dot, which leaves "0" for this college.
        assertEquals("0", third.getStringExtra("intake"));
        assertEquals(" Shivneri College of Engineering", third.getStringExtra("college"));
        assertEquals("COURSES_PUNE", third.getStringExtra("key"));

        // Architecture's rows hold blank cells and a one-word name, Vastukala; since no toast is
        // shown, they loaded without an error.
        list = colleges(screen, "Pune", "Architecture");
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("AR6410", list.getAdapter().getItem(0));
        assertEquals("Vastukala", text(row(list, 2), R.id.college_name));
        assertNull(ShadowToast.getTextOfLatestToast());
        click(list, 1);
        CourseDetails blankIntake = open(screen, CourseDetails.class);
        // A blank intake cell hides the whole intake table on the detail screen.
        assertEquals(View.GONE, blankIntake.findViewById(R.id.intakeTable).getVisibility());
        waitFor(() -> blankIntake.findViewById(R.id.banner_ad).hasOnClickListeners());
    }

    /** The banner query matches column D against the screen's class name: no row for these. */
    public static class NoBannerInstitute extends MainInstitute {
    }

    public static class NoBannerDetails extends CourseDetails {
    }

    @Test
    public void aBannerQueryWithoutARowHidesTheBanner() {
        // The subclass reuses the Courses screen's intent, so its class name is the only
        // difference.
        MainInstitute screen = Robolectric.buildActivity(NoBannerInstitute.class, courses().getIntent()).setup().get();
        waitFor(() -> screen.findViewById(R.id.banner_ad).getVisibility() == View.GONE);
        click(colleges(screen, "Pune", "Engineering"), 0);
        // The intent that the subclass's list started is replayed into the details subclass.
        CourseDetails details = Robolectric.buildActivity(NoBannerDetails.class, started(screen, CourseDetails.class)).setup().get();
        waitFor(() -> details.findViewById(R.id.banner_ad).getVisibility() == View.GONE);
    }

    @Test
    public void offlineTheScreenShowsTheConnectionError() {
        // This one screen alone accounts for two connection errors.
        offline();
        MainInstitute screen = courses();
        assertConnectionErrors(2);
        // When the fetch fails, no region listener is set, so the user cannot pick a region.
        assertFalse(screen.findViewById(R.id.region_table).hasOnClickListeners());
    }
}

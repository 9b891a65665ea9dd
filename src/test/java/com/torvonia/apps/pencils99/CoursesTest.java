package com.torvonia.apps.pencils99;

import static com.torvonia.apps.pencils99.Screens.open;
import static com.torvonia.apps.pencils99.Screens.started;
import static com.torvonia.apps.pencils99.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvonia.apps.pencils99.Institute.CourseDetails;
import com.torvonia.apps.pencils99.Institute.MainInstitute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoursesTest {
    /** Home with the intro done; taps the Courses tile and opens the screen it starts. */
    static MainInstitute courses() {
        RuntimeEnvironment.getApplication().getSharedPreferences("IntroHistory", Context.MODE_PRIVATE)
                .edit().putBoolean("Intro", false).commit();
        Screens.waitForPins();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = home.findViewById(R.id.grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((MainActivity.Tile) grid.getAdapter().getItem(i)).label().equals("Courses")) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        return open(home, MainInstitute.class);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static List<String> items(AlertDialog dialog) {
        List<String> items = new ArrayList<>();
        for (CharSequence item : shadowOf(dialog).getItems()) {
            items.add(item.toString());
        }
        return items;
    }

    /** Picks a region, then a stream, in their dialogs, and waits for the college list. */
    static ListView pick(MainInstitute screen, String region, String stream) {
        waitFor(() -> screen.findViewById(R.id.region_table).hasOnClickListeners());
        screen.findViewById(R.id.region_table).performClick();
        AlertDialog regions = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(regions).clickOnItem(items(regions).indexOf(region));
        screen.findViewById(R.id.type_tableRow).performClick();
        AlertDialog streams = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select Stream", shadowOf(streams).getTitle().toString());
        shadowOf(streams).clickOnItem(items(streams).indexOf(stream));
        ListView list = screen.findViewById(R.id.event_list_view);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                && !ShadowAlertDialog.getLatestDialog().isShowing());
        return list;
    }

    /** From the Courses tile, Pune, Engineering: the details of the first college. */
    static CourseDetails details(MainInstitute screen) {
        ListView list = pick(screen, "Pune", "Engineering");
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        CourseDetails details = open(screen, CourseDetails.class);
        waitFor(() -> details.findViewById(R.id.banner_ad).hasOnClickListeners());
        return details;
    }

    static void tapRound(CourseDetails details, int round) {
        GridView grid = details.findViewById(R.id.grid1);
        grid.performItemClick(null, round, grid.getAdapter().getItemId(round));
    }

    @Test
    public void coursesListCollegesByRegionAndStreamAndShowDetailsWithCapPdfs() throws Exception {
        MainInstitute screen = courses();
        assertEquals("Degree Courses", screen.getActionBar().getTitle());
        waitFor(() -> screen.findViewById(R.id.banner_ad).hasOnClickListeners());
        screen.findViewById(R.id.region_table).performClick();
        assertEquals(List.of("Pune", "Mumbai"), items(ShadowAlertDialog.getLatestAlertDialog()));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        screen.findViewById(R.id.type_tableRow).performClick();
        assertEquals(List.of("Engineering", "Hotel Management"), items(ShadowAlertDialog.getLatestAlertDialog()));

        ListView list = pick(screen, "Pune", "Engineering");
        assertEquals("Engineering", screen.getActionBar().getSubtitle());
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("3", text(row, R.id.serial_no));
        assertEquals("EN6275", text(row, R.id.college_Code));
        assertEquals("Shivneri College of Engineering", text(row, R.id.college_name));
        assertEquals("EN6275", text(row, R.id.college_status));
        assertEquals("6275-29310", text(row, R.id.shift));

        CourseDetails details = details(screen);
        assertEquals("Degree Courses", details.getActionBar().getTitle());
        assertEquals("Pune", details.getActionBar().getSubtitle());
        assertEquals("Deccan Institute of Technology", text(details.getWindow().getDecorView(), R.id.college_name));
        assertEquals("EN6271", text(details.getWindow().getDecorView(), R.id.college_code));
        assertEquals("120", text(details.getWindow().getDecorView(), R.id.intake));
        assertEquals("Un-Aided", text(details.getWindow().getDecorView(), R.id.status));
        assertEquals("Savitribai Phule Pune University", text(details.getWindow().getDecorView(), R.id.university));
        assertEquals("627124510", text(details.getWindow().getDecorView(), R.id.crs));

        tapRound(details, 1);
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertEquals("content", viewer.getData().getScheme());
        assertTrue(viewer.getData().getPath().endsWith("/99pencils/Cut Off/Degree Courses/C2-EN6271.pdf"));
        try (InputStream pdf = details.getContentResolver().openInputStream(viewer.getData())) {
            assertEquals("%PDF", new String(pdf.readNBytes(4)));
        }

        details.findViewById(R.id.google).performClick();
        Intent search = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertEquals(" Deccan Institute of Technology", search.getStringExtra(SearchManager.QUERY));
        details.findViewById(R.id.map).performClick();
        assertEquals("https://www.google.co.in/maps/place/+Deccan+Institute+of+Technology/",
                shadowOf(details).getNextStartedActivity().getDataString());
    }

    @Test
    public void aRoundWithoutAFileGivesTheMessage() {
        CourseDetails details = details(courses());
        tapRound(details, 3);
        waitFor(() -> "No CAP Round data available".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void collegeRowsCutIntakeAtTheDotSplitTheNameAndStopAtABlankIntake() {
        MainInstitute screen = courses();
        ListView list = pick(screen, "Pune", "Engineering");
        list.performItemClick(null, 2, 2);
        Intent third = started(screen, CourseDetails.class);
        assertEquals("0", third.getStringExtra("intake"));
        assertEquals(" Shivneri College of Engineering", third.getStringExtra("college"));

        list = pick(screen, "Pune", "Architecture");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("AR6410", list.getAdapter().getItem(0));
        assertEquals("Data Didn't Load due to connection failure! Please check your internet and Try Again",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineTheScreenShowsTheConnectionError() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        MainInstitute screen = courses();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertEquals("Please connect to internet and try again.",
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        assertFalse(screen.findViewById(R.id.region_table).hasOnClickListeners());
    }
}

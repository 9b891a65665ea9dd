/*
 * Robolectric tests that drive the Career tile's screens: the career-path list and the pages each
 * row opens, the counsellor lists by region with their details, the offline case, and a sheet
 * reply that holds no table. Each test starts from the home tile through fromTile, taps grid and
 * list rows with the Screens helpers, and checks views, started intents and toasts. waitFor polls
 * until an asynchronous fetch has filled a view. Most tests call standIns() first and build
 * expected URLs from the server base it returns. The last test points the pencils99.sheets system
 * property elsewhere and calls standIns() again in finally.
 */
package com.torvonia.apps.pencils99;

import static com.torvonia.apps.pencils99.Screens.assertConnectionErrors;
import static com.torvonia.apps.pencils99.Screens.click;
import static com.torvonia.apps.pencils99.Screens.fromTile;
import static com.torvonia.apps.pencils99.Screens.link;
import static com.torvonia.apps.pencils99.Screens.offline;
import static com.torvonia.apps.pencils99.Screens.open;
import static com.torvonia.apps.pencils99.Screens.pick;
import static com.torvonia.apps.pencils99.Screens.row;
import static com.torvonia.apps.pencils99.Screens.rows;
import static com.torvonia.apps.pencils99.Screens.standIns;
import static com.torvonia.apps.pencils99.Screens.started;
import static com.torvonia.apps.pencils99.Screens.text;
import static com.torvonia.apps.pencils99.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.torvonia.apps.pencils99.Career.MainCareer;
import com.torvonia.apps.pencils99.CarrerNew.CareerCounsellerMain;
import com.torvonia.apps.pencils99.CarrerNew.CarrerNewMain;
import com.torvonia.apps.pencils99.CarrerNew.DetailCousellorInfo;
import com.torvonia.apps.pencils99.CommonFiles.Web.MainWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CareerTest {

    @Test
    public void careerPathsOpenTheirPagesAndAreKeptForTheDay() {
        // server is the base URL that the expected page, PDF and image links below are built from.
        String server = standIns();
        CarrerNewMain career = fromTile("Career", CarrerNewMain.class);
        // The banner only gets a click listener once its data is in, so waiting for the listener
        // keeps the link read from racing the banner fetch.
        waitFor(() -> career.findViewById(R.id.banner_ad).hasOnClickListeners());
        assertEquals("http://careers.site.example/", link(career, R.id.banner_ad, Intent.ACTION_VIEW));

        // Position 0 of the admission grid opens the career-path list; position 1 opens the
        // counsellors in the next test.
        click(career.findViewById(R.id.gridviewAdmission), 0);
        MainCareer paths = open(career, MainCareer.class);
        // The rows arrive after a fetch, so the test waits until all ten are listed before
        // touching the list.
        waitFor(() -> rows(paths.findViewById(R.id.career_list)) == 10);
        ListView list = (ListView) paths.findViewById(R.id.career_list);
        assertEquals("Engineering", text(row(list, 0), R.id.collegeName));
        // The adapter's items are plain title strings: getItem(1) is compared with a String, not a
        // row object.
        assertEquals("Computer Engineer", list.getAdapter().getItem(1));

        // Row 1 links an HTML file, so it opens inside MainWebView, titled with the row's name and
        // loading the server URL of that file.
        click(list, 1);
        MainWebView page = open(paths, MainWebView.class);
        assertEquals("Computer Engineer", page.getTitle().toString());
        assertEquals(server + "/files/career_computer.html",
                shadowOf((WebView) page.findViewById(R.id.mainWebView)).getLastLoadedUrl());

        // Row 3 links a PDF, which goes to an external viewer through ACTION_VIEW instead of the
        // in-app web view.
        click(list, 3);
        Intent viewer = shadowOf(paths).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(server + "/files/career_guide.pdf", viewer.getDataString());

        // Row 6 is an image: MainWebView gets type "Img" and only the bare file name, and the page
        // itself puts the server prefix in front to build an img tag.
        click(list, 6);
        Intent image = started(paths, MainWebView.class);
        assertEquals("Img", image.getStringExtra("type"));
        assertEquals("career_pharmacy.png", image.getStringExtra("mainWebUrl"));
        // The captured intent is replayed into a fresh MainWebView so the HTML it loads can be
        // inspected.
        MainWebView imagePage = Robolectric.buildActivity(MainWebView.class, image).setup().get();
        assertTrue(shadowOf((WebView) imagePage.findViewById(R.id.mainWebView)).getLastLoadDataWithBaseURL().data
                .contains("<img src=" + server + "/files/career_pharmacy.png "));

        // The same day, a second visit lists the kept rows at once, before any fetch could answer.
        MainCareer again = Robolectric.buildActivity(MainCareer.class).setup().get();
        // No waitFor here: the ten rows must already be present straight after setup, which only
        // the day's kept list can give.
        assertEquals(10, rows(again.findViewById(R.id.career_list)));
    }

    @Test
    public void counsellorsOfAChosenRegionOpenTheirDetails() {
        standIns();
        CarrerNewMain career = fromTile("Career", CarrerNewMain.class);
        click(career.findViewById(R.id.gridviewAdmission), 1);
        CareerCounsellerMain counsellors = open(career, CareerCounsellerMain.class);
        // regionRow opens the region picker; its listener appears once the regions have loaded.
        View regionRow = counsellors.findViewById(R.id.tableRow);
        waitFor(regionRow::hasOnClickListeners);
        waitFor(() -> counsellors.findViewById(R.id.banner_ad).hasOnClickListeners());

        // pick returns the picker's choices, three regions here, and selects position 0, which the
        // region label then shows as Pune.
        assertEquals(3, pick(counsellors, R.id.tableRow, 0).size());
        assertEquals("Pune", text(counsellors, R.id.region_type));
        waitFor(() -> rows(counsellors.findViewById(R.id.event_list_view)) == 3);
        ListView list = (ListView) counsellors.findViewById(R.id.event_list_view);
        assertTrue(list.isShown());

        // Opening the picker and backing out: the list draws and taps what it holds, no stale row.
        regionRow.performClick();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        // Laying the list out makes it draw its rows, so a row count left over from before the
        // dialog would show up in the comparison below.
        list.layout(0, 0, 480, 800);
        assertEquals(rows(list), list.getCount());

        // Another region replaces the list; rows come ordered by area.
        pick(counsellors, R.id.tableRow, 1);
        // The same ListView reference is kept, so the new region's two rows replace the old
        // adapter's three in place.
        waitFor(() -> rows(counsellors.findViewById(R.id.event_list_view)) == 2);
        assertEquals("Neha Iyer", list.getAdapter().getItem(0));

        // Under the ordering by area, row 1 is Farhan Shaikh, and his detail screen shows his
        // area, Mumbai, as the action bar title.
        click(list, 1);
        DetailCousellorInfo detail = open(counsellors, DetailCousellorInfo.class);
        assertEquals("Farhan Shaikh", text(detail, R.id.name));
        assertEquals("Mumbai", detail.getActionBar().getTitle());
        assertEquals("+91 90000 22001", text(detail, R.id.phone));
        assertEquals("CA and management", text(detail, R.id.known_for_details));
        assertTrue(detail.findViewById(R.id.website).isShown());
    }

    @Test
    public void offlineEachScreenShowsTheConnectionErrorAndNoList() {
        // offline() makes the fetches fail; assertConnectionErrors takes a running total, here 1
        // from the tile screen, 2 more from the counsellors, then 2 more from the career list.
        offline();
        CarrerNewMain career = fromTile("Career", CarrerNewMain.class);
        assertConnectionErrors(1);

        click(career.findViewById(R.id.gridviewAdmission), 1);
        CareerCounsellerMain counsellors = open(career, CareerCounsellerMain.class);
        assertConnectionErrors(3);
        // A region row with no listener and a hidden list show that nothing from the failed fetch
        // reached the views.
        assertFalse(counsellors.findViewById(R.id.tableRow).hasOnClickListeners());
        assertFalse(counsellors.findViewById(R.id.event_list_view).isShown());

        // The career screen stays open under the counsellor screen, so its grid is tapped again to
        // open the path list.
        click(career.findViewById(R.id.gridviewAdmission), 0);
        MainCareer paths = open(career, MainCareer.class);
        assertConnectionErrors(5);
        assertEquals(0, rows(paths.findViewById(R.id.career_list)));
    }

    @Test
    public void aReplyWithNoTableShowsTheLoadErrorAndKeepsNothing() {
        String server = standIns();
        // A page that is no gviz reply, as a sheet that is not shared answers.
        System.setProperty("pencils99.sheets", server + "/files/career_ca.html?sheet=");
        try {
            MainCareer paths = Robolectric.buildActivity(MainCareer.class).setup().get();
            // The test waits until at least four toasts have been shown, then checks that the
            // latest one is the load-failure text.
            waitFor(() -> ShadowToast.shownToastCount() >= 4);
            assertEquals("Data Didn't Load due to connection failure! Please check your internet and Try Again",
                    ShadowToast.getTextOfLatestToast());
            assertEquals(0, rows(paths.findViewById(R.id.career_list)));
            // With no SavedDate in CareerDataTimer, a failed load is not kept as the day's list,
            // unlike the kept rows in the first test.
            assertFalse(paths.getSharedPreferences("CareerDataTimer", 0).contains("SavedDate"));
            // Every dialog shown while loading must be closed again once the load has failed.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                assertFalse(dialog.isShowing());
            }
        } finally {
            // standIns() runs again in finally, so the sheets setup is put back for the tests that
            // follow even if an assertion failed.
            standIns();
        }
    }
}

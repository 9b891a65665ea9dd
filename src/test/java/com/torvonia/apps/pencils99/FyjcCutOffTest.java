/*
 * Drives the FYJC cut-off flow end to end under Robolectric. Marks, city and stream are entered on
 * FyjcCutOffMain, and its button starts SecondActivity. On that screen a zone and then a category
 * are chosen from dialogs, the colleges are listed, and one opens in FYJCCollegeDetails. The
 * static helpers chain in that order: search uses enter, then open and settle, while choose and
 * rows read what the last fetch filled. Every step that starts a fetch is followed by settle
 * before anything is read, so assertions never see a half-loaded list.
 */
package com.torvonia.apps.pencils99;

import static com.torvonia.apps.pencils99.Screens.assertConnectionErrors;
import static com.torvonia.apps.pencils99.Screens.click;
import static com.torvonia.apps.pencils99.Screens.dialogs;
import static com.torvonia.apps.pencils99.Screens.fromTile;
import static com.torvonia.apps.pencils99.Screens.offline;
import static com.torvonia.apps.pencils99.Screens.open;
import static com.torvonia.apps.pencils99.Screens.pick;
import static com.torvonia.apps.pencils99.Screens.row;
import static com.torvonia.apps.pencils99.Screens.standIns;
import static com.torvonia.apps.pencils99.Screens.started;
import static com.torvonia.apps.pencils99.Screens.text;
import static com.torvonia.apps.pencils99.Screens.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.torvonia.apps.pencils99.Admission.CollegeList.FyjcDynamicCollegeList.FYJCCollegeDetails;
import com.torvonia.apps.pencils99.Admission.CutOff.FyjcDynamic.FyjcCutOffMain;
import com.torvonia.apps.pencils99.Admission.CutOff.FyjcDynamic.SecondActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric runs the activities in the JVM, so toasts, dialogs and started intents can be read
 * through their shadows instead of from a device.
 */
@RunWith(RobolectricTestRunner.class)
public class FyjcCutOffTest {

    /** Waits until no fetch is running (each shows a progress dialog while it runs). */
    static void settle() {
        // isShowing is checked as well as the type, because the shown-dialogs list can still hold
        // dialogs already dismissed. On an empty list noneMatch is true, so the condition holds at
        // once when no fetch ever began.
        waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /**
     * The marks checks run on the click itself, so callers read the toast or the next started
     * activity straight after this returns.
     */
    static void enter(FyjcCutOffMain main, String marks) {
        ((EditText) main.findViewById(R.id.marks)).setText(marks);
        main.findViewById(R.id.getcollegebutton).performClick();
    }

    /** Marks, city and stream (by position), the button, then the list screen it opens. */
    static SecondActivity search(String marks, int city, int stream) {
        // Spinners are set by position before the click, so the start intent carries them.
        // Position 0 for both gives the title "Pune : Science : 400" asserted in the first test.
        FyjcCutOffMain main = fromTile("FYJC Cut Off", FyjcCutOffMain.class);
        ((Spinner) main.findViewById(R.id.maharashtra_cities)).setSelection(city);
        ((Spinner) main.findViewById(R.id.stream)).setSelection(stream);
        enter(main, marks);
        // The start can lag behind the click, so the test waits for an intent to be queued before
        // open builds the list screen from it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        SecondActivity list = open(main, SecondActivity.class);
        // The list screen fetches as it opens, and settle lets that finish before the caller taps
        // a zone.
        settle();
        return list;
    }

    /** Taps a row (zone_table or category_tableRow) and picks an item of the dialog it opens. */
    static void choose(Activity screen, int row, int item) {
        // Choosing a zone or category starts a new fetch, so settle keeps the next assertion from
        // reading the previous list.
        pick(screen, row, item);
        settle();
    }

    /** Each listed college as "name cut-off". */
    static List<String> rows(Activity screen) {
        // Rows are read through the row helper from the adapter, so the texts are those the list
        // would draw.
        ListView list = (ListView) screen.findViewById(R.id.event_list_view);
        List<String> rows = new ArrayList<>();
        // With no adapter set, getAdapter() is null and this loop would throw. That is why the
        // no-column test checks the adapter directly instead of calling rows.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            // Name and marks texts are joined by one space, for example "Shivaji Nagar Junior
            // College" + " " + "Cut-Off: 421.0".
            rows.add(text(row, R.id.name) + " " + text(row, R.id.marks));
        }
        return rows;
    }

    @Test
    public void marksCityAndStreamListTheCollegesOfAZoneAndCategoryAndOpenOnesCutOffs() {
        SecondActivity list = search("400", 0, 0);
        assertEquals("Pune : Science : 400", list.getActionBar().getTitle());
        choose(list, R.id.zone_table, 0);
        assertEquals("Central", text(list, R.id.zone_type));
        choose(list, R.id.category_tableRow, 0);

        // With marks 400 only cut-offs up to 425 are listed, highest first: 421 and 389 both pass.
        assertEquals(asList("Shivaji Nagar Junior College Cut-Off: 421.0", "Camp Model Junior College Cut-Off: 389.0"), rows(list));
        assertEquals("Your Marks : 400", list.getActionBar().getSubtitle());
        assertEquals("English", text(list, R.id.selectionDetails));
        // After the first list the medium intro dialog has been shown exactly once; the medium
        // test counts it again later.
        assertEquals(1, dialogs("Icon - to change the medium").size());

        // Tapping row 0 opens that college's details, whose title keeps city and stream but drops
        // the marks.
        click(list.findViewById(R.id.event_list_view), 0);
        FYJCCollegeDetails details = open(list, FYJCCollegeDetails.class);
        assertEquals("Pune : Science", details.getActionBar().getTitle());
        assertEquals("Shivaji Nagar Junior College", text(details, R.id.college_name));
        assertEquals("PSC102", text(details, R.id.code));
        // The open figure equals the list's cut-off for category 0, and sc 366 equals what the
        // list shows for category 1 in the next test.
        assertEquals("421.0", text(details, R.id.open));
        assertEquals("366.0", text(details, R.id.sc));
        assertEquals("401.0", text(details, R.id.obc));
        assertEquals("Physics, Chemistry, Maths", text(details, R.id.subject));
        // For this college the subject table is shown and the extra1 table is hidden.
        assertEquals(View.VISIBLE, details.findViewById(R.id.subjectTable).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.extra1Table).getVisibility());
    }

    @Test
    public void marksOutsideTheAcceptedRangeGetTheCodesMessageAndTheBoundsAreAccepted() {
        FyjcCutOffMain main = fromTile("FYJC Cut Off", FyjcCutOffMain.class);
        assertEquals("FYJC Cut Off", main.getActionBar().getTitle());
        // The how_calc dialog states the range that the lists follow.
        main.findViewById(R.id.how_calc).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .contains("from (marks you enter)+25 to 175 marks"));
        // Empty input, 174 and 501 are each refused with their own toast. getNextStartedActivity
        // removes a queued intent, so each round starts clean and a null result means nothing was
        // started.
        String[][] refused = {{"", "Please Enter Marks"}, {"174", "Have you failed your Exam?"},
                {"501", "Did you score more then 500? Really!"}};
        for (String[] marks : refused) {
            enter(main, marks[0]);
            assertEquals(marks[1], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        // 175 and 500 themselves are accepted, so the range is inclusive at both ends, and the
        // marks reach SecondActivity as the same string.
        for (String marks : new String[]{"175", "500"}) {
            enter(main, marks);
            waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            assertEquals(marks, started(main, SecondActivity.class).getStringExtra("marks"));
        }
    }

    @Test
    public void theChosenCategorysCutOffUpToMarksPlus25FiltersAndOrdersTheList() {
        SecondActivity list = search("400", 0, 0);
        choose(list, R.id.zone_table, 0);
        choose(list, R.id.category_tableRow, 1);
        // Category 1 of zone 0 lists three colleges, ordered by cut-off from 413 down; 413 is
        // within 425.
        assertEquals(asList("Deccan Vidya Junior College Cut-Off: 413.0", "Shivaji Nagar Junior College Cut-Off: 366.0",
                "Camp Model Junior College Cut-Off: 334.0"), rows(list));

        // The second zone is filtered by its name; 425 (= 400 + 25) is still in, 450 is not.
        choose(list, R.id.zone_table, 1);
        // Changing zone resets the category label to "Category", so a category has to be chosen
        // again before anything is listed.
        assertEquals("Category", text(list, R.id.category_type));
        choose(list, R.id.category_tableRow, 2);
        assertEquals("NT-B", text(list, R.id.category_type));
        // Dhanori at exactly 425 is kept, which shows the upper bound is inclusive.
        assertEquals(asList("Dhanori Junior College Cut-Off: 425.0", "Vishrantwadi Junior College Cut-Off: 381.0"), rows(list));
        choose(list, R.id.category_tableRow, 0);
        // Switching category refetches for the same zone and replaces the rows instead of adding
        // to them.
        assertEquals(asList("Vishrantwadi Junior College Cut-Off: 411.0"), rows(list));
    }

    @Test
    public void theMediumMenuRelistsTheCategoryInTheChosenMediumAndItsIntroShowsUntilNeverShowAgain() {
        SecondActivity list = search("400", 0, 0);
        choose(list, R.id.zone_table, 0);
        shadowOf(list).clickMenuItem(R.id.medium);
        // The medium menu needs both a zone and a category; with only a zone it shows this toast
        // instead of a dialog.
        assertEquals("Select zone and Category First", ShadowToast.getTextOfLatestToast());

        choose(list, R.id.category_tableRow, 0);
        // The positive button closes the intro without "never show again", so it comes back after
        // the next list.
        dialogs("Icon - to change the medium").get(0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(list).clickMenuItem(R.id.medium);
        // Item 1 of the medium dialog is Marathi; picking it refetches the same zone and category
        // in that medium.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        settle();
        assertEquals("Marathi", text(list, R.id.selectionDetails));
        assertEquals(asList("Sadashiv Peth Junior College Cut-Off: 402.0", "Bhavani Peth Junior College Cut-Off: 352.0"), rows(list));
        assertEquals(2, dialogs("Icon - to change the medium").size());

        // The neutral button turns the intro off. A later category change adds no dialog, so the
        // count stays at 2.
        dialogs("Icon - to change the medium").get(1).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        choose(list, R.id.category_tableRow, 1);
        // The category change keeps the medium chosen from the menu, so the same Marathi-medium
        // colleges come back with new cut-offs.
        assertEquals(asList("Sadashiv Peth Junior College Cut-Off: 347.0", "Bhavani Peth Junior College Cut-Off: 297.0"), rows(list));
        assertEquals(2, dialogs("Icon - to change the medium").size());
    }

    @Test
    public void aCategoryTheCodesSheetHasNoColumnForSaysSoAndFetchesNothing() {
        // Zone 1 of city 1 and stream 1 has no column for its category 1, NT-C. The screen says so
        // with a toast instead of fetching.
        SecondActivity list = search("400", 1, 1);
        choose(list, R.id.zone_table, 1);
        choose(list, R.id.category_tableRow, 1);
        assertEquals("NT-C", text(list, R.id.category_type));
        assertEquals("No College in this category/medium", ShadowToast.getTextOfLatestToast());
        shadowOf(list).clickMenuItem(R.id.medium);
        // Changing the medium brings the same toast again, and the list never gets an adapter.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        settle();
        assertEquals("No College in this category/medium", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) list.findViewById(R.id.event_list_view)).getAdapter());
    }

    @Test
    public void aZoneNameWithAnAmpersandAndAnApostropheListsItsColleges() {
        SecondActivity list = search("400", 1, 1);
        // Zone 2 here has an ampersand and an apostrophe in its name. Zones are filtered by name,
        // so the single listed college shows those characters still match.
        choose(list, R.id.zone_table, 2);
        choose(list, R.id.category_tableRow, 0);
        assertEquals(asList("Nashik Road Junior College Cut-Off: 330.0"), rows(list));
    }

    @Test
    public void aBannerSheetWithoutARowForTheListHidesTheBanner() {
        // The returned base addresses served files. Calling standIns again in finally is what puts
        // the default sheet source back for later tests.
        String server = standIns();
        FyjcCutOffMain main = fromTile("FYJC Cut Off", FyjcCutOffMain.class);
        enter(main, "400");
        // The property is changed only after the start intent exists, so the main screen's fetches
        // see the usual sheets and only the list screen sees rowless ones.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // From here every sheet answers with no rows, as the banner sheet does for a screen without a row.
        System.setProperty("pencils99.sheets", server + "/files/sheet_without_rows.html?sheet=");
        try {
            SecondActivity list = open(main, SecondActivity.class);
            settle();
            // With no row for this screen the banner is hidden, and no toast is shown, so an empty
            // sheet is not reported as an error.
            assertEquals(View.GONE, list.findViewById(R.id.banner_ad).getVisibility());
            assertEquals(0, ShadowToast.shownToastCount());
        } finally {
            standIns();
        }
    }

    @Test
    public void offlineTheScreenAndItsButtonShowTheConnectionError() {
        offline();
        FyjcCutOffMain main = fromTile("FYJC Cut Off", FyjcCutOffMain.class);
        enter(main, "400");
        // Two connection errors are expected, one from opening the screen and one from the button,
        // and the button starts nothing.
        assertConnectionErrors(2);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}

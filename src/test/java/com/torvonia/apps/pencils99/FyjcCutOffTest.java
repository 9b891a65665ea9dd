package com.torvonia.apps.pencils99;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvonia.apps.pencils99.Admission.CollegeList.FyjcDynamicCollegeList.FYJCCollegeDetails;
import com.torvonia.apps.pencils99.Admission.CutOff.FyjcDynamic.FyjcCutOffMain;
import com.torvonia.apps.pencils99.Admission.CutOff.FyjcDynamic.SecondActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FyjcCutOffTest {

    @Before
    public void setUp() {
        Screens.standIns();
    }

    /** Home, then the "FYJC Cut Off" tile. */
    static FyjcCutOffMain fromTile() {
        RuntimeEnvironment.getApplication().getSharedPreferences("IntroHistory", Context.MODE_PRIVATE)
                .edit().putBoolean("Intro", false).commit();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = (GridView) home.findViewById(R.id.grid);
        for (int i = 0; i < home.tiles.size(); i++) {
            if (home.tiles.get(i).label.equals("FYJC Cut Off")) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        return Screens.open(home, FyjcCutOffMain.class);
    }

    /** Waits until no fetch is running (each shows a progress dialog while it runs). */
    static void settle() {
        Screens.waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    static void enter(FyjcCutOffMain main, String marks) {
        ((EditText) main.findViewById(R.id.marks)).setText(marks);
        main.findViewById(R.id.getcollegebutton).performClick();
    }

    /** Marks, city and stream (by position), the button, then the list screen it opens. */
    static SecondActivity search(String marks, int city, int stream) {
        FyjcCutOffMain main = fromTile();
        ((Spinner) main.findViewById(R.id.maharashtra_cities)).setSelection(city);
        ((Spinner) main.findViewById(R.id.stream)).setSelection(stream);
        enter(main, marks);
        Screens.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        SecondActivity list = Screens.open(main, SecondActivity.class);
        settle();
        return list;
    }

    /** Taps a row (zone_table or category_tableRow) and picks an item of the dialog it opens. */
    static void choose(Activity screen, int row, int item) {
        screen.findViewById(row).performClick();
        pick(item);
    }

    static void pick(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        settle();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Each listed college as "name cut-off". */
    static List<String> rows(Activity screen) {
        ListView list = (ListView) screen.findViewById(R.id.event_list_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.name) + " " + text(row, R.id.marks));
        }
        return rows;
    }

    /** The medium intro dialogs shown so far. */
    static List<AlertDialog> intros() {
        List<AlertDialog> intros = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog)
                    && "Icon - to change the medium".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                intros.add((AlertDialog) d);
            }
        }
        return intros;
    }

    @Test
    public void marksCityAndStreamListTheCollegesOfAZoneAndCategoryAndOpenOnesCutOffs() {
        SecondActivity list = search("400", 0, 0);
        assertEquals("Pune : Science : 400", list.getActionBar().getTitle());
        choose(list, R.id.zone_table, 0);
        assertEquals("Central", text(list.getWindow().getDecorView(), R.id.zone_type));
        choose(list, R.id.category_tableRow, 0);

        assertEquals(asList("Shivaji Nagar Junior College Cut-Off: 421.0", "Camp Model Junior College Cut-Off: 389.0"), rows(list));
        assertEquals("Your Marks : 400", list.getActionBar().getSubtitle());
        assertEquals("English", text(list.getWindow().getDecorView(), R.id.selectionDetails));
        assertEquals(1, intros().size());

        ListView colleges = (ListView) list.findViewById(R.id.event_list_view);
        colleges.performItemClick(colleges.getAdapter().getView(0, null, colleges), 0, 0);
        FYJCCollegeDetails details = Screens.open(list, FYJCCollegeDetails.class);
        View screen = details.getWindow().getDecorView();
        assertEquals("Pune : Science", details.getActionBar().getTitle());
        assertEquals("Shivaji Nagar Junior College", text(screen, R.id.college_name));
        assertEquals("PSC102", text(screen, R.id.code));
        assertEquals("421.0", text(screen, R.id.open));
        assertEquals("366.0", text(screen, R.id.sc));
        assertEquals("401.0", text(screen, R.id.obc));
        assertEquals("Physics, Chemistry, Maths", text(screen, R.id.subject));
        assertEquals(View.VISIBLE, details.findViewById(R.id.subjectTable).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.extra1Table).getVisibility());
    }

    @Test
    public void marksOutsideTheAcceptedRangeGetTheCodesMessageAndTheBoundsAreAccepted() {
        FyjcCutOffMain main = fromTile();
        assertEquals("FYJC Cut Off", main.getActionBar().getTitle());
        String[][] refused = {{"", "Please Enter Marks"}, {"174", "Have you failed your Exam?"},
                {"501", "Did you score more then 500? Really!"}};
        for (String[] marks : refused) {
            enter(main, marks[0]);
            assertEquals(marks[1], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        for (String marks : new String[]{"175", "500"}) {
            enter(main, marks);
            Screens.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            assertEquals(marks, Screens.started(main, SecondActivity.class).getStringExtra("marks"));
        }
    }

    @Test
    public void theChosenCategorysCutOffUpToMarksPlus25FiltersAndOrdersTheList() {
        SecondActivity list = search("400", 0, 0);
        choose(list, R.id.zone_table, 0);
        choose(list, R.id.category_tableRow, 1);
        assertEquals(asList("Deccan Vidya Junior College Cut-Off: 413.0", "Shivaji Nagar Junior College Cut-Off: 366.0",
                "Camp Model Junior College Cut-Off: 334.0"), rows(list));

        // The second zone is filtered by its name; 425 (= 400 + 25) is still in, 450 is not.
        choose(list, R.id.zone_table, 1);
        assertEquals("Category", text(list.getWindow().getDecorView(), R.id.category_type));
        choose(list, R.id.category_tableRow, 2);
        assertEquals("NT-B", text(list.getWindow().getDecorView(), R.id.category_type));
        assertEquals(asList("Dhanori Junior College Cut-Off: 425.0", "Vishrantwadi Junior College Cut-Off: 381.0"), rows(list));
        choose(list, R.id.category_tableRow, 0);
        assertEquals(asList("Vishrantwadi Junior College Cut-Off: 411.0"), rows(list));
    }

    @Test
    public void theMediumMenuRelistsTheCategoryInTheChosenMediumAndItsIntroShowsUntilNeverShowAgain() {
        SecondActivity list = search("400", 0, 0);
        choose(list, R.id.zone_table, 0);
        shadowOf(list).clickMenuItem(R.id.medium);
        assertEquals("Select zone and Category First", ShadowToast.getTextOfLatestToast());

        choose(list, R.id.category_tableRow, 0);
        intros().get(0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(list).clickMenuItem(R.id.medium);
        pick(1);
        assertEquals("Marathi", text(list.getWindow().getDecorView(), R.id.selectionDetails));
        assertEquals(asList("Sadashiv Peth Junior College Cut-Off: 402.0", "Bhavani Peth Junior College Cut-Off: 352.0"), rows(list));
        assertEquals(2, intros().size());

        intros().get(1).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        choose(list, R.id.category_tableRow, 1);
        assertEquals(asList("Sadashiv Peth Junior College Cut-Off: 347.0", "Bhavani Peth Junior College Cut-Off: 297.0"), rows(list));
        assertEquals(2, intros().size());
    }

    @Test
    public void offlineTheScreenAndItsButtonShowTheConnectionError() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        FyjcCutOffMain main = fromTile();
        enter(main, "400");
        int errors = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && "Connection Error!".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                errors++;
            }
        }
        assertEquals(2, errors);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}

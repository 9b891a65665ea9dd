package com.torvonia.apps.pencils99;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.parse.ParseException;
import com.parse.ParseQuery;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** What the tests share: stand-ins, waiting for background work, following screens, reading and tapping views. */
public class Screens {

    /** Starts the stand-in servers (once) and points the app's settings at them. */
    public static String standIns() {
        try {
            return StandInServer.start();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper while background tasks finish, until the condition holds (at most 15 s). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The intent the activity started last; it must open the given screen. */
    public static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen the activity started last, as the system would. */
    public static <T extends Activity> T open(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    /** Waits until the Application has pinned the Parse classes Streams and Constants to the local datastore. */
    public static void waitForPins() {
        waitFor(() -> pinned("Streams") > 0 && pinned("Constants") > 0);
    }

    private static int pinned(String className) {
        try {
            return ParseQuery.getQuery(className).fromLocalDatastore().count();
        } catch (ParseException e) {
            throw new AssertionError(e);
        }
    }

    /** Home with the intro done (prefs IntroHistory/Intro=false), a tap on the tile with the label: the screen. */
    public static <T extends Activity> T fromTile(String label, Class<T> screen) {
        RuntimeEnvironment.getApplication().getSharedPreferences("IntroHistory", Context.MODE_PRIVATE)
                .edit().putBoolean("Intro", false).commit();
        waitForPins();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = home.findViewById(R.id.grid);
        for (int i = 0; i < rows(grid); i++) {
            if (text(row(grid, i), R.id.text).equals(label)) {
                click(grid, i);
                return open(home, screen);
            }
        }
        throw new AssertionError("no tile " + label);
    }

    /** Sets every network disconnected. */
    public static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            shadowOf(manager).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, info.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
        }
    }

    /** The text of the view with the id inside the view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the view with the id on the screen. */
    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The rows a list (or grid) shows; 0 without an adapter. */
    public static int rows(View list) {
        AdapterView<?> view = (AdapterView<?>) list;
        return view.getAdapter() == null ? 0 : view.getAdapter().getCount();
    }

    /** Draws the row at the position, as the list does. */
    public static View row(View list, int position) {
        AdapterView<?> view = (AdapterView<?>) list;
        return view.getAdapter().getView(position, null, view);
    }

    /** Draws the row and taps it; gives the row. */
    public static View click(View list, int position) {
        View row = row(list, position);
        ((AdapterView<?>) list).performItemClick(row, position, position);
        return row;
    }

    /** The items a dialog lists. */
    public static List<String> items(AlertDialog dialog) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            items.add(dialog.getListView().getAdapter().getItem(i).toString());
        }
        return items;
    }

    /** Taps the row that opens a picker dialog and picks the item at the position; gives the items offered. */
    public static List<String> pick(Activity screen, int row, int position) {
        screen.findViewById(row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<String> items = items(dialog);
        shadowOf(dialog).clickOnItem(position);
        return items;
    }

    /** Taps the row that opens a picker dialog and picks the item, which must be offered. */
    public static void pick(Activity screen, int row, String item) {
        screen.findViewById(row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(item + " not offered", items(dialog).contains(item));
        shadowOf(dialog).clickOnItem(items(dialog).indexOf(item));
    }

    /** The alert dialogs shown so far with the title, in order. */
    public static List<AlertDialog> dialogs(String title) {
        List<AlertDialog> dialogs = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog
                    && title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                dialogs.add((AlertDialog) dialog);
            }
        }
        return dialogs;
    }

    /** The dialogs shown so far are the number of connection errors, the last one still showing. */
    public static void assertConnectionErrors(int shown) {
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals(shown, dialogs("Connection Error!").size());
        assertEquals("Please connect to internet and try again.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps the button; the link of the intent it starts, which must have the action. */
    public static String link(Activity screen, int button, String action) {
        screen.findViewById(button).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        return intent.getDataString();
    }

    /** Waits for the viewer the screen starts: a view of application/pdf whose data is a PDF. */
    public static Intent pdfViewer(Activity screen) throws IOException {
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        try (InputStream pdf = screen.getContentResolver().openInputStream(viewer.getData())) {
            assertEquals("%PDF", new String(pdf.readNBytes(4)));
        }
        return viewer;
    }
}

package com.torvonia.apps.pencils99;

import static com.torvonia.apps.pencils99.Screens.open;
import static com.torvonia.apps.pencils99.Screens.started;
import static com.torvonia.apps.pencils99.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torvonia.apps.pencils99.Admission.AdmissionProcess.AdmissionInstructions;
import com.torvonia.apps.pencils99.Admission.AdmissionProcess.MainAdmissionProcess;
import com.torvonia.apps.pencils99.Admission.AdmissionProcess.TrialProcessInfo;
import com.torvonia.apps.pencils99.NotificationNew.NotificationWebviewDisplay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AdmissionProcessTest {
    String server;

    @Before
    public void setUp() {
        server = Screens.standIns();
        RuntimeEnvironment.getApplication().getSharedPreferences("IntroHistory", Context.MODE_PRIVATE)
                .edit().putBoolean("Intro", false).commit();
        Screens.waitForPins();
    }

    /** Home, tap the Admission Process tile: the stream list once it is shown. */
    static MainAdmissionProcess streams() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = home.findViewById(R.id.grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((MainActivity.Tile) grid.getAdapter().getItem(i)).label().equals("Admission Process")) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        MainAdmissionProcess streams = open(home, MainAdmissionProcess.class);
        waitFor(() -> rows(streams.findViewById(R.id.collegeList)) == 8);
        return streams;
    }

    /** Taps a stream: its steps screen once the steps are listed. */
    static AdmissionInstructions steps(MainAdmissionProcess streams, int position, int count) {
        click(streams.findViewById(R.id.collegeList), position);
        AdmissionInstructions steps = open(streams, AdmissionInstructions.class);
        waitFor(() -> rows(steps.findViewById(R.id.admissionInstructionList)) == count);
        return steps;
    }

    static int rows(View list) {
        ListAdapter adapter = ((ListView) list).getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    /** Draws the row (as the list does) and taps it. */
    static View click(View view, int position) {
        ListView list = (ListView) view;
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        return row;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int icon(View row) {
        ImageView icon = row.findViewById(R.id.ic_new);
        return icon.getVisibility() == View.VISIBLE ? shadowOf(icon.getDrawable()).getCreatedFromResId() : 0;
    }

    @Test
    public void aPdfStepIsDownloadedAndHandedToThePdfViewer() throws Exception {
        MainAdmissionProcess streams = streams();
        AdmissionInstructions steps = steps(streams, 0, 5);
        assertEquals("PROCESS_FYJC_SHEET", steps.getIntent().getStringExtra("key"));
        assertEquals("FYJC", steps.getTitle().toString());
        View banner = steps.findViewById(R.id.banner_ad);
        waitFor(banner::hasOnClickListeners);
        banner.performClick();
        assertEquals("http://admissions.example.org/", shadowOf(steps).getNextStartedActivity().getDataString());

        View row = click(steps.findViewById(R.id.admissionInstructionList), 2);
        assertEquals("Schedule for 2026", text(row, R.id.update_text));
        assertEquals(R.drawable.pdf1, icon(row));
        TrialProcessInfo step = open(steps, TrialProcessInfo.class);
        assertEquals("Schedule for 2026", step.getTitle().toString());
        waitFor(step::isFinishing);
        Intent viewer = shadowOf(step).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        File pdf = new File(viewer.getData().getPath());
        assertTrue(pdf.getPath().endsWith("/99Pencils/Admission /TrialProcessInfo/FYJC/fyjc_schedule_files.pdf"));
        assertTrue(new String(Files.readAllBytes(pdf.toPath())).startsWith("%PDF"));
    }

    @Test
    public void sectionRowsAreHeadersThatCannotBeTapped() {
        MainAdmissionProcess streams = streams();
        ListView streamList = streams.findViewById(R.id.collegeList);
        assertEquals("Degree", text(streamList.getAdapter().getView(1, null, streamList), R.id.collegeName));
        assertFalse(streamList.getAdapter().isEnabled(1));
        assertTrue(streamList.getAdapter().isEnabled(2));

        AdmissionInstructions steps = steps(streams, 2, 5);
        ListView list = steps.findViewById(R.id.admissionInstructionList);
        View header = list.getAdapter().getView(3, null, list);
        assertEquals(" Results", text(header, R.id.update_text));
        assertEquals(0xFF00796B, ((ColorDrawable) header.findViewById(R.id.layout).getBackground()).getColor());
        assertFalse(list.getAdapter().isEnabled(3));
        View step = list.getAdapter().getView(4, null, list);
        assertEquals("Merit list", text(step, R.id.update_text));
        assertEquals(R.drawable.pdf1, icon(step));
        assertEquals(0, icon(list.getAdapter().getView(1, null, list)));
        assertTrue(list.getAdapter().isEnabled(4));
    }

    @Test
    public void anHttpsStepShowsInTheWebViewAndOtherLinksOpenTheWebPageScreen() {
        AdmissionInstructions steps = steps(streams(), 2, 5);
        click(steps.findViewById(R.id.admissionInstructionList), 1);
        TrialProcessInfo https = open(steps, TrialProcessInfo.class);
        assertEquals("Register online", https.getTitle().toString());
        assertFalse(https.isFinishing());
        assertEquals("https://degree-admissions.example.org/science/register",
                shadowOf((WebView) https.findViewById(R.id.processWebView)).getLastLoadedUrl());

        click(steps.findViewById(R.id.admissionInstructionList), 2);
        TrialProcessInfo other = open(steps, TrialProcessInfo.class);
        assertTrue(other.isFinishing());
        Intent toPage = started(other, NotificationWebviewDisplay.class);
        assertEquals("Documents needed", toPage.getStringExtra("notification"));
        NotificationWebviewDisplay page = Robolectric.buildActivity(NotificationWebviewDisplay.class, toPage).setup().get();
        String url = server + "/files/science_documents.html";
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.mainWebView)).getLastLoadedUrl());
        assertEquals("Documents needed", page.getActionBar().getTitle());
        assertEquals(url, text(page.getWindow().getDecorView(), R.id.selectionDetails));
    }

    @Test
    public void offlineTheStepsScreenShowsTheConnectionError() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            shadowOf(manager).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, info.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
        }
        // The streams come from the local datastore, so they are listed offline too.
        MainAdmissionProcess streams = streams();
        click(streams.findViewById(R.id.collegeList), 0);
        AdmissionInstructions steps = open(streams, AdmissionInstructions.class);
        assertEquals("FYJC", steps.getTitle().toString());
        assertEquals(0, rows(steps.findViewById(R.id.admissionInstructionList)));
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertEquals("Connection Error!", shadowOf((AlertDialog) dialog).getTitle().toString());
        }
    }
}

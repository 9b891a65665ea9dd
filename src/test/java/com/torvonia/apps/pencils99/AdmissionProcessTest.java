/*
 * Robolectric tests that go from the home tile through the admission streams list into a stream's
 * steps, then on to each kind of step screen. They cover a downloaded PDF handed to a viewer, a
 * cut-off download, an https page in the WebView, other links passed on to
 * NotificationWebviewDisplay, and offline mode. The static helpers streams() and steps() block
 * until a list holds the expected number of rows, so assertions never read a half-loaded list.
 * Steps are found by stream and row position, so every count and index here depends on the data
 * the screens load.
 */
package com.torvonia.apps.pencils99;

import static com.torvonia.apps.pencils99.Screens.assertConnectionErrors;
import static com.torvonia.apps.pencils99.Screens.click;
import static com.torvonia.apps.pencils99.Screens.fromTile;
import static com.torvonia.apps.pencils99.Screens.link;
import static com.torvonia.apps.pencils99.Screens.offline;
import static com.torvonia.apps.pencils99.Screens.open;
import static com.torvonia.apps.pencils99.Screens.pdfViewer;
import static com.torvonia.apps.pencils99.Screens.row;
import static com.torvonia.apps.pencils99.Screens.rows;
import static com.torvonia.apps.pencils99.Screens.started;
import static com.torvonia.apps.pencils99.Screens.text;
import static com.torvonia.apps.pencils99.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvonia.apps.pencils99.Admission.AdmissionProcess.AdmissionInstructions;
import com.torvonia.apps.pencils99.Admission.AdmissionProcess.MainAdmissionProcess;
import com.torvonia.apps.pencils99.Admission.AdmissionProcess.ProcessInfo;
import com.torvonia.apps.pencils99.Admission.AdmissionProcess.TrialProcessInfo;
import com.torvonia.apps.pencils99.NotificationNew.NotificationWebviewDisplay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class AdmissionProcessTest {
    String server;

    @Before
    public void setUp() {
        // Runs before each test. Its return value is the base address to which the web-page test
        // appends "/files/science_documents.html".
        server = Screens.standIns();
    }

    /** Home, tap the Admission Process tile: the stream list once it is shown. */
    static MainAdmissionProcess streams() {
        MainAdmissionProcess streams = fromTile("Admission Process", MainAdmissionProcess.class);
        // Eight rows is the full stream list, headers included. Waiting on the count rather than
        // on a delay keeps the helper independent of load time.
        waitFor(() -> rows(streams.findViewById(R.id.collegeList)) == 8);
        return streams;
    }

    /** Taps a stream: its steps screen once the steps are listed. */
    static AdmissionInstructions steps(MainAdmissionProcess streams, int position, int count) {
        click(streams.findViewById(R.id.collegeList), position);
        AdmissionInstructions steps = open(streams, AdmissionInstructions.class);
        // count is the full number of rows, headers included: 5 for streams 0 and 2, and 3 for
        // stream 3 in these tests.
        waitFor(() -> rows(steps.findViewById(R.id.admissionInstructionList)) == count);
        return steps;
    }

    static int icon(View row) {
        ImageView icon = row.findViewById(R.id.ic_new);
        // Gives 0 when the marker is hidden, otherwise the drawable resource it came from. One
        // assertEquals can then tell no marker, the PDF icon and the new-item icon apart.
        return icon.getVisibility() == View.VISIBLE ? shadowOf(icon.getDrawable()).getCreatedFromResId() : 0;
    }

    @Test
    public void aPdfStepIsDownloadedAndHandedToThePdfViewer() throws Exception {
        MainAdmissionProcess streams = streams();
        AdmissionInstructions steps = steps(streams, 0, 5);
        assertEquals("PROCESS_FYJC_SHEET", steps.getIntent().getStringExtra("key"));
        assertEquals("FYJC", steps.getTitle().toString());
        // The banner gets its click listener only after the screen loads, so the link is read once
        // the listener exists.
        waitFor(() -> steps.findViewById(R.id.banner_ad).hasOnClickListeners());
        assertEquals("http://admissions.example.org/", link(steps, R.id.banner_ad, Intent.ACTION_VIEW));

        View row = click(steps.findViewById(R.id.admissionInstructionList), 2);
        assertEquals("Schedule for 2026", text(row, R.id.update_text));
        assertEquals(R.drawable.pdf1, icon(row));
        TrialProcessInfo step = open(steps, TrialProcessInfo.class);
        assertEquals("Schedule for 2026", step.getTitle().toString());
        waitFor(step::isFinishing);
        // The download is checked through the data path of the intent given to the PDF viewer. It
        // is matched as a suffix, character for character, including the space after "Admission".
        assertTrue(pdfViewer(step).getData().getPath()
                .endsWith("/99Pencils/Admission /TrialProcessInfo/FYJC/fyjc_schedule_files.pdf"));
    }

    @Test
    public void aPdfDownloadCutShortLeavesNoFileAndSaysSo() throws Exception {
        // A server that sends the start of the PDF, then drops the connection
        HttpServer cut = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cut.createContext("/", exchange -> {
            // A response length of 0 means chunked output with no declared size. The client
            // therefore learns the body is short only when the connection breaks after the PDF
            // header.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("%PDF-1.4\n".getBytes());
            exchange.getResponseBody().flush();
            // Throwing from the handler drops the exchange mid-body, which is the cut the download
            // has to survive.
            throw new IOException("dropped");
        });
        cut.start();
        try {
            AdmissionInstructions steps = steps(streams(), 0, 5);
            click(steps.findViewById(R.id.admissionInstructionList), 2);
            // The intent the steps screen started is reused with only mainUrl replaced. The step
            // keeps its other extras and downloads from the local server on its ephemeral port.
            Intent toStep = started(steps, TrialProcessInfo.class)
                    .putExtra("mainUrl", "http://127.0.0.1:" + cut.getAddress().getPort() + "/files/cut.pdf");
            TrialProcessInfo step = Robolectric.buildActivity(TrialProcessInfo.class, toStep).setup().get();
            // Either outcome ends the wait, so the test cannot hang if the screen finishes without
            // a toast. The toast assertion then reports what happened.
            waitFor(() -> ShadowToast.getLatestToast() != null || step.isFinishing());
            assertEquals("No Data Available", ShadowToast.getTextOfLatestToast());
            // No file may remain, whole or partial, under the name built from the URL's base name
            // "cut".
            assertFalse(new File(Environment.getExternalStorageDirectory(),
                    "99Pencils/Admission /TrialProcessInfo/FYJC/cut_files.pdf").exists());
        } finally {
            // stop(0) closes the server at once. It sits in finally so the port is released even
            // when an assertion fails.
            cut.stop(0);
        }
    }

    @Test
    public void sectionRowsAreHeadersThatCannotBeTappedAndNewStepsAreMarked() {
        MainAdmissionProcess streams = streams();
        ListView streamList = streams.findViewById(R.id.collegeList);
        assertEquals("Degree", text(row(streamList, 1), R.id.collegeName));
        // Header rows are disabled in the adapter, so tapping one opens nothing.
        assertFalse(streamList.getAdapter().isEnabled(1));
        assertTrue(streamList.getAdapter().isEnabled(2));

        AdmissionInstructions steps = steps(streams, 2, 5);
        ListView list = steps.findViewById(R.id.admissionInstructionList);
        View header = row(list, 3);
        assertEquals(" Results", text(header, R.id.update_text));
        // Headers are recognized by this layout background colour. Their text keeps the leading
        // space as loaded.
        assertEquals(0xFF00796B, ((ColorDrawable) header.findViewById(R.id.layout).getBackground()).getColor());
        assertFalse(list.getAdapter().isEnabled(3));
        View step = row(list, 4);
        assertEquals("Merit list", text(step, R.id.update_text));
        assertEquals(R.drawable.pdf1, icon(step));
        assertEquals(0, icon(row(list, 1)));
        assertTrue(list.getAdapter().isEnabled(4));
        // The header's view, recycled for the step, is drawn as the step is.
        TextView recycled = list.getAdapter().getView(4, header, list).findViewById(R.id.update_text);
        assertNull(header.findViewById(R.id.layout).getBackground());
        assertEquals(((TextView) step.findViewById(R.id.update_text)).getCurrentTextColor(), recycled.getCurrentTextColor());

        // Stream 3 lists 3 rows, and its third row carries the new-item icon rather than the PDF
        // one.
        View fresh = row(steps(streams, 3, 3).findViewById(R.id.admissionInstructionList), 2);
        assertEquals("Merit list dates", text(fresh, R.id.update_text));
        assertEquals(R.drawable.ic_new, icon(fresh));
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
        // A page's link that no installed app opens is ignored, here and in ProcessInfo.
        ProcessInfo process = Robolectric.buildActivity(ProcessInfo.class,
                new Intent(https.getIntent()).setClass(steps, ProcessInfo.class)).setup().get();
        // While this is on, Robolectric throws ActivityNotFoundException for any intent no
        // activity resolves. Both pages must answer true for the whatsapp link without reaching
        // that failure. The setting is switched off after the loop.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (Activity page : new Activity[] {https, process}) {
            WebView web = page.findViewById(R.id.processWebView);
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "whatsapp://send?text=Register"));
        }
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        click(steps.findViewById(R.id.admissionInstructionList), 2);
        TrialProcessInfo other = open(steps, TrialProcessInfo.class);
        // A step whose link is not https closes its own screen at once and passes the link on,
        // with the row's text as the "notification" extra.
        assertTrue(other.isFinishing());
        Intent toPage = started(other, NotificationWebviewDisplay.class);
        assertEquals("Documents needed", toPage.getStringExtra("notification"));
        NotificationWebviewDisplay page = Robolectric.buildActivity(NotificationWebviewDisplay.class, toPage).setup().get();
        String url = server + "/files/science_documents.html";
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.mainWebView)).getLastLoadedUrl());
        assertEquals("Documents needed", page.getActionBar().getTitle());
        assertEquals(url, text(page, R.id.selectionDetails));
    }

    @Test
    public void offlineTheStepsScreenShowsTheConnectionError() {
        offline();
        // The streams come from the local datastore, so they are listed offline too.
        MainAdmissionProcess streams = streams();
        click(streams.findViewById(R.id.collegeList), 0);
        AdmissionInstructions steps = open(streams, AdmissionInstructions.class);
        assertEquals("FYJC", steps.getTitle().toString());
        // Offline, the title still comes from the tapped stream, but no step rows load.
        assertEquals(0, rows(steps.findViewById(R.id.admissionInstructionList)));
        assertConnectionErrors(2);
    }
}

/*
 * Covers two notification paths under Robolectric: the notices screen, which lists a sheet and
 * opens a page for a notice, and Parse pushes, which the app's receiver turns into system
 * notifications and a stored list. push wraps JSON in a Parse receive intent. receive checks that
 * the manifest routes the action to NotificationReceiver and then calls it directly.
 * openNotification replays the first shown notification's saved intent through receive and builds
 * the MainNotificationActivity it starts. setUp fills server and app before each test, and the
 * helpers depend on both.
 */
package com.torvonia.apps.pencils99;

import static com.torvonia.apps.pencils99.Screens.assertConnectionErrors;
import static com.torvonia.apps.pencils99.Screens.click;
import static com.torvonia.apps.pencils99.Screens.fromTile;
import static com.torvonia.apps.pencils99.Screens.link;
import static com.torvonia.apps.pencils99.Screens.offline;
import static com.torvonia.apps.pencils99.Screens.open;
import static com.torvonia.apps.pencils99.Screens.row;
import static com.torvonia.apps.pencils99.Screens.rows;
import static com.torvonia.apps.pencils99.Screens.started;
import static com.torvonia.apps.pencils99.Screens.text;
import static com.torvonia.apps.pencils99.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.parse.ParsePushBroadcastReceiver;
import com.torvonia.apps.pencils99.Notification.MainNotificationActivity;
import com.torvonia.apps.pencils99.Notification.NotificationReceiver;
import com.torvonia.apps.pencils99.NotificationNew.NotificationMain;
import com.torvonia.apps.pencils99.NotificationNew.NotificationWebviewDisplay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * Base address the loaded page URLs are checked against.
     */
    String server;
    Application app;

    @Before
    public void setUp() {
        server = Screens.standIns();
        app = RuntimeEnvironment.getApplication();
    }

    /** Home, tap the Notifications tile: the notices screen. */
    static NotificationMain notices() {
        return fromTile("Notifications", NotificationMain.class);
    }

    /** Parse hands a received push to the app's receiver. */
    void push(String data) {
        receive(new Intent(ParsePushBroadcastReceiver.ACTION_PUSH_RECEIVE)
                .putExtra(ParsePushBroadcastReceiver.KEY_PUSH_DATA, data));
    }

    /** Delivers a Parse broadcast to the receiver the manifest declares for it. */
    void receive(Intent intent) {
        // setPackage limits the query to this app, so get(0) names its own receiver; with no
        // declaration the list is empty and get(0) throws.
        List<ResolveInfo> declared = app.getPackageManager().queryBroadcastReceivers(intent.setPackage(app.getPackageName()), 0);
        assertEquals(NotificationReceiver.class.getName(), declared.get(0).activityInfo.name);
        // onReceive is called directly with the application as context, so it finishes before the
        // next line runs.
        new NotificationReceiver().onReceive(app, intent);
    }

    /** Taps a notification Parse showed: its open intent reaches the receiver; the list it opens. */
    MainNotificationActivity openNotification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // Sending the saved content intent to the receiver again is how opening a Parse
        // notification reaches the app.
        receive(shadowOf(shown.contentIntent).getSavedIntent());
        // The receiver starts the screen through the application, so the intent is read from the
        // application's shadow.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainNotificationActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainNotificationActivity.class, intent).setup().get();
    }

    @Test
    public void noticesAreListedNewestFirstAndOpenTheirPage() {
        NotificationMain notices = notices();
        ListView list = notices.findViewById(R.id.notification_list);
        waitFor(() -> rows(list) == 21); // 22 notices in the sheet: the oldest is left out
        // Newest first: row 0 carries the new marker, and row 20, the oldest listed, does not.
        View first = row(list, 0);
        assertEquals("Degree college fee structure 2026", text(first, R.id.title_notification));
        assertEquals("2026-06-15", text(first, R.id.date_notification));
        assertEquals(View.VISIBLE, first.findViewById(R.id.ic_new).getVisibility());
        View last = row(list, 20);
        assertEquals("CET registration reminder", text(last, R.id.title_notification));
        assertEquals(View.GONE, last.findViewById(R.id.ic_new).getVisibility());

        assertEquals(View.VISIBLE, notices.findViewById(R.id.notification).getVisibility());
        // The banner view is shown and opens its link with ACTION_VIEW.
        assertEquals("http://notices.example.org/", link(notices, R.id.notification, Intent.ACTION_VIEW));

        click(list, 2); // no page
        assertEquals("Nothing to process", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(notices).getNextStartedActivity());

        click(list, 1);
        // A notice with a page starts NotificationWebviewDisplay, built here from that intent to
        // check title, loaded URL and source.
        Intent toPage = started(notices, NotificationWebviewDisplay.class);
        assertEquals("State CET Cell", toPage.getStringExtra("source"));
        NotificationWebviewDisplay page = Robolectric.buildActivity(NotificationWebviewDisplay.class, toPage).setup().get();
        assertEquals("Engineering CAP round 1 allotment out", page.getActionBar().getTitle());
        assertEquals(server + "/files/notice_cap1.html",
                shadowOf((WebView) page.findViewById(R.id.mainWebView)).getLastLoadedUrl());
        assertEquals("State CET Cell", text(page, R.id.selectionDetails));
    }

    @Test
    public void receivedPushesAreKeptListedAndOpenTheirScreen() {
        push("{\"title\":\"Merit list out\",\"alert\":\"See the second FYJC list\",\"open\":\"NotificationNew.NotificationMain\"}");
        // This push has no title or open value, so below it shows the default title and opens
        // nothing.
        push("{\"alert\":\"Forms close on Friday\"}");
        assertEquals(2, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        MainNotificationActivity stored = openNotification();
        ListView list = stored.findViewById(R.id.notification_list);
        assertEquals(2, rows(list));
        // The date is compared by prefix against today in dd MMM yyyy, so the time after it is not
        // checked.
        String today = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date());
        View first = row(list, 0);
        assertEquals("Merit list out", text(first, R.id.notification_title));
        assertEquals("See the second FYJC list", text(first, R.id.notification_message));
        assertTrue(text(first, R.id.notification_date).startsWith(today));
        View second = row(list, 1);
        assertEquals("99Pencils", text(second, R.id.notification_title));
        assertEquals("Forms close on Friday", text(second, R.id.notification_message));

        // The first push's open value names NotificationNew.NotificationMain, so tapping it starts
        // that screen.
        click(list, 0);
        started(stored, NotificationMain.class);
    }

    @Test
    public void aPushOpeningNoScreenOrAnUnknownOneOpensNothing() {
        // "non" and a class path that does not exist both leave a tap starting nothing.
        push("{\"title\":\"Holiday\",\"alert\":\"Offices closed\",\"open\":\"non\"}");
        push("{\"title\":\"Old link\",\"alert\":\"A screen gone\",\"open\":\"Gone.Screen\"}");
        MainNotificationActivity stored = openNotification();
        ListView list = stored.findViewById(R.id.notification_list);
        assertEquals(2, rows(list));
        click(list, 0);
        click(list, 1);
        assertNull(shadowOf(stored).getNextStartedActivity());
    }

    @Test
    public void offlineTheNoticesScreenShowsTheConnectionError() {
        offline();
        NotificationMain notices = notices();
        // Offline, one connection error is shown and the notices list stays empty.
        assertConnectionErrors(1);
        assertEquals(0, rows(notices.findViewById(R.id.notification_list)));
    }
}

package com.torvonia.apps.pencils99;

import static com.torvonia.apps.pencils99.Screens.open;
import static com.torvonia.apps.pencils99.Screens.started;
import static com.torvonia.apps.pencils99.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvonia.apps.pencils99.HangoutNew.AfterClickingonListview;
import com.torvonia.apps.pencils99.HangoutNew.HangoutItem;
import com.torvonia.apps.pencils99.HangoutNew.HangoutNewww;
import com.torvonia.apps.pencils99.NotificationNew.NotificationWebviewDisplay;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HangoutsTest {
    /** Home with the intro done; taps the Hangouts tile and opens the screen it starts. */
    static HangoutNewww hangouts() {
        RuntimeEnvironment.getApplication().getSharedPreferences("IntroHistory", Context.MODE_PRIVATE)
                .edit().putBoolean("Intro", false).commit();
        Screens.waitForPins();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = home.findViewById(R.id.grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((MainActivity.Tile) grid.getAdapter().getItem(i)).label().equals("Hangouts")) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        return open(home, HangoutNewww.class);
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

    /** Picks a category, then a region, in their dialogs, and waits until the list shows the given count. */
    static ListView pick(HangoutNewww screen, String category, String region, int listId, int count) {
        waitFor(() -> screen.findViewById(R.id.region_table).hasOnClickListeners());
        AlertDialog categories = show(screen, R.id.region_table);
        shadowOf(categories).clickOnItem(items(categories).indexOf(category));
        AlertDialog regions = show(screen, R.id.type_tableRow);
        assertEquals("Select Region", shadowOf(regions).getTitle().toString());
        shadowOf(regions).clickOnItem(items(regions).indexOf(region));
        ListView list = screen.findViewById(listId);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                && list.getAdapter().getCount() == count);
        return list;
    }

    static AlertDialog show(HangoutNewww screen, int row) {
        screen.findViewById(row).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            names.add(item instanceof HangoutItem ? ((HangoutItem) item).getName()
                    : ((com.torvonia.apps.pencils99.HangoutNew.SpecialHangouts.HangoutItem) item).getTitle());
        }
        return names;
    }

    static Intent tap(HangoutNewww screen, ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(screen).peekNextStartedActivity();
    }

    static void type(HangoutNewww screen, String text) {
        ((EditText) screen.findViewById(R.id.search_text)).setText(text);
    }

    @Test
    public void placesOfACategoryAndRegionOpenAPlacesDetailsWithItsLinks() {
        HangoutNewww screen = hangouts();
        waitFor(() -> screen.findViewById(R.id.region_table).hasOnClickListeners());
        List<String> categories = items(show(screen, R.id.region_table));
        assertEquals(List.of("Cafes", "Restaurants & Pubs", "Special Hangouts"),
                categories.subList(categories.size() - 3, categories.size()));
        ListView list = pick(screen, "Cafes", "Pune", R.id.event_list_view, 3);
        assertEquals("Cafes", screen.getActionBar().getTitle());
        assertEquals("Pune", screen.getActionBar().getSubtitle());
        assertEquals(List.of("Green Leaf Cafe", "Chai Corner", "Blue Door Cafe"), names(list));
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("Location : Lane 5", text(row, R.id.nearByText));
        assertEquals("Known For : Cold coffee", text(row, R.id.knowForText));
        assertEquals("Address : Lane 5, Koregaon Park, Pune", text(row, R.id.address));
        assertEquals(R.drawable.mall_dine, shadowOf(((ImageView) row.findViewById(R.id.hangoutImageView)).getDrawable()).getCreatedFromResId());
        View bare = list.getAdapter().getView(0, null, list);
        assertEquals(View.GONE, bare.findViewById(R.id.address_tablerow).getVisibility());
        assertEquals(View.GONE, bare.findViewById(R.id.known_for_tablerow).getVisibility());

        tap(screen, list, 2);
        AfterClickingonListview details = open(screen, AfterClickingonListview.class);
        assertEquals("Food (Only)", details.getActionBar().getTitle());
        assertEquals("Koregaon Park", details.getActionBar().getSubtitle());
        View page = details.getWindow().getDecorView();
        assertEquals("Blue Door Cafe|Pune|Cold coffee|A quiet cafe with board games.|020-26131122/9822011111",
                String.join("|", text(page, R.id.name), text(page, R.id.location), text(page, R.id.known_for),
                        text(page, R.id.description), text(page, R.id.telephone)));
        assertEquals("bluedoorcafe", details.getIntent().getStringExtra("facebook"));
        assertEquals("tel:020-26131122", link(details, R.id.phone, Intent.ACTION_DIAL));
        assertEquals("http://bluedoor.example.org/", link(details, R.id.website, Intent.ACTION_VIEW));
        assertEquals("googlechrome://navigate?url=https://www.google.co.in/maps/place/Blue+Door+Cafe+Pune/",
                link(details, R.id.map, Intent.ACTION_VIEW));
    }

    static String link(android.app.Activity screen, int button, String action) {
        screen.findViewById(button).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void searchFiltersByNameOrLocationAndTheSortItemsOrderByLocation() {
        HangoutNewww screen = hangouts();
        ListView list = pick(screen, "Cafes", "Pune", R.id.event_list_view, 3);
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.search));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_space).getVisibility());
        type(screen, "CHAI");
        assertEquals(List.of("Chai Corner"), names(list));
        type(screen, "road");
        assertEquals(List.of("Green Leaf Cafe", "Chai Corner"), names(list));
        type(screen, "");
        assertEquals(3, list.getAdapter().getCount());

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_sort_beta));
        assertEquals("Sorted (Z-A) by Area / Location", ShadowToast.getTextOfLatestToast());
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(List.of("Blue Door Cafe", "Chai Corner", "Green Leaf Cafe"), names(list));
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_sort_alpha));
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(List.of("Green Leaf Cafe", "Chai Corner", "Blue Door Cafe"), names(list));
    }

    @Test
    public void aSecondChoiceShowsOnlyItsOwnPlacesLinks() {
        HangoutNewww screen = hangouts();
        pick(screen, "Cafes", "Pune", R.id.event_list_view, 3);
        ListView list = pick(screen, "Cafes", "Nashik", R.id.event_list_view, 2);
        assertEquals(List.of("Godavari Brews", "Vineyard View Cafe"), names(list));
        Intent intent = tap(screen, list, 0);
        assertEquals("godavaribrews.example.org|godavaribrews|Nashik", intent.getStringExtra("website") + "|"
                + intent.getStringExtra("facebook") + "|" + intent.getStringExtra("region"));
        list = pick(screen, "Restaurants & Pubs", "Pune", R.id.event_list_view, 2);
        intent = tap(screen, list, 1);
        assertEquals("Spice Route|spiceroute.example.org|spiceroutepune", intent.getStringExtra("name") + "|"
                + intent.getStringExtra("website") + "|" + intent.getStringExtra("facebook"));
    }

    @Test
    public void specialHangoutsAreListedFilteredAndOpenTheirLink() {
        String server = Screens.standIns();
        HangoutNewww screen = hangouts();
        ListView list = pick(screen, "Special Hangouts", "Maharashtra", R.id.event_list_view1, 3);
        assertEquals(View.GONE, screen.findViewById(R.id.event_list_view).getVisibility());
        assertEquals(List.of("Monsoon Trek to Sinhagad", "Food Festival at Phoenix Mall", "Open Mic Night"), names(list));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(screen.getResources().getColor(R.color.promo_code),
                ((ColorDrawable) row.findViewById(R.id.tableRow).getBackground()).getColor());
        assertEquals(R.drawable.mall_dine, shadowOf(((ImageView) row.findViewById(R.id.image_icon)).getDrawable()).getCreatedFromResId());

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.search));
        type(screen, "mic");
        assertEquals(List.of("Open Mic Night"), names(list));
        tap(screen, list, 0);
        NotificationWebviewDisplay page = open(screen, NotificationWebviewDisplay.class);
        assertEquals("Open Mic Night", page.getActionBar().getTitle());
        assertEquals("The Copper Tap", text(page.getWindow().getDecorView(), R.id.selectionDetails));
        assertEquals(server + "/files/hangout_open_mic.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.mainWebView)).getLastLoadedUrl());
    }

    @Test
    public void theIntroDialogShowsOnARegionPickUntilNeverShowAgain() {
        HangoutNewww screen = hangouts();
        pick(screen, "Cafes", "Pune", R.id.event_list_view, 3);
        AlertDialog intro = intro();
        assertTrue(intro.isShowing());
        intro.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(() -> !screen.getSharedPreferences("HangoutResultIntroHistory", Context.MODE_PRIVATE)
                .getBoolean("UpdateHistory", true));
        pick(screen, "Cafes", "Nashik", R.id.event_list_view, 2);
        assertEquals(intro, intro());
    }

    /** The intro dialog shown last. */
    static AlertDialog intro() {
        AlertDialog intro = null;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && "Places to hangout".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                intro = (AlertDialog) dialog;
            }
        }
        return intro;
    }

    @Test
    public void backLeavesTheScreenOnceTheInterstitialHasLoaded() {
        HangoutNewww screen = hangouts();
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        waitFor(screen::isFinishing);
    }

    @Test
    public void offlineTheScreenShowsTheConnectionErrorAndReadsTheDaysSupportRowsFromTheStore() throws Exception {
        hangouts();
        waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences("SupportDataTimer3", Context.MODE_PRIVATE)
                .getLong("SavedDate3", 0) > 0);
        com.snappydb.a store = com.snappydb.b.a(RuntimeEnvironment.getApplication(), "books2");
        JSONObject stored = store.a("my_pojo2", JSONObject.class);
        store.a();
        assertEquals("hangouts.example.org", stored.getJSONArray("rows").getJSONObject(0).getJSONArray("c").getJSONObject(2).getString("v"));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, info.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
        }
        HangoutNewww offline = hangouts();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertEquals("Connection Error!", shadowOf(error).getTitle().toString());
        java.lang.reflect.Field numbers = HangoutNewww.class.getDeclaredField("numberList");
        numbers.setAccessible(true);
        assertEquals(List.of("1"), numbers.get(offline));
    }
}

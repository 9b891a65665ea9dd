/*
 * Exercises the Hangouts screen under Robolectric. A category and then a region are picked from
 * dialogs, the matching places are listed, and a place opens AfterClickingonListview or, for
 * Special Hangouts, a notification web page. places is the step most tests share: it waits until
 * the region row is clickable, picks both dialogs, and waits until the chosen list holds exactly
 * the expected count, so later reads see a finished fetch. names reads items through the adapter
 * and handles both item classes, since Special Hangouts fills a second list with its own item
 * type.
 */
package com.torvonia.apps.pencils99;

import static com.torvonia.apps.pencils99.Screens.assertConnectionErrors;
import static com.torvonia.apps.pencils99.Screens.click;
import static com.torvonia.apps.pencils99.Screens.dialogs;
import static com.torvonia.apps.pencils99.Screens.fromTile;
import static com.torvonia.apps.pencils99.Screens.items;
import static com.torvonia.apps.pencils99.Screens.link;
import static com.torvonia.apps.pencils99.Screens.offline;
import static com.torvonia.apps.pencils99.Screens.open;
import static com.torvonia.apps.pencils99.Screens.pick;
import static com.torvonia.apps.pencils99.Screens.row;
import static com.torvonia.apps.pencils99.Screens.text;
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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.torvonia.apps.pencils99.HangoutNew.AfterClickingonListview;
import com.torvonia.apps.pencils99.HangoutNew.HangoutItem;
import com.torvonia.apps.pencils99.HangoutNew.HangoutNewww;
import com.torvonia.apps.pencils99.HangoutNew.SpecialHangouts.SpecialHangoutMain;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HangoutsTest {
    /** Home with the intro done; taps the Hangouts tile and opens the screen it starts. */
    static HangoutNewww hangouts() {
        return fromTile("Hangouts", HangoutNewww.class);
    }

    /** Picks a category, then a region, in their dialogs, and waits until the list shows the given count. */
    static ListView places(HangoutNewww screen, String category, String region, int listId, int count) {
        // The region row's click listener is what the test waits on before picking a category;
        // picking earlier would click a row that does nothing yet.
        waitFor(() -> screen.findViewById(R.id.region_table).hasOnClickListeners());
        pick(screen, R.id.region_table, category);
        // show taps the row and returns the newest alert dialog, so the title check confirms the
        // region dialog, not the category one, is on top.
        AlertDialog regions = show(screen, R.id.type_tableRow);
        assertEquals("Select Region", shadowOf(regions).getTitle().toString());
        // The region is found by its label, so tests name regions instead of positions. A missing
        // label gives indexOf -1.
        shadowOf(regions).clickOnItem(items(regions).indexOf(region));
        ListView list = screen.findViewById(listId);
        // Waiting on visibility, an adapter and the exact count keeps a list left over from an
        // earlier choice from passing. listId lets Special Hangouts use event_list_view1.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                && list.getAdapter().getCount() == count);
        return list;
    }

    static AlertDialog show(HangoutNewww screen, int row) {
        screen.findViewById(row).performClick();
        // This returns the dialog the tap built only if the tap opens it at once; every caller
        // relies on that.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Regular places are HangoutItem read by getName; any other item is cast to the
            // Special Hangouts HangoutItem and read by getTitle, so a third item class would throw
            // ClassCastException.
            names.add(item instanceof HangoutItem ? ((HangoutItem) item).getName()
                    : ((com.torvonia.apps.pencils99.HangoutNew.SpecialHangouts.HangoutItem) item).getTitle());
        }
        return names;
    }

    static Intent tap(HangoutNewww screen, ListView list, int position) {
        click(list, position);
        // peek leaves the intent queued, so open can still build the started screen from it
        // afterwards.
        return shadowOf(screen).peekNextStartedActivity();
    }

    /**
     * Tests read the list right after setText with no wait, so the filter is expected to apply as
     * the text changes.
     */
    static void type(HangoutNewww screen, String text) {
        ((EditText) screen.findViewById(R.id.search_text)).setText(text);
    }

    @Test
    public void placesOfACategoryAndRegionOpenAPlacesDetailsWithItsLinks() {
        HangoutNewww screen = hangouts();
        waitFor(() -> screen.findViewById(R.id.region_table).hasOnClickListeners());
        // Only the first three entries of the category dialog are checked; any entries after them
        // are not.
        assertEquals(List.of("Cafes", "Restaurants & Pubs", "Special Hangouts"),
                items(show(screen, R.id.region_table)).subList(0, 3));
        ListView list = places(screen, "Cafes", "Pune", R.id.event_list_view, 3);
        assertEquals("Cafes", screen.getActionBar().getTitle());
        assertEquals("Pune", screen.getActionBar().getSubtitle());
        assertEquals(List.of("Green Leaf Cafe", "Chai Corner", "Blue Door Cafe"), names(list));
        // Row 2 has every optional field, so location, known-for and address rows show with their
        // prefixes and the image is mall_dine.
        View row = row(list, 2);
        assertEquals("Location : Lane 5", text(row, R.id.nearByText));
        assertEquals("Known For : Cold coffee", text(row, R.id.knowForText));
        assertEquals("Address : Lane 5, Koregaon Park, Pune", text(row, R.id.address));
        assertEquals(R.drawable.mall_dine, shadowOf(((ImageView) row.findViewById(R.id.hangoutImageView)).getDrawable()).getCreatedFromResId());
        // Row 0 lacks an address and a known-for, so those table rows are gone instead of shown
        // empty.
        View bare = row(list, 0);
        assertEquals(View.GONE, bare.findViewById(R.id.address_tablerow).getVisibility());
        assertEquals(View.GONE, bare.findViewById(R.id.known_for_tablerow).getVisibility());

        tap(screen, list, 2);
        AfterClickingonListview details = open(screen, AfterClickingonListview.class);
        // The details title and subtitle come from the place's own data, not from the list's
        // category and region.
        assertEquals("Food (Only)", details.getActionBar().getTitle());
        assertEquals("Koregaon Park", details.getActionBar().getSubtitle());
        // Five texts joined with "|" let one assertion show all of them when it fails.
        assertEquals("Blue Door Cafe|Pune|Cold coffee|A quiet cafe with board games.|020-26131122/9822011111",
                String.join("|", text(details, R.id.name), text(details, R.id.location), text(details, R.id.known_for),
                        text(details, R.id.description), text(details, R.id.telephone)));
        assertEquals("bluedoorcafe", details.getIntent().getStringExtra("facebook"));
        // link reads the target of the intent each button fires with the given action: dial for
        // the phone, view for website and map.
        assertEquals("tel:020-26131122", link(details, R.id.phone, Intent.ACTION_DIAL));
        assertEquals("http://bluedoor.example.org/", link(details, R.id.website, Intent.ACTION_VIEW));
        assertEquals("googlechrome://navigate?url=https://www.google.co.in/maps/place/Blue+Door+Cafe+Pune/",
                link(details, R.id.map, Intent.ACTION_VIEW));
    }

    @Test
    public void searchFiltersByNameOrLocationAndTheSortItemsOrderByLocation() {
        HangoutNewww screen = hangouts();
        ListView list = places(screen, "Cafes", "Pune", R.id.event_list_view, 3);
        // The menu is opened, closed and opened again; a size of 2 shows reopening does not add
        // its items twice.
        screen.openOptionsMenu();
        screen.closeOptionsMenu();
        screen.openOptionsMenu();
        assertEquals(2, shadowOf(screen).getOptionsMenu().size());
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.search));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_space).getVisibility());
        // "CHAI" matches ignoring case, and "road" matches two places by location rather than
        // name.
        type(screen, "CHAI");
        assertEquals(List.of("Chai Corner"), names(list));
        type(screen, "road");
        assertEquals(List.of("Green Leaf Cafe", "Chai Corner"), names(list));
        // Clearing the text brings back all three places.
        type(screen, "");
        assertEquals(3, list.getAdapter().getCount());

        // The Z-A sort by location rebuilds the list, so the wait avoids reading it while it
        // refills.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_sort_beta));
        assertEquals("Sorted (Z-A) by Area / Location", ShadowToast.getTextOfLatestToast());
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(List.of("Blue Door Cafe", "Chai Corner", "Green Leaf Cafe"), names(list));
        // The A-Z sort gives back the order the list first had.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_sort_alpha));
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(List.of("Green Leaf Cafe", "Chai Corner", "Blue Door Cafe"), names(list));
    }

    @Test
    public void aSecondChoiceShowsOnlyItsOwnPlacesLinksAndTheIntroUntilNeverShowAgain() {
        HangoutNewww screen = hangouts();
        places(screen, "Cafes", "Pune", R.id.event_list_view, 3);
        List<AlertDialog> intros = dialogs("Places to hangout");
        assertEquals(1, intros.size());
        assertTrue(intros.get(0).isShowing());
        // The neutral button stores UpdateHistory as false under HangoutResultIntroHistory. The
        // test waits for that write before making a second choice.
        intros.get(0).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(() -> !screen.getSharedPreferences("HangoutResultIntroHistory", Context.MODE_PRIVATE)
                .getBoolean("UpdateHistory", true));
        ListView list = places(screen, "Cafes", "Nashik", R.id.event_list_view, 2);
        // The same dialogs list after a second choice means no new intro was shown.
        assertEquals(intros, dialogs("Places to hangout"));
        assertEquals(List.of("Godavari Brews", "Vineyard View Cafe"), names(list));
        // Extras come from the tapped place of the current choice, not of the earlier one.
        Intent intent = tap(screen, list, 0);
        assertEquals("godavaribrews.example.org|godavaribrews|Nashik", intent.getStringExtra("website") + "|"
                + intent.getStringExtra("facebook") + "|" + intent.getStringExtra("region"));
        list = places(screen, "Restaurants & Pubs", "Pune", R.id.event_list_view, 2);
        intent = tap(screen, list, 1);
        assertEquals("Spice Route|spiceroute.example.org|spiceroutepune", intent.getStringExtra("name") + "|"
                + intent.getStringExtra("website") + "|" + intent.getStringExtra("facebook"));
    }

    @Test
    public void aRegionNameWithAnApostropheAndAnAmpersandListsItsPlaces() {
        ListView list = places(hangouts(), "Weekend Getaways", "Tiger's Leap & Bhushi Dam", R.id.event_list_view, 1);
        assertEquals(List.of("Sunset Chai Stall"), names(list));
    }

    @Test
    public void theSpecialHangoutsScreenShowsTheRowsItIsGivenAndOpensTheirLink() {
        // The screen is built straight from a JSON string in the rows, c and v shape. The fifth
        // cell "Blue" gives the light_theme background asserted below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialHangoutMain.class).putExtra("jsonObject",
                "{\"rows\":[{\"c\":[{\"v\":\"3\"},{\"v\":\"Open Mic Night\"},{\"v\":\"http://mic.example.org/\"},"
                        + "{\"v\":\"The Copper Tap\"},{\"v\":\"Blue\"},{\"v\":\"pub\"}]}]}");
        // setup runs the activity through create, start and resume, so the list is filled before
        // rows are read.
        SpecialHangoutMain screen = Robolectric.buildActivity(SpecialHangoutMain.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.fyjc_collegelist_listview);
        View row = row(list, 0);
        assertEquals("Open Mic Night", text(row, R.id.special));
        assertEquals(screen.getResources().getColor(R.color.light_theme),
                ((ColorDrawable) row.findViewById(R.id.tableRow).getBackground()).getColor());
        click(list, 0);
        // The started page intent carries the row's link, title and source as mainWebUrl,
        // notification and source.
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals("http://mic.example.org/|Open Mic Night|The Copper Tap", page.getStringExtra("mainWebUrl") + "|"
                + page.getStringExtra("notification") + "|" + page.getStringExtra("source"));
    }

    @Test
    public void specialHangoutsAreListedFilteredAndOpenTheirLink() {
        String server = Screens.standIns();
        HangoutNewww screen = hangouts();
        // Special Hangouts fills event_list_view1 and hides the regular list.
        ListView list = places(screen, "Special Hangouts", "Maharashtra", R.id.event_list_view1, 3);
        assertEquals(View.GONE, screen.findViewById(R.id.event_list_view).getVisibility());
        assertEquals(List.of("Monsoon Trek to Sinhagad", "Food Festival at Phoenix Mall", "Open Mic Night"), names(list));
        View row = row(list, 1);
        // Row 1 gets the promo_code colour, unlike the light_theme row in the previous test.
        assertEquals(screen.getResources().getColor(R.color.promo_code),
                ((ColorDrawable) row.findViewById(R.id.tableRow).getBackground()).getColor());
        assertEquals(R.drawable.mall_dine, shadowOf(((ImageView) row.findViewById(R.id.image_icon)).getDrawable()).getCreatedFromResId());

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.search));
        type(screen, "mic");
        assertEquals(List.of("Open Mic Night"), names(list));
        tap(screen, list, 0);
        // The tapped row opens the same web page screen that notices use, titled with the hangout
        // and its source.
        NotificationWebviewDisplay page = open(screen, NotificationWebviewDisplay.class);
        assertEquals("Open Mic Night", page.getActionBar().getTitle());
        assertEquals("The Copper Tap", text(page, R.id.selectionDetails));
        assertEquals(server + "/files/hangout_open_mic.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.mainWebView)).getLastLoadedUrl());
    }

    @Test
    public void backLeavesTheScreenOnceTheInterstitialHasLoadedOrFailedToLoad() {
        HangoutNewww screen = hangouts();
        // The first back press does not finish the screen; it finishes only once the interstitial
        // has loaded.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        waitFor(screen::isFinishing);

        // Offline the interstitial fails to load, and back still finishes the screen.
        offline();
        HangoutNewww offline = hangouts();
        offline.onBackPressed();
        waitFor(offline::isFinishing);
    }

    @Test
    public void offlineTheScreenShowsTheConnectionErrorAndReadsTheDaysSupportRowsFromTheStore() throws Exception {
        hangouts();
        // Opening the screen stores the day's support rows; the test waits until SavedDate3 is set
        // before reading them.
        waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences("SupportDataTimer3", Context.MODE_PRIVATE)
                .getLong("SavedDate3", 0) > 0);
        com.snappydb.DB store = com.snappydb.DBFactory.open(RuntimeEnvironment.getApplication(), "books2");
        JSONObject stored = store.getObject("my_pojo2", JSONObject.class);
        // The store is closed before the offline screen opens it again.
        store.close();
        assertEquals("hangouts.example.org", stored.getJSONArray("rows").getJSONObject(0).getJSONArray("c").getJSONObject(2).getString("v"));

        offline();
        // reset drops the online run's dialogs, so assertConnectionErrors counts only the offline
        // screen's.
        ShadowDialog.reset();
        HangoutNewww offline = hangouts();
        assertConnectionErrors(1);
        // numberList is private, so reflection reads it. Holding "1" shows the offline screen took
        // its support data from the stored rows.
        java.lang.reflect.Field numbers = HangoutNewww.class.getDeclaredField("numberList");
        numbers.setAccessible(true);
        assertEquals(List.of("1"), numbers.get(offline));
    }
}

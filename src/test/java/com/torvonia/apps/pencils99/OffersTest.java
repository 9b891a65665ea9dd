package com.torvonia.apps.pencils99;

import static com.torvonia.apps.pencils99.Screens.assertConnectionErrors;
import static com.torvonia.apps.pencils99.Screens.click;
import static com.torvonia.apps.pencils99.Screens.fromTile;
import static com.torvonia.apps.pencils99.Screens.link;
import static com.torvonia.apps.pencils99.Screens.offline;
import static com.torvonia.apps.pencils99.Screens.open;
import static com.torvonia.apps.pencils99.Screens.pick;
import static com.torvonia.apps.pencils99.Screens.row;
import static com.torvonia.apps.pencils99.Screens.standIns;
import static com.torvonia.apps.pencils99.Screens.started;
import static com.torvonia.apps.pencils99.Screens.text;
import static com.torvonia.apps.pencils99.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvonia.apps.pencils99.Offers.Classes.MainClassesUpdated;
import com.torvonia.apps.pencils99.Offers.Classes.OffersOnActivityInsteadofDialogbox;
import com.torvonia.apps.pencils99.Offers.MainOffers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OffersTest {

    /** Home, the Offers tile, then the Classes Offers tile of MainOffers. */
    static MainClassesUpdated classesFromHome() {
        MainOffers offers = fromTile("Offers", MainOffers.class);
        // The first tile of MainOffers must read "Classes Offers"; tapping it makes MainOffers
        // start MainClassesUpdated, which open then builds from that intent.
        assertEquals("Classes Offers", text(click(offers.findViewById(R.id.gridview), 0), R.id.text));
        return open(offers, MainClassesUpdated.class);
    }

    /** Picks a region and a stream and waits for the offers; gives each row as "title|star mark". */
    static List<String> offers(MainClassesUpdated screen, int region, int stream) {
        // The region row gets its click listener only after background loading that runs on the
        // main looper; a tap before that would open no picker.
        waitFor(() -> screen.findViewById(R.id.region_table).hasOnClickListeners());
        pick(screen, R.id.region_table, region);
        // Region comes first, then stream; each position indexes the items that dialog lists, so 0
        // and 0 mean the first region and the first stream.
        pick(screen, R.id.type_tableRow, stream);
        ListView list = (ListView) screen.findViewById(R.id.event_list_view);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        List<String> rows = new ArrayList<String>();
        // Without an adapter the loop runs zero times and the result is an empty list instead of a
        // failure.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            ImageView star = (ImageView) row.findViewById(R.id.starImage);
            // A hidden star reads "none"; otherwise the mark is the resource entry name of the
            // drawable the background was created from, such as ic_new or ic_college_star.
            String mark = star.getVisibility() == View.GONE ? "none"
                    : screen.getResources().getResourceEntryName(shadowOf(star.getBackground()).getCreatedFromResId());
            // Each entry joins title and mark with "|", for example "Quantum Classes|ic_new".
            rows.add(text(row, R.id.classOffer) + "|" + mark);
        }
        return rows;
    }

    @Test
    public void offersTileListsARegionsStreamOffersAndOpensAnOffersDetails() {
        MainClassesUpdated classes = classesFromHome();
        // Region 0 with stream 0 is Pune with Science, which gives these three offers in this
        // order.
        assertEquals(Arrays.asList("Apex Science Academy|ic_college_star", "Bright Minds Tutorials|icon_for_offer",
                "Quantum Classes|ic_new"), offers(classes, 0, 0));
        assertEquals("Pune", classes.getActionBar().getTitle().toString());
        assertEquals("http://offers.example.org/summer/", link(classes, R.id.banner_ad, Intent.ACTION_VIEW));

        ListView list = (ListView) classes.findViewById(R.id.event_list_view);
        // Tapping the first offer starts the details screen and passes the first phone number as
        // the "edited" extra.
        list.performItemClick(null, 0, 0);
        Intent toDetails = started(classes, OffersOnActivityInsteadofDialogbox.class);
        assertEquals("9876500011", toDetails.getStringExtra("edited"));
        // started has already taken the intent from the queue, so the details screen is built from
        // toDetails directly rather than through open.
        OffersOnActivityInsteadofDialogbox details = Robolectric.buildActivity(
                OffersOnActivityInsteadofDialogbox.class, toDetails).setup().get();
        assertEquals("Pune - Kothrud", details.getActionBar().getTitle().toString());
        // texts joins the five views in the order of the ids given.
        assertEquals("Apex Science Academy|20% off for early enrolment|Valid till 30 June|12 Karve Road, Kothrud|"
                + "9876500011/9876500012", texts(details, R.id.college_name, R.id.offer, R.id.tc_textview,
                R.id.address_textview, R.id.contact_textview));
        assertEquals("tel:9876500011", link(details, R.id.phone, Intent.ACTION_DIAL));
        assertEquals("http://apex.example.org/", link(details, R.id.website, Intent.ACTION_VIEW));
        assertEquals("fb://profile/100000000000000", link(details, R.id.facebook, Intent.ACTION_VIEW));
        // The details banner gets its listener only after its own load, so the test waits for it
        // before tapping.
        waitFor(() -> details.findViewById(R.id.banner_ad).hasOnClickListeners());
        assertEquals("http://offers.example.org/detail/", link(details, R.id.banner_ad, Intent.ACTION_VIEW));

        // The second offer has no website or facebook link, so its details screen hides both
        // buttons.
        list.performItemClick(null, 1, 1);
        OffersOnActivityInsteadofDialogbox blank = open(classes, OffersOnActivityInsteadofDialogbox.class);
        assertEquals(View.GONE, blank.findViewById(R.id.website).getVisibility());
        assertEquals(View.GONE, blank.findViewById(R.id.facebook).getVisibility());
    }

    @Test
    public void theStreamChoiceFiltersTheRegionsOwnOffersAndStarMarksFollowEachLoad() {
        MainClassesUpdated classes = classesFromHome();
        waitFor(() -> classes.findViewById(R.id.region_table).hasOnClickListeners());
        // pick returns the items the dialog offered before it picks one, so this checks the region
        // list and then chooses Pune.
        assertEquals(Arrays.asList("Pune", "Nashik"), pick(classes, R.id.region_table, 0));
        // Position 2 in the stream list is Arts.
        assertEquals(Arrays.asList("Science", "Commerce", "Arts"), pick(classes, R.id.type_tableRow, 2));
        ListView list = (ListView) classes.findViewById(R.id.event_list_view);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        // Pune with Arts gives one offer, and the adapter's item is the title string itself.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Canvas Arts Coaching", list.getAdapter().getItem(0));
        assertEquals("Arts", classes.getActionBar().getSubtitle().toString());

        // Switches back to Pune with Science without checking rows, so each following call reads
        // marks after a fresh load for its own pair.
        offers(classes, 0, 0);
        assertEquals(Arrays.asList("Ledger Commerce Classes|ic_new"), offers(classes, 0, 1));
        assertEquals(Arrays.asList("Godavari Science Point|ic_college_star", "Trimbak Tutorials|none"),
                offers(classes, 1, 0));
        assertEquals(Arrays.asList("Panchavati Commerce Academy|icon_for_offer"), offers(classes, 1, 1));
        // Nashik was picked last, and its stream picker offers two streams where Pune's offered
        // three.
        classes.findViewById(R.id.type_tableRow).performClick();
        AlertDialog streams = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, streams.getListView().getAdapter().getCount());
    }

    @Test
    public void aScreenWithNoBannerRowHidesItsBanner() {
        MainOffers home = fromTile("Offers", MainOffers.class);
        click(home.findViewById(R.id.gridview), 0);
        MainClassesUpdated classes = open(home, MainClassesUpdated.class);
        offers(classes, 0, 0);
        ((ListView) classes.findViewById(R.id.event_list_view)).performItemClick(null, 0, 0);
        // Every sheet answers with no rows, as the banner sheets do for screens without a row
        System.setProperty("pencils99.sheets", standIns() + "/files/sheet_without_rows.html?sheet=");
        // From here every sheet answers with no rows, which affects the screens opened below.
        try {
            // This details screen was started before the property changed but is created only now,
            // so it reads the sheets without rows.
            OffersOnActivityInsteadofDialogbox details = open(classes, OffersOnActivityInsteadofDialogbox.class);
            // The same MainOffers home starts a fresh classes screen, which also loads under the
            // changed property.
            click(home.findViewById(R.id.gridview), 0);
            MainClassesUpdated again = open(home, MainClassesUpdated.class);
            // Waits until no dialog is still showing, so both screens have finished loading before
            // their banners are checked.
            waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
            assertEquals(View.GONE, details.findViewById(R.id.banner_ad).getVisibility());
            assertEquals(View.GONE, again.findViewById(R.id.banner_ad).getVisibility());
        } finally {
            standIns();
        }
    }

    @Test
    public void offlineTheClassesScreenShowsTheConnectionError() {
        // Networks are switched off before any screen opens, so every load on the way sees no
        // connection.
        offline();
        classesFromHome();
        // Exactly two dialogs have been shown, both titled Connection Error!, and the latest one
        // is still showing.
        assertConnectionErrors(2);
    }

    /**
     * Joins the texts of the views in the order of the ids, putting "|" only between texts; ids
     * for "A" and "B" give "A|B".
     */
    static String texts(Activity screen, int... ids) {
        StringBuilder all = new StringBuilder();
        for (int id : ids) {
            all.append(all.length() == 0 ? "" : "|").append(((TextView) screen.findViewById(id)).getText());
        }
        return all.toString();
    }
}

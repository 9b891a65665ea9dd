/*
 * Follows the first start of the app. On a fresh start MainActivity finishes and starts MainIntro.
 * The intro pages are stepped forward and once backward, then MainPermission is granted everything
 * it asks, which leads to a home screen that stays open and shows its grid. Each step builds the
 * next activity from the intent the previous one started.
 */
package com.torvonia.apps.pencils99;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.torvonia.apps.pencils99.Intro.MainIntro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static String heading(Activity activity) {
        // Idling the main looper first lets scheduled fragment transactions run, so the heading
        // belongs to the page now shown.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(R.id.textHeadding)).getText().toString();
    }

    @Test
    public void firstStartWalksTheIntroToHomeAndLaterStartsGoStraightHome() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(first.isFinishing());
        Intent toIntro = shadowOf(first).getNextStartedActivity();
        assertEquals(MainIntro.class.getName(), toIntro.getComponent().getClassName());
        assertEquals("MainActivity", toIntro.getStringExtra("message"));

        MainIntro intro = Robolectric.buildActivity(MainIntro.class, toIntro).setup().get();
        assertEquals("99Pencils", heading(intro));
        // Each tap moves on one page, so the heading goes from 99Pencils through these four, five
        // pages in all.
        for (String next : new String[]{"Colleges", "Courses", "FYJC Cut Off", "Classes Offers"}) {
            intro.findViewById(R.id.reveal_layout).performClick();
            assertEquals(next, heading(intro));
        }
        // Back undoes only the last page change and returns to FYJC Cut Off without finishing the
        // intro.
        intro.onBackPressed();
        assertEquals("FYJC Cut Off", heading(intro));
        intro.findViewById(R.id.reveal_layout).performClick();
        assertEquals("Classes Offers", heading(intro));
        // A tap on the last page finishes the intro and stores Intro as false.
        intro.findViewById(R.id.reveal_layout).performClick();

        assertTrue(intro.isFinishing());
        assertFalse(intro.getSharedPreferences("IntroHistory", Context.MODE_PRIVATE).getBoolean("Intro", true));
        Intent toPermission = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainPermission.class.getName(), toPermission.getComponent().getClassName());

        MainPermission permission = Robolectric.buildActivity(MainPermission.class, toPermission).setup().get();
        String[] asked = shadowOf(permission).getLastRequestedPermission().requestedPermissions;
        assertEquals(MainPermission.PERMISSIONS.length, asked.length);
        // A fresh int array is all zeros, which equals PERMISSION_GRANTED, so every requested
        // permission counts as granted.
        permission.onRequestPermissionsResult(1, asked, new int[asked.length]);
        Intent toHome = shadowOf(permission).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toHome.getComponent().getClassName());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, toHome).setup().get();
        // With Intro stored as false, this start keeps home open instead of sending the user to
        // the intro again.
        assertFalse(home.isFinishing());
        assertTrue(home.findViewById(R.id.grid).isShown());
    }
}

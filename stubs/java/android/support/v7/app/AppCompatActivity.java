package android.support.v7.app;

import android.support.v4.app.m;

/**
 * Stand-in for the support library's AppCompatActivity: an android.app.Activity (through the
 * FragmentActivity stand-in) whose action bar the code reaches with
 * {@link #getSupportActionBar()}. findViewById is left to the framework's generic form.
 */
public class AppCompatActivity extends m {

    /**
     * Gives the window's action bar, or null if the theme has none.
     */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }
}

package android.support.v7.a;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for the support library's AppCompatActivity under its obfuscated name: the base of
 * most screens. Besides the framework Activity it gives {@link #g()}, the action bar, and (from
 * the FragmentActivity stand-in) f(), the fragment manager.
 */
public class e extends AppCompatActivity {

    /**
     * Gives the window's action bar (getSupportActionBar), or null if the theme has none.
     */
    public ActionBar g() {
        return getSupportActionBar();
    }
}

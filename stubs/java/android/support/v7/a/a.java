package android.support.v7.a;

import android.support.v7.app.ActionBar;

/**
 * Stand-in for the support library's ActionBar under its obfuscated name, as {@link e#g()} gives
 * it: {@link #a} sets the title and {@link #b} the subtitle.
 */
public class a extends ActionBar {

    a(android.app.ActionBar bar) {
        super(bar);
    }

    /**
     * Sets the title (setTitle).
     */
    public void a(CharSequence title) {
        setTitle(title);
    }

    /**
     * Sets the subtitle (setSubtitle).
     */
    public void b(CharSequence subtitle) {
        setSubtitle(subtitle);
    }
}

package com.github.a.a;

import android.app.Activity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the toast of an activity, from a toast library under obfuscated names
 * (SuperActivityToast-like). Login and SignUp make one with {@link #a(Activity, CharSequence,
 * int, com.github.a.a.a.c)}, show it with {@link #a()}, and cancel all shown ones with
 * {@link #h()}. It hands on to android.widget.Toast.
 */
public class c {
    private static final List<Toast> shown = new ArrayList<>();
    private final Toast toast;

    private c(Toast toast) {
        this.toast = toast;
    }

    /**
     * Makes a toast of the text for the given time in milliseconds (create). A framework toast
     * has two lengths: up to 2000 ms gives the short one, more the long one. The style is not
     * applied: a framework text toast has a fixed look.
     */
    public static c a(Activity activity, CharSequence text, int durationMillis,
                      com.github.a.a.a.c style) {
        int length = durationMillis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        return new c(Toast.makeText(activity, text, length));
    }

    /**
     * Shows the toast (show).
     */
    public void a() {
        toast.show();
        shown.add(toast);
    }

    /**
     * Cancels every toast shown through this class (cancelAllSuperActivityToasts).
     */
    public static void h() {
        for (Toast t : shown) {
            t.cancel();
        }
        shown.clear();
    }
}

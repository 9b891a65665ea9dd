package com.github.johnpersano.supertoasts;

import android.app.Activity;
import android.widget.Toast;

import com.github.johnpersano.supertoasts.util.Style;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.github.johnpersano.supertoasts.SuperActivityToast, the toast of an activity
 * from the SuperToasts library. Login and SignUp make one with {@link #create(Activity,
 * CharSequence, int, Style)}, show it with {@link #show()}, and cancel all shown ones with
 * {@link #cancelAllSuperActivityToasts()}. It hands on to android.widget.Toast.
 */
public class SuperActivityToast {
    private static final List<Toast> shown = new ArrayList<>();
    private final Toast toast;

    private SuperActivityToast(Toast toast) {
        this.toast = toast;
    }

    /**
     * Makes a toast of the text for the given time in milliseconds. A framework toast
     * has two lengths: up to 2000 ms gives the short one, more the long one. The style is not
     * applied: a framework text toast has a fixed look.
     */
    public static SuperActivityToast create(Activity activity, CharSequence text, int durationMillis,
                                            Style style) {
        int length = durationMillis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        return new SuperActivityToast(Toast.makeText(activity, text, length));
    }

    /**
     * Shows the toast.
     */
    public void show() {
        toast.show();
        shown.add(toast);
    }

    /**
     * Cancels every toast shown through this class.
     */
    public static void cancelAllSuperActivityToasts() {
        for (Toast t : shown) {
            t.cancel();
        }
        shown.clear();
    }
}

package com.github.mrengineer13.snackbar;

import android.app.Activity;
import android.widget.Toast;

/**
 * Stand-in for the MrEngineer13 SnackBar (obfuscated): the code only uses its builder,
 * {@link a}, to show a short message. It hands on to android.widget.Toast.
 */
public class b {

    /**
     * The builder (SnackBar.Builder): {@code a(String)} the message, {@code a(int)} the
     * background colour, {@code b(int)} the time, {@code a()} shows it.
     */
    public static class a {
        private final Activity activity;
        private CharSequence message;
        private int durationMillis;

        public a(Activity activity) {
            this.activity = activity;
        }

        /**
         * Sets the message (withMessage).
         */
        public a a(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Sets the background colour resource (withBackgroundColorId). Not applied: a framework
         * text toast has a fixed look.
         */
        public a a(int colorRes) {
            return this;
        }

        /**
         * Sets how long it shows, in milliseconds (withDuration): up to 2000 ms gives the short
         * toast, more the long one.
         */
        public a b(int durationMillis) {
            this.durationMillis = durationMillis;
            return this;
        }

        /**
         * Shows the message (show).
         */
        public void a() {
            int length = durationMillis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
            Toast.makeText(activity, message, length).show();
        }
    }
}

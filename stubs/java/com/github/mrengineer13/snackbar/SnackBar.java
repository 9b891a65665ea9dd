package com.github.mrengineer13.snackbar;

import android.app.Activity;
import android.widget.Toast;

/**
 * Stand-in for com.github.mrengineer13.snackbar.SnackBar (MrEngineer13's SnackBar): the code only
 * uses its builder, {@link Builder}, to show a short message. It hands on to android.widget.Toast.
 */
public class SnackBar {

    /**
     * The builder: {@code withMessage} the message, {@code withBackgroundColorId} the background
     * colour, {@code withDuration} the time, {@code show} shows it.
     */
    public static class Builder {
        private final Activity activity;
        private CharSequence message;
        private int durationMillis;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Sets the message.
         */
        public Builder withMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Sets the background colour resource. Not applied: a framework text toast has a fixed
         * look.
         */
        public Builder withBackgroundColorId(int colorRes) {
            return this;
        }

        /**
         * Sets how long it shows, in milliseconds: up to 2000 ms gives the short toast, more the
         * long one.
         */
        public Builder withDuration(int durationMillis) {
            this.durationMillis = durationMillis;
            return this;
        }

        /**
         * Shows the message.
         */
        public void show() {
            int length = durationMillis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
            Toast.makeText(activity, message, length).show();
        }
    }
}

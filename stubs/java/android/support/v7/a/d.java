package android.support.v7.a;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Stand-in for the support library's AlertDialog under its obfuscated name. The code builds it
 * with {@link a} (a title and a single-choice list), then calls show() and dismiss() on it.
 */
public class d extends AlertDialog {

    d(android.app.AlertDialog dialog) {
        super(dialog);
    }

    /**
     * The builder (AlertDialog.Builder) under its obfuscated name.
     */
    public static class a extends AlertDialog.Builder {

        public a(Context context) {
            super(context);
        }

        /**
         * Sets the title (setTitle).
         */
        public a a(CharSequence title) {
            setTitle(title);
            return this;
        }

        /**
         * Lists the items with one checked, -1 for none (setSingleChoiceItems); a tap calls the
         * listener with the item's position and leaves the dialog open.
         */
        public a a(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            setSingleChoiceItems(items, checkedItem, listener);
            return this;
        }

        /**
         * Makes the dialog without showing it (create).
         */
        public d b() {
            return new d(builder.create());
        }
    }
}

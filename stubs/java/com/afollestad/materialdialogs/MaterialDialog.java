package com.afollestad.materialdialogs;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for Material Dialogs' MaterialDialog under its plain name, as Login and SignUp use
 * it: a titled single-choice list whose tap is reported to a {@link ListCallbackSingleChoice}.
 * It hands on to the obfuscated stand-in {@link f}, so the dialog is a framework AlertDialog.
 */
public class MaterialDialog {

    private MaterialDialog() {
    }

    /**
     * Called when a list item is tapped, with the tapped row, its position and its text.
     * Returning true takes the choice and closes the dialog; false keeps it open.
     */
    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    /**
     * The builder; each setter returns it and {@link #c()} shows the dialog.
     */
    public static class Builder {
        private final f.a builder;
        private final MaterialDialog materialDialog = new MaterialDialog();

        public Builder(Context context) {
            builder = new f.a(context);
        }

        /**
         * Sets the title.
         */
        public Builder a(CharSequence title) {
            builder.a(title);
            return this;
        }

        /**
         * Sets the content colour from a colour resource (here, the list items).
         */
        public Builder b(int colorRes) {
            builder.b(colorRes);
            return this;
        }

        /**
         * Sets the list items.
         */
        public Builder a(CharSequence[] items) {
            builder.a(items);
            return this;
        }

        /**
         * Makes the list single-choice with the item at selectedIndex checked, -1 for none, and
         * sets the callback told of a tap (itemsCallbackSingleChoice).
         */
        public Builder a(int selectedIndex, final ListCallbackSingleChoice callback) {
            builder.a(selectedIndex, new f.g() {
                @Override
                public boolean a(f dialog, View itemView, int which, CharSequence text) {
                    return callback.onSelection(materialDialog, itemView, which, text);
                }
            });
            return this;
        }

        /**
         * Makes the dialog, shows it and returns it (show).
         */
        public MaterialDialog c() {
            builder.c();
            return materialDialog;
        }
    }
}

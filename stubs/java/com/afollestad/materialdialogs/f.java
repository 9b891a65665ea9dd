package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Stand-in for Material Dialogs' MaterialDialog under its obfuscated name. The code builds it
 * with {@link a} (a message with up to three buttons, a single-choice list, or a progress
 * dialog), keeps it in fields and calls show, dismiss, isShowing, setCancelable and
 * {@link #a(int)} on it. It hands on to a framework AlertDialog (a ProgressDialog for progress),
 * so the dialog on screen is a plain framework one.
 */
public class f {
    private final AlertDialog dialog;

    private f(final a builder) {
        if (builder.progress) {
            ProgressDialog progressDialog = new ProgressDialog(builder.context);
            progressDialog.setIndeterminate(builder.indeterminate);
            if (!builder.indeterminate) {
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMax(builder.max);
                if (!builder.showMinMax) {
                    progressDialog.setProgressNumberFormat(null);
                }
            }
            dialog = progressDialog;
        } else {
            AlertDialog.Builder framework = new AlertDialog.Builder(builder.context);
            if (builder.items != null) {
                framework.setSingleChoiceItems(itemAdapter(builder), builder.selectedIndex,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                ListView list = dialog.getListView();
                                View row = list.getChildAt(which - list.getFirstVisiblePosition());
                                if (builder.listCallback.a(f.this, row, which, builder.items[which])) {
                                    d.dismiss();
                                }
                            }
                        });
            }
            dialog = framework.create();
        }
        if (builder.title != null) dialog.setTitle(builder.title);
        if (builder.content != null) dialog.setMessage(builder.content);
        addButton(DialogInterface.BUTTON_POSITIVE, builder.positiveText, builder.onPositive, b.POSITIVE);
        addButton(DialogInterface.BUTTON_NEUTRAL, builder.neutralText, builder.onNeutral, b.NEUTRAL);
        addButton(DialogInterface.BUTTON_NEGATIVE, builder.negativeText, builder.onNegative, b.NEGATIVE);
        if (builder.dismissListener != null) dialog.setOnDismissListener(builder.dismissListener);
        dialog.setCancelable(builder.cancelable);
        if (builder.contentColor != 0) {
            final int color = builder.context.getColor(builder.contentColor);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    TextView message = (TextView) dialog.findViewById(android.R.id.message);
                    if (message != null) message.setTextColor(color);
                }
            });
        }
    }

    /**
     * The list rows, in the content colour if one was given.
     */
    private static ArrayAdapter<CharSequence> itemAdapter(final a builder) {
        return new ArrayAdapter<CharSequence>(builder.context,
                android.R.layout.select_dialog_singlechoice, android.R.id.text1, builder.items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                if (builder.contentColor != 0) {
                    ((TextView) row.findViewById(android.R.id.text1))
                            .setTextColor(builder.context.getColor(builder.contentColor));
                }
                return row;
            }
        };
    }

    /**
     * Adds a button if it has a text; a press calls its callback, if any, with this dialog and
     * the action, and then closes the dialog.
     */
    private void addButton(int which, CharSequence text, final j callback, final b action) {
        if (text == null) return;
        dialog.setButton(which, text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int w) {
                if (callback != null) callback.a(f.this, action);
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    /**
     * Sets the progress of a progress dialog (setProgress); other dialogs ignore it.
     */
    public void a(int progress) {
        if (dialog instanceof ProgressDialog) ((ProgressDialog) dialog).setProgress(progress);
    }

    /**
     * Called when a button is pressed (SingleButtonCallback).
     */
    public interface j {
        void a(f dialog, b which);
    }

    /**
     * Called when a list item is tapped (ListCallbackSingleChoice), with the tapped row, its
     * position and its text. Returning true takes the choice and closes the dialog; false
     * keeps it open.
     */
    public interface g {
        boolean a(f dialog, View itemView, int which, CharSequence text);
    }

    /**
     * The builder (MaterialDialog.Builder) under its obfuscated name. Each setter returns the
     * builder; {@link #c()} makes the dialog, shows it and returns it.
     */
    public static class a {
        final Context context;
        CharSequence title;
        CharSequence content;
        int contentColor;
        CharSequence positiveText;
        CharSequence neutralText;
        CharSequence negativeText;
        j onPositive;
        j onNeutral;
        j onNegative;
        DialogInterface.OnDismissListener dismissListener;
        CharSequence[] items;
        int selectedIndex = -1;
        g listCallback;
        boolean cancelable = true;
        boolean progress;
        boolean indeterminate;
        int max;
        boolean showMinMax;

        public a(Context context) {
            this.context = context;
        }

        /**
         * Sets the title.
         */
        public a a(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Sets the content, the message text.
         */
        public a b(CharSequence content) {
            this.content = content;
            return this;
        }

        /**
         * Sets the content colour from a colour resource (the message, or the list items).
         */
        public a b(int colorRes) {
            this.contentColor = colorRes;
            return this;
        }

        /**
         * Sets the positive button's text.
         */
        public a c(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        /**
         * Sets the neutral button's text.
         */
        public a d(CharSequence text) {
            this.neutralText = text;
            return this;
        }

        /**
         * Sets the negative button's text.
         */
        public a e(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        /**
         * Sets the positive button's callback (onPositive).
         */
        public a a(j callback) {
            this.onPositive = callback;
            return this;
        }

        /**
         * Sets the negative button's callback (onNegative).
         */
        public a b(j callback) {
            this.onNegative = callback;
            return this;
        }

        /**
         * Sets the neutral button's callback (onNeutral).
         */
        public a c(j callback) {
            this.onNeutral = callback;
            return this;
        }

        /**
         * Sets what runs when the dialog closes, by any way (dismissListener).
         */
        public a a(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        /**
         * Sets the list items (items).
         */
        public a a(CharSequence[] items) {
            this.items = items;
            return this;
        }

        /**
         * Makes the list single-choice with the item at selectedIndex checked, -1 for none, and
         * sets the callback told of a tap (itemsCallbackSingleChoice).
         */
        public a a(int selectedIndex, g callback) {
            this.selectedIndex = selectedIndex;
            this.listCallback = callback;
            return this;
        }

        /**
         * Sets whether Back and a tap outside close the dialog (cancelable).
         */
        public a a(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Makes it a progress dialog: a spinner if indeterminate, else a bar up to max
         * (progress).
         */
        public a a(boolean indeterminate, int max) {
            return a(indeterminate, max, false);
        }

        /**
         * Makes it a progress dialog, as {@link #a(boolean, int)}, showing "progress/max" beside
         * the bar if showMinMax (progress).
         */
        public a a(boolean indeterminate, int max, boolean showMinMax) {
            this.progress = true;
            this.indeterminate = indeterminate;
            this.max = max;
            this.showMinMax = showMinMax;
            return this;
        }

        /**
         * Makes the dialog, shows it and returns it (show).
         */
        public f c() {
            f dialog = new f(this);
            dialog.show();
            return dialog;
        }
    }
}

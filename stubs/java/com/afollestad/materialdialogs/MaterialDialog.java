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
 * Stand-in for Material Dialogs' MaterialDialog. The code builds it with {@link Builder} (a
 * message with up to three buttons, a single-choice list, or a progress dialog), keeps it in
 * fields and calls show, dismiss, isShowing, setCancelable and {@link #setProgress(int)} on it. It
 * hands on to a framework AlertDialog (a ProgressDialog for progress), so the dialog on screen is
 * a plain framework one.
 */
public class MaterialDialog {
    private final AlertDialog dialog;

    private MaterialDialog(final Builder builder) {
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
                                if (builder.listCallback.onSelection(MaterialDialog.this, row, which,
                                        builder.items[which])) {
                                    d.dismiss();
                                }
                            }
                        });
            }
            dialog = framework.create();
        }
        if (builder.title != null) dialog.setTitle(builder.title);
        if (builder.content != null) dialog.setMessage(builder.content);
        addButton(DialogInterface.BUTTON_POSITIVE, builder.positiveText, builder.onPositive, DialogAction.POSITIVE);
        addButton(DialogInterface.BUTTON_NEUTRAL, builder.neutralText, builder.onNeutral, DialogAction.NEUTRAL);
        addButton(DialogInterface.BUTTON_NEGATIVE, builder.negativeText, builder.onNegative, DialogAction.NEGATIVE);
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
    private static ArrayAdapter<CharSequence> itemAdapter(final Builder builder) {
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
    private void addButton(int which, CharSequence text, final SingleButtonCallback callback,
                           final DialogAction action) {
        if (text == null) return;
        dialog.setButton(which, text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int w) {
                if (callback != null) callback.onClick(MaterialDialog.this, action);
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
     * Sets the progress of a progress dialog; other dialogs ignore it.
     */
    public void setProgress(int progress) {
        if (dialog instanceof ProgressDialog) ((ProgressDialog) dialog).setProgress(progress);
    }

    /**
     * Called when a button is pressed, with the dialog and which button it was.
     */
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    /**
     * Called when a list item is tapped, with the tapped row, its position and its text.
     * Returning true takes the choice and closes the dialog; false keeps it open.
     */
    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    /**
     * The builder. Each setter returns it; {@link #show()} makes the dialog, shows it and
     * returns it.
     */
    public static class Builder {
        final Context context;
        CharSequence title;
        CharSequence content;
        int contentColor;
        CharSequence positiveText;
        CharSequence neutralText;
        CharSequence negativeText;
        SingleButtonCallback onPositive;
        SingleButtonCallback onNeutral;
        SingleButtonCallback onNegative;
        DialogInterface.OnDismissListener dismissListener;
        CharSequence[] items;
        int selectedIndex = -1;
        ListCallbackSingleChoice listCallback;
        boolean cancelable = true;
        boolean progress;
        boolean indeterminate;
        int max;
        boolean showMinMax;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Sets the content, the message text.
         */
        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        /**
         * Sets the content colour from a colour resource (the message, or the list items).
         */
        public Builder contentColorRes(int colorRes) {
            this.contentColor = colorRes;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder neutralText(CharSequence text) {
            this.neutralText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public Builder onNeutral(SingleButtonCallback callback) {
            this.onNeutral = callback;
            return this;
        }

        /**
         * Sets what runs when the dialog closes, by any way.
         */
        public Builder dismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder items(CharSequence... items) {
            this.items = items;
            return this;
        }

        /**
         * Makes the list single-choice with the item at selectedIndex checked, -1 for none, and
         * sets the callback told of a tap.
         */
        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.listCallback = callback;
            return this;
        }

        /**
         * Sets whether Back and a tap outside close the dialog.
         */
        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Makes it a progress dialog: a spinner if indeterminate, else a bar up to max.
         */
        public Builder progress(boolean indeterminate, int max) {
            return progress(indeterminate, max, false);
        }

        /**
         * Makes it a progress dialog, as {@link #progress(boolean, int)}, showing "progress/max"
         * beside the bar if showMinMax.
         */
        public Builder progress(boolean indeterminate, int max, boolean showMinMax) {
            this.progress = true;
            this.indeterminate = indeterminate;
            this.max = max;
            this.showMinMax = showMinMax;
            return this;
        }

        /**
         * Makes the dialog without showing it.
         */
        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        /**
         * Makes the dialog, shows it and returns it.
         */
        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}

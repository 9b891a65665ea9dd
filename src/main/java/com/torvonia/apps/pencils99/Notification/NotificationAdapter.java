/*
 * Builds notification rows from three lists read at the same position. The title list backs the
 * adapter, so its size sets the row count.
 */
package com.torvonia.apps.pencils99.Notification;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torvonia.apps.pencils99.R;

import java.util.ArrayList;

public class NotificationAdapter extends ArrayAdapter<String> {
    private final Activity activity;
    private final ArrayList<String> titles;
    private final ArrayList<String> messages;
    private final ArrayList<String> dates;

    /**
     * The adapter keeps references to the caller's lists rather than copies, so messages and dates
     * need at least as many entries as titles, or getView fails on the later rows.
     */
    public NotificationAdapter(Activity activity, ArrayList<String> dates,ArrayList<String> titles,
                               ArrayList<String> messages) {

        super(activity, R.layout.adapter_notification,
                titles);
        this.activity=activity;
        this.dates=dates;
        this.titles=titles;
        this.messages=messages;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        // A new row is inflated on every call instead of reusing convertView, and its title,
        // message and date views are filled from the entries at this position.
        LayoutInflater inflater = activity.getLayoutInflater();
        View rowView = inflater.inflate(
                R.layout.adapter_notification, null, true);
        TextView titleView = rowView
                .findViewById(R.id.notification_title);
        TextView messageView = rowView
                .findViewById(R.id.notification_message);
        TextView dateView = rowView
                .findViewById(R.id.notification_date);


        titleView.setText(titles.get(position));
        messageView.setText(messages.get(position));
        dateView.setText(dates.get(position));


        return rowView;
    }
}

/*
 * Binds the notification lists to list rows, each showing a title, a date and a "new" badge. The
 * base class is given the titles list, so the row count follows titles, and the dates and flags
 * lists must stay at least as long. getView reuses recycled rows through a holder stored in each
 * row's tag.
 */
package com.torvonia.apps.pencils99.NotificationNew;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvonia.apps.pencils99.R;

import java.util.ArrayList;

public class NotificationListAdapter  extends ArrayAdapter<String>  {

    LayoutInflater inflater;

    private final Activity activity;
    private final ArrayList<String> dates;
    private final ArrayList<String> titles;
    private final ArrayList<String> flags;


    public NotificationListAdapter(Activity context,
                                   ArrayList<String> dates, ArrayList<String> titles, ArrayList<String> flags) {
        // The lists are stored by reference, not copied, so later appends by the caller show up on
        // the next getView.
        super(context, R.layout.notification_main_new_customize, titles);
        inflater = LayoutInflater.from(context);
        this.activity = context;
        this.dates = dates;
        this.titles = titles;
        this.flags = flags;

    }


    /**
     * Caches the three child views so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        TextView titleView;
        TextView dateView;
        ImageView newIcon;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Recycled rows already carry a holder in their tag; new rows are inflated and tagged
        // here.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.notification_main_new_customize, null);

            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title_notification);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.date_notification);
            viewHolder.newIcon = (ImageView) convertView.findViewById(R.id.ic_new);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The badge is reset every time because a recycled row may still show it from its previous
        // position.
        viewHolder.newIcon.setVisibility(View.GONE);

        String input = dates.get(position);
        String regex = "[\\[\\](){}]";
        String replacement = " ";
        String output = input.replaceAll(regex, replacement);
        Log.d("input", "" + input);
        Log.d("test", "" + output);

        // The badge appears only when the flag equals New, ignoring case.
        if (flags.get(position).equalsIgnoreCase("New")) {
            viewHolder.newIcon.setImageResource(R.drawable.ic_new);
            viewHolder.newIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.newIcon.setVisibility(View.GONE);
        }


        viewHolder.titleView.setText(titles.get(position));
        // The date string is shown exactly as received.
        viewHolder.dateView.setText(dates.get(position));

        return convertView;

    }
}

/*
 * Shows a list of strings in which items starting with "SECTION:" become header rows: white text
 * on teal, showing only the part after the first colon, and disabled. getView records each
 * header's position as it draws it. isEnabled, which the ListView consults because
 * areAllItemsEnabled returns false, refuses those positions, so a header turns disabled only after
 * it has been drawn once.
 */
package com.torvonia.apps.pencils99.CommonFiles.adapter;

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
import java.util.List;

public class SectionAdapter extends ArrayAdapter<String> {

    private final Activity activity;
    List<String> items;
    /**
     * Grows by one each time getView draws a header row, so a redrawn header appears more than
     * once; isEnabled stops at the first match.
     */
    ArrayList<Integer> sectionPositions = new ArrayList<Integer>();
    int sectionPosition;
    Activity owner;
    String sectionName;
    String sectionTitle;
    int colonIndex;

    public SectionAdapter(Activity context, List<String> items) {
        super(context, R.layout.adapter_admission, items);
        activity = context;
        this.items = items;
        owner = context;
    }

    static class ViewHolder {
        TextView titleView;
        ImageView strokeView;
    }
    @Override
    public boolean areAllItemsEnabled() {

        return false;
    }
    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();
        LayoutInflater inflater = activity.getLayoutInflater();
        // A new row is inflated on every call and the passed-in view is not reused, so the holder
        // lives only for this call.
        view = inflater.inflate(R.layout.adapter_admission, null, true);
        holder.titleView = (TextView) view.findViewById(R.id.collegeName);
        holder.strokeView = (ImageView) view.findViewById(R.id.list_stroke);
        holder.strokeView.setVisibility(View.GONE);
        final String item = items.get(position);

        if (item.startsWith("SECTION:")) {
            colonIndex = item.indexOf(":");
            sectionName = item.substring(0, colonIndex);
            // For "SECTION:Engineering" indexOf returns 7, sectionName is "SECTION" and
            // sectionTitle is "Engineering"; any later colon stays in the title.
            sectionTitle = item.substring(colonIndex + 1,item.length());
           Log.d("fistString", sectionName + "");
           Log.d("secondString", sectionTitle + "");

                  if(item.startsWith("SECTION:"))
                  {
                      holder.titleView.setText(sectionTitle);
                      sectionPosition = position;
                      sectionPositions.add(sectionPosition);
                      Log.d("arrayInt",sectionPositions+"");
                      holder.titleView.setTextColor(activity.getResources().getColor(R.color.white));
                      holder.titleView.setBackgroundColor(activity.getResources().getColor(R.color.teal));

                  }


        }


        // sectionTitle is a shared field, but for a header it was set earlier in this same call.
        if (item.startsWith("SECTION:")) {
            holder.titleView.setText(sectionTitle);
        } else {
            holder.titleView.setText(items.get(position));
        }
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        boolean result = true;
        for (int i = 0; i < sectionPositions.size(); i++) {
            if (position == sectionPositions.get(i)) {
                result = false;
                break;
            }
        }
        return result;
    }

}

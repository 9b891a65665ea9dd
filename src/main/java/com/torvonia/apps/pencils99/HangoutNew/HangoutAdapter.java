/*
 * Adapter that renders hangout items as list rows and filters them in place. The constructor keeps
 * a reference to the caller's list, which the base ArrayAdapter also displays, plus a separate
 * copy of all items. filterHangouts rebuilds the shared list from that copy and notifies the view,
 * and getView reads each row from the shared list.
 */
package com.torvonia.apps.pencils99.HangoutNew;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.torvonia.apps.pencils99.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

//KEy adapter class used for filtering th list

public class HangoutAdapter extends ArrayAdapter<HangoutItem> {
    private final Activity context;
    private final List<HangoutItem> hangouts;
    /**
     * Snapshot of the items taken at construction. Later changes to the caller's list are not
     * reflected here, and filtering always rebuilds from it.
     */
    ArrayList<HangoutItem> allHangouts;
    Activity activity;

    public HangoutAdapter(Activity context, int textViewResourceId, List<HangoutItem> objects) {
        // The textViewResourceId argument is ignored, and the row layout is fixed.
        super(context, R.layout.hangout_adapter_trial, objects);
        this.context = context;
        this.hangouts = objects;
        Log.d("hangList", "" + objects);
        this.allHangouts = new ArrayList<>();
        this.allHangouts.addAll(hangouts);
        this.activity = context;
    }

    /**
     * Matching is a case-insensitive substring test on name, then on location. Because of the
     * else-if, an item matching both is added only once. Example: "Mall" becomes "mall" and keeps
     * an item named "City Mall" as well as one whose location contains "mall". An empty string
     * keeps every item, "All Batches" restores the full list, and a null argument throws.
     */
    public void filterHangouts(String charText) {
        Log.d("charText", "" + charText);
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing changes the list the base adapter displays, so the caller's list changes too.
        hangouts.clear();
        if (charText.equalsIgnoreCase("All Batches")) {
            hangouts.addAll(allHangouts);
        } else {
            for (HangoutItem ci : allHangouts) {
                if (ci.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    hangouts.add(ci);
                    Log.d("epl", "" + ci.getName());

                } else if (ci.getLocation().toLowerCase(Locale.getDefault()).contains(charText)) {
                    hangouts.add(ci);
                }
            }
        }
        // Makes the ListView re-read the count and rows from the changed list.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is not reused, so the ViewHolder is
        // local and never stored as a tag.
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.hangout_adapter_trial, null, true);
        final ViewHolder viewHolder = new ViewHolder();
        viewHolder.placeNameView = (TextView) rowView.findViewById(R.id.placeName);
        viewHolder.knownForView = (TextView) rowView.findViewById(R.id.knowForText);
        viewHolder.nearByView = (TextView) rowView.findViewById(R.id.nearByText);
        viewHolder.addressView = (TextView) rowView.findViewById(R.id.address);
        viewHolder.imageView = (ImageView) rowView.findViewById(R.id.hangoutImageView);
        viewHolder.addressRow = (TableRow) rowView.findViewById(R.id.address_tablerow);
        viewHolder.knownForRow = (TableRow) rowView.findViewById(R.id.known_for_tablerow);

        // Address and known-for rows hide on the "null" or "-" text. getAddress and
        // getKnownForLabel must not return null, or equalsIgnoreCase throws.
        if (hangouts.get(position).getAddress().equalsIgnoreCase("null") || hangouts.get(position).getAddress().equalsIgnoreCase("-")) {
            viewHolder.addressRow.setVisibility(View.GONE);
        }
        if (hangouts.get(position).getKnownForLabel().equalsIgnoreCase("null") || hangouts.get(position).getKnownForLabel().equalsIgnoreCase("-")) {
            viewHolder.knownForRow.setVisibility(View.GONE);

        }
        viewHolder.placeNameView.setText(hangouts.get(position).getName());
        viewHolder.nearByView.setTextColor(context.getResources().getColor(R.color.dark));
        viewHolder.nearByView.setText("Location : " + hangouts.get(position).getLocation());
        // Each line is built as label, space, colon, space, value, so label "Known for" with value
        // "Coffee" shows "Known for : Coffee".
        viewHolder.knownForView.setText(hangouts.get(position).getKnownForLabel() + " : " + hangouts.get(position).getKnownFor());
        viewHolder.addressView.setText(hangouts.get(position).getAddressLabel() + " : " + hangouts.get(position).getAddress());

        // A String switch compares with equals, so the category must match exactly, including case
        // and spacing. Any other category gets the generic icon, and a null category throws.
        switch (hangouts.get(position).getCategory()) {
            case "Food (Only)":
                viewHolder.imageView.setImageResource(R.drawable.mall_dine);
                break;
            case "Restaurant & Bar":
                viewHolder.imageView.setImageResource(R.drawable.mall_dine);
                break;
            case "Lounge / Pubs":
                viewHolder.imageView.setImageResource(R.drawable.pubs);
                break;
            default:
                viewHolder.imageView.setImageResource(R.drawable.ic_hangout);
                break;

        }
        return rowView;

    }

    /**
     * Groups the views looked up for one row; here it is filled fresh on each call.
     */
    static class ViewHolder {
        TextView placeNameView;
        TextView knownForView;
        TextView nearByView;
        TextView addressView;
        ImageView imageView;
        TableRow addressRow;
        TableRow knownForRow;
    }

}

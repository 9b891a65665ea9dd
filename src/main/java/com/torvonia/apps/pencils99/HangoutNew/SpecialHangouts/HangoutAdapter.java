/*
 * Renders hangout items as list rows and narrows them by a text query. The constructor copies the
 * passed list into allItems as a snapshot, while items and the base adapter keep the caller's own
 * list. filter clears and refills that shared list from the snapshot and then notifies, so the
 * caller sees the filtered rows at the positions the list shows. getView colours each row by the
 * item's colour value and picks its icon by its type value.
 */
package com.torvonia.apps.pencils99.HangoutNew.SpecialHangouts;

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

public class HangoutAdapter extends ArrayAdapter<HangoutItem> {
    private final Activity context;
    /**
     * Snapshot of the rows at construction time; filter only reads it, so rows added to the
     * caller's list afterwards are not in it and drop out at the next filter.
     */
    ArrayList<HangoutItem> allItems;
    private final List<HangoutItem> items;
Activity activity;

    public HangoutAdapter(Activity context, int resource, List<HangoutItem> resource1) {
        super(context, R.layout.special_hangout_adapter_new_customized, resource1);
        this.context = context;
        this.items = resource1;
        Log.d("hangList",resource1+"");
        allItems = new ArrayList<>();
        allItems.addAll(resource1);
        activity=context;
    }

    /**
     * Both the query and each title are lowercased with the default locale. An empty query matches
     * every row, since every title contains "". Example: "Pub" becomes "pub" and keeps a title
     * "Pub Crawl", whose lowercase form contains it. A null query throws at toLowerCase.
     */
    public void filter(String charText) {
        Log.d("charText",charText+"");
        charText = charText.toLowerCase(Locale.getDefault());
        // The list must start empty so that it ends up holding only matches; this also empties the
        // caller's list until it is refilled below.
        items.clear();

        // The query is lowercased just above, so this equalsIgnoreCase check is the only
        // case-blind comparison; on a match it restores the full snapshot.
        if (charText.equalsIgnoreCase("All Batches")) {
            (items).addAll(allItems);
        } else {
            for (HangoutItem hangoutClass : allItems) {
                if (hangoutClass.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                    (items).add(hangoutClass);
                    Log.d("epl", hangoutClass.getTitle() + "");
                }
            }
        }
        // Makes the list view redraw from the changed list.
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call; the passed view is never reused.
        View rowView = inflater.inflate(R.layout.special_hangout_adapter_new_customized, null, true);
        TextView titleView = rowView.findViewById(R.id.special);
        ImageView iconView = rowView.findViewById(R.id.image_icon);
        TableRow tableRow = (TableRow) rowView.findViewById(R.id.tableRow);
        titleView.setText(items.get(position).getTitle());

        // A String switch throws NullPointerException on a null colour, and matches are exact and
        // case-sensitive, so "red" falls to default.
        switch (items.get(position).getColor()) {
            case "Red":
                tableRow.setBackgroundColor(context.getResources().getColor(R.color.promo_code));
                break;
            case "Blue":
                tableRow.setBackgroundColor(context.getResources().getColor(R.color.light_theme));
                break;

            case "Green":
                tableRow.setBackgroundColor(context.getResources().getColor(R.color.theme2));
                break;
            default:
                iconView.setImageResource(R.drawable.ic_hangout);

        }

        // Every branch of this switch sets the icon, so the type decides the icon whatever the
        // colour switch did; mall and finedine share one drawable.
        switch (items.get(position).getType()) {
            case "mall":
                iconView.setImageResource(R.drawable.mall_dine);
                break;
            case "pub":
                iconView.setImageResource(R.drawable.pubs);
                break;

            case "finedine":
                iconView.setImageResource(R.drawable.mall_dine);
                break;
            default:
                iconView.setImageResource(R.drawable.ic_hangout);


        }
        return rowView;
    }
}

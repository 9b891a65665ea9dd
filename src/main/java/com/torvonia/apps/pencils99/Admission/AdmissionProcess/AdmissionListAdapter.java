/*
 * Fills list rows from admission step titles, marking new entries, PDF links and section headers.
 * getView reads the title and link at the same index from two parallel lists and resets a reused
 * row's icon and colors. It then applies markers based on the title's prefix and the link's text.
 * Section header rows are recorded in sectionPositions, which isEnabled checks so that those rows
 * ignore taps. areAllItemsEnabled returns false so that the list asks isEnabled for each row.
 */
package com.torvonia.apps.pencils99.Admission.AdmissionProcess;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvonia.apps.pencils99.R;

import java.util.ArrayList;

public class AdmissionListAdapter extends ArrayAdapter<String> {

    private final Activity activity;
    private ArrayList<String> items;
    private ArrayList<String> links;
    /**
     * This copy of the titles is taken at construction; getView reads items, not this copy.
     */
    private ArrayList<String> allItems;

    LayoutInflater inflater;
    /**
     * These hold working values for the row being drawn. Because they are fields, sectionTitle
     * keeps the last split value when it is read further down in getView.
     */
    int spaceIndex, sectionPosition;
    ArrayList<Integer> sectionPositions = new ArrayList<>();
    String headerText, sectionTitle;
    private SparseBooleanArray checkedItems = new SparseBooleanArray();



    public AdmissionListAdapter(Activity activity, ArrayList<String> items, ArrayList<String> links) {
        super(activity, R.layout.list_cut_off_custom_list_view, items);
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(activity);
        allItems = new ArrayList<>();
        this.links=links;
        allItems.addAll(items);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * A position is disabled only after getView has drawn it as a section header and recorded it.
     * The scan stops at the first matching entry, so repeated entries make no difference.
     */
    @Override
    public boolean isEnabled(int position) {
        for (int a = 0; a < sectionPositions.size(); a++) {
            if (position == sectionPositions.get(a)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public View getView( int position, View convertView,  ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = inflater.inflate(R.layout.clist_admission_process_trial, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.update_text);
            holder.iconView = (ImageView) convertView.findViewById(R.id.ic_new);
            holder.rowLayout= (LinearLayout) convertView.findViewById(R.id.layout);
            // The row's original title colors are saved once per inflated view, so section styling
            // can be undone when the view is reused.
            holder.textColors = holder.titleView.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        String text = items.get(position);
        String pdfLink=links.get(position);
        // The icon and colors are reset first because recycled views may still show the previous
        // row's icon or a section's colors.
        holder.iconView.setVisibility(View.GONE);
        holder.titleView.setTextColor(holder.textColors);
        holder.rowLayout.setBackground(null);
        if (text.startsWith("New:")) {
            // Drops the "New:" prefix, so "New:Step" displays as "Step".
            holder.titleView.setText(text.substring(4, text.length()));
            holder.iconView.setImageResource(R.drawable.ic_new);
            holder.iconView.setVisibility(View.VISIBLE);

        } else {
            holder.titleView.setText(text);
        }
        // This check runs after the "New:" branch, so a row that is both new and a PDF link shows
        // the PDF icon.
        if (pdfLink.contains(".pdf")) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(R.drawable.pdf1);
        }
        // The title is split at the first space: "Section: Fees" gives header "Section:" and title
        // " Fees", keeping the leading space.
        if(text.contains(" ")) {
            spaceIndex = text.indexOf(" ");
            headerText = text.substring(0, spaceIndex);
            sectionTitle = text.substring(spaceIndex, text.length());
            Log.d("fistString", "" + headerText);
            Log.d("secondString", "" + sectionTitle);
            if (headerText.equalsIgnoreCase("Section:")) {
                // The row's own position, so duplicate labels are each recorded. Positions are
                // re-added on every redraw.
                sectionPosition = position;
                sectionPositions.add(sectionPosition);
                Log.d("arrayInt",""+sectionPositions);
                Log.d("iiiiiiiiiiiii", "" + sectionPosition);

                // Colors are set only for section rows; every other row keeps the reset ones.
                holder.titleView.setTextColor(activity.getResources().getColor(R.color.white));
                holder.rowLayout.setBackgroundColor(activity.getResources().getColor(R.color.teal));
            }
        }
        // Replaces the text set above with the part after the first space, so the "Section:" label
        // itself is not shown.
        if(text.startsWith("Section:")){
            holder.titleView.setText(sectionTitle);
        }
        return convertView;
    }

    /**
     * Holds the child views and default text colors of one inflated row, and is stored as that
     * row's tag.
     */
    private class ItemViewHolder {
        TextView titleView;
        ImageView iconView;
        LinearLayout rowLayout;
        ColorStateList textColors;

    }

}

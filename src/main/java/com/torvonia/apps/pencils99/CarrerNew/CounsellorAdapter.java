/*
 * Builds one counsellor row per position from five parallel lists, with names as the adapter's
 * backing list, and hides the notes line when its value marks no notes.
 */
package com.torvonia.apps.pencils99.CarrerNew;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torvonia.apps.pencils99.R;

import java.util.ArrayList;

/**
 * Counsellor list rows: name, area, "known for : details" and notes, one row per entry of the
 * parallel lists, which CareerCounsellerMain fills together.
 */
public class CounsellorAdapter extends ArrayAdapter<String> {
    private final Activity context;
    /**
     * The lists are read by the same index, and the row count comes from names (given to super),
     * so each other list needs at least as many entries, in the same order.
     */
    ArrayList<String> names, areas, knownForDetails, knownFor, notes;

    public CounsellorAdapter(Activity context, ArrayList<String> names, ArrayList<String> areas,
                             ArrayList<String> knownForDetails, ArrayList<String> knownFor, ArrayList<String> notes) {
        super(context, R.layout.counsellor_adapter, names);
        this.context = context;
        this.names = names;
        this.areas = areas;
        this.knownForDetails = knownForDetails;
        this.knownFor = knownFor;
        this.notes = notes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A fresh row is inflated on every call and convertView is not reused.
        View rowView = inflater.inflate(R.layout.counsellor_adapter, null, true);
        TextView nameView = (TextView) rowView.findViewById(R.id.counsellor_name);
        TextView areaView = (TextView) rowView.findViewById(R.id.counsellor_area);
        TextView knownForView = (TextView) rowView.findViewById(R.id.known_for);
        TextView notesView = (TextView) rowView.findViewById(R.id.notes);

        nameView.setText(names.get(position));
        areaView.setText(areas.get(position));
        // The knownFor value is shown as a label before its details, so "A" and "B" give "A : B".
        knownForView.setText(knownFor.get(position) + " : " + knownForDetails.get(position));
        // Entries must be non-null, since the check below calls equalsIgnoreCase on the value.
        notesView.setText(notes.get(position));
        // "null" or "-" means no notes, as in the other lists.
        if (notes.get(position).equalsIgnoreCase("null") || notes.get(position).equalsIgnoreCase("-")) {
            notesView.setVisibility(View.GONE);
        }
        return rowView;
    }
}

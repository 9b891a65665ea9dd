/*
 * Turns four parallel string lists into list rows, one per position. The names list backs the
 * adapter, so its size sets the row count, and the locations, offers and types lists must hold at
 * least as many entries. Each getView call inflates a row, fills three text views from the lists
 * and picks an icon from the type value.
 */
package com.torvonia.apps.pencils99.Offers.Classes;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.torvonia.apps.pencils99.R;

import java.util.ArrayList;

public class ClassListAdapter extends ArrayAdapter<String> {
    private final Activity activity;
    private final ArrayList<String> names;
    private final ArrayList<String> locations;
    private final ArrayList<String> types;
    private final ArrayList<String> offers;
    Activity context;

    public ClassListAdapter(Activity activity, ArrayList<String> names, ArrayList<String> locations, ArrayList<String> offers,ArrayList<String> types) {
        // Only names reaches the superclass, so a shorter locations, offers or types list makes
        // get throw IndexOutOfBoundsException for the later rows.
        super(activity, R.layout.classes_list_adapter_trial, names);
        this.activity = activity;
        this.names = names;
        this.locations = locations;
        this.offers = offers;
        this.types=types;
        Log.d("nameList", "" + names);
        Log.d("locationList", "" + locations);
        context = activity;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final View rowView = activity.getLayoutInflater().inflate(R.layout.classes_list_adapter_trial, null, true);
        TextView txtTitle = (TextView) rowView.findViewById(R.id.className);
        TextView className = (TextView) rowView.findViewById(R.id.classOffer);
        TextView offersList = (TextView) rowView.findViewById(R.id.offers);
        ImageView star = (ImageView) rowView.findViewById(R.id.starImage);
        TableRow classNameRow = (TableRow) rowView.findViewById(R.id.classNameRow);
        // The view with id className shows the location, while classOffer shows the name.
        txtTitle.setText(locations.get(position));
        className.setText(names.get(position));
        offersList.setText(offers.get(position));
        // Matching ignores case and outer spaces, so " Offer " picks the offer icon; any other
        // value, empty included, hides the icon.
        if (types.get(position).toString().trim().equalsIgnoreCase("star"))
            star.setBackgroundResource(R.drawable.ic_college_star);
        else if (types.get(position).toString().trim().equalsIgnoreCase("offer"))
            star.setBackgroundResource(R.drawable.icon_for_offer);
        else if(types.get(position).toString().trim().equalsIgnoreCase("new"))
            star.setBackgroundResource(R.drawable.ic_new);
        else star.setVisibility(View.GONE);



        return rowView;
    }


}

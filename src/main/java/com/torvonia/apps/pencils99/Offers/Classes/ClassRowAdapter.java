/*
 * Builds list rows from four parallel lists, with classNames backing the adapter and setting the
 * row count. For each position a code string picks the title row's background colour and star
 * icon. The title and two-line offer text are filled only inside a matched case, and the other
 * lists must cover every index of classNames.
 */
package com.torvonia.apps.pencils99.Offers.Classes;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.torvonia.apps.pencils99.R;

import java.util.ArrayList;

public class ClassRowAdapter extends ArrayAdapter<String> {
    private final Activity activity;
    private final ArrayList<String> classNames;
    private final ArrayList<String> codes;
    private final ArrayList<String> offers;
    private final ArrayList<String> classDetails;

    Activity context;

    /**
     * The argument order is names, details, codes, offers, which differs from the order the fields
     * are declared in.
     */
    public ClassRowAdapter(Activity activity, ArrayList<String> classNames, ArrayList<String> classDetails, ArrayList<String> codes, ArrayList<String> offers) {
        super(activity, R.layout.list_classes, classNames);
        this.activity = activity;
        this.classNames = classNames;
        this.classDetails = classDetails;
        this.offers = offers;
        this.codes = codes;
        context = activity;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A fresh row is inflated on every call from the same layout given to the superclass.
        final View rowView = activity.getLayoutInflater().inflate(R.layout.list_classes, null, true);
        TextView txtTitle = (TextView) rowView.findViewById(R.id.className);
        TextView offersList = (TextView) rowView.findViewById(R.id.classOffer);
        ImageView star = (ImageView) rowView.findViewById(R.id.starImage);
        TableRow classNameRow = (TableRow) rowView.findViewById(R.id.classNameRow);

        // The row's code decides its background colour and star icon
        switch (codes.get(position).trim()) {
            // Codes are trimmed but matched case-sensitively, so " 0P " matches while "0p" matches
            // no case and the row keeps the layout's own texts, colour and icon.
            case "0P":
                txtTitle.setText(classNames.get(position));
                // Offer text and details go on separate lines, so "20% off" and "Weekends" show as
                // two lines in that order.
                offersList.setText(offers.get(position) + "\n" + classDetails.get(position));
                classNameRow.setBackgroundColor(context.getResources().getColor(R.color.red));
                star.setImageResource(R.drawable.ic_classes_star);
                break;
            case "1D":

                txtTitle.setText(classNames.get(position));
                offersList.setText(offers.get(position) + "\n" + classDetails.get(position));
                classNameRow.setBackgroundColor(context.getResources().getColor(R.color.theme1));
                star.setImageResource(R.drawable.ic_classes_star);
                break;
            case "2G":
                txtTitle.setText(classNames.get(position));
                offersList.setText(offers.get(position) + "\n" + classDetails.get(position));
                classNameRow.setBackgroundColor(context.getResources().getColor(R.color.gray));
                star.setImageResource(R.drawable.ic_star_yellow);
                break;
            // 3S shares 2G's gray background but sets no image, so the star shows whatever the
            // layout defines.
            case "3S":
                txtTitle.setText(classNames.get(position));
                offersList.setText(offers.get(position) + "\n" + classDetails.get(position));
                classNameRow.setBackgroundColor(context.getResources().getColor(R.color.gray));
                break;
        }
        return rowView;
    }


}

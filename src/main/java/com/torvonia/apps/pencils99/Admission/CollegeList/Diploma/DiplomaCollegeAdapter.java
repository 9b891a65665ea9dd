/*
 * Turns each DiplomaCollege into a list row showing a 1-based serial number, its code and its
 * name. It reads from the same list given to the ArrayAdapter parent, so positions match what the
 * list view asks for. It reuses a recycled row when one is passed in.
 */
package com.torvonia.apps.pencils99.Admission.CollegeList.Diploma;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torvonia.apps.pencils99.R;

import java.util.ArrayList;

public class DiplomaCollegeAdapter extends ArrayAdapter<DiplomaCollege> {

    Context context;
    private ArrayList<DiplomaCollege> colleges;

    public DiplomaCollegeAdapter(Context context, int textViewResourceId, ArrayList<DiplomaCollege> _items) {
        super(context, textViewResourceId, _items);
        this.context = context;
        this.colleges = _items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the row root's layout params are not resolved
            // against the list. This layout is used whatever resource id was passed to the
            // constructor.
            v = vi.inflate(R.layout.college_list_diploma_display_custom_listview, null);
        }

        DiplomaCollege college = colleges.get(position);
        if (college != null) {
            TextView code = (TextView) v.findViewById(R.id.code);
            TextView name = (TextView) v.findViewById(R.id.name);
            TextView sn = (TextView) v.findViewById(R.id.serial_number);

            // serial number ->
            sn.setText(""+(position+1));
            // code
            code.setText("College Code : "+ String.valueOf(college.getCode()).trim());
            // name
            name.setText(String.valueOf(college.getName()).trim());


        }

        return v;

    }
}

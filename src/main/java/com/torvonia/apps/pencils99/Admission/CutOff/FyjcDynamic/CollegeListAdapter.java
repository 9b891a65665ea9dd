/*
 * Shows each college entry as one row of a custom layout, and reuses a recycled row when the list
 * passes one in. The row's texts come from the entry's getters, each trimmed and given a label,
 * and the row number is the position plus one. The subjects line appears only when the entry has
 * subjects.
 */
package com.torvonia.apps.pencils99.Admission.CutOff.FyjcDynamic;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torvonia.apps.pencils99.R;

import java.util.ArrayList;

public class CollegeListAdapter extends ArrayAdapter<CollegeEntry> {

    Context context;
    /**
     * This is the same list given to the superclass, and getView reads it by position, so it must
     * hold every position the adapter reports.
     */
    private ArrayList<CollegeEntry> colleges;
    String subjectText;

    //to display list of colleges
    public CollegeListAdapter(Context context, int textViewResourceId, ArrayList<CollegeEntry> colleges) {
        super(context, textViewResourceId, colleges);

        this.context = context;
        this.colleges = colleges;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A non-null convertView is a row built earlier, so inflation is skipped and only its
        // texts are rewritten.
        View v = convertView;

        if (v == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.cut_off_fyjc_display_college_custom_listview, null);

        }

        CollegeEntry collegeEntry = colleges.get(position);

        // With a null entry the row is returned as inflated or recycled, so a reused row keeps the
        // texts of its previous entry.
        if (collegeEntry != null) {

            TextView code = (TextView) v.findViewById(R.id.code);
            TextView name = (TextView) v.findViewById(R.id.name);
            TextView zone = (TextView) v.findViewById(R.id.type);
            TextView status = (TextView) v.findViewById(R.id.status);
            TextView cutOff = (TextView) v.findViewById(R.id.marks);
            TextView serialNumber = (TextView) v.findViewById(R.id.serial_number);
            TextView subject = (TextView) v.findViewById(R.id.subject);
            TextView udno1 = (TextView) v.findViewById(R.id.udno1);

            // Position is zero-based, so the first row shows 1.
            serialNumber.setText(position+1+"");
            code.setText("Code: " + String.valueOf(collegeEntry.getCode()).trim());
            name.setText(String.valueOf(collegeEntry.getName()).trim());
            zone.setText("Zone: " + String.valueOf(collegeEntry.getZone()).trim());
            status.setText("Status: " + String.valueOf(collegeEntry.getStatus()).trim());
            cutOff.setText("Cut-Off: " + String.valueOf(collegeEntry.getCutOff()).trim());
            udno1.setText("UDiseNo: "+String.valueOf(collegeEntry.getUdiseNo()).trim());

            //to check and display list of subjects
            subjectText = String.valueOf(collegeEntry.getSubjects()).trim();

            Log.d("rrr.. subjects", " in DisplayCollegeAdapter.java " + subjectText);
            if (subjectText.equals("null") || subjectText == null || subjectText.equalsIgnoreCase("null"))
            {
                Log.d("rrr..No Subjects ", " subject text " + subjectText);
                // GONE collapses the row instead of leaving a gap, and the else branch must set
                // VISIBLE again because a recycled row may have been hidden for an earlier entry.
                subject.setVisibility(View.GONE);
            }
            else
            {
                Log.d("rrr..Subject Present", " subject text " + subjectText);
                subject.setVisibility(View.VISIBLE);
                subject.setText("Subjects: " + String.valueOf(collegeEntry.getSubjects()).trim());
            }

        }

        return v;
    }

}

/*
 * Shows FYJC college rows and narrows them with a text filter. The adapter keeps two lists.
 * colleges is the very list handed to the ArrayAdapter parent and read by getView. allColleges is
 * a copy made at construction, and filter always searches it. filter rewrites colleges in place
 * and notifies the view, so the caller's list changes too. getView fills code, name, zone, status
 * and UDISE number, and shows the subjects line only when a subject value is present.
 */
package com.torvonia.apps.pencils99.Admission.CollegeList.FyjcDynamicCollegeList;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torvonia.apps.pencils99.R;

import java.util.ArrayList;
import java.util.Locale;

public class FyjcCollegeAdapter extends ArrayAdapter<CollegeItem> {

        Context context;
        private ArrayList<CollegeItem> colleges;
    private ArrayList<CollegeItem> allColleges;

    public FyjcCollegeAdapter(Context context, int textViewResourceId, ArrayList<CollegeItem> _items) {
            super(context, textViewResourceId, _items);
            this.context = context;
            this.colleges = _items;
        // A snapshot of the items at construction; items added to the passed list later are not in
        // it, so they drop out after the first filter call.
        this.allColleges= new ArrayList<CollegeItem>();
        this.allColleges.addAll(colleges);
        }

    // Filter by name or status
    public void filter(String charText) {
        Log.d("charText", "" + charText);
        // Lower-cased with the default locale, as are the names and statuses below, so matching
        // ignores case.
        charText = charText.toLowerCase(Locale.getDefault());
        colleges.clear();
        // 'All Batches' in any case restores the full list; for example, filter("all batches")
        // after filter("west") brings every row back.
        if (charText.equalsIgnoreCase("All Batches")) {
            colleges.addAll(allColleges);
        } else {
            // A college matches if its name or its status contains the text. The else keeps a row
            // from being added twice when both match; for example, 'open' keeps a college whose
            // status is 'Open' even if its name lacks it.
            for (CollegeItem c : allColleges) {
                if (c.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    colleges.add(c);
                }
                else {
                    if (c.getStatus().toLowerCase(Locale.getDefault()).contains(charText)) {
                        colleges.add(c);
                    }
                }
            }
        }
        // Needed because colleges was changed directly rather than through the adapter's own add
        // or clear methods.
        notifyDataSetChanged();
    }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.trial_fyjc_custom_listview, null);
            }
            CollegeItem college = colleges.get(position);
            if (college != null) {
                TextView code = (TextView) v.findViewById(R.id.code);
                TextView name = (TextView) v.findViewById(R.id.name);
                TextView type = (TextView) v.findViewById(R.id.type);
                TextView status = (TextView) v.findViewById(R.id.status);
                TextView sn = (TextView) v.findViewById(R.id.serial_number);
                TextView subject = (TextView) v.findViewById(R.id.subject);
                TextView udiseno = (TextView) v.findViewById(R.id.udno);

                // serial number ->
                sn.setText("" + (position + 1));
                // code
                code.setText("Code: " + String.valueOf(college.getCode()).trim());
                // name
                name.setText(String.valueOf(college.getName()).trim());
                // type
                type.setText("Zone: " + String.valueOf(college.getZone()).trim());
                // status
                status.setText("Status: " + String.valueOf(college.getStatus()).trim());
                // udiseno
                udiseno.setText("UDiseNo: " + String.valueOf(college.getUdiseNo()).trim());



                // String.valueOf turns a null subjects value into the text 'null', so both a
                // missing value and a cell holding 'null' hide the line.
                String subjects = String.valueOf(college.getSubjects()).trim();

                if(subjects.equals("null") || subjects == null || subjects.equalsIgnoreCase("null"))
                {
                    Log.d("rrr..No Subjects "," subject text "+ subjects);
                    subject.setVisibility(View.GONE);
                }
                else
                {
                    Log.d("rrr..Subject Present"," subject text "+ subjects);
                    // Visibility is set in both branches because rows are recycled: a row hidden
                    // for one college must be shown again for the next.
                    subject.setVisibility(View.VISIBLE);
                    // subject
                    subject.setText("Subjects: " + String.valueOf(college.getSubjects()).trim());
                }
            }

            return v;

        }
    }

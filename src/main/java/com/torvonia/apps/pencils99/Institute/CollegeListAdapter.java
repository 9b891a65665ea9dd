/*
 * Builds one list row per entry of codes, filling five text fields from four parallel lists at the
 * same position plus a one-based serial number. ArrayAdapter counts rows from codes, so names,
 * statuses and shifts must hold at least as many items. The lists are kept by reference, so
 * changes the caller makes to them show up on the next redraw.
 */
package com.torvonia.apps.pencils99.Institute;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torvonia.apps.pencils99.R;

import java.util.ArrayList;

public class CollegeListAdapter extends ArrayAdapter<String> {
    private final Activity activity;
    ArrayList<String> names,statuses, shifts;
    ArrayList<String> codes;

    public CollegeListAdapter(Activity activity, ArrayList<String> codes, ArrayList<String> names, ArrayList<String> statuses, ArrayList<String> shifts) {
        // codes is both the adapter's item list and a display column, so its size sets the row
        // count.
        super(activity, R.layout.trial1, codes);
        this.activity = activity;
        this.names = names;
        this.statuses = statuses;
        this.codes = codes;
        this.shifts = shifts;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Every call inflates a fresh row from trial1 and looks up its five fields; the view
        // passed in is not reused, and the holder only groups the lookups.
        ViewHolder holder = new ViewHolder();
        LayoutInflater inflater = activity.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.trial1, null, true);
        holder.collegeCode = (TextView) rowView.findViewById(R.id.college_Code);
        holder.collegeName = (TextView) rowView.findViewById(R.id.college_name);
        holder.collegeStatus = (TextView) rowView.findViewById(R.id.college_status);
        holder.serialNo =(TextView) rowView.findViewById(R.id.serial_no);
        holder.shift = (TextView) rowView.findViewById(R.id.shift);
        String plusOne;
        // Serial numbers start at 1: position 0 shows "1".
        plusOne=Integer.toString(position+1);

        holder.collegeCode.setText(codes.get(position));
        // Only the name is trimmed, which drops the leading space MainInstitute leaves after
        // splitting off the short code.
        holder.collegeName.setText((names.get(position)).trim());
        holder.collegeStatus.setText(statuses.get(position));
        holder.serialNo.setText(plusOne);
        holder.shift.setText(shifts.get(position));
        return rowView;
    }

    static class ViewHolder {
        TextView collegeCode, collegeName, collegeStatus,serialNo,shift;
    }

}

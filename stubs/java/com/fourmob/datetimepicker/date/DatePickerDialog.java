package com.fourmob.datetimepicker.date;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.DatePicker;

/**
 * Stand-in for com.fourmob.datetimepicker.date.DatePickerDialog, a date picker in a dialog
 * fragment. SignUp makes it with newInstance(listener, year, month, day) and shows it with
 * show(getSupportFragmentManager(), tag). It hands on to the framework's
 * android.app.DatePickerDialog; months are 0-based both ways, as in Calendar (SignUp passes
 * Calendar.MONTH in and calls calendar.set(year, monthOfYear, day) with what comes back).
 */
public class DatePickerDialog extends DialogFragment {
    private static final String YEAR = "year", MONTH = "month", DAY = "day";

    /** Hears the chosen date; monthOfYear is 0-based. */
    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener listener;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int month, int day) {
        DatePickerDialog dialog = new DatePickerDialog();
        Bundle args = new Bundle();
        args.putInt(YEAR, year);
        args.putInt(MONTH, month);
        args.putInt(DAY, day);
        dialog.setArguments(args);
        dialog.listener = listener;
        return dialog;
    }

    /** Shows the dialog through the support fragment manager. */
    public void show(FragmentManager fragmentManager, String tag) {
        show(fragmentManager.getFragmentManager(), tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new android.app.DatePickerDialog(getActivity(),
                new android.app.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        listener.onDateSet(DatePickerDialog.this, year, month, dayOfMonth);
                    }
                }, args.getInt(YEAR), args.getInt(MONTH), args.getInt(DAY));
    }
}

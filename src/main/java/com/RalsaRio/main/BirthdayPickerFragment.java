/*
 * Shows a date picker for the profile editor's birthday and writes the chosen date back to the
 * editor. onCreateDialog seeds the picker from the editor's birthdayParts, which hold year, month
 * and day strings with a one-based month. onDateSet formats the chosen date into the editor's
 * birthday field and its text view. The host activity must be an FFMUserProfileEdit, or the cast
 * throws.
 */
package com.RalsaRio.main;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

public class BirthdayPickerFragment extends DialogFragment 
implements DatePickerDialog.OnDateSetListener {

    public BirthdayPickerFragment() {
    }

    FFMUserProfileEdit editor;
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The editor is the host activity, found again when the system rebuilds this fragment
        editor = (FFMUserProfileEdit) getActivity();
        // Default to twenty years before the current date unless a stored birthday is set
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR) - 20;
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        
        // Stored parts are used only when all three are present and none is the zero placeholder.
        // For example, "1990", "07", "15" gives year 1990, month index 6 and day 15.
        if (editor.birthdayParts != null && editor.birthdayParts.length == 3
                && !editor.birthdayParts[0].equals("0000")
                        && !editor.birthdayParts[1].equals("00")
                && !editor.birthdayParts[2].equals("00")) {
            year = Integer.parseInt(editor.birthdayParts[0]);
            // DatePickerDialog months run from 0 to 11, so the one-based stored month is shifted
            // down by one.
            month = Integer.parseInt(editor.birthdayParts[1]) - 1;
            day = Integer.parseInt(editor.birthdayParts[2]);
        }
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }
    
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        String yearStr = String.valueOf(year);
        // The picker's month is zero-based, and no value is zero-padded, so July 5, 1990 becomes
        // "1990-7-5".
        String monthStr = String.valueOf(month + 1);
        String dayStr = String.valueOf(day);
        
        editor.birthday = yearStr + "-" + monthStr + "-" + dayStr;
        editor.birthdayView.setText(editor.birthday);
    }
}

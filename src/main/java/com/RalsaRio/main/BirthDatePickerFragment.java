package com.RalsaRio.main;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Birthday picker that writes its result straight back into the editor's birthday field and text
 * view.
 */
public class BirthDatePickerFragment extends DialogFragment implements
        DatePickerDialog.OnDateSetListener {
    GTUserProfileEdit editor;

    public BirthDatePickerFragment () {
        super();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The editor is the host activity, found again when the system rebuilds this fragment
        editor = (GTUserProfileEdit) getActivity();
        // Default to twenty years before the current date
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR) - 20;
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Use the stored birthday when it is complete
        if (editor.birthdayParts != null
                && editor.birthdayParts.length == 3
                && !editor.birthdayParts[0].equals("0000")
                && !editor.birthdayParts[1].equals("00")
                && !editor.birthdayParts[2].equals("00")) {
            // Placeholder parts such as "0000" or "00" skip this block, so the twenty-years-ago
            // default stays.
            year = Integer.parseInt(editor.birthdayParts[0]);
            // Stored months run from 1 to 12, while Calendar and DatePickerDialog use 0 to 11, so
            // "07" becomes 6.
            month = Integer.parseInt(editor.birthdayParts[1]) - 1 ;
            day = Integer.parseInt(editor.birthdayParts[2]);
        }

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        String newYear, newMonth, newDay;
        newYear = String.valueOf(year);
        // The month goes back to 1-based. Values are not zero-padded, so 5 March 1990 becomes
        // "1990-3-5".
        newMonth = String.valueOf(month + 1);
        newDay = String.valueOf(day);
        editor.birthday = newYear + "-" + newMonth + "-" + newDay;
        editor.birthdayText.setText(editor.birthday);
    }
}

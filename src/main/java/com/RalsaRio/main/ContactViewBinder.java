/*
 * Binds two contact columns to indicator views: custom_ringtone shows its view only when a
 * ringtone value is set, and starred only when the value is exactly "1".
 */
package com.RalsaRio.main;

import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;

class ContactViewBinder implements SimpleCursorAdapter.ViewBinder
{
    final ChooseContactActivity activity;

    ContactViewBinder(final ChooseContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean setViewValue(final View view, final Cursor cursor,
            final int columnIndex) {
        boolean result = true;

        final String columnName = cursor.getColumnName(columnIndex);
        final String columnValue = cursor.getString(columnIndex);
        if (columnName.equals("custom_ringtone")) {
            if (columnValue == null || columnValue.length() <= 0)
            {
                // INVISIBLE keeps the view's space in the row layout.
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
        else if (columnName.equals("starred")) {
            if (columnValue == null || !columnValue.equals("1"))
            {
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            // Returning false lets SimpleCursorAdapter bind every other column in its default way.
            result = false;
        }

        return result;
    }
}

/*
 * Returns the phone number of the tapped contact row to the caller as a "phonenumber" extra with
 * RESULT_OK, then finishes the picker activity.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class MobileItemClickListener implements AdapterView.OnItemClickListener
{
    final ChooseMobileActivity activity;

    MobileItemClickListener(final ChooseMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView parent, final View v,
            final int position, final long id)
    {
        // The number is read at the tapped row.
        final Cursor cursor = activity.mobileAdapter.getCursor();
        cursor.moveToPosition(position);
        // The column name comes from contactStore; getColumnIndexOrThrow throws
        // IllegalArgumentException if the cursor lacks it, before any result is set.
        final String phoneCol =
            ChooseMobileActivity.contactStore.getNumberColumn();
        final String phoneNumber =
            cursor.getString(cursor.getColumnIndexOrThrow(phoneCol));

        final Bundle mBundle = new Bundle();
        mBundle.putString("phonenumber", phoneNumber);
        final Intent mResultIntent = new Intent().putExtras(mBundle);
        activity.setResult(Activity.RESULT_OK, mResultIntent);
        activity.finish();
    }
}

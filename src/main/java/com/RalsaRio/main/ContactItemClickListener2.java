package com.RalsaRio.main;

import android.view.View;
import android.widget.AdapterView;

/**
 * Any contact tap is forwarded to the activity. The position and id are not passed, so the
 * activity must find the choice itself.
 */
class ContactItemClickListener2 implements AdapterView.OnItemClickListener
{
    final ChooseContactActivity activity;

    ContactItemClickListener2(final ChooseContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView parent, final View v,
            final int position, final long id) {
        // setContactRingtone reads the cursor's current row, so move it to the tapped one first.
        activity.mAdapter.getCursor().moveToPosition(position);
        activity.setContactRingtone();
    }
}

/*
 * Opens ManageTones in manage mode 2, without a user id or hash code, and waits for its result
 * under request code 8, which lets Talk tell this result apart from its other requests.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ManageTonesClickListener implements android.view.View.OnClickListener
{
    final Talk talk;

    ManageTonesClickListener(Talk talk)
    {
        this.talk = talk;
    }

    @Override
    public void onClick(View v)
    {
        Intent i = new Intent(talk, ManageTones.class);
        Bundle b = new Bundle();
        b.putInt("manage", 2);
        i.putExtras(b);
        talk.startActivityForResult(i, 8);
    }
}

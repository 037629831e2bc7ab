/*
 * Opens ManagePhotos with Talk's user id, hash code and manage mode 2, and waits for its result
 * under request code 2 so that Talk can tell this result apart from its other requests.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ManagePhotosClickListener4 implements android.view.View.OnClickListener
{
    final Talk talk;

    ManagePhotosClickListener4(Talk talk)
    {
        this.talk = talk;
    }

    @Override
    public void onClick(View v)
    {
        Intent i = new Intent(talk, ManagePhotos.class);
        Bundle b = new Bundle();
        b.putString("user_id", talk.userId);
        b.putString("hash_code", talk.hashCode);
        b.putInt("manage", 2);
        i.putExtras(b);
        talk.startActivityForResult(i, 2);
    }
}

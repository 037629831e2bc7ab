/*
 * Launches ManagePhotos from Photoshot with manage set to 2 and camera set to false. It is started
 * for a result with request code 4, so Photoshot receives a result when ManagePhotos returns.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ManagePhotosClickListener
    implements android.view.View.OnClickListener
{

    ManagePhotosClickListener(Photoshot owner)
    {
        super();
        photoshot = owner;
    }

    public void onClick(View v)
    {
        Intent intent = new Intent(photoshot.context, ManagePhotos.class);
        Bundle bundle = new Bundle();
        bundle.putInt("manage", 2);
        bundle.putBoolean("camera", false);
        intent.putExtras(bundle);
        photoshot.startActivityForResult(intent, 4);
    }

    final Photoshot photoshot;
}

/*
 * Opens the selected logo photo in PhotoPlayer, passing the storage volume as the "volume" extra
 * and selectedUri as the intent data.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class PhotoClickListener2 implements View.OnClickListener
{	final UserLogoPopupMenu owner;

	PhotoClickListener2(UserLogoPopupMenu f)
	{	owner = f;
	}

	@Override
	public void onClick(View v)
	{	owner.logo.loadPhotoPaths();
		Intent i = new Intent(owner.context, PhotoPlayer.class);
		Bundle b = new Bundle();
		b.putString("volume", owner.logo.storageVolume);
		i.putExtras(b);
		i.setData(owner.logo.selectedUri);
		owner.logo.startActivity(i);
		// The popup is closed 10 ms later through PopupDismissRunnable instead of at once.
		v.postDelayed(new PopupDismissRunnable(this), 10);
	}
}

/*
 * Confirms sending: closes the popup, then finishes the photo activity with RESULT_OK and an extra
 * "url" holding the static ManagePhotos.photoUri as a string. That result goes to the activity
 * that started it for a result.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class SendClickListener implements View.OnClickListener
{
	final SendConfirmPopup popup;
	
	SendClickListener(SendConfirmPopup popup)
	{
		super();
		this.popup = popup;
	}
	
	@Override
	public void onClick(View v)
	{
		popup.dismiss();
		Intent intent = new Intent();
		Bundle result = new Bundle();
		result.putString("url", ManagePhotos.photoUri.toString());
		intent.putExtras(result);
		popup.photos.setResult(Activity.RESULT_OK, intent);
		popup.photos.finish();
	}
}

/*
 * For popup type 1, finishes the popup with an OK result whose logout extra is true. For other
 * types it just closes the popup and marks the phone popup as not shown.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class PopupLogoutClickListener implements View.OnClickListener {
	final FFMAccountPopup popup;
	
	PopupLogoutClickListener(FFMAccountPopup pop) {
		popup = pop;
	}
	
	public void onClick(View view){
		if (popup.popupType==1) {
			Bundle b = new Bundle();
        	b.putBoolean("logout", true);
        	Intent intent = new Intent();
        	intent.putExtras(b);
        	
        	popup.setResult(Activity.RESULT_OK, intent);
        	popup.finish();
        	
		} else {
			popup.finish();
			popup.setPhonePopupShown(false);
		}
	}
}

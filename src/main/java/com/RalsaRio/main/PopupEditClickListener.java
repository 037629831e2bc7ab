/*
 * Closes the account popup and opens the account edit screen, brought to the front if it is
 * already running. The screen gets an update extra of 3 for popup type 1 and 4 for any other type.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class PopupEditClickListener implements View.OnClickListener {
	final FFMAccountPopup popup;
	
	PopupEditClickListener(FFMAccountPopup pop) {
		popup = pop;
	}
	
	public void onClick(View view){
		if (popup.popupType==1) {
			popup.finish();
			Intent intent = new Intent(popup.context, FFMAccountEdit.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			Bundle b = new Bundle();
    		b.putInt("update", 3);
    		intent.putExtras(b);
    		popup.startActivity(intent);
    		
		} else {
			popup.finish();
			Intent intent = new Intent(popup.context, FFMAccountEdit.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			Bundle b = new Bundle();
			b.putInt("update", 4);
			intent.putExtras(b);
			popup.startActivity(intent);
		}
	}
}

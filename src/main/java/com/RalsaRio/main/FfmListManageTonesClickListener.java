/*
 * Closes the more-options popup and opens ManageTones for a result with request code 4. It passes
 * a manage value of 4, plus the tone URL, cookie, user id and hash code when the user is logged
 * in.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.quickaction.MoreOptionsPopup;

class FfmListManageTonesClickListener implements View.OnClickListener {
	FfmListManageTonesClickListener(ffmList paramffmList, MoreOptionsPopup popup) {
		this.list = paramffmList;
		this.popup = popup;
	}

	final ffmList list;
	final MoreOptionsPopup popup;
	public void onClick(View v) {
		popup.dismiss();
		Intent toneIntent = new Intent(list, ManageTones.class);
		Bundle extras = new Bundle();
		// A logged-out user gets only the manage extra, so ManageTones receives no credentials.
		if (list.loggedIn) {
			extras.putString("toneUrl", list.toneUrl);
			extras.putString("requireCookies", list.cookie);
			extras.putString("user_id", list.userId);
			extras.putString("hash_code", list.hashCode);
		}
		extras.putInt("manage", 4);
		toneIntent.putExtras(extras);
		list.startActivityForResult(toneIntent, 4);
	}
}

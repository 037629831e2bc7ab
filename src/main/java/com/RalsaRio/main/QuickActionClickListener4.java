/*
 * Acts on taps in a MoreOptionsPopup by row position: 0 opens the talk inbox or login, 1 opens a
 * blog page, 2 opens FFMPMMList with type 9, 3 brings FriendRequests forward.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.object.UserSettings;
import com.RalsaRio.quickaction.MoreOptionsPopup;

class QuickActionClickListener4 implements View.OnClickListener {

	final ffmList list;
	final MoreOptionsPopup actionMenu;

	QuickActionClickListener4(ffmList list, MoreOptionsPopup actionMenu) {
		this.list = list;
		this.actionMenu = actionMenu;
	}

	@Override
	public void onClick(View v) {
		int position = actionMenu.getPositionForView(v);
		// The popup closes before acting, whatever the position.
		actionMenu.dismiss();
		switch (position) {
		case 0:
			if (list.loggedIn) {
				Intent intent = new Intent(list, TalkInbox.class);
				list.startActivityForResult(intent, 12);
			} else {
				list.pendingAction = "talk";
				Intent intent = new Intent(list, LoginActivity.class);
				list.startActivityForResult(intent, 5);
			}
			break;
		case 1:
			// The address is myBlogUrl, "v", the device id and "q1".
			String msUrl = list.myBlogUrl+"v"+list.deviceId+"q1";
			list.openPage(msUrl);
			break;
		case 2:
			UserSettings account = FFMApp.getAccount();
			// Nothing opens when no account is stored; its title and thumbUrl are sent as user_id
			// and hash_code.
			if (account != null) {
				Intent intent = new Intent(list, FFMPMMList.class);	
				Bundle b = new Bundle();
				b.putInt("type", 9);
				b.putString("user_id", account.title);
				b.putString("hash_code", account.thumbUrl);
				intent.putExtras(b);						
				list.startActivity(intent); 
			}
			break;
		case 3:
			Intent requestIntent = new Intent(list, FriendRequests.class);
			// REORDER_TO_FRONT brings a running FriendRequests instance forward instead of
			// stacking a new one.
			requestIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			list.startActivity(requestIntent);
			break;    		
		default:
			break;
		}
	}

};

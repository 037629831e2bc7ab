/*
 * Gallery row handler for the photo quick-action menu. It dismisses the popup, then starts the
 * photo manager with manage=4, adding account extras when a user is logged in.
 */
package com.RalsaRio.object;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.main.FFMApp;
import com.RalsaRio.main.ManagePhotos;
import com.RalsaRio.quickaction.ChatOptionsPopup;

class PhotoMenuClickListener implements View.OnClickListener {
	final MediaManagerLauncher parent;
	final ChatOptionsPopup quickAction;
	final Context context;
	
	PhotoMenuClickListener(MediaManagerLauncher d1, ChatOptionsPopup g1, Context c1) {
		parent=d1;
		quickAction=g1;
		context=c1;
	}
	
	@Override public void onClick(View v)
	{
		quickAction.dismiss();
        // Unlike MediaManagerLauncher.openPhotoManager, this path sets no camera extra and no
        // launch flags.
        Intent intent = new Intent(context, ManagePhotos.class);
        Bundle bundle = new Bundle();
     	if (FFMApp.isLoggedIn()) {
     		UserSettings userSettings = FFMApp.getAccount();
     		bundle.putString("user_id", userSettings.userId);
     		bundle.putString("hash_code", userSettings.hash);
     		bundle.putString("pixUrl", userSettings.pixUrl);
     	}
        bundle.putInt("manage", 4);     
        intent.putExtras(bundle);
        context.startActivity(intent);
	}
}

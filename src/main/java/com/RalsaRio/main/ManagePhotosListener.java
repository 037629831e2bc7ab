/*
 * Popup menu handler that dismisses the popup, then starts ManagePhotos in manage mode 4. It
 * passes the signed-in account's id, hash and picture URL fields and a result receiver bound to
 * the list.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ManagePhotosListener implements android.view.View.OnClickListener {

    final FFMFollowList followList;
    final com.RalsaRio.quickaction.ChatOptionsPopup ntPopup;

	@Override
	public void onClick(View arg0) {
		
		ntPopup.dismiss();
		
		com.RalsaRio.object.UserSettings userData = 
				FFMApp.getAccount();
		
			Intent intent = new Intent(followList, ManagePhotos.class);
		    
		    Bundle bundle = new Bundle();
		    // With no account, the three user fields are left out of the bundle and the activity
		    // still starts with only the mode and the receiver.
		    if(userData!=null){
		     
		    bundle.putString("user_id", userData.title);
		    bundle.putString("hash_code", userData.thumbUrl);
		    bundle.putString("pixUrl", userData.subject);
		    }
		    bundle.putInt("manage", 4);
		    intent.putExtras(bundle);
		    intent.putExtra("receiver", new FFMFollowList$MyResultReceiver(followList, null));
	    	followList.startActivity( intent );
	}

    ManagePhotosListener(FFMFollowList list, com.RalsaRio.quickaction.ChatOptionsPopup chatoptionspopup) {
        super();
        followList = list;
        ntPopup = chatoptionspopup;
    }
}

/*
 * Click handler that builds an upload URL from the signed-in user's fields and opens it with an
 * ACTION_VIEW intent that carries a result receiver bound to the list.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class UploadViewListener implements android.view.View.OnClickListener {

    final FFMFollowList followList;

	@Override
	public void onClick(View arg0) {
		
		// user must be non-null. The URL is the subject with each "http" replaced by "upload",
		// followed by "101/", the thumb URL, "/" and title2.
		String msg = followList.user.getSubject().replace("http", "upload")+"101/"+followList.user.getThumbUrl()+"/"+followList.user.getTitle2();

		Intent intent = new Intent(Intent.ACTION_VIEW, 
			          Uri.parse(msg));
		intent.putExtra("receiver", new FFMFollowList$MyResultReceiver(followList, null));
		 followList.startActivity(intent);
		
	}

    UploadViewListener(FFMFollowList list) {
        super();
        followList = list;
    }
}

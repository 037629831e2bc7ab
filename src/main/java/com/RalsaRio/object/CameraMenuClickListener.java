/*
 * Click handler for the camera row of the photo quick-action menu. It closes the popup first, then
 * asks the launcher to open the photo manager.
 */
package com.RalsaRio.object;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class CameraMenuClickListener implements View.OnClickListener {
	final MediaManagerLauncher parent;
	final ChatOptionsPopup quickAction;
	
	CameraMenuClickListener(MediaManagerLauncher d1, ChatOptionsPopup g1) {
		parent=d1;
		quickAction=g1;
	}
	
	@Override public void onClick(View v)
	{
		quickAction.dismiss();
		parent.openPhotoManager();
	}
}

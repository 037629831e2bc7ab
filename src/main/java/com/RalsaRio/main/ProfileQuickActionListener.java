/*
 * The manage-photos entry in the more-options popup. It opens photo management, then dismisses the
 * popup. With no try block, an exception from openManagePhotos skips the dismiss.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.MoreOptionsPopup;

class ProfileQuickActionListener implements View.OnClickListener
{
	final FFMUserProfile profile;
    final MoreOptionsPopup quickAction;
	
	ProfileQuickActionListener(FFMUserProfile profile, MoreOptionsPopup quickAction)
	{
		this.profile = profile;
		this.quickAction = quickAction;
	}
	
	@Override
	public void onClick(View v) 
	{
		profile.openManagePhotos();
		quickAction.dismiss();
	}
}

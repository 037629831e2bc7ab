/*
 * Click handler that only dismisses the ChooseOptionsPopup-style action popup it was given. The
 * stored MBlogDetail is kept but not used in the click.
 */
package com.RalsaRio.mblog;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class QuickActionDismissListener2 implements View.OnClickListener
{
	final MBlogDetail detail;
	final ChatOptionsPopup actionPopup;
	
	QuickActionDismissListener2(MBlogDetail detail, ChatOptionsPopup actionPopup)
	{
		this.detail = detail;
		this.actionPopup = actionPopup;
	}

	@Override
	public void onClick(View v) {
		actionPopup.dismiss();
	}
}

package com.RalsaRio.mblog;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

/**
 * The "yes" of the report/delete prompt: closes the prompt and sends the action for the shown post.
 */
class ReportConfirmListener implements View.OnClickListener
{
	final MBlogDetail detail;
	final ChatOptionsPopup popup;
	final String action;

	ReportConfirmListener(MBlogDetail detail, ChatOptionsPopup popup, String action)
	{
		this.detail = detail;
		this.popup = popup;
		this.action = action;
	}

	@Override
	public void onClick(View view)
	{
		popup.dismiss();
		detail.sendAction(action, detail.userId, detail.activityId);
	}
}

package com.RalsaRio.mblog;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Span over an underlined @name in a post: a tap opens that user's profile.
 * The span carries the user id (the tag's last characters) and the shown name.
 */
class UnderlineClickListener extends ClickableSpan
{
	final MBlogDetail detail;
	final CharSequence userId;
	final CharSequence userName;

	UnderlineClickListener(MBlogDetail detail, CharSequence userId, CharSequence userName)
	{
		this.detail = detail;
		this.userId = userId;
		this.userName = userName;
	}

	@Override
	public void onClick(View view)
	{
		detail.openUserProfile(userId.toString(), userName.toString());
	}
}

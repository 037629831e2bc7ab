/*
 * Click handler on the detail screen that starts the MBlogNew activity. It passes no extras and
 * leaves the detail screen open.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.view.View;

class NewBlogClickListener
implements View.OnClickListener
{
	final MBlogDetail detail;
	
	NewBlogClickListener(MBlogDetail detail)
	{
		this.detail = detail;
	}

	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent(detail.appContext, MBlogNew.class);
		detail.startActivity(intent);
	}
}

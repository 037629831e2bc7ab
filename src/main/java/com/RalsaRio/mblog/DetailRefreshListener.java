/*
 * Click handler for the blog detail screen: each click calls openUser on the MBlogDetail it was
 * built with.
 */
package com.RalsaRio.mblog;

import android.view.View;

class DetailRefreshListener
implements View.OnClickListener
{
	final MBlogDetail detail;
	
	DetailRefreshListener(MBlogDetail detail)
	{
		this.detail = detail;
	}

	@Override
	public void onClick(View view)
	{
		detail.openUser();
	}
}

package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens the quoted (parent) post of a reply in its own detail screen.
 */
class SourceBlockClickListener implements View.OnClickListener
{
	final MBlogDetail detail;

	SourceBlockClickListener(MBlogDetail detail)
	{
		this.detail = detail;
	}

	@Override
	public void onClick(View view)
	{
		if (detail.parentJson == null) {
			return;
		}
		Intent intent = new Intent(detail, MBlogDetail.class);
		Bundle extras = new Bundle();
		extras.putString("mblog", detail.parentJson.toString());
		intent.putExtras(extras);
		detail.startActivity(intent);
	}
}

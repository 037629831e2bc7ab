/*
 * Click handler that opens MBlogItemPopup on the clicked view. The view's tag must hold the item
 * JSON the popup parses. The stored MBlogDetail is not used in the click.
 */
package com.RalsaRio.mblog;

import android.view.View;

class ItemInfoClickListener
implements View.OnClickListener
{
	final MBlogDetail detail;
	
	ItemInfoClickListener(MBlogDetail detail)
	{
		this.detail = detail;
	}

	@Override
	public void onClick(View view) {
		new MBlogItemPopup(view).showPopup();
	}
}

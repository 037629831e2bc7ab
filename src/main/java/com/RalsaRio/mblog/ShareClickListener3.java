/*
 * Click handler for the popup's share button. It dismisses MBlogItemPopup and then calls its share
 * method.
 */
package com.RalsaRio.mblog;

import android.view.View;

		class ShareClickListener3
		  implements View.OnClickListener
		{
		  ShareClickListener3(MBlogItemPopup host)
		  {
		    popup = host;
		  }

		  @Override
		  public void onClick(View view) {
		    popup.dismiss();
		    popup.share();
		  }

		  final MBlogItemPopup popup;
		}

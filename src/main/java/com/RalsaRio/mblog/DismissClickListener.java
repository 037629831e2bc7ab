/*
 * Click handler for the Cancel button of MBlogItemPopup; it only dismisses that popup.
 */
package com.RalsaRio.mblog;

import android.view.View;

		class DismissClickListener
		  implements View.OnClickListener
		{
		  DismissClickListener(MBlogItemPopup host)
		  {
		    popup = host;
		  }

		  @Override
		  public void onClick(View view) {
		    popup.dismiss();
		  }

		  final MBlogItemPopup popup;
		}

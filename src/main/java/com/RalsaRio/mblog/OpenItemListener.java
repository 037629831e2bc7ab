/*
 * Click handler for the popup's open button. It dismisses MBlogItemPopup, then opens the item's
 * pageUrl (built in parseItem as bghost + "iui/wItem.php?item=…&uid=…") with ACTION_VIEW. That
 * lets whichever app handles the URI show it.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

		  class OpenItemListener
		  implements View.OnClickListener
		{
		  OpenItemListener(MBlogItemPopup host)
		  {
		      this.popup = host;
		  }

		  @Override
		  public void onClick(View view) {
		    popup.dismiss();
		    Uri itemUri = Uri.parse(popup.item.pageUrl);
		    Intent viewIntent = new Intent(Intent.ACTION_VIEW, itemUri);
		    popup.context.startActivity(viewIntent);
		  }
		  final MBlogItemPopup popup;
		}

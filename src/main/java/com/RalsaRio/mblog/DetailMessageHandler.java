/*
 * Handler for the detail screen's messages. It reads only arg1 and acts on a single case.
 */
package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

		class DetailMessageHandler extends Handler
		{
		  final MBlogDetail detail;

		  DetailMessageHandler(MBlogDetail detail)
		  {
		    this.detail = detail;
		  }

		  @Override
		  public void handleMessage(Message msg)
		  {
		    // A message with arg1 equal to 1 is passed whole to showUserLogo; any other arg1 is
		    // ignored.
		    if (msg.arg1 == 1) {
		      detail.showUserLogo(msg);
		    }
		  }
		}

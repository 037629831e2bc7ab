/*
 * Receives the album name typed in the upload dialog as msg.obj, stores it on the activity, and
 * starts UploadFetchTask to reload the album list. A null name does nothing.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class UploadTextHandler extends Handler {
	final UploadActivity activity;

	UploadTextHandler(UploadActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		CharSequence s = (CharSequence) msg.obj;
		if (s != null) {
			activity.albumName = s.toString();
			new UploadFetchTask(activity).execute("");
		}
	}
}

/*
 * Starts the spinner animation inside the picker's fetching layout, logging the image view and
 * drawable first; the wheelAnim drawable must be an AnimationDrawable.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.RalsaRio.util.AppLog;

class SnapSendWheelRunnable implements Runnable {
	final SnapSendList list;
	SnapSendWheelRunnable(SnapSendList outer) {
		list = outer;
	}
    public void run() {
        ImageView image = (ImageView)list.fetchingLayout.findViewById(R.id.wheelAnim);
        AppLog.logVerbose("imgview", image.toString());
        AnimationDrawable frame = (AnimationDrawable) image.getDrawable();
        AppLog.logVerbose("frame", frame.toString());
        frame.start();
    }
}

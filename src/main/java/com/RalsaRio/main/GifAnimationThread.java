/*
 * Loops the persistent view's GIF on a background thread. Each pass decodes a frame into
 * currentFrame, sends an empty message to the view's handler to trigger a redraw, and sleeps for
 * that frame's delay. It wraps back to frame 0 with no loop limit, until stopAnimation is called
 * or decoding throws.
 */
package com.RalsaRio.main;

import android.os.Message;
import android.os.SystemClock;

class GifAnimationThread extends Thread {
	final PersistentGIFView view;

	GifAnimationThread(PersistentGIFView v) {
		view = v;
	}

	private volatile boolean stopped = false;

	public void stopAnimation() {
		stopped = true;
		this.interrupt();
		view.currentFrame = null;
	}

	@Override
	public void run() {
		int framecnt = 0;
		int cnt = view.decoder.getFrameCount();

		while (!stopped) {
			if (framecnt == cnt) {
				framecnt = 0;
			}
			view.frameIndex = framecnt;
			long mAnimationTime = SystemClock.uptimeMillis();
			
			// draw a frame for the animation
			try {
				view.currentFrame = view.decoder.getFrame(view.frameIndex);
			} catch (Exception e) {
				view.currentFrame = null;
				return;
			}
			if (view.currentFrame != null) {
				Message.obtain(view.handler).sendToTarget();
			}
			long dt = view.decoder.getDelay(framecnt);
			long sleep = mAnimationTime + dt - SystemClock.uptimeMillis();
			// Sleeps at least 10 ms even when decoding overran the frame's delay.
			if (sleep < 10) {
				sleep = 10;
			}
			try {
				sleep(sleep);
			} catch (Throwable th) {
			}
			framecnt++;
		}
	}
}

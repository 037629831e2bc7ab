package com.RalsaRio.main;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import java.io.InputStream;

/**
 * The GIF view of talk messages: it plays a greeting a few times (ChatGifAnimationThread) and
 * then rests on its first frame; a tap plays it again.
 */
public class PersistentGIFViewChat extends PersistentGIFView {
	final Handler handler = new ChatGifInvalidateHandler(this);
	private ChatGifAnimationThread chatAnimation = null;

	public PersistentGIFViewChat(Context context) {
		super(context);
	}

	public PersistentGIFViewChat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Plays the GIF read from in.
	 */
	public void setGifInput(InputStream in) {
		play(in);
	}

	/**
	 * Stops a playing GIF, or plays a resting one again.
	 */
	public void togglePlayback() {
		if (isPlaying()) {
			stop();
		} else if (decoder != null && decoder.getFrameCount() > 0) {
			startAnimation();
		}
	}

	@Override
	void startAnimation() {
		chatAnimation = new ChatGifAnimationThread(this);
		chatAnimation.start();
	}

	@Override
	boolean isPlaying() {
		return chatAnimation != null && chatAnimation.isAlive();
	}

	@Override
	public void stop() {
		if (chatAnimation != null) {
			chatAnimation.stopAnimation();
			chatAnimation = null;
		}
	}
}

package com.RalsaRio.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * An ImageView that plays a GIF with its own decoder, so several can play side by side. A
 * GifAnimationThread decodes the frames; each one is drawn scaled to fit the view. Without a GIF
 * the view shows its image as an ImageView does.
 */
public class PersistentGIFView extends ImageView {
	GifDecoder decoder = null;
	int[] currentFrame = null;
	int frameIndex = 0;
	final Handler handler = new GifInvalidateHandler(this);
	private GifAnimationThread animation = null;

	public PersistentGIFView(Context context) {
		super(context);
	}

	public PersistentGIFView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Plays the GIF in data from its first frame.
	 */
	public void setGifData(byte[] data) {
		if (data != null) {
			play(new ByteArrayInputStream(data));
		}
	}

	/**
	 * Plays the GIF stored at uri; nothing changes when it can't be read.
	 */
	public void loadGif(Uri uri) {
		try {
			play(getContext().getContentResolver().openInputStream(uri));
		} catch (Exception e) {
		}
	}

	/**
	 * Stops playing and forgets the GIF, so the view shows its own image again.
	 */
	public void reset() {
		stop();
		decoder = null;
		currentFrame = null;
		invalidate();
	}

	public void stop() {
		if (animation != null) {
			animation.stopAnimation();
			animation = null;
		}
	}

	/**
	 * Reads the GIF and starts the frame thread when it has frames.
	 */
	void play(InputStream in) {
		stop();
		decoder = new GifDecoder();
		decoder.read(in);
		if (decoder.getFrameCount() > 0) {
			startAnimation();
		}
	}

	void startAnimation() {
		animation = new GifAnimationThread(this);
		animation.start();
	}

	boolean isPlaying() {
		return animation != null && animation.isAlive();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int[] frame = currentFrame;
		if (frame == null || decoder == null) {
			super.onDraw(canvas);
			return;
		}
		int width = decoder.getWidth();
		int height = decoder.getHeight();
		Matrix m = new Matrix();
		m.setRectToRect(new RectF(0, 0, width, height), new RectF(0, 0, getWidth(), getHeight()),
				Matrix.ScaleToFit.CENTER);
		canvas.save();
		canvas.concat(m);
		canvas.drawBitmap(frame, 0, width, 0, 0, width, height, true,
				new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
		canvas.restore();
	}
}

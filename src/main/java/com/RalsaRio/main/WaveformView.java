/*
 * Draws a scrollable, zoomable audio waveform with a selection, a playback cursor, a seconds grid
 * and m:ss timecodes, and passes touches to a GestureCallback. setSoundFile reads the AudioInfo.
 * computeLevels then precomputes 0..1 heights at five levels, each holding half the columns of the
 * one before from level 1 on. onDraw scales the current level to pixel heights lazily, caching
 * them until a zoom or size-scale change clears them. Selection bounds, scroll offset and playback
 * position are column indexes at the current level, so zooming halves or doubles them.
 * setSoundFile must run before drawing or any conversion, and setListener before touch input.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.RalsaRio.audio.AudioInfo;

/**
 * WaveformView is an Android view that displays a visual representation
 * of an audio waveform.  It retrieves the frame gains from an AudioInfo
 * object and recomputes the shape contour at several zoom levels.
 *
 * Touch events are passed on to a GestureCallback listener; the class that
 * embeds this view makes the appropriate changes to the state of the
 * waveform view.
 */
public class WaveformView extends View {
	/**
	 * Paint Objects
	 */
	private Paint gridPaint;
	private Paint selectedPaint;
	private Paint unselectedPaint;
	private Paint unselectedBgPaint;
	private Paint borderPaint;
	private Paint playbackPaint;
	private Paint timecodePaint;

	private AudioInfo soundFile;
	/**
	 * Number of columns at each zoom level.
	 */
	private int[] levelFrameCounts;
	/**
	 * Per-level column heights, each between 0 and 1.
	 */
	private double[][] levelData;
	private int levelCount;
	/**
	 * Pixel half-heights for the current level and view height; null means onDraw must rebuild
	 * them.
	 */
	private int[] heights;
	/**
	 * Columns per audio frame at each level: 2, 1, 0.5, 0.25, 0.125.
	 */
	private double[] levelScales; 
	private int sampleRate;
	/**
	 * Read from getSampleCount; the conversions treat it as samples per frame, so sampleRate /
	 * frameCount is frames per second.
	 */
	private int frameCount;
	private int zoomLevel;
	private int scrollOffset;
	/**
	 * -1 keeps the cursor hidden, since onDraw only draws it at a non-negative column.
	 */
	private int playbackPos;
	private int selectionStart;
	private int selectionEnd;
	/**
	 * Above 1, odd columns get thickened and timecode text grows.
	 */
	private float zoomScale;
	private GestureCallback listener;
	private boolean loaded;

	public WaveformView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(false);

		gridPaint = new Paint();
		gridPaint.setAntiAlias(false);
		gridPaint.setColor(getResources().getColor(R.drawable.grid_line));
		selectedPaint = new Paint();
		selectedPaint.setAntiAlias(false);
		selectedPaint.setColor(getResources().getColor(R.drawable.waveform_selected));
		unselectedPaint = new Paint();
		unselectedPaint.setAntiAlias(false);
		unselectedPaint.setColor(getResources().getColor(R.drawable.waveform_unselected));
		unselectedBgPaint = new Paint();
		unselectedBgPaint.setAntiAlias(false);
		unselectedBgPaint.setColor(getResources().getColor(R.drawable.waveform_unselected_bkgnd_overlay));
		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setStrokeWidth(1.5f);
		borderPaint.setPathEffect(new DashPathEffect(new float[] { 3.0f, 2.0f }, 0.0f));
		borderPaint.setColor(getResources().getColor(R.drawable.selection_border));
		playbackPaint = new Paint();
		playbackPaint.setAntiAlias(false);
		playbackPaint.setColor(getResources().getColor(R.drawable.playback_indicator));
		timecodePaint = new Paint();
		timecodePaint.setTextSize(12);
		timecodePaint.setAntiAlias(true);
		timecodePaint.setColor(getResources().getColor(R.drawable.timecode));
		timecodePaint.setShadowLayer(2, 1, 1, getResources().getColor(R.drawable.timecode_shadow));

		soundFile = null;
		levelFrameCounts = null;
		levelData = null;
		heights = null;
		scrollOffset = 0;
		playbackPos = -1;
		selectionStart = 0;
		selectionEnd = 0;
		zoomScale = 1;
		// zoomLevel stays 0 and the level arrays stay null until setSoundFile runs computeLevels.
		loaded = false;
	}

	protected void drawWaveLine(Canvas canvas, int x, int y0, int y1, Paint paint) {
		// When zoomScale exceeds 1, odd columns get a second line half a pixel to the right to
		// fill the gap between whole-pixel lines.
		if (zoomScale > 1 && (x%2)==1) {
			canvas.drawLine(x + 0.5f, y0, x + 0.5f, y1, paint);
		}
		canvas.drawLine(x, y0, x, y1, paint);
	}

	public void setSoundFile(AudioInfo soundFile) {
		this.soundFile = soundFile;
		sampleRate = this.soundFile.getSampleRate();
		frameCount = this.soundFile.getSampleCount();
		computeLevels();
		// No invalidate here, so the new sound appears on the next redraw; the selection is left
		// as it was.
		heights = null;  // Lazy calculation
	}

	/**
	 * Takes a column index at the current level and does not redraw on its own.
	 */
	public void setPlaybackPos(int pos) {
		playbackPos = pos;
	}

	public void setZoomScale(float newValue) {
		heights = null;  // Lazy calculation fo the heights
		zoomScale = newValue;
		// Text size is 12 * zoomScale truncated, so 1.5 gives 18.
		timecodePaint.setTextSize((int)(12 * zoomScale));
		invalidate();
	}

	/**
	 * Moves one level at a time through zoomOut and zoomIn, so the selection and scroll offset get
	 * rescaled at each step.
	 */
	public void setZoomLevel(int newValue) {
		while (zoomLevel > newValue) {
			zoomOut();
		}
		while (zoomLevel < newValue) {
			zoomIn();
		}
	}

	/**
	 * Values are columns at the current level; nothing is redrawn here.
	 */
	public void setSelection(int start, int end, int offsetGoal) {
		selectionStart = start;
		selectionEnd = end;
		scrollOffset = offsetGoal;
	}

	/** Empties the selection and scrolls back to the start. */
	public void clearSelection() {
		setSelection(0, 0, 0);
		invalidate();
	}

	/** Selects the whole sound and scrolls back to the start. */
	public void resetSelection() {
		setSelection(0, getLevelFrameCount(), 0);
		invalidate();
	}

	public void setListener(GestureCallback listener) {
		this.listener = listener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * pixels / scale gives audio frames, and frameCount / sampleRate converts frames to seconds.
	 * At scale 1, sampleRate 44100 and frameCount 1152, 100 px is 100 * 1152 / 44100 ≈ 2.61 s.
	 */
	public double pixelsToSeconds(int pixels) {
		double scale = levelScales[zoomLevel];
		double r = (1.0 * pixels * frameCount) / (scale * sampleRate);
		return r;
	}

	/**
	 * Inverse of pixelsToMillis, rounded to the nearest pixel. At scale 2 with the same rates,
	 * 1000 ms is 2 * 38.28 = 76.56, giving 77.
	 */
	public int millisToPixels(int milliseconds) {
		double scale = levelScales[zoomLevel];
		double v = ((double)(milliseconds) * sampleRate) / (1000.0 * frameCount);
		int result = (int)(0.5 + scale * v);
		return result;
	}

	public int pixelsToMillis(int pixels) {
		double scale = levelScales[zoomLevel];
		double v = 1.0 * pixels * (1000.0 * frameCount) / (scale * sampleRate);
		int result = (int)(v + 0.5);
		return result;
	}

	/**
	 * Unlike secondsToPixels, this ignores levelScales, so the result is a column at level 1, one
	 * per frame, whatever the zoom.
	 */
	public int timeToPixel(double t) {
		double r = (1.0 * t * sampleRate) / frameCount;
		int result = (int)(r + 0.5);
		return result;
	}

	public int secondsToPixels(double seconds) {
		double scale = levelScales[zoomLevel];
		double r = (scale * seconds * sampleRate) / frameCount;
		int result = (int)(r + 0.5);
		return result;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	/**
	 * A higher zoomLevel holds fewer columns, and the last index is levelCount - 1.
	 */
	public boolean canZoomIn() {
		return zoomLevel < levelCount - 1;
	}

	/**
	 * Moves to the next higher level, which has half the columns, so every column index is halved.
	 */
	public void zoomIn() {
		if (canZoomIn()) {
			zoomLevel++;
			selectionStart /= 2;
			selectionEnd /= 2;
			// Keeps the column at the view's center in place. With width 400 and scrollOffset
			// 1000, the center column 1200 becomes 600, giving 600 - 200 = 400. Negative results
			// clamp to 0.
			scrollOffset = ((scrollOffset + getMeasuredWidth() / 2) / 2) - getMeasuredWidth() / 2;
			if (scrollOffset < 0) scrollOffset = 0;
			heights = null;
			invalidate();
		}
	}

	public boolean canZoomOut() {
		return zoomLevel > 0; 
	}

	public void zoomOut() {
		if (canZoomOut()) {
			zoomLevel--;
			selectionStart *= 2;
			selectionEnd *= 2;
			heights = null;
			// Doubles around the center instead. With width 400 and scrollOffset 400, (400 + 200)
			// * 2 - 200 = 1000.
			scrollOffset = (scrollOffset + (getMeasuredWidth() / 2)) * 2 - getMeasuredWidth() / 2;
			if (scrollOffset < 0) scrollOffset = 0;
			invalidate();
		}
	}

	/**
	 * Throws before setSoundFile, while levelFrameCounts is still null.
	 */
	public int getLevelFrameCount() {
		return levelFrameCounts[zoomLevel];
	}

	public int getSelectionStart() {
		return selectionStart;
	}

	public int getSelectionEnd() {
		return selectionEnd;
	}

	public int getScrollOffset() {
		return scrollOffset;
	}

	/**
	 * Smooths the frame gains, maps them to 0..1 with low and high outliers trimmed, and builds
	 * all zoom levels. It also picks the starting zoom level from the frame count.
	 */
	private void computeLevels() {
		// Read data from sound file
		int frames = soundFile.getNumFrames();
		// frameGains needs at least getNumFrames entries.
		int[] frameGains = soundFile.getFrameGains();
		double[] gains = new double[frames];

		// Special case when we only have one frame
		if (frames == 1) {
			gains[0] = frameGains[0];
		} else if (frames == 2) {
			gains[0] = frameGains[0];
			gains[1] = frameGains[1];
		} else if (frames > 2) {
			// Three-point moving average, with the ends averaging two values. Gains 10, 40, 10
			// become 25, 20, 25.
			gains[0] = frameGains[0] / 2.0 +
				frameGains[1] / 2.0;
			for (int i = 1; i < frames - 1; i++) {
				gains[i] = frameGains[i - 1] / 3.0 +
					frameGains[i] / 3.0 +
					frameGains[i + 1] / 3.0;
			}
			gains[frames - 1] = frameGains[frames - 2] / 2.0 +
				frameGains[frames - 1] / 2.0;
		}

		// Go through and figure out what the max value is, then scale
		// everything else against that (rather than 255)
		double maxGain = 1.0f;
		// maxGain starts at 1, so scaleFactor only shrinks values when some gain exceeds 255. A
		// maximum of 510 gives a factor of 0.5.
		for (int i = 0; i < frames; i++) {
			if (gains[i] > maxGain) maxGain = gains[i];
		}
		double scaleFactor = 1.0;
		if (maxGain > 255.0) {
			scaleFactor = 255 / maxGain;
		}

		// Build histogram of 256 bins and figure out the new scaled max
		maxGain = 0;
		int[] gainHist = new int[256];
		for (int i = 0; i < frames; i++) {
			int smoothedGain = (int)(gains[i] * scaleFactor);
			// Clamped so each value fits one of the 256 histogram bins.
			if (smoothedGain < 0) smoothedGain = 0;
			if (smoothedGain > 255) smoothedGain = 255;
			if (smoothedGain > maxGain) maxGain = smoothedGain;
			gainHist[smoothedGain]++;
		}

		// Re-calibrate the min to be 5%
		double minGain = 0;
		int sum = 0;
		// Walks up from bin 0 until at least frames / 20 frames are counted, leaving minGain one
		// past the last bin added. Under 20 frames the threshold is 0, so minGain stays 0.
		while (minGain < 255 && sum < frames / 20) {
			sum += gainHist[(int)minGain];
			minGain++;
		}

		// Re-calibrate the max to be 99%
		sum = 0;
		// Walks maxGain down until frames / 100 frames lie above it, stopping at 2. Under 100
		// frames, nothing is trimmed.
		while (maxGain > 2 && sum < frames / 100) {
			sum += gainHist[(int)maxGain];
			maxGain--;
		}

		// Compute the heights
		double[] heights = new double[frames];
		double range = maxGain - minGain;
		for (int i = 0; i < frames; i++) {
			// Values are clamped to 0..1 and then squared, so 0.5 becomes 0.25, which flattens
			// quiet passages.
			double value = (gains[i] * scaleFactor - minGain) / range;
			if (value < 0.0) value = 0.0;
			if (value > 1.0) value = 1.0;
			heights[i] = value * value;
		}

		levelCount = 5;
		levelFrameCounts = new int[levelCount];
		levelScales = new double[levelCount];
		levelData = new double[levelCount][];

		// Level 0 is doubled, with interpolated values
		levelFrameCounts[0] = frames * 2;
		levelScales[0] = 2.0;
		levelData[0] = new double[levelFrameCounts[0]];

		// Level 0 gives each frame two columns: the average with the previous frame, then the
		// frame itself. The first frame's lead-in column is half its height.
		if (frames > 0) {
			levelData[0][0] = 0.5 * heights[0];
			levelData[0][1] = heights[0];
		}

		for (int i = 1; i < frames; i++) {
			levelData[0][2 * i] = 0.5 * (heights[i - 1] + heights[i]);
			levelData[0][2 * i + 1] = heights[i];
		}

		// Level 1 is normal
		levelFrameCounts[1] = frames;
		levelData[1] = new double[levelFrameCounts[1]];
		levelScales[1] = 1.0;
		for (int i = 0; i < levelFrameCounts[1]; i++) {
			levelData[1][i] = heights[i];
		}

		// Each later level averages neighbouring pairs, and integer division drops an odd last
		// column. 1001 frames give 2002, 1001, 500, 250 and 125 columns.
		for (int i = 2; i < levelCount; i++) {
			levelFrameCounts[i] = levelFrameCounts[i - 1] / 2;
			levelData[i] = new double[levelFrameCounts[i]];
			levelScales[i] = levelScales[i - 1] / 2;
			for (int j = 0; j < levelFrameCounts[i]; j++) {
				levelData[i][j] = 0.5 * (levelData[i - 1][2 * j] +
					levelData[i - 1][2 * j + 1]);
			}
		}

		// Starting level by size: over 5000 frames gives 3, over 1000 gives 2, over 300 gives 1,
		// otherwise 0.
		if (frames > 5000) {
			zoomLevel = 3;
		} else if (frames > 1000) {
			zoomLevel = 2;
		} else if (frames > 300) {
			zoomLevel = 1;
		} else {
			zoomLevel = 0;
		}

		loaded = true;
	}

	private void computeHeights() {
		// Relies on the measured height, so layout must have happened. A height of 201 gives 99,
		// and with center 100 a full-height column spans 1 to 200.
		int half = getMeasuredHeight() / 2 - 1;
		heights = new int[levelFrameCounts[zoomLevel]];
		for (int i = 0; i < levelFrameCounts[zoomLevel]; i++) {
			heights[i] = (int)(levelData[zoomLevel][i] * half); 
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Draw waveform
		if (soundFile != null) {
			// Rebuilt lazily after a new sound file, a zoom step or a zoomScale change.
			if (heights == null) {
				computeHeights();
			}
			int measuredWidth = getMeasuredWidth();
			int measuredHeight = getMeasuredHeight();
			int start = scrollOffset;
			// The columns from scrollOffset to the end, capped at the view width.
			int numFrames = heights.length - start;
			int center = measuredHeight / 2;
			if (numFrames > measuredWidth) numFrames = measuredWidth;
			// Draw grid
			double onePixelInSecs = pixelsToSeconds(1);

			int x;
			// When one pixel is more than 1/50 s, a second spans under 50 px, so grid lines are
			// drawn only at multiples of five seconds.
			boolean onlyEveryFiveSecs = (onePixelInSecs > 1 / 50.0);
			double sec = start * onePixelInSecs;
			int secIlast = (int)sec;
			x = 0;
			// A grid line goes where the whole-second count changes between adjacent pixels.
			while (x < numFrames) {
				x++;
				sec += onePixelInSecs;
				int secI = (int)sec;
				if (secI != secIlast) {
					if (!onlyEveryFiveSecs || 0 == secI % 5) {
						canvas.drawLine(x, 0, x, measuredHeight, gridPaint);
					}
					secIlast = secI;
				}
			}
			// The timecode step starts at 1 s. It becomes 5 s if one second is under 50 px, and 15
			// s if five seconds are still under 50 px. At 20 px per second, 1 s is 20 px, so the
			// step becomes 5 s, and 5 s is 100 px, so it stays 5 s.
			double GRIDSIZE = 1.0;
			double  GRIDSIZE_IN_PIXELS = (GRIDSIZE / onePixelInSecs);
			if (GRIDSIZE_IN_PIXELS < 50) GRIDSIZE = 5.0;
			if ((GRIDSIZE / onePixelInSecs) < 50) GRIDSIZE = 15.0;
			// Draw waveform
			for (x = 0; x < numFrames; x++) {
				Paint paint;
				// The selection is half-open: start included, end excluded.
				if (x + start >= selectionStart && x + start < selectionEnd) {
					paint = selectedPaint;
				} else {
					// Unselected columns get a full-height overlay behind their wave line.
					drawWaveLine(canvas, x, 0, measuredHeight, unselectedBgPaint);
					paint = unselectedPaint;
				}
				drawWaveLine(canvas, x, center - heights[start + x],
				center + 1 + heights[start + x], paint);

				if (x + start == playbackPos) {
					canvas.drawLine(x, 0, x, measuredHeight, playbackPaint);
				}
			}
			// Past the end of the waveform, the rest of the width gets only the overlay.
			for (x = numFrames; x < measuredWidth; x++) {
				drawWaveLine(canvas, x, 0, measuredHeight, unselectedBgPaint);
			}
			// Draw selection boundaries
			canvas.drawLine(
				0.5f + (selectionStart - scrollOffset), 30,
				0.5f + (selectionStart - scrollOffset), measuredHeight, borderPaint);
			// The start border runs from y 30 to the bottom and the end border from the top to 30
			// above it. Both sit half a pixel right of their column.
			canvas.drawLine(
				0.5f + (selectionEnd - scrollOffset), 0,
				0.5f + (selectionEnd - scrollOffset), measuredHeight - 30,
			borderPaint);
			// Draw timecodes
			sec = start * onePixelInSecs;
			// A label goes where sec / GRIDSIZE crosses a whole number. It is formatted
			// minutes:seconds, so 75 s reads "1:15", centered on x with its baseline at 12 *
			// zoomScale.
			secIlast = (int)(sec / GRIDSIZE);
			x = 0;
			while (x < numFrames) {
				x++;
				sec += onePixelInSecs;
				int secI = (int)sec;
				int secI2 = (int)(sec / GRIDSIZE);
				if (secI2 != secIlast) {
					String s = "" + (secI / 60) + ":";
					int secMod = secI % 60;
					if (secMod < 10) s += "0";
					s += secMod;
					canvas.drawText(s, x - 0.5f *
						timecodePaint.measureText(s), (int)(12 * zoomScale), timecodePaint);
					secIlast = secI2;
				}
			}
			// onRedraw fires after each draw that had a sound file.
			if (listener != null) {
				listener.onRedraw();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Needs a listener set before any touch arrives. Other actions are ignored, and returning
		// true keeps the rest of the gesture coming to this view.
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			listener.onDown(event.getX());
			break;
		case MotionEvent.ACTION_UP:
			listener.onUp();
			break;
		case MotionEvent.ACTION_MOVE:
			listener.onMove(event.getX());
			break;

		}
		return true;
	}
}

package com.RalsaRio.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows one bitmap through a matrix: a base matrix fits the bitmap in the view,
 * a second one holds the user's zoom and pan. Scale 1.0 is the fitted picture.
 */
public class ImageViewTouchBase extends ImageView {
    protected final Matrix baseMatrix = new Matrix();
    protected final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    protected Bitmap bitmapDisplayed;
    protected float maxZoom = 3.0f;
    protected final Handler handler = new Handler();
    /** Run once the view knows its size. */
    Runnable pendingLayout;

    public ImageViewTouchBase(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    /**
     * Shows the bitmap fitted to the view; reset also drops the user's zoom and pan. Before the
     * view is laid out, the fitting waits for the layout.
     */
    public void setImageBitmapReset(Bitmap bitmap, boolean reset) {
        super.setImageBitmap(bitmap);
        bitmapDisplayed = bitmap;
        if (reset) {
            suppMatrix.reset();
        }
        if (bitmap == null) {
            return;
        }
        if (getWidth() <= 0) {
            pendingLayout = new DeferredLayoutRunnable(this,
                    new SlideshowTimer(bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f), false);
            return;
        }
        fitBitmap();
        updateMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (bitmapDisplayed != null) {
            fitBitmap();
            updateMatrix();
        }
        Runnable r = pendingLayout;
        pendingLayout = null;
        if (r != null) {
            r.run();
        }
    }

    /** Fits the bitmap in the view, centred, without enlarging it more than three times. */
    private void fitBitmap() {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        if (bitmapDisplayed == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float w = bitmapDisplayed.getWidth();
        float h = bitmapDisplayed.getHeight();
        float fit = Math.min(Math.min(viewWidth / w, viewHeight / h), 3.0f);
        baseMatrix.reset();
        baseMatrix.postScale(fit, fit);
        baseMatrix.postTranslate((viewWidth - w * fit) / 2.0f, (viewHeight - h * fit) / 2.0f);
        // At least twice the fitted size, or the picture's own pixels at four times.
        maxZoom = Math.max(2.0f, Math.max(w / viewWidth, h / viewHeight) * 4.0f);
    }

    /** The matrix the picture is drawn with: fit, then the user's zoom and pan. */
    public Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /** Applies the current matrices to the view. */
    public void updateMatrix() {
        setImageMatrix(getImageViewMatrix());
    }

    /** The user's zoom: 1.0 is the fitted picture. */
    public float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    public float getMaxScale() {
        return maxZoom;
    }

    /** Zooms at once to scale around the view point (cx, cy), within the maximum. */
    public void zoomTo(float scale, float cx, float cy) {
        scale = Math.min(scale, maxZoom);
        float delta = scale / getScale();
        suppMatrix.postScale(delta, delta, cx, cy);
        updateMatrix();
        center(true, true);
    }

    /** Zooms to scale around (cx, cy) over durationMs. */
    public void zoomTo(final float scale, final float cx, final float cy, final float durationMs) {
        final float from = getScale();
        final long start = System.currentTimeMillis();
        handler.post(new Runnable() {
            public void run() {
                float t = Math.min(durationMs, System.currentTimeMillis() - start);
                zoomTo(from + (scale - from) * (t / durationMs), cx, cy);
                if (t < durationMs) {
                    handler.post(this);
                }
            }
        });
    }

    /** Moves the picture by (dx, dy) view pixels. */
    public void panBy(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        updateMatrix();
    }

    /** Moves the picture by (dx, dy), kept within the view's edges. */
    public void scrollBy(float dx, float dy) {
        panBy(dx, dy);
        center(true, true);
    }

    /** Moves the picture by (dx, dy) over durationMs. */
    public void animateScrollBy(final float dx, final float dy, final float durationMs) {
        final long start = System.currentTimeMillis();
        handler.post(new Runnable() {
            float doneX = 0;
            float doneY = 0;

            public void run() {
                float t = Math.min(durationMs, System.currentTimeMillis() - start) / durationMs;
                scrollBy(dx * t - doneX, dy * t - doneY);
                doneX = dx * t;
                doneY = dy * t;
                if (t < 1.0f) {
                    handler.post(this);
                }
            }
        });
    }

    /** Brings the bitmap point (x, y) to the middle of the view. */
    public void panTo(float x, float y, boolean animate) {
        float[] p = { x, y };
        getImageViewMatrix().mapPoints(p);
        float dx = getWidth() / 2.0f - p[0];
        float dy = getHeight() / 2.0f - p[1];
        if (animate) {
            animateScrollBy(dx, dy, 300.0f);
        } else {
            scrollBy(dx, dy);
        }
    }

    /**
     * Keeps the picture in the view: a side smaller than the view is centred, a larger one may
     * not leave a gap at its edges.
     */
    protected void center(boolean horizontal, boolean vertical) {
        if (bitmapDisplayed == null) {
            return;
        }
        RectF rect = new RectF(0, 0, bitmapDisplayed.getWidth(), bitmapDisplayed.getHeight());
        getImageViewMatrix().mapRect(rect);
        float dx = 0;
        float dy = 0;
        if (vertical) {
            int viewHeight = getHeight();
            if (rect.height() < viewHeight) {
                dy = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
        }
        if (horizontal) {
            int viewWidth = getWidth();
            if (rect.width() < viewWidth) {
                dx = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
        }
        if (dx != 0 || dy != 0) {
            panBy(dx, dy);
        }
    }

    /** Stops any animation and lets go of the bitmap. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        pendingLayout = null;
        bitmapDisplayed = null;
        super.setImageDrawable(null);
    }
}

/*
 * Shows a live camera preview inside one child SurfaceView, scaled and centered so the preview
 * keeps its aspect ratio. A camera is attached through setCamera or connectCamera, which read the
 * supported preview sizes. They pick the size that matches the current picture size's ratio and is
 * closest in height, then write it back as both preview and picture size. The surface callbacks
 * bind the camera to the surface, reapply the size and start the preview when the surface changes,
 * and stop the preview when it goes away. setCameraDisplayOrientation needs an Activity context
 * and an attached camera.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class CameraPreview extends ViewGroup implements
        SurfaceHolder.Callback {
	private Camera camera;
	private SurfaceHolder surfaceHolder;
	/**
	 * Raw list of Camera.Size read from the camera's parameters. It is kept after setCamera(null),
	 * so a later size choice can still use an earlier camera's list.
	 */
	private List supportedPreviewSizes;
	/**
	 * Last size chosen by getOptimalPreviewSize. onLayout reads it for the aspect ratio and falls
	 * back to the view's own bounds while it is null.
	 */
	private Size previewSize;
	private SurfaceView surfaceView;
	private final String tag = "Preview";
	private Context context;

	CameraPreview(Context context) {
		super(context);
		initSurfaceView(context);
		this.context = context;
	}

	public CameraPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSurfaceView(context);
		this.context = context;
	}

	public CameraPreview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSurfaceView(context);
		this.context = context;
	}

	/**
	 * Makes two passes. The first keeps only sizes whose width/height is within 0.001 of w/h and
	 * takes the one with height closest to h. If none match, the second takes the closest height
	 * at any ratio. Ties keep the earlier size because the test is strict. A null or empty list
	 * gives null. Example with target 1600x1200 (ratio 1.333) and sizes 640x480, 1280x720,
	 * 1280x960: 1280x720 fails the ratio, 640x480 differs by 720, and 1280x960 differs by 240, so
	 * it wins.
	 */
	private Size getOptimalPreviewSize(List sizes, int w, int h) {
		final double ASPECT_TOLERANCE = 0.001;
		double targetRatio = (double) w / h;
		if (sizes == null)
			return null;

		Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;
		int targetHeight = h;
		// Try to find an size match aspect ratio and size
		for (Iterator iterator = sizes.iterator(); iterator.hasNext();) {
			Size size = (Size) iterator.next();
			double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
				continue;
			if (Math.abs(size.height - targetHeight) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(size.height - targetHeight);
			}
		}

		// Cannot find the one match the aspect ratio, ignore the requirement
		if (optimalSize == null) {
			minDiff = Double.MAX_VALUE;
			for (Iterator iterator = sizes.iterator(); iterator.hasNext();) {
				Size size = (Size) iterator.next();
				if (Math.abs(size.height - targetHeight) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - targetHeight);
				}
			}
		}
		return optimalSize;
	}

	public void setCameraDisplayOrientation(int cameraId) {
		Camera.CameraInfo camInfo = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, camInfo);
		// Casts the context, so this fails unless the view was built with an Activity.
		Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
		int degrees = 0;
		switch (display.getRotation()) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}

		// Sensor orientation is taken as 270 degrees for the front camera and 90 for the back camera
		int result;
		// Example: a back camera with ROTATION_90 gives (90-90+360)%360 = 0. A front camera with
		// ROTATION_0 gives 270, then (360-270)%360 = 90.
		if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (270 + degrees) % 360;
			// Mirrors the angle for the front camera, whose preview is shown flipped. The outer
			// modulo turns 360 back into 0.
			result = (360 - result) % 360;
		} else {
			result = (90 - degrees + 360) % 360;
		}
		camera.setDisplayOrientation(result);
	}

	/**
	 * Each constructor calls this before the context field is set, so it must use its argument.
	 * The surface view becomes child 0, which onLayout positions.
	 */
	public void initSurfaceView(Context context) {
		surfaceView = new SurfaceView(context);
		addView(surfaceView);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		// Camera previews on older Android versions need a push-buffer surface.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	/**
	 * Passing null only clears the camera. The size list and any requested layout stay as they
	 * were.
	 */
	public void setCamera(Camera camera) {
		this.camera = camera;
		if (this.camera != null) {
			supportedPreviewSizes = camera.getParameters()
					.getSupportedPreviewSizes();
			requestLayout();
		}
	}

	/**
	 * The camera must be non-null because it is used without a check. A failed setPreviewDisplay
	 * is only logged, and the size setup still runs.
	 */
	public void connectCamera(Camera camera) {
		setCamera(camera);
		try {
			camera.setPreviewDisplay(surfaceHolder);
		} catch (IOException e) {
			Log.e(tag, "IOException caused by setPreviewDisplay()", e);
		}

		Camera.Parameters parameters = camera.getParameters();
		Size size = parameters.getPictureSize();
		if (supportedPreviewSizes != null) {
			previewSize = getOptimalPreviewSize(supportedPreviewSizes,
					size.width, size.height);
		}
		parameters.setPreviewSize(previewSize.width, previewSize.height);
		// The picture size is set equal to the preview size, so the next size choice starts from
		// this result.
		parameters.setPictureSize(previewSize.width, previewSize.height);
		this.camera.setParameters(parameters);

	}

	/**
	 * Fits the child inside the view at the preview's ratio, leaving bars on the sides or on the
	 * top and bottom. In portrait the sensor's width and height are swapped. Example: a 1000x1000
	 * view with a 640x480 preview in landscape fails the test (480000 > 640000 is false). The
	 * scaled height is 480*1000/640 = 750, so the child spans top 125 to 875.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		if (getChildCount() > 0) {
			final int orientation = context.getResources().getConfiguration().orientation;
			final View child = getChildAt(0);
			final int width;
			final int height;

			width = right - left;
			height = bottom - top;

			int _previewWidth = width;
			int _previewHeight = height;
			if (previewSize != null) {
				if (orientation == Configuration.ORIENTATION_PORTRAIT) {
					_previewWidth = previewSize.height;
					_previewHeight = previewSize.width;
				} else {
					_previewWidth = previewSize.width;
					_previewHeight = previewSize.height;
				}
			}

			// The ratios are compared by cross-multiplying in integers. When the view is
			// relatively wider, the child is fitted to the full height and centered horizontally.
			if (width * _previewHeight > height * _previewWidth) {
				final int scaledChildWidth = _previewWidth * height
						/ _previewHeight;
				child.layout((width - scaledChildWidth) / 2, 0,
						(width + scaledChildWidth) / 2, height);
			} else {
				final int scaledChildHeight = _previewHeight * width
						/ _previewWidth;
				child.layout(0, (height - scaledChildHeight) / 2, width,
						(height + scaledChildHeight) / 2);
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int format, int width,
			int height) {
		// The camera is read without a null check, so one must be attached before the surface
		// changes.
		Camera.Parameters parameters = camera.getParameters();
		Size size = parameters.getPictureSize();

		if (supportedPreviewSizes != null) {
			previewSize = getOptimalPreviewSize(supportedPreviewSizes,
					size.width, size.height);
		}
		parameters.setPreviewSize(previewSize.width, previewSize.height);
		parameters.setPictureSize(previewSize.width, previewSize.height);
		camera.setParameters(parameters);
		camera.startPreview();

	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		try {
			if (camera != null) {
				camera.setPreviewDisplay(arg0);
			}
		} catch (IOException e) {
			Log.e(tag, "IOException caused by setPreviewDisplay()", e);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		// Only stops the preview. The camera itself is not released here.
		if (camera != null)
			camera.stopPreview();
	}
	
	
}

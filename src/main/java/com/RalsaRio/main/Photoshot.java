package com.RalsaRio.main;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import java.io.OutputStream;

import com.RalsaRio.util.AppLog;

/**
 * The in-app camera: a preview with shutter, camera switch, flash on/off, phone album and close.
 * The JPEG taken (or the photo picked from the album) is returned to the caller under "url".
 */
public class Photoshot extends Activity {

	Context context;
	Camera camera;
	int cameraId;
	int cameraCount;
	int lastCameraId;
	boolean frontFacing;
	CameraPreview preview;
	View flashOnButton;
	View flashOffButton;
	Camera.ShutterCallback shutterCallback = new ShutterListener(this);
	Camera.PictureCallback rawCallback = new EmptyPictureCallback(this);
	Camera.PictureCallback jpegCallback = new PictureSaveCallback(this);

	/** Lays out the buttons and picks the camera last used (prefs "RalsaRio", key "picChat"). */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.photoshot);
		preview = (CameraPreview) findViewById(R.id.photoshotPreview);
		flashOnButton = findViewById(R.id.photoshotFlashOn);
		flashOffButton = findViewById(R.id.photoshotFlashOff);
		// The button showing the flash is on turns it off, and the other way round.
		flashOnButton.setOnClickListener(new FlashOffClickListener(this));
		flashOffButton.setOnClickListener(new FlashOnClickListener(this));
		findViewById(R.id.photoshotShutter).setOnClickListener(new CaptureClickListener(this));
		findViewById(R.id.photoshotGallery).setOnClickListener(new ManagePhotosClickListener(this));
		findViewById(R.id.photoshotClose).setOnClickListener(new FinishClickListener6(this));
		View switchButton = findViewById(R.id.photoshotSwitch);
		switchButton.setOnClickListener(new CameraSwitchClickListener(this));
		cameraCount = Camera.getNumberOfCameras();
		if (cameraCount < 2)
			switchButton.setVisibility(View.GONE);
		lastCameraId = getSharedPreferences("RalsaRio", MODE_PRIVATE).getInt("picChat", 0);
		cameraId = lastCameraId < cameraCount ? lastCameraId : 0;
		// Without a camera there is no preview to show; the album button still works.
		if (cameraCount == 0)
			preview.setVisibility(View.GONE);
	}

	/** Opens the chosen camera; the preview starts once its surface is ready. */
	@Override
	protected void onResume() {
		super.onResume();
		if (cameraCount == 0 || camera != null)
			return;
		try {
			camera = Camera.open(cameraId);
		} catch (RuntimeException e) {
			AppLog.logErrorWithThrowable("FFM", "camera " + cameraId + " can't be opened", e);
			Toast.makeText(this, "The camera can't be opened.", Toast.LENGTH_SHORT).show();
			preview.setVisibility(View.GONE);
			return;
		}
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, cameraInfo);
		frontFacing = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
		// The flash buttons show only for a back camera that has a flash.
		Camera.Parameters parameters = camera.getParameters();
		boolean hasFlash = !frontFacing && parameters.getSupportedFlashModes() != null;
		boolean flashOn = "on".equals(parameters.getFlashMode());
		flashOnButton.setVisibility(hasFlash && flashOn ? View.VISIBLE : View.GONE);
		flashOffButton.setVisibility(hasFlash && !flashOn ? View.VISIBLE : View.GONE);
		preview.setVisibility(View.VISIBLE);
		preview.setCamera(camera);
		preview.setCameraDisplayOrientation(cameraId);
	}

	/** Gives the camera back to the system while the screen is away. */
	@Override
	protected void onPause() {
		if (camera != null) {
			camera.stopPreview();
			preview.setCamera((Camera) null);
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	/** Stores the JPEG as a new phone photo and returns its uri under "url". */
	void savePicture(byte[] data) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, "photo" + System.currentTimeMillis());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try {
			OutputStream out = getContentResolver().openOutputStream(uri);
			try {
				out.write(data);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			AppLog.logErrorWithThrowable("FFM", "photo can't be saved", e);
			if (uri != null)
				getContentResolver().delete(uri, null, null);
			Toast.makeText(this, "The photo can't be saved.", Toast.LENGTH_SHORT).show();
			if (camera != null)
				camera.startPreview();
			return;
		}
		returnUrl(uri.toString());
	}

	/** The album photo picked (request 4) is handed on to the caller. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 4 && resultCode == RESULT_OK && data != null && data.getExtras() != null
				&& data.getExtras().getString("url") != null)
			returnUrl(data.getExtras().getString("url"));
	}

	private void returnUrl(String url) {
		Intent result = new Intent();
		result.putExtra("url", url);
		setResult(RESULT_OK, result);
		finish();
	}
}

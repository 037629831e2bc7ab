/*
 * Plays a video full screen from the launching intent's data URI, with a loading dialog until the
 * player is prepared or fails. onCreate rewrites "ffmvpl" to "http" in the URI, attaches a
 * MediaController and posts VideoPlayRunnable to the VideoView so playback starts after the view
 * is ready. The MediaPlayer callbacks dismiss the dialog, record an error, and show an
 * interstitial through FFMApp when playback ends.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

public class VideoPlayer extends Activity  implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,MediaPlayer.OnPreparedListener {
	private ProgressDialog loadingDialog;
	/**
	 * Set in onError and read in onCompletion so the activity closes only after a failed playback.
	 */
	private boolean errorOccurred = false;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		FFMApp.getInstance().showInterstitial();
		finish();
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		FFMApp.getInstance().showInterstitial();
		// After a normal end the activity stays open; only a prior error closes it here.
		if (errorOccurred) {
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		android.content.Intent intent = getIntent();
		// With no intent the activity returns without a layout.
		if (intent  == null) return;
		Uri videoUri = intent.getData();
		// A missing data URI closes the activity before any view is created.
		if (videoUri == null) {
			finish();
			return;
		}
		// remove the title bar for the interface
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Set the video player to fullscreen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// convert the ffmvpl scheme back to http
		String videoUriString = videoUri.toString().replaceAll("ffmvpl", "http");
		setContentView(R.layout.ffmvideoplayer);

		final VideoView videoView = (VideoView)findViewById(R.id.ffmvideoview);
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		final MediaController mc = new MediaController(this);
		// set the anchor view for the video view
        mc.setAnchorView(videoView);
        videoUri = Uri.parse(videoUriString);
        videoView.setMediaController(mc);
        // start the video on the main thread once the view is ready
		videoView.post(new VideoPlayRunnable(this,videoView,videoUri));
		
		// The dialog is cancelable, so the user can dismiss it while loading continues.
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setTitle("Loading Video");
		loadingDialog.setMessage("Loading Video ..., Please Wait");
		loadingDialog.setIndeterminate(true);
		loadingDialog.setCancelable(true);
		loadingDialog.show();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		loadingDialog.dismiss();
		errorOccurred = true;
		// Returning false makes the MediaPlayer also call onCompletion, which then finishes the
		// activity because errorOccurred is set.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		loadingDialog.dismiss();
	}
}

package com.RalsaRio.soundrecorder;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.main.R;

import java.io.File;

/**
 * Records a sound from the microphone into a WAV file (audio/wave) and returns it to the caller
 * as the result's data: a MediaStore Uri, or the file's Uri when the MediaStore refuses it.
 */
public class SoundRecorder extends Activity {
	static final int SAMPLE_RATE = 22050;

	TextView statusText;
	Button recordButton;
	Button stopButton;
	RecordingThread recording;
	File outputFile;
	Handler handler;
	Runnable timerRunnable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sound_recorder);
		handler = new Handler();
		timerRunnable = new RecordingTimer(this);
		statusText = (TextView) findViewById(R.id.recorder_status);
		recordButton = (Button) findViewById(R.id.recorder_record);
		stopButton = (Button) findViewById(R.id.recorder_stop);
		RecorderClickListener listener = new RecorderClickListener(this);
		recordButton.setOnClickListener(listener);
		stopButton.setOnClickListener(listener);
		findViewById(R.id.recorder_cancel).setOnClickListener(listener);
		stopButton.setEnabled(false);
		statusText.setText("Press Record to start.");
	}

	/** Starts recording into a new file in the phone's music folder, once the microphone may be used. */
	void startRecording() {
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, 1);
			return;
		}
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
		dir.mkdirs();
		outputFile = new File(dir, "recording_" + System.currentTimeMillis() + ".wav");
		recording = new RecordingThread(outputFile, SAMPLE_RATE);
		recording.start();
		recordButton.setEnabled(false);
		stopButton.setEnabled(true);
		handler.post(timerRunnable);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			startRecording();
		} else {
			statusText.setText("The microphone may not be used.");
		}
	}

	/** Shows the recorded seconds while recording. */
	void showElapsed() {
		if (recording != null && recording.isAlive()) {
			statusText.setText("Recording... " + (recording.samplesWritten / SAMPLE_RATE) + " s");
			handler.postDelayed(timerRunnable, 500L);
		}
	}

	/** Stops recording and returns the file, registered in the MediaStore, to the caller. */
	void stopRecording() {
		handler.removeCallbacks(timerRunnable);
		if (recording == null) {
			return;
		}
		recording.finish();
		try {
			recording.join();
		} catch (InterruptedException e) {
		}
		if (recording.error != null || recording.samplesWritten == 0) {
			Toast.makeText(this, "The sound could not be recorded.", Toast.LENGTH_LONG).show();
			outputFile.delete();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, outputFile.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, outputFile.getName().replace(".wav", ""));
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/wav");
		values.put(MediaStore.MediaColumns.SIZE, outputFile.length());
		values.put(MediaStore.Audio.Media.DURATION, recording.samplesWritten * 1000L / SAMPLE_RATE);
		Uri uri = null;
		try {
			uri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
		} catch (Exception e) {
			uri = null;
		}
		setResult(RESULT_OK, new android.content.Intent().setData(uri != null ? uri : Uri.fromFile(outputFile)));
		finish();
	}

	/** Leaves without a recording; a recording in progress is thrown away. */
	void cancelRecording() {
		handler.removeCallbacks(timerRunnable);
		if (recording != null) {
			recording.finish();
			try {
				recording.join();
			} catch (InterruptedException e) {
			}
			outputFile.delete();
		}
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(timerRunnable);
		if (recording != null && recording.isAlive()) {
			recording.finish();
			try {
				recording.join();
			} catch (InterruptedException e) {
			}
			outputFile.delete();
		}
		super.onDestroy();
	}
}

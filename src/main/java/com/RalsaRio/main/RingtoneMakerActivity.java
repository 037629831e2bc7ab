package com.RalsaRio.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.audio.AudioInfo;
import com.RalsaRio.util.AppLog;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The ringtone editor: loads the sound given as the Intent's data (a MediaStore or file Uri),
 * draws its waveform with a start and an end marker, plays the selection, and saves it as a
 * ringtone, notification, alarm or music file registered in the MediaStore. Extra "is_recording"
 * tells that the sound was just recorded.
 */
public class RingtoneMakerActivity extends Activity implements MarkerListener, GestureCallback {
	static final int REQUEST_CODE_CHOOSE_CONTACT = 200;
	/** Seconds selected when a sound is loaded. */
	static final double DEFAULT_SELECTION_SECONDS = 15.0;

	// loading and saving
	boolean keepGoing;
	long lastProgressTime;
	ProgressDialog progressDialog;
	AudioInfo soundFile;
	File audioFile;
	File ringtoneFile;
	Uri ringtoneUri;
	Uri savedUri;
	int ringtoneType;
	ContentValues contentValues;
	String title;
	String artistName;
	String albumName;
	boolean isRecording;

	// views
	WaveformView waveform;
	MarkerView startMarker;
	MarkerView endMarker;
	EditText startTimeInput;
	EditText endTimeInput;
	TextView infoText;
	String infoString = "";
	Button playButton;
	float density;

	// selection and scrolling, in waveform pixels
	int startPos;
	int endPos;
	int offset;
	/** The scroll offset that offset moves to. */
	int zoomOffset;
	/** The scroll offset when the current touch began. */
	int previousZoomOffset;
	int flingVelocity;
	boolean touchDragging;
	float touchStart;
	int touchInitialStartPos;
	int touchInitialEndPos;
	long touchStartTime;
	int width;

	// playback; minPos and maxPos bound the played part, in milliseconds
	volatile MediaPlayer player;
	boolean playerReady;
	boolean seekTest;
	int playbackOffset;
	int minPos;
	int maxPos;

	Handler handler;
	Runnable timerRunnable;
	Runnable updateDisplayRunnable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
		timerRunnable = new UpdateInfoRunnable(this);
		updateDisplayRunnable = new UpdateDisplayRunnable(this);
		isRecording = getIntent().getBooleanExtra("is_recording", false);
		density = getResources().getDisplayMetrics().density;
		loadGui();
		Uri uri = getIntent().getData();
		String path = uri == null ? null : pathFromUri(uri);
		if (path == null) {
			showError("ReadError", getResources().getText(R.string.read_error), null);
			return;
		}
		loadFromFile(path);
		handler.postDelayed(timerRunnable, 100L);
	}

	/** The file path of a file Uri, or the data column of a MediaStore Uri; also reads title, artist and album. */
	private String pathFromUri(Uri uri) {
		String path = null;
		if ("file".equals(uri.getScheme())) {
			path = uri.getPath();
		} else {
			Cursor c = null;
			try {
				c = getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA,
						MediaStore.MediaColumns.TITLE, MediaStore.Audio.AudioColumns.ARTIST,
						MediaStore.Audio.AudioColumns.ALBUM }, null, null, null);
				if (c != null && c.moveToFirst()) {
					path = c.getString(0);
					title = c.getString(1);
					artistName = c.getString(2);
					albumName = c.getString(3);
				}
			} catch (Exception e) {
				AppLog.logError("Ringdroid", "Can't read " + uri + ": " + e);
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
		if (path != null && title == null) {
			title = new File(path).getName();
			int dot = title.lastIndexOf('.');
			if (dot > 0) {
				title = title.substring(0, dot);
			}
		}
		return path;
	}

	/** Shows the editor's views and hands their events to the helpers. */
	void loadGui() {
		setContentView(R.layout.ringtone_editor);
		waveform = (WaveformView) findViewById(R.id.waveform);
		waveform.setListener(this);
		startMarker = (MarkerView) findViewById(R.id.startmarker);
		startMarker.setListener(this);
		endMarker = (MarkerView) findViewById(R.id.endmarker);
		endMarker.setListener(this);
		infoText = (TextView) findViewById(R.id.info);
		infoText.setText(infoString);
		startTimeInput = (EditText) findViewById(R.id.starttext);
		endTimeInput = (EditText) findViewById(R.id.endtext);
		TimeEntryWatcher watcher = new TimeEntryWatcher(this);
		startTimeInput.addTextChangedListener(watcher);
		endTimeInput.addTextChangedListener(watcher);
		playButton = (Button) findViewById(R.id.play);
		playButton.setOnClickListener(new TogglePlaybackListener(this));
		findViewById(R.id.play_start).setOnClickListener(new PlayFromStartListener(this));
		findViewById(R.id.rew).setOnClickListener(new SeekBackListener(this));
		findViewById(R.id.ffwd).setOnClickListener(new SeekForwardListener(this));
		findViewById(R.id.mark_start).setOnClickListener(new SetStartMarkerListener(this));
		findViewById(R.id.mark_end).setOnClickListener(new SetEndMarkerListener(this));
		findViewById(R.id.clear).setOnClickListener(new ClearSelectionListener(this));
		findViewById(R.id.reset).setOnClickListener(new ResetSelectionListener(this));
		findViewById(R.id.save).setOnClickListener(new SaveButtonListener(this));
		if (soundFile != null && !waveform.isLoaded()) {
			waveform.setSoundFile(soundFile);
			waveform.setZoomScale(density);
		}
		enableDisableButtons();
	}

	/** Starts reading the sound (with a progress dialog) and preparing the player. */
	void loadFromFile(String path) {
		audioFile = new File(path);
		lastProgressTime = System.currentTimeMillis();
		keepGoing = true;
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle(isRecording ? "Loading recording..." : "Loading...");
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new CancelListener(this));
		progressDialog.show();
		new SeekTestThread(this).start();
		new LoadSoundFileThread(this, new ProgressUpdater(this)).start();
	}

	/** The sound is read: shows its waveform with the first seconds selected. */
	void onSoundLoaded() {
		waveform.setSoundFile(soundFile);
		waveform.setZoomScale(density);
		touchDragging = false;
		offset = 0;
		zoomOffset = 0;
		flingVelocity = 0;
		startPos = waveform.secondsToPixels(0.0);
		endPos = waveform.secondsToPixels(DEFAULT_SELECTION_SECONDS);
		clampSelection();
		infoString = title != null ? title : audioFile.getName();
		updateDisplay();
	}

	/** Keeps the markers inside the sound and the start before the end. */
	void clampSelection() {
		startPos = trap(startPos);
		endPos = trap(endPos);
		if (startPos > endPos) {
			startPos = endPos;
		}
	}

	private int trap(int pos) {
		int max = waveform.isLoaded() ? waveform.getLevelFrameCount() : 0;
		if (pos > max) {
			return max;
		}
		return pos < 0 ? 0 : pos;
	}

	/** Scroll offsets run from 0 to the point where the sound's end meets the view's right edge. */
	private int trapOffset(int pos) {
		int max = waveform.isLoaded() ? waveform.getLevelFrameCount() - width / 2 : 0;
		if (pos > max) {
			pos = max;
		}
		return pos < 0 ? 0 : pos;
	}

	/**
	 * Follows the playhead, moves the scroll offset one step toward its goal (or by the fling),
	 * and places the waveform selection, the markers and the time fields.
	 */
	synchronized void updateDisplay() {
		if (soundFile == null || !waveform.isLoaded()) {
			return;
		}
		width = waveform.getMeasuredWidth();
		if (playerReady && player != null) {
			int now = player.getCurrentPosition() + playbackOffset;
			int pos = waveform.millisToPixels(now);
			waveform.setPlaybackPos(pos);
			zoomOffset = trapOffset(pos - width / 2);
			if (now >= maxPos) {
				stopPlayback();
			}
		}
		if (!touchDragging) {
			if (flingVelocity != 0) {
				int step = flingVelocity / 30;
				flingVelocity = flingVelocity * 9 / 10;
				if (Math.abs(flingVelocity) < 30) {
					flingVelocity = 0;
				}
				offset = trapOffset(offset + step);
				zoomOffset = offset;
			} else if (offset != zoomOffset) {
				int delta = zoomOffset - offset;
				offset += Math.abs(delta) > 10 ? delta / 10 : (delta > 0 ? 1 : -1);
			}
		}
		waveform.setSelection(startPos, endPos, offset);
		waveform.invalidate();
		placeMarker(startMarker, startPos - offset - startMarker.getWidth() / 2);
		placeMarker(endMarker, endPos - offset - endMarker.getWidth() / 2);
		if (!startTimeInput.hasFocus()) {
			startTimeInput.setText(formatTime(startPos));
		}
		if (!endTimeInput.hasFocus()) {
			endTimeInput.setText(formatTime(endPos));
		}
	}

	private void placeMarker(MarkerView marker, int x) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) marker.getLayoutParams();
		if (params.leftMargin != x) {
			params.leftMargin = x;
			marker.setLayoutParams(params);
		}
		marker.setVisibility(x + marker.getWidth() < 0 || x > width ? View.INVISIBLE : View.VISIBLE);
	}

	/** A waveform position as seconds with two decimals, e.g. "12.35"; empty before loading. */
	String formatTime(int pos) {
		if (waveform == null || !waveform.isLoaded()) {
			return "";
		}
		long hundredths = Math.round(waveform.pixelsToSeconds(pos) * 100);
		long rest = hundredths % 100;
		return (hundredths / 100) + "." + (rest < 10 ? "0" : "") + rest;
	}

	private void enableDisableButtons() {
		if (playButton != null) {
			playButton.setText(playerReady ? "Pause" : "Play");
		}
	}

	/**
	 * Plays from waveform position pos to the end marker (or to the start marker when pos lies
	 * before it, or to the end of the sound when it lies after the end marker).
	 */
	synchronized void playFrom(int pos) {
		if (playerReady) {
			stopPlayback();
		}
		if (player == null || soundFile == null) {
			return;
		}
		try {
			minPos = waveform.pixelsToMillis(pos);
			if (pos < startPos) {
				maxPos = waveform.pixelsToMillis(startPos);
			} else if (pos > endPos) {
				maxPos = waveform.pixelsToMillis(waveform.getLevelFrameCount());
			} else {
				maxPos = waveform.pixelsToMillis(endPos);
			}
			playbackOffset = 0;
			player.setOnCompletionListener(new PlaybackCompleteListener(this));
			player.seekTo(minPos);
			player.start();
			playerReady = true;
			updateDisplay();
			enableDisableButtons();
		} catch (Exception e) {
			showError("PlayError", "Sorry, this sound can't be played.", e);
		}
	}

	/** Plays the selection, or pauses a playing one. */
	void togglePlayback() {
		if (playerReady) {
			stopPlayback();
		} else {
			playFrom(startPos);
		}
	}

	synchronized void stopPlayback() {
		if (player != null && player.isPlaying()) {
			player.pause();
		}
		waveform.setPlaybackPos(-1);
		playerReady = false;
		enableDisableButtons();
	}

	void showSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);
	}

	/**
	 * Tells of a failure; when an exception came with it, the user may report it. The dialog's
	 * other button closes the editor.
	 */
	void showError(String tag, CharSequence message, Exception e) {
		AppLog.logError("Ringdroid", tag + ": " + message + (e != null ? " " + e : ""));
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("Error").setMessage(message)
				.setCancelable(false);
		if (e != null) {
			builder.setPositiveButton("Report", new ErrorDialogListener(this, message, e));
			builder.setNegativeButton("OK", new FinishOnDismissListener(this));
		} else {
			builder.setPositiveButton("OK", new FinishOnDismissListener(this));
		}
		builder.show();
	}

	/** Sends the error report in the background and closes the editor. */
	void handleError(CharSequence message, Exception e) {
		new ErrorReportThread(this, message, e).start();
		finish();
	}

	/** Posts the message, the stack trace and the phone's model to url. */
	void reportError(String url, CharSequence message, Exception e) {
		try {
			StringWriter stack = new StringWriter();
			e.printStackTrace(new PrintWriter(stack));
			String body = "model=" + URLEncoder.encode(Build.MODEL, "UTF-8") + "&release="
					+ URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8") + "&message="
					+ URLEncoder.encode(String.valueOf(message), "UTF-8") + "&stack="
					+ URLEncoder.encode(stack.toString(), "UTF-8");
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				try {
					out.write(body.getBytes("UTF-8"));
				} finally {
					out.close();
				}
				AppLog.logInfo("Ringdroid", "Error report sent: " + conn.getResponseCode());
			} finally {
				conn.disconnect();
			}
		} catch (Exception ex) {
			AppLog.logError("Ringdroid", "Error report failed: " + ex);
		}
	}

	/** Asks for the new file's name and kind; StatusHandler passes them on to showStatus. */
	void onSave() {
		if (playerReady) {
			stopPlayback();
		}
		Message message = Message.obtain(new StatusHandler(this));
		new FileSaveDialog(this, getResources(), title != null ? title : "Ringtone", message).show();
	}

	/** Saves the selection under the given title, in the folder of the chosen kind (ringtoneType). */
	void showStatus(CharSequence newTitle) {
		String outPath = makeRingtoneFilename(newTitle);
		if (outPath == null) {
			Toast.makeText(this, "This ringtone can not be saved.", Toast.LENGTH_LONG).show();
			return;
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("Saving...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
		new SaveRingtoneTask(this).execute(new String[]{outPath, newTitle.toString()});
	}

	/** A new file path for the title: letters, digits and spaces, with the source's extension. */
	private String makeRingtoneFilename(CharSequence newTitle) {
		String folder;
		switch (ringtoneType) {
		case 3:
			folder = Environment.DIRECTORY_RINGTONES;
			break;
		case 2:
			folder = Environment.DIRECTORY_NOTIFICATIONS;
			break;
		case 1:
			folder = Environment.DIRECTORY_ALARMS;
			break;
		default:
			folder = Environment.DIRECTORY_MUSIC;
			break;
		}
		File dir = Environment.getExternalStoragePublicDirectory(folder);
		dir.mkdirs();
		if (!dir.isDirectory()) {
			return null;
		}
		StringBuilder name = new StringBuilder();
		for (int i = 0; i < newTitle.length(); i++) {
			char c = newTitle.charAt(i);
			if (Character.isLetterOrDigit(c) || c == ' ') {
				name.append(c);
			}
		}
		String base = name.toString().trim();
		if (base.length() == 0) {
			base = "ringtone";
		}
		String source = audioFile.getName();
		String ext = source.substring(source.lastIndexOf('.'));
		for (int i = 0; i < 100; i++) {
			File f = new File(dir, (i == 0 ? base : base + i) + ext);
			if (!f.exists()) {
				return f.getAbsolutePath();
			}
		}
		return null;
	}

	/**
	 * The saved file is in the MediaStore: stores its measured length, then offers what suits its
	 * kind (ringtone: make default or assign to a contact; notification: make default).
	 */
	void onRingtoneRegistered(long duration) {
		ringtoneUri = savedUri;
		setResult(RESULT_OK, new Intent().setData(ringtoneUri));
		try {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			String measured;
			try {
				retriever.setDataSource(ringtoneFile.getAbsolutePath());
				measured = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			} finally {
				retriever.release();
			}
			if (measured != null && Long.parseLong(measured) != duration) {
				handler.post(new DurationUpdater(this, Long.parseLong(measured)));
			}
		} catch (Exception e) {
			AppLog.logError("Ringdroid", "Can't measure " + ringtoneFile + ": " + e);
		}
		if (ringtoneType == 3) {
			new AfterSaveDialog(this, Message.obtain(new RingtoneMenuHandler(this))).show();
		} else if (ringtoneType == 2) {
			new AlertDialog.Builder(this).setTitle(R.string.alert_title_success)
					.setMessage("Make it the default notification sound?")
					.setPositiveButton("Yes", new SetDefaultRingtoneListener(this))
					.setNegativeButton("No", new NoOpClickListener(this)).show();
		} else {
			new FinishHandler(this, this).sendEmptyMessage(0);
		}
	}

	void chooseContactForRingtone(Uri uri) {
		try {
			Intent intent = new Intent(this, ChooseContactActivity.class);
			intent.setData(uri);
			startActivityForResult(intent, REQUEST_CODE_CHOOSE_CONTACT);
		} catch (Exception e) {
			Toast.makeText(this, "Couldn't open Choose Contact window, please try set it later",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_CHOOSE_CONTACT) {
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		int zoomLevel = waveform.isLoaded() ? waveform.getZoomLevel() : 0;
		super.onConfigurationChanged(newConfig);
		loadGui();
		handler.postDelayed(new ListRefresher(this, zoomLevel), 500L);
	}

	@Override
	protected void onDestroy() {
		keepGoing = false;
		handler.removeCallbacks(timerRunnable);
		handler.removeCallbacks(updateDisplayRunnable);
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
			player = null;
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	// MarkerListener: touches report raw x, keys report offsets in pixels.

	/** Keys move the start marker with the end one, keeping the length; the end marker alone. */
	public void markerShiftedLeft(MarkerView marker, int delta) {
		if (marker == startMarker) {
			int saved = startPos;
			startPos = trap(startPos - delta);
			endPos = trap(endPos - (saved - startPos));
			zoomOffset = trapOffset(startPos - width / 2);
		} else {
			endPos = trap(endPos - delta);
			if (endPos < startPos) {
				endPos = startPos;
			}
			zoomOffset = trapOffset(endPos - width / 2);
		}
		updateDisplay();
	}

	public void markerShiftedRight(MarkerView marker, int delta) {
		if (marker == startMarker) {
			int saved = startPos;
			startPos = trap(startPos + delta);
			endPos = trap(endPos + (startPos - saved));
			zoomOffset = trapOffset(startPos - width / 2);
		} else {
			endPos = trap(endPos + delta);
			zoomOffset = trapOffset(endPos - width / 2);
		}
		updateDisplay();
	}

	/** A marker drag: the marker follows the finger, never past the other marker. */
	public void markerDragged(MarkerView marker, float x) {
		float delta = x - touchStart;
		if (marker == startMarker) {
			startPos = Math.min(trap((int) (touchInitialStartPos + delta)), endPos);
		} else {
			endPos = Math.max(trap((int) (touchInitialEndPos + delta)), startPos);
		}
		updateDisplay();
	}

	/** A marker touch begins at x. */
	public void markerMoved(MarkerView marker, float x) {
		touchDragging = true;
		touchStart = x;
		touchInitialStartPos = startPos;
		touchInitialEndPos = endPos;
	}

	/** The centre key plays from the start marker, or the last seconds before the end marker. */
	public void markerFocused(MarkerView marker) {
		if (marker == startMarker) {
			playFrom(startPos);
		} else {
			playFrom(Math.max(startPos, endPos - waveform.secondsToPixels(5.0)));
		}
	}

	public void markerReleased(MarkerView marker) {
		focusMarker(marker);
	}

	/** A marker touch ends: the view scrolls to bring the marker in. */
	public void markerSelected(MarkerView marker) {
		touchDragging = false;
		focusMarker(marker);
	}

	/** Marker draws need no action; the editor places markers in updateDisplay. */
	public void markersReset() {
	}

	/** A key was let go. */
	public void markersCleared() {
		updateDisplay();
	}

	/** Scrolls so the marker stands in the middle of the view. */
	void focusMarker(MarkerView marker) {
		if (!waveform.isLoaded()) {
			return;
		}
		zoomOffset = trapOffset((marker == startMarker ? startPos : endPos) - width / 2);
		handler.postDelayed(updateDisplayRunnable, 100L);
	}

	// GestureCallback: the waveform's touches, in view pixels.

	public void onDown(float x) {
		touchDragging = true;
		touchStart = x;
		previousZoomOffset = offset;
		flingVelocity = 0;
		touchStartTime = System.currentTimeMillis();
	}

	public void onMove(float x) {
		offset = trapOffset((int) (previousZoomOffset + (touchStart - x)));
		updateDisplay();
	}

	/** A short touch plays from where it landed (or seeks there while playing). */
	public void onUp() {
		touchDragging = false;
		zoomOffset = offset;
		if (System.currentTimeMillis() - touchStartTime < 300) {
			int pos = (int) (touchStart + offset);
			int ms = waveform.pixelsToMillis(pos);
			if (playerReady && ms >= minPos && ms < maxPos) {
				player.seekTo(ms - playbackOffset);
			} else {
				playFrom(pos);
			}
		}
	}

	public void onScroll(float distance) {
		offset = trapOffset((int) (offset + distance));
		zoomOffset = offset;
		updateDisplay();
	}

	public void onFling(float velocity) {
		flingVelocity = (int) -velocity;
		updateDisplay();
	}

	public void onSingleTap() {
		togglePlayback();
	}

	/** Zooms in one level, or all the way out from the closest level. */
	public void onLongPress() {
		if (!waveform.isLoaded()) {
			return;
		}
		waveform.setSelection(startPos, endPos, offset);
		waveform.setZoomLevel(waveform.canZoomIn() ? waveform.getZoomLevel() + 1 : 0);
		startPos = waveform.getSelectionStart();
		endPos = waveform.getSelectionEnd();
		offset = waveform.getScrollOffset();
		zoomOffset = offset;
		updateDisplay();
	}

	/** Keeps redrawing while playing, scrolling or flinging. */
	public void onRedraw() {
		width = waveform.getMeasuredWidth();
		if (playerReady || offset != zoomOffset || flingVelocity != 0) {
			handler.removeCallbacks(updateDisplayRunnable);
			handler.post(updateDisplayRunnable);
		}
	}
}

/*
 * Records microphone audio as Speex frames, streams the recording to a server in a multipart POST,
 * and plays back downloaded Speex clips, all through one shared instance kept by create and
 * getInstance. A push-to-talk button drives recording. RecordTouchListener calls onRecordPress,
 * which schedules RecordStartRunnable to start background tasks, and on release stopRecording ends
 * capture; finishUpload then closes the request and reads the new item id. Playback goes through
 * playVoice: it either downloads through the image cache and VoiceDownloadHandler, or decodes
 * cached bytes in PlaybackTask. playState and recordState are shared between UI callbacks and
 * background tasks. Most methods do nothing when the native library failed to load.
 */
package com.RalsaRio.speex;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RalsaRio.main.FFMApp;
import com.RalsaRio.main.ImageLoader;
import com.RalsaRio.main.MediaHelper;
import com.RalsaRio.object.UserSettings;
import com.RalsaRio.util.AppLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Random;

import org.json.JSONObject;

public class FFMSpeexUtil {
	/**
	 * Set by create; getInstance returns null until create has run.
	 */
	private static FFMSpeexUtil instance = null;
	
	/**
	 * Optional play queue set by bindQueue; PlayClickListener clears it on each tap so a manual
	 * tap replaces queued playback.
	 */
	ArrayList queueList;
	Context context;
	View playbackView;
	Button actionButton;
	ImageView statusImage;
	public AudioManager audioManager;
	ImageLoader imageCache;
	/**
	 * Voice item being played. playVoice and the playback callbacks read its status views, idle
	 * text and done message directly, so it must be set before playVoice runs.
	 */
	public VoiceTag currentItem;
	
	/**
	 * Set by startRecording and blanked by clearState. A recordType of "comment" changes the
	 * upload URL and which response fields finishUpload keeps.
	 */
	String filePrefix, uploadHash, recordType, blogItemId; 
	String uploadUrl = null;	
	/**
	 * Filled from the upload response in finishUpload and reused by bindVoicePreview and
	 * postVoiceComment.
	 */
	String itemId, fileName, fileKey, fileLength;
	String recordFileName;
	
	AudioRecord audioRecord = null;
	AudioTrack audioTrack = null;	
	
	/**
	 * isRecording keeps recordAudio's loop running. stopRequested is true while the button is
	 * held, so a short read only ends the loop after release.
	 */
	boolean isRecording = false;
	boolean stopRequested = false;		
	/**
	 * INITIAL and IDLE both count as not busy; any other value marks work in progress or a pending
	 * stop.
	 */
	public int playState = PLAYSTATE_IDLE;
	int recordState = RECORDSTATE_IDLE;
	int uploadState = UPLOADSTATE_IDLE;
	
	long recordDuration = 0;	
	/**
	 * Holds up to RECORD_MAX_FRAME_CNT encoded frames of 38 bytes each: 1500 × 38 = 57000 bytes,
	 * within the 58000 allocated.
	 */
	byte[] encodedBuffer = new byte[58000];
	/**
	 * bufferSize is the capture and playback buffer length set in initSpeex. frameCount counts
	 * encoded frames. uploadedIndex is the byte offset into encodedBuffer already sent.
	 * playbackIndex is the byte offset into voiceData during playback.
	 */
	int bufferSize = 0, frameCount = 0, uploadedIndex = 0, playbackIndex = 0;
	long playStartTime = 0, recordStartTime = 0;
	byte[] voiceData;
	int voiceDataLength = 0;
	/**
	 * These are defaults until initSpeex replaces them with the codec's values; at 160 samples and
	 * 8000 Hz one frame lasts 20 ms.
	 */
	int frameSize = SPEEX_FRAME_SIZE, sampleRate = 8000;
	
	String userId = "";
	String idleLabel = "Press and Speak";
	final Random random = new Random();
	
	/**
	 * Receives the image cache's download-finished message and resumes playVoice with the
	 * downloaded source.
	 */
	final Handler handler = new VoiceDownloadHandler(this);
	Message resultMessage, completionMessage;
	
	View.OnClickListener clickListener = new PlayClickListener(this);
	View.OnTouchListener touchListener = new RecordTouchListener(this);
	DataOutputStream outputStream;
	HttpURLConnection connection;

	/********************* end of variables *********************/
	
	// Constructor
    public FFMSpeexUtil(Context context) {
    	this.context = context;
        // The shared ImageLoader must exist before it is cached here. The codec is initialized and
        // state reset only when the native library loaded.
        if (ImageLoader.getInstance() == null) {
            ImageLoader.init(context);
        }
        
		imageCache = ImageLoader.getInstance();
		// Initialize speex encoder/decoder and set the frame and sample rate
		if (loaded) {
			initSpeex();
			clearState();
		}
    }	

	public static FFMSpeexUtil getInstance() {
		return instance;
	}

	public static void create(Context context) {
		instance = new FFMSpeexUtil(context);
	}
	
	/****************** methods for encoding & decoding speex ************************/
	
	private void encodeFrame(short[] data, int offset, int length, byte[] output, int index, short[] input)
	{
		if (!loaded)
			return;

		// Copies one frame into the scratch input, encodes it, and stores the 38-byte result at
		// slot index, so frame n lands at byte n × 38. data and input may be the same array.
		System.arraycopy(data, offset, input, 0, length);
		try
		{
			System.arraycopy(SpeexEncode(input), 0, output, index * ENCODED_OUTPUT_FRAME_SIZE, ENCODED_OUTPUT_FRAME_SIZE);
		}
		catch (UnsatisfiedLinkError ex)
		{
			// A link failure while encoding disables the codec for the whole class, so later calls
			// return early.
			loaded = false;
			AppLog.logDebug("FFM", "speex failed link error");
		}
	}
	
	/********************* SPEEX methods **********************/
	
	native void SpeexInit();
	native byte[] SpeexEncode(short[] input);
	native void SpeexDecode(byte[] input, int length, short[] output);
	native void SpeexClose();
	native int SpeexGetFrameSize();
	native int SpeexGetSamplingRate();
	
	/********************** public methods ********************/	
	
    public int finishUpload(int frameCount) {
    	if (!loaded) {
    		return 0;
    	}
    	
    	int itemid = 0;
    	if (outputStream == null) {
    		recordState = RECORDSTATE_INITIAL;
    	} else {
	    	try {
	    		// Under 50 frames, which is one second at 160 samples per frame and 8000 Hz, the
	    		// request is dropped without the closing boundary and 0 is returned.
	    		if (frameCount < 50) { // too short, not recording
	    			if (outputStream != null) {
	    				outputStream.flush();
	    				outputStream.close();
	    				outputStream = null;
	    			}
	    			if (connection != null) {
	    				connection.disconnect();
	    				connection = null;
	    			}
	    			recordState = RECORDSTATE_INITIAL;
	        		AppLog.logDebug("FFM", "too short to record to send=" + this.frameCount + " itemid=" + itemid);
	        		return itemid;
	    		}
	    		
	        	AppLog.logDebug("FFM", "start finishing uploading...");
			
				AppLog.logDebug("FFM", "close thread: recording=" + (this.frameCount * ENCODED_OUTPUT_FRAME_SIZE) + ", upldidx=" + uploadedIndex);
				// Waits in 50 ms steps until every encoded byte has been sent, but only while
				// uploadState is 3. For example, 200 frames means waiting until uploadedIndex
				// reaches 7600.
				while (uploadedIndex < (this.frameCount * ENCODED_OUTPUT_FRAME_SIZE) && uploadState == 3) {
					Thread.sleep(50);
				}
	        	AppLog.logDebug("FFM", "finished uploading.");
	    		
				// The closing boundary must match the one declared in openUpload's Content-Type.
				outputStream.writeBytes("\r\n");
				outputStream.writeBytes("--*****************************************--\r\n");
				outputStream.flush();
				outputStream.close();
	
				// Reading the response completes the request; lines are joined with carriage
				// returns before JSON parsing.
				BufferedReader reader = new BufferedReader( new InputStreamReader ( connection.getInputStream() ));
	
				StringBuffer response = new StringBuffer();
				String line;
				while ((line = reader.readLine()) != null) {
					response.append(line);
					response.append('\r');
				}
				String jsondata = response.toString();
				if (jsondata != null) {
					JSONObject json = new JSONObject(jsondata);
					String stat = json.getString("sts").trim();
					
					// Any status other than OK leaves itemid at 0. For comments, the file name,
					// key and length are kept for bindVoicePreview and postVoiceComment.
					if (stat.equals("OK")) {
						itemid = json.getInt("item");
						itemId = String.valueOf(itemid);
						
						if (recordType.equals("comment") && json.has("filekey")) {
							fileName = json.getString("filename");
							fileKey = json.getString("filekey");
							fileLength = json.getString("length");
						}							
					}
				}
	
				connection.disconnect();
	    	} catch (Exception ex) {
	    		ex.printStackTrace();
	    		if (connection != null) {
	    			connection.disconnect();
	    		}
	    	}
			outputStream = null;
	    	connection = null;
	    	this.recordState = RECORDSTATE_INITIAL;
	    }
    	return itemid;
    }
    
    /**
     * UploadCommentTask posts in the background; message is kept and later sent with the server's
     * action or status.
     */
    public void sendComment(Message message, String voiceNoteType) {
    	if (!loaded) return;
    	
    	try {
	    	resultMessage = message;
			new UploadCommentTask(this).execute(new String[] {voiceNoteType});
    	} catch (Exception ex) {
			AppLog.logVerbose("Exception", ex.toString());
    	}
    }
    
    /**
     * A tap during playback only requests a stop, which playRecording's loop notices between
     * frames. Otherwise the tapped clip starts when nothing is active or checkTimeout finds the
     * active work stale and resets it.
     */
    public void togglePlayback(View v) {
    	if (!loaded) {
    		return;
    	}
    	
    	if (playState == PLAYSTATE_PLAYING) {
    		VoiceTag item = (VoiceTag)v.getTag();
    		if (item != null && item.url != null && currentItem != null) { // if currently playing, stop it.
    			playState = PLAYSTATE_STOP_REQ;
    			return;
    		}
		}
	
		if (playState == PLAYSTATE_IDLE || playState == PLAYSTATE_INITIAL || checkTimeout()) {
			currentItem = (VoiceTag) v.getTag();
			playQueuedVoice(currentItem.url, null, null);
		}
	}	
    
    public void bindPlayListener(LinearLayout linearLayout) {
    	if (!loaded) {
    		return;
    	}

		linearLayout.setOnClickListener(clickListener);
    }
    
    public void bindQueue(LinearLayout linearLayout, ArrayList queue) {
    	if (!loaded) {
    		return;
    	}

		linearLayout.setOnClickListener(clickListener);
    	queueList = queue;
    }
    
    /**
     * Makes the row play the just-uploaded clip. The URL is built from account fields and the
     * itemId and fileKey set by finishUpload. A fileLength of "12" shows as 12", Preview.
     */
    public void bindVoicePreview(LinearLayout linearLayout, TextView translationText, ImageView translationWheel) {
    	if (!loaded) {
    		return;
    	}

    	UserSettings user = FFMApp.getAccount();
        String previewText = this.fileLength + "\", Preview";
        String url = user.date + "api/downloadVoice.php?item=" + itemId + "&uid=" + user.title + "&file=" + fileKey;
        linearLayout.setOnClickListener(clickListener);

        // Used for tags for voice cache list
        VoiceTag item = new VoiceTag(translationText, translationWheel, url, previewText, null);
        translationText.setText(previewText);
    	linearLayout.setTag(item);
    }
    
    public void setUploadUrl(String url) {
    	uploadUrl = url;
    }
    
    /**
     * Setting STOP_REQ first ends any running playback loop. With a message, a new VoiceTag
     * replaces currentItem; without one, the current item is played again.
     */
    public void playQueuedVoice(String url, Message message, View view) {
    	if (!loaded) {
    		return;
    	}

		if (view != null)
			playbackView = view;
		playState = PLAYSTATE_STOP_REQ;
		if (message != null)
			currentItem = new VoiceTag(null, null, url, null, message);
		if (currentItem != null) {
			AppLog.logDebug("FFM", "play voice from playqueuedvoice, " + currentItem.url);
			this.playVoice(currentItem.url, false);
		}
    }
    
	/********************* public methods ***********************/
    
    public void startRecording(String recFlag, String hash, String type, String recId, Button button, ImageView progressView, Message message) {
    	if (!loaded) {
    		return;
    	}

		AppLog.logDebug("FFM", "recorder start sts=" + recordState);
		// Ignored while a recording is under way. Otherwise resetButton moves recordState to IDLE,
		// which is what onRecordPress requires to start.
		if (recordState != RECORDSTATE_IDLE && recordState != RECORDSTATE_INITIAL) {
			return;
		}
    	this.actionButton = button;
    	this.statusImage = progressView;
    	this.actionButton.setOnTouchListener(touchListener);
    	this.filePrefix = recFlag;
    	this.uploadHash = hash;
    	this.recordType = type;
    	this.blogItemId = recId;
    	resetButton();
    	this.completionMessage = message;
    }
    
    public void startRecordingForUser(String recFlag, String hash, String type, String recId, Button button, ImageView progressView, Message message, String uid) {
    	if (!loaded) {
    		return;
    	}

    	// userId persists for later recordings and is sent with both the upload and the comment
    	// post.
    	this.userId = uid;
    	startRecording(recFlag, hash, type, recId,  button, progressView, message);
    }
    
	/**
	 * Plays src from the image cache, or requests a download and returns. The handler calls back
	 * with cached true, which prevents a second download when the file is still missing.
	 */
	public void playVoice(String src, boolean cached)
	{
		if (!loaded) {
			return;
		}
		
		if (src == null) {
			return;
		}
		if (!imageCache.isCached(src)) {
			if (cached) {
				return;
			}
			// Progress is shown only for items that have status views.
			if (currentItem.statusText != null) {
				currentItem.statusText.setText("downloading..");
				currentItem.statusIcon.setImageResource(com.RalsaRio.main.R.drawable.wheel);
				((AnimationDrawable) currentItem.statusIcon.getDrawable())
						.start();
			}
			Message message = Message.obtain(this.handler);
			message.obj = src;
			imageCache.requestDownload(src, src, message);
			return;
		}
		// voiceData is replaced here, so a clip still playing on another thread must already have
		// been asked to stop.
		voiceData = imageCache.getCachedBytes(src);
		voiceDataLength = voiceData.length;
		AppLog.logDebug("FFM", "playing voice data=" + voiceDataLength + ", " + voiceData.toString());
		if (currentItem.statusText != null) {
			currentItem.statusText.setText("playing..");
			currentItem.statusIcon
					.setImageResource(com.RalsaRio.main.R.drawable.speaker);
			((AnimationDrawable) currentItem.statusIcon.getDrawable()).start();
		}
		// Decoding and audio output run off the UI thread.
		new PlaybackTask(this).execute();
	}    
    
    
    /**
     * Opens a chunked multipart POST and writes only the file part's header, leaving the stream
     * open for the body; finishUpload writes the closing boundary. On any failure it clears
     * connection and stream and returns false.
     */
    public boolean openUpload(String path, String title, String url, String cookie) {
    	if (!loaded) return false;
    	
    	// For example, url "a" and cookie "b" give "sdir=a;h=b".
    	String tmp = "sdir=" + url + ";h=" + cookie;
    	uploadedIndex = 0;
		try	{
			connection =(HttpURLConnection) (new URL(path)).openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Cookie", tmp);
			connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****************************************");
			// A chunk length of 0 selects the default chunk size, so the body streams without a
			// known total length.
			connection.setChunkedStreamingMode(0);
			
			outputStream =new DataOutputStream(connection.getOutputStream());
			outputStream.writeBytes("--*****************************************\r\n");
			outputStream.writeBytes("Content-Disposition: form-data; name=\"file\";filename=\"" + title + "\"\r\n\r\n");
	    	return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			connection = null;
			outputStream = null;
			return false;
		}
    }
    
    /**
     * Returns the server's response text, or null when not logged in or on error. filekey and
     * length are sent only for type "send".
     */
    public String postVoiceComment(String voiceNoteType) {
    	String ret = null;
    	if (!loaded) return ret;

		try{
			if(FFMApp.isLoggedIn()){
				UserSettings user = FFMApp.getAccount();
				String cookie = user.cookie;
				String url = user.date + "/api/uploadVoiceComment.php"; 
				AppLog.logDebug("FFM", "ItemManager, deleteBlogNoteAction url=" + url);
				Hashtable params = new Hashtable();
				params.put("post", "1");
				params.put("t", voiceNoteType);
				params.put("uid", this.userId);
				params.put("item_id", this.itemId);
				params.put("filename", this.fileName);
				params.put("blog_item_id", this.blogItemId);
				if (voiceNoteType.equals("send")) {
					params.put("filekey", this.fileKey);
					params.put("length", this.fileLength);
				}
				ret = MediaHelper.httpPost(url, cookie, params);
				return ret;
			}
		}catch (Exception ex){
			AppLog.logVerbose("Exception", ex.toString());
			return ret;
		}
		return ret;
	}       
    
    public boolean isBusy() {
    	if (!loaded) return false;
    	
    	// Any state other than INITIAL or IDLE counts as busy, including STOP_REQ and
    	// INITIALIZING.
    	if ((playState != PLAYSTATE_INITIAL) && (playState != PLAYSTATE_IDLE))
			return true;
		if ((recordState != RECORDSTATE_INITIAL) && (recordState != RECORDSTATE_IDLE))
			return true;
    	return false;
    }
    
    public boolean isPlaying() {
    	if (!loaded)
			return false;
    	
    	if (playState == PLAYSTATE_PLAYING)
    		return true;
    	else
    		return false;
    }
	
	public void initSpeex() {
		AppLog.logDebug("FFM", "ffm speex util start");
		if (!loaded) return;
		
		// A link error here disables the codec, and frameSize and sampleRate keep their defaults.
		try {
			SpeexInit();
			frameSize = SpeexGetFrameSize();
			sampleRate = SpeexGetSamplingRate();
		} catch (UnsatisfiedLinkError ex) {
			loaded = false;
			AppLog.logDebug("FFM", "speex failed link error");
			return;
		}
		
		AppLog.logDebug("FFM", "ffm speex frame size=" + frameSize);
		AppLog.logDebug("FFM", "ffm speex sample rate=" + sampleRate);
		int minBufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		// Result is the largest multiple of the minimum that fits in 8000, or the minimum itself
		// when larger. A minimum of 1280 gives 8000 - 320 = 7680; a minimum of 9000 gives max(0,
		// 9000) = 9000.
		bufferSize = Math.max(8000 - 8000 % minBufferSize, minBufferSize);
		
		audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
	}

	public void reset() {
    	if (!loaded)
    		return;
    	
		// Stops capture and playback before both states return to INITIAL.
		stopRecorder();
		stopPlayer();
		clearState();
	}
	
	public void resetButton() {
		if (!loaded)
				return;

		try {
			// Unlike clearState this sets IDLE, the only record state onRecordPress accepts
			// without a timeout.
			recordState = RECORDSTATE_IDLE;
			uploadState = UPLOADSTATE_IDLE;

			this.actionButton.setText("Press and Speak");
			this.actionButton
					.setBackgroundResource(com.RalsaRio.main.R.drawable.btn_selector);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	public void clearState() {
    	if (!loaded)
    		return;
    	
		this.filePrefix = "";
		this.uploadHash = "";
		this.recordType = "";
		this.blogItemId = "";
		playState = PLAYSTATE_INITIAL;
		recordState = RECORDSTATE_INITIAL;
	}
	
	/********************* Methods for recorder *********************/
	
	public void onRecordPress() {
		if (!loaded) {
			return;
		}
		
		AppLog.logDebug("FFM", "recstatus=" + this.recordState);
		// Recording starts only from IDLE or after checkTimeout clears stale work. The 75 ms delay
		// lets a quick release reach stopRecording first; it sets IDLE, so RecordStartRunnable
		// skips the start.
		if ((this.recordState == RECORDSTATE_IDLE) || checkTimeout()) {
			if (playState == PLAYSTATE_PLAYING) {
				playState = PLAYSTATE_STOP_REQ;
			}
			recordState = RECORDSTATE_INITIALIZING;

			actionButton.postDelayed(new RecordStartRunnable(this), 75);
		}
    }
	
	public void stopPlayback() {
		if (!loaded)
			return;
			
		if (playState == PLAYSTATE_PLAYING) {
			playState = PLAYSTATE_STOP_REQ;
		}
	}
	
	/**
	 * Blocks while capturing and encoding microphone audio into encodedBuffer and returns the
	 * frame count. The loop ends when isRecording is cleared, on a short read after release, or at
	 * 1500 frames.
	 */
	public int recordAudio() {
		if (!loaded)
			return 0;
			
		// stopRequested starts true so short reads while the button is held do not end capture.
		stopRecorder();
		isRecording = true;
		stopRequested = true;
		frameCount = 0;
		
		int read = 0;
		try
		{
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			if (audioRecord == null) {
				return 0;
			}
			audioRecord.startRecording();
			recordStartTime = System.currentTimeMillis();
			short[] shortBuffer = new short[bufferSize];
			// Samples that do not fill a whole frame are carried over to the next read in
			// newBuffer.
			int leftOver = 0;
			short[] newBuffer = new short[frameSize];
			while (isRecording && frameCount < RECORD_MAX_FRAME_CNT) {
				read = audioRecord.read(shortBuffer, 0, bufferSize);
				if (read <= 10 && !stopRequested) {
					isRecording = false;
					AppLog.logDebug("FFM", "recording reading buffer ended=" + read);
				}
				if (read > 10) {
					int offset = 0;
					// With frameSize 160 and 400-sample reads, the first read encodes frames at
					// offsets 0 and 160 and carries 80 samples. The next read adds 80 samples to
					// complete that frame, encodes offset 80, and carries 160, because the loop
					// needs frameSize + offset strictly below read.
					if (leftOver > 0) {
						offset = frameSize - leftOver;
						System.arraycopy(shortBuffer, 0, newBuffer, leftOver, offset);
						encodeFrame(newBuffer, 0, frameSize, encodedBuffer, frameCount, newBuffer);
						frameCount++;
					}
					while (frameSize + offset < read && frameCount < RECORD_MAX_FRAME_CNT) {
						encodeFrame(shortBuffer, offset, frameSize, encodedBuffer, frameCount, newBuffer);
						frameCount++;
						offset += frameSize;
					}
					if (offset < read && frameCount < RECORD_MAX_FRAME_CNT) {
						leftOver = read - offset;
						System.arraycopy(shortBuffer, offset, newBuffer, 0, leftOver);
					}
				}
				AppLog.logDebug("FFM", "reading buffer=" + frameCount + ", conStatus=" + uploadState);
			}
			audioRecord.release();
			audioRecord = null;
		} catch (Exception ex) {
			AppLog.logDebug("FFM", "recorder reading exception");
			if (audioRecord != null) {
				audioRecord.release();
				audioRecord = null;
			}
		}
		isRecording = false;
		return frameCount;
	}
	
	public void stopRecorder() {
		if (!loaded) {
			return;
		}
		try {
			// Stopping makes the blocking read return; recordAudio releases the recorder itself.
			// Exceptions from stop are ignored.
			if ((audioRecord != null)) {
				audioRecord.stop();
			}
		} catch (Exception ex) {
		}
	}
	
	/**
	 * Returns true when nothing is active, or when all active work started over 40 s ago, after
	 * resetting that work. Returns false if anything active is younger or on error. For example, a
	 * 10 s recording gives false; playback started 50 s ago with the recorder idle stops the
	 * player and returns true. CANCELED counts as inactive.
	 */
	public boolean checkTimeout() {
		if (!loaded) {
			return false;
		}
		try {
			boolean timedout = true;
			if ((recordState != RECORDSTATE_IDLE) && (recordState != RECORDSTATE_INITIAL) && (recordState != RECORDSTATE_CANCELED)) {
				if (System.currentTimeMillis() - recordStartTime > 40000) {
					stopRecorder();
					statusImage.setImageResource(com.RalsaRio.main.R.drawable.voice);
					resetButton();
				} else {
					timedout = false;
				}
			}
			if ((playState != PLAYSTATE_INITIAL) && (playState != PLAYSTATE_IDLE)) {
				if (System.currentTimeMillis() - playStartTime > 40000) {
					stopPlayer();
					if (currentItem.statusText != null) {
						currentItem.statusText.setText(currentItem.idleText);
						currentItem.statusIcon.setImageResource(com.RalsaRio.main.R.drawable.speaker_2);
					}
					playState = PLAYSTATE_INITIAL;
				} else {
					timedout = false;
				}
			}
			return timedout;
		} catch(Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}
	
	public void stopRecording() {
		if (!loaded)
			return;

		// Clearing stopRequested lets the next short read end capture, and the delayed runnable
		// clears isRecording after 800 ms in any case.
		stopRequested = false;
		this.statusImage.postDelayed(new ClearRecordingFlagRunnable(this), 800);
		AppLog.logDebug("FFM", "recstatus=" + this.recordState);
		if (recordState == RECORDSTATE_RECORDING) {
			recordState = RECORDSTATE_STOP_REQ;
			recordDuration = System.currentTimeMillis() - recordStartTime;
			AppLog.logDebug("FFM", "total recording time=" + recordDuration);
			AppLog.logDebug("FFM", "total recording frames=" + frameCount + ", total out=" + (frameCount * ENCODED_OUTPUT_FRAME_SIZE));
			statusImage.setImageResource(com.RalsaRio.main.R.drawable.voice);
			actionButton.setText("Finalizing...");
		} else if (recordState == RECORDSTATE_IDLE || recordState == RECORDSTATE_INITIALIZING) {
			this.recordState = RECORDSTATE_IDLE;
		}
	}
	
	/********************* Methods to playback a recording *********************/
	
	public void playRecording()
	{
		if (!loaded)
			return;

		// Playback is refused while a recording is active and not yet stale.
		if ((recordState != RECORDSTATE_IDLE) && (recordState != RECORDSTATE_INITIAL) && !checkTimeout()) {
			return;
		}
		stopPlayer();
		// At least one full 38-byte frame is needed.
		if (voiceDataLength < ENCODED_OUTPUT_FRAME_SIZE)
			return;

		try {
			// PLAYING is set before the loop so a STOP_REQ from another thread ends it between
			// frames.
			playState = PLAYSTATE_PLAYING;
			audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000,
					AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize,
					AudioTrack.MODE_STREAM);
			if (audioTrack == null) {
				return;
			}
			audioTrack.play();
			playStartTime = System.currentTimeMillis();
			playbackIndex = 0;

			byte[] byteBuffer = new byte[ENCODED_OUTPUT_FRAME_SIZE];
			short[] shortBuffer = new short[bufferSize];

			// Each 38-byte frame decodes to frameSize samples. A tail shorter than 38 bytes throws
			// in arraycopy and ends playback through the catch below.
			while ((playbackIndex < voiceDataLength)
					&& (playState == PLAYSTATE_PLAYING)) {
				System.arraycopy(voiceData, playbackIndex, byteBuffer, 0,
						ENCODED_OUTPUT_FRAME_SIZE);
				SpeexDecode(byteBuffer, ENCODED_OUTPUT_FRAME_SIZE, shortBuffer);
				// stopPlayer on another thread may already have released the track.
				if (audioTrack == null) {
					return;
				}
				audioTrack.write(shortBuffer, 0, frameSize);
				playbackIndex += ENCODED_OUTPUT_FRAME_SIZE;
			}
			if (audioTrack == null) {
				return;
			}
			audioTrack.flush();
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (UnsatisfiedLinkError ex) {
			loaded = false;
			AppLog.logDebug("FFM", "speex failed link error");
		}
		// Releases the track after the loop or an exception; playState is reset later by
		// PlaybackDoneRunnable.
		stopPlayer();
		AppLog.logDebug("FFM", "play back done");
	}

	public void stopPlayer() {
		if (!loaded) {
			return;
		}
		if (audioTrack != null) {
			audioTrack.stop();
			audioTrack.release();
			audioTrack = null;
		}
	}
	
	// Recording status
	static final int RECORDSTATE_INITIAL = -1;
	static final int RECORDSTATE_IDLE = 0;
	static final int RECORDSTATE_RECORDING = 1;
	static final int RECORDSTATE_STOP_REQ = 3;
	static final int RECORDSTATE_INITIALIZING = 4;
	static final int RECORDSTATE_CANCELED = 5;
	
	// Playback status
	static final int PLAYSTATE_INITIAL = -1;
	static final int PLAYSTATE_IDLE = 0;
	static final int PLAYSTATE_PLAYING = 2;
	static final int PLAYSTATE_STOP_REQ = 4;
	
	// Upload status
	static final int UPLOADSTATE_IDLE = 0;
	
	static final int SPEEX_FRAME_SIZE = 160;
	/**
	 * 1500 frames of 160 samples at 8000 Hz is 30 s of audio.
	 */
	static final int RECORD_MAX_FRAME_CNT = 1500;
	/**
	 * Every encoded frame is assumed to be this size, both for storage offsets and playback
	 * offsets.
	 */
	static final int ENCODED_OUTPUT_FRAME_SIZE = 38;

	/**
	 * False when the library failed to load or a native call hit a link error; checked before
	 * nearly every operation.
	 */
	static boolean loaded = false;
	
	// Primary initialization
	static {
		// UnsatisfiedLinkError is an Error, not an Exception, so it needs its own catch.
		try
		{
			System.loadLibrary("ffmspeex");
			loaded = true;
			AppLog.logDebug("FFM", "speex loaded");
		}
		catch (Exception ex)
		{
			loaded = false;
			AppLog.logDebug("FFM", "speex failed to be loaded exception");
		} catch (UnsatisfiedLinkError ulex) {
			loaded = false;
			AppLog.logDebug("FFM", "speex failed link error");
		}
	}	
}

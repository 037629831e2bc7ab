package com.RalsaRio.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.MediaStore;

/**
 * Plays a queue of MediaStore audio tracks in the background. Clients bind to it (onBind hands
 * out a PlaybackControlStub) or send the com.android.music.musicservicecommand broadcasts
 * (CommandReceiver). It gives up playback when audio focus is lost, repeats and shuffles the
 * queue, keeps the queue in its preferences, and stops itself after a minute of idleness.
 */
public class MediaPlaybackService extends Service {
	public static final int REPEAT_NONE = 0;
	public static final int REPEAT_CURRENT = 1;
	public static final int REPEAT_ALL = 2;
	public static final int SHUFFLE_NONE = 0;
	public static final int SHUFFLE_NORMAL = 1;
	/** enqueueIds actions. */
	public static final int NOW = 1;
	public static final int NEXT = 2;
	public static final int LAST = 3;
	/** getPlayMode answers. */
	public static final int MODE_STOPPED = 0;
	public static final int MODE_PLAYING = 1;
	public static final int MODE_PAUSED = 2;

	static final String META_CHANGED = "com.android.music.metachanged";
	static final String QUEUE_CHANGED = "com.android.music.queuechanged";
	static final String PLAYSTATE_CHANGED = "com.android.music.playstatechanged";
	private static final int IDLE_DELAY = 60000;
	private static final String[] TRACK_COLUMNS = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
			MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID,
			MediaStore.Audio.Media.DATA };

	MultiPlayer player;
	Handler mediaplayerHandler;
	PowerManager.WakeLock wakeLock;
	boolean pausedByFocusLoss;
	boolean serviceInUse;
	boolean supposedToBePlaying;
	boolean oneShot;
	int serviceStartId = -1;
	int repeatMode = REPEAT_NONE;
	int shuffleMode = SHUFFLE_NONE;

	private long[] queue = new long[0];
	private int playPos = -1;
	private String path;
	private long audioId = -1;
	private String trackName;
	private String artistName;
	private String albumName;
	private long albumId = -1;
	private final NonRepeatingRandom random = new NonRepeatingRandom();
	private Handler idleHandler;
	private CommandReceiver commandReceiver;
	private AudioFocusListener focusListener;
	private AudioManager audioManager;

	@Override
	public void onCreate() {
		super.onCreate();
		mediaplayerHandler = new PlaybackHandler(this);
		idleHandler = new IdleShutdownHandler(this);
		player = new MultiPlayer(this);
		player.setHandler(mediaplayerHandler);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "RalsaRio:MediaPlaybackService");
		wakeLock.setReferenceCounted(false);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		focusListener = new AudioFocusListener(this);
		commandReceiver = new CommandReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.android.music.musicservicecommand");
		filter.addAction("com.android.music.musicservicecommand.next");
		filter.addAction("com.android.music.musicservicecommand.previous");
		filter.addAction("com.android.music.musicservicecommand.togglepause");
		filter.addAction("com.android.music.musicservicecommand.pause");
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(commandReceiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			registerReceiver(commandReceiver, filter);
		}
		reloadQueue();
		scheduleIdleStop();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		serviceStartId = startId;
		idleHandler.removeCallbacksAndMessages(null);
		if (intent != null) {
			commandReceiver.onReceive(this, intent);
		}
		scheduleIdleStop();
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		idleHandler.removeCallbacksAndMessages(null);
		serviceInUse = true;
		return new PlaybackControlStub(this);
	}

	@Override
	public void onRebind(Intent intent) {
		idleHandler.removeCallbacksAndMessages(null);
		serviceInUse = true;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		serviceInUse = false;
		saveState(true);
		if (isPlaying() || pausedByFocusLoss) {
			return true;
		}
		if (queue.length > 0 || mediaplayerHandler.hasMessages(1)) {
			scheduleIdleStop();
			return true;
		}
		stopSelf(serviceStartId);
		return true;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(commandReceiver);
		audioManager.abandonAudioFocus(focusListener);
		idleHandler.removeCallbacksAndMessages(null);
		mediaplayerHandler.removeCallbacksAndMessages(null);
		player.release();
		wakeLock.release();
		super.onDestroy();
	}

	private void scheduleIdleStop() {
		idleHandler.removeCallbacksAndMessages(null);
		idleHandler.sendEmptyMessageDelayed(0, IDLE_DELAY);
	}

	/** Keeps the queue, its position, the playing position and the modes in the preferences. */
	void saveState(boolean full) {
		SharedPreferences.Editor ed = getSharedPreferences("Music", MODE_PRIVATE).edit();
		if (full) {
			StringBuilder q = new StringBuilder();
			for (int i = 0; i < queue.length; i++) {
				if (i > 0) {
					q.append(';');
				}
				q.append(queue[i]);
			}
			ed.putString("queue", q.toString());
		}
		ed.putInt("curpos", playPos);
		ed.putLong("seekpos", player.isInitialized() ? player.getPosition() : 0);
		ed.putInt("repeatmode", repeatMode);
		ed.putInt("shufflemode", shuffleMode);
		ed.commit();
	}

	private void reloadQueue() {
		SharedPreferences prefs = getSharedPreferences("Music", MODE_PRIVATE);
		String q = prefs.getString("queue", "");
		if (q.length() > 0) {
			String[] ids = q.split(";");
			queue = new long[ids.length];
			for (int i = 0; i < ids.length; i++) {
				queue[i] = Long.parseLong(ids[i]);
			}
		}
		repeatMode = prefs.getInt("repeatmode", REPEAT_NONE);
		shuffleMode = prefs.getInt("shufflemode", SHUFFLE_NONE);
		int pos = prefs.getInt("curpos", 0);
		if (pos >= 0 && pos < queue.length) {
			playPos = pos;
			long seek = prefs.getLong("seekpos", 0);
			openCurrent();
			if (player.isInitialized() && seek > 0 && seek < player.getDuration()) {
				seekTo(seek);
			}
		}
	}

	/** Broadcasts what changed, with the current track; the queue is saved when it changed. */
	void notifyChange(String what) {
		Intent i = new Intent(what);
		i.putExtra("id", audioId);
		i.putExtra("artist", artistName);
		i.putExtra("album", albumName);
		i.putExtra("track", trackName);
		i.putExtra("playing", isPlaying());
		sendBroadcast(i);
		saveState(QUEUE_CHANGED.equals(what));
	}

	/** Opens the track at the queue position and reads its names from the MediaStore. */
	void openCurrent() {
		if (playPos < 0 || playPos >= queue.length) {
			return;
		}
		stopPlayer(false);
		audioId = queue[playPos];
		readTrackInfo(MediaStore.Audio.Media._ID + "=?", new String[] { String.valueOf(audioId) });
		path = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + audioId;
		player.openSync(path);
		notifyChange(META_CHANGED);
	}

	private void readTrackInfo(String where, String[] args) {
		trackName = null;
		artistName = null;
		albumName = null;
		albumId = -1;
		Cursor c = null;
		try {
			c = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, TRACK_COLUMNS, where, args, null);
			if (c != null && c.moveToFirst()) {
				audioId = c.getLong(0);
				trackName = c.getString(1);
				artistName = c.getString(2);
				albumName = c.getString(3);
				albumId = c.getLong(4);
			}
		} catch (Exception e) {
			// the track stays without names
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/** Plays a file path or content Uri on its own, outside the queue. */
	public void openFile(String path) {
		stopPlayer(false);
		oneShot = true;
		audioId = -1;
		if (path.startsWith("content://")) {
			try {
				audioId = Long.parseLong(Uri.parse(path).getLastPathSegment());
				readTrackInfo(MediaStore.Audio.Media._ID + "=?", new String[] { String.valueOf(audioId) });
			} catch (NumberFormatException e) {
				audioId = -1;
			}
		} else {
			readTrackInfo(MediaStore.Audio.Media.DATA + "=?", new String[] { path });
		}
		this.path = path;
		player.openSync(path);
		notifyChange(META_CHANGED);
	}

	public boolean isPlaying() {
		return supposedToBePlaying;
	}

	public void play() {
		audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		if (!player.isInitialized()) {
			if (queue.length > 0 && playPos < 0) {
				playPos = 0;
			}
			openCurrent();
		}
		if (player.isInitialized()) {
			player.start();
			idleHandler.removeCallbacksAndMessages(null);
			if (!supposedToBePlaying) {
				supposedToBePlaying = true;
				notifyChange(PLAYSTATE_CHANGED);
			}
		}
	}

	/** Fades playback back in after a focus loss paused it. */
	void resumePlayback() {
		mediaplayerHandler.sendEmptyMessageDelayed(4, 10);
	}

	public void pause() {
		mediaplayerHandler.removeMessages(4);
		if (isPlaying()) {
			player.pause();
			supposedToBePlaying = false;
			notifyChange(PLAYSTATE_CHANGED);
			scheduleIdleStop();
		}
	}

	private void stopPlayer(boolean forget) {
		if (player.isInitialized()) {
			player.reset();
		}
		if (forget) {
			path = null;
			audioId = -1;
		}
		if (supposedToBePlaying) {
			supposedToBePlaying = false;
			notifyChange(PLAYSTATE_CHANGED);
		}
	}

	public void stop() {
		stopPlayer(true);
		scheduleIdleStop();
	}

	/** Goes on to the next track; at the queue's end it wraps with repeat-all or when forced. */
	public void next(boolean force) {
		if (queue.length == 0) {
			return;
		}
		oneShot = false;
		if (shuffleMode == SHUFFLE_NORMAL) {
			playPos = random.nextNonRepeating(queue.length);
		} else if (playPos >= queue.length - 1) {
			if (repeatMode != REPEAT_ALL && !force) {
				stopPlayer(false);
				notifyChange("com.android.music.playbackcomplete");
				return;
			}
			playPos = 0;
		} else {
			playPos++;
		}
		openCurrent();
		play();
	}

	/** Restarts the track when more than two seconds in, else goes to the previous one. */
	public void previous() {
		if (queue.length == 0) {
			return;
		}
		if (player.isInitialized() && player.getPosition() > 2000) {
			seekTo(0);
			return;
		}
		playPos = playPos > 0 ? playPos - 1 : queue.length - 1;
		openCurrent();
		play();
	}

	public long seekTo(long pos) {
		if (!player.isInitialized()) {
			return -1;
		}
		if (pos < 0) {
			pos = 0;
		}
		if (pos > player.getDuration()) {
			pos = player.getDuration();
		}
		return player.seekTo(pos);
	}

	public long getPosition() {
		return player.isInitialized() ? player.getPosition() : -1;
	}

	public long getDuration() {
		return player.isInitialized() ? player.getDuration() : -1;
	}

	public int getQueuePosition() {
		return playPos;
	}

	public void setQueuePosition(int index) {
		if (index >= 0 && index < queue.length) {
			playPos = index;
			openCurrent();
			play();
		}
	}

	public long[] getQueueIds() {
		long[] copy = new long[queue.length];
		System.arraycopy(queue, 0, copy, 0, queue.length);
		return copy;
	}

	/** Replaces the queue and plays from position. */
	public void setQueue(long[] list, int position) {
		queue = new long[list.length];
		System.arraycopy(list, 0, queue, 0, list.length);
		playPos = position >= 0 && position < queue.length ? position : queue.length > 0 ? 0 : -1;
		notifyChange(QUEUE_CHANGED);
		openCurrent();
		play();
	}

	/** Moves the track at index1 to index2, keeping the playing track playing. */
	public void moveQueueItem(int index1, int index2) {
		if (index1 < 0 || index1 >= queue.length || index2 < 0 || index2 >= queue.length || index1 == index2) {
			return;
		}
		long moved = queue[index1];
		if (index1 < index2) {
			System.arraycopy(queue, index1 + 1, queue, index1, index2 - index1);
		} else {
			System.arraycopy(queue, index2, queue, index2 + 1, index1 - index2);
		}
		queue[index2] = moved;
		if (playPos == index1) {
			playPos = index2;
		} else if (index1 < playPos && index2 >= playPos) {
			playPos--;
		} else if (index1 > playPos && index2 <= playPos) {
			playPos++;
		}
		notifyChange(QUEUE_CHANGED);
	}

	/** Adds one track by its id: after the playing one (next) or at the end. */
	public void enqueue(String on_demand_id, boolean next) {
		enqueueIds(new long[] { Long.parseLong(on_demand_id) }, next ? NEXT : LAST);
	}

	/** Adds tracks: NOW plays the first of them at once, NEXT puts them after the playing one, LAST at the end. */
	public void enqueueIds(long[] ids, int action) {
		int at = action == LAST || playPos < 0 ? queue.length : playPos + 1;
		long[] q = new long[queue.length + ids.length];
		System.arraycopy(queue, 0, q, 0, at);
		System.arraycopy(ids, 0, q, at, ids.length);
		System.arraycopy(queue, at, q, at + ids.length, queue.length - at);
		queue = q;
		notifyChange(QUEUE_CHANGED);
		if (action == NOW || playPos < 0) {
			playPos = at;
			openCurrent();
			play();
		}
	}

	/** Removes the tracks from first to last; returns how many went. */
	public int removeTracks(int first, int last) {
		if (first < 0) {
			first = 0;
		}
		if (last >= queue.length) {
			last = queue.length - 1;
		}
		if (first > last) {
			return 0;
		}
		int count = last - first + 1;
		long[] q = new long[queue.length - count];
		System.arraycopy(queue, 0, q, 0, first);
		System.arraycopy(queue, last + 1, q, first, queue.length - last - 1);
		queue = q;
		boolean playingRemoved = playPos >= first && playPos <= last;
		if (playPos > last) {
			playPos -= count;
		} else if (playingRemoved) {
			playPos = queue.length == 0 ? -1 : Math.min(first, queue.length - 1);
			boolean wasPlaying = isPlaying();
			stopPlayer(playPos < 0);
			if (playPos >= 0) {
				openCurrent();
				if (wasPlaying) {
					play();
				}
			}
		}
		notifyChange(QUEUE_CHANGED);
		return count;
	}

	/** Removes every occurrence of the track; returns how many went. */
	public int removeTrack(long id) {
		int removed = 0;
		for (int i = queue.length - 1; i >= 0; i--) {
			if (queue[i] == id) {
				removed += removeTracks(i, i);
			}
		}
		return removed;
	}

	public void setRepeatMode(int repeatmode) {
		repeatMode = repeatmode;
		saveState(false);
	}

	public int getRepeatMode() {
		return repeatMode;
	}

	public void setShuffleMode(int shufflemode) {
		shuffleMode = shufflemode;
		saveState(false);
	}

	public int getShuffleMode() {
		return shuffleMode;
	}

	/** MODE_PLAYING, MODE_PAUSED (a track is open) or MODE_STOPPED. */
	public int getPlayMode() {
		if (isPlaying()) {
			return MODE_PLAYING;
		}
		return player.isInitialized() ? MODE_PAUSED : MODE_STOPPED;
	}

	public String getPath() {
		return path;
	}

	public long getAudioId() {
		return audioId;
	}

	/** The playing track's id (same as getAudioId). */
	public long getTrackId() {
		return audioId;
	}

	public String getTrackName() {
		return trackName;
	}

	public String getArtistName() {
		return artistName;
	}

	public String getAlbumName() {
		return albumName;
	}

	public long getAlbumId() {
		return albumId;
	}
}

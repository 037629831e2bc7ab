package com.RalsaRio.services;

import android.os.Binder;

/**
 * What a bound client can ask of the music service: the queue, playback and the current
 * track. MediaPlaybackService hands out a PlaybackControlStub of it from onBind.
 */
abstract class PlaybackControl extends Binder {
	public abstract int getQueuePosition();
	public abstract long seekTo(long pos);
	public abstract void setQueuePosition(int index);
	public abstract void moveQueueItem(int index1, int index2);
	public abstract void openFile(String path);
	public abstract void enqueue(String on_demand_id, boolean next);
	public abstract void enqueueIds(long[] ids, int action);
	public abstract int removeTracks(int first, int last);
	public abstract int removeTrack(long id);
	public abstract void setRepeatMode(int repeatmode);
	public abstract void setQueue(long[] list, int position);
	public abstract boolean isPlaying();
	public abstract void stop();
	public abstract void setShuffleMode(int shufflemode);
	public abstract void pause();
	public abstract void play();
	public abstract void previous();
	public abstract void next();
	public abstract long getPosition();
	public abstract long getDuration();
	public abstract String getTrackName();
	public abstract String getArtistName();
	public abstract long getTrackId();
	public abstract String getAlbumName();
	public abstract long getAlbumId();
	public abstract long[] getQueueIds();
	public abstract String getPath();
	public abstract long getAudioId();
	public abstract int getRepeatMode();
	public abstract int getShuffleMode();
	public abstract int getPlayMode();
}

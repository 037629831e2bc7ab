/*
 * Exposes playback operations to callers that hold a PlaybackControl. Each overridden call is
 * forwarded to the matching MediaPlaybackService method, and the service is reached through a weak
 * reference. The stub keeps no playback state of its own, so every result comes straight from the
 * service. The weak reference keeps the stub from holding the service in memory, so the service
 * must still be alive whenever a method runs.
 */
package com.RalsaRio.services;

import java.lang.ref.WeakReference;

class PlaybackControlStub extends PlaybackControl {
		
		/**
		 * This is a raw WeakReference, so each call casts get() back to MediaPlaybackService. Once
		 * the service has been collected, get() returns null and the call throws
		 * NullPointerException.
		 */
		WeakReference serviceRef;

		PlaybackControlStub(MediaPlaybackService service) {
            serviceRef = new WeakReference<MediaPlaybackService>(service);
        }

		@Override
		public int getQueuePosition() {
			return ((MediaPlaybackService) serviceRef.get()).getQueuePosition();
		}

		@Override
		public long seekTo(long pos) {
			return ((MediaPlaybackService) serviceRef.get()).seekTo(pos);
		}

		@Override
		public void setQueuePosition(int index) {
			((MediaPlaybackService) serviceRef.get()).setQueuePosition(index);
		}

		@Override
		public void moveQueueItem(int index1, int index2) {
			((MediaPlaybackService) serviceRef.get()).moveQueueItem(index1, index2);
		}

		@Override
		public void openFile(String path) {
			((MediaPlaybackService) serviceRef.get()).openFile(path);
		}

		/**
		 * Both arguments pass through unchanged; what next means for queue placement is decided by
		 * the service.
		 */
		@Override
		public void enqueue(String on_demand_id, boolean next) {
			((MediaPlaybackService) serviceRef.get()).enqueue(on_demand_id, next);
		}

		/**
		 * action is forwarded as a raw int, and its meaning is defined by the service.
		 */
		@Override
		public void enqueueIds(long[] ids, int action) {
			((MediaPlaybackService) serviceRef.get()).enqueueIds(ids, action);
		}

		/**
		 * The first and last bounds and the returned count all belong to the service; the stub
		 * adds no range checks.
		 */
		@Override
		public int removeTracks(int first, int last) {
			return ((MediaPlaybackService) serviceRef.get()).removeTracks(first, last);
		}

		@Override
		public int removeTrack(long id) {
			return ((MediaPlaybackService) serviceRef.get()).removeTrack(id);
		}

		@Override
		public void setRepeatMode(int repeatmode) {
			((MediaPlaybackService) serviceRef.get()).setRepeatMode(repeatmode);
		}

		@Override
		public void setQueue(long[] list, int position) {
			((MediaPlaybackService) serviceRef.get()).setQueue(list, position);
		}

		@Override
		public boolean isPlaying() {
			return ((MediaPlaybackService) serviceRef.get()).isPlaying();
		}

		@Override
		public void stop() {
			((MediaPlaybackService) serviceRef.get()).stop();
		}

		@Override
		public void setShuffleMode(int shufflemode) {
			((MediaPlaybackService) serviceRef.get()).setShuffleMode(shufflemode);
		}

		@Override
		public void pause() {
			((MediaPlaybackService) serviceRef.get()).pause();
		}

		@Override
		public void play() {
			((MediaPlaybackService) serviceRef.get()).play();
		}

		@Override
		public void previous() {
			((MediaPlaybackService) serviceRef.get()).previous();
		}

		/**
		 * The service's next takes a flag that this no-argument form always sets to true, the same
		 * value CommandReceiver passes for its next command.
		 */
		@Override
		public void next() {
			((MediaPlaybackService) serviceRef.get()).next(true);
		}

		@Override
		public long getPosition() {
			return ((MediaPlaybackService) serviceRef.get()).getPosition();
		}

		@Override
		public long getDuration() {
			return ((MediaPlaybackService) serviceRef.get()).getDuration();
		}

		@Override
		public String getTrackName() {
			return ((MediaPlaybackService) serviceRef.get()).getTrackName();
		}

		@Override
		public String getArtistName() {
			return ((MediaPlaybackService) serviceRef.get()).getArtistName();
		}

		@Override
		public long getTrackId() {
			return ((MediaPlaybackService) serviceRef.get()).getTrackId();
		}

		@Override
		public String getAlbumName() {
			return ((MediaPlaybackService) serviceRef.get()).getAlbumName();
		}

		@Override
		public long getAlbumId() {
			return ((MediaPlaybackService) serviceRef.get()).getAlbumId();
		}

		@Override
		public long[] getQueueIds() {
			return ((MediaPlaybackService) serviceRef.get()).getQueueIds();
		}

		@Override
		public String getPath() {
			return ((MediaPlaybackService) serviceRef.get()).getPath();
		}

		@Override
		public long getAudioId() {
			return ((MediaPlaybackService) serviceRef.get()).getAudioId();
		}

		@Override
		public int getRepeatMode() {
			return ((MediaPlaybackService) serviceRef.get()).getRepeatMode();
		}

		@Override
		public int getShuffleMode() {
			return ((MediaPlaybackService) serviceRef.get()).getShuffleMode();
		}

		/**
		 * Like the other getters, this does a fresh lookup on every call, so values read across
		 * several calls may come from different moments of playback.
		 */
		@Override
		public int getPlayMode() {
			return ((MediaPlaybackService) serviceRef.get()).getPlayMode();
		}

	}

/*
 * Wraps one MediaPlayer for the playback service and records in isInitialized whether a source was
 * opened. Each open method resets the player, then attaches the completion and error listeners.
 * Those listeners post numbered messages to the handler given by setHandler, so setHandler must
 * run before playback can end or fail. ErrorListener may replace the player field with a new
 * instance.
 */
package com.RalsaRio.services;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;

import java.io.IOException;

class MultiPlayer {
    MediaPlayer player;
    Handler handler;
    boolean isInitialized;
    MediaPlayer.OnCompletionListener completionListener;
    MediaPlayer.OnPreparedListener preparedListener;
    MediaPlayer.OnErrorListener errorListener;
    
    final MediaPlaybackService service;
    
    public MultiPlayer(MediaPlaybackService service) {
        this.service = service;
    	player = new MediaPlayer();
        isInitialized = false;
        completionListener = new CompletionListener(this);
        preparedListener = new PreparedListener(this);
        errorListener = new ErrorListener(this);
        player.setWakeMode(service, PowerManager.PARTIAL_WAKE_LOCK);
    }
    
    /**
     * The int cast truncates positions beyond Integer.MAX_VALUE milliseconds. The value returned
     * is the requested position, not the player's actual position.
     */
    public long seekTo(long whereto) {
    	player.seekTo((int) whereto);
        return whereto;
    }
    
	public void setVolume(float vol) {
		player.setVolume(vol, vol);
	}
    
    public void setHandler(Handler handler) {
        this.handler = handler;
    }
    
    
    public void openAsync(String path) {
        try {
        	player.reset();
        	player.setDataSource(path);
        	player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        	player.setOnPreparedListener(preparedListener);
        	// Preparation finishes later, on PreparedListener. isInitialized turns true at once,
        	// before the player is prepared.
        	player.prepareAsync();
        } catch (IOException ex) {
            isInitialized = false;
            return;
        } catch (IllegalArgumentException ex) {
            isInitialized = false;
            return;
        }
        
        player.setOnCompletionListener(completionListener);
        player.setOnErrorListener(errorListener);
        isInitialized = true;
    }
    
    public boolean isInitialized() {
        return isInitialized;
    }

    public void start() {
        player.start();
    }
    
    public void openSync(String path) {
        try {
        	player.reset();
        	// Clearing the prepared listener stops a synchronous open from also announcing an
        	// async-open completion.
        	player.setOnPreparedListener(null);
            if (path.startsWith("content://")) {
            	player.setDataSource(service, Uri.parse(path));
            } else {
            	player.setDataSource(path);
            }
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepare() blocks until the player is ready. An IOException or
            // IllegalArgumentException leaves isInitialized false; other exceptions propagate to
            // the caller.
            player.prepare();
        } catch (IOException ex) {
            isInitialized = false;
            return;
        } catch (IllegalArgumentException ex) {
            isInitialized = false;
            return;
        }

        player.setOnCompletionListener(completionListener);
        player.setOnErrorListener(errorListener);
        isInitialized = true;
    }
    
    public void reset() {
    	player.reset();
        isInitialized = false;
    }
    
    public void release() {
        // After release the wrapped player cannot be reused, so this instance must not be opened
        // again.
        reset();
        player.release();
    }
    
    public void pause() {
        player.pause();
    }
    
    public long getDuration() {
        return player.getDuration();
    }
    
    public long getPosition() {
        return player.getCurrentPosition();
    }
}

/*
 * Runs playRecording on a background thread, then on the UI thread schedules PlaybackDoneRunnable
 * after 100 ms to reset the item's display and playState.
 */
package com.RalsaRio.speex;

import android.os.AsyncTask;
import android.view.View;

public class PlaybackTask extends AsyncTask<Integer, Integer, Integer> {

    final FFMSpeexUtil owner;

    public PlaybackTask(FFMSpeexUtil owner) {
        super();
        this.owner = owner;
    }

    protected Integer playInBackground(Integer... params) {
    	if (!FFMSpeexUtil.loaded) {
			return 0;
		} else {
			try {
				owner.playRecording();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return 0;
		}
    }

    protected void onPlayed(Integer result) {
        if (FFMSpeexUtil.loaded) {
            View view = owner.playbackView;
            // The item's status text is preferred over playbackView as the view to post on. With
            // neither, the done step never runs and playState stays PLAYING.
            if (owner.currentItem.statusText != null) {
                view = owner.currentItem.statusText;
            }
            if (view != null) {
                view.postDelayed(new PlaybackDoneRunnable(this),100L);
            }
        }
    }

    protected Integer doInBackground(Integer... params) {
        return playInBackground(params);
    }

    protected void onPostExecute(Integer result) {
        onPlayed(result);
    }
}

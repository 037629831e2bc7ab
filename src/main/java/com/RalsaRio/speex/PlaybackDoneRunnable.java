/*
 * Runs on the UI thread after playback ends. It restores the item's idle text and icon and returns
 * playState to INITIAL so new playback can start. The item's done message is sent once and then
 * cleared.
 */
package com.RalsaRio.speex;

import com.RalsaRio.main.R;

class PlaybackDoneRunnable implements Runnable {
	final PlaybackTask task;

    PlaybackDoneRunnable(PlaybackTask task) {
    	this.task = task;
    }

    public void run() {
    	if (this.task.owner.currentItem.statusText != null) {
    		this.task.owner.currentItem.statusText.setText(this.task.owner.currentItem.idleText);
    		this.task.owner.currentItem.statusIcon.setImageResource(R.drawable.speaker_2);
        }

    	this.task.owner.playState = FFMSpeexUtil.PLAYSTATE_INITIAL;
        if (this.task.owner.currentItem.doneMessage != null) {
        	this.task.owner.currentItem.doneMessage.sendToTarget();
        	this.task.owner.currentItem.doneMessage = null;
        }
    }
}

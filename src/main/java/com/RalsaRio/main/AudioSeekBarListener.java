/*
 * Moves playback of the player's media player to wherever the user drags the seek bar, and keeps
 * the controls up while the drag lasts. Touch start removes pending message 2 from the controls
 * handler; touch stop refreshes progress and buttons and sends message 2 again.
 */
package com.RalsaRio.main;

import android.widget.SeekBar;

class AudioSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final AudioPlayer player;

    AudioSeekBarListener(AudioPlayer player)
    {
        this.player = player;
    }
    
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        if (!fromUser) {
            // We're not interested in programmatically generated changes to
            // the progress bar's position.
            return;
        }

        try {
            // Progress is read as thousandths of the duration, and the long cast keeps duration
            // times progress from overflowing int; e.g. a 240000 ms track at progress 250 seeks to
            // 60000 ms.
            final long newposition = (long) player.mediaPlayer.getDuration() * progress / 1000;
            player.mediaPlayer.seekTo((int) newposition);
            if (player.currentTimeView != null)
            {
	            player.currentTimeView.setText(player.formatTime((int)newposition));	            
            }
        }
        catch (IllegalStateException e) {
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar)
    {
        player.showControls();
        player.userSeeking = true;
        player.controlsHandler.removeMessages(2);
    }

    public void onStopTrackingTouch(SeekBar seekBar)
    {
        player.userSeeking = false;
        player.updateProgress();
        player.updateButtons();
        player.showControls();
        player.controlsHandler.sendEmptyMessage(2);
    }
}

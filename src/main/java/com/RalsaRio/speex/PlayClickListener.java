/*
 * Click handler for voice rows: it clears any play queue so the tapped item stands alone, then
 * toggles playback through togglePlayback.
 */
package com.RalsaRio.speex;

import android.view.View;

import com.RalsaRio.util.AppLog;

class PlayClickListener implements View.OnClickListener {
    final FFMSpeexUtil owner;

    PlayClickListener(FFMSpeexUtil speexutil) {
        owner = speexutil;
    }

    public void onClick(View view) {
        if(!FFMSpeexUtil.loaded)
            return;
        AppLog.logDebug("FFM", "playbutton clicked status=" + owner.playState);
        if(owner.queueList != null)
            owner.queueList.clear();
        owner.togglePlayback(view);
    }
}

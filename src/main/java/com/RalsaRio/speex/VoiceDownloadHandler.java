/*
 * Handles the image cache's download-finished message, whose obj is the source URL. If the file is
 * now cached it resumes playback; if not, it restores the item's idle display.
 */
package com.RalsaRio.speex;

import android.os.Handler;
import android.os.Message;

import com.RalsaRio.main.R;
import com.RalsaRio.util.AppLog;

class VoiceDownloadHandler extends Handler {
    final FFMSpeexUtil owner;
    
    VoiceDownloadHandler(FFMSpeexUtil speexutil) {
        owner = speexutil;
        }
    
    public void handleMessage(Message msg)
    {
        if(!FFMSpeexUtil.loaded)
            return;
        
        if(msg != null && msg.obj != null)
        {
            if(owner.imageCache.isCached((String)msg.obj))
            {
                AppLog.logDebug("FFM", (new StringBuilder("voice downloaded into imgcache:")).append((String)msg.obj).toString());
                // cached true makes playVoice return instead of requesting another download if the
                // file is still missing.
                owner.playVoice((String)msg.obj, true);
            } else
            {
                AppLog.logDebug("FFM", (new StringBuilder("voice failed to download:")).append(msg.obj.toString()).toString());
                if(owner.currentItem.statusText != null)
                {
                    owner.currentItem.statusText.setText(owner.currentItem.idleText);
                    owner.currentItem.statusIcon.setImageResource(R.drawable.speaker_2);
                    // playState is reset only for items with status views.
                    owner.playState = FFMSpeexUtil.PLAYSTATE_INITIAL;
                }            	
            }
        }
    }
}

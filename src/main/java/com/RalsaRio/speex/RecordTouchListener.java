/*
 * Push-to-talk handler: a press calls onRecordPress, and a release or cancel calls stopRecording.
 */
package com.RalsaRio.speex;

import android.view.MotionEvent;
import android.view.View;

import com.RalsaRio.util.AppLog;

class RecordTouchListener implements View.OnTouchListener {
    final FFMSpeexUtil owner;

    RecordTouchListener(FFMSpeexUtil speexutil) {
        owner = speexutil;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if(!FFMSpeexUtil.loaded)
            return false;
        int action = event.getAction();
        if(action == MotionEvent.ACTION_DOWN) {
            AppLog.logDebug("FFM", "button pressed down");
            owner.onRecordPress();
        } else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            AppLog.logDebug("FFM", "stop recording");
            owner.stopRecording();
        }
        // Returning false leaves the event unconsumed, so the button's own touch handling still
        // runs.
        return false;
    }
}

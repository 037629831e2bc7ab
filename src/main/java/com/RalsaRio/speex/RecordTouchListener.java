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
        if(action == 0) {
            AppLog.logDebug("FFM", "button pressed down");
            owner.onRecordPress();
        } else if(action == 1 || action == 3) {
            AppLog.logDebug("FFM", "stop recording");
            owner.stopRecording();
        }
        return false;
    }
}

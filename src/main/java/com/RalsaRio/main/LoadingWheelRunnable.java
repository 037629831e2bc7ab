package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;

import com.RalsaRio.util.AppLog;

class LoadingWheelRunnable implements Runnable{
    final StreamPhotoList photoList;

    LoadingWheelRunnable(StreamPhotoList param) {
        this.photoList = param;
    }

    public void run() {
        // The cast requires fetchWheel's drawable to be an AnimationDrawable. When posted, it
        // starts the list's loading animation.
        AnimationDrawable loadingWheel2 = (AnimationDrawable)photoList.fetchWheel.getDrawable();
        loadingWheel2.start();
        AppLog.logDebug("FFM", "turning the wheel now");
    }



};

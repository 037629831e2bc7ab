/*
 * Handler that passes only messages with arg1 == 1 to the list's showLoadedImage and drops the
 * others.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class StreamPhotoListRefreshHandler extends  Handler{

    final StreamPhotoList photoList;

    StreamPhotoListRefreshHandler(StreamPhotoList param) {

        super();
        this.photoList = param;
    }

    public void handleMessage(Message msg) {

        if(msg.arg1 != 1) {
            return;
        }

        photoList.showLoadedImage(msg);


    }





};

/*
 * Handler that passes only messages with arg1 == 1 to the list's onDownloadRequested and ignores
 * the others.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class StreamPhotoListUpdateHandler extends  Handler{

    final StreamPhotoList photoList;

    StreamPhotoListUpdateHandler(StreamPhotoList param) {

        super();
        this.photoList = param;
    }

    public void handleMessage(Message msg) {

        if(msg.arg1 != 1) {
            return;
        }
        photoList.onDownloadRequested(msg);
        return;


    }



};

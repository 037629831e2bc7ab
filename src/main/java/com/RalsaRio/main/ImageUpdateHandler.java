/*
 * Delivers a loaded image to FFMPictureMulList. Each message's obj must be a PictureItem, and it
 * is passed to applyLoadedImage on the handler's thread.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class ImageUpdateHandler extends Handler {

    final FFMPictureMulList list;

    ImageUpdateHandler(FFMPictureMulList list) {
        this.list = list;
    }

    @Override
    public void handleMessage(Message message) {
        PictureItem pictureItem = (PictureItem) message.obj;
        list.applyLoadedImage(pictureItem);
    }
}

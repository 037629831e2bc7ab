package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

// Referenced classes of package com.RalsaRio.main:
//			FFMUserProfileMe

class InfoMessageHandler extends Handler {

    public void handleMessage(Message msg) {
        // msg.obj must be a SlideHolder; any other object throws ClassCastException on this
        // handler's thread.
        SlideHolder data = (SlideHolder) msg.obj;
        profile.loadImage(data.label, data.image, data.position);
    }

    final FFMUserProfileMe profile;

    InfoMessageHandler(FFMUserProfileMe fFMUserProfileMe) {
        profile = fFMUserProfileMe;
    }
}

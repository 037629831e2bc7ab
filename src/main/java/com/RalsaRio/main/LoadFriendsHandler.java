/*
 * On every message, whatever its content, it runs a fresh BlockDeleteTask for the profile with the
 * single argument "FR".
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

// Referenced classes of package com.RalsaRio.main:
//			BlockDeleteTask, FFMUserProfileMe

class LoadFriendsHandler extends Handler {

    public void handleMessage(Message msg) {
        BlockDeleteTask task = new BlockDeleteTask(profile);
        task.execute(new String[] { "FR" });
    }

    final FFMUserProfileMe profile;

    LoadFriendsHandler(FFMUserProfileMe fFMUserProfileMe) {
        profile = fFMUserProfileMe;
    }
}

package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

// Referenced classes of package com.RalsaRio.main:
//			BlockDeleteTask, FFMUserProfileMe

class LoadBlogHandler extends Handler {

    public void handleMessage(Message msg) {
        // A new BlockDeleteTask is created for each message because an AsyncTask can execute only
        // once. "BU" is its only parameter.
        BlockDeleteTask task = new BlockDeleteTask(profile);
        task.execute(new String[] { "BU" });
    }

    final FFMUserProfileMe profile;

    LoadBlogHandler(FFMUserProfileMe fFMUserProfileMe) {
        profile = fFMUserProfileMe;
    }
}

/*
 * Forwards each message to sendRequest, passing the label and key of the ItemViewHolder in msg.obj
 * as its two arguments; an obj of another type throws ClassCastException.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

import com.RalsaRio.object.ItemViewHolder;

// Referenced classes of package com.RalsaRio.main:
//			FFMUserProfileMe

class ProfileInfoHandler extends Handler {

    public void handleMessage(Message msg) {
        ItemViewHolder item = (ItemViewHolder) msg.obj;
        profile.sendRequest(item.label, item.key);
    }

    final FFMUserProfileMe profile;

    ProfileInfoHandler(FFMUserProfileMe fFMUserProfileMe) {
        profile = fFMUserProfileMe;
    }
}

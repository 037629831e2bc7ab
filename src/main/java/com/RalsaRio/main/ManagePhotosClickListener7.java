/*
 * Closes the popup and opens ManagePhotos with "manage" set to 4.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class ManagePhotosClickListener7 implements View.OnClickListener {

    final FFMPictureList list;
    final ChatOptionsPopup quickAction;

    ManagePhotosClickListener7(FFMPictureList list, ChatOptionsPopup quickAction) {
        this.list = list;
        this.quickAction = quickAction;
    }

    @Override
    public void onClick(View v) {
        quickAction.dismiss();
        Intent intent = new Intent(list.context, ManagePhotos.class);
        Bundle bundle = new Bundle();
        // The user id, hash key and pixUrl are added only when someone is signed in; otherwise the
        // activity starts without them.
        if (list.user != null) {
            bundle.putString("user_id", list.user.userId);
            bundle.putString("hash_code", list.user.hashKey);
            bundle.putString("pixUrl", list.user.pixUrl);
        }
        bundle.putInt("manage", 4);
        intent.putExtras(bundle);
        list.startActivity(intent);
    }
}

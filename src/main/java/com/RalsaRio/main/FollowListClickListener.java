/*
 * Opens FFMFollowList with the integer extra "type" set to 9; the reorder flag brings an existing
 * instance of that activity to the front instead of stacking a new one.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class FollowListClickListener implements View.OnClickListener {

    final FFMPictureMulList list;

    FollowListClickListener(FFMPictureMulList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(list.context, FFMFollowList.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 9);
        intent.putExtras(bundle);
        list.startActivity(intent);
    }
}

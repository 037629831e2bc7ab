/*
 * Opens FFMUserProfile for the owner of the photo shown in FFMPhotoPlayer, passing uid, userName
 * and the current item's blog.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ProfileClickListener2 implements View.OnClickListener {

    final FFMPhotoPlayer player;

    ProfileClickListener2(FFMPhotoPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(player.context, FFMUserProfile.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle bundle = new Bundle();
        bundle.putString("uid", player.uid);
        // LoadPhotoInfoTask sets userName only when it runs in mode 1.
        bundle.putString("unm", player.userName);
        bundle.putString("blog", player.blogItem.blog);
        intent.putExtras(bundle);
        player.startActivity(intent);
    }
}

/*
 * Hides the player's comment layout and opens comments in "voice" mode.
 */
package com.RalsaRio.main;

import android.view.View;

class VoiceClickListener2 implements View.OnClickListener {

    final FFMPhotoPlayer player;

    VoiceClickListener2(FFMPhotoPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        player.commentLayout.setVisibility(View.GONE);
        player.openComments("voice");
    }
}

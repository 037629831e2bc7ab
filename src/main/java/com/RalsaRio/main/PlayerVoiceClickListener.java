/*
 * Click handler that hides the player's comment layout and then opens comments in "voice" mode.
 */
package com.RalsaRio.main;

import android.view.View;

class PlayerVoiceClickListener  implements View.OnClickListener{

    final StreamPhotoPlayer player;

    PlayerVoiceClickListener(StreamPhotoPlayer param) {

        this.player = param;
    }
    public void onClick(View view) {
        player.commentLayout.setVisibility(View.GONE);


        player.openComments("voice");





    }


};

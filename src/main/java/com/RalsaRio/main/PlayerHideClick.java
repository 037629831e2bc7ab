/*
 * Hides the player's comment layout on click, using GONE so it takes no layout space.
 */
package com.RalsaRio.main;

import android.view.View;

class PlayerHideClick implements View.OnClickListener {
    final SnapshotPhotoPlayer player;

    PlayerHideClick(SnapshotPhotoPlayer outer) {
        player = outer;
    }

    public void onClick(android.view.View v) {
        player.commentLayout.setVisibility(View.GONE);
    }
}

/*
 * Hides the action's comment layout, then opens the comments in "voice" mode on the same
 * audio/video action.
 */
package com.RalsaRio.main;

import android.view.View;

class AudioVideoVoiceListener implements View.OnClickListener {

    final AudioVideoAction audioVideoAction;

    AudioVideoVoiceListener(AudioVideoAction a) {
        audioVideoAction = a;
    }

    @Override
    public void onClick(View v) {

        audioVideoAction.commentLayout.setVisibility(View.GONE);

        audioVideoAction.openComments("voice");
    }
}

/*
 * Restores Talk's compose bar after a send: it hides the sending indicators, shows the attach
 * icon, text box and send button, and clears every pending attachment, both the ones shared on
 * Talk and the ones held per instance.
 */
package com.RalsaRio.main;

import android.view.View;

class ResetViewRunnable implements Runnable
{
    final Talk talk;

    ResetViewRunnable(Talk talk)
    {
        this.talk = talk;
    }

    @Override
    public void run()
    {
        talk.findViewById(R.id.sendingTxt).setVisibility(View.GONE);
        talk.findViewById(R.id.wheelAnim).setVisibility(View.GONE);
        talk.moreStuffIcon.setImageResource(R.drawable.button_attach);
        talk.moreStuffIcon.setVisibility(View.VISIBLE);
        talk.postText.setVisibility(View.VISIBLE);
        // The text box is emptied only when no animation was pending. The check must run before
        // pendingAnimationId is cleared below, or the text would always be emptied.
        if (Talk.pendingAnimationId == null) {
            talk.postText.setText(String.valueOf(""));
        }
        talk.sendButton.setVisibility(View.VISIBLE);
        Talk.pendingVideoUri = null;
        Talk.pendingAnimationId = null;
        Talk.pendingImageUri = null;
        Talk.pendingStickerKey = null;
        talk.pendingAudioUri = null;
        talk.pendingItemKey = null;
    }
}

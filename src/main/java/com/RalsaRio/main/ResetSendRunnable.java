/*
 * Hides the sending text and wheel, calls Talk.onSendFinished, and clears the pending image and
 * sticker shared on Talk. The text box and the other pending attachments are left as they are.
 */
package com.RalsaRio.main;

import android.view.View;

class ResetSendRunnable implements Runnable
{
    final Talk talk;

    ResetSendRunnable(Talk talk)
    {
        this.talk = talk;
    }

    @Override
    public void run() {
        talk.findViewById(R.id.sendingTxt).setVisibility(View.GONE);
        talk.findViewById(R.id.wheelAnim).setVisibility(View.GONE);
        talk.onSendFinished();
        Talk.pendingImageUri = null;
        Talk.pendingStickerKey = null;
    }
}

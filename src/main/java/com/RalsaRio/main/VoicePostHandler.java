/*
 * Handler that reacts to the result of posting a voice message in Talk. It shows a short toast
 * only when arg1 is positive, then starts a TalkListLoader with a null argument.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.RalsaRio.util.AppLog;

class VoicePostHandler extends Handler
{
    final Talk talk;

    VoicePostHandler(Talk talk)
    {
        this.talk = talk;
    }

    @Override
    public void handleMessage(Message message)
    {
        try {
            // arg1 controls only the toast; the list reloads whatever its value.
            if (message.arg1 > 0) {
                Toast.makeText(talk.context, "Voice Message has been posted.",
                    Toast.LENGTH_SHORT).show();
            }
            // The talk list reloads with the posted voice message.
            new TalkListLoader(talk).execute((String) null);
        } catch (Exception e) {
            // Any failure from the toast or the loader is logged here instead of being thrown, so
            // the exception never leaves handleMessage.
            AppLog.logVerbose("Exception", e.toString());
        }
    }
}

package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.RalsaRio.util.AppLog;

/**
 * After a voice post, reloads the message list.
 */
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
            // A toast shows only when arg1 is positive; the reload below runs either way.
            if (message.arg1 > 0) {
                Toast.makeText(talk.context, "Voice Message has been posted.",
                    Toast.LENGTH_SHORT).show();
            }
            // The loader's result message goes to listHandler.
            Message msg = Message.obtain(talk.listHandler);
            // The numeric id is preferred, then threadKey. With neither, nothing reloads.
            if (talk.threadId != -1) {
                talk.messageLoader.loadMessages(talk.userId, talk.userHash, "talk", String.valueOf(talk.threadId),
                    talk.pageStart, talk.pageSize, msg);
            } else if (!TextUtils.isEmpty(talk.threadKey)) {
                talk.messageLoader.loadMessages(talk.userId, talk.userHash, "talk", talk.threadKey,
                    talk.pageStart, talk.pageSize, msg);
            }
        } catch (Exception e) {
            // Errors are only logged.
            AppLog.logVerbose("Exception", e.toString());
        }
    }
}

/*
 * Runs on each timer tick: lowers the "mark" countdown of every selected message by one and posts
 * each index and new value to markHandler. When no selection remains, the timer shared through
 * SnapMsgList's static field is cancelled and set to null.
 */
package com.RalsaRio.main;

import android.os.Message;

import java.util.TimerTask;

import org.json.JSONObject;

import com.RalsaRio.util.AppLog;

class CountdownTask extends TimerTask {
    final SnapMsgList list;

    CountdownTask(SnapMsgList outer) {
        list = outer;
    }

    public void run() {
        try {
            if(SnapMsgList.selectedIndices.size() == 0 && SnapMsgList.timer != null) {
                SnapMsgList.timer.cancel();
                SnapMsgList.timer = null;
                return;
            }
            AppLog.logDebug("FFM", "countdown task size="+SnapMsgList.selectedIndices.size());
            for(int n = 0; n < SnapMsgList.selectedIndices.size(); n++) {
                Integer i = SnapMsgList.selectedIndices.get(n);
                JSONObject jobj = list.messages.get(i);
                Integer mark = jobj.getInt("mark");
                // At zero the index leaves the selection, and n steps back so the entry that
                // slides into slot n is not skipped; its message still goes out with the mark
                // unchanged.
                if(mark == null || mark <= 0) {
                    SnapMsgList.selectedIndices.remove(n);
                    n--;
                } else {
                    mark = mark - 1;
                    jobj.put("mark", mark);
                }
                Message msg = list.markHandler.obtainMessage();
                msg.arg1 = i;
                msg.arg2 = mark;
                msg.sendToTarget();
            }

        } catch(Exception e) {
        }
    }
}

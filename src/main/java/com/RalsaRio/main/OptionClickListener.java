/*
 * Quick-action handler that dismisses the popup and copies the chosen message's text to
 * Talk.copyText. The text first goes through Talk.toPlainText, so the converted form is what gets
 * copied.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.object.TalkMessage;
import com.RalsaRio.quickaction.QuickActionMenu;

class OptionClickListener implements android.view.View.OnClickListener
{
    final Talk talk;
    final QuickActionMenu popup;
    final TalkMessage item;

    OptionClickListener(
        Talk talk,
        QuickActionMenu popup,
        TalkMessage item)
    {
        this.talk = talk;
        this.popup = popup;
        this.item = item;
    }

    @Override
    public void onClick(View view)
    {
        popup.dismiss();
        talk.copyText(talk.toPlainText(item.text));
    }
}

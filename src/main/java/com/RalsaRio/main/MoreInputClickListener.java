/*
 * View click listener that asks Talk to show its input panel under the name "MoreInput".
 */
package com.RalsaRio.main;

import android.view.View;

class MoreInputClickListener implements android.view.View.OnClickListener
{
    final Talk talk;

    MoreInputClickListener(Talk talk)
    {
        this.talk = talk;
    }

    @Override
    public void onClick(View v)
    {
        talk.showInputPanel("MoreInput");
    }
}

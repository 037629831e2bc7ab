/*
 * View click listener that passes each click, together with its view, to Talk.onActionClicked.
 */
package com.RalsaRio.main;

import android.view.View;

class ViewActionListener implements android.view.View.OnClickListener
{
    final Talk talk;

    ViewActionListener(Talk talk)
    {
        this.talk = talk;
    }

    @Override
    public void onClick(View v)
    {
        talk.onActionClicked(v);
    }
}

/*
 * View click listener that forwards each click to Talk.showNext.
 */
package com.RalsaRio.main;

import android.view.View;

class NextClickListener implements android.view.View.OnClickListener
{
    final Talk talk;

    NextClickListener(Talk talk)
    {
        this.talk = talk;
    }

    @Override
    public void onClick(View view)
    {
        talk.showNext();
    }
}

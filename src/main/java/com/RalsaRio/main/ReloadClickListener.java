/*
 * View click listener that calls Talk.reload on each click to refresh the Talk screen.
 */
package com.RalsaRio.main;

import android.view.View;

class ReloadClickListener implements android.view.View.OnClickListener
{
    final Talk talk;

    ReloadClickListener(Talk talk)
    {
        this.talk = talk;
    }

    @Override
    public void onClick(View v)
    {
        talk.reload();
    }
}

/*
 * View click listener that forwards every click on its view to Talk.handleConfirm.
 */
package com.RalsaRio.main;

import android.view.View;

class ActionButtonListener implements android.view.View.OnClickListener
{
    final Talk talk;

    ActionButtonListener(Talk talk)
    {
        this.talk = talk;
    }

    @Override
    public void onClick(View v)
    {
        talk.handleConfirm();
    }
}

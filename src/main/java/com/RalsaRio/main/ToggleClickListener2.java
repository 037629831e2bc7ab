/*
 * View click listener that opens Talk's input menu on each click by calling Talk.showInputMenu.
 */
package com.RalsaRio.main;

import android.view.View;

class ToggleClickListener2 implements android.view.View.OnClickListener
{
    final Talk talk;

    ToggleClickListener2(Talk talk)
    {
        this.talk = talk;
    }

    @Override
    public void onClick(View v)
    {
        talk.showInputMenu();
    }
}

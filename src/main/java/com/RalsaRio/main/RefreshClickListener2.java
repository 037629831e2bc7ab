/*
 * View click listener that reloads the Talk screen by calling Talk.reload on each click.
 */
package com.RalsaRio.main;

import android.view.View;

class RefreshClickListener2 implements android.view.View.OnClickListener
{
    final Talk talk;

    RefreshClickListener2(Talk talk)
    {
        this.talk = talk;
    }

    @Override
    public void onClick(View v)
    {
        talk.reload();
    }
}

/*
 * View click listener that starts search by calling onSearchRequested on Talk for each click.
 */
package com.RalsaRio.main;

import android.view.View;

class SearchClickListener3 implements android.view.View.OnClickListener
{
    final Talk talk;

    SearchClickListener3(Talk talk)
    {
        this.talk = talk;
    }

    @Override
    public void onClick(View v)
    {
        talk.onSearchRequested();
    }
}

/*
 * View click listener that forwards each click, together with the clicked view, to Talk.sendPost.
 */
package com.RalsaRio.main;

import android.view.View;

class PostClickListener implements android.view.View.OnClickListener
{
    final Talk talk;

    PostClickListener(Talk talk)
    {
        this.talk = talk;
    }

    @Override
    public void onClick(View view) {
        talk.sendPost(view);
    }
}

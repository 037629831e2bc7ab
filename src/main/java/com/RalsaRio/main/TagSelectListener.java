/*
 * View click listener that passes the clicked view's tag to Talk.selectTag; the tag must be a
 * String or null for the cast to succeed.
 */
package com.RalsaRio.main;

import android.view.View;

class TagSelectListener implements android.view.View.OnClickListener
{
    final Talk talk;

    TagSelectListener(Talk talk)
    {
        this.talk = talk;
    }

    @Override
    public void onClick(View v)
    {
        String tag = (String) v.getTag();
        talk.selectTag(tag);
    }
}

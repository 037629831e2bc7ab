/*
 * Click listener for the About screen that opens a link through LinkOpener, using the context held
 * by the AboutActivity it was built with.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.util.LinkOpener;

class AboutClickListener2 implements android.view.View.OnClickListener
{
    final AboutActivity activity;

    AboutClickListener2(AboutActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        LinkOpener.open(activity.context);
    }
}

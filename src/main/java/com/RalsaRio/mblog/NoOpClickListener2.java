/*
 * Click listener that ignores taps, so a view can be clickable without acting.
 */
package com.RalsaRio.mblog;

import android.view.View;

class NoOpClickListener2 implements View.OnClickListener {


    final MBlogRollList rollList;

    NoOpClickListener2(MBlogRollList rollList){this.rollList = rollList;}

    @Override
    public void onClick(View v) {
        // do nothing.
    }
}

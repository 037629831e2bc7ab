/*
 * Click handler that closes the Photoshot activity by calling its finish method.
 */
package com.RalsaRio.main;

import android.view.View;

class FinishClickListener6
    implements android.view.View.OnClickListener
{

    FinishClickListener6(Photoshot owner)
    {
        super();
        photoshot = owner;
    }

    public void onClick(View v)
    {
        photoshot.finish();
    }

    final Photoshot photoshot;
}

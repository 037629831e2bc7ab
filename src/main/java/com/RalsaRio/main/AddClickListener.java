/*
 * Click listener that forwards any click on its view to the owning MatchAdd's sendRequest method.
 */
package com.RalsaRio.main;

import android.view.View;

class AddClickListener implements View.OnClickListener
{
    public void onClick(View v)
    {
       owner.sendRequest();
    }

    AddClickListener(MatchAdd matchadd)
    {
       super();
       owner = matchadd;
    }

    final MatchAdd owner;
}

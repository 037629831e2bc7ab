/*
 * Forwards any click on the attached view to the owning SendFFMPMM's sendPmm method.
 */
package com.RalsaRio.main;

import android.view.View;

class SendFFMPMMClickListener implements View.OnClickListener
{
    final SendFFMPMM owner;

    SendFFMPMMClickListener(SendFFMPMM f)
    {
        owner = f;
    }

    @Override
    public void onClick(View v)
    {
        owner.sendPmm();
    }
}

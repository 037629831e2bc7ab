/*
 * Dialog button listener that forwards every press, whichever button was pressed, to
 * Talk.handleConfirm.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class DialogConfirmListener2 implements DialogInterface.OnClickListener
{
    final Talk talk;

    DialogConfirmListener2(Talk talk)
    {
        this.talk = talk;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        talk.handleConfirm();
    }
}

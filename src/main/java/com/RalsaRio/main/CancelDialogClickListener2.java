/*
 * Dialog button listener that cancels its dialog, whichever button was pressed.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class CancelDialogClickListener2
    implements android.content.DialogInterface.OnClickListener
{

    CancelDialogClickListener2()
    {
    }

    public void onClick(DialogInterface dialog, int id)
    {
        dialog.cancel();
    }
}

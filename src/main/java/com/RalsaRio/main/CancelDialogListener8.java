/*
 * Dialog button listener that only cancels its own dialog; it holds the profile reference but
 * never uses it.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class CancelDialogListener8 implements DialogInterface.OnClickListener {
    
    CancelDialogListener8(FFMUserProfile profile) {
        this.profile = profile;
    }
    
    final FFMUserProfile profile;
    
    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}

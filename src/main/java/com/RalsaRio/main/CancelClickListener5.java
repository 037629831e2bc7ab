/*
 * Dialog button handler that only cancels the dialog it belongs to; the profile it holds is not
 * used on click.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class CancelClickListener5 implements DialogInterface.OnClickListener {
    final FFMUserProfileMe profile;
    CancelClickListener5(FFMUserProfileMe fFMUserProfileMe) {
        profile = fFMUserProfileMe;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }

}

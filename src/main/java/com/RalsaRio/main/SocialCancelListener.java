/*
 * Dialog button handler that cancels the dialog. It ignores the Social it holds.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class SocialCancelListener implements DialogInterface.OnClickListener {


    final Social social;

    SocialCancelListener(Social param) {

        this.social = param;

    }
    public void onClick(DialogInterface dialog, int id) {

        dialog.cancel();

    }
};

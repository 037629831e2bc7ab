/*
 * Dialog button handler that calls openNearMe on its Social, whatever dialog or button id it gets.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class SocialConfirmListener implements DialogInterface.OnClickListener {


    final Social social;

    SocialConfirmListener(Social param) {

        this.social = param;

    }

    public void onClick(DialogInterface dialog, int id) {

        social.openNearMe();

    }
};

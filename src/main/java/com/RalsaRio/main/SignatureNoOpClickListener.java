/*
 * Click listener for the Signature screen whose handler does nothing.
 */
package com.RalsaRio.main;

import android.view.View;

class SignatureNoOpClickListener implements View.OnClickListener {
    final Signature signature;

    SignatureNoOpClickListener(Signature signature) {
        this.signature = signature;
    }

    public void onClick(View v) {
        // no action
    }
}

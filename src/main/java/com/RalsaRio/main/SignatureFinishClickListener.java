/*
 * Click listener that finishes the Signature activity, closing it without saving anything.
 */
package com.RalsaRio.main;

import android.view.View;

class SignatureFinishClickListener implements View.OnClickListener {
    final Signature signature;

    SignatureFinishClickListener(Signature signature) {
        this.signature = signature;
    }

    public void onClick(View v) {
        signature.finish();
    }
}

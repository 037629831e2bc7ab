/*
 * Passes the make-default button's id to the dialog's finishWithChoice when that button is tapped.
 */
package com.RalsaRio.main;

import android.view.View;

class DefaultButtonClickListener implements View.OnClickListener
{
    final AfterSaveDialog owner;

    DefaultButtonClickListener(final AfterSaveDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        owner.finishWithChoice(R.id.button_make_default);
    }
}

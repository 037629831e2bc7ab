/*
 * Button handler that closes the AfterSaveDialog by finishing it with the do-nothing button id as
 * the choice.
 */
package com.RalsaRio.main;

import android.view.View;

class PopupButtonListener implements android.view.View.OnClickListener {

    final AfterSaveDialog popup;

    @Override
    public void onClick(View view)
    {
      popup.finishWithChoice(R.id.button_do_nothing);
    }

    PopupButtonListener(AfterSaveDialog dialog) {
        super();
        popup = dialog;
    }
}

package com.RalsaRio.main;

import android.view.View;

class PopupButtonListener implements android.view.View.OnClickListener {

    final PopupDialog popup;

    @Override
    public void onClick(View paramView)
    {
      // Always reports the do-nothing button, whichever view was clicked.
      popup.handleButton(R.id.button_do_nothing);
    }

    PopupButtonListener(PopupDialog dialog) {
        super();
        popup = dialog;
    }
}

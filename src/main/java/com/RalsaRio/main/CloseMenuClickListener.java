/*
 * Click handler that dismisses ManageTones' popup first and then closes its context menu, in that
 * order.
 */
package com.RalsaRio.main;

import android.view.View;

class CloseMenuClickListener implements View.OnClickListener {

   final ManageTones tones;

   CloseMenuClickListener(final ManageTones t) {
      tones = t;
   }

   public void onClick(View v) {
      tones.dismissPopup();
      tones.closeContextMenu();
   }
}//CloseMenuClickListener

/*
 * Click handler that only dismisses the VideoPopup it was built with, taking no other action.
 */
package com.RalsaRio.main;

import android.view.View;

class CancelClickListener3 implements View.OnClickListener {

   final VideoPopup popup;

   CancelClickListener3(final VideoPopup p) {
      popup = p;
   }

   public void onClick(View v) {
      popup.dismiss();
   }
}//CancelClickListener3

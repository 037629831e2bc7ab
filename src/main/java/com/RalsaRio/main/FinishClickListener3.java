/*
 * Click handler that dismisses ManageTones' popup before finishing the activity, without setting
 * any result here.
 */
package com.RalsaRio.main;

import android.view.View;

class FinishClickListener3 implements View.OnClickListener {

   final ManageTones tones;

   FinishClickListener3(final ManageTones t) {
      tones = t;
   }

   public void onClick(View v) {
      tones.dismissPopup();
      tones.finish();
   }
}//FinishClickListener3

/*
 * Multi-choice dialog listener tied to ManageTones whose onClick body is empty, so checking or
 * unchecking an item changes no state here.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

   final ManageTones tones;

   MultiChoiceListener(final ManageTones t) {
      tones = t;
   }

   public void onClick(DialogInterface dlg, int w, boolean selected) {
   }
}//MultiChoiceListener

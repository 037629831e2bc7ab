/*
 * Click handler that dismisses ManageTones' popup, returns RESULT_OK with the selected tone's URI
 * string as the "url" extra, and finishes the activity.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ConfirmResultClickListener implements View.OnClickListener {

   final ManageTones tones;

   ConfirmResultClickListener(final ManageTones t) {
      tones = t;
   }

   public void onClick(View v) {
      tones.dismissPopup();

      Intent intent = new Intent();
      Bundle extras = new Bundle();
      // With no selected tone or no URI, the result is still RESULT_OK but carries an empty extras
      // bundle.
      if (tones.selectedTone != null && tones.selectedTone.uri != null) {
         extras.putString("url", tones.selectedTone.uri.toString());
      }

      intent.putExtras(extras);
      tones.setResult(Activity.RESULT_OK, intent);
      tones.finish();
   }
}//ConfirmResultClickListener

/*
 * Closes the account editing screen on a tap by finishing the FFMAccountEdit activity it was built
 * with.
 */
package com.RalsaRio.main;

import android.view.View;

class AccountCloseClickListener implements View.OnClickListener
 {
       final FFMAccountEdit activity;
       AccountCloseClickListener(FFMAccountEdit a)
       {
           activity = a;
       }
       @Override
       public void onClick(View v)
       {
           activity.finish();
       }
}

/*
 * Switches the account editing screen to its email tab on a tap by delegating to
 * FFMAccountEdit.showEmailTab.
 */
package com.RalsaRio.main;

import android.view.View;

class AccountEditFirstClickListener implements View.OnClickListener
{
       final FFMAccountEdit activity;
       AccountEditFirstClickListener(FFMAccountEdit a)
       {
           activity = a;
       }
       @Override
       public void onClick(View v)
       {
           activity.showEmailTab();
       }
   }

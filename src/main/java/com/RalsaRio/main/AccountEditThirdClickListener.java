/*
 * Switches the account editing screen to its password tab on a tap, leaving the work to
 * showPasswordTab.
 */
package com.RalsaRio.main;

import android.view.View;

class AccountEditThirdClickListener implements View.OnClickListener
{
       final FFMAccountEdit activity;
       AccountEditThirdClickListener(FFMAccountEdit a)
       {
           activity = a;
       }
       @Override
       public void onClick(View v)
       {
    	   activity.showPasswordTab();
       }
   }

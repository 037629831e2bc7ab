/*
 * Switches the account editing screen to its phone tab on a tap, leaving all view changes to
 * FFMAccountEdit.showPhoneTab.
 */
package com.RalsaRio.main;

import android.view.View;

class AccountEditSecondClickListener implements View.OnClickListener
    {
        final FFMAccountEdit activity;
        AccountEditSecondClickListener(FFMAccountEdit a)
        {
            activity = a;
        }
        @Override
        public void onClick(View v)
        {
            activity.showPhoneTab();
        }
    }

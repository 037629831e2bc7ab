/*
 * Returns the account editor to its initial tab. It sets currentTab to TAB_INITIAL and relabels
 * the save button, then highlights only the username tab. It shows only the username label and
 * field, hiding the message area and every email, password and phone view.
 */
package com.RalsaRio.main;

import android.view.View;

class AccountTabSwitchListener implements View.OnClickListener
 {
        final FFMAccountEdit activity;
        AccountTabSwitchListener(FFMAccountEdit a)
        {
            activity = a;
        }
        @Override
        public void onClick(View v)
        {
            // The tab state is set before the views change, so the activity's record of the active
            // form matches what is shown.
            activity.currentTab = FFMAccountEdit.TAB_INITIAL;
    	    activity.saveButton.setText("Update");
    	    activity.usernameTab.setBackgroundResource(R.drawable.tab_btn_focused);
    	    activity.emailTab.setBackgroundResource(R.drawable.tab_btn_normal);
    	    activity.passwordTab.setBackgroundResource(R.drawable.tab_btn_normal);
    	    activity.phoneTab.setBackgroundResource(R.drawable.tab_btn_normal);
       
    	    // Each view's visibility is set explicitly, so the result is the same whichever tab
    	    // was showing before.
    	    activity.messageLayout.setVisibility(View.GONE);
    		activity.usernameField.setVisibility(View.VISIBLE);
    		activity.usernameLabel.setVisibility(View.VISIBLE);
    		activity.oldEmailLabel.setVisibility(View.GONE);
    		activity.oldEmailText.setVisibility(View.GONE);
    		activity.emailLabel.setVisibility(View.GONE);
    		activity.emailField.setVisibility(View.GONE);
    		activity.oldPasswordField.setVisibility(View.GONE);
    		activity.oldPasswordLabel.setVisibility(View.GONE);
    		activity.passwordField.setVisibility(View.GONE);
    		activity.passwordLabel.setVisibility(View.GONE);
    		activity.verifyPasswordField.setVisibility(View.GONE);
    		activity.verifyPasswordLabel.setVisibility(View.GONE);					
    		activity.phoneNumberText.setVisibility(View.GONE);
        }
    }

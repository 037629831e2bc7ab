/*
 * Checks the sign-up form before calling submitSignup. The email must pass
 * TextFormatter.isValidEmail, existing accounts need a password of at least four characters, and
 * new accounts need a user name of at least four. The first failure shows an alert and stops.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.util.TextFormatter;

class TwitterSSOConfirmSubmitListener implements View.OnClickListener {
	TwitterSSOConfirmUser user;
	TwitterSSOConfirmSubmitListener(TwitterSSOConfirmUser user){
		this.user = user;
	}
  @Override
  public void onClick(View v) 
  {
      String email = user.emailField.getText().toString();
      if ( TextFormatter.isValidEmail(email) == false ) 
      {
          user.showAlert("Input Error", "Please enter a valid email address");
      } else 
      {
          // New accounts always send an empty password; the password field is read only for
          // existing accounts.
          String passwd = "";
          if ( user.isNewAccount == false ) 
          {
              passwd = user.passwordField.getText().toString();
              // For example, "abc" is rejected and "abcd" passes.
              if ( passwd.length() < 4 ) 
              {
                  user.showAlert("Input Error", "Password must be 4 characters or longer.");
                  return;
              }
              
          }
          // Existing accounts send whatever name is entered, even an empty one.
          String nick = user.usernameField.getText().toString();
          // New accounts need a user name of at least 4 characters. The last argument is always
          // an empty string.
          if ( user.isNewAccount && nick.length() < 4 ) 
          {
              user.showAlert("Input Error", "User name must be 4 characters or longer.");
          } else {
        	  user.submitSignup(email, passwd, nick, "");
          }
      }
  }
}

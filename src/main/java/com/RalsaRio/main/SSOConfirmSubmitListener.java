package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.util.TextFormatter;

class SSOConfirmSubmitListener implements View.OnClickListener
{	final SSOConfirmUser owner;

	SSOConfirmSubmitListener(SSOConfirmUser c)
	{	owner = c;
	}

	@Override
	public void onClick(View v)
	{	String email = owner.emailField.getText().toString();
		if(!TextFormatter.isValidEmail(email))
		{	owner.showAlert("Input Error", "Please enter a valid email address");
			return;
		}
		// New accounts send an empty password, so only existing accounts need 4 or more
		// characters. New accounts also need a user name of 4 or more.
		String password = "";
		if(!owner.isNewAccount)
		{	password = owner.passwordField.getText().toString();
			if(password.length() < 4)
			{	owner.showAlert("Input Error", "Password must be 4 characters or longer." );
				return;
			}
		}
		String userName = owner.usernameField.getText().toString();
		if(owner.isNewAccount && userName.length() < 4)
		{	owner.showAlert("Input Error", "User name must be 4 characters or longer." );
			return;
		}

		owner.submitSignup(email, password, userName, "");
	}
}

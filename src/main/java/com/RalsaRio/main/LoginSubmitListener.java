/*
 * Click handler for both login buttons. The email button checks the email and password, and any
 * other view logs in by phone. Either way, startLogin shows a progress dialog, fills
 * activity.extras with the form fields and runs LoginTask2. LoginTask2 reads extras and dismisses
 * progressDialog, so both must be set before it runs.
 */
package com.RalsaRio.main;

import android.app.ProgressDialog;
import android.view.View;

import com.RalsaRio.util.TextFormatter;

import java.util.Hashtable;

class LoginSubmitListener implements android.view.View.OnClickListener {
	final LoginActivity activity;

	LoginSubmitListener(LoginActivity loginactivity) {
		activity = loginactivity;
	}

	private void startLogin(String email, String password, String phone) {
		activity.progressDialog = new ProgressDialog(activity.context);
		activity.progressDialog.setTitle("Log In");
		activity.progressDialog.setMessage("Logging In, Please Wait");
		activity.progressDialog.setIndeterminate(true);
		activity.progressDialog.setCancelable(true);
		activity.progressDialog.show();
		// Only non-null fields are added; passwd is always sent, so a phone login with the
		// password field hidden posts an empty password.
		activity.extras = new Hashtable();
		if (phone != null)
			activity.extras.put("phone", phone);
		if (email != null)
			activity.extras.put("email", email);
		activity.extras.put("passwd", password);
		(new LoginTask2(activity)).execute(new String[] { "https://www.mobileapp.example/api/checkAppLoginPhone.php" });
	}

	@Override
	public void onClick(View view) {
		// Any view other than loginButton takes the phone path below.
		if (view == activity.loginButton) {
			String email = activity.email.getText().toString();
			if (!TextFormatter.isValidEmail(email)) {
				activity.showMessageDialog("Input Error", "Please enter a valid email address");
				return;
			}
			String password = activity.password.getText().toString();
			if (password.length() < 4) {
				activity.showMessageDialog(
						"Input Error",
						"Password must be 4 characters or longer.");
				return;
			}
			startLogin(email, password, null);
			return;
		} else {
			String password = "";
			// The password is checked only when its field is visible; for example, a
			// three-character password is rejected with a dialog.
			if (activity.passwordLayout.getVisibility() == View.VISIBLE) {
				password = activity.phonePassword.getText().toString();
				if (password.length() < 4) {
					activity
							.showMessageDialog(
									"Input Error",
									"Password must be 4 characters or longer.");
					return;
				}
			}
			startLogin(null, password, activity.phoneNumber);
			return;
		}
	}
}

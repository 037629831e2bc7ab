/*
 * Shared click handler for the signup screen. The mail tab does nothing, and the phone tab swaps
 * this activity for PhoneSignupActivity. Any other view validates email, password and user name in
 * turn, shows the first failure, and only then calls activity.signUp.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.view.View;

class SignupSubmitClickListener implements View.OnClickListener {
    final SignupActivity activity;

    SignupSubmitClickListener(SignupActivity activity) {
        this.activity = activity;
    }

    public void onClick(View clicked) {
        if (clicked == activity.mailSignupTab) {
            return;
        }
        if (clicked == activity.phoneSignupTab) {
            // Finishing first removes this screen from the back stack; startActivity still works
            // on a finishing activity.
            activity.finish();
            Intent signupIntent = new Intent(activity.context, PhoneSignupActivity.class);
            activity.startActivity(signupIntent);
            return;
        }

        // Validation block
        String emailValue = activity.emailField.getText().toString();
        if (!com.RalsaRio.util.TextFormatter.isValidEmail(emailValue)) {
            activity.showValidationError("Please enter a valid email address");
            return;
        }

        String passwordValue = activity.passwordField.getText().toString();
        // The password is not trimmed, so spaces count toward the 4-character minimum.
        if (passwordValue.length() < 4) {
            activity.showValidationError("Password must be 4 characters or longer.");
            return;
        }

        // The user name is trimmed before its length is checked: "  ab " becomes "ab", which is
        // too short and is rejected.
        String usernameValue = activity.usernameField.getText().toString().trim();
        if (usernameValue.length() < 4) {
            activity.showValidationError(
                "User name must be 4 characters or longer. No space or special character please."
            );
            return;
        }

        // Without a phone field, signUp receives null for the phone number.
        String phoneValue = activity.phoneNumberText != null ? activity.phoneNumberText.getText().toString() : null;
        try {
            activity.signUp(emailValue, passwordValue, usernameValue, phoneValue);
        } catch (Exception e) {
            // Close the dialog signUp showed and tell the user the signup could not be started
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            activity.showValidationError("Sign up failed. Please try again.");
        }
    }
}

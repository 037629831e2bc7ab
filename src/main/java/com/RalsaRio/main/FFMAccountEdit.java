/*
 * Account editing screen that shows one of three panels (email, password, phone sign-in) by
 * switching visibility on a single set of fields and labels. onCreate binds the views and click
 * listeners, then calls populate; onNewIntent calls populate again with the new intent. populate
 * loads the account from FFMApp and reads the "update" and "phonereg" extras. It compares the
 * registered phone with the device number to choose the phone instructions and the save label,
 * then may open the password or phone panel and starts FFMIdCheckTask. The show*Tab methods record
 * the open panel in currentTab; showPhoneTab reads saveButtonText, so populate must set it first.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.RalsaRio.object.UserSettings;
import com.RalsaRio.util.DeviceHelper;

public class FFMAccountEdit extends Activity {

	/**
	 * Tab ids: the "update" extra opens the password panel when it is 3 and the phone panel when
	 * it is 4; onCreate starts currentTab at 1.
	 */
	static int TAB_INITIAL = 1;
	static int TAB_EMAIL = 2;
	static int TAB_PASSWORD = 3;
	static int TAB_PHONE = 4;
	Context context;
	UserSettings account;
	MediaHelper helper = new MediaHelper(this);

	EditText emailField, passwordField, verifyPasswordField, oldPasswordField, usernameField;
	TextView oldEmailLabel, oldEmailText,emailLabel, usernameLabel,passwordLabel,verifyPasswordLabel, oldPasswordLabel;
	TextView emailTab, usernameTab,passwordTab, phoneTab, phoneNumberText;
	Button saveButton,ffmIdButton;
	Button userButton;
	String phoneNumber;
	String phoneRegistration;
	String saveButtonText;
	LinearLayout messageLayout;
	TextView messageText;
	ProgressDialog progressDialog;
	
	/**
	 * messageVisible decides whether showEmailTab shows messageLayout; the password and phone
	 * panels always hide it, and onCreate resets it to false.
	 */
	String savedEmail,savedPassword,savedUsername;
	int currentTab = 0;
	boolean messageVisible = false;

	/**
	 * Fills the fields from the current account and intent, decides how the phone tab behaves, and
	 * optionally jumps to a panel. It reads every view, so it runs only after onCreate has bound
	 * them.
	 */
	private void populate(Intent intent){

		account = FFMApp.getAccount();
		// Null account values are written as empty text.
		if(account.name == null) usernameField.setText(""); else usernameField.setText(account.name);
		if(account.avatarUrl == null) oldEmailText.setText(""); else oldEmailText.setText(account.avatarUrl);
		
		int tab = 0;
		// Reset on each call so a later intent without "phonereg" does not keep an earlier
		// registration.
		phoneRegistration = "";
		Bundle extras = intent.getExtras();

		if(extras != null)
		{
			// Without "update", tab stays 0 and no panel is opened here.
			if(extras.containsKey("update")) tab = extras.getInt("update");
			if(extras.containsKey("phonereg")) phoneRegistration = extras.getString("phonereg");

		}

		// Restore the tab and default label on each call, since only the last branch below hides
		// the tab.
		phoneTab.setVisibility(View.VISIBLE);
		saveButton.setText("Update");
		saveButtonText = "Update";
		String instructions = "";
		// Registered number differs from the device number: for example, phonereg "111" with
		// device "222" gives change instructions, and the button stays "Update".
		if(phoneRegistration != null && phoneRegistration.length() > 0 && (!phoneRegistration.equals(phoneNumber)) && phoneNumber != null && phoneNumber.length() > 0) {
			instructions = "\nChangle simple sign in using " + phoneNumber +", instead of " + phoneRegistration + ".\n";
		} else if ((phoneRegistration == null || phoneRegistration.length() == 0) && phoneNumber != null && phoneNumber.length() > 0) {
			String formattedNumberForDisplay = phoneNumber + " (not connected)";
			// No registration, but the device has a number, so offer to enable sign-in with it.
			instructions = "Enable simple sign in using " + phoneNumber+". You can then live post photos and videos, find friends in your contacts.";
			saveButtonText = "Enable";

		} else if (phoneRegistration != null && phoneRegistration.length() > 0) {
			// Reached when the registration equals the device number or the device number is
			// empty, so offer to disable.
			instructions = "Disable simple sign in using "  + phoneRegistration+".";
			saveButtonText = "Disable";

		}else if ((phoneRegistration == null || phoneRegistration.length() == 0) && (phoneNumber == null || phoneNumber.length() == 0)) {  
			// No registration and no device number: the tab is hidden and the instructions stay
			// empty.
			phoneTab.setVisibility(View.GONE);

		}

		phoneNumberText.setText(instructions);

		// Runs after the branch chain because showPhoneTab uses the saveButtonText chosen above;
		// any other tab value leaves the views as they are.
		if(tab ==TAB_PASSWORD) showPasswordTab();
		else if(tab == TAB_PHONE) showPhoneTab();
		new FFMIdCheckTask(this).execute("");
	}
	
	View.OnClickListener saveListener = new SaveAccountClickListener(this);

	/**
	 * Shows the new-email field, plus the old-email row only when account.avatarUrl is non-empty,
	 * and hides the password, username and phone views.
	 */
	final void showEmailTab() {

		emailTab.setBackgroundResource(R.drawable.tab_btn_focused);
		usernameTab.setBackgroundResource(R.drawable.tab_btn_normal);
		passwordTab.setBackgroundResource(R.drawable.tab_btn_normal);
		phoneTab.setBackgroundResource(R.drawable.tab_btn_normal);
		currentTab = TAB_EMAIL;
		
		if(messageVisible) messageLayout.setVisibility(View.VISIBLE);
		else messageLayout.setVisibility(View.GONE);

		// Archived accounts are not asked for the old password.
		if(account.archived){
			saveButton.setText("Update");
			oldPasswordField.setVisibility(View.GONE);
			oldPasswordLabel.setVisibility(View.GONE);
		}else{
			saveButton.setText("Update");
			oldPasswordField.setVisibility(View.VISIBLE);
			oldPasswordLabel.setVisibility(View.VISIBLE);
			
		}
		usernameField.setVisibility(View.GONE);
		usernameLabel.setVisibility(View.GONE);

		if(account.avatarUrl != null && account.avatarUrl.length() > 0){
			oldEmailLabel.setVisibility(View.VISIBLE);
			oldEmailText.setVisibility(View.VISIBLE);
		}else{
			oldEmailLabel.setVisibility(View.GONE);
			oldEmailText.setVisibility(View.GONE);
		}

		emailLabel.setVisibility(View.VISIBLE);
		emailField.setVisibility(View.VISIBLE);

		passwordField.setVisibility(View.GONE);
		passwordLabel.setVisibility(View.GONE);
		verifyPasswordField.setVisibility(View.GONE);
		verifyPasswordLabel.setVisibility(View.GONE);
		phoneNumberText.setVisibility(View.GONE);
	}
	
	/**
	 * Shows only the phone instructions and labels the save button with the action populate chose.
	 */
	final void showPhoneTab() {

		phoneTab.setBackgroundResource(R.drawable.tab_btn_focused);
		usernameTab.setBackgroundResource(R.drawable.tab_btn_normal);
		passwordTab.setBackgroundResource(R.drawable.tab_btn_normal);
		emailTab.setBackgroundResource(R.drawable.tab_btn_normal);
		currentTab = TAB_PHONE;
		saveButton.setText(saveButtonText);
		// Archived accounts and the "Enable" action do not show the old-password field.
		if(account.archived || saveButtonText.equals("Enable")){
			oldPasswordField.setVisibility(View.GONE);
			oldPasswordLabel.setVisibility(View.GONE);
		}else{
			oldPasswordField.setVisibility(View.VISIBLE);
			oldPasswordLabel.setVisibility(View.VISIBLE);

		}
		
		messageLayout.setVisibility(View.GONE);
		usernameField.setVisibility(View.GONE);
		usernameLabel.setVisibility(View.GONE);

		oldEmailLabel.setVisibility(View.GONE);
		oldEmailText.setVisibility(View.GONE);
		emailLabel.setVisibility(View.GONE);
		emailField.setVisibility(View.GONE);

		passwordField.setVisibility(View.GONE);
		passwordLabel.setVisibility(View.GONE);
		verifyPasswordField.setVisibility(View.GONE);
		verifyPasswordLabel.setVisibility(View.GONE);
		phoneNumberText.setVisibility(View.VISIBLE);
	}


	/**
	 * Shows the new-password and verify fields, plus the old-password field unless the account is
	 * archived.
	 */
	final void showPasswordTab() {
		currentTab = TAB_PASSWORD;
		saveButton.setText("Update");
		passwordTab.setBackgroundResource(R.drawable.tab_btn_focused);
		emailTab.setBackgroundResource(R.drawable.tab_btn_normal);
		usernameTab.setBackgroundResource(R.drawable.tab_btn_normal);
		phoneTab.setBackgroundResource(R.drawable.tab_btn_normal);

		messageLayout.setVisibility(View.GONE);
		usernameField.setVisibility(View.GONE);
		usernameLabel.setVisibility(View.GONE);

		oldEmailLabel.setVisibility(View.GONE);
		oldEmailText.setVisibility(View.GONE);
		emailLabel.setVisibility(View.GONE);
		emailField.setVisibility(View.GONE);
		if(account.archived){
			oldPasswordField.setVisibility(View.GONE);
			oldPasswordLabel.setVisibility(View.GONE);
		}else{
			oldPasswordField.setVisibility(View.VISIBLE);
			oldPasswordLabel.setVisibility(View.VISIBLE);
		}
		passwordField.setVisibility(View.VISIBLE);
		passwordLabel.setVisibility(View.VISIBLE);
		verifyPasswordField.setVisibility(View.VISIBLE);
		verifyPasswordLabel.setVisibility(View.VISIBLE);
		phoneNumberText.setVisibility(View.GONE);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title-bar feature has to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		context=this;
		setContentView(R.layout.user_account_edit);

		// Read before populate, which compares it with the registered number.
		phoneNumber = DeviceHelper.getPhoneNumber(context);
		emailField = (EditText) findViewById(R.id.emailaddr);
		oldEmailText = (TextView) findViewById(R.id.oldemailaddr);
		passwordField = (EditText) findViewById(R.id.password);
		oldPasswordField = (EditText) findViewById(R.id.oldpassword);
		verifyPasswordField = (EditText) findViewById(R.id.verifypassword);
		
		usernameField = (EditText) findViewById(R.id.username);	

		// Each input gets the platform edit-text background and opaque near-black text (ARGB
		// 0xFF101010).
		emailField.setBackgroundResource(android.R.drawable.edit_text);
		emailField.setTextColor(0xFF101010);

		passwordField.setBackgroundResource(android.R.drawable.edit_text);
		passwordField.setTextColor(0xFF101010);

		oldPasswordField.setBackgroundResource(android.R.drawable.edit_text);
		oldPasswordField.setTextColor(0xFF101010);

		verifyPasswordField.setBackgroundResource(android.R.drawable.edit_text);
		verifyPasswordField.setTextColor(0xFF101010);
		
		usernameField.setBackgroundResource(android.R.drawable.edit_text);
		usernameField.setTextColor(0xFF101010);
		
		passwordLabel = (TextView) findViewById(R.id.pwdlabel);
		oldPasswordLabel = (TextView) findViewById(R.id.oldpwdlabel);
		verifyPasswordLabel = (TextView) findViewById(R.id.verfpwdlabel);
		emailLabel = (TextView) findViewById(R.id.emaillbl);
		oldEmailLabel = (TextView) findViewById(R.id.oldemaillbl);
		usernameLabel = (TextView) findViewById(R.id.usernamelbl);
		
		emailTab = (TextView) findViewById(R.id.emailbtn);
		usernameTab = (TextView) findViewById(R.id.usernamebtn);
		passwordTab = (TextView) findViewById(R.id.passwordbtn);
		// The username tab starts highlighted, matching currentTab = TAB_INITIAL below.
		usernameTab.setBackgroundResource(R.drawable.tab_btn_focused);
		saveButton = (Button) findViewById(R.id.saveButton);
		messageLayout=(LinearLayout) findViewById(R.id.messageLL);
		messageText = (TextView) findViewById(R.id.message);
		userButton = (Button)findViewById(R.id.userButton);
		phoneTab = (TextView) findViewById(R.id.phonebtn);
		phoneNumberText = (TextView) findViewById(R.id.phonenum);
		currentTab = TAB_INITIAL;
		messageVisible = false;
		ffmIdButton = (Button)findViewById(R.id.setffmidButton);
		userButton.setOnClickListener(new AccountProfileClickListener(this));

		emailTab.setOnClickListener(new AccountEditFirstClickListener(this));
		
		phoneTab.setOnClickListener(new AccountEditSecondClickListener(this));
		
		usernameTab.setOnClickListener(new AccountTabSwitchListener(this));
		passwordTab.setOnClickListener(new AccountEditThirdClickListener(this));
		saveButton.setOnClickListener(saveListener);
		((Button)findViewById(R.id.cancelButton)).setOnClickListener(new AccountCloseClickListener(this));
		ffmIdButton.setOnClickListener(new FFMIdLinkClickListener(this));
		// Called last, so every view and listener it touches is already set.
		populate(this.getIntent());
	}
	
	/**
	 * populate takes the new intent as a parameter, so its extras are used.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		populate(intent);
	}
}

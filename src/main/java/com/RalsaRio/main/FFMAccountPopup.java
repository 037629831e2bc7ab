/*
 * Small prompt screen with three buttons that shows one of two messages, chosen by the "type"
 * extra. Type 1 offers a password setup; any other value offers phone sign-in and records in
 * shared preferences when that offer was shown.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class FFMAccountPopup extends Activity {

	Context context;

	private Button laterButton,nowButton,neverButton;
	private TextView messageText;
	int popupType = 0;

	private void populate(){
		Bundle extras = this.getIntent().getExtras();
		if(extras != null){
			// If the extra is missing, popupType stays 0 and the phone variant is shown.
			if(extras.containsKey("type")) popupType = extras.getInt("type");
		}

		if(popupType == 1){ // password form
			messageText.setText("\nNo password has been setup for this account. Add a password to protect your acccount.\n");
			nowButton.setText("Password");
			laterButton.setText("Back");
			neverButton.setText("Logout");
		}else {
			messageText.setText("\nEnable simple sign in using your phone number. You can then live post photos and videos\n, find friends in your contacts.\n");
			nowButton.setText("Enable");
			laterButton.setText("Later");
			neverButton.setText("Never");
			// Timestamps the phone offer each time it is displayed.
			this.setPhonePopupShown(true);
		}

	}

	/**
	 * Stores the current time in milliseconds under "phonepopup" in the "RalsaRio" preferences, or
	 * -1 when passed false; commit writes the value before returning.
	 */
	final void setPhonePopupShown(boolean shown){
		SharedPreferences settings = this.getSharedPreferences("RalsaRio",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		if(shown) editor.putLong("phonepopup", System.currentTimeMillis());
		else editor.putLong("phonepopup", -1);
		editor.commit();

	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.user_account_popup);
		context=this;

		laterButton=(Button)findViewById(R.id.laterBtn);
		nowButton=(Button)findViewById(R.id.nowBtn);
		neverButton=(Button)findViewById(R.id.neverBtn);
		messageText=(TextView)findViewById(R.id.message);
		nowButton.setOnClickListener(new PopupEditClickListener(this));

		laterButton.setOnClickListener(new PopupCloseClickListener(this));
		neverButton.setOnClickListener(new PopupLogoutClickListener(this));
		
		// Runs after the buttons and message view are bound, because it sets their text.
		populate();
	}



}

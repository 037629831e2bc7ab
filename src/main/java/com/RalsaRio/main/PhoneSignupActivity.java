package com.RalsaRio.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.object.UserSettings;
import com.RalsaRio.util.DeviceHelper;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * Sign-up with the device's phone number and a user name. Uses the sign-up form with its tabs
 * shown: the phone tab is this screen, the email tab goes back to SignupActivity.
 */
public class PhoneSignupActivity extends Activity {

	TextView inactiveButton;
	TextView standardSignupButton;
	TextView deviceIdText;
	EditText nickNameText;
	Hashtable params;
	ProgressDialog progressDialog;
	Context context;

	private View.OnClickListener clickListener = new SignupClickListener2(this);

	/** Shows msg in an "Input Error" alert that only its OK button closes. */
	final void showAlertDlg(CharSequence msg) {
		new AlertDialog.Builder(this)
			.setTitle("Input Error")
			.setMessage(msg)
			.setPositiveButton(R.string.alert_ok_button, new DialogDismissListener(this))
			.setCancelable(false)
			.show();
	}

	/** Posts the phone number and user name to the phone sign-up page (SignupPostTask). */
	final void signup(String phone, String name) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("Sign Up");
		progressDialog.setMessage("Signing Up, Please Wait");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();

		params = new Hashtable();
		params.put("phone", phone);
		params.put("name", name);
		new SignupPostTask(this).execute(new String[0]);
	}

	/**
	 * Handles the sign-up reply: on "OK" the account is saved and the profile opens; otherwise the
	 * status, or a network error for no reply, is shown.
	 */
	void onSignupResponse(String response) {
		if (response == null) {
			showAlertDlg("An network error has occured. Please try again later");
			return;
		}
		try {
			JSONObject json = new JSONObject(response);
			String status = json.getString("status").trim();
			if (status.equals("OK")) {
				FFMApp.storeAccount(json, getSharedPreferences("RalsaRio", Context.MODE_PRIVATE));
				setResult(RESULT_OK, new Intent().putExtra("json", response));
				UserSettings user = FFMApp.getAccount();
				if (user != null) {
					Intent intent = new Intent(this, FFMUserProfileMe.class);
					Bundle b = new Bundle();
					b.putString("uid", user.getTitle2());
					b.putString("unm", user.getName());
					b.putString("blog", user.getOwnerId());
					intent.putExtras(b);
					startActivity(intent);
				}
				Toast.makeText(this, "You have successfully Signed Up", Toast.LENGTH_LONG).show();
				finish();
			} else {
				showAlertDlg(status);
			}
		} catch (Exception e) {
			showAlertDlg("An network error has occured. Please try again later");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		SharedPreferences settings = getSharedPreferences("RalsaRio", Context.MODE_PRIVATE);
		int bgColor = settings.getInt("bgclrval", getResources().getColor(R.color.mainbg_sky));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.signup);

		((TextView) findViewById(R.id.signupTitle)).setText("Sign Up with Phone");
		findViewById(R.id.signup_email).setVisibility(View.GONE);
		findViewById(R.id.signup_password).setVisibility(View.GONE);
		((LinearLayout) findViewById(R.id.signuptabs).getParent()).setBackgroundColor(bgColor);

		standardSignupButton = (TextView) findViewById(R.id.mailsignup);
		inactiveButton = (TextView) findViewById(R.id.phonesignup);
		standardSignupButton.setBackgroundResource(R.drawable.tab_btn_normal);
		inactiveButton.setBackgroundResource(R.drawable.tab_btn_focused);
		standardSignupButton.setOnClickListener(clickListener);
		inactiveButton.setOnClickListener(clickListener);

		deviceIdText = (TextView) findViewById(R.id.phonenum);
		deviceIdText.setText(DeviceHelper.getPhoneNumber(context));
		nickNameText = (EditText) findViewById(R.id.signup_username);
		nickNameText.setBackgroundResource(android.R.drawable.edit_text);

		TextView privacyText = (TextView) findViewById(R.id.signup_privacy_tom);
		privacyText.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
		privacyText.setText(android.text.Html.fromHtml(getString(R.string.privacytos)));
		((Button) findViewById(R.id.signup_submit)).setOnClickListener(clickListener);
	}
}

/*
 * Account verification screen. It shows the device phone number from FFMApp, a terms notice, and
 * submit and cancel buttons wired to separate listener classes. verifyPhone shows a progress
 * dialog that cannot be dismissed, fills params and runs ConfirmPhoneTask against the verify URL.
 * handleVerificationResponse closes that dialog. On status OK it returns the raw JSON to the
 * caller and stores the confirmed value on the account and in shared preferences.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.object.UserSettings;
import com.RalsaRio.util.AppLog;

import java.util.Hashtable;

import org.json.JSONObject;

public class ConfirmPhone extends Activity {
	FFMApp app;
	Integer bgColor;
	UserSettings user;

	/**
	 * Rebuilt by every verifyPhone call, replacing the earlier table.
	 */
	Hashtable params;
	private TextView privacyText;
	ProgressDialog progressDialog;
	/**
	 * Static, so the number read in onCreate can be reached without an instance.
	 */
	public static String phoneNumber;

	private View.OnClickListener submitListener = new ConfirmPhoneSubmitListener(this);
	private View.OnClickListener cancelListener = new ConfirmPhoneCancelListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		user = FFMApp.getAccount();
		app = FFMApp.getInstance();

		// Without an account or app instance, the screen ends before any layout is set.
		if (user == null || app == null) {
			finish();
			return;
		}

		SharedPreferences settings = getSharedPreferences("RalsaRio", MODE_PRIVATE); 
		bgColor = settings.getInt("bgclrval", this.getResources().getColor(R.color.mainbg_sky));

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.confirm_phone);

		TextView signupTitle = (TextView) findViewById(R.id.signupTitle);
		signupTitle.setText("Account Verification");
		// Relies on the title sitting two levels below the root LinearLayout.
		LinearLayout topLayout = (LinearLayout) signupTitle.getParent().getParent();
		topLayout.setBackgroundColor(bgColor);

		phoneNumber = app.getDeviceInfo();
		TextView tv = (TextView) findViewById(R.id.phone_number);
		tv.setText(phoneNumber);

		privacyText = (TextView) findViewById(R.id.signup_privacy_tom);
		// Lets any links in the HTML notice respond to taps.
		privacyText.setMovementMethod(LinkMovementMethod.getInstance());
		privacyText.setText(Html.fromHtml("<br>" +
				"You agree to use the above phone number to verify your account. <br>" +
				"<br>You agree not to post any adult picture, adult video, or any offensive item " +
				"that is deemed inappropriate for general public.<br><br>" +
				"<b>Any violation will result in prompt account deletion.</b>"));

		((Button) findViewById(R.id.signup_submit)).setOnClickListener(submitListener);
		((Button) findViewById(R.id.cancel)).setOnClickListener(cancelListener);
	}

	private void showInputError(CharSequence msg) {
		// The dialog cannot be cancelled, so it only closes through its OK button.
		new AlertDialog.Builder(this)
		.setTitle("Input Error")
		.setMessage(msg)
		.setPositiveButton(R.string.alert_ok_button, new ConfirmPhoneDialogListener(this))
		.setCancelable(false)
		.show();
	}

	/** The name ConfirmPhoneSubmitListener shows its input error by. */
	void showAlert(CharSequence msg) { showInputError(msg); }

	public static boolean isNotEmpty(String st) {
		// False for null as well as for an empty string.
		return !TextUtils.isEmpty(st);
	}

	public void verifyPhone(final String phoneNumber){
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("Account Verification");
		progressDialog.setMessage("Verifying, Please Wait");
		progressDialog.setIndeterminate(true);
		// The dialog stays up until handleVerificationResponse dismisses it.
		progressDialog .setCancelable(false);
		progressDialog.show();

		params = new Hashtable();
		params.put("post", "1");
		params.put("t", "2");
		params.put("phone_number", phoneNumber);
		params.put("i_code", user.getICode());

		// The URL is the task's only argument.
		new ConfirmPhoneTask(this).execute(new String[]{"https://www.app-host.example/blog/confirmPhoneApp.php"});
	}

	public void handleVerificationResponse(String output){
		if(progressDialog != null)
			progressDialog.dismiss();
		// A null response ends the screen without calling setResult, so the caller sees
		// RESULT_CANCELED.
		if (output==null) {
			Toast.makeText(this, "An network error has occured. Please try again later", Toast.LENGTH_LONG).show();
			finish();
		}
		else {
			try {
				JSONObject finalResult = new JSONObject(output);
				// A missing status or confirmed key throws and is reported below, leaving the
				// screen open.
				String status = finalResult.getString("status").trim();
				if(status.equals("OK")) {
					Bundle bundle = new Bundle();
					bundle.putString("json", output);

					Intent intent = new Intent();
					intent.putExtras(bundle);
					// The caller receives the raw JSON. The result is set before the confirmed key
					// is read, and is withdrawn below if that read throws.
					setResult(RESULT_OK, intent);
					String confirmed = finalResult.getString("confirmed");
					if(confirmed!=null) {
						user.setType(confirmed);
						SharedPreferences settings = getSharedPreferences("RalsaRio", MODE_PRIVATE);
						// commit writes synchronously before the screen closes.
						settings.edit().putString("confirmed", confirmed).commit();
					}
					finish();
				}
				else {
					AppLog.logVerbose("STATUS", status);
					// A non-OK status text is shown as-is, and the screen closes without a result.
					Toast.makeText(this, status, Toast.LENGTH_LONG).show();
					finish();
				}

			} catch (Exception e) {
				// Any failure, including unparsable JSON, cancels the result and keeps the screen
				// open behind an error dialog.
				setResult(RESULT_CANCELED);
				showInputError("An network error has occured. Please try again later");
			}
		}
	}
}

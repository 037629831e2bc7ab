/*
 * Login screen offering email and password sign-in, phone-number sign-in and several third-party
 * sign-in buttons, each wired to a listener class that receives this activity. onCreate reads the
 * saved background color. When the device reports a phone number longer than five characters, it
 * lets the saved phonereg flag pick the phone tab and starts PhoneCheckTask for that number. A
 * successful result for request codes 3, 4 or 5 is passed back with setResult. openProfile then
 * opens the user's own profile and closes this screen, but only when FFMApp holds an account.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RalsaRio.object.UserSettings;
import com.RalsaRio.util.DeviceHelper;

import java.util.Hashtable;

public class LoginActivity extends Activity {
	ImageView pageLoading;
	private ImageView googleLogin, facebookLogin, twitterLogin;
	EditText email, password, phonePassword;
	Button loginButton;
	private Button phoneLoginButton;
	TextView usernameView, mailLoginTab, phoneLoginTab;
	private TextView phoneNumberView;
	ProgressDialog progressDialog;
	SharedPreferences prefs;
	LinearLayout loginTabs, phoneLayout, emailLayout, passwordLayout;
	/**
	 * 1 selects the phone layout and tabs; any other value shows the email layout.
	 */
	Integer loginMode;
	String phoneNumber, username;
	View requestPasswordView;

	Context context;
	private Integer bgColor;
	Hashtable extras;

	private View.OnClickListener emailLoginListener = new LoginSubmitListener(this);

	/**
	 * The dialog cannot be cancelled, so it closes only through the OK button's
	 * LoginDialogClickListener.
	 */
	final void showMessageDialog(String title, CharSequence message) {
		new AlertDialog.Builder(this)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(R.string.alert_ok_button,
					new LoginDialogClickListener(this)).setCancelable(false)
			.show();
	}

	/**
	 * Opens the password-request page with ACTION_VIEW. A typed email is URL-encoded and added as
	 * the email parameter; an empty field opens the page without it.
	 */
	void sendPasswordRequest() {
			String user_id = email.getText().toString();
		String requestUrl = "https://www.sampleapp.example/iui/wRequestPassApp.php";
		if (!TextUtils.isEmpty(user_id)) {
			requestUrl += "?email=" + Uri.encode(user_id);
		}
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(requestUrl)));
	}

	private View.OnClickListener signupListener = new SignupClickListener(this);

	/**
	 * Does nothing when no account is stored, leaving this screen open. Otherwise it passes the
	 * account's title2, name and owner id as uid, unm and blog, then finishes.
	 */
	protected void openProfile() {

		UserSettings account = FFMApp.getAccount();
		if (account != null) {
			Intent intent = new Intent(this, FFMUserProfileMe.class);
			Bundle bundle = new Bundle();
			bundle.putString("uid", account.getTitle2());
			bundle.putString("unm", account.getName());
			bundle.putString("blog", account.getOwnerId());
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any other request code, or a result that is not OK, leaves the screen as it is.
		if ((requestCode == 3 || requestCode == 4 || requestCode == 5) && resultCode == RESULT_OK) {
			// Passes the sign-in's reply ("json") on to whoever opened this screen.
			setResult(RESULT_OK, intent);
			openProfile();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.context = this;
		prefs = getSharedPreferences("RalsaRio", MODE_PRIVATE);

		bgColor = prefs.getInt("bgclrval",getResources().getColor(R.color.mainbg_sky));
		phoneNumber = DeviceHelper.getPhoneNumber(context);
		// Only a number of six or more characters counts. Only then does the saved phonereg flag
		// decide the mode.
		if(phoneNumber != null && phoneNumber.length() > 5) {
			loginMode = prefs.getInt("phonereg",0);
		}else {
			loginMode = 0;
		}

		// requestWindowFeature must be called before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);

		TextView title = (TextView) findViewById(R.id.loginTitle);
		title.setText("SampleApp Login");
		// The cast assumes the title's grandparent in the login layout is a LinearLayout.
		View rlLayout = (LinearLayout) title.getParent().getParent();
		rlLayout.setBackgroundColor(bgColor);

		loginTabs = (LinearLayout) findViewById(R.id.logintabs);
		emailLayout = (LinearLayout) findViewById(R.id.emailLL);
		phoneLayout = (LinearLayout) findViewById(R.id.phoneLL);
		passwordLayout = (LinearLayout) findViewById(R.id.passwordLL);
		pageLoading = (ImageView) findViewById(R.id.pageloading);
		usernameView = (TextView) findViewById(R.id.username);
		phoneNumberView = (TextView) findViewById(R.id.phonenum);
		mailLoginTab = (TextView) findViewById(R.id.maillogin);
		phoneLoginTab = (TextView) findViewById(R.id.phonelogin);

		if(loginMode.intValue() == 1) {
			phoneLoginTab.setBackgroundResource(R.drawable.tab_btn_focused);
			mailLoginTab.setBackgroundResource(R.drawable.tab_btn_normal);
			loginTabs.setVisibility(View.VISIBLE);
			phoneLayout.setVisibility(View.VISIBLE);
			emailLayout.setVisibility(View.GONE);
			username = prefs.getString("n", "");
			usernameView.setText(username);
			// When emppwd is set, the password row is hidden for phone login.
			if(prefs.getBoolean("emppwd", false)) {
				passwordLayout.setVisibility(View.GONE);
			}else {
				passwordLayout.setVisibility(View.VISIBLE);
			}
		}else {
			phoneLoginTab.setBackgroundResource(R.drawable.tab_btn_normal);
			mailLoginTab.setBackgroundResource(R.drawable.tab_btn_focused);
			loginTabs.setVisibility(View.GONE);
			phoneLayout.setVisibility(View.GONE);
			emailLayout.setVisibility(View.VISIBLE);
		}

		if(phoneNumber != null && phoneNumber.length() > 5) {
			// The loading image is shown under the same length test that starts PhoneCheckTask
			// below.
			pageLoading.setVisibility(View.VISIBLE);
			pageLoading.postDelayed(new LoginAnimStarter(this), 10);
		}
		email = (EditText) findViewById(R.id.email);
		password = (EditText) findViewById(R.id.password);
		email.setBackgroundResource(android.R.drawable.edit_text);
		// Text is set to an opaque dark color over the stock edit-text background.
		email.setTextColor(0xff101010);
		password.setBackgroundResource(android.R.drawable.edit_text);
		password.setTextColor(0xff101010);

		loginButton = (Button) findViewById(R.id.login_go);
		loginButton.setOnClickListener(emailLoginListener);

        phoneLoginButton = (Button) findViewById(R.id.phonelogin_go);
        // The phone login button uses the same listener as the email button.
        phoneLoginButton.setOnClickListener(emailLoginListener);

        phonePassword = (EditText) findViewById(R.id.phonepassword);
        phonePassword.setBackgroundResource(android.R.drawable.edit_text);
        phonePassword.setTextColor(0xff101010);

        ((Button) findViewById(R.id.signup_free)).setOnClickListener(signupListener);

        facebookLogin = (ImageView) findViewById(R.id.fb_login);
		facebookLogin.setOnClickListener(new FacebookLoginClickListener(this));
		
		googleLogin = (ImageView) findViewById(R.id.google_login);
        googleLogin.setOnClickListener(new GoogleLoginClickListener(this));

        twitterLogin = (ImageView) findViewById(R.id.twitter_login);
        twitterLogin.setOnClickListener(new TwitterLoginClickListener(this));
        
        findViewById(R.id.loginAndroidAccounts).setOnClickListener(new AndroidAccountClickListener(this));

		requestPasswordView = findViewById(R.id.requestPassword);
		requestPasswordView.setOnClickListener(new ShowOptionsClickListener(this));

		phoneLoginTab.setOnClickListener(new PhoneTabClickListener(this));

		mailLoginTab.setOnClickListener(new EmailTabClickListener(this));

		// The same length test as above, so the phone check runs exactly when the loading image
		// was shown.
		if(phoneNumber != null && phoneNumber.length() > 5) {
			phoneNumberView.setText(phoneNumber);
			new PhoneCheckTask(this).execute(new String[]{phoneNumber});
		}
}
}

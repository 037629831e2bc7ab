/*
 * Confirms a Twitter sign-on by either registering a new account or linking an existing one, using
 * the email, name and id passed in the launching intent's extras. onCreate chooses the mode from
 * isNewAccount: signup hides the password field, and linking hides the username field and shows a
 * request-password link. The submit listener leads to submitSignup, which shows a progress dialog,
 * fills params and starts TwitterSSOPostTask. handleSignupResponse dismisses that same dialog, so
 * it must only run after a submit. On success it stores the account, hides the form and leaves a
 * welcome text with the Continue button.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Hashtable;

import org.json.JSONObject;

import com.RalsaRio.object.UserSettings;
import com.RalsaRio.util.AppLog;

/*
 * Confirms a Twitter single sign-on user: either signs up a new FFM account
 * or links an existing FFM account with the Twitter login, by sending the
 * values to the FFM server.
 * 
 * Upon successful return, user will see a success message
 * 
 */
public class TwitterSSOConfirmUser extends Activity {
	/**
	 * Header colour read in onCreate from the "bgclrval" preference, falling back to the sky
	 * background colour.
	 */
	Integer bgColor;
	EditText emailField;
	EditText usernameField;
	EditText passwordField;
	private EditText blogIdField;
	private TextView privacyText;
	private View submitButton;
	private TextView requestPasswordLink;
	private TextView emailLabel;
	private TextView usernameLabel;
	private Button okButton;
	
	/**
	 * Filled from intent extras in onCreate; ssoName is later replaced by the name passed to
	 * submitSignup, so the welcome text uses the submitted name.
	 */
	String ssoEmail="";
	String ssoName="";
	String ssoId="";
	
	String pendingMessage="";
	boolean isNewAccount=false; // we do a different thing when user does not have a FFM account (signup)
                                // and he already has a FFM account (linking account)
	
	Hashtable params;
	ProgressDialog progressDialog;
	/**
	 * Assigned as the last step of onCreate, in the order email, username, blog id, password; it
	 * stays null if onCreate throws earlier, and dispatchTouchEvent then hides the keyboard on any
	 * quick tap.
	 */
	EditText[] formFields;
	
	private View.OnClickListener submitListener=new TwitterSSOConfirmSubmitListener(this);
	
	/**
	 * Not cancelable, so the dialog only closes through its OK button, which runs
	 * TwitterSSOConfirmDialogListener.
	 */
	final void showAlert(String title, CharSequence message) {
		new AlertDialog.Builder(this)
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton(R.string.alert_ok_button, new TwitterSSOConfirmDialogListener(this))
		.setCancelable(false)
		.show();
	}
	
		
	/**
	 * Compares raw screen coordinates against the view's on-screen rectangle using strict bounds,
	 * so edge points are outside; for a view at (100,200) sized 50x40, (120,220) is inside while
	 * (100,220) is not.
	 */
	private boolean isPointInView(float x, float y, View view) {
		int location[] = new int[2];
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];

        // point is inside view bounds
        if(( x > viewX && x < (viewX + view.getWidth())) &&
           ( y > viewY && y < (viewY + view.getHeight()))) {
            return true;
        } else {
            return false;
        }
    }
	
	// Open the user profile and close this screen
	final void finishToProfile() {
		// openUserProfile only finishes when an account exists, so the finish here closes the
		// screen in either case.
		openUserProfile();
		finish();
	}
	
	/*
	 * Open browser for user to enter email/username, setup a password for FFM
	 */

	void openResetPasswordPage() {
		// The email field holds the sign-on email and cannot be typed into (its key listener is
		// removed in onCreate).
		String email = emailField.getText().toString();
		Uri uri;
		
		// A non-empty email is URI-encoded and sent as the email query parameter; otherwise the
		// page opens without it.
		if (!TextUtils.isEmpty(email))
			uri = Uri.parse("https://www.socialapp.example/iui/wRequestPassApp.php" + 
				"?email=" + Uri.encode(email) );
		else uri = Uri.parse("https://www.socialapp.example/iui/wRequestPassApp.php");
			
		// ACTION_VIEW hands the address to whatever app handles web links, usually a browser.
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
	
	/**
	 * The dialog is dismissed first so it closes on every outcome, including a null or unparseable
	 * result. Success needs status "OK" after trimming and isConfirmed equal to 1. A missing
	 * isConfirmed counts as 0. If status is missing or the reply cannot be parsed, a generic error
	 * is shown.
	 */
	public void handleSignupResponse(String result) {
			
			progressDialog.dismiss();
				
			if (result == null) {
				showAlert("Input Error", "An network error has occured. Please try again later");
			} else {
				try {
					JSONObject json = new JSONObject(result);
					
					String status=json.getString("status");
					int isConfirmed=json.optInt("isConfirmed");
					// take the value of the status
					status=status.trim();
					// Both checks must pass; status "OK" with isConfirmed 0 falls through to the
					// passNotMatch test and then to the raw status alert.
					if (status.equals("OK") && isConfirmed==1) {
						SharedPreferences pref =
							     getSharedPreferences("RalsaRio", Context.MODE_PRIVATE);
						// handle the valid json data and continue
						FFMApp.storeAccount(json,pref);
						
						  // Hiding the inputs, labels, link and submit button leaves only the
						  // message text and the Continue button on screen.
						  emailField.setVisibility(View.GONE);
						  usernameField.setVisibility(View.GONE);
						  passwordField.setVisibility(View.GONE);
						  requestPasswordLink.setVisibility(View.GONE);
						  submitButton.setVisibility(View.GONE);
						  emailLabel.setVisibility(View.GONE);
						  usernameLabel.setVisibility(View.GONE);
						  
						  okButton.setVisibility(View.VISIBLE);
					     String welcomeMsg="";
					     // Set as plain text, unlike the HTML message from onCreate, because it
					     // contains no links.
					     if (isNewAccount)
					    	 welcomeMsg="\nCongratuations, " + ssoName + ". "  +
							"You have successfully registered with Fun For Mobile. From now on, you can just click " +
							"Login with Twitter button on RalsaRio Login form to log into your FFM account and enjoy all the FFM features." +
			                "  To login to your FFM account with a mobile or pc browser, please click request password link there and setup a FFM password.\n";
					     else 	welcomeMsg= "Congratuations, " + ssoName + ". "  +
								"You have successfully linked your Fun For Mobile account with your Twitter login. From now on, you can just click " +
								"Login with Twitter button on RalsaRio Login form to log into your FFM account and enjoy all the FFM features.";
						  privacyText.setText(welcomeMsg);
					} else if (json.has("passNotMatch"))
						showAlert("Input Error", "The input password doesn't match with FFM record. Please check.");
					else {
						// The trimmed status string itself becomes the alert message.
						AppLog.logVerbose("STATUS", status);
						showAlert("Input Error", status);
					}
				
				} catch (Exception ex) {
					// a response that cannot be parsed is logged and reported
					AppLog.logVerbose("FFM", "handleSignupResponse, exception" + ex.toString());
					showAlert("Input Error", "An error has occured. Please try again later");
				}
			}
	}

	
	/**
	 * dataToSend is not read here; usr replaces ssoName so the welcome text matches what the user
	 * submitted.
	 */
	public void submitSignup(String email, String pass, String usr, String dataToSend) {
		
		ssoName=usr;
		// A new dialog is created per submit, and handleSignupResponse dismisses it when the reply
		// arrives.
		progressDialog = new ProgressDialog(this);
		
		if (isNewAccount) {
			progressDialog.setTitle("Sign up RalsaRio Account");
			progressDialog.setMessage("Signing up account, please Wait");
		} else {
			progressDialog.setTitle("Link RalsaRio Account");
			progressDialog.setMessage("Linking account, please Wait");
		}
		progressDialog.setIndeterminate(true);
				
		progressDialog.setCancelable(false);
		progressDialog.show();
	
		
		 params = new Hashtable();
		 params.put("email", email);
		 params.put("name", ssoName);
		 params.put("passwd", pass);
		 params.put("ssoID", ssoId);
		 // Link requests omit the key entirely rather than sending a zero.
		 if (isNewAccount)
			 params.put("isNewAccount", "1");
		 
		 // connecting to the account
			 TwitterSSOPostTask pr = new TwitterSSOPostTask(this);
			// The task gets this activity, so the reply can reach handleSignupResponse and its
			// dialog.
			pr.execute(new String[]{"https://www.socialapp.example/iui/SignUpTwitterApp.php"});
	}

	EditText[] getFormFields() {
		return formFields;
	}
	
	/**
	 * Needs a focused view for its window token; with nothing focused, the keyboard is left as it
	 * is.
	 */
	void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager)getSystemService(
			      Context.INPUT_METHOD_SERVICE);
			View focusedView = getCurrentFocus();
			if (focusedView != null)
				imm.hideSoftInputFromWindow(focusedView.getWindowToken(),
				        InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
@Override
	protected void onCreate(Bundle savedInstanceState) {
	// The whole setup is in one try, so missing extras (a null bundle) or layout mismatches are
	// only logged and leave the screen partly initialised.
	try {
	super.onCreate(savedInstanceState);	
	// Must precede setContentView, because Android rejects window features requested after content
	// is set.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.sso_confirm_user);
		
    SharedPreferences pref =
		     getSharedPreferences("RalsaRio", Context.MODE_PRIVATE);
    bgColor=pref.getInt("bgclrval", 
			getResources().getColor(R.color.mainbg_sky));
		
    TextView pageTitle=(TextView)findViewById(R.id.signupTitle);
    // Depends on the title sitting two levels below a LinearLayout in the layout; any other
    // nesting makes the cast throw.
    LinearLayout headerBG=(LinearLayout)
	pageTitle.getParent().getParent();
	headerBG.setBackgroundColor(bgColor); 

    Intent intent = getIntent();
    Bundle bundle = intent.getExtras();

    
	ssoEmail=bundle.getString("ssoEmail");
	ssoName=bundle.getString("ssoName");
	ssoId=bundle.getString("ssoID");
	
	 isNewAccount=bundle.getBoolean("isNewAccount");
	
	
	           
	       // we have all the account value; now set it to the cotrols
	    	   emailField= (EditText)findViewById(R.id.signup_email);
	    	   emailField.setText(ssoEmail); 
	    	   emailField.setKeyListener(null); // make it readonly
	    	   usernameField= (EditText)findViewById(R.id.signup_username);
	    	   usernameField.setText(ssoName);
	    	   passwordField= (EditText)findViewById(R.id.signup_password);
	    	   blogIdField= (EditText)findViewById(R.id.signup_blogid);
	    	   // Hidden but still listed in formFields, where a hidden field does not count as a
	    	   // tap target in practice.
	    	   blogIdField.setVisibility(View.GONE);
	    	   privacyText = (TextView)findViewById(R.id.signup_privacy_tom);
	    	   submitButton = (Button)findViewById(R.id.signup_submit);
	    	   submitButton.setOnClickListener(submitListener);
	    	   
	    	   requestPasswordLink = (TextView)findViewById(R.id.requestPassword);
	    	 
				String textMessage="";
				emailLabel = (TextView)findViewById(R.id.signup_email_label);
				usernameLabel = (TextView)findViewById(R.id.signup_username_label);
				
		if (isNewAccount) {
			 passwordField.setVisibility(View.GONE);
			  pageTitle.setText("RalsaRio Sign Up");
			textMessage="You are using the above email and user name to register with Fun For Mobile. " + 
	    		   "By submiting this form, you agree to RalsaRio <a href=http://www.socialapp.example/pages/help/ServiceTerm.htm>Terms" +
	    		 	" of Service</a> and <a href=http://www.socialapp.example/pages/help/PrivacyPolicy.htm>Privacy Policy</a>."   +
	       			" RalsaRio will not sell or share your email address. Personal information will be kept private and confidential.";
			
			 emailLabel.setVisibility(View.VISIBLE);
			usernameLabel.setVisibility(View.VISIBLE);
		
		} else {			 
			 pageTitle.setText("Link RalsaRio Account");

			textMessage=
			 "This email is already registered " +
				"with Fun For Mobile, " + 
					"please enter your Fun For Mobile password to link " +
						"your Fun For Mobile account with Twitter log in." + 
						"  Upon successful linking, you can use Twitter login to sign in to your account.";
		
		usernameField.setVisibility(View.GONE);
		requestPasswordLink.setVisibility(View.VISIBLE);
		// In link mode the request-password text becomes a control handled by
		// TwitterSSOConfirmSkipListener.
		requestPasswordLink.setOnClickListener(new TwitterSSOConfirmSkipListener(this)); 
		}
	    	 // LinkMovementMethod makes the anchors in the signup text clickable; the link-mode
	    	 // text has none.
	    	 privacyText.setMovementMethod(LinkMovementMethod.getInstance());
	    	   privacyText.setText(Html.fromHtml(textMessage)); 
	    	  
	   okButton = (Button)findViewById(R.id.okButton);
		okButton.setText("Continue");
		// The Continue button is made visible only after a successful response.
		okButton.setOnClickListener(new TwitterSSOConfirmRetryListener(this));
	   
	    		    
		formFields =
			new EditText[] { emailField, usernameField, blogIdField, passwordField };
		
	} catch (Exception ex) {
		AppLog.logVerbose("FFM", "MBlogDetail, oncreate, exception" + ex.toString());
	}
	}
	
	/**
	 * Does nothing without a stored account; otherwise it passes getTitle2 as "uid", the name as
	 * "unm" and the owner id as "blog", and finishes this screen.
	 */
	protected void openUserProfile() {
		UserSettings account = FFMApp.getAccount();   
		
			if (account!=null) {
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
	
	/**
	 * Elapsed-realtime timestamp of the last ACTION_DOWN, used to measure tap length.
	 */
	long touchDownTime = 0;
	
	// a quick tap outside all form fields hides the soft keyboard
	@Override
	public boolean dispatchTouchEvent(MotionEvent btnEvent) {
		// A touch whose up comes within 800 ms of its down (down at 10000, up at 10500) hides the
		// keyboard unless it lands on a form field; an up at 11000 is ignored. Movement is not
		// checked, and every event still goes to super.
		switch (btnEvent.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				touchDownTime = SystemClock.elapsedRealtime();
				break;
			}
			
		case MotionEvent.ACTION_UP:
			if (SystemClock.elapsedRealtime() - touchDownTime <= 800) {
				EditText[] formFields = getFormFields();
				if (formFields != null && formFields.length > 0) {
					boolean didMoveFocus = true;
					for (EditText formField : formFields) {
						if (isPointInView(btnEvent.getRawX(), btnEvent.getRawY(), formField)) {
							didMoveFocus = false;
							break;
						}
					}
					if (didMoveFocus)
						hideKeyboard();
				} else
					hideKeyboard();
			}
				break;
		}
		return super.dispatchTouchEvent(btnEvent);
	}
}

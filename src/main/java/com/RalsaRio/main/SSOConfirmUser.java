/*
 * Confirms a single-sign-on login with the server, either registering a new account from the
 * supplied profile or linking an existing account once the user gives its password. onCreate reads
 * the sign-on extras and shapes the form for one case or the other. submitSignup shows a progress
 * dialog, stores the form values in requestParams and starts SSOConfirmPostTask with the endpoint
 * URL. handleLoginResponse closes that dialog, saves the account on success, and swaps the form
 * for a confirmation text and a continue button. Short taps outside every form field hide the soft
 * keyboard.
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

public class SSOConfirmUser extends Activity {

    /**
     * Filled at the end of onCreate and read by dispatchTouchEvent to decide whether a tap landed
     * on a field; it stays null if onCreate fails before that step.
     */
    EditText[] formFields;
    EditText emailField;
    EditText usernameField;
    private EditText blogIdField;
    EditText passwordField;
    private View submitButton;
    private Button continueButton;
    private TextView usernameLabel;
    private TextView emailLabel;
    
    String ssoEmail="",ssoName="",ssoId="";
    private TextView requestPasswordLink;
    private TextView privacyText;
    
    /**
     * fbMeJson is read only for new accounts and is sent again with the signup request.
     */
    String extraSsoValue="", fbMeJson="";
    boolean isNewAccount = false;
    ProgressDialog progressDialog; 
    Integer bgColor;
    
    
    private View.OnClickListener submitClickListener = new SSOConfirmSubmitListener(this);
    @Override
    protected void onCreate(Bundle icicle) {
    	// Any exception while building the screen, such as missing extras or profile text that is
    	// not valid JSON, is logged, and the activity stays up with whatever was set up so far.
    	try {
	        super.onCreate(icicle);
	        
	        
	        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        
	        setContentView(R.layout.sso_confirm_user);
	        SharedPreferences settings = getSharedPreferences("RalsaRio", MODE_PRIVATE);
	      	// Falls back to the mainbg_sky color when nothing is stored under bgclrval.
	      	bgColor = settings.getInt("bgclrval", getResources().getColor(R.color.mainbg_sky));
	      	
	        TextView title = (TextView) findViewById(R.id.signupTitle);
	    	// The title's grandparent must be a LinearLayout; that container receives the stored
	    	// background color.
	    	LinearLayout l = (LinearLayout)title.getParent().getParent();
	    	l.setBackgroundColor(bgColor);
	        
	        Intent signIntent = getIntent();
	        Bundle params = signIntent.getExtras();
	        ssoEmail = params.getString("ssoEmail");
	        ssoName = params.getString("ssoName");
	        ssoId = params.getString("ssoID");
	        isNewAccount = params.getBoolean("isNewAccount");
	        if (isNewAccount) {
	        	fbMeJson = params.getString("fbMeJsonString");
	        	facebookProfile = new JSONObject(fbMeJson);
	        }
	        emailField = (EditText) findViewById(R.id.signup_email);
	        
	        emailField.setText(ssoEmail);
	        // With a null key listener the keyboard cannot change the prefilled sign-on address.
	        emailField.setKeyListener(null);
	        usernameField = (EditText) findViewById(R.id.signup_username);
	        usernameField.setText(ssoName);
	        passwordField = (EditText) findViewById(R.id.signup_password);
	        blogIdField = (EditText) findViewById(R.id.signup_blogid);
	        blogIdField.setVisibility(View.GONE);
	        privacyText = (TextView) findViewById(R.id.signup_privacy_tom);
	        submitButton = (Button) findViewById(R.id.signup_submit);
	        submitButton.setOnClickListener(submitClickListener);
	        requestPasswordLink = (TextView) findViewById(R.id.requestPassword);
    	    emailLabel = (TextView) findViewById(R.id.signup_email_label);
    	    usernameLabel = (TextView) findViewById(R.id.signup_username_label);
    	    
    	    String privacyStatement  = "";
    	    // A new account needs no password and shows the prefilled name. An existing account
    	    // hides the name and offers the password-request link instead.
    	    if (isNewAccount) {
    	    	passwordField.setVisibility(View.GONE);
            title.setText("PlayHub Sign Up");
            emailLabel.setVisibility(View.VISIBLE);
            usernameLabel.setVisibility(View.VISIBLE);
   	    	
    	    	privacyStatement  = "You are using the above email and user name to register with Play Hub. By submiting this form, you agree to PlayHub " + 
    	                "<a href=http://www.playhub.example/pages/help/ServiceTerm.htm>Terms of Service</a> and <a href=http://www.playhub.example/pages/help/PrivacyPolicy.htm>Privacy Policy</a>. " +
    	                "PlayHub will not sell or share your email address." +
    	                " Personal information will be kept private and confidential.";
    	    } else {
            requestPasswordLink.setVisibility(View.VISIBLE);
    	    	title.setText("Link PlayHub Account");
    	    	privacyStatement = "This email is already registered with Play Hub, please enter your Play Hub password to link your Play Hub account with Facebook log in." + 
    	                "  Upon successful linking, you can use Facebook login to sign in to your account.";
    	    	
    	    	usernameField.setVisibility(View.GONE);
    	    	
            requestPasswordLink.setOnClickListener(new SSOConfirmCancelListener(this));
    	    }
            privacyText.setMovementMethod(LinkMovementMethod.getInstance());
            // Html.fromHtml turns the anchors into link spans, and the movement method set just
            // before makes them tappable.
            privacyText.setText(Html.fromHtml(privacyStatement));
            
            continueButton = (Button) findViewById(R.id.okButton);
            continueButton.setText("Continue");
            continueButton.setOnClickListener(new SSOConfirmResendListener(this));
            // Includes the hidden blog id field; dispatchTouchEvent is the only code shown that
            // reads this array.
            formFields = new EditText[] { emailField, usernameField, blogIdField, passwordField };
            
    	} catch (Exception e) {
    		AppLog.logVerbose("PH", "MBlogDetail, oncreate, exception" + e.toString());
    	}
    }

    long lastTouchTime = 0;
    
    /**
     * Works in screen coordinates, matching getRawX and getRawY. The comparisons are strict: for a
     * view at (100, 200) sized 50 by 40, x must lie strictly between 100 and 150, so edge points
     * count as outside.
     */
    private boolean isPointInView(float rawX, float rawY, View view) {
    	int x[] = new int[2];
    	view.getLocationOnScreen(x);
    	int x1 = x[0];
    	int y1 = x[1];
    	int x2 = x1 + view.getWidth();
    	int y2 = y1 + view.getHeight();
    	
    	return ((rawX > x1 && rawX < x2) && (rawY > y1 && rawY < y2));
    }
    
    /**
     * The dialog cannot be cancelled, so it closes only through its OK button and
     * SSOConfirmDialogListener.
     */
    final void showAlert(String title, CharSequence msg) {
        AlertDialog.Builder alertbox = new AlertDialog.Builder(SSOConfirmUser.this);
        alertbox.setTitle(title)
            .setMessage(msg)
            .setPositiveButton(R.string.alert_ok_button, new SSOConfirmDialogListener(this))
            .setCancelable(false)
            .show();
    }    
    
    /**
     * openUserProfile already finishes when an account is stored; this finish also covers the case
     * with no account.
     */
    final void openProfileAndFinish() {
    	openUserProfile();
    	finish();
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	switch (ev.getAction()) {
    	// ACTION_DOWN stores the time that ACTION_UP compares against; other actions pass through
    	// untouched.
    	case MotionEvent.ACTION_DOWN: 
            lastTouchTime = SystemClock.elapsedRealtime();

    		break;
    		
    	case MotionEvent.ACTION_UP:
        if ( (SystemClock.elapsedRealtime() - lastTouchTime) > 800 ) { // only short taps hide the keyboard
       		break;
        }

    		EditText[] editList = getFormFields();
    		// With no form fields, every short tap hides the keyboard.
    		if (editList == null || editList.length <= 0) {
    			hideKeyboard();
    			break;
    		}
    		
    		float x = ev.getRawX();
    		float y = ev.getRawY();
    		boolean touchOutside = true;
    		for(EditText editText:editList) {
    			if (isPointInView(x, y, editText)) {
    				touchOutside = false;
    				break;
    			}
    		}
    		if (touchOutside) {
    			hideKeyboard();
    		}
    		break;
    	}
			
		// The event always goes on to normal dispatch, so hiding the keyboard never swallows the
		// tap.
		return super.dispatchTouchEvent(ev);
    }

    /**
     * The email is escaped with Uri.encode, so "a+b@c" is sent as "a%2Bb%40c"; an empty field
     * opens the page with no query. The page opens in whatever app handles ACTION_VIEW.
     */
    void openPasswordRequest() {
        String email = emailField.getText().toString();
    
        Uri fwdurl = Uri.parse("https://www.playhub.example/iui/wRequestPassApp.php");
        if (!TextUtils.isEmpty(email)) {
        	fwdurl = Uri.parse("https://www.playhub.example/iui/wRequestPassApp.php" + "?email=" + Uri.encode(email));
        } 
        startActivity(new Intent(Intent.ACTION_VIEW, fwdurl));    	
    }
    
	JSONObject facebookProfile;
    /**
     * Handles the reply to submitSignup and dismisses the dialog first, so submitSignup must have
     * created it. Success needs a trimmed status of "OK" and isConfirmed == 1. A reply that does
     * not parse, or lacks either key, throws and shows an error alert.
     */
    public void handleLoginResponse(String responseStr) {
    	progressDialog.dismiss();
    	if (responseStr == null) {
    		showAlert("Input Error", "An network error has occured. Please try again later");
    	} else {
    		try {
    			JSONObject jobj = new JSONObject(responseStr);
    			String status = jobj.getString("status");
    			int isConfirmed = jobj.getInt("isConfirmed");
    			// status is trimmed before the comparison, so " OK\n" passes, but isConfirmed must
    			// be exactly 1.
    			if (status.trim().equals("OK") && isConfirmed==1) {
    				
    				//Store Account That Was Logged in With
    				SharedPreferences settings = getSharedPreferences("RalsaRio", MODE_PRIVATE);
    				FFMApp.storeAccount(jobj, settings);
    				// Handed back through FacebookLoginActivity and LoginActivity to the caller.
    				setResult(RESULT_OK, new Intent().putExtra("json", responseStr));
    				// On success the form controls are hidden and only continueButton remains; its
    				// listener decides what happens next.
    				emailField.setVisibility(View.GONE);
    			    usernameField.setVisibility(View.GONE);
    			    passwordField.setVisibility(View.GONE);
    			    requestPasswordLink.setVisibility(View.GONE);
    			    submitButton.setVisibility(View.GONE);
    			    emailLabel.setVisibility(View.GONE);
    			    usernameLabel.setVisibility(View.GONE);
    			    continueButton.setVisibility(View.VISIBLE);
        	    	    String linkStatement;
        	    	    if ( isNewAccount ) {
        	    	    	// ssoName here is the name passed to submitSignup, which replaced the
        	    	    	// value taken from the extras.
        	    	    	linkStatement = "\nCongratuations, " + ssoName+ ". You have successfully registered with Play Hub." +
        	    	     " From now on, you can just click Login with Facebook button on PlayHub Login form to log into " +
        	    	     "your PH account and enjoy all the PH features. " +
        	    	     " To login to your PH account with a mobile or pc browser, please click request password " +
        	    	     "link there and setup a PH password.\n";
        	    	    } else { 
        	    	    linkStatement = "Congratuations, " + ssoName+ ". You have successfully linked your Play Hub account with your Facebook login." +
        	    	    		" From now on, you can just click Login with Facebook button on PlayHub Login form to log into " +
        	    	     "your PH account and enjoy all the PH features.";
        	    	    }
        	    	    privacyText.setText(linkStatement);
    			    
    			} else {
    				// The mere presence of passNotMatch selects the password message, whatever its
    				// value. Otherwise the trimmed status itself becomes the alert text.
    				if (jobj.has("passNotMatch")) {
    					showAlert("Input Error", "The input password doesn't match with PH record. Please check.");
    				} else {
        			AppLog.logVerbose("STATUS", status.trim());
    				showAlert("Input Error", status.trim());
    				}
    			}
    		} catch (Exception e) {
    			AppLog.logVerbose("PH", "SSOConfirmUser, handleLoginResponse, exception" + e.toString());
    			showAlert("Input Error", "An unexpected response was received. Please try again later");
    		}
    	}
    }
    
    /**
     * Each call creates a new dialog and a new requestParams table. execute receives only the URL;
     * the form values stay in requestParams on this activity, which the task is constructed with.
     */
    public void submitSignup(String email, String passwd, String name, String src) {
    	ssoName = name;
		progressDialog = new ProgressDialog(this);	
		if ( isNewAccount ) {
			progressDialog.setTitle("Sign up PlayHub Account");
			progressDialog.setMessage("Signing up account, please Wait");
		} else {
			progressDialog.setTitle("Link PlayHub Account");
			progressDialog.setMessage("Linking account, please Wait");
		}
	        progressDialog.setIndeterminate(true);
	        progressDialog.setCancelable(false);
	        progressDialog.show();
		// Hashtable.put throws NullPointerException on a null value, so email, passwd, the name
		// and ssoId must all be non-null, and so must fbMeJson for a new account.
		requestParams = new Hashtable<String, String>();
		requestParams.put("email", email);
		requestParams.put("name", ssoName);
		requestParams.put("passwd", passwd);
		requestParams.put("ssoID", ssoId);
		if ( isNewAccount ) {
			// The flag is sent as the string "1", and only for new accounts.
			requestParams.put("isNewAccount", "1");
			requestParams.put("fbMeJsonString", fbMeJson);
		}
		
		String restURL = "https://www.playhub.example/iui/SignUpFacebook.php";
		SSOConfirmPostTask signupTask = new SSOConfirmPostTask(this);        	
        signupTask.execute(new String[] {
    		restURL,
    		});

    }
    
    Hashtable requestParams;
    
    EditText[] getFormFields() {
    	return formFields;
    }
    
    /**
     * Does nothing when no view has focus. HIDE_NOT_ALWAYS leaves the keyboard up if the user
     * explicitly forced it open.
     */
    void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus == null) {
            return;
        }
        imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    
    
  	/**
  	 * Opens FFMUserProfileMe with uid, unm and blog taken from the stored account's getters, then
  	 * finishes. With no stored account it does nothing.
  	 */
  	protected void openUserProfile() {
  		UserSettings account = FFMApp.getAccount();
  		
  		if (account != null) {
  			Intent intent;

  			intent = new Intent(this, FFMUserProfileMe.class);
  			Bundle extras = new Bundle();
  			extras.putString("uid", account.getTitle2());
  			extras.putString("unm", account.getName());
 			extras.putString("blog", account.getOwnerId());
  			intent.putExtras(extras);

  			startActivity(intent);
  			finish();
  		}
  	}
  	
}

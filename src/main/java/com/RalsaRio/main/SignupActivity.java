/*
 * Runs a sign-up screen that collects an email, password and username, plus the device's phone
 * number when one is readable, and posts them to the sign-up endpoint through SignupRequestTask.
 * onCreate builds the form and attaches one shared SignupSubmitClickListener to the submit button
 * and both tab views. signUp opens a non-cancelable progress dialog, rebuilds the params table and
 * starts the request task. handleResponse dismisses that same dialog, so it must only run after
 * signUp. On status "OK" it stores the account in the "RalsaRio" preferences, returns RESULT_OK
 * with the raw reply, opens the profile and closes; any other status text is shown in an error
 * dialog.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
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

public class SignupActivity extends Activity {

	private TextView privacyText;
	EditText emailField;
	EditText passwordField;
	EditText usernameField;
	
    /**
     * The only URL handed to SignupRequestTask; signUp passes it as the task's single argument.
     */
    private final String signUpUrl = "https://www.apphost.example/api/SignUpEmail.php";
    TextView mailSignupTab;
    TextView phoneSignupTab;
    TextView phoneNumberText;
    /**
     * Rebuilt on each signUp call, so an optional key such as "phone" from an earlier attempt
     * never carries over.
     */
    Hashtable params;
    
    /**
     * Null until signUp first runs; handleResponse dismisses it without a null check.
     */
    ProgressDialog progressDialog;
    private Integer bgColor;
    
    Context context;

    /**
     * A single instance serves the submit button and both signup tabs, so it must tell them apart
     * by the clicked view.
     */
    private View.OnClickListener clickListener = new SignupSubmitClickListener(this);
    
	/**
	 * The dialog can't be dismissed by back or by tapping outside; only the OK button, handled by
	 * SignupCancelDialogListener, closes it.
	 */
	private void showError(CharSequence errormsg)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Input Error");
		alert.setMessage(errormsg);
  	  	alert.setPositiveButton(R.string.alert_ok_button, new SignupCancelDialogListener(this));
  	  	alert.setCancelable(false);
			alert.show();
	}

	/** The name SignupSubmitClickListener shows its input errors by. */
	void showValidationError(CharSequence errormsg) { showError(errormsg); }
    @Override
    public void onBackPressed() {
    	// Back does not leave at once; the user must confirm discarding the sign-up, and "No"
    	// keeps the form open.
    	String quitText = this.getString(R.string.disgardsignupconfirm);
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);
  	  	alert.setTitle(quitText);
  	  	alert.setMessage(null);
  	  	alert.setPositiveButton(R.string.button_yes, new SignupFinishDialogListener(this));
  	  	alert.setNegativeButton(R.string.button_no, new SignupNeutralDialogListener(this)); 
  	  	alert.setCancelable(true);
  	  	alert.show();
    }
    
    /**
     * Called on every submit; each call creates a new progress dialog and replaces the previous
     * params table.
     */
    final void  signUp(String email, String password, String name, String phonenum)
    {
    	 progressDialog = new ProgressDialog(this);
		 progressDialog.setTitle("Sign Up");
		 progressDialog.setMessage("Signing Up, Please Wait");
		 progressDialog.setIndeterminate(true);
		 progressDialog.setCancelable(false);
		 progressDialog.show();
		 
		  params = new Hashtable();
	      params.put("email", email);
	      params.put("passwd", password);
	      params.put("name", name);
	      // The "phone" key is sent only when a number is supplied; the other three keys are
	      // always present.
	      if (phonenum != null) {
		      params.put("phone", phonenum);
	      }
	      new SignupRequestTask(this).execute(new String[]{signUpUrl});
    }
    
    /**
     * Does nothing when FFMApp has no stored account; otherwise passes three account fields as
     * "uid", "unm" and "blog" extras.
     */
    protected void openProfile() {
    	UserSettings user = FFMApp.getAccount();
    	if (user != null) {
    		Intent intent=new Intent(this, FFMUserProfileMe.class);
			Bundle b = new Bundle();  
			b.putString("uid", user.getTitle2()); 
			b.putString("unm", user.getName());
			b.putString("blog", user.getOwnerId());
			intent.putExtras(b);
			startActivity(intent);
    	}
    }
    
    /**
     * A null response is treated as a network failure. Otherwise the reply must be JSON with a
     * "status" string, which is trimmed before comparison, so " OK\n" also counts as success.
     */
    public void handleResponse(String response)
    {
    	progressDialog.dismiss();
		if (response == null) {
			showError("An network error has occured. Please try again later");
		}else {
			try {
				JSONObject json = new JSONObject(response);
				 String status = json.getString("status").trim();
				 // Any status other than "OK" is shown to the user verbatim; for example
				 // {"status":"Email already used"} shows that text in the error dialog.
				 if (status.equals("OK")) {
					 // Runs before openProfile, which reads the account back through
					 // FFMApp.getAccount.
					 FFMApp.storeAccount(json, this.getSharedPreferences("RalsaRio", Context.MODE_PRIVATE));
					 // The caller reads the sign-up reply from the "json" extra.
					 setResult(RESULT_OK, new Intent().putExtra("json", response));
					 // signed up successfully
					 openProfile();
					 Toast.makeText(this, "You have successfully Signed Up", Toast.LENGTH_LONG).show();
					 finish();
				 }else {
					 // error happened
					 showError(status);
				 }
			}catch(Exception e) {
				// Reached for malformed JSON or a missing "status" key, as well as any failure
				// while storing the account or opening the profile.
				showError("An error has occured. Please try again later");
			}
		}

    }
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences settings = this.getSharedPreferences("RalsaRio", Context.MODE_PRIVATE);
        // Uses the saved "bgclrval" color, falling back to the mainbg_sky resource color when none
        // has been stored.
        bgColor = settings.getInt("bgclrval", getResources().getColor(R.color.mainbg_sky));
        context = this;
        // Must come before setContentView; requesting a window feature after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.signup);
        
        TextView title = (TextView) findViewById(R.id.signupTitle);

        emailField = (EditText) findViewById(R.id.signup_email);
        
        // form layout
        LinearLayout formlayout = (LinearLayout) emailField.getParent().getParent().getParent();
        formlayout.setBackgroundColor(bgColor);
        
        // hide the sign up tabs
        LinearLayout signupTabs = (LinearLayout) findViewById(R.id.signuptabs);
        signupTabs.setVisibility(View.GONE);

        LinearLayout phonelinearLayout = (LinearLayout) findViewById(R.id.phonelinear);
        String phonenum = DeviceHelper.getPhoneNumber(context);
        // The phone row appears only for numbers longer than five characters; a five-character
        // value stays hidden, while a ten-digit number is shown.
        if (phonenum != null && phonenum.length() > 5) {
        	phonelinearLayout.setVisibility(View.VISIBLE);
            phoneNumberText = (TextView) findViewById(R.id.phonenum);
            phoneNumberText.setText(phonenum);
        }else {
        	phonelinearLayout.setVisibility(View.GONE);
        }
        
        // Looks up the same view again as above; the field already holds it.
        emailField = (EditText) findViewById(R.id.signup_email);
        emailField.setBackgroundResource(android.R.drawable.edit_text);

        passwordField = (EditText) findViewById(R.id.signup_password);
        passwordField.setBackgroundResource(android.R.drawable.edit_text);
        
        usernameField = (EditText) findViewById(R.id.signup_username);
        usernameField.setBackgroundResource(android.R.drawable.edit_text);
        
        privacyText = (TextView)findViewById(R.id.signup_privacy_tom);
        // Needed so that links in the HTML text respond to taps; without it they render but do
        // nothing.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        String text = this.getString(R.string.privacytos);
        privacyText.setText(Html.fromHtml(text));
        
        Button submit_button = (Button) findViewById(R.id.signup_submit);
        submit_button.setOnClickListener(clickListener);
        
        mailSignupTab = (TextView) findViewById(R.id.mailsignup);
        phoneSignupTab = (TextView) findViewById(R.id.phonesignup);
        // The mail tab starts out highlighted. Both tabs still get the shared listener even though
        // their container is hidden above.
        mailSignupTab.setBackgroundResource(R.drawable.tab_btn_focused);
        phoneSignupTab.setBackgroundResource(R.drawable.tab_btn_normal);
        mailSignupTab.setOnClickListener(clickListener);
        phoneSignupTab.setOnClickListener(clickListener);


    }

}

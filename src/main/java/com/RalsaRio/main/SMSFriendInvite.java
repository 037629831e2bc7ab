/*
 * Lets the user send invitation texts to phone numbers that are typed or picked into a recipients
 * editor. sendInvites checks that at least one number is present, shows a blocking progress dialog
 * and starts SendInviteTask. postInviteRequest posts the editor's numbers, with session values
 * from shared preferences, and returns the server's reply. sendInvitesForResponse texts each
 * number that a JSON reply maps to an invite code. Numbers picked from contacts come back through
 * onActivityResult and are appended to the editor text.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.RalsaRio.mms.RecipientsAdapter;
import com.RalsaRio.mms.RecipientsEditor;
import com.RalsaRio.util.PhoneUtils;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SMSFriendInvite extends ShareAppBaseActivity {
   
	private RecipientsEditor recipientsEditor;
    private ImageView contactIcon;
    ProgressDialog progressDialog;
    
    /**
     * Request code for the contact picker; onActivityResult ignores any result that carries a
     * different code.
     */
    final int contactRequestCode = 338;
    
    public SMSFriendInvite() {
        super(R.string.title_bar_about);
       }

    /**
     * Sends one plain text per call with no sent or delivery intents, so nothing here learns
     * whether it went out; the code is appended directly after the link's query parameter.
     */
    private void sendSms(String phone, String inviteCode) {
    	final SmsManager smsManager = SmsManager.getDefault();
    	String msg = "Invites you to join PlayHub \n http://www.playhub.example/Invite.php?i=" + inviteCode;
		smsManager.sendTextMessage(phone,  null, msg, null, null);
	}
    
    /**
     * Cached by postInviteRequest. It stays null while the preferences lack h or sdir, so it is
     * rebuilt on the next call.
     */
    public String sessionParams;
    /**
     * Returns null unless both h and sdir are stored; otherwise it returns a semicolon-separated
     * list such as "sdir=a;h=b;n=c" for stored values a, b and c.
     */
    private String buildSessionParams() {
       	SharedPreferences prefs = getSharedPreferences("RalsaRio", MODE_PRIVATE);
    	String sdir = prefs.getString("sdir", null);
		String h = prefs.getString("h", null);
		String n = prefs.getString("n", null);
		if (h != null && sdir != null) {
			return "sdir=" + sdir + ";h=" + h + ";n=" + n;
		}
		return null;
    }
    
    
    /**
     * Keeps only the characters that Character.isDigit accepts, so "(555) 123-4567" becomes
     * "5551234567" and a string with no digits becomes empty; a null phone throws
     * NullPointerException.
     */
    public String extractDigits(String phone) {
    	String digitsOnly = "";
    	
    	for (int i = 0; i < phone.length(); ++i) {
    	    char c = phone.charAt(i);
    	    if (Character.isDigit(c)) {
    	        digitsOnly += phone.charAt(i);
    	    }
    	}
    	return digitsOnly;
    }
    
    public void sendInvites() {
		
		List<String> recipients = recipientsEditor.getNumbers();
		
		// This check runs before the dialog is shown, so an empty editor only gets a toast and no
		// task is started.
		if (recipients.size() == 0) {
			Toast.makeText(this, "Please enter a valid phone number.", Toast.LENGTH_LONG).show(); 
			return;
		}
		
        // The dialog is created once and reused by later calls. It is not cancelable, so it blocks
        // the screen until something else dismisses it.
        if( progressDialog == null){
        	progressDialog = new ProgressDialog(this);	
        }

        progressDialog.setTitle("Send Invites");
        progressDialog.setMessage("Sending Invites Please Wait");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
	  	new SendInviteTask(this).execute(new Integer[]{Integer.valueOf(1)});

    }
    
    /**
     * Numbers absent from the reply, or whose value makes getString throw, are skipped without a
     * message. The success toast and the clearing of the editor happen even when nothing was sent.
     */
    public void sendInvitesForResponse(JSONObject jsonObj) {
    
	  	List<String> recipients = recipientsEditor.getNumbers();
	  
	  	for (String phone : recipients) {
	  		if (jsonObj.has(phone)) {
	  			try {
					String code = jsonObj.getString(phone);
					if (code != null) {
						sendSms(phone, code);
					}
				} catch (JSONException e) {
					continue;
				}
	  		}
	  	}
	  	Toast.makeText(this, "Invite has been sent", Toast.LENGTH_LONG).show();
		recipientsEditor.setText("");
	  	
    }
    
    MediaUploadHelper apiClient = new MediaUploadHelper(this);
    
    public String postInviteRequest() {
    	String uploadUrl = "http://www.playhub.example/api/smsInvite.php";
    	
		if (sessionParams == null) {
			sessionParams = buildSessionParams();
		}

	  	String[] phones = PhoneUtils.toStringArray(recipientsEditor.getNumbers());
	    Hashtable<String, String> params = new Hashtable<String, String>();
	    // All numbers travel under the single key phones, joined with commas.
	    params.put("phones", PhoneUtils.join(phones, ","));
	    return apiClient.requestPost(uploadUrl, sessionParams, params, false);
	    
    }
    
    public void pickContacts() {
    	Intent i = new Intent(this, ContactTabActivity.class);
    	startActivityForResult(i, contactRequestCode);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // numbers arrives as one comma-separated string. Each entry is reduced to its digits and
        // the pieces are joined with " , ", so "555-1234,(555) 987-6543" becomes "5551234 ,
        // 5559876543".
        if (requestCode == contactRequestCode && resultCode == Activity.RESULT_OK) {
        	Bundle extras = data.getExtras();
            String numbers = extras.getString("numbers");
            
            String[] numberArray = numbers.split(",");
            String digits = "";
            if (numberArray.length > 0) {
            	digits = extractDigits(numberArray[0]);
            	for (int i = 1; i < numberArray.length; ++i) {
            		digits = digits + " , " + extractDigits(numberArray[i]);
            	}
            }
            
            if (digits != "") {
                // Appends rather than replaces, so repeated picks accumulate, joined to the
                // earlier text with the same " , " separator.
                String oldText = recipientsEditor.getText().toString();
                if (oldText == null || oldText.length() == 0) {
                    recipientsEditor.setText(digits);
                } else {
                    recipientsEditor.setText(oldText + " , " + digits);
                }
            }
        }
        // Runs for every request code, so the base class still receives each result.
        super.onActivityResult(requestCode, resultCode, data);
    }
    
	
	/* Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_invite);
   
        recipientsEditor = (RecipientsEditor)findViewById(R.id.to);
        recipientsEditor.setAdapter(new RecipientsAdapter(this));

 	    Button cancelBT = (Button)findViewById(R.id.invite_button_cancel);
 	    cancelBT.setOnClickListener(new CloseInviteListener(this));

 	    Button sendBT = (Button)findViewById(R.id.invite_button_send);
 	    sendBT.setOnClickListener(new SendInviteListener(this));

 	    contactIcon = (ImageView)findViewById(R.id.contact);
 	    contactIcon.setOnClickListener(new InviteContactsListener(this));
    
		setupTitleBar();
		setupShareButtons(this);
    }
}

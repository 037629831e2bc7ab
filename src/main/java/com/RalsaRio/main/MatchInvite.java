/*
 * Shows one contact's number and name, taken from the launching intent, and sends that contact an
 * invite. Pressing the invite button calls sendInvites, which shows a progress dialog that cannot
 * be cancelled and starts an InviteTask2. postInviteRequest posts the stored phone number with a
 * cookie taken from shared preferences, and onInviteSent reads the reply, texts the invite link
 * and shows a toast. Both depend on phoneNumber, which onCreate sets, and the cookie is built once
 * and then kept in its field.
 */
package com.RalsaRio.main;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchInvite extends ShareAppBaseActivity {
	
	private TextView numberView, nameView;
	private Integer bgColor;
	
	ProgressDialog progressDialog;
	MediaHelper requester;
	public String cookie;
	private String phoneNumber, contactName;
	
	public MatchInvite()
	{
		super(R.string.title_bar_about);
		requester = new MediaHelper(this);
	}
	
	public void sendInvites()
	{
		// The dialog is created once and reused, so repeated presses show the same dialog again.
		if (progressDialog == null) 
			progressDialog = new ProgressDialog(this);
		
		progressDialog.setTitle("Send Invites");
		progressDialog.setMessage("Sending Invites Please Wait");
		progressDialog.setIndeterminate(true);
		// The dialog cannot be dismissed by the user, so it stays up until code elsewhere
		// dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.show();

		InviteTask2 inviteMatchTask = new InviteTask2(this);
		inviteMatchTask.execute(new Integer[] { 1 });

	}	
	
	public String postInviteRequest() {
		// A null result from buildCookie leaves the field null, so the next call tries again.
		if (cookie == null)
			cookie = buildCookie();
		Hashtable<String,String> inviteParams = new Hashtable<String,String>();
		// phoneNumber must be set from the "number" extra before this runs, because Hashtable
		// throws NullPointerException on a null value.
		inviteParams.put("phones", phoneNumber);
		return requester.requestPost("http://www.mediabox.example/api/smsInvite.php", cookie, inviteParams, false);
	}	

	public void onInviteSent(JSONObject jsonObject)
	{		
		// The reply is read as a map from the phone number to an invite id. The toast below is
		// shown whether or not an id was found or parsing failed.
		if (jsonObject.has(phoneNumber))
		{
			try {
				String inviteID = jsonObject.getString(phoneNumber);
				if (inviteID != null)
					sendSms(phoneNumber, inviteID);
				
			} catch (JSONException e) {
			}
		}			
		
		
		Toast.makeText(this, "Invite has been sent", Toast.LENGTH_LONG).show();		
	}
	
	private void sendSms(String destAddress, String inviteID)
	{
        SmsManager smsManager = SmsManager.getDefault();
        String msgBody = "Check out MediaBox. It is fun!  \n http://www.mediabox.example/i.php?i=" + inviteID;
        
        // The sent and delivery intents are null, so no result of the send is reported back.
        smsManager.sendTextMessage(destAddress, null, msgBody,null, null);					
	}
	
	private String buildCookie()
	{
		SharedPreferences settings = getSharedPreferences("RalsaRio", MODE_PRIVATE);
		String sdir = settings.getString("sdir", null);
		String selid = settings.getString("h", null); 
		String selnm = settings.getString("n", null);
		
		// Only "sdir" and "h" are required. A missing "n" is appended as the text null, for
		// example "sdir=a;h=b;n=null".
		if (selid != null  && sdir != null)
		{
			StringBuilder cookieBuilder = new StringBuilder();
			cookieBuilder.append("sdir=").append(sdir);
			cookieBuilder.append(";h=").append(selid);
			cookieBuilder.append(";n=").append(selnm);
			return cookieBuilder.toString();
		} 
		else
		{
			return null;
		}
	}	
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.match_invite);
		Button inviteBtn = (Button)findViewById(R.id.invite);
		
		SharedPreferences sharedPref = getSharedPreferences("RalsaRio", MODE_PRIVATE);
		// getInt returns a primitive, and the theme colour resource is its default, so bgColor is
		// never null here.
		this.bgColor = sharedPref.getInt("bgclrval", this.getResources().getColor(R.color.mainbg_sky));
		LinearLayout mainLayout = (LinearLayout) inviteBtn.getParent();
		if (mainLayout != null && this.bgColor != null)
			mainLayout.setBackgroundColor(this.bgColor);
		
		numberView = (TextView)findViewById(R.id.row_number);
		nameView = (TextView)findViewById(R.id.row_name);
		inviteBtn.setOnClickListener(new InviteClickListener(this));
		
		Bundle extras = this.getIntent().getExtras();
		if (extras != null)
		{
			// If either extra is absent, its view keeps its layout text and the matching field
			// stays null.
			if (extras.containsKey("number"))			
			{
				String number = extras.getString("number");
				this.phoneNumber = number;
				numberView.setText(number);
			}
			
			if (extras.containsKey("name"))
			{
				String name = extras.getString("name");
				nameView.setText(name);
				this.contactName = name;				
			}				
		}
		
	}
}

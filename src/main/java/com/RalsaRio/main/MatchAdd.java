/*
 * Shows one contact's name and number from the launch extras and sends a friend request for it.
 * onCreate reads the extras and the current account, then starts ProfileFetchTask. sendRequest
 * runs AddFriendTask behind a progress dialog. Profile images go through ImageLoader:
 * loadProfileImage hands it a Message bound to imageHandler, and applyImageMessage decodes the
 * cached bytes for the slot that message carries.
 */
package com.RalsaRio.main;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.RalsaRio.util.FFMLog;

import java.util.Hashtable;

public class MatchAdd extends ShareAppBaseActivity {
	private String phoneNumber;
	private String contactName;
	String userId;
	String pendingValue;
	String pendingLabel;
	String pendingText;
	ImageView profileLogoView;
	com.RalsaRio.object.UserSettings userProfile;
	private ImageLoader imageLoader;
	final Handler imageHandler = new AddMessageHandler(this);
	TextView nameView;
	private TextView numberView;
	MediaHelper apiClient = new MediaHelper(this);
	ProgressDialog progressDialog = null;

	/**
	 * Posts the uid to the user info API with the account cookie, or with an empty cookie when
	 * there is no account. Returns the raw response, or null if the request throws.
	 */
	String fetchUserInfo(String userId) {
		String respString = null;

		try {
			String apiUrl, logCookie;
			apiUrl = "https://www.service.example/api/getUserInfo.php";
			FFMLog.debug("FFM", "fetchprofile=" + apiUrl);
			
			Hashtable<String, String> params = new Hashtable<String, String>();
			params.put("uid", userId);
			logCookie = "";
			if (this.userProfile != null)
				logCookie = this.userProfile.cookie;
			respString = apiClient.requestPost(apiUrl, logCookie, params,false);
		} catch (Exception ex) {
			FFMLog.warn("fetchstatus exception", ex.toString());
		}
		return respString;
	}

	final void sendRequest() {
		// The null check stops a second tap from starting another request while the dialog object
		// exists.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Sending Request");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.show();
			new AddFriendTask(this).execute("");
		}
	}

	/**
	 * Decodes the bytes cached under the slot's uid at the slot's 60 by 60 size. A failed decode
	 * falls back to the default user logo. With no cached bytes the view is left as it is, and any
	 * error is ignored.
	 */
	protected void applyImageMessage(Message msg) {
		FriendSlot slot = (FriendSlot) msg.obj;
		try {
			// check for network image
			byte[] bytes = imageLoader.getCachedBytes(slot.friendUid);
			if (bytes != null) {
				Bitmap b = com.RalsaRio.util.ImageDownloadUtils.decodeScaledBitmapFromBytes(bytes, slot.column,
						slot.row, false);
				if (b == null) {
					slot.avatar.setImageResource(R.drawable.userlogo);
				} else {
					slot.avatar.setImageBitmap(b);
					slot.avatar.invalidate();
				}
			}
		} catch (Exception ex) {
		}
	}

	public void loadProfileImage(String friendUid, String photoUrl,
			int position, ImageView picView) {
		// The message is bound to imageHandler; the slot inside tells applyImageMessage which view
		// and size to use.
		Message msg = Message.obtain(imageHandler);
		// setup slot
		FriendSlot slot = new FriendSlot(this);
		slot.friendId = position;
		slot.friendUid = friendUid;
		slot.avatar = picView;
		slot.column = 60;
		slot.row = 60;
		msg.obj = slot;
		imageLoader.requestDownload(friendUid, photoUrl, msg);
	}

	public MatchAdd() {
		super(R.string.title_bar_about);
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		imageLoader = ImageLoader.getInstance();
		setContentView(R.layout.match_add);
		Button addButton = (Button) findViewById(R.id.add);
		profileLogoView = (ImageView) findViewById(R.id.profileLogo);
		numberView = (TextView) findViewById(R.id.row_number);
		nameView = (TextView) findViewById(R.id.row_name);
		addButton.setOnClickListener(new AddClickListener(this));

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("number")) {
				phoneNumber = bundle.getString("number");
				numberView.setText(phoneNumber);
			}
			if (bundle.containsKey("name")) {
				contactName = bundle.getString("name");
				nameView.setText(contactName);
			}
			if (bundle.containsKey("uid")) {
				this.userId = bundle.getString("uid");
			}
		}
		// The account is read before the fetch task starts; fetchUserInfo takes its cookie from
		// it.
		this.userProfile = FFMApp.getAccount();
		new ProfileFetchTask(this).execute(new String[]{""});
		return;
	}
}

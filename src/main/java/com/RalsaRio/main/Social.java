/*
 * Social hub screen that sends the user to people-finding, friend-list, contact-matching and inbox
 * activities. onCreate reads the account from FFMApp, applies a saved background colour and wires
 * the bottom bar. Without an account it hides the bottom bar, and clickHandler routes the location
 * and add-friends actions to login instead. Most open methods copy the account's id, thumb URL
 * (under "hash_code") and name into the launched intent, so they need a non-null user.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RalsaRio.object.UserSettings;
import com.RalsaRio.util.AppLog;

public class Social extends Activity {

	UserSettings user;
	Integer backgroundColor;
	LinearLayout rootLayout;

	/**
	 * CLEAR_TOP reuses an existing TalkInbox and clears the activities above it; the thumb URL
	 * travels under the key "hash_code".
	 */
	final void openTalkInbox() {
		Intent intent = new Intent(this, TalkInbox.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle b = new Bundle();
		b.putString("user_id", user.userId);
		b.putString("hash_code", user.thumbUrl);
		b.putString("user_name", user.userName);
		intent.putExtras(b);
		startActivity(intent);
		
	}

	/**
	 * type is the list code chosen in clickHandler, "GOL" or "BOL"; "profile" is always true here.
	 */
	private void openFriendList(String type) {
		Intent intent = new Intent(this, FriendList.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle b = new Bundle();
		b.putString("type", type);
		b.putBoolean("profile", true);
		intent.putExtras(b);
		startActivity(intent);
	}

	final void openGFriendList() {
		Intent intent = new Intent(this, GFriendList.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle b = new Bundle();
		b.putString("user_id", user.userId);
		b.putString("hash_code", user.thumbUrl);
		intent.putExtras(b);
		startActivity(intent);
	}
	
	/**
	 * Parse errors or a missing handler activity are logged at verbose level and otherwise
	 * ignored.
	 */
	private void openUrl(String url) {
		try {
			Uri page = Uri.parse(url);
			Intent pageIntent = new Intent(Intent.ACTION_VIEW, page);
			if (pageIntent != null)
				startActivity(pageIntent);
		} catch (Exception ee) { AppLog.logVerbose("gotopage", ee.toString()); }
	}

	private AlertDialog buildLocationDialog(String message) {

		// The dialog cannot be cancelled with back; only its OK or Cancel listener closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message).setCancelable(false).setPositiveButton("OK", new SocialConfirmListener(this)).
				setNegativeButton("Cancel", new SocialCancelListener(this));
		
		return builder.create();
	}

	private void openLogin() {
		Intent loginACT = new Intent(this, LoginActivity.class);
		startActivity(loginACT);
		
	}

	private void openMatchContacts() {
		Intent intent = new Intent(this, MatchContactList.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle b = new Bundle();
		b.putString("user_id", user.userId);
		b.putString("hash_code", user.thumbUrl);
		intent.putExtras(b);
		startActivity(intent);
	}

	final void openNearMe() {
		Intent nearPeopleACT = new Intent(this, NearMeList.class);
		Bundle b = new Bundle();
		b.putString("user_id", user.userId);
		b.putString("hash_code", user.thumbUrl);
		b.putString("user_name", user.userName);
		b.putString("profile", "profile");
		nearPeopleACT.putExtras(b);
		startActivity(nearPeopleACT);
	}

	private void openPeopleByArea() {
		Intent nearPeopleACT = new Intent(this, PeopleByAreaList.class);
		Bundle b = new Bundle();
		nearPeopleACT.putExtras(b);
		startActivity(nearPeopleACT);
	}

	private void openPeopleByInterest() {
		Intent intent = new Intent(this, PeopleByInterestList.class);
		Bundle b = new Bundle();
		intent.putExtras(b);
		startActivity(intent);		
	}

	/**
	 * Opens the web page with the app version appended as the "v" query value.
	 */
	private void openMeetPeople() {
		openUrl("http://www.demoapp.example/iui/wfindFrnds.php?v=" +
				FFMApp.getVersion());		
	}

	/**
	 * Routes taps by view id; lookaround and addfriends need an account and open login when user
	 * is null.
	 */
	public void clickHandler(View view) {
		switch (view.getId()) {
		case R.id.peoplebyarea:
			openPeopleByArea();
			break;
		case R.id.peoplebyinterest:
			openPeopleByInterest();
			break;
		case R.id.lookaround:
			if (user == null)
				openLogin();
			else
				buildLocationDialog("Your current location will be used to find people near you.").show();
			break;
		case R.id.girlsonline:
			openFriendList("GOL");
			break;
		case R.id.boysonline:
			openFriendList("BOL");
			break;
		case R.id.addfriends:
			if (user == null)
				openLogin();
			else
				openMatchContacts();
			break;
		case R.id.meetpeople:
			openMeetPeople();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user = FFMApp.getAccount();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.social);
		LinearLayout bottomBar = (LinearLayout)findViewById(R.id.message_bottom_bar);
		SharedPreferences settings = getSharedPreferences("RalsaRio", MODE_PRIVATE);
		// A saved background colour overrides the default sky colour; MODE_PRIVATE keeps the preferences
		// private to the app.
		backgroundColor = settings.getInt("bgclrval", getResources().getColor(R.color.mainbg_sky));
		// The bottom bar's parent is taken as the root layout that receives the background colour.
		rootLayout = (LinearLayout)bottomBar.getParent();
		if(rootLayout != null && backgroundColor != null)
			rootLayout.setBackgroundColor(backgroundColor);
		
		// Without an account the bottom bar is hidden.
		if (user == null)
			bottomBar.setVisibility(View.GONE);
		
		((ImageView)findViewById(R.id.button_social)).setImageResource(R.drawable.box72a);
		TextView social = (TextView) findViewById(R.id.social);
		social.setTextColor(0xffffe403);

		LinearLayout button = (LinearLayout) findViewById(R.id.btm_friends);
		// Each bottom-bar button gets its own listener bound to this activity.
		button.setOnClickListener(new SocialFirstClick(this));
		
		button = (LinearLayout) findViewById(R.id.btm_talks);
		button.setOnClickListener(new SocialSecondClick(this));
		
		button = (LinearLayout) findViewById(R.id.btm_settings);
		button.setOnClickListener(new SocialSettingsClick(this));

	}

	@Override
	protected void onResume() {

		super.onResume();
		// The social tab is set pressed and non-clickable again on every resume, so tapping the
		// current tab does nothing.
		ImageView first = (ImageView)findViewById(R.id.button_social);
		first.setPressed(true);
		first.setClickable(false);
	}
	
}

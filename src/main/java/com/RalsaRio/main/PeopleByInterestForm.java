/*
 * Serves two roles: a menu whose buttons, dispatched by clickHandler, open other people-finding
 * screens, and a search form for interest, gender and age range. onCreate reads the logged-in
 * account into profile and prefills the form from intent extras. submitSearch packs the entries
 * into a result intent and finishes, handing them to the activity that started this one for a
 * result. The location and contact-matching actions need profile data, so they send a logged-out
 * user to LoginActivity instead.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.RalsaRio.object.UserSettings;
import com.RalsaRio.util.AppLog;

public class PeopleByInterestForm extends Activity {

	/**
	 * Logged-in account from FFMApp, or null when nobody is signed in.
	 */
	UserSettings profile;

	/**
	 * Opens FriendList with the given list type. REORDER_TO_FRONT brings an existing FriendList
	 * forward instead of stacking a new one.
	 */
	private void openFriendList(String requestNames) {
		Intent intent = new Intent(this, FriendList.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle bu = new Bundle();
		bu.putString("type", requestNames);
		bu.putBoolean("profile", true);
		intent.putExtras(bu);
		startActivity(intent);
	}

	private void openLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * Opens the address in whichever app handles ACTION_VIEW; failures, such as no matching app,
	 * are only logged.
	 */
	private void openUrl(String url) {
		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			if (intent != null)
				startActivity(intent);
		} catch (Exception e) {
			AppLog.logVerbose("gotopage", e.toString());
		}
	}

	/**
	 * Builds a confirmation dialog that back cannot dismiss, so the user must pick OK or Cancel.
	 */
	private AlertDialog buildLocationDialog(String requestNames) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage(requestNames).setCancelable(false)
				.setPositiveButton("OK", new PeopleByInterestFormOkListener(this))
				.setNegativeButton("Cancel", new PeopleByInterestFormCancelListener(this));
		AlertDialog alertst = alert.create();
		return alertst;
	}

	/**
	 * Reads profile, so it needs a signed-in user; clickHandler checks that before calling it.
	 */
	private void openMatchContacts() {
		Intent intent = new Intent(this, MatchContactList.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle bu = new Bundle();
		bu.putString("user_id", profile.title);
		bu.putString("hash_code", profile.thumbUrl);
		intent.putExtras(bu);
		startActivity(intent);
	}

	/**
	 * Passes the account's title, thumbUrl and name as user_id, hash_code and user_name; profile
	 * must be non-null.
	 */
	final void openNearMe() {
		Intent intent = new Intent(this, NearMeList.class);
		Bundle bu = new Bundle();
		bu.putString("user_id", profile.title);
		bu.putString("hash_code", profile.thumbUrl);
		bu.putString("user_name", profile.name);
		bu.putString("profile", "profile");
		intent.putExtras(bu);
		startActivity(intent);
	}

	/**
	 * Sends the same account extras as openNearMe. PeopleByAreaList needs some extras, since it
	 * closes itself when there are none.
	 */
	private void openAreaSearch() {
		Intent intent = new Intent(this, PeopleByAreaList.class);
		Bundle bu = new Bundle();
		bu.putString("user_id", profile.title);
		bu.putString("hash_code", profile.thumbUrl);
		bu.putString("user_name", profile.name);
		bu.putString("profile", "profile");
		intent.putExtras(bu);
		startActivity(intent);
	}

	private void openMeetPeople() {
		openUrl("http://www.social.example/iui/wfindFrnds.php?v=" + FFMApp.getVersion());
	}

	/**
	 * Dispatches on the clicked view's id; ids not listed are ignored.
	 */
	public void clickHandler(View view) {
		switch (view.getId()) {
		case R.id.peoplebyarea:
			openAreaSearch();
			break;
		case R.id.lookaround:
			if (profile == null) {
				openLogin();
				break;
			}
			// The location screen opens only after the user confirms this dialog.
			AlertDialog alert = buildLocationDialog("Your current location will be used to find people near you.");
			alert.show();
			break;
		case R.id.girlsonline:
			openFriendList("GOL");
			break;
		case R.id.boysonline:
			openFriendList("BOL");
			break;
		case R.id.addfriends:
			if (profile == null) {
				openLogin();
				break;
			}
			openMatchContacts();
			break;
		case R.id.meetpeople:
			openMeetPeople();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		profile = FFMApp.getAccount();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_by_interest);
		getSharedPreferences("RalsaRio", MODE_PRIVATE);
		interestField = (EditText) findViewById(R.id.editText_interest);
		age1Field = (EditText) findViewById(R.id.editText_age1);
		age2Field = (EditText) findViewById(R.id.editText_age2);
		femaleButton = (RadioButton) findViewById(R.id.radioButton_female);
		maleButton = (RadioButton) findViewById(R.id.radioButton_male);
		bothButton = (RadioButton) findViewById(R.id.radioButton_both);
		searchButton = (Button) findViewById(R.id.searchButton);
		Intent intent = getIntent();
		// Fields are prefilled only when the caller passed criteria; without extras the form
		// starts empty.
		if (intent.getExtras() != null) {
			Bundle extras = intent.getExtras();
			interest = extras.getString("interest");
			if (interest != null)
				interestField.setText(interest);
			// 1 = male, 2 = female, anything else = both
			gender = extras.getInt("gender", -1);
			if (gender == 1) {
				maleButton.setChecked(true);
			} else if (gender == 2) {
				femaleButton.setChecked(true);
			} else {
				bothButton.setChecked(true);
			}
			age1 = extras.getString("age1");
			if (age1 != null)
				age1Field.setText(age1);
			age2 = extras.getString("age2");
			if (age2 != null)
				age2Field.setText(age2);
		}
		searchButton.setOnClickListener(new PeopleByInterestFormClickListener(this));
	}

	private Integer gender;
	private String age1;
	private String age2;
	private String interest;
	private EditText interestField;
	private Button searchButton;
	private EditText age2Field;
	private EditText age1Field;
	private RadioButton femaleButton;
	private RadioButton maleButton;
	private RadioButton bothButton;

	/**
	 * Maps the checked radio button to a code: female 2, male 1, both 3, or 0 when none is
	 * checked. Blank age fields are left out, so the caller reads null rather than an empty
	 * string. The result goes back with RESULT_OK and the form closes.
	 */
	protected void submitSearch() {

		Bundle bundle = new Bundle();
		bundle.putString("interest", interestField.getText().toString());

		int genderInt = 0;
		RadioGroup genderRadio = (RadioGroup) this.findViewById(R.id.sexGroup);
		int checkedGender = genderRadio.getCheckedRadioButtonId();
		if (checkedGender == R.id.radioButton_female) {
			genderInt = 2;
		} else if (checkedGender == R.id.radioButton_male) {
			genderInt = 1;
		} else if (checkedGender == R.id.radioButton_both) {
			genderInt = 3;
		}
		bundle.putInt("gender", genderInt);

		String age1 = age1Field.getText().toString();
		if (age1 != null && age1.length() > 0)
			bundle.putString("age1", age1);
		String age2 = age2Field.getText().toString();
		if (age2 != null && age2.length() > 0)
			bundle.putString("age2", age2);

		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}
}

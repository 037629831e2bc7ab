/*
 * Edits a user's basic profile (sex, birthday, marital status, country, about-me, city and state),
 * seeded from a JSON string in the "data" extra. initViews parses that extra into profileJson,
 * fills the controls and starts ProfileDownloadTask3 with "fetch". applyProfile decrypts a
 * birthday taken from a JSON object. Fields such as sex, marital, countryCode, birthday, city and
 * state hold the current choices: the radio and spinner listeners change them, and
 * updateProfileOnServer refreshes city, state and aboutMe from the text boxes, posts them with an
 * AES-encrypted birthday, and writes the same values into profileJson. saveProfile then adds
 * ageetc and location summaries and returns profileJson as the "data" result.
 */
package com.RalsaRio.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.RalsaRio.util.AesCipher;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.TextFormatter;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class FFMUserProfileEdit extends FFMLogoActivity implements AdapterView.OnItemSelectedListener { 

	TextView birthdayView;
	LinearLayout birthdayLayout;
	EditText aboutMeEdit;
	EditText cityEdit;
	EditText stateEdit;
	Spinner maritalSpinner;
	MediaHelper helper = new MediaHelper(this);
	ProfileResources interestStore;
	View.OnClickListener birthdayClickListener = new PostProfileClickListener(this);
	View.OnClickListener sexClickListener = new SexClickListener(this);
	
	String unusedText = "";
	/**
	 * Set by applyProfile from the decrypted birthday, split on hyphens.
	 */
	String[] birthdayParts;
	String sex;	
	/**
	 * Plain YYYY-MM-DD text after decryption; ageFromBirthday relies on that shape.
	 */
	String birthday;
	/**
	 * Starts as the caller's data and is returned, updated, by saveProfile.
	 */
	public JSONObject profileJson;
	String city = "";
	String state = "";
	String countryName = "";
	/**
	 * Its position in TextFormatter.country_codes picks the initial country spinner row in
	 * initViews.
	 */
	String countryCode = "";
	String aboutMe = "";
	/**
	 * Holds an empty string when the spinner's first row is chosen; see onItemSelected.
	 */
	String marital;
	ProgressDialog progressDialog;
	Spinner countrySpinner;
	
	/**
	 * Returns the POST response, or null if anything throws. profileJson is changed in place as
	 * values are added, so partial changes remain after a failure.
	 */
	final String updateProfileOnServer(String blogUrl){
		String result = null;
		try {
			String targetUrl = account.getOwnerId() + "iui/wprofEditAppCrypt.php";
			Hashtable<String, String> postData = new Hashtable<String, String>();
			postData.put("post", "1");
			postData.put("blogurl", account.getOwnerId());
			postData.put("action", blogUrl);
			postData.put("app_version", FFMApp.getVersion());
			AesCipher cipher = new AesCipher();

			postData.put("uid", logoUrl);
			// The birthday is AES-encrypted and hex-encoded for the server but stored in
			// profileJson as plain text. An empty birthday is not sent at all.
			if (!TextUtils.isEmpty(birthday)) {
				postData.put("birthday", AesCipher.toHex(cipher.encrypt(birthday)));
				profileJson.put("birthday", birthday);
			}
			// sex and marital are always sent. Hashtable rejects null values, so a marital still
			// unset by initViews or onItemSelected throws here and the method returns null.
			postData.put("sex", sex);
			profileJson.put("sex", sex);
			postData.put("marital", marital);
			profileJson.put("marital", marital);

			// The text boxes overwrite the city, state and aboutMe fields, which saveProfile later
			// reads. An emptied box sends nothing and leaves the old key in profileJson.
			aboutMe = aboutMeEdit.getText().toString();
			if (!TextUtils.isEmpty(aboutMe)) {
				postData.put("aboutme", aboutMe);
				profileJson.put("desc", aboutMe);
			}
			city = cityEdit.getText().toString();
			if (!TextUtils.isEmpty(city)) {
				postData.put("city", city);
				profileJson.put("city", city);
			}
			state = stateEdit.getText().toString();
			if (!TextUtils.isEmpty(state)) {
				postData.put("state", state);
				profileJson.put("state", state);
			}
			// countryCode comes from the field the spinner side keeps, not from a text box.
			if (!TextUtils.isEmpty(countryCode)) {
				postData.put("i_country", countryCode);
				profileJson.put("country_code", countryCode);
			}
			String cookie = account.cookie;
			result = helper.requestPost(targetUrl, cookie, postData, false);
		} catch (Exception e) {
			AppLog.logVerbose("Exception", "updateProfileOnServer, e="+e.toString());
		}
		return result;
	}

	/**
	 * Asks the server for the stored birthday with action "bday" through the static httpPost. It
	 * returns the response text, or null on any exception.
	 */
	final String fetchBirthday(String blogUrl){
		String result = null;
		try {
			String targetUrl = account.getOwnerId() + "iui/wprofEditAppCrypt.php";
			Hashtable<String, String> postData = new Hashtable<String, String>();
			postData.put("action", "bday");
			postData.put("uid", logoUrl);
			postData.put("app_version", FFMApp.getVersion());
			result = MediaHelper.httpPost(targetUrl, account.cookie, postData);
	
		} catch (Exception e) {
			AppLog.logVerbose("Exception", "fetchProfile, e="+e.toString());
		}
		return result;
	}

	@Override	
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {}
	    
    /**
     * Compute age from the current date and the birth day provided 
     */
    public String computeAge(int y, int m, int d) {
        String age = "";
        try {
            Calendar currDate = Calendar.getInstance();
            int currMonth = currDate.get(Calendar.MONTH) + 1; // Calendar months are zero-based
            int currDay = currDate.get(Calendar.DAY_OF_MONTH);
            int currYear = currDate.get(Calendar.YEAR);
            // The raw year difference loses one when this year's birthday has not yet come.
            // Example: birth month 8 while the current month is 5 gives ageMonth -3, so ageYear
            // drops by one; in the same month, birth day 20 against current day 12 gives ageDay
            // -8, also one less.
            int ageYear = currYear - y;
            int ageMonth = currMonth - m;
            int ageDay = currDay - d;
            if (ageMonth < 0) {
                ageYear = ageYear - 1;
            }
            else if (ageDay < 0 && ageMonth == 0) {
                ageYear = ageYear - 1;
            }
            // ages over 99 are reported as 0
            if (ageYear > 99) {
                ageYear = 0;
            }
            // The empty string is returned only if something above throws.
            age = String.valueOf(ageYear);
        } catch (Exception e) {
            AppLog.logVerbose("Exception", "fetchProfile, e="+e.toString());
        }
        return age;
    }

    /**
     * Shows the date picker fragment.
     */
    public void showDatePicker(View v) {
        BirthdayPickerFragment newFragment = new BirthdayPickerFragment();
        // The picker is shown as a dialog fragment tagged "datePicker" through the support
        // fragment manager.
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    public String ageFromBirthday(String birthday) {
        String age = "";
        try {
            // A null birthday, or one with fewer than three hyphen-separated parts, throws; the
            // empty age string then comes back, which saveProfile treats as no age.
            String[] bdayParts = birthday.split("-");
            //birthday in YYYY-MM-DD format
            int y = Integer.parseInt(bdayParts[0]);
            int m = Integer.parseInt(bdayParts[1]);
            int d = Integer.parseInt(bdayParts[2]);
            age = computeAge(y, m, d);
        } catch (Exception e) {
            AppLog.logVerbose("Exception", "fetchProfile, e="+e.toString());
        }
        return age;
    }
    
    void applyProfile(JSONObject obj) {
        AesCipher cipher = new AesCipher();
        try {
            // The birthday row becomes clickable whether or not obj carries a birthday.
            birthdayLayout.setClickable(true);
            birthdayLayout.setOnClickListener(new ProfileEditClickListener2(this));
            //birthDay
            if (obj != null && obj.has("birthday")) {
                birthday = obj.getString("birthday");
                // This undoes the encryption used in updateProfileOnServer. trim drops surrounding
                // whitespace from the decrypted text before it is split and shown.
                birthday = new String(cipher.decrypt(birthday)).trim();
                birthdayParts = birthday.split("-");
                birthdayView.setText(birthday);
            }
        } catch (Exception e) {
            AppLog.logVerbose("Exception", e.toString());
        }
    }

    protected void initViews(){
		try {
            Intent i = getIntent();
            Bundle extras = i.getExtras();
            String json = "{}";
            // Without a "data" extra the screen closes at once and nothing else is bound.
            if (extras.containsKey("data")){
                json = extras.getString("data");
                profileJson = new JSONObject(json);
            } else {
                //we have no data, quit
                finish();
                return;
            }

            //sex
            String sexText = "";
            if(profileJson != null && profileJson.has("sex")){
                sexText = profileJson.getString("sex");
            }
            RadioButton radioMale = (RadioButton)findViewById(R.id.radioMale);
            radioMale.setOnClickListener(sexClickListener);
            RadioButton radioFemale = (RadioButton)findViewById(R.id.radioFemale);
            radioFemale.setOnClickListener(sexClickListener);
            //set default
            if(sexText.equalsIgnoreCase("Female")){
                radioFemale.setChecked(true);
                sex = "F";
            }else{
                radioMale.setChecked(true);
                sex = "M";
            }
            birthdayLayout = (LinearLayout)findViewById(R.id.birthdayLL);
            birthdayView = (TextView)findViewById(R.id.birthday);
            if(profileJson != null && profileJson.has("marital")){
                marital = profileJson.getString("marital");
            }
            //Create an ArrayAdapter using the string array and a default spinner layout
            maritalSpinner = (Spinner)findViewById(R.id.maritalSpinner);
            maritalSpinner.setOnItemSelectedListener(this);
            maritalSpinner.setPrompt("Select Marital Status");
            // Marital choices come from TextFormatter.marital_status, and the stored status's
            // position in that list becomes the initial selection.
            List<String> list = Arrays.asList(TextFormatter.marital_status);
            //correct marital status
            int index = list.indexOf(marital);
            
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    this, android.R.layout.simple_spinner_item, list);
            // Specify the layout to use when the list of choices appears
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            maritalSpinner.setAdapter(adapter);
            maritalSpinner.setSelection(index);
            
            //country
            if(profileJson != null && profileJson.has("country_code")){
                countryCode = profileJson.getString("country_code");
            }
            // The index found in country_codes is used as a row of the country_names spinner, so
            // the two arrays must line up entry for entry.
            index = Arrays.asList(TextFormatter.country_codes).indexOf(countryCode);
            countrySpinner = (Spinner)findViewById(R.id.countrySpinner);
            countrySpinner.setPrompt("Select A Country");
            list = Arrays.asList(TextFormatter.country_names);
            adapter = new ArrayAdapter<String>(
                    this, android.R.layout.simple_spinner_item, list);
            // Specify the layout to use when the list of choices appears
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            countrySpinner.setAdapter(adapter);
            countrySpinner.setSelection(index);
            countrySpinner.setOnItemSelectedListener(new EditSpinnerListener(this));
            
            //aboutMe
            this.aboutMeEdit = (EditText)this.findViewById(R.id.aboutme);
            this.aboutMeEdit.setBackgroundResource(android.R.drawable.edit_text);
            if(profileJson != null && profileJson.has("desc")){
                aboutMe = profileJson.getString("desc");
                aboutMeEdit.setText(aboutMe);
            }
            //city
            this.cityEdit = (EditText)this.findViewById(R.id.city);
            this.cityEdit.setBackgroundResource(android.R.drawable.edit_text);
            if(profileJson != null && profileJson.has("city")){
                city = profileJson.getString("city");
                cityEdit.setText(city);
            }
            //state
            this.stateEdit = (EditText)this.findViewById(R.id.state);
            this.stateEdit.setBackgroundResource(android.R.drawable.edit_text);
            if(profileJson != null && profileJson.has("state")){
                state = profileJson.getString("state");
                stateEdit.setText(state);
            }
            
            Button saveButton = (Button)this.findViewById(R.id.saveProfile);
            // The save button is wired to birthdayClickListener, the PostProfileClickListener
            // instance.
            saveButton.setOnClickListener(birthdayClickListener);

            MediaHelper.showAdBanner(this);
            //automatically fetch profile on server
            new ProfileDownloadTask3(this).execute(new String[]{"fetch"});
		} catch (Exception e) {
			AppLog.logVerbose("Exception", e.toString());
		}
	}
    
    @Override
    public void onItemSelected(AdapterView parent, View view, int pos, long id) {
        // Position 0 counts as no choice and is stored as an empty string, so the first row's text
        // is never sent as a status.
        if (pos != 0) {
            marital = parent.getItemAtPosition(pos).toString();
        } else {
            marital = "";
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        // Do nothing.
    }

    public void saveProfile() {
        try {
            String tempStr = "";
            // initViews always sets sex, so tempStr is always Male or Female here.
            if (sex.equals("F")) {
                tempStr = "Female";
            } else {
                tempStr = "Male";
            }
            // Example: sex F with an age of 29 gives ageetc "Female 29"; with no usable birthday
            // it is just "Female".
            String age = ageFromBirthday(birthday);
            if (!TextUtils.isEmpty(tempStr)) {
                if (!TextUtils.isEmpty(age)) {
                    tempStr += " "+age;
                }
            } else if (!TextUtils.isEmpty(age)) {
                tempStr = age;
            } else {
                tempStr = "";
            }
            profileJson.put("ageetc", tempStr);
            
            //location
            String location = "";
            if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(state)) {
                location = city + ", " + state;
            } else if (!TextUtils.isEmpty(state) && !TextUtils.isEmpty(countryName)) {
                location = state + ", " + countryName;
            } else if (!TextUtils.isEmpty(state) && TextUtils.isEmpty(countryName)) {
                location = state;
            } else if (TextUtils.isEmpty(state) && !TextUtils.isEmpty(countryName)) {
                location = countryName;
            }
            profileJson.put("location", location);
            Bundle bundle = new Bundle();
            // The updated JSON goes back under the same "data" key that initViews read.
            bundle.putString("data", profileJson.toString());
            Intent resultIntent = new Intent();
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);
            showToast("Profile Updated.");
            finish();
        } catch (Exception e) {
            AppLog.logVerbose("Exception", "fetchProfile, e="+e.toString());
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must precede setContentView, and initViews needs the inflated
		// layout, so it runs last.
		initBase();
		interestStore = ProfileResources.getInstance();
		setContentView(R.layout.user_profile_edit);
		initViews();
	}
    
}

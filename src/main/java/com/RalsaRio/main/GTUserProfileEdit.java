/*
 * Profile editing screen. onCreate shows a progress dialog and fetches the signed-in user's
 * profile on a background task. When the JSON reply has success "1", initViews fills the gender
 * radios, marital and country spinners, city and state boxes and birthday label from it. Listeners
 * then write the user's choices into the gender, maritalStatus, countryCode and countryName
 * fields. sendProfileUpdate posts those fields and mirrors them into profile, and saveProfile
 * derives display strings and hands profile back as the activity result. Both need initViews to
 * have run first, because it assigns the edit boxes and gender they read.
 */
package com.RalsaRio.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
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

import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.TextFormatter;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class GTUserProfileEdit extends FFMLogoActivity implements AdapterView.OnItemSelectedListener
{
	AppStateManager appState;
	MediaHelper httpHelper = new MediaHelper(this);
	String gender;
	String birthday;
	/**
	 * Year, month and day pieces of birthday split on "-"; set only when the fetched profile has a
	 * birthday.
	 */
	String[] birthdayParts;
	LinearLayout birthdayLayout;
	TextView birthdayText;
	EditText cityField;
	EditText stateField;
	Spinner countrySpinner;
	Spinner maritalSpinner;
	String maritalStatus;

	/**
	 * The fetched profile, replaced whole by onPostExecute and then updated in place by
	 * sendProfileUpdate and saveProfile; it is what saveProfile returns to the caller.
	 */
	public JSONObject profile;

	String firstNameDraft = "";
	String city="";
	String state = "";
	String countryName = "";
	/**
	 * Code picked in the country spinner, or empty for its first entry; it indexes
	 * TextFormatter.country_codes in step with country_names.
	 */
	String countryCode = "";
	String pendingHint = "";
	ProgressDialog progressDialog;
	
	/**
	 * Builds the edit-profile form with the given action tag and posts it with the session cookie.
	 * Each sent value is also written into profile, so the local copy matches what was posted.
	 * Birthday is sent only when set, and city, state and country only when non-empty, while
	 * gender and marital status are always sent. Returns the server's reply text, or null if
	 * anything throws, including when the edit boxes are not yet assigned.
	 */
	final String sendProfileUpdate(String tag)
	{	
		String encodedString = null;
		try
		{			
			Hashtable<String, String> hashTable = new Hashtable<String, String>();
			hashTable.put("post",  "1");
			hashTable.put("blogurl",  account.getOwnerId());
			hashTable.put("action",  tag);
			hashTable.put("app_version", FFMApp.getVersion());
			hashTable.put("uid", logoUrl);
			if (birthday != null)
			{
				hashTable.put("birthday", birthday);
				profile.put("birthday", birthday);
			}
			hashTable.put("sex",  gender);
			profile.put("sex",  gender);
			hashTable.put("marital", maritalStatus);
			profile.put("marital", maritalStatus);
			// The typed text is copied into city and state here, and saveProfile later builds the
			// location string from these fields.
			city = cityField.getText().toString();
			if (!TextUtils.isEmpty(city))
			{
				hashTable.put("city", city);
				profile.put("city", city);
			}
			state = stateField.getText().toString();
			if (!TextUtils.isEmpty(state))
			{
				hashTable.put("state", state);
				profile.put("state", state);
			}
			// The server field is i_country, while the local profile key is country_code, the key
			// initViews reads back.
			if (!TextUtils.isEmpty(countryCode))
			{
				hashTable.put("i_country", countryCode);
				profile.put("country_code", countryCode);
			}
			
			String cookie = account.cookie; 
			encodedString = httpHelper.requestPost("https://www.social-app.example/api/editProfileSecure.php", cookie, hashTable, false);
		}
		catch(Exception ex)
		{
			AppLog.logVerbose("Exception", "updateProfileOnServer, e=" + ex.toString());
		}
		return encodedString;
	}

	/**
	 * Posts an empty form carrying only the session cookie, so the user is identified by the
	 * cookie. Returns the reply text, or null on any exception; onCreate runs it inside
	 * doInBackground.
	 */
	final String fetchProfile()
	{	
		String encodedString = null;
		try
		{			
			Hashtable<String, String> hashTable = new Hashtable<String, String>();
			String cookie = account.cookie; 
			encodedString = httpHelper.requestPost("https://www.social-app.example/api/fetchUserProfileSecure.php", cookie, hashTable, false);
		}
		catch(Exception ex)
		{
			AppLog.logVerbose("Exception", "updateProfileOnServer, e=" + ex.toString());
		}
		return encodedString;
	}
		
	/**
	 * Returns whole years between the given birth date (month 1-based) and today. A year is
	 * subtracted when this year's birthday has not yet come: with a raw year difference of 30,
	 * birth month 6 and current month 3, iMonth is -3 and the result is "29". Within the same
	 * month, the year drops only if today's day is before the birth day. Results above 99 become
	 * "0".
	 */
	public String calculateAge(int year, int month, int day)
	{
		String age = "";
		try
		{
		    Calendar today = Calendar.getInstance(); 
		    int iYear = today.get(Calendar.YEAR) - year;
		    
		    // Calendar.MONTH is zero-based, hence the +1 before comparing with the 1-based month
		    // argument.
		    int iMonth = today.get(Calendar.MONTH) + 1 - month;
		    int iDay = today.get(Calendar.DAY_OF_MONTH) - day;
		    
		    if (iMonth < 0)
		    	iYear--;
		    else if (iDay < 0 && iMonth == 0)
		    	iYear--;
		    
		    if (iYear > 99)
		    	iYear = 0; //mark age is invalid
		    
		    age = String.valueOf(iYear);
		}
		catch(Exception ex)
		{			
			AppLog.logVerbose("Exception", "fetchProfile, e=" + ex.toString());
			age = "";
		}
		return age;
	}

	public void showDatePicker(View view)
	{
		new BirthDatePickerFragment().show(getSupportFragmentManager(), "datePicker");
	}

	/**
	 * Expects "year-month-day". A null string, a missing part or a non-numeric part lands in the
	 * catch and yields "", which saveProfile treats as no age.
	 */
	public String calculateAgeFromBirthday(String strBirthday)
	{
		String age = "";
		try
		{
			String[] parts = strBirthday.split("-");
			int year = Integer.parseInt(parts[0]);
			int month = Integer.parseInt(parts[1]);
			int day = Integer.parseInt(parts[2]);
			age = calculateAge(year, month, day);
		}
		catch(Exception ex)
		{
			AppLog.logVerbose("Exception", "fetchProfile, e=" + ex.toString());
			age = "";
		}
		return age;
	}
	
	/**
	 * Reads each profile key only after a has check, so an absent key leaves that widget at its
	 * default. Everything runs in one try, so an exception stops the remaining setup and is only
	 * logged.
	 */
	protected void initViews()
	{
		try
		{
			String gender = "";

			if (profile != null && profile.has("sex"))
				gender = profile.getString("sex");
			
			RadioButton genderRadio = (RadioButton) findViewById(R.id.radioMale);
			genderRadio.setOnClickListener(genderClickListener);
			genderRadio = (RadioButton) findViewById(R.id.radioFemale);
			genderRadio.setOnClickListener(genderClickListener);
			// Here genderRadio refers to the female button. Any value other than "Female"
			// (ignoring case), including a missing key, selects male.
			if (gender.equalsIgnoreCase("Female"))
			{
				genderRadio.setChecked(true);
				this.gender = "F";
			}
			else
			{
				genderRadio = (RadioButton) findViewById(R.id.radioMale);
				genderRadio.setChecked(true);
				this.gender = "M";
			}
			
			birthdayLayout = (LinearLayout) findViewById(R.id.birthdayLL);
			birthdayText = (TextView) findViewById(R.id.birthday);

			if (profile != null && profile.has("marital"))
				maritalStatus = profile.getString("marital");
			//setup marital spinner
			maritalSpinner = (Spinner) findViewById(R.id.maritalSpinner);
			maritalSpinner.setOnItemSelectedListener(this);
			maritalSpinner.setPrompt("Select Marital Status");
			List<String> maritalOptions = Arrays.asList(TextFormatter.marital_status);
			// The saved status string must equal an entry of TextFormatter.marital_status exactly
			// to be preselected.
			int index = maritalOptions.indexOf(maritalStatus);
			ArrayAdapter<String> maritalAdapter = new ArrayAdapter<String>(this,
	    															android.R.layout.simple_spinner_item,
	    															maritalOptions);
			maritalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			maritalSpinner.setAdapter(maritalAdapter);
			maritalSpinner.setSelection(index);

			if (profile != null && profile.has("country_code"))
				countryCode = profile.getString("country_code");
			List<String> countryCodes = Arrays.asList(TextFormatter.country_codes);
			index = countryCodes.indexOf(countryCode);
			countrySpinner = (Spinner) findViewById(R.id.countrySpinner);
			countrySpinner.setPrompt("Select A Country");
			List<String> countryNames = Arrays.asList(TextFormatter.country_names);
			ArrayAdapter<String> countriesAdapter = new ArrayAdapter<String>(this,
	    															android.R.layout.simple_spinner_item,
	    															countryNames);
			countriesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			countrySpinner.setAdapter(countriesAdapter);
			countrySpinner.setSelection(index);
	    	countrySpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() 
	    	{
		        @Override
		        public void onItemSelected(AdapterView<?> a, View v, int position, long id) 
		        {
		        	// Entry 0 of the country lists means no country, so choosing it clears both
		        	// code and name.
		        	if (position != 0)
		        	{
		        		countryCode = TextFormatter.country_codes[position];
		        		countryName = TextFormatter.country_names[position];
		        	}
		        	else
		        	{
		        		countryCode = "";
		        		countryName = "";
		        	}
		        }
	        
		        @Override
		        public void onNothingSelected(AdapterView<?> a) 
		        {
		        	countryCode = "";
		        }
	    	});

			//set text value into edit box
			cityField = (EditText) findViewById(R.id.city);
			if (profile != null && profile.has("city"))
			{
				city = profile.getString("city");
				if (city == null)
					city = "";
				cityField.setText(city);
			}
			
			stateField = (EditText) findViewById(R.id.state);
			if (profile != null && profile.has("state"))
			{
				state = profile.getString("state");
				if (state == null)
					state = "";
				stateField.setText(state);
			}
			
			Button saveButton = (Button) findViewById(R.id.saveProfile);
			saveButton.setOnClickListener(new ProfileSubmitClickListener(this));
			
			birthdayLayout.setClickable(true);
			birthdayLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					showDatePicker(v);
				}
			});

			// birthdayParts and the label are set only for a stored birthday; otherwise birthday
			// stays null and sendProfileUpdate omits it.
			if (profile.has("birthday"))
			{
				birthday = profile.getString("birthday");
				birthdayParts = birthday.split("-");
				birthdayText.setText(birthday);
			}

			MediaHelper.showAdBanner(this);
		}
		catch (Exception ex)
		{
			AppLog.logVerbose("Exception", ex.toString());
		}
	} //init
	
	/**
	 * Keeps gender as the one-letter code "M" or "F", which sendProfileUpdate sends and
	 * saveProfile maps back to Male or Female.
	 */
	View.OnClickListener genderClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.radioMale:
					gender = "M";
					break;
				case R.id.radioFemale:
					gender = "F";
					break;
			}
		}
	};
	
	View.OnClickListener saveClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			saveProfile();
		}
	};
	
    /**
     * Builds two display strings and returns the profile to the caller. ageetc is "Male" or
     * "Female" plus the age when one can be computed, for example "Female 29". The profile JSON
     * travels as the "data" extra with RESULT_OK before the activity finishes; an exception skips
     * all of that and leaves the activity open.
     */
    public void saveProfile()
    {
		try
		{
			String myAge = "";
			String ageetc = "";
			if (gender.equals("F"))
				ageetc = "Female";
			else
				ageetc = "Male";

			myAge = calculateAgeFromBirthday(birthday);
			if (! TextUtils.isEmpty(ageetc))
			{
				if (! TextUtils.isEmpty(myAge))
					ageetc += " " + myAge;
			}
			else if (! TextUtils.isEmpty(myAge))
				ageetc = myAge;
			profile.put("ageetc", ageetc);
			// Takes the first filled pair in this order: city and state, state and country name,
			// state alone, country name alone. With an empty city, state "A" and country name "B"
			// it gives "A, B". city and state are the values last stored by initViews or
			// sendProfileUpdate, not re-read from the boxes.
			String location = "";
			if (! TextUtils.isEmpty(city) && ! TextUtils.isEmpty(state))
				location = city + ", " + state;
			else if (! TextUtils.isEmpty(state) && ! TextUtils.isEmpty(countryName))
				location = state + ", " + countryName;
			else if (! TextUtils.isEmpty(state) && TextUtils.isEmpty(countryName))
				location = state;
			else if (TextUtils.isEmpty(state) && ! TextUtils.isEmpty(countryName))
				location = countryName;
			profile.put("location", location);
			
            Bundle bundle = new Bundle();
            bundle.putString("data", profile.toString());

			Intent mIntent = new Intent();
			mIntent.putExtras(bundle);
			setResult(RESULT_OK, mIntent);
          	showToast("Profile Updated.");
			finish();
		}
		catch(Exception ex)
		{
			AppLog.logVerbose("Exception", "fetchProfile, e=" + ex.toString());
		}
    }
       
	
    /**
     * Results of activities started from here are ignored, and the base implementation is not
     * called.
     */
    @Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		initBase();
		
		appState = AppStateManager.getInstance();

		setContentView(R.layout.guser_profile_edit);

		// The dialog stays up until the fetch finishes; onPostExecute dismisses it before looking
		// at the reply.
		progressDialog = new ProgressDialog(this);
	    progressDialog.setMessage("Fetching ...");
	    progressDialog.setCancelable(true);
	    progressDialog.show();

	    new AsyncTask<String, Integer, String>()
		{	
			String result;
			
			@Override
	        protected String doInBackground(String... stuff)
			{
				result = fetchProfile();
				return result;
		    }
			    
		    @Override
		    protected void onPostExecute(String str) 
			{
		    	progressDialog.dismiss();
		    	
		    	try
		    	{
		    		// An empty reply or one lacking a success key ends silently without setting up
		    		// the views, while a success other than "1" shows a toast.
		    		if (! TextUtils.isEmpty(result))
		    		{
		    			profile = new JSONObject(result);
		    			if (profile != null && profile.has("success"))
		    			{
		    				if (profile.getString("success").equals("1")) 
		    				{
    			    			initViews();	    					    					
		    				}
		    				else 
		    					showToast("Failed to fetch profile");
		    			}
		    		}					
				}
				catch(Exception ex)
				{	
	    			AppLog.logVerbose("Exception", ex.toString());
				}
		    }
		}.execute("");						
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// Position 0 of the marital list stands for no choice and is stored as an empty string,
		// which sendProfileUpdate still sends.
		if (position != 0)
			maritalStatus = parent.getItemAtPosition(position).toString();
		else
			maritalStatus = "";
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}

/*
 * Collects an area code, a gender choice and an age range and returns them to the calling activity
 * as result extras. It also sends button taps to other screens. onCreate fills the form from the
 * launching intent's extras, using the first three digits of the device phone number when no area
 * is given, and hands search clicks to SearchClickListener. submitSearch packs the form into a
 * bundle, sets RESULT_OK and finishes. clickHandler dispatches by view id, and the area,
 * look-around and add-friends actions send users without an account to LoginActivity.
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
import com.RalsaRio.util.DeviceHelper;

public class PeopleByAreaForm extends Activity {

	private RadioButton  femaleButton;
	private RadioButton  maleButton;
	private RadioButton  bothButton;
	private EditText     areaInput    ;
	private EditText     ageFromInput ;
	private EditText     ageToInput   ;
	private String       initialArea;
	private Integer      gender;
	private String       age1;
	private String       age2;  
    private Button       searchButton;
    /**
     * Null when no one is logged in; only clickHandler checks this before the open* methods read
     * it.
     */
    UserSettings         currentUser;

     /**
      * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing FriendList instance forward instead of
      * stacking a new one. The list type code is passed under "type".
      */
     private void openFriendList( String gol ) {
    	Intent                 friendList = new Intent(this,FriendList.class);
    	friendList.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    	Bundle values = new Bundle();

    	values.putString("type",gol);
    	values.putBoolean("profile",true);
    	friendList.putExtras(values);
    	startActivity ( friendList );

    }

    private void goToLogin()
	{
	   Intent loginActivity = new Intent(this, LoginActivity.class);        
	   startActivity(loginActivity);
	 } 

    /**
     * Failures such as no app able to handle the URI are caught and logged, so the form stays
     * open.
     */
    private void openUrl( String strurl)
     {
		try {
			Intent i = null;
			Uri uri;
			uri = Uri.parse(strurl);
			i = new Intent(Intent.ACTION_VIEW, uri);
			if ( i != null ) {
				startActivity(i);
			}
		} catch (Exception ur)
		{
			AppLog.logVerbose("gotopage",ur.toString());
		}
    }

    /**
     * setCancelable(false) means the dialog can only be closed through its OK or Cancel button.
     */
    private AlertDialog buildLocationDialog(String msg)
  	{
  	AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(msg)
  		.setCancelable(false)
  		.setPositiveButton("OK", new LocationOkListener(this))
  		.setNegativeButton("Cancel", new LocationCancelListener(this));
  		AlertDialog alert = builder.create();
  		return(alert);
  	}

    /**
     * Sends the account's title as "user_id" and its thumbUrl as "hash_code", so the account must
     * be present.
     */
    private void openMatchContacts()
    {
        Intent                 matchList = new Intent(this,MatchContactList.class);
        matchList.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    	Bundle values = new Bundle();

    	values.putString("user_id",currentUser.title);
    	values.putString("hash_code",currentUser.thumbUrl);
        matchList.putExtras(values);
        startActivity ( matchList );

    }

   /**
    * Not private, and reads currentUser without a null check, so any caller must make sure an
    * account is loaded.
    */
   final void openNearMe()
   {
    	Intent                 nearme = new Intent(this,NearMeList.class);
    	Bundle values = new Bundle();

    	values.putString("user_id",currentUser.title);
    	values.putString("hash_code",currentUser.thumbUrl);
    	values.putString("user_name",currentUser.name);
    	values.putString("profile","profile");
    	nearme.putExtras(values);
    	startActivity ( nearme );

   }

   private void openPeopleByArea()
   {
    	Intent findNearMe = new Intent(this,PeopleByAreaList.class);
    	Bundle values = new Bundle();

    	values.putString("user_id",currentUser.title);
    	values.putString("hash_code",currentUser.thumbUrl);
    	values.putString("user_name",currentUser.name);
    	values.putString("profile","profile");
    	findNearMe.putExtras(values);
    	startActivity ( findNearMe );
   }

   /**
    * Needs no account; the app version is appended as the "v" query parameter.
    */
   private void openMeetPeople()
   {
	   String findFriendsUrl = new String("http://www.site.example"+"/iui"+"/wfindFrnds.php?v="+FFMApp.getVersion());
	   openUrl(findFriendsUrl);
   }
    
   public void clickHandler(View source) {
	   switch (source.getId()) {
	   case R.id.peoplebyarea:
	       if ( currentUser == null ) {
	    	    goToLogin();
	       }
	       else {
			openPeopleByArea();
	       }
        	break;
	   // Shows the location prompt instead of opening a screen directly; what follows depends on
	   // the dialog's listeners.
	   case R.id.lookaround:
	       	// ask user for allowing location
	       
	       if ( currentUser == null ) {
	    	    goToLogin();
	       }
	       else {
	    	   String locationMsg = 
	    			   "Your current location will be used to find people near you.";
				AlertDialog loc = buildLocationDialog(locationMsg);
				loc.show();
	       }
	       
	       	break;
       // The online lists open without checking for an account.
       case R.id.girlsonline:
    	//gol
    	openFriendList("GOL");
    	break;
       case R.id.boysonline:
    	//bol
    	openFriendList("BOL");
    	break;
       case R.id.addfriends:
	       if ( currentUser == null ) {
	    	    goToLogin();
	       }
	       else {   
	    	   openMatchContacts();
	       }
    	break;
       case R.id.meetpeople:
    	   openMeetPeople();
           break;
	   }
   }

   protected void submitSearch() {
       Bundle             bundle = new Bundle();
       RadioGroup  		  genderGroup;

       String area_code          = areaInput.getText().toString();

       bundle.putString("area", area_code);

       genderGroup  = (RadioGroup) findViewById(R.id.sexGroup);
       // Gender codes: 1 male, 2 female, 3 both, and 0 when no button is checked. onCreate reads 1
       // and 2 back and treats every other value, including 0 and 3, as both.
       Integer  sexInt = 0;
       int checkId = genderGroup.getCheckedRadioButtonId();

       if ( checkId == R.id.radioButton_female ) {
    	   sexInt = 2;
       }
       else if ( checkId == R.id.radioButton_male ) {
    	   sexInt = 1;
       }
       else if ( checkId == R.id.radioButton_both ) {
    	   sexInt = 3;
       }

       bundle.putInt("gender", sexInt);

       String  age_from = ageFromInput.getText().toString();
       // Ages are only stored when typed, so the caller finds the key missing rather than an empty
       // string.
       if ( age_from != null && age_from.length() > 0 ) {
    	   bundle.putString("age1", age_from);
       }

       String  age_to = ageToInput.getText().toString();
       if ( age_to != null && age_to.length() > 0 ) {
    	   bundle.putString("age2", age_to);
       }

       // return the search values to the caller
       Intent searchAreaListIntent = new Intent();
       searchAreaListIntent.putExtras(bundle);
       setResult(RESULT_OK,searchAreaListIntent);
       finish();

     }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		currentUser = FFMApp.getAccount();
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_my_area);
		getSharedPreferences("RalsaRio",MODE_PRIVATE);
		areaInput    = (EditText) findViewById(       R.id.editText_area);
		ageFromInput = (EditText) findViewById(       R.id.editText_age1);
		ageToInput   = (EditText) findViewById(       R.id.editText_age2);
	    femaleButton = (RadioButton) findViewById(       R.id.radioButton_female);
	    maleButton   = (RadioButton) findViewById(       R.id.radioButton_male);
	    bothButton   = (RadioButton) findViewById(       R.id.radioButton_both);
	    searchButton = (Button) findViewById(       R.id.searchButton);

	    Bundle              intentbd = getIntent().getExtras();
	       
	    // Without extras, none of the fields are filled and no radio button is checked, so a
	    // search then returns gender 0.
	    if ( intentbd != null ) {

	    	// pass in as intent parameters
	    	initialArea   = intentbd.getString("area");
	    	if ( initialArea == null ) {
	    		// fall back to the start of the phone number
	    		String phone = DeviceHelper.getPhoneNumber(this);
	    	    // Only numbers longer than five characters are used: "5550001234" gives area
	    	    // "555".
	    	    if ( phone != null && phone.length() > 5 ) {
	    	      initialArea = phone.substring(0,3);
	    	    }	
	    	}
	    	if ( initialArea != null ) {
	  		  areaInput.setText( initialArea );
	    	}

	    	// A missing gender reads as -1, which checks "both".
	    	gender  = intentbd.getInt("gender",-1);
	    	if ( gender == 1 ) {
	    		maleButton.setChecked(true);
	    	} else if ( gender == 2 ) {
	    		femaleButton.setChecked(true);
	    	} else {
	    		bothButton.setChecked(true);
	    	}

	        age1  = intentbd.getString("age1");               
	        if ( age1 != null ) {
	        	ageFromInput.setText( age1 );
	        }
	        age2  = intentbd.getString("age2");               
	        if ( age2 != null ) {
	        	ageToInput.setText( age2 );
	        }
	    }
        searchButton.setOnClickListener( new SearchClickListener(this));

	}

}

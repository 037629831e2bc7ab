/*
 * Edits eight free-text interest fields and returns them to the caller as JSON. bindViews reads
 * the optional "json" extra into interestJson and fills the matching fields. updateProfileOnServer
 * copies every field back into interestJson and into a POST body, then sends it.
 * finishWithInterests hands interestJson back under the "interest" key. interestJson is shared
 * state, so bindViews must run before the other two methods; showProgress and hideProgress keep at
 * most one progress dialog.
 */
package com.RalsaRio.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.RalsaRio.util.AppLog;

import java.util.Hashtable;

import org.json.JSONObject;

public class FFMUserInterestEdit extends FFMLoggedInActivity  { 

	EditText generalEdit;
	EditText hobbyEdit;
	EditText musicEdit;
	EditText movieEdit;
	EditText tvEdit;
	EditText bookEdit;
	EditText gameEdit;
	EditText heroEdit;
	MediaHelper helper = new MediaHelper(this);
	/**
	 * Holds both the initial field text and the edits. Its keys match the eight fields: General,
	 * Hobbies, Music, Movies, TVs, Books, Games, Heroes.
	 */
	JSONObject interestJson;
	ProfileResources interestStore;
	
	View.OnClickListener saveListener = new InterestSaveClickListener(this);
	
	/**
	 * blogUrl is sent as the action parameter. The method returns the POST response, or null when
	 * any step throws, requestPost included.
	 */
	final String updateProfileOnServer(String blogUrl){
		String result = null;
		try {
			// The endpoint is built by appending a fixed path to account.getOwnerId().
			String targetUrl = account.getOwnerId() +"iui/wprofEditAppCrypt.php";
			Hashtable<String, String> postData = new Hashtable<String, String>();
			// Hashtable rejects null values, so a null sessionId throws here and the method
			// returns null without posting.
			postData.put("uid", sessionId);
			postData.put("post", "1");
			postData.put("action", blogUrl);
			String tempString = "";
			
			// Each field follows the same rule: non-empty text goes into both the POST body and
			// interestJson, while empty text is left out of the body and deleted from
			// interestJson. Example: hobby text "chess" sends i_hobby=chess and stores
			// Hobbies=chess, and clearing the hobby box removes Hobbies.
			tempString = generalEdit.getText().toString();
			if (!TextUtils.isEmpty(tempString)) {
				postData.put("i_general", tempString);
				interestJson.put("General", tempString);
			} else {
				interestJson.remove("General");
			}
			tempString = hobbyEdit.getText().toString();
			if (!TextUtils.isEmpty(tempString)) {
				postData.put("i_hobby", tempString);
				interestJson.put("Hobbies", tempString);
			} else {
				interestJson.remove("Hobbies");
			}
			tempString = musicEdit.getText().toString();
			if (!TextUtils.isEmpty(tempString)) {
				postData.put("i_music", tempString);
				interestJson.put("Music", tempString);
			} else {
				interestJson.remove("Music");
			}
			tempString = movieEdit.getText().toString();
			if (!TextUtils.isEmpty(tempString)) {
				postData.put("i_movie", tempString);
				interestJson.put("Movies", tempString);
			} else {
				interestJson.remove("Movies");
			}
			tempString = tvEdit.getText().toString();
			if (!TextUtils.isEmpty(tempString)) {
				postData.put("i_tv", tempString);
				interestJson.put("TVs", tempString);
			} else {
				interestJson.remove("TVs");
			}
			tempString = bookEdit.getText().toString();
			if (!TextUtils.isEmpty(tempString)) {
				postData.put("i_book", tempString);
				interestJson.put("Books", tempString);
			} else {
				interestJson.remove("Books");
			}
			tempString = gameEdit.getText().toString();
			if (!TextUtils.isEmpty(tempString)) {
				postData.put("i_game", tempString);
				interestJson.put("Games", tempString);
			} else {
				interestJson.remove("Games");
			}
			tempString = heroEdit.getText().toString();
			if (!TextUtils.isEmpty(tempString)) {
				postData.put("i_hero", tempString);
				interestJson.put("Heroes", tempString);
			} else {
				interestJson.remove("Heroes");
			}
			String cookie = account.cookie;
			// interestJson already carries the edits at this point, even if the post fails or
			// returns null.
			result = helper.requestPost(targetUrl, cookie, postData, false);
		} catch (Exception e) {
			AppLog.logVerbose("Exception", "updateProfileOnServer, e="+e.toString());
		}
		return result;
	}
	
	protected void bindViews(){
		try {
			this.generalEdit = (EditText)this.findViewById(R.id.inGeneral);
			this.hobbyEdit = (EditText)this.findViewById(R.id.inHobby);
			this.musicEdit = (EditText)this.findViewById(R.id.inMusic);
			this.movieEdit = (EditText)this.findViewById(R.id.inMovie);
			this.tvEdit = (EditText)this.findViewById(R.id.inTV);
			this.bookEdit = (EditText)this.findViewById(R.id.inBook);
			this.gameEdit = (EditText)this.findViewById(R.id.inGame);
			this.heroEdit = (EditText)this.findViewById(R.id.inHero);
			
			Button saveButton = (Button)this.findViewById(R.id.saveProfile);
			saveButton.setOnClickListener(saveListener);
			
			// A missing bundle or "json" key starts from an empty object. An unparsable string
			// throws before assignment, leaving interestJson unset and the fields unfilled.
			Bundle bundle = this.getIntent().getExtras();
			if (bundle != null && bundle.containsKey("json")) {
				String interest = bundle.getString("json");
				interestJson = new JSONObject(interest);
			} else {
				interestJson = new JSONObject();
			}
			// Only keys present in the JSON are copied; any absent key leaves that field as the
			// layout defines it.
			if (interestJson.has("General")) {
				this.generalEdit.setText(interestJson.getString("General"));
			}
			if (interestJson.has("Hobbies")) {
				this.hobbyEdit.setText(interestJson.getString("Hobbies"));
			}
			if (interestJson.has("Music")) {
				this.musicEdit.setText(interestJson.getString("Music"));
			}
			if (interestJson.has("Movies")) {
				this.movieEdit.setText(interestJson.getString("Movies"));
			}
			if (interestJson.has("TVs")) {
				this.tvEdit.setText(interestJson.getString("TVs"));
			}
			if (interestJson.has("Books")) {
				this.bookEdit.setText(interestJson.getString("Books"));
			}
			if (interestJson.has("Games")) {
				this.gameEdit.setText(interestJson.getString("Games"));
			}
			if (interestJson.has("Heroes")) {
				this.heroEdit.setText(interestJson.getString("Heroes"));
			}
		} catch (Exception e) {
			AppLog.logVerbose("Exception", e.toString());
		}
	}
	
	/**
	 * The result is set only when interestJson exists. finish runs either way, so the caller gets
	 * no result data if bindViews never built the object.
	 */
	public void finishWithInterests(){
		try {
			if (interestJson != null) {
				Bundle bundle = new Bundle();
				bundle.putString("interest", interestJson.toString());
				Intent intent = new Intent();
				intent.putExtras(bundle);
				this.setResult(RESULT_OK, intent);
				showToast("Interests Updated.");
			}
			finish();
		} catch (Exception e) {
			AppLog.logVerbose("Exception", "fetchProfile, e="+e.toString());
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature has to precede setContentView, and bindViews needs the inflated
		// layout, so it comes last.
		initialize();
		interestStore = ProfileResources.getInstance();
		setContentView(R.layout.user_interest_edit);
		bindViews();
	}
    
    /**
     * Null whenever no dialog is showing; both showProgress and hideProgress rely on this.
     */
    private ProgressDialog progressDialog = null;
    
    public void showProgress() {
        // Repeated calls keep the first dialog instead of stacking new ones.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Processing...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null) {
            try {
                // Errors from dismiss are swallowed so the field is still reset to null and the
                // next showProgress can create a fresh dialog.
                progressDialog.dismiss();
            } catch (Exception e) {
            }
            progressDialog = null;
        }
    }
}

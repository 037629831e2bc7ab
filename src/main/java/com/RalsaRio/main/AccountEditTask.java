/*
 * Runs one account change for the edit screen off the main thread. doInBackground hands the call
 * to runRequest, which has buildRequest check the current tab's fields and post them, and
 * onPostExecute passes the reply to showResult on the main thread. buildRequest and showResult
 * share errorMessage, so a failed local check gives a null reply plus a message that showResult
 * shows as a toast. A successful reply is routed by the key it carries: the changed value is
 * stored in preferences, and the screen is closed, redirected or switched to another tab. The task
 * reads many fields of the passed activity, and these must be set before execute.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.Hashtable;

import org.json.JSONObject;

import com.RalsaRio.util.TextFormatter;

class AccountEditTask extends AsyncTask<String, Void, String> {
	private String lastInput;
	/**
	 * Set on the background thread by buildRequest and read by showResult on the main thread; null
	 * means there is no local or network failure message to show.
	 */
	private String errorMessage;
	final FFMAccountEdit activity;
	
	AccountEditTask(FFMAccountEdit account) {
		activity = account;
	}
	
	/**
	 * Returns the server's JSON reply, or null when a check fails or the post returns null; each
	 * early return leaves its reason in errorMessage. Only the fields of the tab chosen by
	 * currentTab are added, and a tab matching none of the branches still posts with just
	 * app_version and action.
	 */
	private String buildRequest(String input) {
		String url = null;
		errorMessage = null;
		
		Hashtable<String,String> params = new Hashtable<String, String>();
		params.put("app_version", FFMApp.getVersion());
		
		if (activity.currentTab==FFMAccountEdit.TAB_INITIAL) {
			String username = activity.usernameField.getText().toString();
			if (username==null || username.length()<4) {
				errorMessage = "User name must be 4 characters or longer.";
				return url;
			} else if (username.equals(activity.account.username)) {
				errorMessage = "No change to user name.";
				return url;
			} else {
				params.put("uname", username);
			}
		} else if (activity.currentTab==FFMAccountEdit.TAB_PASSWORD) {
			String oldPasswd = activity.oldPasswordField.getText().toString();
			String passwd = activity.passwordField.getText().toString();
			String verfPasswd = activity.verifyPasswordField.getText().toString();
			if (passwd==null || passwd.length()<4) {
				errorMessage = "Password must be 4 characters or longer.";
				return url;
			} else if (!passwd.equals(verfPasswd)) {
				errorMessage = "Passwords do not match.";
				return url;
			} else {
				// The old password is required only when the account already has one, so an
				// account flagged emptyPassword can set a first password without it.
				if (!activity.account.emptyPassword) {
					if (oldPasswd==null || oldPasswd.length()<4) {
						errorMessage = "Please enter valid existing password.";
						return url;
					} else {
						params.put("oldpasswd", oldPasswd);
					}
				}
				params.put("passwd", passwd);
				params.put("verfpasswd", verfPasswd);
			}			
		} else if (activity.currentTab==FFMAccountEdit.TAB_EMAIL) {
			String email = activity.emailField.getText().toString();
			if (email==null || email.length()<4) {
				errorMessage = "Please enter valid email address.";
				return url;
			} else if (!TextFormatter.isValidEmail(email)) {
				errorMessage = "Please enter a valid email address";
				return url;
			} else if (email.equals(activity.account.email)) {
				errorMessage = "No change to email address.";
				return url;
			} else {
				if (!activity.account.emptyPassword) {
					String oldPasswd = activity.oldPasswordField.getText().toString();
					if (oldPasswd==null || oldPasswd.length()<4) {
						errorMessage = "Please enter valid existing password.";
						return url;
					}
				}
				// The old password is sent whenever its field is visible, even when the account
				// has no password and the check above was skipped.
				if (activity.oldPasswordField.getVisibility()==View.VISIBLE) {
					String oldPasswd = activity.oldPasswordField.getText().toString();
					if (oldPasswd!=null) params.put("oldpasswd", oldPasswd);
				}
				params.put("email", email);
			}
		} else if (activity.currentTab==FFMAccountEdit.TAB_PHONE) {
			// On the phone tab the old password is not required while the button reads Enable, so
			// enabling works without entering it.
			if (!activity.account.emptyPassword && !activity.saveButtonText.equals("Enable")) {
				String oldPasswd = activity.oldPasswordField.getText().toString();
				if (oldPasswd==null || oldPasswd.length()<4) {
					errorMessage = "Please enter valid existing password.";
					return url;
				}
			}
			if (activity.oldPasswordField.getVisibility()==View.VISIBLE) {
				String oldPasswd = activity.oldPasswordField.getText().toString();
				if (oldPasswd!=null) params.put("oldpasswd", oldPasswd);
			}
			if (activity.phoneNumber!=null) params.put("phonenum", activity.phoneNumber);
			if (activity.phoneRegistration!=null) params.put("phonereg", activity.phoneRegistration);
			// acttype carries the button label itself, e.g. Enable or Disable, as the phone action
			// for the server.
			params.put("acttype", activity.saveButtonText);
		}
		// The tab constant is sent as text, so the server knows which of the branches above filled
		// the parameters.
		params.put("action", String.valueOf(activity.currentTab));
		
		String urlString = "https://www.server.example/api/wAccountEditApp.php";
		String sKey = activity.account.sessionKey;
		// requestPost runs here on the background thread; a null result is turned into the network
		// error message below.
		String json = activity.helper.requestPost(urlString, sKey, params, false);
		if (json==null) {
			errorMessage = "The account is not updated due to network or server error.";
		}
		return json;
	}
		
	/**
	 * Any exception from building or posting is swallowed and yields null. errorMessage is reset
	 * at the start of buildRequest and set only right before its returns, so after a throw it is
	 * null, and showResult closes the dialog without a toast.
	 */
	protected String runRequest(String... account) {
		String json = null;
		try {
			lastInput = account[0];
			json = buildRequest(lastInput);
		} catch (Exception ex) { }
		return json;
	}
	
	protected void showResult(String json) {
		// Closes the progress dialog that the save click opened, and hides the message area before
		// any outcome is shown.
		activity.progressDialog.cancel();
		activity.messageVisible = false;
		if (json==null || json.length()<=0) {
    		if (errorMessage!=null) {
    			Toast.makeText(activity.context, errorMessage, Toast.LENGTH_LONG).show();
    		}
    	} else {
    		Log.v("FFM","FFMUserAccountEdit, json="+json);
			try {
				JSONObject obj = new JSONObject(json);
				// A reply without status throws, shows an error toast, and leaves the screen as it was.
				String status = obj.getString("status").trim();
				if (status.equals("OK")) {	
					String msg = null;
					if (obj.has("msg")) msg = obj.getString("msg");
					if (msg!=null) Toast.makeText(activity.context, msg, Toast.LENGTH_SHORT).show();
					else {
						msg = "Your account has been updated.";
						Toast.makeText(activity.context, msg, Toast.LENGTH_SHORT).show();
					}
				
					// The keys are tested in this order, so a reply carrying both newlogin and unm
					// is handled only as a new login.
					if (obj.has("newlogin")) {
						// The reply is stored as the new account, and the profile screen is
						// brought to the front with the fresh ids before this screen closes.
						FFMApp.storeAccount(obj, activity.getSharedPreferences("RalsaRio", Context.MODE_PRIVATE));
						activity.account = FFMApp.getAccount();
						
						Intent intent = new Intent(activity.context, FFMUserProfileMe.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			        	Bundle b = new Bundle();
			        	b.putString("uid", activity.account.getUserId()); // the key user id
			        	b.putString("unm", activity.account.getUsername()); // user name
			        	b.putString("blog", activity.account.getBlogUrl()); // user's blog url
			        	intent.putExtras(b);
			        	activity.startActivity(intent);
			        	activity.finish();
			        	
					} else if (obj.has("unm")) {
						String username = obj.getString("unm");
						activity.account.username = username;
						SharedPreferences.Editor editor = FFMApp.prefs.edit();
						editor.putString("n", username);
						editor.commit();	
						// Reloaded so the names other screens read (name, archived, avatarUrl) follow.
						FFMApp.loadAccount(FFMApp.prefs);
						activity.setResult(Activity.RESULT_OK);
						activity.finish();
						
					} else if (obj.has("passwd")) {
						activity.account.emptyPassword = false;
						SharedPreferences.Editor editor = FFMApp.prefs.edit();
						editor.putBoolean("emppwd", false);
						editor.commit();		
						FFMApp.loadAccount(FFMApp.prefs);
						activity.finish();
						
					} else if (obj.has("phone")) {
						String phoneNumber = obj.getString("phone");
						// An empty phone value leaves the screen open after the success toast.
						if (phoneNumber.length()>0) {
							Bundle b = new Bundle();
							b.putString("phone", phoneNumber);
							Intent intent = new Intent();
							intent.putExtras(b);
							activity.setResult(Activity.RESULT_OK, intent);
							activity.finish();
						}	
						
					} else if (obj.has("email")) {
						String email = obj.getString("email");
						activity.account.email = email;
						SharedPreferences.Editor editor = FFMApp.prefs.edit();
						editor.putString("email", email);
						editor.commit();	
						FFMApp.loadAccount(FFMApp.prefs);
						activity.finish();
						
					} else if (obj.has("ounm") && obj.has("ouid") && 
							obj.has("msg") && obj.has("oblog") ) {
						activity.savedUsername = obj.getString("ounm");
						activity.savedEmail = obj.getString("ouid");
						activity.savedPassword = obj.getString("oblog");
						msg = obj.getString("msg");
						activity.messageText.setText(msg + " as:");
						activity.userButton.setText(activity.savedUsername);
						activity.messageVisible = true;
						InputMethodManager imm = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
				    	imm.hideSoftInputFromWindow(activity.emailField.getWindowToken(), 0);
						activity.showEmailTab();					
					}
				} else {
					String msg = null;
					if (obj.has("msg")) msg = obj.getString("msg");
					if (msg!=null) Toast.makeText(activity.context, msg, Toast.LENGTH_SHORT).show();
					else {
						msg = "The account is not updated, please check your network.";
						Toast.makeText(activity.context, msg, Toast.LENGTH_LONG).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(activity.context, "The account is not updated due to network or server error.", Toast.LENGTH_LONG).show();
			}
    	}
	}
	
	@Override
	protected String doInBackground(String... account) {
		return runRequest(account);
   	} 
  
	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}
}

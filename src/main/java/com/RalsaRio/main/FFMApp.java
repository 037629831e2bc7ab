/*
 * Holds app-wide state that screens share through static fields: the signed-in account, the
 * "RalsaRio" preferences file, the chat database, an interstitial ad and a polling timer. At
 * start, onCreate sets up helpers and a screen on/off receiver, opens the preferences, reads the
 * installed version, restores the account from stored keys, registers for push and requests an ad.
 * Logins go through checkLogin or saveAccount, which write the server's JSON into preferences and
 * then rebuild account from those preferences with loadAccount. Each notification setter stores
 * its preference, mirrors it onto account and sends the change to the server. Logout clears
 * account before stopping the timer, because the timer guard only cancels once popups count as
 * off.
 */
package com.RalsaRio.main;

import android.app.Application;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.RalsaRio.presence.PresenceCheckTask;
import com.RalsaRio.object.TalkDatabase;
import com.RalsaRio.object.UserSettings;
import com.RalsaRio.twitter.TwitterLoginActivity;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.DeviceHelper;
import com.RalsaRio.util.FontManager;
import com.google.android.gms.ads.AdListener;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class FFMApp extends Application {

	/**
	 * Fallback for getVersion and getVersionParam; loadVersionInfo replaces it with the installed
	 * versionName unless the package lookup fails.
	 */
	public static String appVersion = "2.96";
	/**
	 * Set by the constructor, so static helpers that open preferences or fetch a context work only
	 * after the application object exists.
	 */
	public static FFMApp instance = null;
	/**
	 * Null means logged out (isLoggedIn); loadAccount fills it when stored sdir and h keys exist,
	 * and logout clears it.
	 */
	public static UserSettings account = null;
	protected static String sysInfo = "";
	protected static String extraInfo ="";
	
	/**
	 * One of the three conditions isTalkPopupOn checks; pausePolling, resumePolling and
	 * setTalkPopup change it, and the timer guards in startTimer and stopTimer follow it.
	 */
	public static boolean talkPopupAllowed = false;
	public static boolean ready = false;
	private static boolean paused = false;
	private static boolean clearWebData = false;
	private static boolean checkedFlag = false;
	public static boolean talkVisible = false;
	/**
	 * Non-null only while timer polling runs; startTimer creates it and stopTimer nulls it, both
	 * synchronized on the class.
	 */
	static Timer pollTimer = null;
    public static boolean pollingEnabled = false;
    public static String logTag = "FFM";
    private static ProgressDialog progressDialog = null;
    
    public static String gcmSenderId = "YOUR_GCM_SENDER_ID";
    public static TalkDatabase profile = null;
    /**
     * Opened lazily by the static helpers or set in onCreate; saveAccount uses it directly, so it
     * must already be open when saveAccount runs.
     */
    public static SharedPreferences prefs = null;
    
	/**
	 * Created by initAds; showInterstitial and showAdThen dereference it, so initAds must have run
	 * first.
	 */
	com.google.android.gms.ads.InterstitialAd interstitial;

	public FFMApp() {
		instance = this;
	}

	public static String getNewVersionCode() {
		return getString("newVersionCode");
	}
	
	public static String getNewVersionName() {
		return getString("newVersionName");
	}

	public static String getCopyRight() {
		return getString("appCopyRight");
	}
	
	public static String getAboutMessage() {
		return getString("appAboutMsg");
	}

    /**
     * The prefs helpers open the "RalsaRio" file in MODE_PRIVATE on first use and
     * need instance to be set. The default is returned only if prefs stays null.
     */
    public static int getInt(String key, int deffault) {
    	if (prefs == null) 
    		prefs = instance.getSharedPreferences("RalsaRio", MODE_PRIVATE);  
		if (prefs != null)
			return prefs.getInt(key, deffault);		
		else
			return deffault;		
    }
    
    public static void putInt(String key, int value) { 
    	if (prefs == null) 
    		prefs = instance.getSharedPreferences("RalsaRio", MODE_PRIVATE);  
		if (prefs != null) {
			Editor prefsEditor = prefs.edit();
			prefsEditor.putInt(key, value);
			prefsEditor.commit();	
		}
	}

    public static String getStringOr(String key, String deffault) {
    	if (prefs == null) 
    		prefs = instance.getSharedPreferences("RalsaRio", MODE_PRIVATE);  
		if (prefs != null)
			return prefs.getString(key, deffault);		
		else
			return deffault;		
    }

    public static String getString(String key) {
    	String value ="";
    	if (prefs == null) 
    		prefs = instance.getSharedPreferences("RalsaRio", MODE_PRIVATE);  
		if (prefs != null)
			return prefs.getString(key, "");		
		else
			return value;		
    }

    public static void putString(String key, String value) { 
		if (prefs == null) 
    		prefs = instance.getSharedPreferences("RalsaRio", MODE_PRIVATE);  
		if (prefs != null) {
			Editor prefsEditor = prefs.edit();
			prefsEditor.putString(key, value);
			prefsEditor.commit();	
		}
	}

    public static boolean getBoolean(String key, boolean deffault) {
    	if (prefs == null) 
    		prefs = instance.getSharedPreferences("RalsaRio", MODE_PRIVATE);  
		if (prefs != null)
			return prefs.getBoolean(key, deffault);		
		else
			return deffault;		
    }
    
    public static void putBoolean(String key, boolean value) { 
    	if (prefs == null) 
    		prefs = instance.getSharedPreferences("RalsaRio", MODE_PRIVATE);  
		if (prefs != null) {
			Editor prefsEditor = prefs.edit();
			prefsEditor.putBoolean(key, value);
			prefsEditor.commit();	
		}
	}
    
    public static boolean getFlag(String key) {
    	if (prefs == null) 
    		prefs = instance.getSharedPreferences("RalsaRio", MODE_PRIVATE);
		if (prefs != null)
			return prefs.getBoolean(key, false);
		else 
			return false;
    }
    
    public static void removePref(String key) {
    	if (prefs == null) 
    		prefs = instance.getSharedPreferences("RalsaRio", MODE_PRIVATE);
		if (prefs != null) {
			Editor prefsEditor = prefs.edit();
			prefsEditor.remove(key);
			prefsEditor.commit();
		}
	}
    
    /**
     * Builds a new UserSettings only when both sdir and h are stored; otherwise account keeps its
     * previous value, null included. Boolean allow flags default to true except vibrate,
     * picture-chat privacy defaults to "Public" and confirmed to "0". Any exception leaves account
     * untouched, because account is assigned only as the last step.
     */
    public static void loadAccount(SharedPreferences settings) {
    	try {
    		UserSettings user = new UserSettings();
    		String sdir = settings.getString("sdir", null);
    		String h = settings.getString("h", null);
    		if (sdir != null && h != null) {
        		user.sdir = sdir;
        		user.hash = h;
        		
        		user.userName = settings.getString("n", null);
        		user.email = settings.getString("email", null);
        		user.emptyPassword = settings.getBoolean("emppwd", false);
    			
                user.blog = settings.getString("blog", null);
                user.pix = settings.getString("pix", null);
                user.myBlog = settings.getString("myblog", null);
                user.tone = settings.getString("tone", null);
                user.video = settings.getString("video", null);

                // Cookie built from stored keys: sdir "42", h "ab" and n "Ann" give
                // "sdir=42;h=ab;name=Ann"; a missing name is printed as "null".
                user.cookie = "sdir=" + user.sdir + ";h=" + user.hash + ";name=" + user.userName;	
      
                user.ready = settings.getBoolean("isUserAllowTalkPopup", true);
                user.allowStatusBarNotif = settings.getBoolean("isUserAllowStatusBarNotif", true);
                user.setAllowComments(settings.getBoolean("isUserAllowTalkNotif", true));
                user.setAllowTalk(settings.getBoolean("isUserAllowPMNotif", true));
                user.setAllowGroup(settings.getBoolean("isUserAllowPMMNotif", true));
                user.setFriendsOnly(settings.getBoolean("isUserAllowLikeNotif", true));
                user.setEnabled(settings.getBoolean("isUserAllowFriendReqNotif", true));
                user.setChatEnabled(settings.getBoolean("isUserAllowVisitorNotif", true));
                user.allowSoundNotif = settings.getBoolean("isUserAllowSoundNotif", true);
                user.allowVibrateNotif = settings.getBoolean("isUserAllowVibrateNotif", false);
                user.picChatPrivacy = settings.getString("isUserAllowPicChat", "Public");
                user.allowPicChatNotif = settings.getBoolean("isUserAllowPicChatNotif", true);
                user.confirmed = settings.getString("confirmed", "0");
                user.phone = settings.getString("phone", "");
                user.talkRingtone = settings.getString("pref_key_talk_ringtone", "");
                user.emptyPassword = settings.getBoolean("emppwd", false);
                user.linkNames();
            	account = user;
    		}
    	} catch (Exception e){}
    }
    
    /**
     * Returns true only when the reply parses as JSON whose trimmed "status" is "OK" and
     * saveAccount then completes. A null reply, bad JSON or a missing required field returns false
     * without throwing.
     */
    public static boolean checkLogin(String sdirs, String hvals) {
    	boolean submitOK = false;
    	try { 
    		String url = "https://www.app.example/api/checkAppLoginPhone.php";
    		String params = "sdir=" + sdirs + ";h=" + hvals;
    		String htmls = MediaHelper.httpGet(url, params);
    		if (htmls != null) {
    			JSONObject json = new JSONObject(htmls);
	   			String status = json.getString("status");
	   			if (status.trim().equals("OK")) {
	   				// The credentials are copied into the reply because saveAccount reads sdir and
	   				// h from that same object.
	   				json.put("h", hvals);
	   				json.put("sdir", sdirs);
	   				saveAccount(json);		
	   				submitOK = true;
	   			} 
    		}
    	} catch (Exception e) 
    	{}

    	return submitOK; 
    }
    
    /**
     * Reads the required keys sdir, h, n, blog, tone, pix and video before any write, so a missing
     * one throws JSONException with nothing stored; email, emppwd, myblog, confirmed and phone are
     * optional. All writes go out in one commit, after which loadAccount rebuilds account from
     * preferences and push registration is started again.
     */
    public static void saveAccount(JSONObject json) throws JSONException { 
        String sdir = json.getString("sdir");
		String h = json.getString("h");
		String n = json.getString("n");
        String blog = json.getString("blog");    
        String email = "";
        if (json.has("email"))
        	 email = json.getString("email");
        
        String emppwd = null;
        if (json.has("emppwd"))
  			emppwd = json.getString("emppwd");
        
        boolean emppwdFlag = false;
        // Only the exact string "1" marks an empty password; "0", "true" or a missing key leave it
        // false.
        if (emppwd != null && emppwd.equals("1"))
        	emppwdFlag = true;
        
        // Without a myblog key the address is derived from blog and sdir, e.g. blog "B/" and sdir
        // "42" give "B/iui/wblog.php?uid=42&".
        String myblog = null;
        if (json.has("myblog"))
        	myblog = json.getString("myblog");
        else
        	myblog = blog + "iui/wblog.php?uid=" + sdir + "&";
        
        String tone = json.getString("tone"); 
        String pix = json.getString("pix");
        String video = json.getString("video");
        String cfd = null;
        
   		SharedPreferences.Editor prefsEditor = prefs.edit();
   		prefsEditor.putString("h", h);
   		prefsEditor.putString("sdir", sdir);
   		prefsEditor.putString("n", n);
   		prefsEditor.putString("email", email);
  		prefsEditor.putBoolean("emppwd", emppwdFlag);
   		if (blog != null)
   			prefsEditor.putString("blog", blog);
   		if (myblog != null)
   			prefsEditor.putString("myblog", myblog);
   		if (tone != null)
   			prefsEditor.putString("tone", tone);
   		if (pix != null)
   			prefsEditor.putString("pix", pix);
   		if (video != null)
   			prefsEditor.putString("video", video);

   		cfd = "0";
   		if (json.has("confirmed"))
   			cfd = json.getString("confirmed");
   		prefsEditor.putString("confirmed", cfd);	
   		
   		String sess = "";
   		if (json.has("phone"))
   			sess = json.getString("phone");
   		prefsEditor.putString("phone", sess);	
   		
   		prefsEditor.commit();
        
   		// Rebuilds the in-memory account from what was just committed, so it matches the stored
   		// keys.
   		loadAccount(prefs);
       
		// registerPush needs a context, so it is skipped when no application instance is set.
		if (instance != null)
			instance.registerPush(); 
    }

    public static void storeAccount(JSONObject json, SharedPreferences settings) throws JSONException {
    	saveAccount(json);
    }
    
    /**
     * Stores DeviceHelper.getPhoneNumber's result as the text getDeviceInfo returns. When the
     * package lookup fails, both appVersion and sysInfo keep their earlier values.
     */
    void loadVersionInfo() {
		try { 
			AppLog.initialize();
			
    		PackageManager packageManager = this.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
			appVersion = packageInfo.versionName;
	    	sysInfo = DeviceHelper.getPhoneNumber(this.getApplicationContext());
	         
		} catch (PackageManager.NameNotFoundException e) {
		}

	}
    
   /**
    * Requests one ad with a default request; onCreate calls this last, so an earlier exception
    * there leaves interstitial null.
    */
   public void initAds() {
    	interstitial = new com.google.android.gms.ads.InterstitialAd(this);

    	interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    	   
    	com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
   
    	interstitial.loadAd(adRequest);
    	   
    }
    
    public void showInterstitial() {
    	if (interstitial.isLoaded()) {
    		interstitial.setAdListener(adListener);	    		
    		interstitial.show();
    	}
    }
	
	/**
	 * Runs action at once when no ad is loaded; otherwise action is handed to
	 * CallbackAdClosedListener along with this app, and the ad is shown.
	 */
	public void showAdThen(OnCompleteListener action) {
    	if (interstitial.isLoaded()) {
    		interstitial.setAdListener(new CallbackAdClosedListener(this, action));	    		
    		interstitial.show();
    	} else
    		action.onComplete();
	}
	
	 private AdListener adListener = new AdClosedListener(this);
	 
    /**
     * Gives callers the shared preferences object itself, opening it on first use.
     */
    public static SharedPreferences getPrefs() {
    	if (prefs == null) 
    		prefs = instance.getSharedPreferences("RalsaRio", MODE_PRIVATE);  
    	return prefs;
    }

    @Override
    public void onCreate() {
        // All setup shares one try, so an exception in any step skips the later ones; for example,
        // a failing receiver registration leaves account unloaded and no ad requested.
        try {
        	// Turns off HTTP keep-alive connection reuse for the whole process through the
        	// standard system property.
        	System.setProperty("http.keepAlive", "false");
        	
            ImageLoader.init(this);
            ProfileResources.init(this);
            
        	FontManager.initFonts(this);
        
          	IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
    		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            ScreenReceiver bootReceive = new ScreenReceiver();
            registerReceiver(bootReceive, intentFilter);
           
        	    
			prefs = getSharedPreferences("RalsaRio", MODE_PRIVATE);
    		
    		// Until "isPresetInputAdded" is stored as true, each start launches PresetMessageTask
    		// again.
    		Boolean preexist = prefs.getBoolean("isPresetInputAdded", false);
    		if (!preexist) {
    			PresetMessageTask preset = new PresetMessageTask(this);
    			preset.execute("");
    		}
    		
            loadVersionInfo();
          	loadAccount(prefs);

          	// Build.VERSION.SDK is a string, so it is parsed first. Push is used from API level 8
          	// on, and startTimer allows timer polling only below 8.
          	if (Integer.valueOf(Integer.parseInt(Build.VERSION.SDK)).intValue() >= 8) {
            	registerPush();
            }
            
            initAds();
       } catch (Exception e) {}

    }
    
	/**
	 * Starts RegistrationIntentService on every call; onCreate and saveAccount both call it.
	 */
	void registerPush() {
		Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
	}
  
    /**
     * Writes the key that loadAccount reads into talkRingtone, then passes the title to the
     * account, so account must be non-null.
     */
    public void setTalkRingtone(String title) {
    	putStringPref("pref_key_talk_ringtone", title);
    	account.setDescription(title);
    }

    /**
     * On API 8 and above, sends the settings through GcmRegisterTask with action "update"; below
     * that nothing is sent, and an exception while starting the task is dropped.
     */
    public void syncSettings() {
    	if (Integer.valueOf(Integer.parseInt(Build.VERSION.SDK)).intValue() >= 8) {
	    	try {
				GcmRegisterTask push = new GcmRegisterTask(this);
				push.execute("update", "");    		
			} catch (Exception e) {}
    	}
    }
   
    /**
     * The setters below share one order: store the preference, mirror it onto account, then sync
     * to the server. Each needs a loaded account, or it throws after the preference is written and
     * before syncing. This one also sets talkPopupAllowed, which isTalkPopupOn reads.
     */
    public void setTalkPopup(boolean on) {
    	talkPopupAllowed = on;
    	putBooleanPref("isUserAllowTalkPopup", on);
    	account.setReady(on);
    	syncSettings();
    }
    
    public void setTalkNotif(boolean on) {
    	putBooleanPref("isUserAllowTalkNotif", on);
    	account.setAllowComments(on);
    	syncSettings();
    }
    
   public void setVibrateNotif(boolean on) {
    	putBooleanPref("isUserAllowVibrateNotif", on);
    	account.setHidden(on);
    	syncSettings();
    }
   
   public void setSoundNotif(boolean on) {
	   putBooleanPref("isUserAllowSoundNotif", on);
	   account.setNotify(on);
	   syncSettings();
   }
    
    public void setPMNotif(boolean on) {
    	putBooleanPref("isUserAllowPMNotif", on);
    	account.setAllowTalk(on);
    	syncSettings();
    }
    
    public void setPMMNotif(boolean on) {
    	putBooleanPref("isUserAllowPMMNotif", on);
    	account.setAllowGroup(on);
    	syncSettings();
    	
    }
    public void setLikeNotif(boolean on) {
    	putBooleanPref("isUserAllowLikeNotif", on);
    	account.setFriendsOnly(on);
    	syncSettings();
    	
    }
    
   
    public void setFriendReqNotif(boolean on) {
    	putBooleanPref("isUserAllowFriendReqNotif", on);
    	account.setEnabled(on);
    	syncSettings();
    	
    }

    public void setVisitorNotif(boolean on) {
    	putBooleanPref("isUserAllowVisitorNotif", on);
    	account.setChatEnabled(on);
    	syncSettings();
    }
    
    /**
     * Unlike the boolean setters, the privacy value is sent through PicChatUpdateTask instead of
     * syncSettings.
     */
    public void setPicChat(String picchat) {
    	putStringPref("isUserAllowPicChat", picchat);
    	account.setPrivacy(picchat);
	    updatePicChat(picchat);
    }
    
    public void setPicChatNotif(boolean on) {
    	putBooleanPref("isUserAllowPicChatNotif", on);
    	account.setVisible(on);
  	   	syncSettings();
    }
    
   /**
    * An exception while starting the task is only logged.
    */
   public void updatePicChat(String picchat) {
	   try {
			PicChatUpdateTask push = new PicChatUpdateTask(this);
			push.execute("update", picchat);
	   } catch (Exception e){
		   AppLog.logVerbose("Exception", "updatePicChatSetting e=" + e.toString());
	   }
   }
    
    /**
     * Uses the same task as syncSettings, but with action "check" and the phone number, and
     * without the API level check.
     */
    public void checkUpdate(String phoneNumber) {
	   	GcmRegisterTask update = new GcmRegisterTask(this);
		update.execute("check", phoneNumber);    	
    }
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {    
	}
	

	/**
	 * Reopens the same "RalsaRio" file the static helpers use and commits synchronously, so a
	 * following getString returns the new value.
	 */
	public void putStringPref(String key, String value) {
    	SharedPreferences settings = getSharedPreferences("RalsaRio", MODE_PRIVATE);
		
    	Editor prefsFeedback = settings.edit();
    	prefsFeedback.putString(key, value);
		prefsFeedback.commit();	
    }
    
    public void putBooleanPref(String key, boolean value) { 
    	SharedPreferences settings = getSharedPreferences("RalsaRio", MODE_PRIVATE);
		
    	Editor prefsFeedback = settings.edit();
    	prefsFeedback.putBoolean(key, value);
		prefsFeedback.commit();		
	}

    public static void setFacebookLogin(boolean flag) {
		putBoolean("isFacebookLogin", flag);
	}
	
    public static void setGoogleLogin(boolean flag) {
		putBoolean("isGoogleLogin", flag);
	}

    /**
     * The Google sign-in's redirect site; its "/iui/index.php?" page means the login is done.
     */
    public static String getBaseURL() {
		return "https://www.social-app.example";
	}

    /**
     * Screens call these from onPause/onResume so the app knows whether one of them is showing.
     */
    public static void activityPaused() {
		paused = true;
	}

    public static void activityResumed() {
		paused = false;
	}

    public static void setFacebookMediaLogin(boolean flag) {
		putBoolean("isFacebookMediaLogin", flag);
	}

	/**
	 * Read only by logout, which then also clears the web session data.
	 */
	public static void setClearWebData(boolean clear) {
		clearWebData = clear;
	}
	
	/**
	 * n is the notification id handed to NotificationManager.cancel.
	 */
	public static void cancelNotification(Context ctx, int n) { 
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(ns);
		mNotificationManager.cancel(n);
	}
 
    public static void setTalkVisible(boolean visible) {
		FFMApp.talkVisible = visible;
	}
    
	public static void setPollingEnabled(boolean enabled) {
		FFMApp.pollingEnabled = enabled;
	}
	
	public static FFMApp getInstance() {
		FFMApp rs = null;
		
		try{
			rs = instance;
		 } catch(Exception e) {}
	
		return rs;
	}
	
	/**
	 * Tries once to reload the account from preferences when none is in memory, and still returns
	 * null when sdir or h is not stored. Without an application instance it constructs one, and
	 * that constructor replaces instance.
	 */
	public static UserSettings getAccount() {
		if (account == null) {
			if (instance != null)
				instance.loadAccountFromPrefs();
			else {
				instance = new FFMApp();
				instance.loadAccountFromPrefs();
			}
		}
	
		return account;
	}
	
	public void loadAccountFromPrefs() {
		// This local prefs shadows the static field, so the static reference is left as it was.
		SharedPreferences prefs = getSharedPreferences("RalsaRio", MODE_PRIVATE);
		
		if (prefs != null)
			loadAccount(prefs);
	}
	
	/**
	 * account is cleared before stopTimer because stopTimer cancels only when isTalkPopupOn is
	 * false, which a null account guarantees.
	 */
	public void logout() {
		account = null;
		
		stopTimer();
		PresenceCheckTask.stop();
		logoutFacebook();
		
		if (clearWebData)
			clearWebSession();
		
		TwitterLoginActivity.clearTwitterPrefs();
	}

    public void clearWebSession() {
    	try { 
    		// clear the web site data and session cookies
			Context context = getApplicationContext();
    		
    		// Deletes the WebView databases, loads the logout page in a throwaway WebView, then,
    		// once it has loaded, clears its history, form data, cache and session cookies.
    		context.deleteDatabase("webview.db");
    		context.deleteDatabase("webviewCache.db");
    		WebView webview = new WebView(context);
    		webview.setWebViewClient(new WebViewClient() {
    			@Override
    			public void onPageFinished(WebView view, String url) {
    				view.clearHistory();
    				view.clearFormData();
    				view.clearCache(true);
    				CookieManager.getInstance().removeSessionCookie();
    				// The view is destroyed last because the calls above still use it.
    				view.destroy();
    			}
    		});
    		webview.loadUrl("https://accounts.google.com/logout");
        	
    	} catch (Exception e) {
    		AppLog.logVerbose(logTag, "FFMApp, logoutFG, Exception=" + e.toString());
    	}
    }
	/**
	 * Removes the two login flags plus the stored access token and expiry, each in its own commit.
	 */
	public void logoutFacebook(){
    	try { 
    		// clear the stored Facebook login state
     	 	removePref("isFacebookLogin"); 
     	 	removePref("isFacebookMediaLogin");
    		removePref("access_token"); 
    		removePref("access_expires");
  		
    	} catch (Exception e) {
    		AppLog.logVerbose(logTag, "FFMApp, logoutFG, Exception=" + e.toString());
    	}
    }
	
	/**
	 * Clearing the flag first makes isTalkPopupOn false, so stopTimer actually cancels.
	 */
	public static void pausePolling() {
		talkPopupAllowed = false;
		stopTimer();
	}
	
	/**
	 * On API 8 and above this only re-enables popups. The timer starts only on older versions, and
	 * only when isTalkPopupOn also finds a loaded, ready account.
	 */
	public static void resumePolling() {
		talkPopupAllowed = true;
		if (Integer.valueOf(Integer.parseInt(Build.VERSION.SDK)).intValue() < Build.VERSION_CODES.FROYO) 
			startTimer();
	}

	public static boolean isLoggedIn() {
		return (account != null);
	}
	
	public static boolean isFacebookLogin() {
	 	return getFlag("isFacebookLogin"); 
	}
	
	public static boolean isFacebookMediaLogin() {
		return getFlag("isFacebookMediaLogin"); 
	}
 
	/**
	 * True only with a loaded account, talkPopupAllowed set, and the account's ready flag, which
	 * loadAccount fills from "isUserAllowTalkPopup".
	 */
	public static boolean isTalkPopupOn() {
		return (account != null && talkPopupAllowed && account.ready);
	}
	
	/**
	 * Requires instance; a call with no application object throws before the null check is
	 * reached.
	 */
	public static Context getContext() {
		Context ctx = instance.getApplicationContext();
		
		if (ctx == null)
			return null;
		else return ctx;
	}
	public static FFMApp getApp() {
		return instance;
	}
 
	public static String getVersion() {
		return appVersion;	
	}
		
	/**
	 * Query fragment such as "&v=2.96" while the default version holds.
	 */
	public static String getVersionParam() {
		return "&v=" + appVersion;	
	}
	
	public static String getDeviceInfo() {
		return sysInfo;
	}

	/**
	 * The first call creates the database from the application context and opens it; later calls
	 * return that same object.
	 */
	public static TalkDatabase getProfile() {
		if (profile == null) {
			profile = TalkDatabase.create(FFMApp.getContext());
			profile.open(true);
		}
		return profile;
	}

	
	// timer-based polling is only used below API level 8
	public static synchronized void startTimer() {
		// Won't create a second timer and requires popups to be on. PresenceTimerTask first runs
		// 100 ms after scheduling, then every 10 000 ms.
		if (pollTimer == null && isTalkPopupOn()) {
			if (Integer.valueOf(Integer.parseInt(Build.VERSION.SDK)).intValue() < Build.VERSION_CODES.FROYO) {
				pollTimer = new Timer();
				pollTimer.schedule(new PresenceTimerTask(), 100, 10000); 
			}
		}		
	}
	public static synchronized void stopTimer() {
		// Does nothing while popups are still on, so callers clear account or talkPopupAllowed
		// first; purge drops the cancelled tasks before the timer is released.
		if (!isTalkPopupOn() && pollTimer != null) {
			pollTimer.cancel();
			pollTimer.purge();
			pollTimer = null;
		}
	}

}

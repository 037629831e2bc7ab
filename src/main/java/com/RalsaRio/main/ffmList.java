/*
 * Home screen activity that shows a grid of feature tiles, choosing a guest set or a signed-in set
 * from credentials kept in the RalsaRio shared preferences. Each resume runs refreshMenu, which
 * reloads stored account data and rebuilds the shared static tile list. When signed in, it also
 * starts a server login check and a message-count request, then recolours the layout. Sign-in,
 * sign-up and other child screens return through onActivityResult, where a JSON reply with status
 * OK is copied into fields and preferences by applyLoginResult before any waiting pendingAction
 * runs. The public process methods parse JSON text and update badges, account URLs or the version
 * dialog. The user logo moves between a file cache, the ImageLoader singleton and a download keyed
 * by user id.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.mblog.MBlogList;
import com.RalsaRio.object.NotificationSettingsDialog;
import com.RalsaRio.quickaction.ChatGridPopup;
import com.RalsaRio.quickaction.ChatOptionsPopup;
import com.RalsaRio.quickaction.MoreOptionsPopup;
import com.RalsaRio.quickaction.QuickActionItem;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.MediaScanUpdater;
import com.RalsaRio.util.MenuItems;
import com.RalsaRio.util.TextFormatter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ffmList extends Activity implements OnCompleteListener
{
 /**
  * Shared ImageLoader singleton; loadLogoForMode sets its maximum cache size from imageCacheMode,
  * and user logos are stored in it keyed by user id rather than by URL.
  */
 ImageLoader logoCache;
 String title;
 String statusText;
 String searchType;
 boolean loginChecked;
 public static float scale = 0.0F;
 ImageView messageIcon;
 Button messageCountButton;
 TextView statusView;
 TextView titleView;
 ImageView logoView;
 Context context;
 RelativeLayout mainLayout;
 GridView menuGrid;
 FfmMenuAdapter menuAdapter;
 /**
  * Static list shared by every instance and handed to menuAdapter in onCreate; refreshMenu clears
  * and refills it on each resume, so the grid shows whatever the last refresh built.
  */
 static ArrayList menuItems;
 private ImageView loginButton;
 private ImageView searchButton;
 private Button notifyButton;
 private FrameLayout notifyFrame;
 private ImageView cameraButton;
 /**
  * Options-menu item ids as wired in onOptionsItemSelected: menuHistoryId opens the image-cache
  * settings and menuPreferenceId the background-colour picker.
  */
 final int menuPreferenceId = 1;
 final int menuHistoryId = 2;
 final int menuChangeLogoId = 3;
 public final int menuContactId = 4;
 final int menuSettingsId = 6;
 final int menuAboutId = 7;
 /**
  * Request codes for startActivityForResult. onActivityResult acts only on requestSetLogoCode,
  * requestRingtoneCode, requestPhotoPickCode, requestDailyCode, requestLogoutCode,
  * photoRequestCode and the literal codes 3, 5, 6 and 7, so results returned under any other code
  * are dropped.
  */
 final int requestChatCode = 8;
 final int requestVideoCode = 9;
 final int requestUploadCode = 11;
 final int requestRecordCode = 12;
 final int requestCaptureCode = 13;
 final int requestSignupCode = 14;
 final int requestManageCode = 15;
 final int requestProfileCode = 16;
 final int requestSetLogoCode = 17;
 final int requestLoginCode = 18;
 final int requestDailyCode = 19;
 final int requestRingtoneCode = 99;
 final int requestEditorCode = 88;
 final int requestPhotoPickCode = 33;
 final int requestStreamCode = 23;
 private final int requestLogoutCode = 40;
 final int menuIdLogin = 4;
 final int menuIdPhoto = 9;
 final int defaultMenuIndex = 0;
 /**
  * Index into MediaHelper.colorNames, restored from the bgclrkey preference; refreshMenu and the
  * chat launch look the colour up by that name, so the value must stay within the array.
  */
 public static int bgColorKey = 0;
 /**
  * Image cache mode restored from the imgcache preference: 0 selects a 2,000,000 limit, 2 selects
  * 5,000,000, and any other value, including the default 1, selects 3,500,000.
  */
 public static int imageCacheMode = 1;
 /**
  * Minimum number of hours between version checks, kept as text and parsed with Integer.parseInt
  * in checkVersionIfDue; a version reply carrying hoursvch replaces it for the rest of the
  * process, but the new value is not saved to preferences.
  */
 public static String versionCheckHours = "24";
 /**
  * Signed-in tile titles; each index must match menuIcons, because refreshMenu pairs them by
  * position.
  */
 public final String[] menuLabels = {"chat", "messages", "social", "ringtones", "pictures", "videos", "status", "fun studio", "jokes", "games", "greetings", "my"};
 final int[] menuIcons = {R.drawable.ic_menu_chat, R.drawable.ic_menu_message, R.drawable.ic_menu_people, R.drawable.ic_menu_ringtone, R.drawable.ic_menu_wallpaper, R.drawable.ic_menu_video, R.drawable.ic_menu_buzz, R.drawable.studio, R.drawable.ic_menu_joke, R.drawable.ic_menu_game, R.drawable.greetingcard, R.drawable.ic_menu_blog};
 /**
  * Guest tile titles, paired by position with guestMenuIcons in the same way.
  */
 public final String[] guestMenuLabels = {"chat", "forums", "social", "ringtones", "pictures", "videos", "status", "fun studio", "jokes", "games", "home", "greetings"};
 final int[] guestMenuIcons = {R.drawable.ic_menu_chat, R.drawable.ic_menu_forum, R.drawable.ic_menu_people, R.drawable.ic_menu_ringtone, R.drawable.ic_menu_wallpaper, R.drawable.ic_menu_video, R.drawable.ic_menu_buzz, R.drawable.studio, R.drawable.ic_menu_joke, R.drawable.ic_menu_game, R.drawable.ic_menu_ffm, R.drawable.greetingcard};
 private FFMApp app;
 boolean loggedIn = false;
 String cookie = null;
 String pendingAction = null;
 String userName = null;
 private String confirmed = null;
 String userId;
 String hashCode;
 String blogUrl;
 String myBlogUrl;
 String toneUrl;
 String pixUrl;
 String videoUrl;
 String deviceId;
 private String newVersionName = "";
 private String newVersionCode = "";
 private String aboutMessage = "";
 private String copyright = "";
 boolean logoLoaded = false;
 boolean exitRequested  = false;
 private static boolean initialized = false;
 long lastClickTime = 0;
 final int photoRequestCode = 333;
 /**
  * Cached copy of the numVisitHome preference; the accessors below reread or rewrite the
  * preference every time, so the stored value is the one that counts.
  */
 static private int homeVisitCount = 0;
 /**
  * Session time appended as the time part of the cookie; fetchUrlText refreshes it from the
  * set-cookie header and clears it when the server sends deleted.
  */
 static public String sessionTime = "";
 MediaHelper photoHelper = new MediaHelper(this);
 /**
  * Static URI of the latest camera photo, replaced or rescanned in onActivityResult before
  * openPhotoPlayer shows it.
  */
 static public Uri photoUri;
 static public int mode = 0;
 String newMessageTotal="0";
 boolean notifyRunning = false;
 public final String[] inboxLabels = {"Talks", "PM Inbox", "PMM Inbox", "Friend Requests"};
 /**
  * Badge text for each inbox entry, by position in inboxLabels; entries stay null until
  * processMsgCount fills them.
  */
 String[] inboxCounts = new String[inboxLabels.length];
 
 /**
  * Daily counts in the order like, friend request, visitor, snap, filled by processMsgCount and
  * passed as extras by openDailyReminders.
  */
 String[] notifyCounts = new String[4];
 /**
  * serverTime holds the thisTime value of the last message-count reply; saveServerTime copies it
  * into savedServerTime.
  */
 static String savedServerTime = "";
 static String serverTime = "";
 /**
  * loadLogo obtains its download messages from this handler, and onLogoMessage reads the
  * ImageHolder2 carried in msg.obj.
  */
 final Handler logoHandler = new ListMessageHandler(this);
 /**
  * One listener shared by the camera, login, search and notification views and by every grid tile
  * built in refreshMenu.
  */
 View.OnClickListener menuClickListener = new FfmMenuClickListener(this);

 public final String[] profileMenuLabels = {"My Blog", "My Profile", "My Friends", "My Comments", "My Account", "My Visitors", "Invite Friends/Share"};
 final String setProfileLogoLabel = "Set Profile Logo";

 /**
  * Shows an upgrade dialog only when the installed versionCode is lower than the server code. For
  * example, installed 40 and server " 41 " (trimmed to 41) shows it, while a server code of 40 or
  * less shows nothing. An empty message falls back to the built-in text, and the third argument
  * goes to UrlDialogClickListener for the positive button. A non-numeric code throws
  * NumberFormatException out of this method, and the caller's catch logs it.
  */
 private void showVersionDialog(String versionCode, CharSequence versionMsg, String versionUrl)
 {
  try
  {
   PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
   int serverVerCode = Integer.parseInt(versionCode.trim());
   if (pInfo.versionCode < serverVerCode)
   {//new version available
    CharSequence msg = versionMsg;
    if (TextUtils.isEmpty(versionMsg))
    {
     msg = "A new version is available with bug fixes and new features.";
    }
    Dialog upgradeDialog = new AlertDialog.Builder(this)
    .setTitle("New Version Available")
    .setMessage(msg)
    .setPositiveButton("Get It Now", new UrlDialogClickListener(this, versionUrl))
    .setNegativeButton("Later", new EmptyDialogClickListener(this))
    .setCancelable(true)
    .create();
    upgradeDialog.show();
   }
  }
  catch (PackageManager.NameNotFoundException ex)
  {
   AppLog.logVerbose("ffmList:doVersionCheck:Exception", ex.toString());
  }
 }
 
 /**
  * Writes the h and sdir keys that loadLoginState later reads back to decide whether the user is
  * signed in; commit writes synchronously.
  */
 public static void saveLoginPrefs(String sdir, String hash, Context context)
 {
  SharedPreferences prefs = context.getSharedPreferences("RalsaRio", MODE_PRIVATE);
  SharedPreferences.Editor editor = prefs.edit();
  editor.putString("h", hash);
  editor.putString("sdir", sdir);
  editor.commit();
 }

 /**
  * Copies a successful login or sign-up reply into fields and preferences. The keys sdir, h, n,
  * blog, tone, pix and video are required: getString throws JSONException for a missing one, after
  * earlier fields are set but before any preference is written. Without myblog, the own-blog URL
  * is built from blog, so a blog ending in a slash with sdir 42 gives blog followed by
  * iui/wblog.php?uid=42&.
  */
 private void applyLoginResult(JSONObject json)
  throws JSONException
 {
  userId = json.getString("sdir");
  hashCode = json.getString("h");
  userName = json.getString("n");
  blogUrl = json.getString("blog");
  if (json.has("myblog"))
   myBlogUrl = json.getString("myblog");
  else
   myBlogUrl = blogUrl + "iui/wblog.php?uid=" + userId + "&";
  toneUrl = json.getString("tone");
  pixUrl = json.getString("pix");
  videoUrl = json.getString("video");
  // Cookie sent with later requests; with sdir 42, h abc and an empty sessionTime it reads
  // sdir=42;h=abc;time=.
  cookie = "sdir=" + userId + ";h=" + hashCode + ";time=" + sessionTime;
  SharedPreferences prefs = getSharedPreferences("RalsaRio", MODE_PRIVATE);
  SharedPreferences.Editor editor = prefs.edit();
  editor.putString("h", hashCode);
  editor.putString("sdir", userId);
  editor.putString("n", userName);
  if (blogUrl != null)
   editor.putString("blog", blogUrl);
  if (myBlogUrl != null)
   editor.putString("myblog", myBlogUrl);
  if (toneUrl != null)
   editor.putString("tone", toneUrl);
  if (pixUrl != null)
   editor.putString("pix", pixUrl);
  if (videoUrl != null)
   editor.putString("video", videoUrl);
  // A reply without confirmed is stored as 0.
  if (json.has("confirmed"))
   confirmed = json.getString("confirmed");
  else
   confirmed = "0";
  editor.putString("confirmed", confirmed);
  editor.commit();
  // Switches the header to the signed-in state directly without rebuilding the tile grid; the grid
  // changes on the next refreshMenu.
  loggedIn = true;
  statusText = buildGreetingText();
  statusView.setText(statusText);
  loginButton.setImageResource(R.drawable.signout);
  FFMApp.loadAccount(prefs);
 }

 /**
  * Sets the static count and persists it under numVisitHome in FFMApp's preferences.
  */
 public static void setHomeVisitCount(int count)
 {
  homeVisitCount = count;

  SharedPreferences.Editor editor = FFMApp.getPrefs().edit();
  editor.putInt("numVisitHome", homeVisitCount);
  editor.commit();
 }

 /**
  * Reloads the count from preferences on every call, defaulting to 0 when the key is absent, and
  * refreshes the static copy.
  */
 public static int getHomeVisitCount()
 {
  homeVisitCount = FFMApp.getPrefs().getInt("numVisitHome", 0);
  return homeVisitCount;
 }

 /**
  * Opens any URL in a viewing activity; a failure such as an unparseable URI or no matching
  * activity is only logged.
  */
 void openPage(String pageUrl)
 {
  try
  {
   Uri myUri = Uri.parse(pageUrl);
   Intent intent = new Intent(Intent.ACTION_VIEW, myUri);
   if (intent != null)
    startActivity(intent);
  }
  catch(Exception e)
  {
   AppLog.logVerbose("gotopage", e.toString());
  }
 }

 /**
  * Read, increment, write: a stored count of 4 becomes 5 in both the static field and preferences.
  * Called from each onResume.
  */
 public static void incrementHomeVisitCount()
 {
  homeVisitCount = getHomeVisitCount();
  homeVisitCount++;
  setHomeVisitCount(homeVisitCount);
 }

 /**
  * Opens the store page for this app's fixed package id, then finishes this activity.
  */
 void openMarketPage(String uri)
 {
  Uri mkt_uri = Uri.parse("market://details?id=com.RalsaRio.main");
  Intent marketIntent = new Intent(Intent.ACTION_VIEW, mkt_uri);
  startActivity(marketIntent);
  finish();
 }

 /**
  * Snapshots the latest serverTime into savedServerTime.
  */
 public static void saveServerTime()
 {
  savedServerTime = serverTime;
 }

 /**
  * Sets up views and the tile adapter, but the grid stays empty until onResume calls refreshMenu.
  * requestWindowFeature must come before setContentView or the platform throws. Any exception in
  * the layout setup finishes the activity.
  */
 @Override
 public void onCreate(Bundle savedInstanceState)
 {
   AppLog.logVerbose("FFM", "onCreate, get in");
   super.onCreate(savedInstanceState);
   requestWindowFeature(Window.FEATURE_NO_TITLE);

   context = this;
   app = FFMApp.getApp();
   // ImageLoader is a process-wide singleton, so only the first activity to get here creates it.
   if (ImageLoader.getInstance() == null) {
	   ImageLoader.init(this);
   }
   logoCache = ImageLoader.getInstance();
   // deviceId holds FFMApp's version string, which handlePendingAction appends after v to the
   // own-blog URL; newVersionName starts with the same value until a version reply supplies
   // releasedVerName.
   deviceId = FFMApp.getVersion();
   newVersionName = deviceId;
   FFMApp.setPollingEnabled(true);
   try
   {
	   setContentView(R.layout.ffm_main);
	   mainLayout = (RelativeLayout) findViewById(R.id.ffmMainLayout);
	   MediaHelper.showAdBanner(this);
	   
	   titleView = (TextView)findViewById(R.id.mainTitle);
	   statusView = (TextView)findViewById(R.id.statusTxt);
	   loginButton = (ImageView)findViewById(R.id.loginButton);
	   searchButton = (ImageView)findViewById(R.id.searchButton);
	   notifyFrame = (FrameLayout)findViewById(R.id.notifyFrame);
	   notifyButton = (Button)findViewById(R.id.notifyButtonNum);
	   cameraButton = (ImageView)findViewById(R.id.cameraButtonHome);
	   cameraButton.setOnClickListener(menuClickListener);
	   loginButton.setOnClickListener(menuClickListener);
	   searchButton.setOnClickListener(menuClickListener);
	   notifyButton.setOnClickListener(menuClickListener);
	   notifyFrame.setOnClickListener(menuClickListener);
	   menuGrid = (GridView) findViewById(R.id.menuGridview);
	   // A fresh list replaces the static one, so the adapter below and later refreshMenu calls
	   // work on the same instance.
	   menuItems = new ArrayList<QuickActionItem>();
	   menuAdapter = new FfmMenuAdapter(this, this, R.layout.ffm_main_item, menuItems);
	   menuGrid.setAdapter(menuAdapter);
	   // the version check runs only once per process
	   if (!initialized)
	   {
		   checkVersionIfDue();
		   initialized = true;
	   }
   }
   catch(Exception ex)
   {
     AppLog.logVerbose("cannot init ffm", ex.toString());
	 finish();
   }
  }

 private void openMmsMarket()
 {
  Uri mkt_uri = Uri.parse("market://details?id=com.RalsaRio.mms");
  Intent marketIntent = new Intent(Intent.ACTION_VIEW, mkt_uri);
  startActivity(marketIntent);
  finish();
 }

 /**
  * Restores account fields, colour key and cache mode from preferences. When both sdir and h are
  * stored, it marks the user signed in, rebuilds the cookie and starts ContentFetchTask against
  * the login-check endpoint, returning true. Otherwise it returns false and leaves loggedIn as it
  * was, which is why signOut clears that flag itself.
  */
 private boolean loadLoginState(){
  // load login state
  boolean loadViewFromServer = true;
  SharedPreferences prefs = getSharedPreferences("RalsaRio", MODE_PRIVATE);
  userId = prefs.getString("sdir", null);
  hashCode = prefs.getString("h", null);
  userName = prefs.getString("n", null);
  myBlogUrl = prefs.getString("myblog", null);
  blogUrl = prefs.getString("blog", null);
  toneUrl = prefs.getString("tone", null);
  pixUrl = prefs.getString("pix", null);
  videoUrl = prefs.getString("video", null);
  bgColorKey = prefs.getInt("bgclrkey", 0);
  imageCacheMode = prefs.getInt("imgcache", 1);
  loadLogoForMode(imageCacheMode);
  if ((userId != null) && (hashCode != null)) {
   loggedIn = true;
   // build the cookie string for logged-in state
   cookie = "sdir=" + userId + ";h=" + hashCode + ";time=" + ffmList.sessionTime;
   ContentFetchTask task = new ContentFetchTask(this);
   task.execute(new String[] { "https://www.app-host.example/iui/checkAppLogin.php" });
  }
  else
   loadViewFromServer = false;
  
  return loadViewFromServer;
 }

 /**
  * Rebuilds the home screen for the current login state; runs on every onResume and after signOut.
  * loadLoginState must run first so that loggedIn, userName and bgColorKey reflect the stored
  * preferences before the tiles and colours are chosen.
  */
 private void refreshMenu()
 {
  loadLoginState();
  
  title = "Happy Hub";
  if (loggedIn && userName != null) {
	  statusText = buildGreetingText();
  }
  else
	  statusText = "Not signed in." ;

  // The static list is emptied before refilling so repeated resumes don't append duplicate tiles.
  menuItems.clear();
  hasMmsApp();
  // Any earlier exit request is cancelled here, so onDestroy calls System.exit only when the flag
  // is set again after this refresh.
  exitRequested  = false;
  int newLoginButtonImage = R.drawable.signin;

  //guest menu
  if (!loggedIn)
  {
   notifyButton.setVisibility(View.GONE);
   statusText = "Not signed in.";
   
   int count = 0;
   for (int i = 0; i < guestMenuLabels.length; i++)
   {
    QuickActionItem item = new QuickActionItem();

    item.setTitle(guestMenuLabels[i]);
    item.setIcon(getResources().getDrawable(guestMenuIcons[i]));
    item.setClickListener(menuClickListener);
    // At most 12 tiles are added; both label arrays hold exactly 12 entries, so none are dropped.
    if (count < 12) {
	 menuItems.add(item);
	 count++;
    }
   }
  }
  else //logged-in menu
  {
   statusText = buildGreetingText();
   // A signed-in refresh also starts the message-count request, which is skipped while
   // loginChecked is true.
   checkLoginSession();
   if (logoView != null)
	   loadUserLogo(logoView);
   int count = 0;
   for (int i = 0; i < menuLabels.length; i++)
   {
    QuickActionItem item = new QuickActionItem();

    item.setTitle(menuLabels[i]);
    item.setIcon(getResources().getDrawable(menuIcons[i]));
    item.setClickListener(menuClickListener);
    if (count < 12) {
	  menuItems.add(item);
	  count++;
    }
   }
   
   newLoginButtonImage = R.drawable.signout;
  }
  titleView.setText(title);
  statusView.setText(statusText);
  loginButton.setImageResource(newLoginButtonImage);
  // The colour is looked up by name, so a bgColorKey outside colorNames throws here.
  mainLayout.setBackgroundColor((Integer) MediaHelper.colorsByName.get(MediaHelper.colorNames[bgColorKey]));
  menuGrid.setBackgroundColor((Integer) MediaHelper.colorsByName.get(MediaHelper.colorNames[bgColorKey]));
  // The adapter refresh is posted to the layout's queue, so it runs after this method has finished
  // updating the list and views.
  mainLayout.post(new AdapterRefreshRunnable(this));
 }

 /**
  * Greeting of the form Hello! name., with the name formatted by TextFormatter.displayUserName.
  */
 private String buildGreetingText() {
  return "Hello! " + TextFormatter.displayUserName(userName) + ".";
 }

 private void openProfile()
 {
  Intent utility = new Intent(context, GTUserProfile.class);
  Bundle b = new Bundle();
  b.putString("uid", userId);
  b.putString("unm", userName);
  b.putString("blog", blogUrl);
  utility.putExtras(b);
  startActivity(utility);
 }

 /**
  * Passes the four daily counts in notifyCounts and hides the notification badge before launching;
  * a RESULT_OK return under requestDailyCode runs handlePendingAction.
  */
 final void openDailyReminders()
 {
  Intent intent = new Intent(this, GCMInboxDaily.class);
  Bundle b = new Bundle();
  b.putString("msg_type", "daily");
  b.putString("uid", userId);
  b.putString("unm", userName);
  b.putString("blog", blogUrl);
  b.putString("title", "Reminders");
  b.putString("cnt_like", notifyCounts[0]);
  b.putString("cnt_friend", notifyCounts[1]);
  b.putString("cnt_visitor", notifyCounts[2]);
  b.putString("cnt_picChat", notifyCounts[3]);
  intent.putExtras(b);
  notifyButton.setVisibility(Button.GONE);
  startActivityForResult(intent, requestDailyCode);
 }

 /**
  * Uses the literal request code 6, which onActivityResult treats as a sign-up reply and applies
  * without running the pending action.
  */
 private void openSignup()
 {
  Intent signup = new Intent(this, SignupActivity.class);
  startActivityForResult(signup, 6);
 }

 /**
  * Runs the action that was waiting for sign-in, then clears pendingAction unconditionally, so
  * each stored action fires at most once and a null value simply stays null.
  */
 private void handlePendingAction()
 {
  if (pendingAction != null)
  {
   if (pendingAction == "record")
   {
    // Every occurrence of http in the base URL is replaced by record before 102/, the hash and the
    // user id are appended; the capture branch does the same with toneUrl and 103.
    String sUri = videoUrl.replace("http", "record") + "102/" + hashCode + "/" + userId;
    Uri myUri = Uri.parse(sUri);
    Intent intent = new Intent(Intent.ACTION_VIEW, myUri);
    startActivityForResult(intent, 3);
   }
   else if (pendingAction == "capture")
   {
    String sUri = toneUrl.replace("http", "capture") + "103/" + hashCode + "/" + userId;
    Uri myUri = Uri.parse(sUri);
    Intent intent = new Intent(Intent.ACTION_VIEW, myUri);
    startActivityForResult(intent, 2);
   }
   else if (pendingAction == "upload video")
   {
    Intent intent = new Intent(this, ManageVideos.class);
    Bundle b = new Bundle();
    b.putString("requireCookies", cookie);
    b.putString("user_id", userId);
    b.putString("hash_code", hashCode);
    b.putString("vidUrl", videoUrl);
    b.putInt("manage", 4);
    intent.putExtras(b);
    startActivityForResult(intent, 3);
   }
   else if (pendingAction == "upload tone")
   {
    Intent intent = new Intent(this, ManageTones.class);
    Bundle b = new Bundle();
    b.putString("requireCookies", cookie);
    b.putString("user_id", userId);
    b.putString("hash_code", hashCode);
    b.putString("toneUrl", toneUrl);
    b.putInt("manage", 5);
    intent.putExtras(b);
    startActivityForResult(intent, 4);
   }
   else if (pendingAction == "upload")
   {
    Intent intent = new Intent(this, ManagePhotos.class);
    Bundle b = new Bundle();
    b.putString("user_id", userId);
    b.putString("hash_code", hashCode);
    b.putString("pixUrl", pixUrl);
    b.putInt("manage", 4);
    intent.putExtras(b);
    startActivityForResult(intent, 8);
   }
   else if (pendingAction == "blog")
   {
    // When built locally, the own-blog URL ends in &, so v plus the version string becomes its
    // last query parameter.
    openPage(myBlogUrl + "v" + deviceId);
   }
   else if (pendingAction == "chat")
   {
	Intent intent = new Intent(this, ChatRooms.class);
	Bundle b = new Bundle();
	b.putString("user_id", userId);
	b.putString("hash_code", hashCode);
	b.putString("name", userName);
	b.putInt("bg_color", (Integer) MediaHelper.colorsByName.get(MediaHelper.colorNames[bgColorKey]));
	intent.putExtras(b);
	startActivityForResult(intent, 11);
   }
   else if (pendingAction.equals("stream")) {
    Bundle bundle = new Bundle();
    Intent intent = new Intent(this, MBlogList.class);
    bundle.putString("user_id", userId);
    bundle.putString("name", userName);
    bundle.putString("hash_code", hashCode);
    bundle.putInt("type", 0);
    intent.putExtras(bundle);
    startActivityForResult(intent, requestStreamCode);
   }
   else if (pendingAction.equals("notify")) {
    openDailyReminders();
   }
  }
  pendingAction = null;
 }

 /**
  * Starts AppVersionTask when more than versionCheckHours hours have passed since timeVerChecked;
  * with the default 24, the threshold is 86,400,000 ms. A missing timestamp reads as 0, so the
  * first run always checks. Only processVersionCheck writes the timestamp, and only on an OK
  * reply, so a failed check is retried on the next process start.
  */
 private void checkVersionIfDue() {
	 SharedPreferences prefs = getSharedPreferences("RalsaRio", MODE_PRIVATE);
	 long lastTime = prefs.getLong("timeVerChecked", 0);
	 Date now = new Date();
	 long before = now.getTime() - lastTime;
	 if (before > (Integer.parseInt(versionCheckHours) * 60 * 60*1000))
	 {
	  AppVersionTask task = new AppVersionTask(this);
	  task.execute(new String[] { "" });
	 }
 }

 /**
  * Starts SignOutTask2, then removes only sdir and h from preferences, which is enough for
  * loadLoginState to treat the user as a guest; the other account keys stay. loggedIn is cleared
  * before refreshMenu so the guest tiles are built.
  */
 final void signOut() {
	 SignOutTask2 task = new SignOutTask2(this);
	 task.execute(new String[] {""});	 

	 SharedPreferences prefs = getSharedPreferences("RalsaRio", MODE_PRIVATE);
	 SharedPreferences.Editor editor = prefs.edit();
	 editor.remove("sdir");
	 editor.remove("h");
	 editor.commit();

	 loggedIn = false;
	 statusText = "Not signed in.";
	 statusView.setText(statusText);
	 loginButton.setImageResource(R.drawable.signin);

	 app.logout();
	 refreshMenu();
 }

 /**
  * Starts NewMessageCountTask only for a signed-in user while loginChecked is false.
  */
 private void checkLoginSession() {
  if (loggedIn && loginChecked == false) {
   final NewMessageCountTask countTask = new NewMessageCountTask(this);
   countTask.execute(new String[] {});
  }
 }

 /**
  * True when the package manager resolves the fixed conversation-list component for a
  * default-category launch.
  */
 private boolean hasMmsApp()
 {
  Intent intent = new Intent();
  intent.setClassName("com.RalsaRio.mms", "com.RalsaRio.mms.ConversationList");
  List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
  return (matches.size() > 0);
 }

 /**
  * Calls the sign-out endpoint under blogUrl with the session cookie, returning the response text,
  * or null if MediaHelper.httpGet throws.
  */
 final String callSignOutApi()
 {
  String result = null;
  try
  {
   String resource = blogUrl + "api/signOutApp.php";
   result = MediaHelper.httpGet(resource, cookie);
  }
  catch (Exception e)
  {
   AppLog.logVerbose("dosignOut exception", e.toString());
  }
  return result;
 }

 /**
  * Completion callback: posts FfmListRefreshRunnable to run 100 ms later on the layout's queue.
  */
 @Override
 public void onComplete()
 {
  mainLayout.postDelayed(new FfmListRefreshRunnable(this), 100L);
 }

 /**
  * Maps the cache mode to a maximum size for the shared ImageLoader; only 0 and 2 are special, so
  * unknown modes fall back to the middle value.
  */
 void loadLogoForMode(int mode)
 {
  if (mode == 0)
  {
   logoCache.setMaxCacheSize(2000000);
  }
  else if (mode == 2)
  {
   logoCache.setMaxCacheSize(5000000);
  }
  else
  {
   logoCache.setMaxCacheSize(3500000);
  }
 }

 /**
  * Handles a finished logo download. imageUrl holds the user id that loadLogo used as the cache
  * key. When that key is cached, its bytes are also written to the logo file of the current
  * userId, where loadUserLogo reads them later. Only payloads over 10 bytes are decoded. A
  * decoding failure is swallowed, leaving the view's previous image.
  */
 protected void onLogoMessage(Message msg)
 {
  ImageHolder2 hold = (ImageHolder2) msg.obj;
  byte[] picBytes = null;

  if (logoCache.isCached(hold.imageUrl))
  {
   picBytes = logoCache.getCachedBytes(hold.imageUrl);
   MediaHelper.writeCacheFile(context, picBytes, "logo_" + userId + ".jpg");
  }
  if ((picBytes != null) && (picBytes.length > 10))
  {
   try
   {
    Bitmap bmp = logoCache.decodeBytes(picBytes, false);
    hold.imageView.setImageBitmap(bmp);
    logoLoaded = true;
   }
   catch (Exception ex)
   {
   }
  }
 }

 /**
  * Builds a popup with one item per inbox label, badged with the matching inboxCounts entry; every
  * item shares one QuickActionClickListener4 that also receives the popup.
  */
 public void showInboxMenu(View view){
  MoreOptionsPopup menu = new MoreOptionsPopup(view, 0);
  final View.OnClickListener inboxClickListener =
   new QuickActionClickListener4(this, menu);

  for (int i = 0; i < inboxLabels.length; i++)
  {
   QuickActionItem item = new QuickActionItem();
   item.setTitle(inboxLabels[i]);
   item.setBadgeText(inboxCounts[i]);
   item.setClickListener(inboxClickListener);
   menu.addItem(item);
  }
  menu.show();
 }

 /**
  * Prefers the logo file written by onLogoMessage. A file of more than 10 bytes is decoded into
  * the view and, if missing from memory, added to the ImageLoader under the user id. Otherwise the
  * default logo is shown, and a download with reset is requested only when no file exists; a file
  * of 10 bytes or less keeps the default without refetching.
  */
 protected void loadUserLogo(ImageView logo)
 {
  Bitmap bmp = null;
  if (logo != null)
  {
   byte[] picBytes = MediaHelper.readCacheFile(context, "logo_" + userId + ".jpg");
   if ((picBytes != null) && (picBytes.length > 10))
   {
    try
    {
     bmp = logoCache.decodeBytes(picBytes, false);
     logo.setImageBitmap(bmp);
     logoLoaded = true;
     if (!logoCache.isCached(userId)) logoCache.cacheBytes(userId, picBytes);
    }
    catch (Exception ex)
    {
    }
   }
   else
   {
    logoLoaded = false;
    logo.setImageDrawable(getResources().getDrawable(R.drawable.userlogo));
    if (picBytes == null) loadLogo(userId, logo, true);
   }
  }
 }

 /**
  * Applies a login-check reply whose status is OK. tone, pix, video, blog and n are required;
  * myblog, email, confirmed and phone are optional, with confirmed defaulting to 0 and phone to an
  * empty string. The stored sdir and h are left unchanged. A parse error or missing required key
  * is logged and ends the update, which can leave some fields already overwritten while
  * preferences stay unwritten.
  */
 public void processLoginCheck(final String data)
 {
  try
  {
   JSONObject json = new JSONObject(data);
   String status = json.getString("status").trim();
   if (status.equals("OK"))
   {
    toneUrl = json.getString("tone");
    pixUrl = json.getString("pix");
    videoUrl = json.getString("video");
    blogUrl = json.getString("blog");
    if (json.has("myblog"))
     myBlogUrl = json.getString("myblog");
    else
     myBlogUrl = blogUrl + "iui/wblog.php?uid=" + userId + "&";
    userName = json.getString("n");
    SharedPreferences prefs = getSharedPreferences("RalsaRio", MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    String email = null;
    if (json.has("email"))
     email = json.getString("email");

    if (blogUrl != null)
     editor.putString("blog", blogUrl);
    if (myBlogUrl != null)
     editor.putString("myblog", myBlogUrl);
    if (toneUrl != null)
     editor.putString("tone", toneUrl);
    if (pixUrl != null)
     editor.putString("pix", pixUrl);
    if (videoUrl != null)
     editor.putString("video", videoUrl);
    if (userName != null)
     editor.putString("n", userName);
    if (email != null)
     editor.putString("email", email);
    if (json.has("confirmed"))
     confirmed = json.getString("confirmed");
    else
     confirmed = "0";
    editor.putString("confirmed", confirmed);
    String phone;
    if (json.has("phone"))
     phone = json.getString("phone");
    else
     phone = "";
    editor.putString("phone", phone);
    editor.commit();
    if (!loggedIn)
     loggedIn = true;
    FFMApp.loadAccount(prefs);
    loginButton.setImageResource(R.drawable.signout);
    statusText = buildGreetingText();
    statusView.setText(statusText);
   }
  }
  catch (Exception ex)
  {
   AppLog.logVerbose("ffmList:processCheck:Exception", ex.toString());
  }
 }

 /**
  * Requests a logo download keyed by user id. The URL appends logo.php?s=1&i= and the id to
  * pixUrl; with id 42 and reset true, the suffix is logo.php?s=1&i=42&r=1. The message is obtained
  * from logoHandler and carries an ImageHolder2 naming the id and the target view.
  */
 public void loadLogo(String id, ImageView logoView, boolean reset)
 {
  Message msg = Message.obtain(logoHandler);
  ImageHolder2 hold = new ImageHolder2(this);
  hold.imageUrl = id;
  hold.imageView = logoView;
  msg.obj = hold;
  String url = pixUrl + "logo.php?s=" + "1" + "&i=" + id;
  if (reset) url += "&r=1";
  logoCache.requestDownload(id, url, msg);
 }

 public void openAbout()
 {
  Intent intent = new Intent(context, AboutActivity.class);
  startActivity(intent);
 }

 public void onProfileClick(View view)
 {
  openProfile();
 }

 public void processVersionCheck(final String data)
 {
  try
  {
   JSONObject json = new JSONObject(data);
   String status = json.getString("status").trim();
   if (status.equals("OK"))
   {
    String v = json.getString("v");

    String msg = "";
    String size = "";
    if (json.has("msg"))
     msg = json.getString("msg");
    if (json.has("size"))
     size = json.getString("size");
    if (json.has("hoursvch"))
     versionCheckHours = json.getString("hoursvch");
    SharedPreferences prefs = getSharedPreferences("RalsaRio", MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putLong("timeVerChecked", new Date().getTime());
    if (json.has("releasedVerCode"))
    {
     newVersionCode = json.getString("releasedVerCode");
     editor.putString("newVersionCode", newVersionCode);
    }
    if (json.has("releasedVerName"))
    {
     newVersionName = json.getString("releasedVerName");
     editor.putString("newVersionName", newVersionName);
    }
    if (json.has("aboutmsg"))
    {
     aboutMessage= json.getString("aboutmsg");
     editor.putString("appAboutMsg", aboutMessage);
    }
    if (json.has("copyright"))
    {
     copyright = json.getString("copyright");
     editor.putString("appCopyRight", copyright);
    }
    editor.commit();

    showVersionDialog(v, msg, size);
   }
  }
  catch (Exception ex)
  {
   AppLog.logVerbose("ffmList, processVersionCheck:Exception", ex.toString());
  }
 }

 /**
  * Reads the whole response as text, adding a carriage return after each line, so a two-line body
  * a and b returns a\rb\r. The session cookie is sent when present. Errors are logged and whatever
  * was read so far is returned, or an empty string if nothing was read. The connection is
  * disconnected in every case.
  */
 public String fetchUrlText(final String fileUrl)
 {
  String whole ="";
  HttpURLConnection httpUrlConnection = null;
  try
  {
   URL url = new URL(fileUrl);
   httpUrlConnection = (HttpURLConnection)url.openConnection();
   httpUrlConnection.setDoInput(true);
   httpUrlConnection.setDoOutput(true);
   httpUrlConnection.setUseCaches(false);
   httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
   if (cookie != null)
    httpUrlConnection.setRequestProperty("Cookie", cookie);

   InputStream inputStream = httpUrlConnection.getInputStream();
   BufferedReader dis = new BufferedReader(new InputStreamReader(inputStream));

   String str;
   while((str = dis.readLine())!= null)
    whole += (str + "\r");

   // keep the session time sent back in the server's cookie
   final String VALUE_DELETED = "deleted";
   String field = httpUrlConnection.getHeaderField("set-cookie");
   if (!TextUtils.isEmpty(field)) {
    ffmList.sessionTime = MediaHelper.parseCookieTime(field, ffmList.sessionTime).trim();
    // A deleted value from the server clears the session time instead of storing that word.
    if (ffmList.sessionTime.equals(VALUE_DELETED)) {
     ffmList.sessionTime = "";
    }
   }
  }
  catch (MalformedURLException eurl)
  {
   AppLog.logVerbose("MalformedURLException", eurl.toString());
  }
  catch (IOException ex)
  {
   AppLog.logVerbose("IOException", ex.toString());
  }
  catch (Exception e)
  {
   AppLog.logVerbose("Exception", e.toString());
  }
  finally
  {
   if (httpUrlConnection != null)
    httpUrlConnection.disconnect();
  }
  return whole;
 }

 /**
  * Shows every colour in MediaHelper.colorNames as a swatch, checking the one at bgColorKey;
  * BackgroundColorAction receives the choice.
  */
 public void showBackgroundMenu()
 {
  ChatGridPopup menu = new ChatGridPopup(statusView, 0);
  menu.setTitle("Background Color");
  BackgroundColorAction itemAction = new BackgroundColorAction(this, menu);
  QuickActionItem item = null;
  for (int i = 0; i < MediaHelper.colorNames.length; i++)
  {
   item = new QuickActionItem();
   item.setTitle(MediaHelper.colorNames[i]);
   item.setClickListener(itemAction);
   item.setColor((Integer) MediaHelper.colorsByName.get(MediaHelper.colorNames[i]));
   if (i == bgColorKey)
    item.setChecked(true);
   menu.addItem(item);
  }
  menu.setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
  menu.show();
 }

 /**
  * Click debounce: within 2 seconds of lastClickTime, which only onResume sets here, the handling
  * runnable waits 100 ms; later clicks run on the next pass of the message queue.
  */
 public void onHomeButtonClick(View view)
 {
  long itemDelay = ((System.currentTimeMillis() - lastClickTime) > 2000) ? 0 : 100;
  mainLayout.postDelayed(new ViewClickRunnable(this, view), itemDelay);
 }

 /**
  * Opens the image cache settings view anchored at the status text; the Recent History options
  * item also leads here.
  */
 public void showStatusDialog()
 {
  ImageCacheSettingsView contentSettings = new ImageCacheSettingsView(this, statusView);
  contentSettings.show();
 }

 /**
  * Signed-in users get the title and listener arrays that include the blog album entry. The loop
  * length comes from the title array, so each MenuItems array must be no longer than its matching
  * listener array. Any exception, including an index overrun, is swallowed and no menu appears.
  */
 public void showPictureMenu(View view){
  try
  {
   MoreOptionsPopup menu = new MoreOptionsPopup(view, 0);
   ManagePicturesAction managePictures = new ManagePicturesAction(this, menu);
   PictureGalleryAction galleryPicture = new PictureGalleryAction(this, menu);
   PictureUploadAction uploadPicture = new PictureUploadAction(this, menu);
   BlogAlbumPictureAction blogAlbumPicture = new BlogAlbumPictureAction(this, menu);
   PictureLibraryAction libraryPicture = new PictureLibraryAction(this, menu);
   final String[] TITLES = MenuItems.pictureMenu;
   final String[] TITLES_WITH_BLOG = MenuItems.pictureMenuWithBlog;
   final OnClickListener [] CLICKS =
    new OnClickListener[] {libraryPicture, uploadPicture, galleryPicture, managePictures};
   final OnClickListener [] CLICKS_WITH_BLOG =
    new OnClickListener[] {libraryPicture, uploadPicture, blogAlbumPicture, galleryPicture, managePictures};
   int len = TITLES.length;
   if (loggedIn)
   {
    len = TITLES_WITH_BLOG.length;
   }
   for(int i = 0; i < len; i++)
   {
    QuickActionItem item = new QuickActionItem();
    if (loggedIn) {
     item.setTitle(TITLES_WITH_BLOG[i]);
     item.setClickListener(CLICKS_WITH_BLOG[i]);
    }
    else {
     item.setTitle(TITLES[i]);
     item.setClickListener(CLICKS[i]);
    }
    menu.addItem(item);
   }
   menu.show();
  }
  catch (Exception ex)
  {
  }
 }

 /**
  * Applies a message-count reply whose status key is sts. newtotal drives the message badge and
  * icon: any value other than the string 0 shows the badge and the new-message icon.
  */
 public void processMsgCount(final String data)
 {

  try
  {
   JSONObject json = new JSONObject(data);
   String status = json.getString("sts").trim();
   if (status.equals("OK"))
   {
    newMessageTotal = json.getString("newtotal");
    inboxCounts[0] = json.getString("newtalk");
    inboxCounts[1] = json.getString("newpm");
    inboxCounts[2] = json.getString("newpmm");
    inboxCounts[3] = json.getString("newfriend");

    if (!newMessageTotal.equals("0"))
    {
	  messageCountButton.setText(newMessageTotal);
	  messageCountButton.setVisibility(View.VISIBLE);
	
	  messageCountButton.invalidate();
	  messageIcon.setImageResource(R.drawable.ic_menu_message_new);
	  messageIcon.invalidate();
    }
    else
    {
	  messageCountButton.setVisibility(View.GONE);
	  messageIcon.setImageResource(R.drawable.ic_menu_message);
	  messageIcon.invalidate();
    }
    //Dailies:
    notifyCounts[0] = json.getString("newlike");
    notifyCounts[1] = json.getString("newfrq");
    notifyCounts[2] = json.getString("newvisitor");
    notifyCounts[3] = json.getString("newsnap");
    // The daily badge adds newnotifytotal and the snap count: 3 and 2 show 5, and any sum above
    // 99, such as 120, shows 9+. A sum of 0 leaves the badge visibility as it was.
    int totalDaily = Integer.parseInt(json.getString("newnotifytotal")); 
    totalDaily += Integer.parseInt(notifyCounts[3]);
    String notifyCountText ;
    if (totalDaily > 0)
    {
 	  notifyButton.setVisibility(View.VISIBLE);
	  if (totalDaily > 99) {
	      notifyCountText = "9+";
	  }
	  else {
         notifyCountText = String.valueOf(totalDaily);
      }
      notifyButton.setText(notifyCountText);
    }
    
    // thisTime is read last, so a missing or non-numeric earlier field leaves serverTime
    // unchanged.
    serverTime = json.getString("thisTime");
   }
  }
  catch (Exception ex)
  {
   AppLog.logVerbose("ffmList, processMsgCount:Exception", ex.toString());
  }
 }
 
 /**
  * Same 2-second debounce as onHomeButtonClick, handing the view to ViewRefreshRunnable.
  */
 public void onNotifyClick(View view) {
  long itemDelay =
   ((System.currentTimeMillis() - lastClickTime) > 2000) ? 0 : 100;
  mainLayout.postDelayed(new ViewRefreshRunnable(this, view), itemDelay);
 }
 
 /**
  * The loop length comes from the icon arrays, 4 for signed-in users and 3 for guests, while
  * titles and listeners come from the matching arrays; the icons themselves are never set on the
  * items. Errors are logged at debug level and no menu appears.
  */
 public void showMediaMenu(View view){
  try
  {
   MoreOptionsPopup menu = new MoreOptionsPopup(view, 0);
   int[] icons = new int[] {
    R.drawable.menu_video_folder,
    R.drawable.menu_upload32,
    R.drawable.userlogo,
    R.drawable.menu_gallery};
   final String[] TITLES = MenuItems.videoMenu;
   final String[] TITLES_WITH_BLOG = MenuItems.videoMenuWithBlog;
   ManageVideosAction manageVideos = new ManageVideosAction(this, menu);
   VideoUploadAction uploadVideo = new VideoUploadAction(this, menu);
   MediaLibraryVideoAction libraryVideo = new MediaLibraryVideoAction(this, menu);
   BlogAlbumVideoAction blogAlbumVideo = new BlogAlbumVideoAction(this, menu);
   final OnClickListener [] CLICKS =
    new OnClickListener[] {libraryVideo, uploadVideo, manageVideos};
   final OnClickListener [] CLICKS_WITH_BLOG =
    new OnClickListener[] {libraryVideo, blogAlbumVideo, uploadVideo, manageVideos};
   int[] guestIcons = new int[] {
    R.drawable.menu_video_folder,
    R.drawable.menu_upload32,
    R.drawable.menu_gallery
   };
   int len = guestIcons.length;
   if (loggedIn)
   {
    len = icons.length;
   }
   for(int i = 0; i < len; i++)
   {
	 QuickActionItem item = new QuickActionItem();
     if (loggedIn) {
    	 item.setTitle(TITLES_WITH_BLOG[i]);
    	 item.setClickListener(CLICKS_WITH_BLOG[i]);
     }
     else {
    	 item.setTitle(TITLES[i]);
    	 item.setClickListener(CLICKS[i]);
     }
	 menu.addItem(item);
   }
   menu.show();
  }
  catch (Exception ex)
  {
   AppLog.logDebug("Exception", ex.toString());
  }
 }

 /**
  * Ringtones tile: maker, library, (own blog album,) upload and manager, like the videos menu.
  */
 public void openRingtones(View view){
  MoreOptionsPopup menu = new MoreOptionsPopup(view, 0);
  final OnClickListener maker = new ManageTonesAction(this, menu);
  final OnClickListener library = new MediaLibraryRingtoneAction(this, menu);
  final OnClickListener upload = new ToneUploadAction(this, menu);
  final OnClickListener manager = new FfmListManageTonesClickListener(this, menu);
  String[] titles = MenuItems.ringtoneMenu;
  OnClickListener[] clicks = new OnClickListener[] {maker, library, upload, manager};
  if (loggedIn)
  {
   titles = MenuItems.ringtoneMenuWithBlog;
   clicks = new OnClickListener[] {maker, library, new BlogAlbumRingtoneAction(this, menu), upload, manager};
  }
  // Titles and listeners are paired by index, so each MenuItems ringtone array must be no longer
  // than its listener array of 4 or 5.
  for (int i = 0; i < titles.length; i++)
  {
   QuickActionItem item = new QuickActionItem();
   item.setTitle(titles[i]);
   item.setClickListener(clicks[i]);
   menu.addItem(item);
  }
  menu.show();
 }

 /**
  * Launches the logo editor with account data under requestSetLogoCode; a RESULT_OK return reloads
  * the logo.
  */
 public void openSetLogo()
 {
  Intent manage = new Intent(this, SetFFMUserLogo.class);
  Bundle b = new Bundle();
  b.putString("user_id", userId);
  b.putString("hash_code", hashCode);
  b.putString("pixUrl", pixUrl);
  b.putInt("manage", 3);
  manage.putExtras(b);
  startActivityForResult(manage, requestSetLogoCode);
 }

 /**
  * Debounced like the other header clicks, passing the view to ViewUpdateRunnable.
  */
 public void onSearchClick(View currentview)
 {
  long itemDelay = ((System.currentTimeMillis() - lastClickTime) > 2000) ? 0 : 100;
  mainLayout.postDelayed(new ViewUpdateRunnable(this, currentview), itemDelay);
 }

 /**
  * Routes child-activity results. A logout-code result with a logout extra signs out. Otherwise
  * only RESULT_OK results with the listed codes are handled: 3, 5 and 7 as login replies, 6 as a
  * sign-up reply, and the rest by their own request code.
  */
 @Override
 protected void onActivityResult(int requestCode, int resultCode, Intent data)
 {
	if (requestCode == this.requestLogoutCode && resultCode == RESULT_OK) {
		if (data != null && data.getExtras().containsKey("logout")) {
			signOut();
		}
	} else
  if (((requestCode == 5)
   || (requestCode == 6)
   || (requestCode == 7)
   || (requestCode == 3)
   || (requestCode == this.requestSetLogoCode)
   || (requestCode == this.requestRingtoneCode)
   || (requestCode == this.requestPhotoPickCode)
   || (requestCode == this.photoRequestCode)
   || (requestCode == this.requestDailyCode))
   && (resultCode == RESULT_OK))
  {
   String json = null;
   Bundle bundle = null;
   if (data != null) bundle = data.getExtras();
   if (bundle != null) json = bundle.getString("json");
   // A login reply with status OK is applied first, so handlePendingAction and loadLogo see the
   // new account fields. Without a json extra, a free extra equal to YES sends the user on to
   // sign-up.
   if (requestCode == 5 || requestCode == 7 || requestCode == 3)
   {
    if (json != null)
    {
     try
     {
      JSONObject jobj = new JSONObject(json);
      String status = jobj.getString("status").trim();
      if (status.equals("OK"))
      {
       applyLoginResult(jobj);
       handlePendingAction();
       loadLogo(userId, logoView, false);
      }
     }
     catch (Exception ex)
     {
      AppLog.logVerbose("ffmList:onActivityResult:LOG_IN:Exception", ex.toString());
     }
    }
    else if (bundle != null)
    {
     String free = bundle.getString("free");
     if (free != null && free.equals("YES")) openSignup();
    }
   }
   else if (requestCode == this.requestDailyCode)
   {
    handlePendingAction();
   }
   else if (requestCode == 6)
   {
    if (json != null)
    {
     try
     {
      JSONObject jobj = new JSONObject(json);
      String status = jobj.getString("status").trim();
      if (status.equals("OK"))
      {
	   applyLoginResult(jobj);
	   loadLogo(userId, logoView, false);
      }
     }
     catch (Exception ex)
     {
      AppLog.logVerbose("ffmList:onActivityResult:SIGN_UP:Exception", ex.toString());
     }
    }
   }
   else if (requestCode == requestSetLogoCode)
   {
    // Without a logo view, the whole resume path runs again instead.
    if (logoView != null)
	 loadUserLogo(logoView);
	else
	 onResume();
   }
   else if (requestCode == requestRingtoneCode)
   {
    // The result must carry a url extra; it is opened in RingtoneMakerActivity as an existing
    // file, with is_recording false.
    Uri uri = Uri.parse(bundle.getString("url"));
    try
    {
     Intent intent = new Intent(this, RingtoneMakerActivity.class);
     intent.setData(uri);
     intent.putExtra("is_recording", false);
     startActivityForResult(intent, requestEditorCode);
    }
    catch (Exception e)
    {
     AppLog.logError("Ringdroid", "Couldn't start editor");
    }
   }
   else if (requestCode == requestPhotoPickCode)
   {
    // The picked item's data URI is opened for editing in the same editor with is_recording true.
    Uri uri = data.getData();
    try
    {
     Intent intent = new Intent(Intent.ACTION_EDIT, uri);
     intent.putExtra("is_recording", true);
     intent.setClassName("com.RalsaRio.main", "com.RalsaRio.main.RingtoneMakerActivity");
     startActivityForResult(intent, requestEditorCode);
    }
    catch (Exception e)
    {
     AppLog.logError("Ringdroid", "Couldn't start editor");
    }
   }
   else if (requestCode == photoRequestCode)
   {
    // On SDK levels below 5, the photo URI comes from the url extra. Later levels look for a newly
    // added image: if one is found, the row at the old photoUri is deleted and replaced; if not,
    // the existing file is handed to MediaScanUpdater. In both cases the photo player then opens
    // photoUri.
    if (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() < 5)
    {
     photoUri = Uri.parse(bundle.getString("url"));
    }
    else
    {
     Uri newImageUri = photoHelper.findNewImage();
     if (newImageUri != null)
     {
      if (photoUri != null)
       getContentResolver().delete(photoUri, null, null);
      photoUri = newImageUri;
     }
     else
     {
      String fileName = photoHelper.getFileName(photoUri, true);
      if (fileName != null)
       new MediaScanUpdater(this, fileName);
     }
    }
    openPhotoPlayer();
   }
  }
 }

 /**
  * Back presses within 500 ms of the last resume are ignored; others go to FFMApp.showAdThen with
  * this activity.
  */
 @Override
 public void onBackPressed()
 {
  if (System.currentTimeMillis() - lastClickTime < 500)
   return;
  FFMApp.getApp().showAdThen(this);
 }

 /**
  * The settings item appears only on SDK 8 and later; its clicks are handled in
  * onOptionsItemSelected.
  */
 @Override
 public boolean onCreateOptionsMenu(Menu menu)
 {
  menu.add(0, menuPreferenceId, 0, "Preference")
  .setIcon(android.R.drawable.ic_menu_preferences);
  menu.add(0, menuHistoryId, 0, "Recent History")
  .setIcon(android.R.drawable.ic_menu_recent_history);
  menu.add(0, menuChangeLogoId, 0, "Change Logo")
  .setIcon(android.R.drawable.ic_menu_my_calendar);
  menu.add(0, menuContactId, 0, "Contact Us")
  .setIcon(R.drawable.ic_menu_compose2d);
  if (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() >= 8)
  {
   menu.add(0, menuSettingsId, 0, R.string.menu_preferences)
   .setIcon(android.R.drawable.ic_menu_manage);
  }
  menu.add(0, menuAboutId, 0, "About")
  .setIcon(R.drawable.ic_menu_info_details);

  return super.onCreateOptionsMenu(menu);
 }

 /**
  * The process is killed only after the normal destroy path, and only when exitRequested is still
  * set.
  */
 @Override
 protected void onDestroy()
 {
  super.onDestroy();
  if (exitRequested) {
	  System.exit(0);
  }
 }

 /**
  * A login action opens LoginActivity under request code 5, whose OK reply is applied as a login;
  * any other intent reloads the logo without reset when a user id is known.
  */
 @Override
 protected void onNewIntent(Intent newIntent)
 {
  AppLog.logVerbose("FFM", "onNewIntent, get in");
  super.onNewIntent(newIntent);
  String action = newIntent.getAction();
  if (!TextUtils.isEmpty(action) && action.equals("login"))
  {
   Intent mainIntent = new Intent(this, LoginActivity.class);
   startActivityForResult(mainIntent, 5);
  }
  else if (!TextUtils.isEmpty(userId)) {
   loadLogo(userId, logoView, false);
  }
 }

 @Override
 public boolean onOptionsItemSelected(MenuItem item)
 {
  switch (item.getItemId())
  {
  case menuHistoryId:
   showStatusDialog();
   break;
  case menuPreferenceId:
   showBackgroundMenu();
   break;
  // The cached logo is evicted before the editor opens, so a later load fetches the new one.
  case menuChangeLogoId:
   if (userId != null) {
    logoCache.evict(userId);
    openSetLogo();
   }
   else
    Toast.makeText(context, "You are not signed in.", Toast.LENGTH_LONG).show();
   break;
  case menuContactId:
   String sUri = "http://www.app-host.example/iui/help/wApp.php";
   Uri myUri = Uri.parse(sUri);
   Intent webIntent = new Intent(Intent.ACTION_VIEW, myUri);
   startActivity(webIntent);
   break;
  case 5:
   openMmsMarket();
   break;
  case menuSettingsId:
   if (userId != null) {
    NotificationSettingsDialog.showPopupAndNotificationDialog(context);
   }
   else
    Toast.makeText(context, "You are not signed in.", Toast.LENGTH_LONG).show();
   break;
  case menuAboutId:
   openAbout();
   break;
  }
  return super.onOptionsItemSelected(item);
 }

 /**
  * Resume stamps lastClickTime for the click debounce, rebuilds the screen and counts a home
  * visit; every return from a child activity passes through here.
  */
 @Override
 protected void onResume()
 {
  AppLog.logVerbose("FFM", "ffmList, onResume, get in");
  super.onResume();
  lastClickTime = System.currentTimeMillis();
  refreshMenu();
  incrementHomeVisitCount();
 }

 /**
  * Starts the platform search with searchType passed in the app-data bundle under type, and
  * reports the request as handled.
  */
 @Override
 public boolean onSearchRequested()
 {
  Bundle b = new Bundle();
  b.putString("type", searchType);
  startSearch(null, false, b, false);
  return true;
 }

 @Override
 protected void onStart()
 {
  super.onStart();
 }

 /**
  * Dismisses and drops the managed dialog with id 6 whenever the activity leaves the screen.
  */
 @Override
 protected void onStop()
 {
  super.onStop();
  removeDialog(6);
 }

 /**
  * Views the static photoUri, which must already be set, as onActivityResult does, before this is
  * called.
  */
 public void openPhotoPlayer()
 {
  Intent photoViewer = new Intent(this, PhotoPlayer.class);
  photoViewer.setData(photoUri);
  startActivity(photoViewer);
 }

 /**
  * Icons, labels and search listeners are parallel arrays of three, paired by index into a popup
  * anchored at the view.
  */
 public void showTonesMenu(View view){
  ChatOptionsPopup actions = new ChatOptionsPopup(view);
  actions.setItemLayout(R.layout.ffm_submenu_item);
  int[] icons = new int[] {R.drawable.audio, R.drawable.menu_picture, R.drawable.menu_video};
  String[] labels = new String[] {"tone", "pix", "video"};
  OnClickListener[] actionListeners =
   new OnClickListener[]{new SearchRingtoneAction(this, actions),
   new SearchSsAction(this, actions),
   new SearchVideoAction(this, actions)
  };
  for (int i = 0; i < icons.length; i++)
  {
   QuickActionItem item = new QuickActionItem();
   item.setTitle(labels[i]);
   item.setIcon(getResources().getDrawable(icons[i]));
   item.setClickListener(actionListeners[i]);
   actions.addItem(item);
  }
  actions.setAnimationStyle(2);
  actions.showAtAnchor();	
 }
 
 /**
  * Debounced like the other header clicks; ViewLayoutRunnable handles the view.
  */
 public void onLoginClick(View view) {
  long itemDelay =
   ((System.currentTimeMillis() - lastClickTime) > 2000) ? 0: 100;
  mainLayout.postDelayed(
    new ViewLayoutRunnable(this, view), itemDelay);
 }

 /**
  * Same popup pattern for the collage, fun text and tone maker tools.
  */
 public void showCollageMenu(View view){
  ChatOptionsPopup actions = new ChatOptionsPopup(view);
  actions.setItemLayout(R.layout.ffm_submenu_item);
  int[] icons = new int[] {R.drawable.collagelogo, R.drawable.fun_text, R.drawable.tonemaker};
  String[] labels = new String[] {"collage", "fun text", "tone maker"};
  OnClickListener[] actionListeners =
   new OnClickListener[]{new GalleryPickerAction(this, actions),
   new GreetingCardEditorAction(this, actions),
   new ManageTonesMenuAction(this, actions)
  };
  for (int i = 0; i < icons.length; i++)
  {
   QuickActionItem item = new QuickActionItem();
   item.setTitle(labels[i]);
   item.setIcon(getResources().getDrawable(icons[i]));
   item.setClickListener(actionListeners[i]);
   actions.addItem(item);
  }
  actions.setAnimationStyle(2);
  actions.showAtAnchor();	
  
 }

 /**
  * Debounced like the other header clicks; AccountPopupRunnable handles the view.
  */
 public void onCameraClick(View view){
  long itemDelay = ((System.currentTimeMillis() - lastClickTime) > 2000)  ? 0 : 100;
   mainLayout.postDelayed(new AccountPopupRunnable(this, view), itemDelay);
 }

 /**
  * Yes/no confirmation: no goes to DismissAction and yes to ListResetAction, both given the popup.
  */
 public void showLogoutMenu(View view){
  ChatOptionsPopup actions = new ChatOptionsPopup(view);
  actions.setItemLayout(R.layout.ffm_submenu_item);
  int[] icons = new int[] {R.drawable.menu_no, R.drawable.menu_yes};
  String[] labels = new String[] {"no", "yes"};
  OnClickListener[] actionListeners =
   new OnClickListener[]{new DismissAction(this, actions),
   new ListResetAction(this, actions)};
  for (int i = 0; i < icons.length; i++)
  {
   QuickActionItem item = new QuickActionItem();
   item.setTitle(labels[i]);
   item.setIcon(getResources().getDrawable(icons[i]));
   item.setClickListener(actionListeners[i]);
   actions.addItem(item);
  }
  actions.setAnimationStyle(2);
  actions.setTitle("Want to logout?");
  actions.showAtAnchor();	
  
 }

 /**
  * Exit confirmation, skipped when no anchor view is given; no goes to CancelFlagAction and yes to
  * FinishAction.
  */
 public void showExitMenu(View view){
  if (view != null) {
   ChatOptionsPopup actions = new ChatOptionsPopup(view);
   actions.setCancelable(true);
   actions.setItemLayout(R.layout.ffm_submenu_item);
   int[] icons = new int[] {R.drawable.menu_no, R.drawable.menu_yes};
   String[] labels = new String[] {"no", "yes"};
   OnClickListener[] actionListeners =
    new OnClickListener[]{new CancelFlagAction(this, actions),
    new FinishAction(this, actions)};
   for (int i = 0; i < icons.length; i++)
   {
    QuickActionItem item = new QuickActionItem();
    item.setTitle(labels[i]);
    item.setIcon(getResources().getDrawable(icons[i]));
    item.setClickListener(actionListeners[i]);
    actions.addItem(item);
   }
   actions.setAnimationStyle(2);
   actions.setTitle("Want to Exit?");
   actions.showAtAnchor();	
  }
 }
}

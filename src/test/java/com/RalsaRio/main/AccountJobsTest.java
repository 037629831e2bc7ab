package com.RalsaRio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.RalsaRio.DeviceContent;
import com.RalsaRio.StandIn;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import backend.Store;

/** The account part's jobs against the backend stand-in: phone, Facebook, Twitter, Google and device sign-in, account edits. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	private Store store;

	@Before
	public void setUp() {
		store = StandIn.reset();
	}

	@After
	public void tearDown() {
		com.facebook.login.LoginManager.setTestToken(null);
		AccessToken.setCurrentAccessToken(null);
		GraphRequest.setTestAnswer("me", null);
	}

	/** The device's number, as the phone reports it. */
	private static void devicePhone(String number) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(number);
	}

	private static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static LoginActivity login() {
		return start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
	}

	/** A registered device number turns the login to the phone tab with its name; its password signs in. */
	@Test
	public void phoneLoginWithTheDeviceNumber() throws Exception {
		JSONObject gina = store.createAccount("gina", "gina@mail.example", "5550102030", "pass12");
		devicePhone("+1 (555) 010-2030");
		LoginActivity login = login();
		StandIn.await(() -> "gina".equals(((TextView) login.findViewById(R.id.username)).getText().toString()));
		assertEquals(View.VISIBLE, login.findViewById(R.id.phoneLL).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.emailLL).getVisibility());

		((EditText) login.findViewById(R.id.phonepassword)).setText("pass12");
		login.findViewById(R.id.phonelogin_go).performClick();
		StandIn.await(() -> login.isFinishing());
		assertEquals("You have successfully logged in", ShadowToast.getTextOfLatestToast());
		assertEquals(gina.getString("uid"), FFMApp.getAccount().sdir);
		assertEquals(FFMUserProfileMe.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	/** An unknown device number keeps the email form. */
	@Test
	public void unknownPhoneKeepsTheEmailLogin() throws Exception {
		devicePhone("5550109999");
		LoginActivity login = login();
		StandIn.await(() -> login.findViewById(R.id.pageloading).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, login.findViewById(R.id.emailLL).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.phoneLL).getVisibility());
	}

	/** After a refused login the password link opens the request page with the email. */
	@Test
	public void requestPasswordOpensThePageWithTheEmail() throws Exception {
		StandIn.user("hugo", "hugo@mail.example", "right1");
		LoginActivity login = login();
		((EditText) login.findViewById(R.id.email)).setText("hugo@mail.example");
		((EditText) login.findViewById(R.id.password)).setText("wrong1");
		login.findViewById(R.id.login_go).performClick();
		StandIn.await(() -> login.requestPasswordView.getVisibility() == View.VISIBLE);
		login.requestPasswordView.performClick();
		Intent browser = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.sampleapp.example/iui/wRequestPassApp.php?email=hugo%40mail.example", browser.getDataString());
	}

	/** The sign-up form's phone tab; a short name is refused, then the device number signs up. */
	@Test
	public void phoneSignUpFromTheSignUpForm() throws Exception {
		devicePhone("5550107777");
		SignupActivity signup = start(SignupActivity.class, new Intent(RuntimeEnvironment.getApplication(), SignupActivity.class));
		signup.findViewById(R.id.phonesignup).performClick();
		Intent phoneIntent = shadowOf(signup).getNextStartedActivity();
		PhoneSignupActivity phone = start(PhoneSignupActivity.class, phoneIntent);
		assertEquals("5550107777", ((TextView) phone.findViewById(R.id.phonenum)).getText().toString());

		((EditText) phone.findViewById(R.id.signup_username)).setText("ivy");
		phone.findViewById(R.id.signup_submit).performClick();
		assertEquals("User name must be 4 characters or longer.", dialogMessage());
		assertEquals(0, store.table("accounts").size());

		((EditText) phone.findViewById(R.id.signup_username)).setText("ivyleaf");
		phone.findViewById(R.id.signup_submit).performClick();
		StandIn.await(() -> phone.isFinishing());
		assertEquals("You have successfully Signed Up", ShadowToast.getTextOfLatestToast());
		JSONObject account = store.find("accounts", "phone", "5550107777");
		assertEquals("ivyleaf", account.getString("n"));
		assertEquals(account.getString("uid"), FFMApp.getAccount().sdir);
	}

	/** Facebook's stand-in signs in as this profile. */
	private static void facebookUser(String id, String email, String name) throws Exception {
		com.facebook.login.LoginManager.setTestToken(new AccessToken("token" + id, new Date(System.currentTimeMillis() + 3600000)));
		GraphRequest.setTestAnswer("me", new JSONObject().put("id", id).put("email", email).put("name", name));
	}

	/** The login screen's Facebook button, up to the Facebook screen's first reply. */
	private static FacebookLoginActivity facebookFromLogin(LoginActivity login) {
		login.findViewById(R.id.fb_login).performClick();
		IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(3, started.requestCode);
		return start(FacebookLoginActivity.class, started.intent);
	}

	/** A Facebook login whose id is linked signs in and opens the profile. */
	@Test
	public void facebookLoginOfALinkedAccount() throws Exception {
		JSONObject jack = StandIn.user("jack", "jack@mail.example", "pass12");
		jack.put("fbid", "fb77");
		facebookUser("fb77", "jack@mail.example", "Jack Jones");
		FacebookLoginActivity facebook = facebookFromLogin(login());
		StandIn.await(() -> facebook.isFinishing());
		assertEquals(jack.getString("uid"), FFMApp.getAccount().sdir);
		assertEquals(Activity.RESULT_OK, shadowOf(facebook).getResultCode());
		assertEquals(FFMUserProfileMe.class.getName(), shadowOf(facebook).getNextStartedActivity().getComponent().getClassName());
	}

	/** A new Facebook user confirms the name; the account is made, linked and signed in. */
	@Test
	public void facebookNewUserConfirmsAndSignsUp() throws Exception {
		facebookUser("fb88", "kate@mail.example", "Kat");
		LoginActivity login = login();
		FacebookLoginActivity facebook = facebookFromLogin(login);
		StandIn.await(() -> shadowOf(facebook).peekNextStartedActivityForResult() != null);
		IntentForResult confirmStart = shadowOf(facebook).getNextStartedActivityForResult();
		assertEquals(1, confirmStart.requestCode);
		assertTrue(confirmStart.intent.getBooleanExtra("isNewAccount", false));
		SSOConfirmUser confirm = start(SSOConfirmUser.class, confirmStart.intent);
		assertEquals("kate@mail.example", ((EditText) confirm.findViewById(R.id.signup_email)).getText().toString());

		confirm.findViewById(R.id.signup_submit).performClick();
		assertEquals("User name must be 4 characters or longer.", dialogMessage());
		((EditText) confirm.findViewById(R.id.signup_username)).setText("katie");
		confirm.findViewById(R.id.signup_submit).performClick();
		StandIn.await(() -> confirm.findViewById(R.id.okButton).getVisibility() == View.VISIBLE);
		assertTrue(((TextView) confirm.findViewById(R.id.signup_privacy_tom)).getText().toString()
				.contains("Congratuations, katie. You have successfully registered"));
		JSONObject account = store.find("accounts", "fbid", "fb88");
		assertEquals("katie", account.getString("n"));
		assertEquals(account.getString("uid"), FFMApp.getAccount().sdir);

		confirm.findViewById(R.id.okButton).performClick();
		shadowOf(facebook).receiveResult(confirmStart.intent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
		assertTrue(facebook.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(facebook).getResultCode());
	}

	/** A Facebook login with the email of an unlinked account asks its password; a wrong one is refused. */
	@Test
	public void facebookLinkAsksTheAccountPassword() throws Exception {
		JSONObject leo = StandIn.user("leon", "leo@mail.example", "pass12");
		facebookUser("fb99", "leo@mail.example", "Leo");
		FacebookLoginActivity facebook = facebookFromLogin(login());
		StandIn.await(() -> shadowOf(facebook).peekNextStartedActivityForResult() != null);
		Intent confirmIntent = shadowOf(facebook).getNextStartedActivityForResult().intent;
		assertFalse(confirmIntent.getBooleanExtra("isNewAccount", true));
		SSOConfirmUser confirm = start(SSOConfirmUser.class, confirmIntent);
		((EditText) confirm.findViewById(R.id.signup_username)).setText("leon");
		((EditText) confirm.findViewById(R.id.signup_password)).setText("wrong1");
		confirm.findViewById(R.id.signup_submit).performClick();
		StandIn.await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		assertEquals("The input password doesn't match with PH record. Please check.", dialogMessage());
		assertFalse(leo.has("fbid"));

		((EditText) confirm.findViewById(R.id.signup_password)).setText("pass12");
		confirm.findViewById(R.id.signup_submit).performClick();
		StandIn.await(() -> confirm.findViewById(R.id.okButton).getVisibility() == View.VISIBLE);
		assertEquals("fb99", leo.getString("fbid"));
	}

	/** The Twitter confirm screen links an existing account by its password. */
	@Test
	public void twitterLinkOfAnExistingAccount() throws Exception {
		JSONObject mia = StandIn.user("miaa", "mia@mail.example", "pass12");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TwitterSSOConfirmUser.class);
		intent.putExtra("ssoEmail", "mia@mail.example").putExtra("ssoName", "miaa").putExtra("ssoID", "tw5")
				.putExtra("isNewAccount", false);
		TwitterSSOConfirmUser confirm = start(TwitterSSOConfirmUser.class, intent);
		((EditText) confirm.findViewById(R.id.signup_password)).setText("nope12");
		confirm.findViewById(R.id.signup_submit).performClick();
		StandIn.await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		assertEquals("The input password doesn't match with FFM record. Please check.", dialogMessage());

		((EditText) confirm.findViewById(R.id.signup_password)).setText("pass12");
		confirm.findViewById(R.id.signup_submit).performClick();
		StandIn.await(() -> confirm.findViewById(R.id.okButton).getVisibility() == View.VISIBLE);
		assertEquals("tw5", mia.getString("twid"));
		assertEquals(mia.getString("uid"), FFMApp.getAccount().sdir);
	}

	/** Google's sign-in page redirects to the site, which signs the browser in; the app takes its cookies. */
	@Test
	public void googleLoginTakesTheSiteCookies() throws Exception {
		LoginActivity login = login();
		login.findViewById(R.id.google_login).performClick();
		IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(4, started.requestCode);
		GoogleLoginActivity google = start(GoogleLoginActivity.class, started.intent);
		WebView web = (WebView) shadowOf(google).getContentView();

		String redirect = "https://www.social-app.example/iui/wsignInGoogleApp.php?code=nina%40gmail.example";
		HttpURLConnection page = (HttpURLConnection) new URL(redirect).openConnection();
		assertEquals(200, page.getResponseCode());
		List<String> cookies = page.getHeaderFields().get("Set-Cookie");
		for (String cookie : cookies)
			CookieManager.getInstance().setCookie(redirect, cookie);
		shadowOf(web).getWebViewClient().onPageFinished(web, redirect);

		StandIn.await(() -> google.isFinishing());
		assertEquals("You have successfully logged in ExampleApp with your Google account.", ShadowToast.getTextOfLatestToast());
		JSONObject account = store.find("accounts", "email", "nina@gmail.example");
		assertEquals("nina", account.getString("n"));
		assertEquals(account.getString("uid"), FFMApp.getAccount().sdir);
	}

	/** The device accounts are listed; the one picked is kept for the token request. */
	@Test
	public void deviceAccountIsPickedAndKept() throws Exception {
		AccountManager manager = AccountManager.get(RuntimeEnvironment.getApplication());
		shadowOf(manager).addAccount(new Account("olga@gmail.example", "com.google"));
		shadowOf(manager).addAccount(new Account("olga@work.example", "com.google"));
		LoginActivity login = login();
		login.findViewById(R.id.loginAndroidAccounts).performClick();
		IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(2, started.requestCode);
		start(LoginAndroidAccount.class, started.intent);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Select a Google account", shadowOf(picker).getTitle().toString());
		assertEquals(2, picker.getListView().getAdapter().getCount());
		shadowOf(picker).clickOnItem(1);
		assertEquals("olga@work.example", FFMApp.getPrefs().getString("accountName", null));
	}

	/** A token request that fails (here no authenticator answers) shows the picker again. */
	@Test
	public void failedTokenRequestReopensThePicker() throws Exception {
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("olga@gmail.example", "com.google"));
		start(LoginAndroidAccount.class, new Intent(RuntimeEnvironment.getApplication(), LoginAndroidAccount.class));
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(picker).clickOnItem(0);
		assertFalse(picker.isShowing());
		StandIn.await(() -> picker.isShowing());
	}

	/** The password tab (as the account popup opens it) changes the password at the server. */
	@Test
	public void accountEditChangesThePassword() throws Exception {
		JSONObject pia = StandIn.signIn("piaa", "pia@mail.example", "old123");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FFMAccountEdit.class).putExtra("update", 3);
		FFMAccountEdit edit = start(FFMAccountEdit.class, intent);
		((EditText) edit.findViewById(R.id.oldpassword)).setText("old123");
		((EditText) edit.findViewById(R.id.password)).setText("new456");
		((EditText) edit.findViewById(R.id.verifypassword)).setText("new457");
		edit.findViewById(R.id.saveButton).performClick();
		StandIn.await(() -> "Passwords do not match.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("old123", pia.getString("passwd"));

		((EditText) edit.findViewById(R.id.verifypassword)).setText("new456");
		edit.findViewById(R.id.saveButton).performClick();
		StandIn.await(() -> edit.isFinishing());
		assertEquals("Your account has been updated.", ShadowToast.getTextOfLatestToast());
		assertEquals("new456", pia.getString("passwd"));
	}

	/** The name tab renames the account here and at the server; an unchanged name is not sent. */
	@Test
	public void accountEditRenames() throws Exception {
		JSONObject rita = StandIn.signIn("rita", "rita@mail.example", "pass12");
		FFMAccountEdit edit = start(FFMAccountEdit.class, new Intent(RuntimeEnvironment.getApplication(), FFMAccountEdit.class));
		edit.findViewById(R.id.saveButton).performClick();
		StandIn.await(() -> "No change to user name.".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) edit.findViewById(R.id.username)).setText("ritaz");
		edit.findViewById(R.id.saveButton).performClick();
		StandIn.await(() -> edit.isFinishing());
		assertEquals("ritaz", rita.getString("n"));
		assertEquals("ritaz", FFMApp.getAccount().getName());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
	}

	/** The email tab with another member's email shows that member, whose profile the button opens. */
	@Test
	public void accountEditEmailOfAnotherMember() throws Exception {
		JSONObject other = StandIn.user("otto", "otto@mail.example", "pass12");
		JSONObject me = StandIn.signIn("vick", "vick@mail.example", "pass12");
		FFMAccountEdit edit = start(FFMAccountEdit.class, new Intent(RuntimeEnvironment.getApplication(), FFMAccountEdit.class));
		edit.findViewById(R.id.emailbtn).performClick();
		((EditText) edit.findViewById(R.id.emailaddr)).setText("otto@mail.example");
		((EditText) edit.findViewById(R.id.oldpassword)).setText("pass12");
		edit.findViewById(R.id.saveButton).performClick();
		StandIn.await(() -> edit.messageLayout.getVisibility() == View.VISIBLE);
		assertEquals("This email is already registered as:", edit.messageText.getText().toString());
		assertEquals("vick@mail.example", me.getString("email"));
		edit.userButton.performClick();
		Intent profile = shadowOf(edit).getNextStartedActivity();
		assertEquals(FFMUserProfile.class.getName(), profile.getComponent().getClassName());
		assertEquals(other.getString("uid"), profile.getStringExtra("uid"));
		assertEquals("otto", profile.getStringExtra("unm"));
	}

	/** A name that is no valid FFM id shows the id button, which opens the change page. */
	@Test
	public void ffmIdButtonForAnInvalidId() throws Exception {
		StandIn.signIn("sam lee", "sam@mail.example", "pass12");
		FFMAccountEdit edit = start(FFMAccountEdit.class, new Intent(RuntimeEnvironment.getApplication(), FFMAccountEdit.class));
		StandIn.await(() -> edit.ffmIdButton.getVisibility() == View.VISIBLE);
		edit.ffmIdButton.performClick();
		assertEquals(Store.BLOG + "iui/wChangeFFMID.php", shadowOf(edit).getNextStartedActivity().getDataString());
	}

	/** The popup of an account without password; Password opens the editor, Logout signs out at home. */
	@Test
	public void accountPopupOfAnAccountWithoutPassword() throws Exception {
		JSONObject tom = store.createAccount("tomas", "", "5550103333", "");
		assertTrue(FFMApp.checkLogin(tom.getString("uid"), tom.getString("h")));
		ffmList home = Robolectric.buildActivity(ffmList.class).setup().get();
		Intent popupIntent = new Intent(home, FFMAccountPopup.class).putExtra("type", 1);
		home.startActivityForResult(popupIntent, 40);
		FFMAccountPopup popup = start(FFMAccountPopup.class, popupIntent);
		assertEquals("Password", ((TextView) popup.findViewById(R.id.nowBtn)).getText().toString());
		popup.findViewById(R.id.nowBtn).performClick();
		Intent editIntent = shadowOf(popup).getNextStartedActivity();
		assertEquals(FFMAccountEdit.class.getName(), editIntent.getComponent().getClassName());
		assertEquals(3, editIntent.getIntExtra("update", 0));

		FFMAccountPopup again = start(FFMAccountPopup.class, popupIntent);
		again.findViewById(R.id.neverBtn).performClick();
		shadowOf(home).receiveResult(popupIntent, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
		assertEquals("Not signed in.", ((TextView) home.findViewById(R.id.statusTxt)).getText().toString());
		assertNull(FFMApp.getPrefs().getString("sdir", null));
	}

	/** Phone verification; without a device number it asks for one, with one the account is confirmed. */
	@Test
	public void phoneVerificationConfirmsTheAccount() throws Exception {
		JSONObject una = StandIn.signIn("unaa", "una@mail.example", "pass12");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmPhone.class);
		ConfirmPhone confirm = start(ConfirmPhone.class, intent);
		confirm.findViewById(R.id.signup_submit).performClick();
		assertEquals("Please set your phone number for verification", dialogMessage());

		devicePhone("5550104444");
		FFMApp.getInstance().loadVersionInfo();
		ConfirmPhone second = start(ConfirmPhone.class, intent);
		assertEquals("5550104444", ((TextView) second.findViewById(R.id.phone_number)).getText().toString());
		second.findViewById(R.id.signup_submit).performClick();
		StandIn.await(() -> second.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
		assertNotNull(shadowOf(second).getResultIntent().getStringExtra("json"));
		assertEquals("1", una.getString("confirmed"));
		assertEquals("5550104444", una.getString("phone"));
		assertTrue(FFMApp.getAccount().isVerified());
	}

	/** "Change Logo" of the home menu; a phone photo tapped and uploaded becomes the user's logo. */
	@Test
	public void setLogoFromTheHomeMenu() throws Exception {
		JSONObject me = StandIn.signIn("wanda", "wanda@mail.example", "pass12");
		DeviceContent photos = DeviceContent.install();
		photos.add("beach", "Camera", 0x3366cc, 640, 480);
		photos.add("dog", "Camera", 0xcc6633, 800, 600);
		ffmList home = Robolectric.buildActivity(ffmList.class).setup().get();
		shadowOf(home).clickMenuItem(3);
		IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(17, started.requestCode);
		SetFFMUserLogo logo = start(SetFFMUserLogo.class, started.intent);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("Select Logo from Photos(2)", logo.titleView.getText().toString());

		View cell = logo.photoGrid.getAdapter().getView(1, null, logo.photoGrid);
		cell.findViewById(R.id.albumImage).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("640 x 480", ((TextView) popup.findViewById(R.id.imageSize)).getText().toString().replaceAll(".*  ", ""));
		popup.findViewById(R.id.wallpaperButton).performClick();
		StandIn.await(() -> logo.isFinishing());
		assertEquals("Your logo has been setup.", ShadowToast.getTextOfLatestToast());
		assertEquals("OK", shadowOf(logo).getResultIntent().getStringExtra("status"));
		assertFalse(me.optString("logo").isEmpty());
		assertTrue(new java.io.File(logo.getCacheDir(), "logo_" + me.getString("uid") + ".jpg").exists());
	}

	/** An item shared on Facebook; the share login tells which member this Facebook user is, then posts. */
	@Test
	public void facebookShareOfAnItem() throws Exception {
		JSONObject me = StandIn.signIn("xena", "xena@mail.example", "pass12");
		me.put("fbid", "fb42");
		facebookUser("fb42", "xena@mail.example", "Xena");
		GraphRequest.setTestAnswer("/me/feed", new JSONObject().put("id", "fb42_1"));
		com.RalsaRio.object.BlogItem item = new com.RalsaRio.object.BlogItem();
		item.o = Store.BLOG;
		item.b = "501";
		item.c = me.getString("uid");
		item.d = "Sunset";
		item.n = "SS";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FacebookShareActivity.class)
				.putExtra("action", "item").putExtra("item", item);
		FacebookShareActivity share = start(FacebookShareActivity.class, intent);
		IntentForResult login = shadowOf(share).getNextStartedActivityForResult();
		assertEquals(7, login.requestCode);
		FacebookLoginShare facebook = start(FacebookLoginShare.class, login.intent);
		StandIn.await(() -> facebook.isFinishing());
		JSONObject member = new JSONObject(shadowOf(facebook).getResultIntent().getStringExtra("ssoUserJson"));
		assertEquals(me.getString("uid"), member.getString("uid"));

		shadowOf(share).receiveResult(login.intent, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
		((EditText) share.findViewById(R.id.postText)).setText("Look at this");
		share.findViewById(R.id.share).performClick();
		StandIn.await(() -> share.isFinishing());
	}

	/** Facebook message: the send dialog opens for the friend with the app's link. */
	@Test
	public void facebookMessageOpensTheSendDialog() throws Exception {
		FBMessageActivity message = start(FBMessageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FBMessageActivity.class).putExtra("fbid", "fb 55"));
		WebView web = (WebView) shadowOf(message).getContentView();
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url.startsWith("https://www.facebook.com/dialog/send?"));
		assertTrue(url.contains("&to=fb%2055&link=http://www.sharesite.example/iui/shareApp.php"));
		shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
		assertEquals("Invite Facebook Friend", message.getTitle().toString());
	}

	/** Twitter: unlinked, the share asks for the Twitter login; linked, the item's tweet is posted. */
	@Test
	public void twitterShareOfAnItem() throws Exception {
		JSONObject me = StandIn.signIn("yoko", "yoko@mail.example", "pass12");
		com.RalsaRio.object.BlogItem item = new com.RalsaRio.object.BlogItem();
		item.siteUrl = Store.BLOG;
		item.itemId = "502";
		item.userId = me.getString("uid");
		item.title = "Sunset";
		item.type = "SS";
		item.ownerName = "yoko";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TwitterShareActivity.class)
				.putExtra("action", "item").putExtra("item", item);
		TwitterShareActivity unlinked = start(TwitterShareActivity.class, intent);
		IntentForResult login = shadowOf(unlinked).getNextStartedActivityForResult();
		assertEquals(com.RalsaRio.twitter.TwitterLoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(8, login.requestCode);

		// The app's registration with Twitter and a linked account's saved access token.
		com.RalsaRio.twitter.TwitterLoginActivity.consumerKey = "appkey";
		com.RalsaRio.twitter.TwitterLoginActivity.consumerSecret = "appsecret";
		FFMApp.getPrefs().edit().putString("oauth_token_twitter", "77-usertoken")
				.putString("oauth_token_secret_twitter", "usersecret").commit();
		try {
			TwitterShareActivity share = start(TwitterShareActivity.class, intent);
			((EditText) share.findViewById(R.id.postText)).setText("Nice");
			share.findViewById(R.id.share).performClick();
			StandIn.await(() -> share.isFinishing());
			assertEquals("Posted on Twitter", ShadowToast.getTextOfLatestToast());
			assertEquals(Store.BLOG + "iui/wItem.php?from=share&item=502&uid=" + me.getString("uid")
					+ " Picture: Sunset by Glimmo - yoko. Nice", store.table("tweets").get(0).getString("text"));
		} finally {
			com.RalsaRio.twitter.TwitterLoginActivity.consumerKey = "";
			com.RalsaRio.twitter.TwitterLoginActivity.consumerSecret = "";
		}
	}

	/** Linking hides the user name, so a Facebook or Twitter name under four letters still links the account. */
	@Test
	public void shortSignOnNameStillLinks() throws Exception {
		JSONObject leo = StandIn.user("leon", "leo@mail.example", "pass12");
		facebookUser("fb99", "leo@mail.example", "Leo");
		FacebookLoginActivity facebook = facebookFromLogin(login());
		StandIn.await(() -> shadowOf(facebook).peekNextStartedActivityForResult() != null);
		SSOConfirmUser fbConfirm = start(SSOConfirmUser.class, shadowOf(facebook).getNextStartedActivityForResult().intent);
		assertEquals(View.GONE, fbConfirm.findViewById(R.id.signup_username).getVisibility());
		((EditText) fbConfirm.findViewById(R.id.signup_password)).setText("pass12");
		fbConfirm.findViewById(R.id.signup_submit).performClick();
		StandIn.await(() -> fbConfirm.findViewById(R.id.okButton).getVisibility() == View.VISIBLE);
		assertEquals("fb99", leo.getString("fbid"));

		JSONObject mia = StandIn.user("miaa", "mia@mail.example", "pass12");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TwitterSSOConfirmUser.class);
		intent.putExtra("ssoEmail", "mia@mail.example").putExtra("ssoName", "Mia").putExtra("ssoID", "tw6")
				.putExtra("isNewAccount", false);
		TwitterSSOConfirmUser twConfirm = start(TwitterSSOConfirmUser.class, intent);
		assertEquals(View.GONE, twConfirm.findViewById(R.id.signup_username).getVisibility());
		((EditText) twConfirm.findViewById(R.id.signup_password)).setText("pass12");
		twConfirm.findViewById(R.id.signup_submit).performClick();
		StandIn.await(() -> twConfirm.findViewById(R.id.okButton).getVisibility() == View.VISIBLE);
		assertEquals("tw6", mia.getString("twid"));
	}
}

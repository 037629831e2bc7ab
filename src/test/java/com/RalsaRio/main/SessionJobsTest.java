package com.RalsaRio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.RalsaRio.StandIn;

import backend.Store;

/** The home screen's session jobs against the backend stand-in: sign-up, login, session check, badges, logout. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {

	private Store store;

	@Before
	public void setUp() {
		store = StandIn.reset();
	}

	private static ffmList home() {
		return Robolectric.buildActivity(ffmList.class).setup().get();
	}

	private static String status(ffmList home) {
		return ((TextView) home.findViewById(R.id.statusTxt)).getText().toString();
	}

	/** The login button, "sign up free", the sign-up form; the home screen then greets the new member. */
	@Test
	public void signUpByEmailFromTheHomeScreen() throws Exception {
		ffmList home = home();
		home.findViewById(R.id.loginButton).performClick();
		StandIn.await(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
		Intent loginIntent = shadowOf(home).getNextStartedActivityForResult().intent;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
		login.findViewById(R.id.signup_free).performClick();
		shadowOf(home).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

		Intent signupIntent = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(SignupActivity.class.getName(), signupIntent.getComponent().getClassName());
		SignupActivity signup = Robolectric.buildActivity(SignupActivity.class, signupIntent).setup().get();
		((EditText) signup.findViewById(R.id.signup_email)).setText("ann@mail.example");
		((EditText) signup.findViewById(R.id.signup_password)).setText("secret1");
		((EditText) signup.findViewById(R.id.signup_username)).setText("annie");
		signup.findViewById(R.id.signup_submit).performClick();
		StandIn.await(() -> signup.isFinishing());

		assertEquals("You have successfully Signed Up", ShadowToast.getTextOfLatestToast());
		JSONObject account = store.find("accounts", "email", "ann@mail.example");
		assertEquals("annie", account.getString("n"));
		assertEquals(account.getString("uid"), FFMApp.getAccount().sdir);
		shadowOf(home).receiveResult(signupIntent, Activity.RESULT_OK, shadowOf(signup).getResultIntent());
		assertEquals("Hello! annie.", status(home));
	}

	/** Sign-up with an email that is taken shows the stand-in's refusal and stores nothing. */
	@Test
	public void signUpWithATakenEmailIsRefused() throws Exception {
		StandIn.user("first", "ann@mail.example", "secret1");
		SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
		((EditText) signup.findViewById(R.id.signup_email)).setText("ann@mail.example");
		((EditText) signup.findViewById(R.id.signup_password)).setText("secret2");
		((EditText) signup.findViewById(R.id.signup_username)).setText("second");
		signup.findViewById(R.id.signup_submit).performClick();
		StandIn.await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));

		assertEquals("This email is already registered.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(1, store.table("accounts").size());
		assertNull(FFMApp.getAccount());
	}

	/** A wrong password is refused with the password link; the right one signs in and the home greets. */
	@Test
	public void emailLoginAfterAWrongPassword() throws Exception {
		StandIn.user("bob", "bob@mail.example", "right1");
		org.robolectric.android.controller.ActivityController<ffmList> controller = Robolectric.buildActivity(ffmList.class).setup();
		ffmList home = controller.get();
		home.findViewById(R.id.loginButton).performClick();
		StandIn.await(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
		org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(5, started.requestCode);
		Intent loginIntent = started.intent;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
		((EditText) login.findViewById(R.id.email)).setText("bob@mail.example");
		((EditText) login.findViewById(R.id.password)).setText("wrong1");
		login.findViewById(R.id.login_go).performClick();
		StandIn.await(() -> "Wrong password.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, login.findViewById(R.id.requestPassword).getVisibility());
		assertNull(FFMApp.getAccount());

		((EditText) login.findViewById(R.id.password)).setText("right1");
		login.findViewById(R.id.login_go).performClick();
		StandIn.await(() -> login.isFinishing());
		assertEquals("You have successfully logged in", ShadowToast.getTextOfLatestToast());
		shadowOf(home).receiveResult(loginIntent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
		assertEquals("Hello! bob.", status(home));
		controller.pause().stop().restart().start().resume();
		StandIn.await(() -> StandIn.find(home.findViewById(R.id.menuGridview), "messages") != null);
	}

	/** A short password and a bad email are stopped before any call. */
	@Test
	public void loginInputChecks() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.email)).setText("bob");
		login.findViewById(R.id.login_go).performClick();
		assertEquals("Please enter a valid email address", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		((EditText) login.findViewById(R.id.email)).setText("bob@mail.example");
		((EditText) login.findViewById(R.id.password)).setText("abc");
		login.findViewById(R.id.login_go).performClick();
		assertEquals("Password must be 4 characters or longer.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/**
	 * A stored session is checked on resume and the server's name (changed elsewhere) greets; the
	 * member grid shows and the badge counts the inbox.
	 */
	@Test
	public void sessionCheckAndBadgesOnResume() throws Exception {
		JSONObject me = StandIn.signIn("carol", "carol@mail.example", "pass12");
		JSONObject friend = StandIn.user("dave", "dave@mail.example", "pass12");
		for (int i = 0; i < 2; i++)
			store.add("talk", new JSONObject().put("from", friend.get("uid")).put("to", me.get("uid")));
		store.add("talk", new JSONObject().put("from", friend.get("uid")).put("to", me.get("uid")).put("read", true));
		store.add("friendRequests", new JSONObject().put("from", friend.get("uid")).put("to", me.get("uid")));
		me.put("n", "caroline");

		ffmList home = home();
		StandIn.await(() -> "Hello! caroline.".equals(status(home)));
		View messages = StandIn.find(home.findViewById(R.id.menuGridview), "messages");
		assertNotNull(messages);
		TextView badge = (TextView) ((View) messages.getParent()).findViewById(R.id.notif_num);
		StandIn.await(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("3", badge.getText().toString());
	}

	/** The login button of a member asks "Want to logout?"; yes ends the session here and at the server. */
	@Test
	public void logoutFromTheLoginButton() throws Exception {
		JSONObject me = StandIn.signIn("erin", "erin@mail.example", "pass12");
		String oldHash = me.getString("h");
		ffmList home = home();
		home.findViewById(R.id.loginButton).performClick();
		StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertNotNull(StandIn.find(popup, "Want to logout?"));
		StandIn.tap(popup, "yes");

		assertEquals("Not signed in.", status(home));
		SharedPreferences prefs = home.getSharedPreferences("RalsaRio", Context.MODE_PRIVATE);
		assertNull(prefs.getString("sdir", null));
		StandIn.await(() -> !oldHash.equals(store.find("accounts", "uid", me.getString("uid")).getString("h")));
		assertFalse(FFMApp.checkLogin(me.getString("uid"), oldHash));
	}

	/** FFMApp.checkLogin takes a stored session and saves the account; a wrong hash is refused. */
	@Test
	public void checkLoginSavesTheAccount() throws Exception {
		JSONObject me = StandIn.user("fred", "fred@mail.example", "pass12");
		assertFalse(FFMApp.checkLogin(me.getString("uid"), "nothash"));
		assertNull(FFMApp.getAccount());
		assertTrue(FFMApp.checkLogin(me.getString("uid"), me.getString("h")));
		assertEquals("fred", FFMApp.getAccount().userName);
		assertEquals(Store.BLOG, FFMApp.prefs.getString("blog", null));
	}

	/** The version check of the first home screen offers the newer version the server records. */
	@Test
	public void versionCheckOffersANewVersion() throws Exception {
		java.lang.reflect.Field initialized = ffmList.class.getDeclaredField("initialized");
		initialized.setAccessible(true);
		initialized.set(null, false);
		RuntimeEnvironment.getApplication().getSharedPreferences("RalsaRio", Context.MODE_PRIVATE).edit().remove("timeVerChecked").commit();
		home();
		StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("New Version Available", shadowOf(dialog).getTitle().toString());
		assertEquals(store.data("appVersion").getString("msg"), shadowOf(dialog).getMessage().toString());
	}
}

package com.RalsaRio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.RalsaRio.StandIn;

import backend.Store;

/** The other two profile screens: the own profile after sign-in (FFMUserProfileMe) and FFMUserProfile from lists. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensJobsTest {

	private Store store;

	@Before
	public void setUp() {
		store = StandIn.reset();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** A sign-in opens the own profile (FFMUserProfileMe), loaded with the user's header and counts. */
	@Test
	public void ownProfileAfterLogin() throws Exception {
		JSONObject me = StandIn.user("ann", "ann@mail.example", "pass12");
		me.put("city", "Oslo").put("aboutme", "Hi all");
		store.add("follows", new JSONObject().put("from", StandIn.user("bob", "bob@mail.example", "pass12").getString("uid")).put("to", me.getString("uid")));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.email)).setText("ann@mail.example");
		((EditText) login.findViewById(R.id.password)).setText("pass12");
		login.findViewById(R.id.login_go).performClick();
		StandIn.await(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(FFMUserProfileMe.class.getName(), intent.getComponent().getClassName());
		FFMUserProfileMe profile = Robolectric.buildActivity(FFMUserProfileMe.class, intent).setup().get();
		StandIn.await(() -> "Oslo".equals(text(profile, R.id.location)));
		assertEquals("ann", text(profile, R.id.titleTxt));
		assertEquals("Hi all", text(profile, R.id.profileDesc));
		StandIn.await(() -> StandIn.find(profile.findViewById(R.id.counterGroup), "Followers") != null);
	}

	/** A liker's profile (FFMUserProfile) from the notices list loads; the member follows it. */
	@Test
	public void memberProfileFromAList() throws Exception {
		StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		bob.put("city", "Rome");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FFMUserProfile.class);
		intent.putExtra("uid", bob.getString("uid")).putExtra("unm", "bob").putExtra("blog", "http://bob.blog.example/");
		FFMUserProfile profile = Robolectric.buildActivity(FFMUserProfile.class, intent).setup().get();
		StandIn.await(() -> "Rome".equals(text(profile, R.id.location)));
		assertEquals("bob", text(profile, R.id.titleTxt));
		profile.findViewById(R.id.friend_options).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		popup.layout(0, 0, 480, 800);
		StandIn.tap(popup, "Follow");
		StandIn.await(() -> "You started to follow this user.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(bob.getString("uid"), store.find("follows", "from", FFMApp.getAccount().userId).getString("to"));
	}

	/** On both screens, "Upload Photos" and the upload icon of the own profile hand the uploader the link blog host, hash, user. */
	@Test
	public void uploadPhotosOpensTheUploader() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FFMUserProfileMe.class);
		intent.putExtra("uid", me.getString("uid")).putExtra("unm", "ann").putExtra("blog", Store.BLOG);
		Activity[] screens = {Robolectric.buildActivity(FFMUserProfileMe.class, intent).setup().get(), Robolectric.buildActivity(
				FFMUserProfile.class, new Intent(intent).setClass(RuntimeEnvironment.getApplication(), FFMUserProfile.class)).setup().get()};
		String link = Store.BLOG.replace("http", "upload") + "101/" + me.getString("h") + "/" + me.getString("uid");
		for (Activity profile : screens) {
			profile.findViewById(R.id.friend_options).performClick();
			View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			popup.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			popup.layout(0, 0, 480, 800);
			StandIn.tap(popup, "Upload Photos");
			assertEquals(link, shadowOf(profile).getNextStartedActivity().getDataString());
			profile.findViewById(R.id.photoupload).performClick();
			assertEquals(link, shadowOf(profile).getNextStartedActivity().getDataString());
		}
	}

	/** The profile editor's birthday picker (FFMUserProfileEdit) outlives a rotation and sets the date on the rebuilt editor. */
	@Test
	public void birthdayPickerOutlivesARotation() throws Exception {
		StandIn.signIn("ann", "ann@mail.example", "pass12");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FFMUserProfileEdit.class).putExtra("data", "{}");
		org.robolectric.android.controller.ActivityController<FFMUserProfileEdit> screen = Robolectric.buildActivity(FFMUserProfileEdit.class, intent).setup();
		screen.get().showDatePicker(null);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		FFMUserProfileEdit edit = screen.recreate().get();
		android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ((BirthdayPickerFragment) edit.getSupportFragmentManager().findFragmentByTag("datePicker")).getDialog();
		picker.updateDate(1991, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("1991-3-5", edit.birthdayView.getText().toString());
	}
}

package com.RalsaRio.main;

import com.RalsaRio.DeviceContent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.RalsaRio.StandIn;

import backend.Store;

/** Near me, people by area and by interest, matching phone contacts, the SMS invite. */
@RunWith(RobolectricTestRunner.class)
public class PeopleFindJobsTest {

	private Store store;

	@Before
	public void setUp() {
		store = StandIn.reset();
		// A new process: no user cached by an earlier test under a reused id.
		AppStateManager.cache.clear();
	}

	private static String title(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Look around sends the device's location; the others who gave one are listed nearest first. */
	@Test
	public void nearMeFromLookAround() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		PeopleJobsTest.member("bea", "F", 25, true).put("lati", 40.75).put("longi", -73.99);
		PeopleJobsTest.member("cleo", "F", 30, false).put("lati", 40.70).put("longi", -73.90);
		PeopleJobsTest.member("ed", "M", 28, true);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(40.7484);
		here.setLongitude(-73.9857);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

		Social social = Robolectric.buildActivity(Social.class).setup().get();
		social.findViewById(R.id.lookaround).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		NearMeList near = Robolectric.buildActivity(NearMeList.class, PeopleJobsTest.next(social)).setup().get();
		StandIn.await(() -> StandIn.find(near.friendListView, "cleo") != null);
		assertEquals(2, near.friendIds.size());
		assertEquals("bea", near.friendCache.getInfo(near.friendIds.get(0)).nickname);
		assertEquals(40.7484, store.find("accounts", "uid", me.getString("uid")).getDouble("lati"), 1e-6);

		StandIn.tap(near.friendListView, "bea");
		Intent profile = PeopleJobsTest.next(near);
		assertEquals(GTUserProfile.class.getName(), profile.getComponent().getClassName());
		assertEquals("bea", profile.getStringExtra("unm"));
	}

	/** With the device's number, the people of its area code are listed; the search form narrows them. */
	@Test
	public void peopleByAreaOfThePhoneNumberThenTheForm() throws Exception {
		StandIn.signIn("ann", "ann@mail.example", "pass12");
		PeopleJobsTest.member("bea", "F", 25, true).put("phone", "5550101234");
		PeopleJobsTest.member("ed", "M", 41, true).put("phone", "5550104321");
		PeopleJobsTest.member("fay", "F", 33, true).put("phone", "2120100000");
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setLine1Number("+1 (555) 010-2030");
		Social social = Robolectric.buildActivity(Social.class).setup().get();
		social.findViewById(R.id.peoplebyarea).performClick();
		PeopleByAreaList list = Robolectric.buildActivity(PeopleByAreaList.class, PeopleJobsTest.next(social)).setup().get();
		StandIn.await(() -> StandIn.find(list.getListView(), "ed") != null);
		assertNotNull(StandIn.find(list.getListView(), "bea"));
		assertNull(StandIn.find(list.getListView(), "fay"));
		assertNotNull(StandIn.find(list.getListView(), "M 41"));

		list.findViewById(R.id.searchButton).performClick();
		IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		PeopleByAreaForm form = Robolectric.buildActivity(PeopleByAreaForm.class, started.intent).setup().get();
		assertEquals("555", ((EditText) form.findViewById(R.id.editText_area)).getText().toString());
		form.findViewById(R.id.radioButton_male).performClick();
		((EditText) form.findViewById(R.id.editText_age1)).setText("40");
		form.findViewById(R.id.searchButton).performClick();
		shadowOf(list).receiveResult(started.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		StandIn.await(() -> list.getListView().getCount() == 1 && StandIn.find(list.getListView(), "ed") != null);
	}

	/** People by area without a phone number: the form opens first; its area code is searched. */
	@Test
	public void peopleByAreaWithoutANumberAsksFirst() throws Exception {
		PeopleJobsTest.member("bea", "F", 25, true).put("phone", "3100101234");
		PeopleByAreaList list = Robolectric.buildActivity(PeopleByAreaList.class, new Intent().putExtras(new android.os.Bundle()))
				.setup().get();
		IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(PeopleByAreaForm.class.getName(), started.intent.getComponent().getClassName());
		PeopleByAreaForm form = Robolectric.buildActivity(PeopleByAreaForm.class, started.intent).setup().get();
		((EditText) form.findViewById(R.id.editText_area)).setText("310");
		form.findViewById(R.id.searchButton).performClick();
		shadowOf(list).receiveResult(started.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		StandIn.await(() -> StandIn.find(list.getListView(), "bea") != null);
	}

	/** Other lists cache 2000 more users; a row of the area list drawn afresh after that is still a row. */
	@Test
	public void peopleByAreaRowOfAUserNoLongerCached() throws Exception {
		PeopleJobsTest.member("bea", "F", 25, true).put("phone", "3100101234");
		rowOfAUserNoLongerCached(Robolectric.buildActivity(PeopleByAreaList.class, new Intent().putExtras(new android.os.Bundle()))
				.setup().get(), "area", "310", "bea");
	}

	/** The same for a row of the people by interest list. */
	@Test
	public void peopleByInterestRowOfAUserNoLongerCached() throws Exception {
		PeopleJobsTest.member("ed", "M", 28, false).put("i_hobby", "Tango nights");
		rowOfAUserNoLongerCached(Robolectric.buildActivity(PeopleByInterestList.class, new Intent().putExtras(new android.os.Bundle()))
				.setup().get(), "interest", "tango", "ed");
	}

	/**
	 * The list's form answers field = value and the list shows name; then 2000 other users are cached,
	 * which drops every user listed before (the cache keeps the newest 2000): row 0 is still drawn.
	 */
	private static void rowOfAUserNoLongerCached(android.app.ListActivity list, String field, String value, String name) throws Exception {
		IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra(field, value));
		StandIn.await(() -> StandIn.find(list.getListView(), name) != null);
		for (int i = 0; i < 2000; i++)
			AppStateManager.getInstance().cachePut("other" + i, new CachedUser());
		assertNotNull(list.getListView().getAdapter().getView(0, null, list.getListView()));
	}

	/**
	 * A member who saved music "tango" in the interest editor and opened her profile is among the girls
	 * online; people by interest opens its form and lists those who saved the interest.
	 */
	@Test
	public void peopleByInterest() throws Exception {
		StandIn.signIn("bea", "bea@mail.example", "pass12").put("sex", "F");
		GTUserProfile own = ProfilesJobsTest.openOwn();
		IntentForResult editor = ProfilesJobsTest.ownMenu(own, "Update Interests");
		GTUserInterestEdit edit = Robolectric.buildActivity(GTUserInterestEdit.class, editor.intent).setup().get();
		StandIn.await(() -> edit.musicInput != null);
		edit.musicInput.setText("tango");
		edit.findViewById(R.id.saveProfile).performClick();
		StandIn.await(() -> edit.isFinishing());
		PeopleJobsTest.member("ed", "M", 28, false).put("i_hobby", "Tango nights");
		PeopleJobsTest.member("fay", "F", 33, true).put("i_game", "chess");
		StandIn.signIn("ann", "ann@mail.example", "pass12");
		FriendList online = Robolectric.buildActivity(FriendList.class, new Intent().putExtra("type", "GOL")).setup().get();
		StandIn.await(() -> StandIn.find(online.getListView(), "bea") != null);

		Social social = Robolectric.buildActivity(Social.class).setup().get();
		social.findViewById(R.id.peoplebyinterest).performClick();
		PeopleByInterestList list = Robolectric.buildActivity(PeopleByInterestList.class, PeopleJobsTest.next(social)).setup().get();
		IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		PeopleByInterestForm form = Robolectric.buildActivity(PeopleByInterestForm.class, started.intent).setup().get();
		((EditText) form.findViewById(R.id.editText_interest)).setText("tango");
		form.findViewById(R.id.searchButton).performClick();
		shadowOf(list).receiveResult(started.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		StandIn.await(() -> list.getListView().getCount() == 2 && list.getListView().getChildCount() == 2);
		assertNull(StandIn.find(list.getListView(), "fay"));
	}

	/** Cancelling the interest form the first time closes the list. */
	@Test
	public void peopleByInterestCancelledFirst() {
		PeopleByInterestList list = Robolectric.buildActivity(PeopleByInterestList.class, new Intent().putExtras(new android.os.Bundle()))
				.setup().get();
		IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		shadowOf(list).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertEquals(true, list.isFinishing());
	}

	/** Allowed matching puts the contacts who are members first ("connect"); others get "Invite". */
	@Test
	public void matchPhoneContactsThenInvite() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bea = PeopleJobsTest.member("bea", "F", 25, true).put("phone", "5550101234");
		PeopleJobsTest.befriend(store, me, PeopleJobsTest.member("ed", "M", 28, true).put("phone", "5550109999"));
		DeviceContent.install();
		DeviceContent.phones(new String[] { "Zoe Dale", "555-010-7777" }, new String[] { "Bea Home", "(555) 010-1234" },
				new String[] { "Ed", "555 010 9999" });
		Social social = Robolectric.buildActivity(Social.class).setup().get();
		social.findViewById(R.id.addfriends).performClick();
		MatchContactList list = Robolectric.buildActivity(MatchContactList.class, PeopleJobsTest.next(social)).setup().get();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(list.getString(R.string.allowmatching), shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandIn.await(() -> StandIn.find(list.contactList, "Zoe Dale") != null && list.registeredUids.size() > 0);
		assertEquals(Arrays.asList("5550101234", "5550107777"), list.phoneNumbers);
		assertEquals(bea.getString("uid"), list.registeredUids.get("5550101234"));

		StandIn.tap(list.contactList, "Bea Home");
		Intent profile = PeopleJobsTest.next(list);
		assertEquals(GTUserProfile.class.getName(), profile.getComponent().getClassName());
		assertEquals("bea", profile.getStringExtra("unm"));
		StandIn.tap(list.contactList, "Zoe Dale");
		Intent invite = PeopleJobsTest.next(list);
		assertEquals(MatchInvite.class.getName(), invite.getComponent().getClassName());
		assertEquals("5550107777", invite.getStringExtra("number"));
		assertEquals("Zoe Dale", invite.getStringExtra("name"));
	}

	/** The invite screen asks the server for an invite id and texts its link to the number. */
	@Test
	public void smsInviteToAContact() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		MatchInvite invite = Robolectric.buildActivity(MatchInvite.class,
				new Intent().putExtra("number", "5550107777").putExtra("name", "Zoe Dale")).setup().get();
		assertEquals("Zoe Dale", title(invite, R.id.row_name));
		invite.findViewById(R.id.invite).performClick();
		StandIn.await(() -> "Invite has been sent".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject row = store.find("invites", "phone", "5550107777");
		assertEquals(me.getString("uid"), row.getString("from"));
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("5550107777", sms.getDestinationAddress());
		assertEquals(true, sms.getText().endsWith("http://www.mediabox.example/i.php?i=" + row.getString("id")));
	}

	/** Contact matching on a phone without contacts: after matching is allowed the wait ends and the search row shows. */
	@Test
	public void matchWithoutPhoneContacts() throws Exception {
		StandIn.signIn("ann", "ann@mail.example", "pass12");
		DeviceContent.install();
		Social social = Robolectric.buildActivity(Social.class).setup().get();
		social.findViewById(R.id.addfriends).performClick();
		MatchContactList list = Robolectric.buildActivity(MatchContactList.class, PeopleJobsTest.next(social)).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandIn.await(() -> list.fetchingLayout.getVisibility() == android.view.View.GONE);
		assertEquals(android.view.View.VISIBLE, list.friendSearchLayout.getVisibility());
		assertEquals(0, list.phoneNumbers.size());
	}
}

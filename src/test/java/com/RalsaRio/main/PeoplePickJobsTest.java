package com.RalsaRio.main;

import com.RalsaRio.DeviceContent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Groups;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.RalsaRio.StandIn;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import backend.Store;

/**
 * SMS friend invite, the contact and mobile pickers, contact ringtone, FB invite, flirts, unhide, a
 * blog tone's popup.
 */
@RunWith(RobolectricTestRunner.class)
public class PeoplePickJobsTest {

	private Store store;

	@Before
	public void setUp() {
		store = StandIn.reset();
		// A new process: no user cached by an earlier test under a reused id.
		AppStateManager.cache.clear();
	}

	/** No Facebook sign-in is left for the next test. */
	@After
	public void signOutOfFacebook() {
		AccessToken.setCurrentAccessToken(null);
		GraphRequest.setTestAnswer("me/friends", null);
	}

	/** The device's contacts, call log and contact groups as the picker reads them. */
	private static void phoneBook() {
		DeviceContent.install();
		DeviceContent.phones(new String[] { "Bea Home", "555-010-1234" }, new String[] { "Ed", "555 010 9999" },
				new String[] { "Zoe Dale", "555-010-7777" });
		DeviceContent.add(CallLog.Calls.CONTENT_URI, 1, "5550104444", 1700000000000L, 30, 1, "", 0, "");
		DeviceContent.add(Groups.CONTENT_URI, 1, "Family");
	}

	private static void tapRow(ListView list, int position) {
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
	}

	/** The contact tabs list the phone's contacts; the checked ones come back as numbers and names. */
	@Test
	public void contactTabsReturnTheCheckedContacts() {
		phoneBook();
		SMSFriendInvite invite = Robolectric.buildActivity(SMSFriendInvite.class).setup().get();
		invite.findViewById(R.id.contact).performClick();
		IntentForResult started = shadowOf(invite).getNextStartedActivityForResult();
		assertEquals(ContactTabActivity.class.getName(), started.intent.getComponent().getClassName());
		ContactTabActivity tabs = Robolectric.buildActivity(ContactTabActivity.class, started.intent).setup().get();
		ListView contacts = (ListView) tabs.findViewById(R.id.allcontacts);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNotNull(StandIn.find(contacts, "Zoe Dale"));
		tapRow(contacts, 0);
		tapRow(contacts, 2);
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.confirmPickingFooter).getVisibility());
		tabs.findViewById(R.id.Send).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(tabs).getResultCode());
		assertEquals("555-010-1234,555-010-7777", shadowOf(tabs).getResultIntent().getStringExtra("numbers"));
		assertEquals("Bea Home,Zoe Dale", shadowOf(tabs).getResultIntent().getStringExtra("names"));
	}

	/** Picked numbers get one invite code each from the server and an SMS with their own link. */
	@Test
	public void smsFriendInviteToPickedContacts() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		SMSFriendInvite invite = Robolectric.buildActivity(SMSFriendInvite.class).setup().get();
		invite.findViewById(R.id.contact).performClick();
		IntentForResult started = shadowOf(invite).getNextStartedActivityForResult();
		shadowOf(invite).receiveResult(started.intent, Activity.RESULT_OK,
				new Intent().putExtra("numbers", "555-010-1234,555-010-7777").putExtra("names", "Bea Home,Zoe Dale"));
		assertEquals("5550101234 , 5550107777", ((EditText) invite.findViewById(R.id.to)).getText().toString());
		invite.findViewById(R.id.invite_button_send).performClick();
		StandIn.await(() -> "Invite has been sent".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals(2, store.where("invites", "from", me.getString("uid")).size());
		List<ShadowSmsManager.TextSmsParams> sent = Arrays.asList(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		String code = store.find("invites", "phone", "5550107777").getString("id");
		assertEquals("5550107777", sent.get(0).getDestinationAddress());
		assertTrue(sent.get(0).getText().endsWith("http://www.playhub.example/Invite.php?i=" + code));
		assertEquals("", ((EditText) invite.findViewById(R.id.to)).getText().toString());
	}

	/** With no number typed or picked nothing is sent. */
	@Test
	public void smsFriendInviteNeedsANumber() {
		SMSFriendInvite invite = Robolectric.buildActivity(SMSFriendInvite.class).setup().get();
		invite.findViewById(R.id.invite_button_send).performClick();
		assertEquals("Please enter a valid phone number.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, store.table("invites").size());
	}

	/** SMS send's contact button lists the mobiles; the tapped one comes back as phonenumber. */
	@Test
	public void pickAMobileNumber() {
		DeviceContent.install();
		DeviceContent.phones(new String[] { "Bea Home", "555-010-1234" }, new String[] { "Ed", "555 010 9999" });
		ChooseMobileActivity pick = Robolectric.buildActivity(ChooseMobileActivity.class).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		tapRow(pick.getListView(), 1);
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		assertEquals("555 010 9999", shadowOf(pick).getResultIntent().getStringExtra("phonenumber"));
	}

	/** With a tone's uri, the tapped contact gets it as custom ringtone. */
	@Test
	public void setAContactsRingtone() {
		Uri tone = Uri.parse("content://media/external/audio/media/7");
		DeviceContent.install();
		DeviceContent.phones(new String[] { "Bea Home", "555-010-1234" }, new String[] { "Ed", "555 010 9999" });
		ChooseContactActivity choose = Robolectric.buildActivity(ChooseContactActivity.class, new Intent().setData(tone)).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		tapRow(choose.getListView(), 1);
		assertEquals(tone.toString(), DeviceContent.value(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "2"), ContactsContract.Contacts.CUSTOM_RINGTONE));
		assertEquals(null, DeviceContent.value(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1"), ContactsContract.Contacts.CUSTOM_RINGTONE));
		assertEquals(choose.getString(R.string.success_contact_ringtone) + " Ed", ShadowToast.getTextOfLatestToast());
		assertTrue(choose.isFinishing());
	}

	/**
	 * The talk friends' "Invite Facebook Friends to Talk" opens the first page of Facebook friends to invite
	 * (friends of the Facebook stand-in with no account), the next page comes from the server; at most 20 can be checked.
	 */
	@Test
	@Config(qualifiers = "w480dp-h4000dp")
	public void facebookInviteListPagesOnAndTakesTwentyAtMost() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		PeopleJobsTest.member("bea", "F", 25, true).put("fbid", "9003");
		FFMApp.setFacebookLogin(true);
		AccessToken.setCurrentAccessToken(new AccessToken("tokenann", new java.util.Date(System.currentTimeMillis() + 3600000)));
		JSONArray friends = new JSONArray();
		for (int i = 0; i < 23; i++)
			friends.put(new JSONObject().put("id", String.valueOf(9000 + i)).put("name", "Friend " + i));
		GraphRequest.setTestAnswer("me/friends", new JSONObject().put("data", friends));
		TalkFriendList talk = Robolectric.buildActivity(TalkFriendList.class,
				new Intent().putExtra("user_id", me.getString("uid")).putExtra("hash_code", me.getString("h"))).setup().get();
		StandIn.await(() -> "Invite Facebook Friends to Talk".equals(talk.inviteFbButton.getText().toString()));
		talk.inviteFbButton.performClick();
		FBUserList list = Robolectric.buildActivity(FBUserList.class, PeopleJobsTest.next(talk)).setup().get();
		StandIn.await(() -> StandIn.find(list.getListView(), "Friend 22") != null);
		assertEquals("Invite Facebook Friends: 22", ((android.widget.TextView) list.findViewById(R.id.flistTitle)).getText().toString());
		assertEquals(22, list.getListView().getCount());
		for (int i = 0; i < 21; i++)
			tapRow(list.getListView(), i);
		assertEquals(20, list.selectedFriends.size());
		assertEquals("Only 20 friends can be selected now.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, list.findViewById(R.id.friendlistFooter).getVisibility());
	}

	/** The chat's flirt line lists the server's flirts; Select returns the tapped one. */
	@Test
	public void pickAFlirtLine() throws Exception {
		FlirtList flirts = Robolectric.buildActivity(FlirtList.class).setup().get();
		List<JSONObject> lines = store.table("flirts");
		StandIn.await(() -> StandIn.find(flirts.listView, lines.get(2).getString("text")) != null);
		assertEquals("Pick a flirt ( " + lines.size() + " )", flirts.titleView.getText().toString());
		tapRow(flirts.listView, 1);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.selectFlirtButton).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(flirts).getResultCode());
		assertEquals(lines.get(1).getString("text"), shadowOf(flirts).getResultIntent().getStringExtra("flirt"));
	}

	/** A flirt page that came back with an error status is not kept: the next opening lists the flirts. */
	@Test
	public void aFailedFlirtPageLoadsAgainOnTheNextOpening() throws Exception {
		// A new process: no flirt page kept by an earlier test.
		if (ImageLoader.getInstance() != null)
			ImageLoader.getInstance().updateCache("FLIRT_1", null, true);
		store.putFile("/api/fetchFlirtList.php", "{\"sts\":\"Server busy\"}".getBytes());
		FlirtList failed = Robolectric.buildActivity(FlirtList.class).setup().get();
		StandIn.finishBackgroundWork();
		assertEquals(0, failed.flirts.size());

		List<JSONObject> lines = StandIn.reset().table("flirts");
		FlirtList flirts = Robolectric.buildActivity(FlirtList.class).setup().get();
		StandIn.await(() -> StandIn.find(flirts.listView, lines.get(0).getString("text")) != null);
	}

	/** The hidden senders handed over are listed; confirming one returns it to unhide. */
	@Test
	public void unhideASender() throws Exception {
		JSONArray hidden = new JSONArray().put(new JSONObject().put("name", "bea").put("enemy", "1002"))
				.put(new JSONObject().put("name", "ed").put("enemy", "1003"));
		HideList list = Robolectric.buildActivity(HideList.class, new Intent().putExtra("jsonArray", hidden.toString())).setup().get();
		StandIn.await(() -> StandIn.find(list.listView, "ed") != null);
		StandIn.tap(list.listView, "ed");
		android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(list.getString(R.string.unhidesender) + " ed", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertEquals("1003", shadowOf(list).getResultIntent().getStringExtra("enemy"));
		assertEquals("ed", shadowOf(list).getResultIntent().getStringExtra("name"));
	}

	/** A hidden sender handed over without a name still gets its row, so the one after it is listed too. */
	@Test
	public void aNamelessHiddenSenderKeepsTheNextListed() throws Exception {
		JSONArray hidden = new JSONArray().put(new JSONObject().put("enemy", "1002"))
				.put(new JSONObject().put("name", "ed").put("enemy", "1003"));
		HideList list = Robolectric.buildActivity(HideList.class, new Intent().putExtra("jsonArray", hidden.toString())).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNotNull(StandIn.find(list.listView, "ed"));
	}

	/** A tone item's popup as the blog lists open it: its anchor carries the item. */
	private static com.RalsaRio.mblog.MBlogItemPopup tonePopup(JSONObject item) throws Exception {
		Activity list = Robolectric.buildActivity(Activity.class).setup().get();
		android.widget.TextView anchor = new android.widget.TextView(list);
		anchor.setTag(item);
		list.setContentView(anchor);
		com.RalsaRio.mblog.MBlogItemPopup popup = new com.RalsaRio.mblog.MBlogItemPopup(anchor);
		popup.showPopup();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return popup;
	}

	/** A short mono 8 kHz WAV tone. */
	private static byte[] wav() {
		java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + 4096).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + 4096).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1);
		b.putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(4096);
		for (int i = 0; i < 2048; i++)
			b.putShort((short) (i % 40 < 20 ? 8000 : -8000));
		return b.array();
	}

	/** A blog tone's popup downloads it as ringtone, then assigns it to a contact; Share opens its SMS link. */
	@Test
	public void blogTonePopupDownloadsAndShares() throws Exception {
		store.putFile("/tones/summer_song.wav", wav());
		JSONObject item = new JSONObject().put("itemid", "1042").put("uid", "1001").put("type", "RT").put("itemnm", "Summer song")
				.put("file", "summer_song.wav").put("imgdir", "http://www.media-site.example/tones/").put("thm", "t.png")
				.put("bghost", "http://www.app-host.example/");
		DeviceContent.install();
		tonePopup(item);
		View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertNotNull(StandIn.find(content, "Summer song"));
		StandIn.tap(content, "Download");
		StandIn.await(() -> "Your Ringtone has been downloaded".equals(ShadowToast.getTextOfLatestToast()));
		java.io.File saved = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "media/audio/ringtones/summersong.wav");
		assertEquals(wav().length, saved.length());
		StandIn.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof AfterDownloadActionDialog);
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.button_choose_contact).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent choose = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ChooseContactActivity.class.getName(), choose.getComponent().getClassName());
		assertEquals(Intent.ACTION_EDIT, choose.getAction());
		assertEquals("content", choose.getData().getScheme());
		assertEquals("summer song", DeviceContent.value(choose.getData(), "title").toLowerCase());

		tonePopup(item);
		StandIn.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Share");
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Uri.parse("ffmsms://www.app-host.example/iui/wShare.php?i=1042&s=2"), share.getData());
	}
}

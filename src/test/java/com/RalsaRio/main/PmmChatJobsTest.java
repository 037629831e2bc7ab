package com.RalsaRio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.RalsaRio.StandIn;

import backend.Store;

/** SMS a link, the photo chat inbox, viewing and sending a photo chat, picking friends. */
@RunWith(RobolectricTestRunner.class)
public class PmmChatJobsTest {

	private Store store;

	@Before
	public void setUp() {
		store = StandIn.reset();
		// A new process: no user cached by an earlier test under a reused id.
		AppStateManager.cache.clear();
	}

	/** A photo chat from one user to another, its picture stored. */
	private JSONObject snap(JSONObject from, JSONObject to, int mark) throws Exception {
		String path = "/snaps/s" + store.nextId() + ".jpg";
		store.putFile(path, new byte[] { 1, 2, 3 });
		return store.add("snaps", new JSONObject().put("from", from.get("uid")).put("to", to.get("uid"))
				.put("file", path).put("mark", mark).put("opened", false));
	}

	private static void check(View list, String name) {
		View row = StandIn.find(list, name);
		while (row.findViewById(R.id.checkBox) == null)
			row = (View) row.getParent();
		row.findViewById(R.id.checkBox).performClick();
	}

	/** A shared tone's ffmsms link is texted to the picked contacts. */
	@Test
	public void smsALinkToPickedContacts() throws Exception {
		Intent share = new Intent(Intent.ACTION_VIEW, Uri.parse("ffmsms://www.app-host.example/iui/wShare.php?i=1042&s=2"));
		SMSSend send = Robolectric.buildActivity(SMSSend.class, share).setup().get();
		send.findViewById(R.id.sharecontact).performClick();
		IntentForResult started = shadowOf(send).getNextStartedActivityForResult();
		assertEquals(ContactTabActivity.class.getName(), started.intent.getComponent().getClassName());
		shadowOf(send).receiveResult(started.intent, Activity.RESULT_OK,
				new Intent().putExtra("numbers", "555-010-1234,555-010-7777").putExtra("names", "Bea Home,Zoe Dale"));
		send.findViewById(R.id.share_button_send).performClick();

		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("5550107777", sms.getDestinationAddress());
		assertEquals("Check out the tone: http://www.app-host.example/iui/wShare.php?i=1042 at Play Hub", sms.getText());
		assertEquals("The message has been sent to Bea Home, Zoe Dale",
				((TextView) send.findViewById(R.id.msg_text)).getText().toString());
	}

	/** A link without its kind is refused; with no recipient nothing is sent. */
	@Test
	public void smsALinkChecks() {
		SMSSend bad = Robolectric.buildActivity(SMSSend.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("ffmsms://www.app-host.example/iui/wShare.php?i=1042"))).setup().get();
		assertEquals("Wrong data has been passed .", ShadowToast.getTextOfLatestToast());
		assertTrue(bad.isFinishing());
		SMSSend send = Robolectric.buildActivity(SMSSend.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("ffmsms://www.app-host.example/iui/wShare.php?i=7&s=3"))).setup().get();
		Object lastSent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		send.findViewById(R.id.share_button_send).performClick();
		assertEquals("Please enter at least one valid phone number.", ShadowToast.getTextOfLatestToast());
		org.junit.Assert.assertSame(lastSent, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	/** The photo chat inbox lists chats to and from the user; a new one to open shows its seconds. */
	@Test
	public void photoChatInbox() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bea = PeopleJobsTest.member("bea", "F", 25, true), ed = PeopleJobsTest.member("ed", "M", 28, true);
		snap(me, ed, 5);
		JSONObject toMe = snap(bea, me, 7);
		SnapMsgList list = Robolectric.buildActivity(SnapMsgList.class).setup().get();
		StandIn.await(() -> StandIn.find(list.listView, "to: ed") != null);
		assertNotNull(StandIn.find(list.listView, "from: bea"));
		StandIn.tap(list.listView, "OPEN - 7");
		IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(FFMSnapMsgPlayer.class.getName(), open.intent.getComponent().getClassName());
		assertEquals(toMe.getInt("id"), open.intent.getIntExtra("mid", 0));
		assertEquals(7, open.intent.getIntExtra("mark", 0));
	}

	/** A guest's camera button says so. */
	@Test
	public void photoChatCameraNeedsSignIn() {
		SnapMsgList list = Robolectric.buildActivity(SnapMsgList.class).setup().get();
		list.findViewById(R.id.cameraBtn).performClick();
		assertEquals("You are not signed in.", ShadowToast.getTextOfLatestToast());
	}

	/** The player fetches the picture (now opened at the server) and back returns the seconds left. */
	@Test
	public void viewAPhotoChat() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject toMe = snap(PeopleJobsTest.member("bea", "F", 25, true), me, 7);
		Intent intent = new Intent().putExtra("mid", toMe.getInt("id")).putExtra("mark", 7);
		FFMSnapMsgPlayer player = Robolectric.buildActivity(FFMSnapMsgPlayer.class, intent).setup().get();
		StandIn.await(() -> toMe.getBoolean("opened") && "7".equals(((TextView) player.findViewById(R.id.openBox)).getText().toString()));
		player.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
		assertEquals(toMe.getInt("id"), shadowOf(player).getResultIntent().getIntExtra("mid", 0));
		assertEquals(7, shadowOf(player).getResultIntent().getIntExtra("mark", 0));
	}

	/** A photo goes to the friends picked in the send list; each gets a photo chat. */
	@Test
	public void sendAPhotoChat() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bea = PeopleJobsTest.member("bea", "F", 25, true), ed = PeopleJobsTest.member("ed", "M", 28, true);
		PeopleJobsTest.befriend(store, me, bea);
		PeopleJobsTest.befriend(store, me, ed);
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		SnapMsgList list = Robolectric.buildActivity(SnapMsgList.class).setup().get();
		list.findViewById(R.id.cameraBtn).performClick();
		IntentForResult camera = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(Photoshot.class.getName(), camera.intent.getComponent().getClassName());
		shadowOf(list).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("url", Uri.fromFile(photo).toString()));
		IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(3, started.requestCode);

		SnapSendList pick = Robolectric.buildActivity(SnapSendList.class, started.intent).setup().get();
		StandIn.await(() -> StandIn.find(pick.listView, "ed") != null);
		check(pick.listView, "bea");
		check(pick.listView, "ed");
		pick.findViewById(R.id.Send).performClick();
		ArrayList<String> picked = shadowOf(pick).getResultIntent().getStringArrayListExtra("lst");
		assertEquals(Arrays.asList(bea.getString("uid"), ed.getString("uid")), picked);
		shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
		StandIn.await(() -> "Your photo has been sent to 2 people.".equals(ShadowToast.getTextOfLatestToast()));
		StandIn.await(() -> StandIn.find(list.listView, "to: ed") != null);
		assertEquals(1, store.where("snaps", "to", bea.getString("uid")).size());
		assertEquals(9, store.find("snaps", "to", ed.getString("uid")).getInt("mark"));
	}

	/** The friend picker lists the user's friends; Forward returns the checked ones with the item. */
	@Test
	public void pickFriendsToForward() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bea = PeopleJobsTest.member("bea", "F", 25, true);
		PeopleJobsTest.befriend(store, me, bea);
		PeopleJobsTest.befriend(store, me, PeopleJobsTest.member("ed", "M", 28, true));
		Intent intent = new Intent().putExtra("user_id", me.getString("uid")).putExtra("hash_code", me.getString("h"))
				.putExtra("isCheckBox", true).putExtra("item_id", "77").putExtra("item_uid", me.getString("uid"));
		FriendListPMM pick = Robolectric.buildActivity(FriendListPMM.class, intent).setup().get();
		StandIn.await(() -> StandIn.find(pick.friendListView, "ed") != null);
		check(pick.friendListView, "bea");
		pick.findViewById(R.id.Invite).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		Intent result = shadowOf(pick).getResultIntent();
		assertEquals(Arrays.asList(bea.getString("uid")), result.getStringArrayListExtra("lst"));
		assertEquals("77", result.getStringExtra("item_id"));
	}
}

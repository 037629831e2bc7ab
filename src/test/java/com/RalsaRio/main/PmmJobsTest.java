package com.RalsaRio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.RalsaRio.StandIn;
import com.RalsaRio.object.BlogItem;

import backend.Store;

/** The PMM inbox and its row actions, the older PMM inbox, sending an item as PMM, composing an MMS. */
@RunWith(RobolectricTestRunner.class)
public class PmmJobsTest {

	private Store store;

	@Before
	public void setUp() {
		store = StandIn.reset();
		// A new process: no user cached by an earlier test under a reused id.
		AppStateManager.cache.clear();
	}

	/** A picture of the owner's ("items") sent by a user to another as PMM with a note. */
	static JSONObject pmm(Store store, JSONObject owner, JSONObject from, JSONObject to, String name, String note) throws Exception {
		JSONObject item = store.add("items", new JSONObject().put("uid", owner.get("uid")).put("type", "SS")
				.put("name", name).put("file", name.toLowerCase().replace(' ', '_') + ".jpg").put("thm", "3366cc"));
		return store.add("pmm", new JSONObject().put("from", from.get("uid")).put("to", to.get("uid"))
				.put("item", item.get("id")).put("note", note).put("read", false));
	}

	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static FFMPMMList inbox() throws Exception {
		ffmList home = Robolectric.buildActivity(ffmList.class).setup().get();
		StandIn.tap(home.findViewById(R.id.menuGridview), "messages");
		StandIn.tap(popup(), "PMM Inbox");
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(9, intent.getIntExtra("type", 0));
		FFMPMMList list = Robolectric.buildActivity(FFMPMMList.class, intent).setup().get();
		StandIn.await(() -> StandIn.find(list.getListView(), "ed") != null);
		return list;
	}

	/** Taps the hide button of the sender's row. */
	private static void hide(FFMPMMList list, String sender) {
		View row = StandIn.find(list.getListView(), sender);
		while (row.findViewById(R.id.hide) == null)
			row = (View) row.getParent();
		row.findViewById(R.id.hide).performClick();
	}

	/** The MMS composer as a photo handed to it (type 2, a file url) opens it. */
	private static com.RalsaRio.mms.sendPMM composerWithAPhoto() throws Exception {
		java.io.File photo = java.io.File.createTempFile("photo", ".jpg");
		java.io.FileOutputStream out = new java.io.FileOutputStream(photo);
		android.graphics.Bitmap.createBitmap(320, 240, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		android.os.Bundle extras = new android.os.Bundle();
		extras.putInt("type", 2);
		extras.putString("url", android.net.Uri.fromFile(photo).toString());
		return Robolectric.buildActivity(com.RalsaRio.mms.sendPMM.class, new Intent().putExtras(extras))
				.setup().get();
	}

	private static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Home's messages menu opens the PMM inbox: the count, each sender, picture name and note. */
	@Test
	public void pmmInboxFromTheMessagesMenu() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bea = PeopleJobsTest.member("bea", "F", 25, true), ed = PeopleJobsTest.member("ed", "M", 28, true);
		pmm(store, bea, bea, me, "Beach day", "Look at this!");
		pmm(store, bea, ed, me, "Sunset", "Bea's best one");
		FFMPMMList list = inbox();
		StandIn.await(() -> StandIn.find(list.getListView(), "bea") != null);
		assertNotNull(StandIn.find(list.getListView(), "You have 2 (2 new) picture messages"));
		assertNotNull(StandIn.find(list.getListView(), "Bea's best one"));
		for (JSONObject row : store.table("pmm"))
			assertTrue(row.getBoolean("read"));
	}

	/** Hiding a sender drops their PMMs; the hidden list brings them back; clear inbox empties it. */
	@Test
	public void hideUnhideAndClearTheInbox() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bea = PeopleJobsTest.member("bea", "F", 25, true), ed = PeopleJobsTest.member("ed", "M", 28, true);
		pmm(store, bea, bea, me, "Beach day", "Look at this!");
		pmm(store, bea, ed, me, "Sunset", "Bea's best one");
		FFMPMMList list = inbox();
		hide(list, "ed");
		assertEquals(list.getString(R.string.hidesender) + " ed",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ok();
		StandIn.await(() -> StandIn.find(list.getListView(), "ed") == null);
		assertEquals(ed.getString("uid"), store.find("pmmHidden", "uid", me.getString("uid")).getString("enemy"));

		list.findViewById(R.id.pmm_options).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		StandIn.tap(popup(), "Hidden List");
		IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(333, started.requestCode);
		JSONObject hidden = new JSONArray(started.intent.getStringExtra("jsonArray")).getJSONObject(0);
		assertEquals("ed", hidden.getString("name"));
		shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK,
				new Intent().putExtra("enemy", hidden.getString("enemy")).putExtra("name", "ed"));
		StandIn.await(() -> StandIn.find(list.getListView(), "ed") != null);
		assertEquals(0, store.table("pmmHidden").size());

		list.findViewById(R.id.pmm_options).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		StandIn.tap(popup(), "Clear Inbox");
		assertEquals(list.getString(R.string.clearpmminboxconfirm),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ok();
		StandIn.await(() -> StandIn.find(list.getListView(), "You have 0 (0 new) picture messages") != null);
		assertEquals(0, store.table("pmm").size());
	}

	/** Hiding the only sender leaves the inbox without rows. */
	@Test
	public void hidingTheOnlySenderEmptiesTheInbox() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject ed = PeopleJobsTest.member("ed", "M", 28, true);
		pmm(store, ed, ed, me, "Sunset", "For you");
		FFMPMMList list = inbox();
		hide(list, "ed");
		ok();
		StandIn.await(() -> StandIn.find(list.getListView(), "ed") == null);
	}

	/** The footer's More turns the refresh icon into the spinner until the next page is in. */
	@Test
	public void loadingMoreShowsTheSpinner() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject ed = PeopleJobsTest.member("ed", "M", 28, true);
		for (int i = 0; i < 21; i++)
			pmm(store, ed, ed, me, "Sunset " + i, "For you");
		FFMPMMList list = inbox();
		ListView rows = list.getListView();
		rows.setSelection(rows.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.followFetch).performClick();
		ImageView icon = (ImageView) list.findViewById(R.id.reload_page2);
		assertEquals(R.drawable.wheel, shadowOf(icon.getDrawable()).getCreatedFromResId());
		StandIn.await(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_menu_dialog);
	}

	/** A row's like is counted, its comment opens the item's comments to write, its picture opens the viewer. */
	@Test
	public void likeCommentAndOpenAPicture() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bea = PeopleJobsTest.member("bea", "F", 25, true), ed = PeopleJobsTest.member("ed", "M", 28, true);
		String itemId = pmm(store, bea, ed, me, "Beach day", "Look at this!").getString("item");
		store.putFile("/d/" + bea.getString("uid") + "/beach_day.jpg", PicturesJobsTest.pngBytes());
		FFMPMMList list = inbox();
		View row = StandIn.find(list.getListView(), "ed");
		while (row.findViewById(R.id.like) == null)
			row = (View) row.getParent();
		row.findViewById(R.id.like).performClick();
		StandIn.await(() -> StandIn.find(list.getListView(), "1 like") != null);
		assertEquals(me.getString("uid"), store.find("likes", "item", itemId).getString("from"));

		row.findViewById(R.id.comment).performClick();
		Intent comments = shadowOf(list).getNextStartedActivity();
		assertEquals(BlogCommentList.class.getName(), comments.getComponent().getClassName());
		assertEquals("input", comments.getStringExtra("type"));
		assertEquals(itemId, comments.getStringExtra("item_id"));
		BlogCommentList write = Robolectric.buildActivity(BlogCommentList.class, comments).setup().get();
		write.commentInput.setText("Lovely");
		write.findViewById(R.id.postBT).performClick();
		StandIn.await(() -> "Your comment has been sent!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(itemId, store.find("comments", "text", "Lovely").getString("item"));

		View picture = row.findViewById(R.id.albumImage);
		StandIn.await(() -> picture.hasOnClickListeners());
		picture.performClick();
		Intent viewer = shadowOf(list).getNextStartedActivity();
		assertEquals(FFMPhotoPlayer.class.getName(), viewer.getComponent().getClassName());
		assertEquals("Beach day", viewer.getStringExtra("itnm"));
		assertEquals(Store.PIX + "d/" + bea.getString("uid") + "/beach_daythumb.jpg", viewer.getStringExtra("thumb"));
		assertTrue(viewer.getStringExtra("iuiurl").contains("item=" + itemId));
	}

	/** The older inbox lists the PMMs; the checked ones are deleted after "yes". */
	@Test
	public void olderInboxDeletesTheSelected() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bea = PeopleJobsTest.member("bea", "F", 25, true), ed = PeopleJobsTest.member("ed", "M", 28, true);
		JSONObject first = pmm(store, bea, bea, me, "Beach day", "Look at this!");
		pmm(store, bea, ed, me, "Sunset", "Bea's best one");
		PMMList list = Robolectric.buildActivity(PMMList.class).setup().get();
		StandIn.await(() -> StandIn.find(list.listView, "ed") != null);
		assertEquals("PMM Inbox: 2", list.titleView.getText().toString());
		View beaRow = StandIn.find(list.listView, "bea");
		while (beaRow.findViewById(R.id.checkBox) == null)
			beaRow = (View) beaRow.getParent();
		beaRow.findViewById(R.id.checkBox).performClick();
		list.findViewById(R.id.Delete).performClick();
		StandIn.tap(popup(), "yes");
		StandIn.await(() -> "Your selected PMMs have been deleted.".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(store.find("pmm", "id", first.getString("id")));
		assertEquals(1, store.table("pmm").size());
		StandIn.await(() -> "PMM Inbox: 1".equals(list.titleView.getText().toString()));
	}

	/** The older inbox needs an account: a guest's closes. */
	@Test
	public void olderInboxClosesForAGuest() {
		PMMList list = Robolectric.buildActivity(PMMList.class).create().get();
		assertTrue(list.isFinishing());
	}

	/** An item's share sends it as PMM to the checked friends, with a note. */
	@Test
	public void sendAnItemAsPmm() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bea = PeopleJobsTest.member("bea", "F", 25, true), ed = PeopleJobsTest.member("ed", "M", 28, true);
		PeopleJobsTest.befriend(store, me, bea);
		PeopleJobsTest.befriend(store, me, ed);
		JSONObject item = store.add("items", new JSONObject().put("uid", me.get("uid")).put("type", "SS").put("name", "Beach")
				.put("file", "beach.jpg"));
		BlogItem blogItem = new BlogItem();
		blogItem.itemId = blogItem.id = item.getString("id");
		blogItem.itemType = blogItem.type = "SS";
		blogItem.itemName = "Beach";
		blogItem.thumbUrl = "http://www.media-site.example/img/3366cc.png";
		SendFFMPMM send = Robolectric.buildActivity(SendFFMPMM.class, new Intent().putExtra("item", blogItem)).setup().get();
		ListView friends = send.getListView();
		StandIn.await(() -> StandIn.find(friends, "ed") != null);
		View row = StandIn.find(friends, "ed");
		while (row.findViewById(R.id.checkBox) == null)
			row = (View) row.getParent();
		row.findViewById(R.id.checkBox).performClick();
		((EditText) send.findViewById(R.id.message)).setText("For you");
		send.findViewById(R.id.send).performClick();
		StandIn.await(() -> "PMM has been sent.".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject sent = store.find("pmm", "to", ed.getString("uid"));
		assertEquals(item.getString("id"), sent.getString("item"));
		assertEquals("For you", sent.getString("note"));
		assertEquals(1, store.table("pmm").size());
	}

	/** A photo handed to the composer goes as MMS to the picked contacts; the system's report ends the send. */
	@Test
	public void composeAnMmsWithAPhoto() throws Exception {
		StandIn.signIn("ann", "ann@mail.example", "pass12");
		com.RalsaRio.mms.sendPMM compose = composerWithAPhoto();
		compose.findViewById(R.id.send).performClick();
		assertEquals("Please enter a valid phone number.", ShadowToast.getTextOfLatestToast());

		compose.findViewById(R.id.contact).performClick();
		IntentForResult picker = shadowOf(compose).getNextStartedActivityForResult();
		assertEquals(ContactTabActivity.class.getName(), picker.intent.getComponent().getClassName());
		shadowOf(compose).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().putExtra("numbers", "555-010-1234,555-010-7777").putExtra("names", "Bea Home,Zoe Dale"));
		((EditText) compose.findViewById(R.id.message)).setText("Our trip");
		compose.findViewById(R.id.send).performClick();
		assertEquals("Prepare Sending Please Wait", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		android.telephony.SmsManager sms = android.telephony.SmsManager.getDefault();
		StandIn.await(() -> shadowOf(sms).getLastSentMultimediaMessageParams() != null);
		shadowOf(sms).getLastSentMultimediaMessageParams().getSentIntent().send(compose, Activity.RESULT_OK, null);
		StandIn.await(() -> ((TextView) compose.findViewById(R.id.msg_text_mms)).getText().toString()
				.equals("The message has been sent to Bea Home, Zoe Dale"));
	}

	/**
	 * Composing an MMS with a server link: a video of the phone is uploaded to the user's blog (private), the server gives one
	 * link for the whole message, and the MMS carries it.
	 */
	@Test
	public void composeAnMmsWithAVideoLink() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		java.io.File clip = java.io.File.createTempFile("trip", ".mp4");
		java.nio.file.Files.write(clip.toPath(), new byte[3000]);
		android.content.ContentValues row = new android.content.ContentValues();
		row.put("_data", clip.getPath());
		row.put("title", "Trip clip");
		android.net.Uri video = com.RalsaRio.DeviceContent.install().insert(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(video, () -> {
			try {
				return new java.io.FileInputStream(clip);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		});
		Intent intent = new Intent().putExtra("type", 8).putExtra("url", video.toString());
		com.RalsaRio.mms.sendPMM compose = Robolectric.buildActivity(com.RalsaRio.mms.sendPMM.class, intent).setup().get();
		compose.findViewById(R.id.contact).performClick();
		IntentForResult picker = shadowOf(compose).getNextStartedActivityForResult();
		shadowOf(compose).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().putExtra("numbers", "555-010-1234").putExtra("names", "Bea Home"));
		((EditText) compose.findViewById(R.id.message)).setText("Our trip");
		compose.findViewById(R.id.send).performClick();
		android.telephony.SmsManager sms = android.telephony.SmsManager.getDefault();
		StandIn.await(() -> shadowOf(sms).getLastSentMultimediaMessageParams() != null);

		JSONObject item = store.find("items", "uid", me.getString("uid"));
		assertEquals("VD Trip clip PRIVATE VD25", item.getString("type") + " " + item.getString("name") + " "
				+ item.getString("setting") + " " + item.getString("cat"));
		JSONObject link = store.find("smsLinks", "vid", item.getString("id"));
		assertEquals("Our trip ann", link.getString("txt") + " " + link.getString("un"));
		android.app.PendingIntent sent = shadowOf(sms).getLastSentMultimediaMessageParams().getSentIntent();
		String pdu = new String(java.nio.file.Files.readAllBytes(new java.io.File(shadowOf(sent).getSavedIntent()
				.getStringExtra(com.RalsaRio.mms.MessageSender.EXTRA_FILE)).toPath()), "ISO-8859-1");
		assertTrue(pdu.contains("Click http://www.msgsite.example/wSMS.php?i=" + link.getString("id") + " for entire message"));
		sent.send(compose, Activity.RESULT_OK, null);
		StandIn.await(() -> ((TextView) compose.findViewById(R.id.msg_text_mms)).getText().toString()
				.equals("The message has been sent to Bea Home"));
	}

	/** A guest's PMM inbox (as the messages menu builds it) shows the popular pictures; Like asks to sign in. */
	@Test
	public void guestInboxShowsPopularPictures() throws Exception {
		JSONObject bea = StandIn.user("bea", "bea@mail.example", "pass12");
		store.add("items", new JSONObject().put("uid", bea.get("uid")).put("type", "SS").put("name", "Beach day").put("file", "beach_day.jpg"));
		FFMPMMList list = Robolectric.buildActivity(FFMPMMList.class,
				new Intent(RuntimeEnvironment.getApplication(), FFMPMMList.class).putExtra("type", 9)).setup().get();
		StandIn.await(() -> StandIn.find(list.getListView(), "Beach day") != null);
		assertNotNull(StandIn.find(list.getWindow().getDecorView(), "Popular Pictures"));
		View row = StandIn.find(list.getListView(), "Beach day");
		while (row.findViewById(R.id.like) == null)
			row = (View) row.getParent();
		row.findViewById(R.id.like).performClick();
		assertEquals("You aren't signed in.", ShadowToast.getTextOfLatestToast());
	}

	/** The system reports the MMS as failed; the composer says so instead of "sent". */
	@Test
	public void composeAnMmsThatFailsSaysSo() throws Exception {
		StandIn.signIn("ann", "ann@mail.example", "pass12");
		com.RalsaRio.mms.sendPMM compose = composerWithAPhoto();
		compose.findViewById(R.id.contact).performClick();
		IntentForResult picker = shadowOf(compose).getNextStartedActivityForResult();
		shadowOf(compose).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().putExtra("numbers", "555-010-1234").putExtra("names", "Bea Home"));
		((EditText) compose.findViewById(R.id.message)).setText("Our trip");
		compose.findViewById(R.id.send).performClick();
		android.telephony.SmsManager sms = android.telephony.SmsManager.getDefault();
		StandIn.await(() -> shadowOf(sms).getLastSentMultimediaMessageParams() != null);
		shadowOf(sms).getLastSentMultimediaMessageParams().getSentIntent()
				.send(compose, android.telephony.SmsManager.MMS_ERROR_UNSPECIFIED, null);
		StandIn.await(() -> ((TextView) compose.findViewById(R.id.msg_text_mms)).getText().toString()
				.equals("The message could not be sent."));
	}
}

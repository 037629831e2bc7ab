package com.RalsaRio.snapshots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.RalsaRio.StandIn;
import com.RalsaRio.main.R;

import backend.Store;

/** The snapshots jobs against the backend stand-in: the feed, likes, comments, a commenter's feed. */
@RunWith(RobolectricTestRunner.class)
public class SnapshotsJobsTest {

	private Store store;
	private JSONObject me, ann;

	@Before
	public void setUp() throws Exception {
		store = StandIn.reset();
		me = StandIn.signIn("bob", "bob@mail.example", "pass12");
		ann = StandIn.user("ann", "ann@mail.example", "pass12");
	}

	/** A snapshot with pictures, sent by a user to the others given. */
	private JSONObject snapshot(JSONObject from, String message, int pictures, JSONObject... to) throws Exception {
		String items = "";
		for (int i = 0; i < pictures; i++)
			items += (i == 0 ? "" : ",") + store.add("items", new JSONObject().put("uid", from.get("uid")).put("type", "SS").put("colour", "3366" + (10 + i))).getString("id");
		JSONObject row = store.add("snapshots", new JSONObject().put("from", from.get("uid")).put("message", message).put("items", items));
		for (JSONObject user : to)
			store.add("snaps", new JSONObject().put("from", from.get("uid")).put("to", user.get("uid")).put("snapshot", row.get("id")));
		return row;
	}

	/** The feed as its manifest entry opens it, with the extras it reads. */
	private static SnapshotsFeed feed(Intent intent, int rows) throws Exception {
		SnapshotsFeed feed = Robolectric.buildActivity(SnapshotsFeed.class, intent).setup().get();
		StandIn.await(() -> feed.snapshots.size() == rows);
		ListView list = feed.getListView();
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		return feed;
	}

	private static View row(SnapshotsFeed feed, String caption) {
		View row = StandIn.find(feed.getListView(), caption);
		assertNotNull("no row shows " + caption, row);
		while (row.getParent() != feed.getListView())
			row = (View) row.getParent();
		return row;
	}

	/** The own feed shows sent and received snapshots with pictures, comments and likes; a picture opens the viewer. */
	@Test
	public void readTheFeedAndOpenAPicture() throws Exception {
		snapshot(me, "my walk", 1);
		JSONObject hers = snapshot(ann, "at the sea", 2, me);
		store.add("comments", new JSONObject().put("item", hers.get("id")).put("from", ann.get("uid")).put("text", "so blue"));
		store.add("likes", new JSONObject().put("from", me.get("uid")).put("to", ann.get("uid")).put("item", hers.get("id")));
		SnapshotsFeed feed = feed(new Intent(RuntimeEnvironment.getApplication(), SnapshotsFeed.class), 2);
		View row = row(feed, "at the sea");
		assertEquals("ann", ((TextView) row.findViewById(R.id.userName)).getText().toString());
		assertEquals("ann so blue", ((TextView) ((ViewGroup) row.findViewById(R.id.commentGroup)).getChildAt(0)).getText().toString());
		assertEquals("1 like", ((TextView) row.findViewById(R.id.likecnt)).getText().toString());
		ViewGroup images = (ViewGroup) row.findViewById(R.id.img_div);
		assertEquals(2, images.getChildCount());
		images.getChildAt(1).performClick();
		Intent viewer = shadowOf(feed).getNextStartedActivity();
		assertEquals(1, viewer.getIntExtra("pos", -1));
		assertEquals(hers.getString("id"), ((Snapshot) viewer.getParcelableExtra("item")).getSnapshotId());
		com.RalsaRio.main.SnapshotPhotoPlayer player = Robolectric.buildActivity(com.RalsaRio.main.SnapshotPhotoPlayer.class, viewer).setup().get();
		android.view.MotionEvent from = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 400, 300, 0);
		android.view.MotionEvent to = android.view.MotionEvent.obtain(0, 100, android.view.MotionEvent.ACTION_UP, 100, 300, 0);
		player.onFling(from, to, -2000, 0);
		assertEquals("No more picture to show", ShadowToast.getTextOfLatestToast());
		assertNotNull(StandIn.find(feed.getListView(), "my walk"));
	}

	/** The heart likes and unlikes a snapshot at the server. */
	@Test
	public void likeAndUnlike() throws Exception {
		JSONObject hers = snapshot(ann, "at the sea", 1, me);
		SnapshotsFeed feed = feed(new Intent(RuntimeEnvironment.getApplication(), SnapshotsFeed.class), 1);
		row(feed, "at the sea").findViewById(R.id.likeIcon).performClick();
		StandIn.await(() -> "Favorited".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(me.getString("uid"), store.find("likes", "item", hers.getString("id")).getString("from"));
		row(feed, "at the sea").findViewById(R.id.likeIcon).performClick();
		StandIn.await(() -> "Unfavorited".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, store.where("likes", "item", hers.getString("id")).size());
	}

	/** The comment box opens the comment screen; an empty comment is stopped, a comment is stored; a guest is sent to sign in. */
	@Test
	public void commentOnASnapshot() throws Exception {
		JSONObject hers = snapshot(ann, "at the sea", 1, me);
		SnapshotsFeed feed = feed(new Intent(RuntimeEnvironment.getApplication(), SnapshotsFeed.class), 1);
		row(feed, "at the sea").findViewById(R.id.comment).performClick();
		Intent intent = shadowOf(feed).getNextStartedActivity();
		assertEquals(hers.getString("id"), intent.getStringExtra("snapshotid"));
		CommentPoster poster = Robolectric.buildActivity(CommentPoster.class, intent).setup().get();
		poster.sendButton.performClick();
		assertEquals("Please enter a comment.", ShadowToast.getTextOfLatestToast());
		((EditText) poster.findViewById(R.id.postText)).setText("lovely");
		poster.sendButton.performClick();
		StandIn.await(() -> poster.isFinishing());
		assertEquals("Comment posted", ShadowToast.getTextOfLatestToast());
		assertEquals("lovely", store.find("comments", "item", hers.getString("id")).getString("text"));

		com.RalsaRio.main.FFMApp.account = null;
		RuntimeEnvironment.getApplication().getSharedPreferences("RalsaRio", Context.MODE_PRIVATE).edit().clear().commit();
		CommentPoster guest = Robolectric.buildActivity(CommentPoster.class, intent).setup().get();
		org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(guest).getNextStartedActivityForResult();
		assertEquals(com.RalsaRio.main.LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(15, login.requestCode);
	}

	/** A commenter's name opens that user's feed, with only their snapshots. */
	@Test
	public void aCommentersSnapshots() throws Exception {
		JSONObject mine = snapshot(me, "my walk", 1);
		store.add("comments", new JSONObject().put("item", mine.get("id")).put("from", ann.get("uid")).put("text", "nice"));
		snapshot(ann, "her own", 1);
		snapshot(ann, "her second", 3);
		SnapshotsFeed feed = feed(new Intent(RuntimeEnvironment.getApplication(), SnapshotsFeed.class), 1);
		TextView line = (TextView) ((ViewGroup) row(feed, "my walk").findViewById(R.id.commentGroup)).getChildAt(0);
		Spanned text = (Spanned) line.getText();
		text.getSpans(0, 3, ClickableSpan.class)[0].onClick(line);
		Intent intent = shadowOf(feed).getNextStartedActivity();
		assertEquals(ann.getString("uid"), intent.getStringExtra("uid"));
		SnapshotsFeed hers = feed(intent, 2);
		assertNotNull(StandIn.find(hers.getListView(), "her second"));
	}

	/**
	 * The feed's camera button, the phone album as the source, the composer with the chosen picture and its
	 * upload popup (albums from the stand-in); the picture is uploaded and the snapshot sent to the friends; with no
	 * photo the composer refuses.
	 */
	@Test
	public void newSnapshotComposer() throws Exception {
		store.add("friends", new JSONObject().put("uid", me.get("uid")).put("fid", ann.get("uid")));
		SnapshotsFeed feed = feed(new Intent(RuntimeEnvironment.getApplication(), SnapshotsFeed.class), 0);
		feed.findViewById(R.id.camera_share).performClick();
		org.robolectric.android.controller.ActivityController<CameraSelector> selectorController = Robolectric.buildActivity(CameraSelector.class, shadowOf(feed).getNextStartedActivity()).setup();
		CameraSelector selector = selectorController.get();
		selector.findViewById(R.id.snapAlbum).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult album = shadowOf(selector).getNextStartedActivityForResult();
		java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
		android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xff3388cc);
		java.io.FileOutputStream out = new java.io.FileOutputStream(photo);
		picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		android.net.Uri row = android.net.Uri.parse("content://media/external/images/media/7");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(row, () -> {
			try {
				return new java.io.FileInputStream(photo);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		});
		shadowOf(selector).receiveResult(album.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("url", row.toString()));
		SendActivity composer = Robolectric.buildActivity(SendActivity.class, shadowOf(selector).getNextStartedActivity()).setup().get();
		StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		StandIn.await(() -> ((android.widget.Spinner) popup.findViewById(R.id.blogalbums)).getCount() > 0);
		assertEquals(1, ((ViewGroup) composer.findViewById(R.id.photoStrip)).getChildCount());
		((EditText) popup.findViewById(R.id.title)).setText("beach");
		popup.findViewById(R.id.upload_go).performClick();
		StandIn.await(() -> !composer.itemIds.isEmpty());
		((EditText) composer.findViewById(R.id.sendCaption)).setText("at the beach");
		composer.findViewById(R.id.sendButton).performClick();
		StandIn.await(() -> composer.isFinishing());
		JSONObject sent = store.find("snapshots", "from", me.getString("uid"));
		assertEquals("at the beach", sent.getString("message"));
		JSONObject item = store.find("items", "id", sent.getString("items"));
		assertEquals("beach", item.getString("name"));
		assertEquals(ann.getString("uid"), store.find("snaps", "snapshot", sent.getString("id")).getString("to"));
		assertEquals(1, ((ViewGroup) row(feed(new Intent(RuntimeEnvironment.getApplication(), SnapshotsFeed.class), 1), "at the beach").findViewById(R.id.img_div)).getChildCount());

		SendActivity empty = Robolectric.buildActivity(SendActivity.class).setup().get();
		empty.findViewById(R.id.sendButton).performClick();
		assertEquals("Please choose a photo.", ShadowToast.getTextOfLatestToast());
	}

	/** The user's friend list "Family" with ann in it, and cat a friend outside it. */
	private JSONObject family() throws Exception {
		JSONObject cat = StandIn.user("cat", "cat@mail.example", "pass12");
		for (JSONObject friend : new JSONObject[] { ann, cat })
			store.add("friends", new JSONObject().put("uid", me.get("uid")).put("fid", friend.get("uid")));
		return store.add("friendLists", new JSONObject().put("uid", me.get("uid")).put("list_name", "Family").put("members", ann.get("uid")));
	}

	/** Choosing: the composer's recipients button lists the friend lists; the chosen one comes back to it. */
	@Test
	public void chooseRecipients() throws Exception {
		JSONObject family = family();
		SendActivity composer = Robolectric.buildActivity(SendActivity.class).setup().get();
		composer.findViewById(R.id.chooseRecipients).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(composer).getNextStartedActivityForResult();
		assertEquals(8, next.requestCode);
		AddSelector selector = Robolectric.buildActivity(AddSelector.class, next.intent).setup().get();
		StandIn.await(() -> selector.groups.size() == 1);
		StandIn.tap(selector.findViewById(R.id.groupButtons), "Family (1)");
		selector.findViewById(R.id.addButton).performClick();
		android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Send to Family?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		StandIn.await(() -> selector.isFinishing());
		shadowOf(composer).receiveResult(next.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
		assertEquals("To: Family", ((TextView) composer.findViewById(R.id.chooseRecipients)).getText().toString());
		assertEquals(family.getString("id"), composer.recipientLists);
	}

	/** Resharing (manifest entry with a snapshotid): the snapshot goes on to the friends of the chosen list. */
	@Test
	public void reshareToAList() throws Exception {
		family();
		JSONObject hers = snapshot(ann, "at the sea", 1, me);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddSelector.class).putExtra("snapshotid", hers.getString("id"));
		AddSelector selector = Robolectric.buildActivity(AddSelector.class, intent).setup().get();
		StandIn.await(() -> selector.groups.size() == 1);
		StandIn.tap(selector.findViewById(R.id.groupButtons), "Family (1)");
		selector.findViewById(R.id.addButton).performClick();
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		StandIn.await(() -> selector.isFinishing());
		assertEquals("Reshare has been posted", ShadowToast.getTextOfLatestToast());
		assertEquals(2, store.where("snaps", "snapshot", hers.getString("id")).size());
		assertEquals(1, store.where("snaps", "to", ann.getString("uid")).size());
	}

	/**
	 * The camera panel's Facebook source lists the albums, an album's photos, and the picked photo is
	 * downloaded into the composer; signed out of Facebook the picker lists nothing.
	 */
	@Test
	public void pickAFacebookPhoto() throws Exception {
		CameraSelector selector = Robolectric.buildActivity(CameraSelector.class).setup().get();
		selector.findViewById(R.id.snapFacebook).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(selector).getNextStartedActivityForResult();
		FBPhotoPickerActivity signedOut = Robolectric.buildActivity(FBPhotoPickerActivity.class, next.intent).setup().get();
		StandIn.await(() -> true);
		assertEquals(0, signedOut.albumsList.getCount());

		com.facebook.AccessToken.setCurrentAccessToken(new com.facebook.AccessToken("token", new java.util.Date(System.currentTimeMillis() + 3600000)));
		com.facebook.GraphRequest.setTestAnswer("/me/albums", new JSONObject("{data:[{id:'a1',name:'Holidays'}]}"));
		com.facebook.GraphRequest.setTestAnswer("/a1/photos", new JSONObject("{data:[{id:'p1',source:'http://www.media-site.example/img/cc8844.png',picture:'http://www.media-site.example/img/cc8844.png?w=20&h=20'},"
				+ "{id:'p2',source:'http://www.media-site.example/img/4488cc.png',picture:'http://www.media-site.example/img/4488cc.png?w=20&h=20'}]}"));
		try {
			FBPhotoPickerActivity picker = Robolectric.buildActivity(FBPhotoPickerActivity.class, next.intent).setup().get();
			StandIn.await(() -> picker.albumsList.getCount() == 1);
			picker.albumsList.performItemClick(null, 0, 0);
			assertEquals(2, picker.photosGrid.getAdapter().getCount());
			picker.photosGrid.performItemClick(null, 1, 1);
			assertEquals("p2", shadowOf(picker).getResultIntent().getStringExtra("photoId"));
			shadowOf(selector).receiveResult(next.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
			SendActivity composer = Robolectric.buildActivity(SendActivity.class, shadowOf(selector).getNextStartedActivity()).setup().get();
			StandIn.await(() -> ((ViewGroup) composer.findViewById(R.id.photoStrip)).getChildCount() == 1);
			assertEquals(1, SendActivity.selectedPhotos.size());
			composer.finish();
		} finally {
			com.facebook.AccessToken.setCurrentAccessToken(null);
			com.facebook.GraphRequest.setTestAnswer("/me/albums", null);
			com.facebook.GraphRequest.setTestAnswer("/a1/photos", null);
		}
	}

	/** The camera source: the panel rebuilt while the camera is in front still hands the taken photo to the composer. */
	@Test
	public void cameraPhotoAfterThePanelIsRebuilt() throws Exception {
		org.robolectric.android.controller.ActivityController<CameraSelector> controller = Robolectric.buildActivity(CameraSelector.class).setup();
		controller.get().findViewById(R.id.snapCamera).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult capture = shadowOf(controller.get()).getNextStartedActivityForResult();
		android.net.Uri target = capture.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		CameraSelector rebuilt = controller.recreate().get();
		shadowOf(rebuilt).receiveResult(capture.intent, android.app.Activity.RESULT_OK, null);
		assertEquals(target.toString(), shadowOf(rebuilt).getNextStartedActivity().getStringExtra("uri"));
	}

	/** The share form's thumbnail grid holds the picked photos and an add cell; a tapped photo is removed after yes. */
	@Test
	public void uploadFormThumbnails() throws Exception {
		java.util.ArrayList<String> uris = new java.util.ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			android.net.Uri uri = android.net.Uri.parse("content://media/external/images/media/" + (20 + i));
			shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> new java.io.ByteArrayInputStream(new byte[0]));
			uris.add(uri.toString());
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.RalsaRio.main.ShareActivity.class);
		intent.putExtra("type", 1).putExtra("title", "trip").putExtra("m", true).putStringArrayListExtra("urilist", uris);
		com.RalsaRio.main.ShareActivity form = Robolectric.buildActivity(com.RalsaRio.main.ShareActivity.class, intent).setup().get();
		android.widget.GridView grid = (android.widget.GridView) form.findViewById(R.id.imgGridView);
		assertEquals(3, grid.getAdapter().getCount());
		grid.getAdapter().getView(1, null, grid).performClick();
		android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		StandIn.await(() -> grid.getAdapter().getCount() == 2);
		grid.getAdapter().getView(1, null, grid).performClick();
		assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	/** Signed out: the feed opened from its manifest entry closes instead of crashing. */
	@Test
	public void feedClosesForAGuest() throws Exception {
		com.RalsaRio.main.FFMApp.account = null;
		RuntimeEnvironment.getApplication().getSharedPreferences("RalsaRio", Context.MODE_PRIVATE).edit().clear().commit();
		SnapshotsFeed feed = Robolectric.buildActivity(SnapshotsFeed.class, new Intent(RuntimeEnvironment.getApplication(), SnapshotsFeed.class)).setup().get();
		StandIn.await(() -> true);
		org.junit.Assert.assertTrue(feed.isFinishing());
	}

	/** The picture viewer's title shows which picture of how many. */
	@Test
	public void viewerTitleCountsThePictures() throws Exception {
		snapshot(ann, "at the sea", 2, me);
		SnapshotsFeed feed = feed(new Intent(RuntimeEnvironment.getApplication(), SnapshotsFeed.class), 1);
		ViewGroup images = (ViewGroup) row(feed, "at the sea").findViewById(R.id.img_div);
		images.getChildAt(1).performClick();
		Intent viewer = shadowOf(feed).getNextStartedActivity();
		com.RalsaRio.main.SnapshotPhotoPlayer player = Robolectric.buildActivity(com.RalsaRio.main.SnapshotPhotoPlayer.class, viewer).setup().get();
		TextView title = (TextView) player.findViewById(R.id.flippertitle);
		StandIn.await(() -> title.getText().toString().startsWith("Stream ("));
		assertEquals("Stream (2 / 2)", title.getText().toString());
	}

	/** The composer with GPS and network off. */
	private static SendActivity composerWithLocationOff() {
		SendActivity composer = Robolectric.buildActivity(SendActivity.class).setup().get();
		LocationManager locations = (LocationManager) composer.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		return composer;
	}

	/** The address: with GPS and network off, the tap takes the last fix at once instead of waiting 5 s. */
	@Test
	public void addressWithLocationOffAnswersAtOnce() throws Exception {
		SendActivity composer = composerWithLocationOff();
		LocationManager locations = (LocationManager) composer.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.PASSIVE_PROVIDER);
		fix.setLatitude(51.5);
		fix.setLongitude(-0.12);
		fix.setTime(1000);
		shadowOf(locations).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, fix);
		long start = System.nanoTime();
		composer.findViewById(R.id.addressButton).performClick();
		long ms = (System.nanoTime() - start) / 1000000;
		org.junit.Assert.assertTrue("the tap waited " + ms + " ms", ms < 2000);
		assertEquals(51.5, composer.lastLocation.getLatitude(), 0);
	}

	/** The address with location off and no fix on the phone: the tap keeps "Add location" and no lookup fails in the background. */
	@Test
	public void addressWithNoFixAtAll() throws Exception {
		SendActivity composer = composerWithLocationOff();
		java.util.List<Throwable> crashes = new java.util.Vector<Throwable>();
		Thread.UncaughtExceptionHandler given = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			composer.findViewById(R.id.addressButton).performClick();
			StandIn.finishBackgroundWork();
			Thread.sleep(200);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(given);
		}
		assertEquals("[]", crashes.toString());
		assertEquals("Add location", ((TextView) composer.findViewById(R.id.addressButton)).getText().toString());
	}
}

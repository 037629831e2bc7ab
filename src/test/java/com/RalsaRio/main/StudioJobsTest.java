package com.RalsaRio.main;

import com.RalsaRio.DeviceContent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.RalsaRio.StandIn;

import backend.Store;

/** The greetings and studio tools against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ScannerShadow.class, WallpaperShadow.class })
public class StudioJobsTest {

	private Store store;

	@Before
	public void setUp() {
		store = StandIn.reset();
		GreetingList.items = null;
		GreetingList.categoryId = null;
		GreetingList.startOffset = 0;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The greeting list once its first category's cards show. */
	private static GreetingList cards(Intent intent, int count) throws Exception {
		GreetingList list = Robolectric.buildActivity(GreetingList.class, intent).setup().get();
		StandIn.await(() -> list.gridView != null && list.gridView.getAdapter() != null && list.gridView.getAdapter().getCount() == count);
		return list;
	}

	/** Home tile "greetings", the Birthday cards, a card's preview, Send shares the saved card. */
	@Test
	public void browseAndSendAGreetingCard() throws Exception {
		ffmList home = Robolectric.buildActivity(ffmList.class).setup().get();
		StandIn.tap(home.findViewById(R.id.menuGridview), "greetings");
		GreetingList list = cards(shadowOf(home).getNextStartedActivityForResult().intent, 2);
		assertEquals("Birthday", ((Spinner) list.findViewById(R.id.greeting_category)).getSelectedItem());
		assertEquals("Pick A Greeting Card (2)", text(list.getWindow().getDecorView(), R.id.greetingListTitle));

		list.gridView.getChildAt(1).findViewById(R.id.albumImage).performClick();
		View preview = popup();
		StandIn.await(() -> list.imageLoader.getCachedBytes("http://cmt.greetings.example/cmt/cmt_img.php?i=502") != null);
		StandIn.tap(preview, "Send");
		Intent send = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Birthday Cake", send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(ScannerShadow.scanned.get(ScannerShadow.scanned.size() - 1).endsWith("cake.png"));
	}

	/** With the scanner answering from its own thread, as a device's does, a card's Send closes the preview on the UI thread and shares it. */
	@Test
	@Config(shadows = ScannerThreadShadow.class)
	public void sendAGreetingCardScannedOnItsOwnThread() throws Exception {
		ffmList home = Robolectric.buildActivity(ffmList.class).setup().get();
		StandIn.tap(home.findViewById(R.id.menuGridview), "greetings");
		GreetingList list = cards(shadowOf(home).getNextStartedActivityForResult().intent, 2);
		list.gridView.getChildAt(1).findViewById(R.id.albumImage).performClick();
		android.widget.PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		StandIn.await(() -> list.imageLoader.getCachedBytes("http://cmt.greetings.example/cmt/cmt_img.php?i=502") != null);
		Thread[] closedOn = new Thread[1];
		window.setOnDismissListener(() -> closedOn[0] = Thread.currentThread());
		StandIn.tap(window.getContentView(), "Send");
		StandIn.await(() -> closedOn[0] != null);
		assertEquals(android.os.Looper.getMainLooper().getThread(), closedOn[0]);
		assertEquals("Birthday Cake", shadowOf(list).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
	}

	/** The greeting's send list (its manifest entry; no caller): a ticked recent contact and a typed number go back to the caller on Send. */
	@Test
	public void greetingSendListSendsItsRecipients() throws Exception {
		com.RalsaRio.util.RecentContactsDb recent = new com.RalsaRio.util.RecentContactsDb(RuntimeEnvironment.getApplication()).open();
		recent.addContact("5551234", "Ann");
		recent.close();
		GreentingSendList send = Robolectric.buildActivity(GreentingSendList.class).setup().get();
		shadowOf(send.listView).performItemClick(0);
		send.recipientsEditor.setText("5559876");
		send.findViewById(R.id.Send).performClick();
		assertTrue(send.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
		Intent result = shadowOf(send).getResultIntent();
		assertEquals("5551234,5559876 Ann,5559876", result.getStringExtra("numbers") + " " + result.getStringExtra("names"));
	}

	/** The greetings for Talk (for result, type 2 goodies): a search for a word, and the goodie chosen goes back to the caller. */
	@Test
	public void pickAGoodieForTalk() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GreetingList.class);
		intent.putExtra("forresult", true).putExtra("type", 2);
		org.robolectric.android.controller.ActivityController<GreetingList> controller = Robolectric.buildActivity(GreetingList.class, intent).setup();
		GreetingList list = controller.get();
		StandIn.await(() -> list.gridView.getAdapter() != null && list.gridView.getAdapter().getCount() == 2);
		assertEquals("Pick A Goodie (2)", text(list.getWindow().getDecorView(), R.id.greetingListTitle));
		controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(android.app.SearchManager.QUERY, "hug"));
		StandIn.await(() -> "Search: hug(1)".equals(text(list.getWindow().getDecorView(), R.id.greetingListTitle)));
		list.gridView.getChildAt(0).findViewById(R.id.albumImage).performClick();
		StandIn.tap(popup(), "Send");
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		Intent result = shadowOf(list).getResultIntent();
		assertEquals("603 Bear Hug hug.png", result.getStringExtra("cid") + " " + result.getStringExtra("ti") + " " + result.getStringExtra("fileName"));
	}

	/** "fun studio", "fun text", words on the card, a random template (its background), done saves it and opens it in the player; "greeting" hands it on. */
	@Test
	public void makeAFunTextCardAndUseIt() throws Exception {
		DeviceContent.install();
		ffmList home = Robolectric.buildActivity(ffmList.class).setup().get();
		StandIn.tap(home.findViewById(R.id.menuGridview), "fun studio");
		StandIn.tap(popup(), "fun text");
		Intent start = shadowOf(home).getNextStartedActivity();
		com.RalsaRio.greetingcardeditor.GreetingCradEditMainActivity editor = Robolectric
				.buildActivity(com.RalsaRio.greetingcardeditor.GreetingCradEditMainActivity.class, start).setup().get();
		((TextView) editor.findViewById(R.id.postText)).setText("Happy Day");
		editor.findViewById(R.id.update).performClick();
		StandIn.tap(editor.getWindow().getDecorView(), "Template");
		StandIn.await(() -> com.RalsaRio.greetingcardeditor.TemplateRepository.fonts.size() == 3);
		editor.findViewById(R.id.randombtn).performClick();
		android.widget.ImageView board = (android.widget.ImageView) editor.findViewById(R.id.imageView);
		StandIn.await(() -> board.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
				&& ((android.graphics.drawable.BitmapDrawable) board.getDrawable()).getBitmap().getWidth() == 320);
		editor.findViewById(R.id.doneButtonHome).performClick();
		assertEquals("Your creation has been saved", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		Intent played = shadowOf(editor).getNextStartedActivity();
		assertEquals(GreetingPlayer.class.getName(), played.getComponent().getClassName());
		android.database.Cursor row = editor.getContentResolver().query(played.getData(), new String[] { "title", "_data" }, null, null, null);
		assertTrue(row.moveToFirst());
		assertEquals("FunText", row.getString(0));
		assertTrue(new java.io.File(row.getString(1)).length() > 0);
		row.close();

		GreetingPlayer player = Robolectric.buildActivity(GreetingPlayer.class, played).setup().get();
		player.findViewById(R.id.upload).performClick();
		assertEquals(88, shadowOf(player).getNextStartedActivityForResult().requestCode);
		player.findViewById(R.id.greeting).performClick();
		Intent composer = shadowOf(player).getNextStartedActivity();
		assertEquals(GreetingComposer.class.getName(), composer.getComponent().getClassName());
		assertEquals(played.getData().toString(), composer.getStringExtra("url"));
	}

	/**
	 * Signed in: "upload" opens the form, the card is uploaded to the blog and auto-shared on the linked Twitter
	 * account, "OK" opens the composer to send it.
	 */
	@Test
	public void uploadACardThenShareIt() throws Exception {
		DeviceContent.install();
		org.json.JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		// a linked Twitter account (stand-in app keys; the app ships none) that shares public uploads
		com.RalsaRio.twitter.TwitterLoginActivity.consumerKey = com.RalsaRio.twitter.TwitterLoginActivity.consumerSecret = "appkey";
		FFMApp.getPrefs().edit().putString("oauth_token_twitter", "77-usertoken").putString("oauth_token_secret_twitter", "usersecret")
				.putBoolean("is_twitter_auto_sharing", true).commit();
		Intent played = new Intent(RuntimeEnvironment.getApplication(), GreetingPlayer.class).setData(DeviceContent.photo("FunText", "card"));
		GreetingPlayer player = Robolectric.buildActivity(GreetingPlayer.class, played).setup().get();
		player.findViewById(R.id.upload).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult form = shadowOf(player).getNextStartedActivityForResult();
		assertEquals(333, form.requestCode);
		UploadActivity upload = Robolectric.buildActivity(UploadActivity.class, form.intent).setup().get();
		StandIn.await(() -> upload.findViewById(R.id.upload_go).isShown());
		((TextView) upload.findViewById(R.id.filename)).setText("Happy Day");
		upload.findViewById(R.id.upload_go).performClick();
		shadowOf(player).receiveResult(form.intent, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
		StandIn.await(() -> !(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		android.app.AlertDialog done = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Upload Sucesss", shadowOf(done).getTitle().toString());
		org.json.JSONObject item = store.where("items", "uid", me.getString("uid")).get(0);
		assertEquals("Happy Day 101", item.getString("name") + " " + item.getString("album"));
		StandIn.await(() -> store.table("tweets").size() == 1);
		com.RalsaRio.twitter.TwitterLoginActivity.consumerKey = com.RalsaRio.twitter.TwitterLoginActivity.consumerSecret = "";
		assertEquals(Store.BLOG + "iui/wItem.php?from=share&item=" + item.getString("id") + "&uid=" + me.getString("uid")
				+ " Picture: Happy Day by Glimmo", store.table("tweets").get(0).getString("text"));

		shadowOf(player).getNextStartedActivity();
		done.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(GreetingComposer.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
	}

	/** The composer of a card (as the player opens it): words, a signature (an empty one is not kept), send both. */
	@Test
	public void addWordsAndASignatureAndSend() throws Exception {
		DeviceContent.install();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GreetingComposer.class);
		intent.putExtra("mode", GreetingComposer.MODE_DIRECT).putExtra("url", DeviceContent.photo("FunText", "card").toString());
		GreetingComposer composer = Robolectric.buildActivity(GreetingComposer.class, intent).setup().get();

		composer.findViewById(R.id.taptowritewords).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult words = shadowOf(composer).getNextStartedActivityForResult();
		TextWriterActivity writer = Robolectric.buildActivity(TextWriterActivity.class, words.intent).setup().get();
		((TextView) writer.findViewById(R.id.edittext)).setText("Love you");
		writer.findViewById(R.id.doneButtonHome).performClick();
		shadowOf(composer).receiveResult(words.intent, shadowOf(writer).getResultCode(), shadowOf(writer).getResultIntent());
		assertEquals("Love you", text(composer.getWindow().getDecorView(), R.id.taptowritewords));

		composer.findViewById(R.id.signsection).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult sign = shadowOf(composer).getNextStartedActivityForResult();
		assertEquals(888, sign.requestCode);
		Signature empty = Robolectric.buildActivity(Signature.class, sign.intent).setup().get();
		empty.findViewById(R.id.signSave).performClick();
		assertTrue(empty.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());
		Signature signature = Robolectric.buildActivity(Signature.class, sign.intent).setup().get();
		View pad = signature.signatureView;
		pad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		pad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 60, 40, 0));
		pad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, 60, 40, 0));
		signature.findViewById(R.id.signSave).performClick();
		shadowOf(composer).receiveResult(sign.intent, shadowOf(signature).getResultCode(), shadowOf(signature).getResultIntent());
		assertEquals(View.VISIBLE, composer.findViewById(R.id.signImageView).getVisibility());

		composer.findViewById(R.id.sendGreetingButton).performClick();
		Intent send = shadowOf(composer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
	}

	/** "fun studio", "collage", an album, two photos picked, Start; the collage saved opens in the photo player. */
	@Test
	public void makeACollage() throws Exception {
		DeviceContent.install();
		DeviceContent.photo("Camera", "beach");
		DeviceContent.photo("Camera", "dunes");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
		ffmList home = Robolectric.buildActivity(ffmList.class).setup().get();
		StandIn.tap(home.findViewById(R.id.menuGridview), "fun studio");
		StandIn.tap(popup(), "collage");
		GalleryPicker picker = Robolectric.buildActivity(GalleryPicker.class, shadowOf(home).getNextStartedActivity()).setup().get();
		GridView albums = (GridView) picker.findViewById(R.id.galleryGrid);
		StandIn.await(() -> albums.getAdapter().getCount() == 2);
		albums.performItemClick(albums.getAdapter().getView(1, null, albums), 1, 1);

		Intent open = shadowOf(picker).getNextStartedActivity();
		com.RalsaRio.collage.CollagePhotos photos = Robolectric.buildActivity(com.RalsaRio.collage.CollagePhotos.class, open).setup().get();
		GridView grid = (GridView) photos.findViewById(R.id.collageGrid);
		StandIn.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		for (int i = 0; i < 2; i++)
			grid.getAdapter().getView(i, null, grid).performClick();
		assertEquals("Selected: 2", text(photos.getWindow().getDecorView(), R.id.collageCount));
		photos.findViewById(R.id.collageStart).performClick();

		Intent start = shadowOf(photos).getNextStartedActivity();
		assertEquals(2, start.getStringArrayListExtra("uris").size());
		com.RalsaRio.collage.GridActivity collage = Robolectric.buildActivity(com.RalsaRio.collage.GridActivity.class, start).setup().get();
		StandIn.await(() -> collage.findViewById(R.id.saveImage).getVisibility() == View.VISIBLE);
		collage.findViewById(R.id.saveImage).performClick();
		Intent saved = shadowOf(collage).getNextStartedActivity();
		assertEquals(PhotoPlayer.class.getName(), saved.getComponent().getClassName());
		android.database.Cursor row = collage.getContentResolver().query(saved.getData(), new String[] { "title" }, null, null, null);
		assertTrue(row.moveToFirst());
		assertEquals("collageimg", row.getString(0));
		row.close();
	}

	/** A phone photo's "edit": turned right, leaving unsaved is refused, saved, back gives the saved picture. */
	@Test
	public void editAPhoto() throws Exception {
		DeviceContent.install();
		Intent view = new Intent(RuntimeEnvironment.getApplication(), PhotoPlayer.class).setData(DeviceContent.photo("Camera", "beach"));
		PhotoPlayer player = Robolectric.buildActivity(PhotoPlayer.class, view).setup().get();
		player.findViewById(R.id.edit).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult edit = shadowOf(player).getNextStartedActivityForResult();
		assertEquals(331, edit.requestCode);
		com.RalsaRio.texteditor.FFMTextEditor editor = Robolectric.buildActivity(com.RalsaRio.texteditor.FFMTextEditor.class, edit.intent).setup().get();
		View root = editor.getWindow().getDecorView();
		StandIn.tap(root, "rotate");
		StandIn.tap(root, "right");
		editor.onBackPressed();
		editor.onBackPressed();
		assertEquals("The image has been changed but not saved.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertTrue(!editor.isFinishing());
		StandIn.tap(root, "save");
		assertEquals("The image has been saved to folder (images).", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		editor.onBackPressed();
		assertTrue(editor.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		android.database.Cursor row = editor.getContentResolver().query(shadowOf(editor).getResultIntent().getData(), null, null, null, null);
		assertTrue(row.moveToFirst());
		row.close();
	}

	/** Finger paint opened from its manifest entry with a picture: two strokes, undo, redo, save to the phone. */
	@Test
	public void fingerPaint() throws Exception {
		DeviceContent.install();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FingerPaint.class);
		intent.putExtra("data", android.graphics.Bitmap.createBitmap(120, 90, android.graphics.Bitmap.Config.ARGB_8888));
		FingerPaint paint = Robolectric.buildActivity(FingerPaint.class, intent).setup().get();
		for (int y = 20; y <= 60; y += 40) {
			paint.paintView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, y, 0));
			paint.paintView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 5, android.view.MotionEvent.ACTION_MOVE, 90, y, 0));
			paint.paintView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 9, android.view.MotionEvent.ACTION_UP, 90, y, 0));
		}
		assertEquals(2, paint.redoStack.size());
		paint.findViewById(R.id.undoButton).performClick();
		assertEquals(1, paint.redoStack.size());
		paint.findViewById(R.id.redoButton).performClick();
		assertEquals(2, paint.redoStack.size());
		paint.findViewById(R.id.saveButton).performClick();
		android.database.Cursor rows = paint.getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
		assertEquals(1, rows.getCount());
		rows.close();
	}

	/** Opens the collage editor with two phone photos, once it has loaded them. */
	private static org.robolectric.android.controller.ActivityController<com.RalsaRio.collage.GridActivity> openCollage() throws Exception {
		DeviceContent.install();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
		java.util.ArrayList<String> uris = new java.util.ArrayList<String>();
		uris.add(DeviceContent.photo("Camera", "beach").toString());
		uris.add(DeviceContent.photo("Camera", "dunes").toString());
		Intent start = new Intent(RuntimeEnvironment.getApplication(), com.RalsaRio.collage.GridActivity.class)
				.putStringArrayListExtra("uris", uris);
		org.robolectric.android.controller.ActivityController<com.RalsaRio.collage.GridActivity> open = Robolectric.buildActivity(com.RalsaRio.collage.GridActivity.class, start).setup();
		StandIn.await(() -> open.get().findViewById(R.id.saveImage).getVisibility() == View.VISIBLE);
		return open;
	}

	/** The collage editor: a background tile category lists every tile after the back item; its last tile is picked and marked. */
	@Test
	public void collageCategoryListsEveryTile() throws Exception {
		com.RalsaRio.collage.GridActivity collage = openCollage().get();
		StandIn.tap(collage.getWindow().getDecorView(), "Background");
		View cute = collage.getWindow().getDecorView().findViewWithTag(101);
		android.view.ViewGroup tiles = (android.view.ViewGroup) cute.getParent();
		cute.performClick();
		// the back item and the cute category's 12 tiles
		assertEquals(13, tiles.getChildCount());
		tiles.getChildAt(12).performClick();
		assertEquals(0xFFE0E020, ((android.graphics.drawable.ColorDrawable) tiles.getChildAt(12).getBackground()).getColor());
	}

	/** The collage editor, open with two photos, is handed three new ones; it draws the three. */
	@Test
	public void collageTakesNewPhotos() throws Exception {
		org.robolectric.android.controller.ActivityController<com.RalsaRio.collage.GridActivity> open = openCollage();
		com.RalsaRio.collage.GridActivity collage = open.get();
		java.util.ArrayList<String> uris = open.getIntent().getStringArrayListExtra("uris");
		uris.add(DeviceContent.photo("Camera", "sunset").toString());
		open.newIntent(new Intent(open.getIntent()).putStringArrayListExtra("uris", uris));
		StandIn.await(() -> collage.findViewById(R.id.saveImage).getVisibility() == View.VISIBLE);
		collage.findViewById(R.id.imageView).draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(400, 400, android.graphics.Bitmap.Config.ARGB_8888)));
	}
}

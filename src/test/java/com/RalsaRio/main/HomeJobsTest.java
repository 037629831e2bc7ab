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
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.RalsaRio.StandIn;
import com.RalsaRio.util.FontManager;

import backend.Store;

/** The home screen's menus and the app-wide jobs: tiles, popups, options menu, push registration, fonts. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	private Store store;

	@Before
	public void setUp() {
		store = StandIn.reset();
	}

	private static ffmList home() {
		return Robolectric.buildActivity(ffmList.class).setup().get();
	}

	private static View grid(ffmList home) {
		return home.findViewById(R.id.menuGridview);
	}

	private static View popup() {
		View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
		content.layout(0, 0, 480, content.getMeasuredHeight());
		return content;
	}

	private static Intent next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull(intent);
		return intent;
	}

	/** Member tiles open chat rooms with the session, the social screen, the jokes page and the own blog. */
	@Test
	public void memberTilesOpenTheirScreens() throws Exception {
		JSONObject me = StandIn.signIn("gina", "gina@mail.example", "pass12");
		ffmList home = home();
		StandIn.tap(grid(home), "chat");
		IntentForResult chat = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(ChatRooms.class.getName(), chat.intent.getComponent().getClassName());
		assertEquals(me.getString("uid"), chat.intent.getStringExtra("user_id"));
		assertEquals("gina", chat.intent.getStringExtra("name"));
		StandIn.tap(grid(home), "social");
		assertEquals(Social.class.getName(), next(home).getComponent().getClassName());
		StandIn.tap(grid(home), "jokes");
		assertEquals("http://www.appsite.example/iui/wJokes.php?v=" + FFMApp.getVersion(), next(home).getDataString());
		StandIn.tap(grid(home), "my");
		assertEquals(Store.BLOG + "iui/wblog.php?uid=" + me.getString("uid") + "&v" + FFMApp.getVersion(),
				next(home).getDataString());
	}

	/** A guest's notify button asks for login; the login result opens the daily reminders. */
	@Test
	public void guestNotifyLogsInThenOpensReminders() throws Exception {
		JSONObject me = StandIn.user("hank", "hank@mail.example", "pass12");
		ffmList home = home();
		home.findViewById(R.id.notifyFrame).performClick();
		IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(5, login.requestCode);

		Intent result = new Intent().putExtra("json", Store.loginReply(me).toString());
		shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, result);
		IntentForResult daily = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(GCMInboxDaily.class.getName(), daily.intent.getComponent().getClassName());
		assertEquals("daily", daily.intent.getStringExtra("msg_type"));
		assertEquals(me.getString("uid"), daily.intent.getStringExtra("uid"));
		assertEquals("Hello! hank.", ((android.widget.TextView) home.findViewById(R.id.statusTxt)).getText().toString());
	}

	/** The messages tile's popup lists the inboxes with their counts; "Talks" opens the talk inbox. */
	@Test
	public void messagesPopupOpensTheInboxes() throws Exception {
		JSONObject me = StandIn.signIn("ivy", "ivy@mail.example", "pass12");
		JSONObject friend = StandIn.user("jack", "jack@mail.example", "pass12");
		store.add("friendRequests", new JSONObject().put("from", friend.get("uid")).put("to", me.get("uid")));
		store.add("pm", new JSONObject().put("from", friend.get("uid")).put("to", me.get("uid")));
		ffmList home = home();
		StandIn.await(() -> "2".equals(home.newMessageTotal));
		StandIn.tap(grid(home), "messages");
		assertNotNull(StandIn.find(popup(), "PMM Inbox"));
		StandIn.tap(popup(), "Friend Requests");
		assertEquals(FriendRequests.class.getName(), next(home).getComponent().getClassName());
		StandIn.tap(grid(home), "messages");
		StandIn.tap(popup(), "Talks");
		IntentForResult talk = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(TalkInbox.class.getName(), talk.intent.getComponent().getClassName());
	}

	/** The videos tile's menu; its first entry opens the video library. */
	@Test
	public void videosMenuOpensTheLibrary() throws Exception {
		StandIn.signIn("kate", "kate@mail.example", "pass12");
		ffmList home = home();
		StandIn.tap(grid(home), "videos");
		View menu = popup();
		StandIn.tap(menu, com.RalsaRio.util.MenuItems.videoMenuWithBlog[0]);
		Intent library = next(home);
		assertEquals(MediaLibrary.class.getName(), library.getComponent().getClassName());
	}

	/** Fun studio, "tone maker": the tone picker (manage 6); the picked tone goes to the ringtone editor. */
	@Test
	public void funStudioToneMakerOpensTheEditorWithThePickedTone() throws Exception {
		ffmList home = home();
		StandIn.tap(grid(home), "fun studio");
		StandIn.tap(popup(), "tone maker");
		IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(ManageTones.class.getName(), pick.intent.getComponent().getClassName());
		assertEquals(6, pick.intent.getIntExtra("manage", 0));
		assertEquals(99, pick.requestCode);
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("url", "content://media/external/audio/media/7"));
		IntentForResult editor = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(RingtoneMakerActivity.class.getName(), editor.intent.getComponent().getClassName());
		assertEquals("content://media/external/audio/media/7", editor.intent.getDataString());
	}

	/**
	 * The background colour and the image cache size are kept; "Contact Us" opens the help page; a
	 * guest's "Change Logo" is refused.
	 */
	@Test
	public void optionsMenuColourCacheContactAndGuestLogo() throws Exception {
		ffmList home = home();
		shadowOf(home).clickMenuItem(1);
		StandIn.tap(popup(), "lime");
		assertEquals(3, home.getSharedPreferences("RalsaRio", android.content.Context.MODE_PRIVATE).getInt("bgclrkey", 0));
		shadowOf(home).clickMenuItem(2);
		popup().findViewById(R.id.option3).performClick();
		assertEquals("Image cache size has been changed.", ShadowToast.getTextOfLatestToast());
		assertEquals(2, home.getSharedPreferences("RalsaRio", android.content.Context.MODE_PRIVATE).getInt("imgcache", 1));
		shadowOf(home).clickMenuItem(4);
		assertEquals("http://www.app-host.example/iui/help/wApp.php", next(home).getDataString());
		shadowOf(home).clickMenuItem(3);
		assertEquals("You are not signed in.", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Push registration: signing in starts the registration service, which registers the device's token; the
	 * notification dialog of the options menu then sends each toggle to that record.
	 */
	@Test
	public void pushRegistrationThenNotificationToggles() throws Exception {
		JSONObject me = StandIn.signIn("liam", "liam@mail.example", "pass12");
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildIntentService(RegistrationIntentService.class, service).create().startCommand(0, 1);
		StandIn.await(() -> store.find("pushDevices", "uid", me.getString("uid")) != null);
		JSONObject device = store.find("pushDevices", "uid", me.getString("uid"));
		assertEquals(40, device.getString("reg_id").length());

		ffmList home = home();
		shadowOf(home).clickMenuItem(6);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Notification and Popup Setting", shadowOf(dialog).getTitle().toString());
		android.widget.ListView rows = dialog.getListView();
		rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
		rows.layout(0, 0, 480, rows.getMeasuredHeight());
		shadowOf(dialog).clickOnItem(1);
		assertEquals("New Talk Notification? set to false", ShadowToast.getTextOfLatestToast());
		StandIn.await(() -> "0".equals(device.optString("talk_notif")));
		assertEquals("1", device.getString("pm_notif"));
		assertEquals(1, store.table("pushDevices").size());
	}

	/** The app start fetches the fonts list and each font file. */
	@Test
	public void fontsFetchedAtStart() throws Exception {
		FontManager.fontsFetched = false;
		FontManager.fontNames.clear();
		FontManager.initFonts(RuntimeEnvironment.getApplication());
		java.io.File last = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "DejaVuSansMono.ttf");
		StandIn.await(() -> last.length() > 0);
		assertEquals(3, FontManager.fontNames.size());
		assertTrue(FontManager.getTypeface(0, RuntimeEnvironment.getApplication()) != android.graphics.Typeface.MONOSPACE);
	}

	/**
	 * A PM push to the signed-in user posts the inbox notification with the bundled sound, updates the
	 * home-screen widget's counts and sends a receipt.
	 */
	@Test
	public void pushMessageNotifiesUpdatesWidgetAndSendsReceipt() throws Exception {
		JSONObject me = StandIn.signIn("mona", "mona@mail.example", "pass12");
		android.app.Application app = RuntimeEnvironment.getApplication();
		int widget = shadowOf(android.appwidget.AppWidgetManager.getInstance(app)).createWidget(FFMWidgetProvider.class, R.layout.widget_small);
		Intent push = new Intent(com.google.android.gms.gcm.GcmListenerService.ACTION_RECEIVE)
				.putExtra("msg_type", "PM").putExtra("text", "hi there").putExtra("name", "nora")
				.putExtra("id", "77").putExtra("pid", "1234").putExtra("uid", me.getString("uid"));
		for (String read : new String[] { "Talk", "PM", "PMM", "picChat" })
			com.RalsaRio.util.MessageNotifier.resetCount(app, read);
		Robolectric.buildService(GCMIntentService.class, push).create().startCommand(0, 1);

		android.app.Notification note = shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getNotification(10);
		assertEquals("1 New Message", shadowOf(note).getContentTitle().toString());
		assertTrue(shadowOf(note).getContentText().toString().startsWith("1 PM from nora"));
		assertEquals("denden", app.getResources().getResourceEntryName(Integer.parseInt(note.sound.getLastPathSegment())));
		Intent open = shadowOf(note.contentIntent).getSavedIntent();
		assertEquals(GCMInbox.class.getName(), open.getComponent().getClassName());
		View widgetView = shadowOf(android.appwidget.AppWidgetManager.getInstance(app)).getViewFor(widget);
		StandIn.await(() -> "1".equals(((android.widget.TextView) widgetView.findViewById(R.id.pmNum)).getText().toString()));
		StandIn.await(() -> store.find("pushReceipts", "msg_id", "77") != null);
		JSONObject receipt = store.find("pushReceipts", "msg_id", "77");
		assertEquals("1234", receipt.getString("poster_id"));
		assertEquals(me.getString("uid"), receipt.getString("user_id"));
	}

	/** The camera button takes a photo into a new media store row; the photo player then shows it. */
	@Test
	public void cameraPhotoOpensThePhotoPlayer() throws Exception {
		com.RalsaRio.DeviceContent media = com.RalsaRio.DeviceContent.install();
		ffmList home = home();
		home.findViewById(R.id.cameraButtonHome).performClick();
		IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(333, camera.requestCode);
		android.net.Uri photo = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		android.content.ContentValues taken = new android.content.ContentValues();
		taken.put(android.provider.MediaStore.Images.ImageColumns.DATA, "/sdcard/DCIM/new photo.jpg");
		media.update(photo, taken, null, null);

		shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		Intent player = next(home);
		assertEquals(PhotoPlayer.class.getName(), player.getComponent().getClassName());
		assertEquals(photo, player.getData());
	}

	/** Back asks "Want to Exit?" (no ad loaded); "no" keeps the home screen, "yes" closes it. */
	@Test
	public void backAsksBeforeExit() throws Exception {
		ffmList home = home();
		home.lastClickTime = 0;
		home.onBackPressed();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
		assertNotNull(StandIn.find(popup(), "Want to Exit?"));
		StandIn.tap(popup(), "no");
		assertTrue(!home.isFinishing());
		home.lastClickTime = 0;
		home.onBackPressed();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
		StandIn.tap(popup(), "yes");
		assertTrue(home.isFinishing());
	}

	/**
	 * The talk settings screen keeps the font size picked; its notifications screen turns talk
	 * notifications off, at the registered device's record too.
	 */
	@Test
	public void settingsFontSizeAndTalkNotifications() throws Exception {
		JSONObject me = StandIn.signIn("olga", "olga@mail.example", "pass12");
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildIntentService(RegistrationIntentService.class, service).create().startCommand(0, 1);
		StandIn.await(() -> store.find("pushDevices", "uid", me.getString("uid")) != null);

		Intent open = new Intent(RuntimeEnvironment.getApplication(), Settings.class).putExtra("user_id", me.getString("uid"));
		Settings settings = Robolectric.buildActivity(Settings.class, open).setup().get();
		settings.findViewById(R.id.fontsize).performClick();
		StandIn.tap(popup(), "small");
		assertEquals(12, FFMApp.getInt("pref_talk_font_size", 0));

		settings.findViewById(R.id.notifications).performClick();
		Intent next = next(settings);
		NotificationSettings notifications = Robolectric.buildActivity(NotificationSettings.class, next).setup().get();
		assertEquals(View.VISIBLE, notifications.findViewById(R.id.soundoptions).getVisibility());
		notifications.findViewById(R.id.enablenotifications).performClick();
		assertEquals(View.GONE, notifications.findViewById(R.id.soundoptions).getVisibility());
		assertTrue(!FFMApp.getAccount().isTalkNotif());
		JSONObject device = store.find("pushDevices", "uid", me.getString("uid"));
		StandIn.await(() -> "0".equals(device.optString("talk_notif")));
	}

	/** About, from the options menu after the version check, offers the newer version and its link. */
	@Test
	public void aboutShowsTheNewVersion() throws Exception {
		java.lang.reflect.Field initialized = ffmList.class.getDeclaredField("initialized");
		initialized.setAccessible(true);
		initialized.set(null, false);
		RuntimeEnvironment.getApplication().getSharedPreferences("RalsaRio", android.content.Context.MODE_PRIVATE).edit().remove("timeVerChecked").commit();
		ffmList home = home();
		StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		shadowOf(home).clickMenuItem(7);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next(home)).setup().get();
		android.widget.TextView update = about.findViewById(R.id.newVersionTV);
		assertEquals("Update to new version 1.1", update.getText().toString());
		assertEquals(store.data("appVersion").getString("aboutmsg"),
				((android.widget.TextView) about.findViewById(R.id.commentFFMTV)).getText().toString());
		update.performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
	}

	/** The photo chat setting of a list's options menu: "Friend", applied, is kept here and at the server. */
	@Test
	public void photoChatSetting() throws Exception {
		JSONObject me = StandIn.signIn("sara", "sara@mail.example", "pass12");
		FFMPictureMulList list = Robolectric.buildActivity(FFMPictureMulList.class).setup().get();
		shadowOf(list).clickMenuItem(1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Allow Photo Chat?", shadowOf(dialog).getTitle().toString());
		shadowOf(dialog).clickOnItem(1);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("Allow Photo Chat set to Friend", ShadowToast.getTextOfLatestToast());
		assertEquals("Friend", FFMApp.getAccount().getTitle());
		StandIn.await(() -> "Friend".equals(store.find("accounts", "uid", me.getString("uid")).optString("picChat")));
	}

	/**
	 * The upload popup of a snapshot to send lists the user's albums; a new album named there is made
	 * and chosen, an empty name makes none.
	 */
	@Test
	public void uploadPopupAlbums() throws Exception {
		JSONObject me = StandIn.signIn("tina", "tina@mail.example", "pass12");
		for (String name : new String[] { "Trips", "Pets" })
			store.add("albums", new JSONObject().put("uid", me.getString("uid")).put("album_name", name));
		Intent send = new Intent(RuntimeEnvironment.getApplication(), com.RalsaRio.snapshots.SendActivity.class)
				.putExtra("uri", "file:///sdcard/DCIM/snap.jpg");
		Robolectric.buildActivity(com.RalsaRio.snapshots.SendActivity.class, send).setup();
		StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		View form = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		android.widget.Spinner albums = form.findViewById(R.id.blogalbums);
		StandIn.await(() -> albums.getCount() == 3);
		assertEquals("Pets", albums.getItemAtPosition(2).toString());

		form.findViewById(R.id.CreateAlbumButton).performClick();
		android.app.Dialog name = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		name.findViewById(R.id.create_album).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(2, store.table("albums").size());
		form.findViewById(R.id.CreateAlbumButton).performClick();
		name = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((android.widget.EditText) name.findViewById(R.id.albumname)).setText("Party");
		name.findViewById(R.id.create_album).performClick();
		StandIn.await(() -> albums.getCount() == 4);
		assertEquals("Party", albums.getSelectedItem().toString());
		assertEquals(me.getString("uid"), store.find("albums", "album_name", "Party").getString("uid"));
	}

	/**
	 * The large home-screen widget shows the four most liked pictures (the pictures part's library at the
	 * stand-in); a tap on them opens the popular pictures list.
	 */
	@Test
	public void largeWidgetShowsPopularPictures() throws Exception {
		JSONObject owner = StandIn.user("xena", "xena@mail.example", "pass12");
		JSONObject[] items = new JSONObject[5];
		for (int i = 0; i < 5; i++) {
			// each thumbnail is as wide as its number, 40 to 44
			java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
			android.graphics.Bitmap.createBitmap(40 + i, 30, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
			store.putFile("/d/" + owner.getString("uid") + "/t" + i + ".png", png.toByteArray());
			items[i] = store.add("items", new JSONObject().put("uid", owner.getString("uid")).put("type", "SS")
					.put("name", "pic " + i).put("file", "p" + i + ".jpg").put("thm", "t" + i + ".png"));
		}
		// likes as the app's like writes them, each from a fan of its own: pic 0 three, pic 2 two, pic 1 one
		for (int k = 0; k < 6; k++)
			store.add("likes", new JSONObject().put("from", StandIn.user("fan" + k, k + "@fan.example", "pass12").getString("uid"))
					.put("to", owner.getString("uid")).put("item", items["000221".charAt(k) - '0'].getString("id")));
		android.app.Application app = RuntimeEnvironment.getApplication();
		android.appwidget.AppWidgetManager widgets = android.appwidget.AppWidgetManager.getInstance(app);
		int widget = shadowOf(widgets).createWidget(FFMWidgetProviderLarge.class, R.layout.widget_large);
		int[] shown = { R.id.widgetPicOne, R.id.widgetPicTwo, R.id.widgetPicThree, R.id.widgetPicFour };
		StandIn.await(() -> ((android.widget.ImageView) shadowOf(widgets).getViewFor(widget).findViewById(shown[3])).getDrawable() != null);
		for (int i = 0; i < 4; i++)
			assertEquals(40 + "0214".charAt(i) - '0', ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView)
					shadowOf(widgets).getViewFor(widget).findViewById(shown[i])).getDrawable()).getBitmap().getWidth());
		shadowOf(widgets).getViewFor(widget).findViewById(R.id.widgetPicLL).performClick();
		Intent list = shadowOf(app).getNextStartedActivity();
		assertEquals(WallpaperList.class.getName(), list.getComponent().getClassName());
		assertEquals("PopSS", list.getStringExtra("library_key"));
	}
}

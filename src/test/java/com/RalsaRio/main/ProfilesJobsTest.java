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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RalsaRio.StandIn;
import com.RalsaRio.object.UserSettings;

import backend.Store;

/** The profile jobs against the backend stand-in: view, counters, follow, friend requests, unfriend and block. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesJobsTest {

	private Store store;

	@Before
	public void setUp() {
		store = StandIn.reset();
	}

	/** The profile as a friend list row opens it (uid, unm, blog), loaded. */
	private static GTUserProfile open(JSONObject user, int type) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GTUserProfile.class);
		intent.putExtra("uid", user.getString("uid"));
		intent.putExtra("unm", user.getString("n"));
		intent.putExtra("blog", "http://" + user.getString("n") + ".chatsite.example/");
		if (type == 333)
			intent.putExtra("type", 333).putExtra("pm_id", 7).putExtra("pm_message", "Hi, add me");
		GTUserProfile profile = Robolectric.buildActivity(GTUserProfile.class, intent).setup().get();
		StandIn.await(() -> profile.pageJson != null && profile.profileJson != null);
		return profile;
	}

	private static String text(GTUserProfile profile, int id) {
		return ((TextView) profile.findViewById(id)).getText().toString();
	}

	/** Another member's profile shows the header, interests, photos, counts and comments. */
	@Test
	public void viewAProfile() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		bob.put("aboutme", "Hello there").put("sex", "M").put("marital", "Single").put("city", "Oslo").put("country_code", "NO")
				.put("i_music", "Jazz").put("i_book", "Dune");
		String b = bob.getString("uid"), a = me.getString("uid");
		store.add("items", new JSONObject().put("uid", b).put("type", "SS").put("name", "Lake").put("file", "lake.jpg"));
		store.add("items", new JSONObject().put("uid", b).put("type", "SS").put("name", "Hill").put("file", "hill.jpg"));
		store.add("follows", new JSONObject().put("from", a).put("to", b));
		store.add("comments", new JSONObject().put("to", b).put("from", a).put("text", "Nice page"));
		store.add("comments", new JSONObject().put("to", b).put("from", a).put("text", "See you"));

		GTUserProfile profile = open(bob, 0);
		assertEquals("bob", text(profile, R.id.titleTxt));
		assertEquals("Male, Single", text(profile, R.id.sexAgeMarital));
		assertEquals("Oslo, NO", text(profile, R.id.location));
		LinearLayout counters = (LinearLayout) profile.findViewById(R.id.counterGroup);
		assertNotNull(StandIn.find(counters, "Photos"));
		assertNotNull(StandIn.find(counters, "Followers"));
		assertEquals(2, ((LinearLayout) profile.findViewById(R.id.photoGroup)).getChildCount());
		View comments = profile.findViewById(R.id.commentGroup);
		assertNotNull(StandIn.find(comments, "See you"));
		assertNotNull(StandIn.find(comments, "Nice page"));
		assertNotNull(StandIn.find(profile.findViewById(R.id.interestGroup), "Jazz"));
		assertEquals(1, store.where("visits", "to", b).size());
	}

	/** The latest popup's content, laid out so that its list shows its rows. */
	private static View popup() {
		View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		content.layout(0, 0, 480, 800);
		return content;
	}

	/** The options menu follows a stranger and then stops following; a guest is told to sign in. */
	@Test
	public void followAndUnfollowFromTheMenu() throws Exception {
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		GTUserProfile guest = open(bob, 0);
		guest.findViewById(R.id.friend_options).performClick();
		StandIn.tap(popup(), "Follow");
		assertEquals("You are not signed in.", ShadowToast.getTextOfLatestToast());

		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		GTUserProfile profile = open(bob, 0);
		profile.findViewById(R.id.friend_options).performClick();
		StandIn.tap(popup(), "Follow");
		StandIn.await(() -> "You started to follow this user.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(me.getString("uid"), store.find("follows", "to", bob.getString("uid")).getString("from"));
		profile.findViewById(R.id.friend_options).performClick();
		StandIn.tap(popup(), "UnFollow");
		StandIn.await(() -> "You stopped following this user.".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(store.table("follows").isEmpty());
	}

	/** "Add Friend" asks for a message and sends the request with it. */
	@Test
	public void addAFriend() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		GTUserProfile profile = open(bob, 0);
		assertEquals(View.VISIBLE, profile.findViewById(R.id.nonefriendbuttonsLayout).getVisibility());
		profile.findViewById(R.id.addfriend).performClick();
		((android.widget.EditText) popup().findViewById(R.id.postText)).setText("Hi from Ann");
		StandIn.tap(popup(), "Send");
		StandIn.await(() -> "You sent this user a friend request.".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject request = store.find("friendRequests", "to", bob.getString("uid"));
		assertEquals(me.getString("uid"), request.getString("from"));
		assertEquals("Hi from Ann", request.getString("text"));
	}

	/** A friend request opened from the requests list is approved; the profile closes. */
	@Test
	public void approveAFriendRequest() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		store.add("friendRequests", new JSONObject().put("from", bob.getString("uid")).put("to", me.getString("uid")));
		GTUserProfile profile = open(bob, 333);
		assertEquals("Hi, add me", text(profile, R.id.pm_message));
		profile.findViewById(R.id.accept).performClick();
		assertEquals("Approve this friend request?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		StandIn.await(() -> profile.isFinishing());
		assertEquals("You are now friends with bob.", ShadowToast.getTextOfLatestToast());
		assertEquals(2, store.table("friends").size());
		assertTrue(store.table("friendRequests").isEmpty());
	}

	/** A friend's menu unfriends after the confirmation, then blocks. */
	@Test
	public void unfriendAndBlock() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		String a = me.getString("uid"), b = bob.getString("uid");
		store.add("friends", new JSONObject().put("uid", a).put("fid", b));
		store.add("friends", new JSONObject().put("uid", b).put("fid", a));
		GTUserProfile profile = open(bob, 0);
		assertEquals(View.VISIBLE, profile.findViewById(R.id.message).getVisibility());
		profile.findViewById(R.id.friend_options).performClick();
		StandIn.tap(popup(), "UnFriend");
		assertEquals("Delete this user from  your friend list?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		StandIn.await(() -> store.table("friends").isEmpty());
		StandIn.await(() -> "The user is deleted from your friend list.".equals(ShadowToast.getTextOfLatestToast()));

		profile.findViewById(R.id.friend_options).performClick();
		StandIn.tap(popup(), "Block");
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		StandIn.await(() -> store.find("blocks", "from", a) != null);
		assertEquals(b, store.find("blocks", "from", a).getString("to"));
	}

	/** The signed-in user's own profile as the home screen opens it (uid, unm, blog of the account). */
	static GTUserProfile openOwn() throws Exception {
		UserSettings account = FFMApp.getAccount();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GTUserProfile.class);
		intent.putExtra("uid", account.userId).putExtra("unm", account.userName).putExtra("blog", account.blog);
		GTUserProfile profile = Robolectric.buildActivity(GTUserProfile.class, intent).setup().get();
		StandIn.await(() -> profile.pageJson != null && profile.profileJson != null);
		return profile;
	}

	/** Taps an item of the own profile's options menu; the screen it starts for a result. */
	static ShadowActivity.IntentForResult ownMenu(GTUserProfile profile, String item) {
		profile.findViewById(R.id.friend_options).performClick();
		StandIn.tap(popup(), item);
		return shadowOf(profile).getNextStartedActivityForResult();
	}

	/** "Update Profile" loads the stored fields; a new city is saved and the profile shows it. */
	@Test
	public void editTheProfile() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		me.put("sex", "F").put("city", "Oslo").put("state", "Viken").put("marital", "Single");
		GTUserProfile profile = openOwn();
		assertEquals("Oslo, Viken", text(profile, R.id.location));
		ShadowActivity.IntentForResult started = ownMenu(profile, "Update Profile");
		assertEquals(3333, started.requestCode);
		GTUserProfileEdit edit = Robolectric.buildActivity(GTUserProfileEdit.class, started.intent).setup().get();
		StandIn.await(() -> edit.cityField != null);
		assertEquals("Oslo", edit.cityField.getText().toString());
		assertTrue(((android.widget.RadioButton) edit.findViewById(R.id.radioFemale)).isChecked());
		edit.cityField.setText("Bergen");
		edit.findViewById(R.id.saveProfile).performClick();
		StandIn.await(() -> edit.isFinishing());
		assertEquals("Profile Updated.", ShadowToast.getTextOfLatestToast());
		assertEquals("Bergen", me.getString("city"));
		assertEquals("F", me.getString("sex"));

		shadowOf(profile).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		StandIn.await(() -> "Bergen, Viken".equals(text(profile, R.id.location)));
	}

	/** The birthday picker outlives a rotation and sets the date on the rebuilt editor. */
	@Test
	public void birthdayPickerOutlivesARotation() throws Exception {
		StandIn.signIn("ann", "ann@mail.example", "pass12").put("marital", "Single");
		org.robolectric.android.controller.ActivityController<GTUserProfileEdit> screen = Robolectric.buildActivity(GTUserProfileEdit.class).setup();
		StandIn.await(() -> screen.get().birthdayText != null);
		screen.get().findViewById(R.id.birthdayLL).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		GTUserProfileEdit edit = screen.recreate().get();
		StandIn.await(() -> edit.birthdayText != null);
		android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ((BirthDatePickerFragment) edit.getSupportFragmentManager().findFragmentByTag("datePicker")).getDialog();
		picker.updateDate(1991, 2, 5);
		picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("1991-3-5", edit.birthdayText.getText().toString());
	}

	/** "Update Interests" fills the form from the server; the saved interests show on the profile. */
	@Test
	public void editTheInterests() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		me.put("i_music", "Jazz").put("i_game", "Chess");
		GTUserProfile profile = openOwn();
		ShadowActivity.IntentForResult started = ownMenu(profile, "Update Interests");
		assertEquals(888, started.requestCode);
		GTUserInterestEdit edit = Robolectric.buildActivity(GTUserInterestEdit.class, started.intent).setup().get();
		StandIn.await(() -> edit.musicInput != null);
		assertEquals("Jazz", edit.musicInput.getText().toString());
		edit.gameInput.setText("");
		edit.bookInput.setText("Dune");
		edit.aboutInput.setText("I like books");
		edit.findViewById(R.id.saveProfile).performClick();
		StandIn.await(() -> edit.isFinishing());
		assertEquals("Interests Updated.", ShadowToast.getTextOfLatestToast());
		assertEquals("", me.getString("i_game"));

		shadowOf(profile).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		View interests = profile.findViewById(R.id.interestGroup);
		StandIn.await(() -> StandIn.find(interests, "Dune") != null);
		assertEquals(null, StandIn.find(interests, "Chess"));
		assertEquals("I like books", text(profile, R.id.profileDesc));
	}

	/** "Change Logo" opens the photo manager; the picture it returns is uploaded as the new logo. */
	@Test
	public void changeTheLogo() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		GTUserProfile profile = openOwn();
		ShadowActivity.IntentForResult started = ownMenu(profile, "Change Logo");
		assertEquals(0, started.requestCode);
		assertEquals(999, started.intent.getIntExtra("manage", 0));
		// The gallery's pick: a picture in the media store.
		android.content.ContentValues values = new android.content.ContentValues();
		values.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, "blue.png");
		values.put(android.provider.MediaStore.Images.Media.MIME_TYPE, "image/png");
		android.net.Uri picked = profile.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		try (java.io.OutputStream out = profile.getContentResolver().openOutputStream(picked)) {
			bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(profile).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("url", picked.toString()));
		assertEquals("Uploading Logo, Please Wait", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		StandIn.await(() -> me.has("logo"));
		StandIn.await(() -> BitmapCache.getInstance().getCachedBytes(me.getString("uid")) != null);
		byte[] shown = BitmapCache.getInstance().getCachedBytes(me.getString("uid"));
		assertEquals(40, android.graphics.BitmapFactory.decodeByteArray(shown, 0, shown.length).getWidth());
	}

	/** The counters and the comments link open the lists they count. */
	@Test
	public void countersOpenTheirLists() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		String b = bob.getString("uid");
		store.add("items", new JSONObject().put("uid", b).put("type", "SS").put("name", "Lake").put("file", "lake.jpg"));
		store.add("follows", new JSONObject().put("from", me.getString("uid")).put("to", b));
		store.add("comments", new JSONObject().put("to", b).put("from", me.getString("uid")).put("text", "Hi"));
		GTUserProfile profile = open(bob, 0);
		View counters = profile.findViewById(R.id.counterGroup);
		StandIn.tap(counters, "Photos");
		Intent album = shadowOf(profile).getNextStartedActivity();
		assertEquals(BlogAlbum.class.getName(), album.getComponent().getClassName());
		assertEquals(b, album.getStringExtra("uid"));
		assertEquals("SS", album.getStringExtra("item_type"));
		assertTrue(album.getBooleanExtra("public", false));
		StandIn.tap(counters, "Followers");
		Intent followers = shadowOf(profile).getNextStartedActivity();
		assertEquals(FriendList.class.getName(), followers.getComponent().getClassName());
		assertEquals("followers", followers.getStringExtra("type"));
		profile.findViewById(R.id.moreComment).performClick();
		ShadowActivity.IntentForResult comments = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(BlogCommentList.class.getName(), comments.intent.getComponent().getClassName());
		assertEquals(999, comments.requestCode);
		assertEquals("1", comments.intent.getStringExtra("cmtcnt"));
	}

	/** A friend's "Message" button opens the talk with that friend. */
	@Test
	public void talkFromAFriendsProfile() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		store.add("friends", new JSONObject().put("uid", me.getString("uid")).put("fid", bob.getString("uid")));
		GTUserProfile profile = open(bob, 0);
		profile.findViewById(R.id.message).performClick();
		Intent talk = shadowOf(profile).getNextStartedActivity();
		assertEquals(Talk.class.getName(), talk.getComponent().getClassName());
		assertEquals(me.getString("uid"), talk.getStringExtra("user_id"));
		assertEquals(bob.getString("uid"), talk.getStringExtra("friend_id"));
		assertEquals("bob", talk.getStringExtra("friend_name"));
		assertTrue(profile.isFinishing());
	}

	/** "Upload Photos" and the upload icon hand the upload link (blog host, hash, user, as the uploader reads them) to the uploader. */
	@Test
	public void uploadPhotosOpensTheUploader() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		GTUserProfile profile = openOwn();
		profile.findViewById(R.id.friend_options).performClick();
		StandIn.tap(popup(), "Upload Photos");
		Intent upload = shadowOf(profile).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, upload.getAction());
		String link = Store.BLOG.replace("http", "upload") + "101/" + me.getString("h") + "/" + me.getString("uid");
		assertEquals(link, upload.getDataString());
		profile.findViewById(R.id.photoupload).performClick();
		assertEquals(link, shadowOf(profile).getNextStartedActivity().getDataString());
	}

	/** "Update Status" opens the status composer for the user; its return reloads the profile. */
	@Test
	public void updateStatusFromTheMenu() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		GTUserProfile profile = openOwn();
		ShadowActivity.IntentForResult started = ownMenu(profile, "Update Status");
		assertEquals(PublicStatus.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(1, started.requestCode);
		assertEquals(me.getString("uid"), started.intent.getStringExtra("uid"));
		assertTrue(started.intent.getBooleanExtra("isCompose", false));
		me.put("mode", "Happy").put("modetxt", "Sunny day");
		profile.profileJson = null;
		shadowOf(profile).receiveResult(started.intent, Activity.RESULT_OK, null);
		StandIn.await(() -> profile.profileJson != null);
		assertEquals("Sunny day", text(profile, R.id.modeMore));
	}

	/** "Edit Account" opens the account editor; a deleted phone number is recorded. */
	@Test
	public void editAccountFromTheMenu() throws Exception {
		StandIn.signIn("ann", "ann@mail.example", "pass12");
		GTUserProfile profile = openOwn();
		ShadowActivity.IntentForResult started = ownMenu(profile, "Edit Account");
		assertEquals(FFMAccountEdit.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(6, started.requestCode);
		android.content.SharedPreferences prefs = profile.getSharedPreferences("RalsaRio", Context.MODE_PRIVATE);
		prefs.edit().putInt("phonereg", 1).commit();
		shadowOf(profile).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("phone", "Delete"));
		assertEquals(0, prefs.getInt("phonereg", -1));
		assertTrue(prefs.getLong("phonepopup", 0) > 0);
		assertEquals("ann", text(profile, R.id.titleTxt));
	}

	/** "My Blog" and a comment's item and media links open their web pages. */
	@Test
	public void webLinks() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		String a = me.getString("uid");
		store.add("comments", new JSONObject().put("to", a).put("from", a).put("text", "Funny").put("cmtFor", "For Joke").put("item", "77"));
		store.add("comments", new JSONObject().put("to", a).put("from", a).put("text", "Clip").put("mediaType", "VD"));
		GTUserProfile profile = openOwn();
		profile.findViewById(R.id.friend_options).performClick();
		StandIn.tap(popup(), "My Blog");
		assertTrue(shadowOf(profile).getNextStartedActivity().getDataString().startsWith(FFMApp.getAccount().blogUrl + "v"));
		View comments = profile.findViewById(R.id.commentGroup);
		StandIn.tap(comments, "For Joke");
		assertEquals(Store.BLOG + "iui/wJnlItem.php?i=77&uid=" + a, shadowOf(profile).getNextStartedActivity().getDataString());
		StandIn.tap(comments, "VD");
		String nid = store.find("comments", "text", "Clip").getString("id");
		assertEquals(Store.BLOG + "iui/wcmts.php?nid=" + nid + "&uid=" + a, shadowOf(profile).getNextStartedActivity().getDataString());
	}

	/** A gallery photo opens the photo player; a commenter's logo opens that commenter's profile. */
	@Test
	public void photoAndCommenterOpen() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		String b = bob.getString("uid");
		store.add("items", new JSONObject().put("uid", b).put("type", "SS").put("name", "Lake").put("file", "lake.jpg"));
		store.add("comments", new JSONObject().put("to", b).put("from", me.getString("uid")).put("text", "Hi"));
		GTUserProfile profile = open(bob, 0);
		View photo = profile.findViewById(R.id.photoGroup).findViewById(R.id.albumImage);
		StandIn.await(() -> photo.hasOnClickListeners());
		photo.performClick();
		Intent player = shadowOf(profile).getNextStartedActivity();
		assertEquals(FFMPhotoPlayer.class.getName(), player.getComponent().getClassName());
		assertEquals("Lake", player.getStringExtra("itnm"));
		assertTrue(player.getStringExtra("iuiurl").contains("item=" + store.find("items", "name", "Lake").getString("id")));
		View logo = profile.findViewById(R.id.commentGroup).findViewById(R.id.cmtuserLogo);
		StandIn.await(() -> logo.hasOnClickListeners());
		logo.performClick();
		Intent commenter = shadowOf(profile).getNextStartedActivity();
		assertEquals(GTUserProfile.class.getName(), commenter.getComponent().getClassName());
		assertEquals(me.getString("uid"), commenter.getStringExtra("uid"));
		assertEquals("ann", commenter.getStringExtra("unm"));
	}

	/** A picked picture that can no longer be read ends the logo upload with a message instead of retrying it. */
	@Test
	public void changeTheLogoReportsAFailedUpload() throws Exception {
		StandIn.signIn("ann", "ann@mail.example", "pass12");
		GTUserProfile profile = openOwn();
		ShadowActivity.IntentForResult started = ownMenu(profile, "Change Logo");
		android.net.Uri gone = android.net.Uri.fromFile(new java.io.File(profile.getCacheDir(), "gone.jpg"));
		shadowOf(profile).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("url", gone.toString()));
		StandIn.await(() -> "Your logo failed to be uploaded".equals(ShadowToast.getTextOfLatestToast()));
	}
}

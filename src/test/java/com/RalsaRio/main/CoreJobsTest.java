package com.RalsaRio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.zip.ZipFile;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.RalsaRio.StandIn;
import com.RalsaRio.popup.TalkPopupActivity;
import com.RalsaRio.services.UpdateService;

import backend.Store;

/** The update download, the API helpers' talk reply, the topic popup. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {

	private Store store;

	@Before
	public void setUp() {
		store = StandIn.reset();
	}

	/**
	 * The search button's "tone" starts the system search with type RT; the system hands the query to the
	 * home screen's searchable, which lists the tones of that word.
	 */
	@Test
	public void searchButtonFindsTonesByWord() throws Exception {
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		for (String[] tone : new String[][] { { "Bell", "bells" }, { "Chime", "bells" }, { "Drum", "drums" } })
			store.add("items", new JSONObject().put("uid", bob.getString("uid")).put("type", "RT").put("name", tone[0])
					.put("file", tone[0] + ".mp3").put("tags", new org.json.JSONArray().put(tone[1])));
		ffmList home = Robolectric.buildActivity(ffmList.class).setup().get();
		home.findViewById(R.id.searchButton).performClick();
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
		menu.layout(0, 0, 480, menu.getMeasuredHeight());
		StandIn.tap(menu, "tone");
		assertEquals("RT", home.searchType);

		android.content.pm.ActivityInfo info = home.getPackageManager().getActivityInfo(home.getComponentName(),
				android.content.pm.PackageManager.GET_META_DATA);
		android.os.Bundle appData = new android.os.Bundle();
		appData.putString("type", home.searchType);
		Intent search = new Intent(Intent.ACTION_SEARCH)
				.setClassName(home, "com.RalsaRio.main" + info.metaData.getString("android.app.default_searchable"))
				.putExtra(android.app.SearchManager.QUERY, "bells").putExtra(android.app.SearchManager.APP_DATA, appData);
		WallpaperList list = Robolectric.buildActivity(WallpaperList.class, search).setup().get();
		StandIn.await(() -> list.grid.getAdapter().getCount() == 2);
		assertEquals("RT", list.itemType);
	}

	/** Starts the update service from its manifest entry with the extras it reads. */
	private static void update(String file) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateService.class)
				.putExtra("size", "200").putExtra("file", file).putExtra("pg", "http://www.appsite.example/iui/whome.php");
		Robolectric.buildIntentService(UpdateService.class, intent).create().startCommand(0, 1);
	}

	/**
	 * The update service downloads the released package that the version record names into the app's
	 * private files and hands it to the installer; a file the server lacks starts no installer.
	 */
	@Test
	public void updateDownloadsThePackageAndStartsTheInstaller() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		update("RalsaRio-0.9.apk");
		assertNull(shadowOf(app).getNextStartedActivity());

		JSONObject record = store.data("appVersion");
		String released = record.getString("size");
		String file = released.substring(released.lastIndexOf('/') + 1);
		update(file);
		StandIn.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent installer = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals("content://com.RalsaRio.main.mmsfiles/update/" + file, installer.getDataString());
		assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		ZipFile apk = new ZipFile(new File(app.getFilesDir(), file));
		assertEquals(record.getString("releasedVerName") + " " + record.getString("releasedVerCode"), new String(apk.getInputStream(apk.getEntry("version")).readAllBytes(), "UTF-8"));
		apk.close();
	}

	/**
	 * TalkWebApi: the talk popup, opened from its manifest entry with a message from a friend, sends the
	 * typed reply into their talk; an empty reply sends nothing.
	 */
	@Test
	public void talkPopupReplySendsATalk() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalkPopupActivity.class)
				.putExtra("friend_id", bob.getString("uid")).putExtra("friend_name", "bob")
				.putExtra("tid", bob.getString("uid") + me.getString("uid")).putExtra("text", "are you there?");
		TalkPopupActivity popup = Robolectric.buildActivity(TalkPopupActivity.class, intent).setup().get();
		View root = popup.getWindow().getDecorView();
		StandIn.tap(root, "Send");
		assertTrue(!popup.isFinishing());
		input(root).setText("yes, here");
		StandIn.tap(root, "Send");
		StandIn.await(() -> store.table("talk").size() == 1);
		JSONObject talk = store.table("talk").get(0);
		assertTrue(talk.getString("text").contains("yes, here"));
		assertEquals(me.getString("uid"), talk.getString("from"));
		assertEquals(bob.getString("uid"), talk.getString("to"));
		assertTrue(popup.isFinishing());
	}

	/** The first text input under a view. */
	private static EditText input(View view) {
		if (view instanceof EditText)
			return (EditText) view;
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			EditText found = input(((android.view.ViewGroup) view).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}

	/** TopicPopup: a friend list's topic row opens the topic popup; Update renames the list. */
	@Test
	public void topicPopupRenamesAFriendList() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bea = StandIn.user("bea", "bea@mail.example", "pass12");
		JSONObject family = store.add("friendLists", new JSONObject().put("uid", me.get("uid")).put("list_name", "Family")
				.put("members", bea.getString("uid")));
		Intent open = new Intent(RuntimeEnvironment.getApplication(), FriendListMembers.class)
				.putExtra("list_id", family.getString("id")).putExtra("list_name", "Family");
		FriendListMembers members = Robolectric.buildActivity(FriendListMembers.class, open).setup().get();
		StandIn.await(() -> StandIn.find(members.findViewById(R.id.memberGridview), "bea") != null);
		members.findViewById(R.id.grouptopic).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.topictext)).setText("Cousins");
		StandIn.tap(popup, "Update");
		StandIn.await(() -> "Cousins".equals(((TextView) members.findViewById(R.id.topic)).getText().toString()));
		assertEquals("Cousins", family.getString("list_name"));
	}

	/** The home screen's "my" tile shows the member's logo; two members without an uploaded one differ. */
	@Test
	public void homeTileShowsEachMembersDefaultLogo() throws Exception {
		int[] colours = new int[2];
		for (int i = 0; i < 2; i++) {
			StandIn.signIn("user" + i, "user" + i + "@mail.example", "pass12");
			ffmList home = Robolectric.buildActivity(ffmList.class).setup().get();
			StandIn.await(() -> home.logoLoaded);
			colours[i] = ((android.graphics.drawable.BitmapDrawable) home.logoView.getDrawable()).getBitmap().getPixel(5, 5);
		}
		assertTrue(colours[0] != colours[1]);
	}
}

package com.RalsaRio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.RalsaRio.StandIn;

import backend.Store;

/** The social hub, people online and friend lists, my friends, friend requests. */
@RunWith(RobolectricTestRunner.class)
public class PeopleJobsTest {

	private Store store;

	@Before
	public void setUp() {
		store = StandIn.reset();
		// A new process: no user cached by an earlier test under a reused id.
		AppStateManager.cache.clear();
	}

	/**
	 * A member with the profile fields the app writes: sex M/F, a birthday as the date picker writes it (age and a
	 * half years ago), and seen now (the profile visit) when online.
	 */
	static JSONObject member(String name, String sex, int age, boolean online) throws Exception {
		JSONObject account = StandIn.user(name, name + "@mail.example", "pass12");
		java.util.Calendar born = java.util.Calendar.getInstance();
		born.add(java.util.Calendar.MONTH, -12 * age - 6);
		account.put("sex", sex).put("birthday", new java.text.SimpleDateFormat("yyyy-M-d", java.util.Locale.US).format(born.getTime()));
		return online ? account.put("seen", Store.now()) : account;
	}

	static void befriend(Store store, JSONObject a, JSONObject b) throws Exception {
		store.add("friends", new JSONObject().put("uid", a.get("uid")).put("fid", b.get("uid")));
		store.add("friends", new JSONObject().put("uid", b.get("uid")).put("fid", a.get("uid")));
	}

	static Intent next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		return intent;
	}

	/** Home's social tile opens Social; its buttons open the people screens, look around after the notice. */
	@Test
	public void socialHubFromTheHomeTile() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		ffmList home = Robolectric.buildActivity(ffmList.class).setup().get();
		StandIn.tap(home.findViewById(R.id.menuGridview), "social");
		Social social = Robolectric.buildActivity(Social.class, next(home)).setup().get();

		social.findViewById(R.id.girlsonline).performClick();
		Intent online = next(social);
		assertEquals(FriendList.class.getName(), online.getComponent().getClassName());
		assertEquals("GOL", online.getStringExtra("type"));
		social.findViewById(R.id.peoplebyarea).performClick();
		assertEquals(PeopleByAreaList.class.getName(), next(social).getComponent().getClassName());

		social.findViewById(R.id.lookaround).performClick();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Your current location will be used to find people near you.", shadowOf(notice).getMessage().toString());
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent near = next(social);
		assertEquals(NearMeList.class.getName(), near.getComponent().getClassName());
		assertEquals(me.getString("uid"), near.getStringExtra("user_id"));
		assertEquals(me.getString("h"), near.getStringExtra("hash_code"));

		social.findViewById(R.id.btm_friends).performClick();
		assertEquals(GFriendList.class.getName(), next(social).getComponent().getClassName());
	}

	/** A guest's look around and add friends open the login screen; the bottom bar is hidden. */
	@Test
	public void socialHubSendsAGuestToLogin() {
		Social social = Robolectric.buildActivity(Social.class).setup().get();
		assertEquals(View.GONE, social.findViewById(R.id.message_bottom_bar).getVisibility());
		social.findViewById(R.id.lookaround).performClick();
		assertEquals(LoginActivity.class.getName(), next(social).getComponent().getClassName());
		social.findViewById(R.id.addfriends).performClick();
		assertEquals(LoginActivity.class.getName(), next(social).getComponent().getClassName());
	}

	/** Girls online lists the women online; a row opens the profile with uid, name and blog. */
	@Test
	public void girlsOnlineOpenAProfile() throws Exception {
		StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bea = member("bea", "F", 25, true);
		member("cleo", "F", 30, true);
		member("dora", "F", 22, false);
		member("ed", "M", 28, true);
		Intent intent = new Intent().putExtra("type", "GOL").putExtra("profile", true);
		FriendList list = Robolectric.buildActivity(FriendList.class, intent).setup().get();
		StandIn.await(() -> StandIn.find(list.getListView(), "cleo") != null);
		assertEquals("Girls online", ((TextView) list.findViewById(R.id.flistTitle)).getText().toString());
		assertEquals(2, list.getListView().getCount());
		assertNull(StandIn.find(list.getListView(), "dora"));

		StandIn.tap(list.getListView(), "bea");
		Intent profile = next(list);
		assertEquals(GTUserProfile.class.getName(), profile.getComponent().getClassName());
		assertEquals(bea.getString("uid"), profile.getStringExtra("uid"));
		assertEquals("bea", profile.getStringExtra("unm"));
		assertEquals("http://bea.mobileblogs.example/", profile.getStringExtra("blog"));
	}

	/** A profile's friends counter lists that user's friends under "<name>'s friends: n". */
	@Test
	public void aUsersFriendsFromTheProfileCounter() throws Exception {
		JSONObject bea = member("bea", "F", 25, true);
		befriend(store, bea, member("cleo", "F", 30, false));
		befriend(store, bea, member("ed", "M", 28, true));
		Intent intent = new Intent().putExtra("type", "friends").putExtra("uid", bea.getString("uid"))
				.putExtra("uname", "bea").putExtra("profile", true);
		FriendList list = Robolectric.buildActivity(FriendList.class, intent).setup().get();
		StandIn.await(() -> StandIn.find(list.getListView(), "ed") != null);
		assertNotNull(StandIn.find(list.getListView(), "cleo"));
		assertEquals("bea's friends: 2", ((TextView) list.findViewById(R.id.flistTitle)).getText().toString());
	}

	/** A friend record whose age does not parse is left out of a user's friends, not listed without a name. */
	@Test
	public void aUsersFriendsLeaveOutARecordThatDoesNotParse() throws Exception {
		org.json.JSONArray friends = new org.json.JSONArray().put(new JSONObject().put("id", "7001").put("nm", "bea").put("ag", "9131"))
				.put(new JSONObject().put("id", "7002").put("nm", "cleo").put("ag", "n/a"));
		store.putFile("/api/fetchFriendList.php", new JSONObject().put("sts", "OK").put("num", "2").put("frnds", friends).toString().getBytes());
		Intent intent = new Intent().putExtra("type", "friends").putExtra("uid", "7000").putExtra("uname", "ann").putExtra("profile", true);
		FriendList list = Robolectric.buildActivity(FriendList.class, intent).setup().get();
		StandIn.await(() -> StandIn.find(list.getListView(), "bea") != null);
		assertEquals(1, list.getListView().getCount());
	}

	/** Invite mode (online=true): checked rows come back as "lst". */
	@Test
	public void inviteModeReturnsTheCheckedFriends() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bea = member("bea", "F", 25, true);
		befriend(store, me, bea);
		befriend(store, me, member("ed", "M", 28, true));
		Intent intent = new Intent().putExtra("user_id", me.getString("uid")).putExtra("hash_code", me.getString("h"))
				.putExtra("online", true);
		FriendList list = Robolectric.buildActivity(FriendList.class, intent).setup().get();
		StandIn.await(() -> StandIn.find(list.getListView(), "bea") != null);
		assertEquals("Invite Friends: 2", ((TextView) list.findViewById(R.id.flistTitle)).getText().toString());
		View row = (View) StandIn.find(list.getListView(), "bea").getParent();
		while (row.getParent() != list.getListView())
			row = (View) row.getParent();
		list.getListView().performItemClick(row, list.getListView().indexOfChild(row), 0);
		list.findViewById(R.id.Invite).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertEquals(bea.getString("uid"), shadowOf(list).getResultIntent().getStringArrayListExtra("lst").get(0));
	}

	/** Social's friends button lists my friends after the friend-request row; search filters; a tap opens one. */
	@Test
	public void myFriendsWithRequestsAndSearch() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bea = member("bea", "F", 25, true);
		befriend(store, me, bea);
		befriend(store, me, member("cleo", "F", 30, false));
		store.add("friendRequests", new JSONObject().put("from", member("ed", "M", 28, true).get("uid")).put("to", me.get("uid")));
		Social social = Robolectric.buildActivity(Social.class).setup().get();
		social.findViewById(R.id.btm_friends).performClick();
		GFriendList list = Robolectric.buildActivity(GFriendList.class, next(social)).setup().get();
		StandIn.await(() -> StandIn.find(list.myFriendList, "cleo") != null);
		assertNotNull(StandIn.find(list.myFriendList, "Friend Requests ( 1 )"));
		assertNotNull(StandIn.find(list.myFriendList, "bea"));

		((EditText) list.findViewById(R.id.search)).setText("cl");
		StandIn.await(() -> StandIn.find(list.searchFriendList, "cleo") != null);
		assertNull(StandIn.find(list.searchFriendList, "bea"));

		((EditText) list.findViewById(R.id.search)).setText("");
		StandIn.tap(list.myFriendList, "bea");
		Intent profile = next(list);
		assertEquals(GTUserProfile.class.getName(), profile.getComponent().getClassName());
		assertEquals(bea.getString("uid"), profile.getStringExtra("uid"));
	}

	/** My friends as a picker (forresult): the tapped friend comes back as rec_uid, rec_unm. */
	@Test
	public void myFriendsAsAPicker() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bea = member("bea", "F", 25, true);
		befriend(store, me, bea);
		Intent intent = new Intent().putExtra("user_id", me.getString("uid")).putExtra("hash_code", me.getString("h"))
				.putExtra("forresult", true);
		GFriendList list = Robolectric.buildActivity(GFriendList.class, intent).setup().get();
		StandIn.await(() -> StandIn.find(list.myFriendList, "bea") != null);
		StandIn.tap(list.myFriendList, "bea");
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertEquals(bea.getString("uid"), shadowOf(list).getResultIntent().getStringExtra("rec_uid"));
		assertEquals("bea", shadowOf(list).getResultIntent().getStringExtra("rec_unm"));
	}

	/** A friend record whose age does not parse is left out, not listed as a row without a name. */
	@Test
	public void myFriendsLeaveOutARecordThatDoesNotParse() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		org.json.JSONArray friends = new org.json.JSONArray().put(new JSONObject().put("id", "7001").put("nm", "bea").put("ag", "9131"))
				.put(new JSONObject().put("id", "7002").put("nm", "cleo").put("ag", "n/a"));
		store.putFile("/api/fetchFriendListFB1.php", new JSONObject().put("sts", "OK").put("num", "2").put("frnds", friends).toString().getBytes());
		Intent intent = new Intent().putExtra("user_id", me.getString("uid")).putExtra("hash_code", me.getString("h"));
		GFriendList list = Robolectric.buildActivity(GFriendList.class, intent).setup().get();
		StandIn.await(() -> StandIn.find(list.myFriendList, "bea") != null);
		assertEquals(1, list.myFriendList.getCount());
	}

	/** The friend-request row opens the requests; each shows its sender and opens the profile to answer. */
	@Test
	public void friendRequestsFromMyFriends() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bea = member("bea", "F", 25, true);
		JSONObject request = store.add("friendRequests", new JSONObject().put("from", bea.get("uid")).put("to", me.get("uid"))
				.put("text", "Hi, remember me?"));
		store.add("friendRequests", new JSONObject().put("from", member("ed", "M", 28, true).get("uid")).put("to", me.get("uid")));
		Intent intent = new Intent().putExtra("user_id", me.getString("uid")).putExtra("hash_code", me.getString("h"));
		GFriendList friends = Robolectric.buildActivity(GFriendList.class, intent).setup().get();
		StandIn.await(() -> StandIn.find(friends.myFriendList, "Friend Requests ( 2 )") != null);
		StandIn.tap(friends.myFriendList, "Friend Requests ( 2 )");
		org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(friends).getNextStartedActivityForResult();
		assertEquals(GFriendList.REQUEST_FRIEND_REQUESTS, started.requestCode);

		FriendRequests requests = Robolectric.buildActivity(FriendRequests.class, started.intent).setup().get();
		StandIn.await(() -> StandIn.find(requests.friendList, "ed") != null);
		assertNotNull(StandIn.find(requests.friendList, "Hi, remember me?"));
		StandIn.tap(requests.friendList, "bea");
		Intent profile = next(requests);
		assertEquals(bea.getString("uid"), profile.getStringExtra("uid"));
		assertEquals(333, profile.getIntExtra("type", 0));
		assertEquals(request.getInt("id"), profile.getIntExtra("pm_id", 0));
		assertEquals("Hi, remember me?", profile.getStringExtra("pm_message"));
	}

	/** A request the server lists without its pm_id still opens the sender's profile. */
	@Test
	public void friendRequestWithoutItsIdOpensTheProfile() throws Exception {
		StandIn.signIn("ann", "ann@mail.example", "pass12");
		org.json.JSONArray data = new org.json.JSONArray().put(new JSONObject().put("sender", "7001").put("sender_name", "bea"));
		store.putFile("/api/friendRequests.php", new JSONObject().put("sts", "OK").put("data", data).toString().getBytes());
		FriendRequests requests = Robolectric.buildActivity(FriendRequests.class).setup().get();
		StandIn.await(() -> StandIn.find(requests.friendList, "bea") != null);
		StandIn.tap(requests.friendList, "bea");
		assertEquals("7001", next(requests).getStringExtra("uid"));
	}

	/** With no request left the list says so, and back tells my friends to drop the request row. */
	@Test
	public void noFriendRequestsLeft() throws Exception {
		StandIn.signIn("ann", "ann@mail.example", "pass12");
		FriendRequests requests = Robolectric.buildActivity(FriendRequests.class).setup().get();
		StandIn.await(() -> "No more friend request at this time.".equals(ShadowToast.getTextOfLatestToast()));
		requests.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(requests).getResultCode());
		assertTrue(shadowOf(requests).getResultIntent().getBooleanExtra("remove", false));
	}
}

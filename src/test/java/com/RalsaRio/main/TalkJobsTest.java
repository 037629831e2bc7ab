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
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.RalsaRio.StandIn;

import backend.Store;

/** The private talk jobs against the backend stand-in: inbox, talks, groups, messages. */
@RunWith(RobolectricTestRunner.class)
public class TalkJobsTest {

	private Store store;

	/** The screens a test opened; each is closed after it, so no talk keeps polling. */
	private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<org.robolectric.android.controller.ActivityController<?>>();

	private static int testCount;

	@Before
	public void setUp() {
		store = StandIn.reset();
		// the process-wide talk database of an earlier test's application goes with it
		FFMApp.profile = null;
		Talk.firstLoad = true;
		// A new process: no user cached by an earlier test under a reused id.
		AppStateManager.cache.clear();
		// ids of their own for each test's users and messages, so that no talk of an earlier test (the talk keeps
		// its last message id in a static) is taken for this one's
		for (int i = ++testCount * 100; i > 0; i--)
			store.nextId();
	}

	@org.junit.After
	public void closeScreens() throws Exception {
		for (org.robolectric.android.controller.ActivityController<?> controller : opened)
			try {
				controller.pause().stop().destroy();
			} catch (RuntimeException e) {
			}
		opened.clear();
		// replies still on their way reach the closed screens now, not the next test's talk
		final long end = System.currentTimeMillis() + 300;
		StandIn.await(() -> System.currentTimeMillis() > end);
	}

	/** Opens a screen with the Intent its caller builds and keeps it to close after the test. */
	private static <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
		org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	/** A message of one user to another in their one-to-one talk, as the stand-in stores it. */
	private JSONObject message(JSONObject from, JSONObject to, String text) throws Exception {
		String a = from.getString("uid"), b = to.getString("uid");
		String tid = a.compareTo(b) > 0 ? a + b : b + a;
		return store.add("talk", new JSONObject().put("mid", store.nextId()).put("tid", tid).put("from", a).put("to", b)
				.put("text", text).put("read", false));
	}

	private static TalkInbox openInbox() throws Exception {
		ffmList home = start(ffmList.class, null);
		StandIn.tap(home.findViewById(R.id.menuGridview), "messages");
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		StandIn.tap(popup, "Talks");
		Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(TalkInbox.class.getName(), intent.getComponent().getClassName());
		return start(TalkInbox.class, intent);
	}

	/** The home screen's messages tile, "Talks": the inbox lists the talks (who is online); a row opens the talk. */
	@Test
	public void inboxListsTalksAndOpensOne() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = PeopleJobsTest.member("bob", "M", 30, true);
		JSONObject cid = StandIn.user("cid", "cid@mail.example", "pass12");
		message(bob, me, "hi ann");
		message(me, cid, "hello cid");
		message(bob, me, "are you there?");
		TalkInbox inbox = openInbox();
		ListView list = inbox.getListView();
		StandIn.await(() -> list.getAdapter().getCount() == 2);
		assertEquals("Talks  (2)", ((TextView) inbox.findViewById(R.id.talk_thread_num)).getText().toString());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("hello cid", ((TextView) first.findViewById(R.id.title)).getText().toString());
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("bob", ((TextView) second.findViewById(R.id.friendName)).getText().toString());
		assertEquals("2", ((TextView) second.findViewById(R.id.notif_button)).getText().toString());
		assertEquals(View.VISIBLE, second.findViewById(R.id.online).getVisibility());
		list.performItemClick(second, 1, 1);
		Intent talk = shadowOf(inbox).getNextStartedActivityForResult().intent;
		assertEquals(Talk.class.getName(), talk.getComponent().getClassName());
		assertEquals(bob.getString("uid"), talk.getStringExtra("friend_id"));
	}

	/** A talker the inbox cached first, then home's social tile, Friends: her row shows her online; her avatar opens her profile. */
	@Test
	public void myFriendsAfterTheInboxOpenTheTalkersProfile() throws Exception {
		JSONObject me = StandIn.signIn("mira", "mira@mail.example", "pass12");
		JSONObject nora = PeopleJobsTest.member("nora", "F", 25, true);
		befriend(me, nora);
		befriend(me, PeopleJobsTest.member("paul", "M", 30, true));
		message(nora, me, "hi mira");
		TalkInbox inbox = openInbox();
		StandIn.await(() -> inbox.getListView().getAdapter().getCount() == 1);
		ffmList home = start(ffmList.class, null);
		StandIn.tap(home.findViewById(R.id.menuGridview), "social");
		Social social = start(Social.class, shadowOf(home).getNextStartedActivity());
		social.findViewById(R.id.btm_friends).performClick();
		GFriendList friends = start(GFriendList.class, shadowOf(social).getNextStartedActivity());
		StandIn.await(() -> StandIn.find(friends.myFriendList, "nora") != null && StandIn.find(friends.myFriendList, "paul") != null);
		View row = StandIn.find(friends.myFriendList, "nora");
		while (row.getParent() != friends.myFriendList)
			row = (View) row.getParent();
		assertEquals(View.VISIBLE, row.findViewById(R.id.online).getVisibility());
		row.findViewById(R.id.userLogo).performClick();
		assertEquals(nora.getString("uid"), shadowOf(friends).getNextStartedActivity().getStringExtra("uid"));
	}

	/** The Intent the inbox builds for a one-to-one talk row. */
	private static Intent talkIntent(JSONObject me, JSONObject friend) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Talk.class);
		String a = me.getString("uid"), b = friend.getString("uid");
		intent.putExtra("user_id", a).putExtra("user_name", me.getString("n")).putExtra("hash_code", me.getString("h"));
		intent.putExtra("friend_id", b).putExtra("friend_name", friend.getString("n"));
		intent.putExtra("tid", a.compareTo(b) > 0 ? a + b : b + a);
		return intent;
	}

	private static java.util.List<String> rows(Talk talk) {
		ListView list = (ListView) talk.findViewById(R.id.messagelist);
		java.util.List<String> texts = new java.util.ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			texts.add(((TextView) row.findViewById(R.id.talkText)).getText().toString());
		}
		return texts;
	}

	/** The talk shows its messages, sends a typed text; an empty text sends nothing. */
	@Test
	public void talkShowsMessagesAndSendsText() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		message(bob, me, "hi ann");
		message(me, bob, "hi bob");
		Talk talk = start(Talk.class, talkIntent(me, bob));
		StandIn.await(() -> rows(talk).size() == 2);
		assertEquals(java.util.Arrays.asList("hi ann", "hi bob"), rows(talk));
		talk.findViewById(R.id.sendPost).performClick();
		((android.widget.EditText) talk.findViewById(R.id.postText)).setText("see you");
		talk.findViewById(R.id.sendPost).performClick();
		StandIn.await(() -> rows(talk).contains("see you"));
		assertEquals("hi bob", rows(talk).get(1));
		assertEquals(3, store.table("talk").size());
		assertEquals(bob.getString("uid"), store.table("talk").get(2).getString("to"));
	}

	private void befriend(JSONObject a, JSONObject b) throws Exception {
		store.add("friends", new JSONObject().put("uid", a.get("uid")).put("fid", b.get("uid")));
		store.add("friends", new JSONObject().put("uid", b.get("uid")).put("fid", a.get("uid")));
	}

	/** Ticks the friends that show the names in the picker, presses OK and hands the result to the inbox. */
	private static Intent pick(TalkInbox inbox, String... names) throws Exception {
		inbox.findViewById(R.id.editBT).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(inbox).getNextStartedActivityForResult();
		assertEquals(8, started.requestCode);
		GroupTalkFriendList picker = start(GroupTalkFriendList.class, started.intent);
		ListView friends = (ListView) picker.findViewById(R.id.myfriendlist);
		StandIn.await(() -> friends.getChildCount() >= 2);
		android.widget.Button ok = (android.widget.Button) picker.findViewById(R.id.startTalk);
		assertTrue(!ok.isEnabled());
		for (String name : names)
			StandIn.tap(friends, name);
		assertEquals("OK ( " + names.length + " )", ok.getText().toString());
		ok.performClick();
		shadowOf(inbox).receiveResult(started.intent, android.app.Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		return shadowOf(inbox).getNextStartedActivity();
	}

	/** The inbox's edit button, two friends ticked: a group talk is made and its invite posted. */
	@Test
	public void startAGroupTalk() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		JSONObject cid = StandIn.user("cid", "cid@mail.example", "pass12");
		befriend(me, bob);
		befriend(me, cid);
		Intent intent = pick(openInbox(), "bob", "cid");
		assertEquals("bob,cid", intent.getStringExtra("names"));
		Talk talk = start(Talk.class, intent);
		StandIn.await(() -> store.table("talk").size() == 2);
		JSONObject group = store.table("talkGroups").get(0);
		assertEquals(me.get("uid") + "," + bob.get("uid") + "," + cid.get("uid"), group.getString("members"));
		assertTrue(store.table("talk").get(0).getString("text").contains("invited"));
		assertEquals(9, store.table("talk").get(0).getInt("tp"));
	}

	/** A friend record whose age does not parse is left out of the picker, not listed as a row that throws when ticked. */
	@Test
	public void pickerLeavesOutARecordThatDoesNotParse() throws Exception {
		StandIn.signIn("ann", "ann@mail.example", "pass12");
		org.json.JSONArray friends = new org.json.JSONArray().put(new JSONObject().put("id", "7001").put("nm", "bea").put("ag", "9131"))
				.put(new JSONObject().put("id", "7002").put("nm", "cleo").put("ag", "n/a"));
		store.putFile("/api/fetchFriendListFB1.php", new JSONObject().put("sts", "OK").put("num", "2").put("frnds", friends).toString().getBytes());
		TalkInbox inbox = openInbox();
		inbox.findViewById(R.id.editBT).performClick();
		GroupTalkFriendList picker = start(GroupTalkFriendList.class, shadowOf(inbox).getNextStartedActivityForResult().intent);
		ListView list = (ListView) picker.findViewById(R.id.myfriendlist);
		StandIn.await(() -> StandIn.find(list, "bea") != null);
		assertEquals(1, list.getCount());
	}

	/** One friend ticked opens the one-to-one talk with that friend. */
	@Test
	public void startATalkWithOneFriend() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		befriend(me, bob);
		befriend(me, StandIn.user("cid", "cid@mail.example", "pass12"));
		Intent intent = pick(openInbox(), "bob");
		assertEquals(bob.getString("uid"), intent.getStringExtra("friend_id"));
		Talk talk = start(Talk.class, intent);
		StandIn.await(() -> talk.loaderFinished);
		((android.widget.EditText) talk.findViewById(R.id.postText)).setText("hello bob");
		talk.findViewById(R.id.sendPost).performClick();
		StandIn.await(() -> rows(talk).contains("hello bob"));
		assertEquals(bob.getString("uid"), store.table("talk").get(0).getString("to"));
	}

	/** Long-press a talk of the inbox, "yes": the talk goes at the stand-in and from the list. */
	@Test
	public void deleteATalkFromTheInbox() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		JSONObject cid = StandIn.user("cid", "cid@mail.example", "pass12");
		message(bob, me, "hi ann");
		message(cid, me, "hi from cid");
		TalkInbox inbox = openInbox();
		ListView list = inbox.getListView();
		StandIn.await(() -> list.getChildCount() == 2);
		View row = list.getChildAt(0);
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		StandIn.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "yes");
		StandIn.await(() -> "The talk has been deleted.".equals(ShadowToast.getTextOfLatestToast()));
		StandIn.await(() -> list.getAdapter().getCount() == 1);
		assertEquals(1, store.table("talk").size());
		assertEquals("hi ann", store.table("talk").get(0).getString("text"));
	}

	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** In a talk, the talkers icon, the block action, "yes": the friend is blocked at the stand-in. */
	@Test
	public void blockTheTalkerFromATalk() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		message(bob, me, "hi ann");
		Talk talk = start(Talk.class, talkIntent(me, bob));
		StandIn.await(() -> rows(talk).size() == 1 && talk.userStore.getUser(bob.getString("uid")) != null);
		talk.findViewById(R.id.chatters).performClick();
		popup().findViewById(R.id.blockTalker).performClick();
		assertNotNull(StandIn.find(popup(), "Block bob ?"));
		StandIn.tap(popup(), "yes");
		StandIn.await(() -> "You have blocked bob".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject block = store.table("blocks").get(0);
		assertEquals(me.getString("uid"), block.getString("from"));
		assertEquals(bob.getString("uid"), block.getString("to"));
	}

	/** In the inbox, a talker's picture, the block action, "yes": the talker is blocked at the stand-in. */
	@Test
	public void blockTheTalkerFromTheInbox() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		message(bob, me, "hi ann");
		ListView list = openInbox().getListView();
		StandIn.await(() -> list.getChildCount() == 1);
		list.getChildAt(0).findViewById(R.id.userLogo).performClick();
		popup().findViewById(R.id.blockTalker).performClick();
		assertNotNull(StandIn.find(popup(), "Block bob ?"));
		StandIn.tap(popup(), "yes");
		assertEquals("You have blocked bob", ShadowToast.getTextOfLatestToast());
		StandIn.await(() -> store.table("blocks").size() == 1);
		assertEquals(me.getString("uid"), store.table("blocks").get(0).getString("from"));
		assertEquals(bob.getString("uid"), store.table("blocks").get(0).getString("to"));
	}

	/** Clicks the row of a list that shows the text. */
	private static void clickRow(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++)
			if (StandIn.find(list.getChildAt(i), text) != null) {
				list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
				shadowOf(android.os.Looper.getMainLooper()).idle();
				return;
			}
		throw new AssertionError("no row shows " + text);
	}

	/** Long-presses the message row at a position of the talk. */
	private static void longPress(Talk talk, int position) {
		ListView list = (ListView) talk.findViewById(R.id.messagelist);
		list.getAdapter().getView(position, null, list).findViewById(R.id.talkText).performLongClick();
	}

	/** Long-press a message: "Copy Text" puts its text on the clipboard; "Delete Message" deletes it. */
	@Test
	public void messageMenuCopiesAndDeletes() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		message(bob, me, "hi ann");
		message(me, bob, "[size=16]hi bob[/size]");
		Talk talk = start(Talk.class, talkIntent(me, bob));
		StandIn.await(() -> rows(talk).size() == 2);
		longPress(talk, 1);
		StandIn.tap(popup(), "Copy Text");
		android.content.ClipboardManager clip = (android.content.ClipboardManager) talk.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
		assertEquals("hi bob", clip.getPrimaryClip().getItemAt(0).getText().toString());
		longPress(talk, 1);
		StandIn.tap(popup(), "Delete Message");
		StandIn.await(() -> rows(talk).size() == 1 && store.table("talk").size() == 1);
		assertEquals("hi ann", rows(talk).get(0));
	}

	/** "Forward Message", the picker lists the other talks, a tap and OK post it there. */
	@Test
	public void forwardAMessageToAnotherTalk() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		JSONObject cid = StandIn.user("cid", "cid@mail.example", "pass12");
		message(bob, me, "party at six");
		message(me, cid, "hello cid");
		message(me, StandIn.user("dan", "dan@mail.example", "pass12"), "hello dan");
		Talk talk = start(Talk.class, talkIntent(me, bob));
		StandIn.await(() -> rows(talk).size() == 1);
		longPress(talk, 0);
		StandIn.tap(popup(), "Forward Message");
		Intent intent = shadowOf(talk).getNextStartedActivity();
		assertEquals(TalkInboxPicker.class.getName(), intent.getComponent().getClassName());
		TalkInboxPicker picker = start(TalkInboxPicker.class, intent);
		ListView list = picker.getListView();
		StandIn.await(() -> list.getChildCount() == 2);
		clickRow(list, "cid");
		android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Forward mesage to"));
		dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		StandIn.await(() -> store.table("talk").size() == 4);
		JSONObject copy = store.table("talk").get(3);
		assertEquals("party at six", copy.getString("text"));
		assertEquals(cid.getString("uid"), copy.getString("to"));
		StandIn.await(() -> shadowOf(picker).peekNextStartedActivity() != null);
		assertEquals(cid.getString("uid"), shadowOf(picker).getNextStartedActivity().getStringExtra("friend_id"));
	}

	/** A group talk of the users, the first its owner, as the stand-in keeps it. */
	private JSONObject group(String name, JSONObject... users) throws Exception {
		StringBuilder members = new StringBuilder();
		for (JSONObject user : users)
			members.append(members.length() == 0 ? "" : ",").append(user.getString("uid"));
		return store.add("talkGroups", new JSONObject().put("gid", store.nextId()).put("owner", users[0].get("uid"))
				.put("name", name).put("members", members.toString()));
	}

	/** The Intent the inbox builds for a group talk row. */
	private static Intent groupIntent(JSONObject me, JSONObject group) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Talk.class);
		intent.putExtra("user_id", me.getString("uid")).putExtra("uid", group.getString("owner"));
		intent.putExtra("user_name", me.getString("n")).putExtra("hash_code", me.getString("h"));
		intent.putExtra("gname", group.getString("name")).putExtra("gid", group.getInt("gid"));
		intent.putExtra("gcount", String.valueOf(group.getString("members").split(",").length));
		return intent;
	}

	/** Opens the members screen from the group talk's header. */
	private static GroupTalkMembers openMembers(JSONObject me, JSONObject group) throws Exception {
		Talk talk = start(Talk.class, groupIntent(me, group));
		talk.findViewById(R.id.talkers).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(talk).getNextStartedActivityForResult();
		assertEquals(19, started.requestCode);
		GroupTalkMembers members = start(GroupTalkMembers.class, started.intent);
		StandIn.await(() -> ((android.widget.GridView) members.findViewById(R.id.memberGridview)).getChildCount() >= 3);
		return members;
	}

	/** The group talk's header opens its members; the owner takes one out and adds a friend. */
	@Test
	public void groupMembersRemoveAndAdd() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		JSONObject cid = StandIn.user("cid", "cid@mail.example", "pass12");
		JSONObject dan = StandIn.user("dan", "dan@mail.example", "pass12");
		befriend(me, dan);
		befriend(me, bob);
		JSONObject group = group("weekend", me, bob, cid);
		GroupTalkMembers members = openMembers(me, group);
		android.widget.GridView grid = (android.widget.GridView) members.findViewById(R.id.memberGridview);
		assertEquals("weekend", ((TextView) members.findViewById(R.id.topic)).getText().toString());
		assertNotNull(StandIn.find(grid, "cid"));
		grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.profileImage).performClick();
		for (int i = 0; i < grid.getChildCount(); i++)
			if (StandIn.find(grid.getChildAt(i), "cid") != null)
				grid.performItemClick(grid.getChildAt(i), i, 0);
		StandIn.await(() -> StandIn.find(grid, "cid") == null);
		assertEquals(me.get("uid") + "," + bob.get("uid"), group.getString("members"));

		members.findViewById(R.id.newgroup).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(members).getNextStartedActivityForResult();
		GroupTalkFriendList picker = start(GroupTalkFriendList.class, started.intent);
		ListView friends = (ListView) picker.findViewById(R.id.myfriendlist);
		StandIn.await(() -> friends.getChildCount() == 1);
		StandIn.tap(friends, "dan");
		picker.findViewById(R.id.startTalk).performClick();
		shadowOf(members).receiveResult(started.intent, android.app.Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		StandIn.await(() -> StandIn.find(grid, "dan") != null && store.table("talk").size() == 2);
		assertEquals(me.get("uid") + "," + bob.get("uid") + "," + dan.get("uid"), group.getString("members"));
		assertEquals("invited dan for group talk", store.table("talk").get(0).getString("text"));
	}

	/** The members screen's delete button, confirmed: the group talk goes. */
	@Test
	public void groupTalkDeletedFromItsMembers() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject group = group("weekend", me, StandIn.user("bob", "bob@mail.example", "pass12"),
				StandIn.user("cid", "cid@mail.example", "pass12"));
		GroupTalkMembers members = openMembers(me, group);
		members.findViewById(R.id.delete).performClick();
		android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Confirm deleting this talk", shadowOf(dialog).getMessage().toString());
		dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		StandIn.await(() -> members.isFinishing());
		assertEquals("The talk has been deleted", ShadowToast.getTextOfLatestToast());
		assertTrue(store.table("talkGroups").isEmpty());
	}

	/** The members screen's settings, "Talk background", a tap on a picture saves it for this talk. */
	@Test
	public void talkBackgroundChosenFromSettings() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject group = group("weekend", me, StandIn.user("bob", "bob@mail.example", "pass12"),
				StandIn.user("cid", "cid@mail.example", "pass12"));
		GroupTalkMembers members = openMembers(me, group);
		members.findViewById(R.id.groupsettings).performClick();
		Settings settings = start(Settings.class, shadowOf(members).getNextStartedActivity());
		StandIn.tap(settings.getWindow().getDecorView(), "Talk background");
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(group.getString("gid"), intent.getStringExtra("prefix"));
		TalkBackgrounds backgrounds = start(TalkBackgrounds.class, intent);
		android.widget.GridView grid = (android.widget.GridView) backgrounds.findViewById(R.id.gridview);
		StandIn.await(() -> grid.getChildCount() == 3);
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		StandIn.await(() -> "Talk background setting has been saved.".equals(ShadowToast.getTextOfLatestToast()));
		java.io.File file = new java.io.File(backgrounds.getFilesDir(), group.getString("gid") + ".png");
		android.graphics.Bitmap saved = android.graphics.BitmapFactory.decodeFile(file.getPath());
		assertEquals(0xffc6e2f4, saved.getPixel(0, 0));
	}

	/** A talk link signs its user in on the device and opens the talk; a link without the hash is refused. */
	@Test
	public void talkLinkSignsInAndOpensTheTalk() throws Exception {
		JSONObject me = StandIn.user("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		String link = "http://www.app-host.example/iui/talk.php?uid=" + bob.getString("uid") + "&unm=bob&u=" + me.getString("uid");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalkIUI.class).setData(android.net.Uri.parse(link));
		TalkIUI refused = start(TalkIUI.class, intent);
		assertEquals("You are not signed in.", ShadowToast.getTextOfLatestToast());
		assertTrue(refused.isFinishing());

		intent.setData(android.net.Uri.parse(link + "&h=" + me.getString("h")));
		TalkIUI iui = start(TalkIUI.class, intent);
		StandIn.await(() -> shadowOf(iui).peekNextStartedActivityForResult() != null);
		Intent talk = shadowOf(iui).getNextStartedActivityForResult().intent;
		assertEquals(Talk.class.getName(), talk.getComponent().getClassName());
		assertEquals(bob.getString("uid"), talk.getStringExtra("friend_id"));
		assertEquals(me.getString("uid"), FFMApp.getAccount().sdir);
	}

	/** The count shown on the row of a notification summary that has the label. */
	private static String count(ListView list, String label) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (StandIn.find(row, label) != null) {
				TextView count = (TextView) row.findViewById(R.id.notif_button);
				return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "0";
			}
		}
		throw new AssertionError("no row " + label);
	}

	/** The home screen's notice button opens the daily summary with the stand-in's counts. */
	@Test
	public void dailyNoticesFromTheHomeScreen() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		JSONObject cid = StandIn.user("cid", "cid@mail.example", "pass12");
		store.add("likes", new JSONObject().put("from", bob.get("uid")).put("to", me.get("uid")).put("item", "1"));
		store.add("likes", new JSONObject().put("from", cid.get("uid")).put("to", me.get("uid")).put("item", "1"));
		store.add("visits", new JSONObject().put("from", cid.get("uid")).put("to", me.get("uid")));
		org.robolectric.android.controller.ActivityController<ffmList> controller = Robolectric.buildActivity(ffmList.class).setup();
		opened.add(controller);
		ffmList home = controller.get();
		StandIn.await(() -> home.messageCountButton != null);
		controller.pause().resume();
		View notify = home.findViewById(R.id.notifyButtonNum);
		StandIn.await(() -> notify.getVisibility() == View.VISIBLE);
		notify.performClick();
		Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(GCMInboxDaily.class.getName(), intent.getComponent().getClassName());
		GCMInboxDaily daily = start(GCMInboxDaily.class, intent);
		ListView list = daily.getListView();
		assertEquals("2", count(list, "Likes and Comments"));
		assertEquals("0", count(list, "Friend Requests"));
		assertEquals("1", count(list, "Visitors"));
	}

	/** The talk/PM/PMM summary shows its counts; a guest gets "Please login!". */
	@Test
	public void messageSummaryAndItsGuestRefusal() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GCMInbox.class).putExtra("cnt_talk", 3).putExtra("cnt_pmm", 1);
		Robolectric.buildActivity(GCMInbox.class, intent).setup();
		assertEquals("Please login!", ShadowToast.getTextOfLatestToast());
		StandIn.signIn("ann", "ann@mail.example", "pass12");
		GCMInbox inbox = start(GCMInbox.class, intent);
		ListView list = inbox.getListView();
		assertEquals("3", count(list, "Talks"));
		assertEquals("0", count(list, "PMs"));
		assertEquals("1", count(list, "PMMs"));
		clickRow(list, "Talks");
		assertEquals(TalkInbox.class.getName(), shadowOf(inbox).getNextStartedActivity().getComponent().getClassName());
	}

	/** A talk push from one user to another, as the push service hands it on. */
	private static android.os.Bundle talkPush(JSONObject from, JSONObject to, String id, String text) throws Exception {
		android.os.Bundle push = new android.os.Bundle();
		push.putString("msg_type", "talk");
		push.putString("id", id);
		push.putString("pid", from.getString("uid"));
		push.putString("name", from.getString("n"));
		push.putString("uid", to.getString("uid"));
		String a = from.getString("uid"), b = to.getString("uid");
		push.putString("tid", a.compareTo(b) > 0 ? a + b : b + a);
		push.putString("text", text);
		push.putString("tm", "12:00");
		return push;
	}

	/** A talk push opens the push popup, posts a notification and bumps the open inbox's unread count. */
	@Test
	public void talkPushOpensThePopupAndNotifies() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		message(bob, me, "hi ann");
		TalkInbox inbox = openInbox();
		ListView list = inbox.getListView();
		// the inbox fetches on create and on resume: the first answer, one talk, shows it read; the second its count
		StandIn.await(() -> list.getChildCount() == 1 && "1".equals(((TextView) list.getChildAt(0).findViewById(R.id.notif_button)).getText().toString()));
		GCMIntentService service = Robolectric.setupService(GCMIntentService.class);
		service.onMessageReceived("sender", talkPush(bob, me, "7", "are you there?"));
		StandIn.await(() -> "2".equals(((TextView) list.getChildAt(0).findViewById(R.id.notif_button)).getText().toString()));
		Intent popup = shadowOf(service).getNextStartedActivity();
		assertEquals(GCMTalkActivity.class.getName(), popup.getComponent().getClassName());
		assertEquals("are you there?", popup.getStringExtra("text"));
		android.app.NotificationManager notifications = (android.app.NotificationManager) service.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());
		Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MAIN, broadcast.getAction());
		assertEquals(popup.getStringExtra("tid"), broadcast.getStringExtra("gid"));
	}

	/** The push popup lists the pushes, newest first; a tap opens the talk with the sender. */
	@Test
	public void pushPopupOpensTheTalk() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		JSONObject cid = StandIn.user("cid", "cid@mail.example", "pass12");
		Intent first = new Intent(RuntimeEnvironment.getApplication(), GCMTalkActivity.class).putExtras(talkPush(bob, me, "7", "hi"));
		org.robolectric.android.controller.ActivityController<GCMTalkActivity> controller = Robolectric.buildActivity(GCMTalkActivity.class, first).setup();
		controller.newIntent(new Intent(first).putExtras(talkPush(cid, me, "8", "lunch?")));
		GCMTalkActivity activity = controller.get();
		assertEquals("2", ((TextView) activity.findViewById(R.id.titleNumber)).getText().toString());
		ListView list = activity.getListView();
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("cid:", ((TextView) row.findViewById(R.id.talkName)).getText().toString());
		row.performClick();
		Intent talk = shadowOf(activity).getNextStartedActivity();
		assertEquals(Talk.class.getName(), talk.getComponent().getClassName());
		assertEquals(cid.getString("uid"), talk.getStringExtra("friend_id"));
	}

	/**
	 * "+", "picture", "Picture Gallery", a picture: it is uploaded to the user's items and posted to the
	 * talk, where it shows as a picture row. (The upload endpoint is the uploads part's.)
	 */
	@Test
	public void pictureFromTheGallerySentToTheTalk() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		message(bob, me, "show me");
		Talk talk = start(Talk.class, talkIntent(me, bob));
		StandIn.await(() -> rows(talk).size() == 1 && talk.loaderFinished);
		talk.findViewById(R.id.moreStuff).performClick();
		StandIn.tap(talk.findViewById(R.id.inputSelectLL), "picture");
		StandIn.tap(talk.getWindow().getDecorView(), "Picture Gallery");
		org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(talk).getNextStartedActivityForResult();
		assertEquals(ManagePhotos.class.getName(), pick.intent.getComponent().getClassName());
		android.net.Uri picture = android.net.Uri.parse("content://media/external/images/media/9");
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(talk.getContentResolver()).registerInputStreamSupplier(picture, () -> new java.io.ByteArrayInputStream(png.toByteArray()));
		shadowOf(talk).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("url", picture.toString()));
		talk.findViewById(R.id.sendPost).performClick();
		StandIn.await(() -> store.table("talk").size() == 2);
		JSONObject item = store.table("items").get(0);
		assertEquals(me.getString("uid"), item.getString("uid"));
		assertTrue(store.table("talk").get(1).getString("text").contains("/d/" + me.getString("uid") + "/" + item.getString("file")));
		ListView list = (ListView) talk.findViewById(R.id.messagelist);
		StandIn.await(() -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.attachImageFrame).getVisibility());
	}

	/**
	 * The talk popup (opened from its manifest entry with a message's extras) replies with a quick
	 * message chosen from the presets; the reply reaches the talk and the popup closes.
	 */
	@Test
	public void talkPopupRepliesWithAQuickMessage() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		String tid = message(bob, me, "coffee?").getString("tid");
		awaitPresets();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.RalsaRio.popup.TalkPopupActivity.class);
		intent.putExtra("friend_id", bob.getString("uid")).putExtra("friend_name", "bob").putExtra("tid", tid).putExtra("text", "coffee?");
		com.RalsaRio.popup.TalkPopupActivity popup = start(com.RalsaRio.popup.TalkPopupActivity.class, intent);
		android.view.ViewGroup footer = (android.view.ViewGroup) ((android.view.ViewGroup) popup.findViewById(android.R.id.content)).getChildAt(0);
		footer = (android.view.ViewGroup) footer.getChildAt(2);
		footer.getChildAt(0).performClick();
		StandIn.tap(shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getView(), "Reply with quick message");
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		String reply = ((android.widget.EditText) footer.getChildAt(1)).getText().toString().trim();
		assertTrue(reply.length() > 0);
		StandIn.tap(footer, "Send");
		StandIn.await(() -> store.table("talk").size() == 2);
		assertTrue(store.table("talk").get(1).getString("text").contains(reply));
		assertEquals(bob.getString("uid"), store.table("talk").get(1).getString("to"));
		assertTrue(popup.isFinishing());
	}

	/** The talk list screens no code starts open from their manifest entries: the talks, the friends to talk to (Facebook-linked ones marked). */
	@Test
	public void otherTalkListsFromTheirManifestEntries() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		JSONObject cid = StandIn.user("cid", "cid@mail.example", "pass12");
		message(bob, me, "hi ann");
		message(me, cid, "hello cid");
		befriend(me, bob);
		TalkInboxnew talks = start(TalkInboxnew.class, new Intent(RuntimeEnvironment.getApplication(), TalkInboxnew.class));
		StandIn.await(() -> talks.getListView().getAdapter().getCount() == 2);
		TalkInboxback older = start(TalkInboxback.class, new Intent(RuntimeEnvironment.getApplication(), TalkInboxback.class));
		StandIn.await(() -> older.getListView().getAdapter().getCount() == 2);

		// cid links her account to Facebook as the confirm screen posts it
		new java.net.URL("https://www.playhub.example/iui/SignUpFacebook.php?email=cid%40mail.example&passwd=pass12&ssoID=fb3")
				.openStream().close();
		befriend(me, cid);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalkFriendList.class);
		intent.putExtra("user_id", me.getString("uid")).putExtra("hash_code", me.getString("h"));
		TalkFriendList friends = start(TalkFriendList.class, intent);
		ListView list = friends.getListView();
		StandIn.await(() -> list.getChildCount() == 2);
		assertEquals("cid's Facebook mark", View.VISIBLE, ((View) StandIn.find(list, "cid").getParent()).findViewById(R.id.statusIcon).getVisibility());
		assertEquals("bob's Facebook mark", View.GONE, ((View) StandIn.find(list, "bob").getParent()).findViewById(R.id.statusIcon).getVisibility());
		clickRow(list, "bob");
		StandIn.await(() -> shadowOf(friends).peekNextStartedActivity() != null);
		Intent talk = shadowOf(friends).getNextStartedActivity();
		assertEquals(Talk.class.getName(), talk.getComponent().getClassName());
		assertEquals(bob.getString("uid"), talk.getStringExtra("friend_id"));
	}

	/** The chat-talk push popup (from its manifest entry) shows the push; a tap on it opens the talk. */
	@Test
	public void chatTalkPushPopupOpensTheTalk() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GCMChatTalkActivity.class).putExtras(talkPush(bob, me, "7", "hi"));
		GCMChatTalkActivity popup = start(GCMChatTalkActivity.class, intent);
		assertEquals("1", ((TextView) popup.findViewById(R.id.titleNumber)).getText().toString());
		ListView list = popup.getListView();
		View row = list.getAdapter().getView(0, null, list);
		assertNotNull(StandIn.find(row, "hi"));
		row.findViewById(R.id.talkItemLL).performClick();
		Intent talk = shadowOf(popup).getNextStartedActivity();
		assertEquals(Talk.class.getName(), talk.getComponent().getClassName());
		assertEquals(bob.getString("uid"), talk.getStringExtra("friend_id"));
	}

	/** A group talk the user is no longer in answers CLOSED; the talk closes and tells its caller so. */
	@Test
	public void closedTalkFinishesWithItsStatus() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		JSONObject group = group("weekend", bob, StandIn.user("cid", "cid@mail.example", "pass12"));
		Talk talk = start(Talk.class, groupIntent(me, group));
		StandIn.await(() -> talk.isFinishing());
		assertEquals("CLOSED", shadowOf(talk).getResultIntent().getStringExtra("status"));
	}

	/** "+", "smiley", the "Sticker" tab, a sticker: it is sent and shows as an animation row. */
	@Test
	public void stickerSentToTheTalk() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		message(bob, me, "hi");
		Talk talk = start(Talk.class, talkIntent(me, bob));
		StandIn.await(() -> rows(talk).size() == 1 && talk.getFileStreamPath("love.gif").length() > 0);
		talk.findViewById(R.id.moreStuff).performClick();
		StandIn.tap(talk.findViewById(R.id.inputSelectLL), "smiley");
		StandIn.tap(talk.findViewById(R.id.menugroup), "Sticker");
		View sticker = stickerCell(talk.getWindow().getDecorView(), talk.stickerFiles.indexOf("love.gif"));
		sticker.performClick();
		talk.findViewById(R.id.sendPost).performClick();
		StandIn.await(() -> store.table("talk").size() == 2);
		JSONObject sent = store.table("talk").get(1);
		assertEquals("GIF_ANIM", sent.getString("type"));
		assertEquals("love.gif", sent.getString("iname"));
		StandIn.await(() -> rows(talk).size() == 2);
		ListView list = (ListView) talk.findViewById(R.id.messagelist);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.greetingAnimation).getVisibility());
	}

	/** The clickable cell of the sticker tab that holds the sticker at an index. */
	private static View stickerCell(View root, int index) {
		if (root.isClickable() && Integer.valueOf(index).equals(root.getTag()) && root instanceof android.widget.LinearLayout
				&& ((android.widget.LinearLayout) root).getChildAt(0) instanceof android.widget.ImageView)
			return root;
		if (root instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				View found = stickerCell(((android.view.ViewGroup) root).getChildAt(i), index);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The microphone gives a 500 Hz tone at 8 kHz, so many samples long. */
	private static void microphone(final int samples) {
		org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
			int fed = 0;

			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				int count = Math.min(size, samples - fed);
				if (count <= 0) {
					android.os.SystemClock.sleep(5);
					return 0;
				}
				for (int i = 0; i < count; i++)
					data[offset + i] = (short) (6000 * Math.sin(2 * Math.PI * 500 * (fed + i) / 8000));
				fed += count;
				return count;
			}
		});
	}

	/** Holds a record button a while the microphone gives its samples. */
	private static void holdToTalk(View button) throws Exception {
		button.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		Thread.sleep(1500);
		button.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** The voice rows' texts of a talk. */
	private static java.util.List<String> voices(Talk talk) {
		ListView list = (ListView) talk.findViewById(R.id.messagelist);
		java.util.List<String> texts = new java.util.ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row.findViewById(R.id.chatVoice).getVisibility() == View.VISIBLE)
				texts.add(((TextView) row.findViewById(R.id.voice_info)).getText().toString());
		}
		return texts;
	}

	/** The voice button, then the record button held while a tone is fed: it is sent, shows as a voice row. */
	@Test
	public void recordAVoiceMessageInATalk() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		message(bob, me, "say it");
		Talk talk = start(Talk.class, talkIntent(me, bob));
		StandIn.await(() -> rows(talk).size() == 1 && talk.loaderFinished);
		talk.findViewById(R.id.speakIV).performClick();
		assertEquals(View.VISIBLE, talk.recordButton.getVisibility());
		microphone(16000);
		holdToTalk(talk.recordButton);
		StandIn.await(() -> "Voice Message has been posted.".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject voice = store.table("talk").get(1);
		assertEquals(bob.getString("uid"), voice.getString("to"));
		assertEquals("VOICE", voice.getString("type"));
		StandIn.await(() -> voices(talk).contains("1\" voice"));
	}

	/**
	 * The voice screen (from its manifest entry) lists friends; nothing records before one is ticked; a held
	 * record button then sends the voice message to the talk of each ticked friend, and the sent panel shows.
	 */
	@Test
	public void sendVoiceToTickedFriends() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		JSONObject cid = StandIn.user("cid", "cid@mail.example", "pass12");
		befriend(me, bob);
		befriend(me, cid);
		SendVoice send = start(SendVoice.class, new Intent(RuntimeEnvironment.getApplication(), SendVoice.class));
		ListView friends = send.getListView();
		StandIn.await(() -> StandIn.find(friends, "bob") != null && StandIn.find(friends, "cid") != null);
		View button = send.findViewById(R.id.record_button);
		microphone(16000);
		holdToTalk(button);
		assertEquals(0, store.table("talk").size());
		for (String name : new String[] { "bob", "cid" }) {
			View row = StandIn.find(friends, name);
			while (row.findViewById(R.id.checkBox) == null)
				row = (View) row.getParent();
			row.findViewById(R.id.checkBox).performClick();
		}
		microphone(16000);
		holdToTalk(button);
		StandIn.await(() -> "Voice talk message has been posted.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, store.table("talk").size());
		assertEquals(bob.getString("uid"), store.table("talk").get(0).getString("to"));
		assertEquals(cid.getString("uid"), store.table("talk").get(1).getString("to"));
		assertEquals("VOICE", store.table("talk").get(1).getString("type"));
		assertEquals(View.VISIBLE, send.findViewById(R.id.addGroupLL).getVisibility());
	}

	/**
	 * "+", "audio", "Audio Gallery": the recorder's sound is uploaded to the user's tones and posted to the
	 * talk, where it shows as a recorded tone row.
	 */
	@Test
	public void recordedSoundSentToTheTalk() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		message(bob, me, "sing");
		Talk talk = start(Talk.class, talkIntent(me, bob));
		StandIn.await(() -> rows(talk).size() == 1 && talk.loaderFinished);
		talk.findViewById(R.id.moreStuff).performClick();
		StandIn.tap(talk.findViewById(R.id.inputSelectLL), "audio");
		StandIn.tap(talk.getWindow().getDecorView(), "Audio Gallery");
		org.robolectric.shadows.ShadowActivity.IntentForResult record = shadowOf(talk).getNextStartedActivityForResult();
		assertEquals(com.RalsaRio.soundrecorder.SoundRecorder.class.getName(), record.intent.getComponent().getClassName());
		android.content.ContentValues recorded = new android.content.ContentValues();
		recorded.put(android.provider.MediaStore.MediaColumns.DATA, "/sdcard/Sounds/hello.wav");
		recorded.put(android.provider.MediaStore.MediaColumns.TITLE, "hello");
		android.net.Uri sound = com.RalsaRio.DeviceContent.install()
				.insert(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, recorded);
		final byte[] wave = new byte[4000];
		shadowOf(talk.getContentResolver()).registerInputStreamSupplier(sound, () -> new java.io.ByteArrayInputStream(wave));
		shadowOf(talk).receiveResult(record.intent, android.app.Activity.RESULT_OK, new Intent().setData(sound));
		talk.findViewById(R.id.sendPost).performClick();
		StandIn.await(() -> store.table("talk").size() == 2);
		JSONObject item = store.table("items").get(0);
		assertEquals("RT", item.getString("type"));
		assertEquals("RT", store.table("talk").get(1).getString("type"));
		ListView list = (ListView) talk.findViewById(R.id.messagelist);
		StandIn.await(() -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.include_tone).getVisibility());
		assertEquals("Recorded", ((TextView) row.findViewById(R.id.tonetype)).getText().toString());
		assertEquals("hello", ((TextView) row.findViewById(R.id.tonename)).getText().toString());
	}

	/** Waits for the preset quick messages the application writes at its start. */
	private static void awaitPresets() throws Exception {
		com.RalsaRio.popup.QuickMessageDatabase presets = new com.RalsaRio.popup.QuickMessageDatabase(RuntimeEnvironment.getApplication());
		StandIn.await(() -> {
			presets.open(false);
			try {
				return presets.getAllMessages().getCount() > 0;
			} finally {
				presets.close();
			}
		});
	}

	/** Fills the latest preset dialog's field and presses one of its buttons. */
	private static void presetDialog(String text, int button) {
		android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		if (text != null)
			((android.widget.EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(button).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static String lastRow(ListView list) {
		View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		return ((TextView) row.findViewById(android.R.id.text1)).getText().toString();
	}

	/**
	 * The preset editor (opened as its callers open it) adds a quick message from its header row, edits it
	 * and deletes it; the list and the result tell the change.
	 */
	@Test
	public void presetQuickMessagesAddedEditedAndDeleted() throws Exception {
		awaitPresets();
		com.RalsaRio.popup.ConfigPresetMessagesActivity config = start(com.RalsaRio.popup.ConfigPresetMessagesActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), com.RalsaRio.popup.ConfigPresetMessagesActivity.class));
		ListView list = config.getListView();
		int count = list.getAdapter().getCount();
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		presetDialog("On my way", android.app.AlertDialog.BUTTON_POSITIVE);
		assertEquals(count + 1, list.getAdapter().getCount());
		assertEquals("On my way", lastRow(list));
		list.performItemClick(null, count, 0);
		presetDialog("Almost there", android.app.AlertDialog.BUTTON_POSITIVE);
		assertEquals("Almost there", lastRow(list));
		list.performItemClick(null, count, 0);
		presetDialog(null, android.app.AlertDialog.BUTTON_NEUTRAL);
		assertEquals(count, list.getAdapter().getCount());
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(config).getResultCode());
	}

	/** Talk replies carry the sex and age a friend set (from her birthday): the talk's profile of her, the friends to talk to. */
	@Test
	public void talkRepliesCarrySexAndAge() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bea = PeopleJobsTest.member("bea", "F", 25, false);
		befriend(me, bea);
		start(Talk.class, talkIntent(me, bea));
		StandIn.await(() -> AppStateManager.getInstance().getUser(bea.getString("uid")) != null);
		CachedUser talker = AppStateManager.getInstance().getUser(bea.getString("uid"));
		assertEquals("F 25", talker.sex + " " + talker.age);

		TalkFriendList friends = start(TalkFriendList.class, new Intent(RuntimeEnvironment.getApplication(), TalkFriendList.class)
				.putExtra("user_id", me.getString("uid")).putExtra("hash_code", me.getString("h")));
		StandIn.await(() -> friends.getListView().getChildCount() == 1);
		CachedUser friend = friends.friendStore.getUser(bea.getString("uid"));
		assertEquals("F 25", friend.sex + " " + friend.age);
	}

	/** A picture push carries no text; its chat-talk popup row says so and opens the talk. */
	@Test
	public void chatTalkPicturePushWithoutText() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		android.os.Bundle push = talkPush(bob, me, "7", null);
		push.putString("media_type", "SS");
		GCMChatTalkActivity popup = start(GCMChatTalkActivity.class, new Intent(RuntimeEnvironment.getApplication(), GCMChatTalkActivity.class).putExtras(push));
		ListView list = popup.getListView();
		View row = list.getAdapter().getView(0, null, list);
		assertNotNull(StandIn.find(row, "Picture Message"));
		row.findViewById(R.id.talkItemLL).performClick();
		Intent talk = shadowOf(popup).getNextStartedActivity();
		assertEquals(Talk.class.getName(), talk.getComponent().getClassName());
		assertEquals(bob.getString("uid"), talk.getStringExtra("friend_id"));
	}

	/** After a new intent (a notice of another talk) reopens the talk, "+" still offers its items. */
	@Test
	public void moreMenuAfterANewIntent() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		JSONObject cid = StandIn.user("cid", "cid@mail.example", "pass12");
		message(bob, me, "hi");
		message(cid, me, "hey");
		org.robolectric.android.controller.ActivityController<Talk> controller = Robolectric.buildActivity(Talk.class, talkIntent(me, bob)).setup();
		opened.add(controller);
		Talk talk = controller.get();
		StandIn.await(() -> rows(talk).size() == 1);
		talk.findViewById(R.id.moreStuff).performClick();
		assertNotNull(StandIn.find(talk.findViewById(R.id.inputSelectLL), "smiley"));

		controller.newIntent(talkIntent(me, cid));
		talk.findViewById(R.id.moreStuff).performClick();
		assertEquals(View.VISIBLE, talk.findViewById(R.id.inputSelectLL).getVisibility());
		assertNotNull("the + menu is empty", StandIn.find(talk.findViewById(R.id.inputSelectLL), "smiley"));
	}
}

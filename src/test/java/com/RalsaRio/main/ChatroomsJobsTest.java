package com.RalsaRio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.RalsaRio.StandIn;

import backend.Store;

/** The public chat rooms' jobs against the backend stand-in: the room list, a room's chats, chatters and input. */
@RunWith(RobolectricTestRunner.class)
public class ChatroomsJobsTest {

	private Store store;
	private ActivityController<ChatRoom> roomController;

	@Before
	public void setUp() {
		store = StandIn.reset();
		ChatRooms.activeCount = 0;
	}

	@After
	public void tearDown() {
		if (roomController != null)
			roomController.pause().stop();
	}

	/** ChatRooms as the home screen's "chat" tile starts it. */
	private static ChatRooms roomList() throws Exception {
		ffmList home = Robolectric.buildActivity(ffmList.class).setup().get();
		StandIn.tap(home.findViewById(R.id.menuGridview), "chat");
		StandIn.await(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
		IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(11, started.requestCode);
		ChatRooms rooms = Robolectric.buildActivity(ChatRooms.class, started.intent).setup().get();
		StandIn.await(() -> rooms.fetchingLayout.getVisibility() == View.GONE);
		return rooms;
	}

	/** The screen a tap on a room list row starts, with request code 1. */
	private static Intent tapRoom(ChatRooms rooms, String name) {
		ListView list = rooms.getListView();
		int position = ChatRooms.roomNames.indexOf(name);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		IntentForResult started = shadowOf(rooms).getNextStartedActivityForResult();
		assertEquals(1, started.requestCode);
		return started.intent;
	}

	/** The room as the room list opens it, once its first chats show. */
	private ChatRoom enter(Intent intent) throws Exception {
		roomController = Robolectric.buildActivity(ChatRoom.class, intent).setup();
		ChatRoom room = roomController.get();
		StandIn.await(() -> room.loadingView.getVisibility() == View.GONE && room.chatItems.size() > 0);
		return room;
	}

	private static String rowText(ChatRoom room, String text) {
		ListView list = room.chatList;
		for (int i = 0; i < room.chatItems.size(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (StandIn.find(row, text) != null)
				return text;
		}
		return null;
	}

	private JSONObject say(String room, JSONObject user, String text) throws Exception {
		return store.add("chats", new JSONObject().put("room", room).put("from", user.getString("uid")).put("tx", text));
	}

	/** Job 1: the chat tile lists the rooms with their chatter counts, and the member's "Group Talks" last. */
	@Test
	public void browseRoomsFromTheChatTile() throws Exception {
		StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		store.add("chatters", new JSONObject().put("room", "r2").put("uid", bob.getString("uid")));

		ChatRooms rooms = roomList();
		View list = rooms.getListView();
		assertEquals(4, rooms.getListView().getAdapter().getCount());
		assertEquals("[Lobby, Music Fans, Late Night Talk, Group Talks]", ChatRooms.roomNames.toString());
		View musicRow = rooms.getListView().getAdapter().getView(1, null, (ListView) list);
		assertNotNull(StandIn.find(musicRow, "Music Fans"));
		assertNotNull(StandIn.find(musicRow, "(1)"));
	}

	/** Job 2: "Group Talks" opens the talk inbox with the room list's extras. */
	@Test
	public void groupTalksOpensTheTalkInbox() throws Exception {
		JSONObject ann = StandIn.signIn("ann", "ann@mail.example", "pass12");
		ChatRooms rooms = roomList();
		Intent intent = tapRoom(rooms, "Group Talks");
		assertEquals(TalkInbox.class.getName(), intent.getComponent().getClassName());
		assertEquals(ann.getString("uid"), intent.getStringExtra("user_id"));
		assertEquals(ann.getString("h"), intent.getStringExtra("hash_code"));
		assertEquals(ann.getString("uid"), intent.getStringExtra("room_key"));
		TalkInbox inbox = Robolectric.buildActivity(TalkInbox.class, intent).setup().get();
		assertFalse(inbox.isFinishing());
	}

	/** Jobs 3 and 4: a row opens its room; the room shows its chats, the member's join and the room's name. */
	@Test
	public void enterARoomAndReadItsChats() throws Exception {
		JSONObject ann = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		say("r3", bob, "hello all");
		say("r3", bob, "[color=Red]anyone here?[/color]");
		say("r1", bob, "other room");

		Intent intent = tapRoom(roomList(), "Late Night Talk");
		assertEquals(ChatRoom.class.getName(), intent.getComponent().getClassName());
		assertEquals("r3", intent.getStringExtra("room_key"));
		assertEquals("grp2.app-host.example", intent.getStringExtra("room_server"));
		ChatRoom room = enter(intent);
		StandIn.await(() -> room.chatItems.size() == 3);

		assertEquals("Late Night Talk", room.titleView.getText().toString());
		assertNotNull(rowText(room, "hello all"));
		assertNotNull(rowText(room, "anyone here?"));
		assertNotNull(rowText(room, "ann has joined the room."));
		assertNull(rowText(room, "other room"));
		assertEquals(1, store.where("chatters", "uid", ann.getString("uid")).size());
	}

	/** The room as a chat invite opens it: user, hash, room key and name. */
	private static Intent invite(JSONObject user, String key, String name) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoom.class);
		if (user != null)
			intent.putExtra("user_id", user.getString("uid")).putExtra("hash_code", user.getString("h"));
		return intent.putExtra("room_key", key).putExtra("room_name", name);
	}

	/** The shown row (laid out in the list) whose chat says the text. */
	private static View shownRow(ChatRoom room, String text) throws Exception {
		StandIn.await(() -> StandIn.find(room.chatList, text) != null);
		View view = StandIn.find(room.chatList, text);
		while (view.getParent() != room.chatList)
			view = (View) view.getParent();
		return view;
	}

	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Jobs 5 and 10: who is here; a chatter's avatar opens their popup, whose mention fills the input. */
	@Test
	public void whoIsHereAndMentionAChatter() throws Exception {
		JSONObject ann = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bobby_the_night_owl", "bob@mail.example", "pass12");
		store.add("chatters", new JSONObject().put("room", "r1").put("uid", bob.getString("uid")));
		say("r1", bob, "evening");
		ChatRoom room = enter(invite(ann, "r1", "Lobby"));
		StandIn.await(() -> room.chatters.size() == 2);
		assertTrue(room.chatters.contains(bob.getString("uid")) && room.chatters.contains(ann.getString("uid")));

		shownRow(room, "evening").findViewById(R.id.userLogo).performClick();
		assertNotNull(StandIn.find(popup(), "bobby_the_night_owl"));
		StandIn.tap(popup(), "writeat");
		assertEquals("@bobby_the_night ", room.chatInput.getText().toString());
	}

	/** Jobs 10 and 4: a reaction from the chatter popup and a typed text are posted and show as rows. */
	@Test
	public void sendAReactionAndAText() throws Exception {
		JSONObject ann = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		say("r1", bob, "hi ann");
		ChatRoom room = enter(invite(ann, "r1", "Lobby"));

		shownRow(room, "hi ann").findViewById(R.id.userLogo).performClick();
		StandIn.tap(popup(), "poke");
		StandIn.tap(popup(), "comfort");
		StandIn.await(() -> store.find("chats", "pk", "CF") != null);
		JSONObject comfort = store.find("chats", "pk", "CF");
		assertEquals(bob.getString("uid"), comfort.getString("to"));
		assertEquals(ann.getString("uid"), comfort.getString("from"));

		((EditText) room.chatInput).setText("hello bob");
		room.sendButton.performClick();
		StandIn.await(() -> rowText(room, "hello bob") != null);
		assertEquals("", room.chatInput.getText().toString());
		assertNotNull(store.find("chats", "tx", "hello bob"));
		assertEquals(4, room.chatItems.size());
	}

	/** Job 6: leaving a public room takes the member out of it; the owner's leave closes the private room. */
	@Test
	public void leaveARoomAndCloseThePrivateRoom() throws Exception {
		JSONObject ann = StandIn.signIn("ann", "ann@mail.example", "pass12");
		ChatRoom lobby = enter(invite(ann, "r1", "Lobby"));
		assertEquals(1, store.where("chatters", "room", "r1").size());
		StandIn.tap(lobby.getWindow().getDecorView(), "Leave");
		StandIn.await(() -> lobby.isFinishing());
		assertEquals(0, store.where("chatters", "room", "r1").size());

		ChatRoom own = enter(invite(ann, ann.getString("uid"), "ann"));
		StandIn.tap(own.getWindow().getDecorView(), "Leave");
		StandIn.await(() -> own.isFinishing());
		assertEquals("Your private chatroom has been closed", ShadowToast.getTextOfLatestToast());
		assertTrue(store.find("chatRooms", "id", ann.getString("uid")).getBoolean("closed"));
	}

	/** Job 3's closed room: the room finishes with status CLOSED and the room list says so. */
	@Test
	public void aClosedRoomIsLeftWithANotice() throws Exception {
		JSONObject ann = StandIn.signIn("ann", "ann@mail.example", "pass12");
		ChatRooms rooms = roomList();
		store.table("chatRooms").remove(store.find("chatRooms", "id", "r2"));
		Intent intent = tapRoom(rooms, "Music Fans");
		ChatRoom room = Robolectric.buildActivity(ChatRoom.class, intent).setup().get();
		StandIn.await(() -> room.isFinishing());
		assertEquals("CLOSED", shadowOf(room).getResultIntent().getStringExtra("status"));
		shadowOf(rooms).receiveResult(intent, android.app.Activity.RESULT_OK, shadowOf(room).getResultIntent());
		assertEquals("This room has been closed.", ShadowToast.getTextOfLatestToast());
	}

	/** A guest sees no "Group Talks", can read a room, and is told to sign in to post or attach; empty text sends nothing. */
	@Test
	public void guestsReadButDoNotPost() throws Exception {
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		say("r1", bob, "welcome");
		ChatRooms rooms = roomList();
		assertEquals("[Lobby, Music Fans, Late Night Talk]", ChatRooms.roomNames.toString());
		ChatRoom room = enter(tapRoom(rooms, "Lobby"));
		assertNotNull(rowText(room, "welcome"));

		room.sendButton.performClick();
		assertNull(ShadowToast.getTextOfLatestToast());
		room.chatInput.setText("me too");
		room.sendButton.performClick();
		assertEquals("You are not signed in.", ShadowToast.getTextOfLatestToast());
		room.attachButton.performClick();
		room.findViewById(R.id.photoAlbum).performClick();
		assertEquals("You are not signed in.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, store.table("chats").size());
	}
}

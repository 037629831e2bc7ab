package com.RalsaRio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.RalsaRio.StandIn;

import backend.Store;

/** The public chat rooms' jobs against the backend stand-in: the room list, a room's chats, chatters and input. */
@RunWith(RobolectricTestRunner.class)
public class ChatroomsJobsTest {

	private Store store;
	/** The rooms opened; their timers stop after each test. */
	private final List<ActivityController<ChatRoom>> opened = new ArrayList<ActivityController<ChatRoom>>();

	@Before
	public void setUp() {
		store = StandIn.reset();
		ChatRooms.activeCount = 0;
	}

	@After
	public void tearDown() {
		ShadowAudioRecord.clearSource();
		for (ActivityController<ChatRoom> controller : opened)
			controller.pause().stop();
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

	/** The room an intent starts. */
	private ChatRoom open(Intent intent) {
		opened.add(Robolectric.buildActivity(ChatRoom.class, intent).setup());
		return opened.get(opened.size() - 1).get();
	}

	/** The room as the room list opens it, once its first chats show. */
	private ChatRoom enter(Intent intent) throws Exception {
		ChatRoom room = open(intent);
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

	/** The chat tile lists the rooms with their chatter counts, and the member's "Group Talks" last. */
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

		// a second visit shows the list again, and the fetch updates the counts
		store.add("chatters", new JSONObject().put("room", "r1").put("uid", bob.getString("uid")));
		ChatRooms again = roomList();
		StandIn.await(() -> again.getListView().getAdapter().getCount() == 4 && "1".equals(ChatRooms.roomIds.get(0)));
		View lobbyRow = again.getListView().getAdapter().getView(0, null, again.getListView());
		assertNotNull(StandIn.find(lobbyRow, "(1)"));
	}

	/** "Group Talks" opens the talk inbox with the room list's extras. */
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

	/** A row opens its room; the room shows its chats, the member's join and the room's name. */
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

	/** Who is here; a chatter's avatar opens their popup (with their age), whose mention fills the input. */
	@Test
	public void whoIsHereAndMentionAChatter() throws Exception {
		JSONObject ann = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = PeopleJobsTest.member("bobby_the_night_owl", "M", 30, false);
		store.add("chatters", new JSONObject().put("room", "r1").put("uid", bob.getString("uid")));
		say("r1", bob, "evening");
		ChatRoom room = enter(invite(ann, "r1", "Lobby"));
		StandIn.await(() -> room.chatters.size() == 2);
		assertTrue(room.chatters.contains(bob.getString("uid")) && room.chatters.contains(ann.getString("uid")));

		shownRow(room, "evening").findViewById(R.id.userLogo).performClick();
		assertNotNull(StandIn.find(popup(), "bobby_the_night_owl"));
		assertNotNull(StandIn.find(popup(), "30"));
		StandIn.tap(popup(), "writeat");
		assertEquals("@bobby_the_night ", room.chatInput.getText().toString());
	}

	/** A reaction from the chatter popup and a typed text are posted and show as rows. */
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

	/** Leaving a public room takes the member out of it; the owner's leave closes the private room. */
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

	/** A closed room: the room finishes with status CLOSED and the room list says so. */
	@Test
	public void aClosedRoomIsLeftWithANotice() throws Exception {
		JSONObject ann = StandIn.signIn("ann", "ann@mail.example", "pass12");
		ChatRooms rooms = roomList();
		store.table("chatRooms").remove(store.find("chatRooms", "id", "r2"));
		Intent intent = tapRoom(rooms, "Music Fans");
		ChatRoom room = open(intent);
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

	/** A picture from the phone's gallery is sent to the room and shows as an attachment row. */
	@Test
	public void sendAPhotoFromTheGallery() throws Exception {
		JSONObject ann = StandIn.signIn("ann", "ann@mail.example", "pass12");
		ChatRoom room = enter(invite(ann, "r1", "Lobby"));
		room.attachButton.performClick();
		room.findViewById(R.id.photoAlbum).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult pick = shadowOf(room).getNextStartedActivityForResult();
		assertEquals(4, pick.requestCode);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
		Uri picture = Uri.parse("content://media/external/images/media/7");
		shadowOf(room.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(jpeg.toByteArray()));
		shadowOf(room).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(picture));
		StandIn.await(() -> "Your photo chat has been sent.".equals(ShadowToast.getTextOfLatestToast()));

		StandIn.await(() -> store.where("chats", "room", "r1").size() == 2);
		JSONObject chat = store.where("chats", "room", "r1").get(1);
		assertTrue(chat.getString("at").startsWith("http://www.media-site.example/chat/"));
		StandIn.await(() -> room.chatItems.size() == 2);
		RoomItemData row = (RoomItemData) room.chatItems.get(1);
		assertEquals(chat.getString("at"), row.author);
		assertEquals(View.VISIBLE, room.chatList.getAdapter().getView(1, null, room.chatList).findViewById(R.id.attachImage).getVisibility());
	}

	/** The photo and video buttons open the member's blog album for a pick posted to the room. */
	@Test
	public void attachFromTheOwnAlbum() throws Exception {
		JSONObject ann = StandIn.signIn("ann", "ann@mail.example", "pass12");
		ChatRoom room = enter(invite(ann, "r1", "Lobby"));
		room.attachButton.performClick();
		room.findViewById(R.id.photoAlbum).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult album = shadowOf(room).getNextStartedActivityForResult();
		assertEquals(3, album.requestCode);
		assertEquals(BlogAlbum.class.getName(), album.intent.getComponent().getClassName());
		assertEquals("SS", album.intent.getStringExtra("item_type"));
		assertEquals(ann.getString("uid"), album.intent.getStringExtra("user_id"));
		assertEquals(ann.getString("h"), album.intent.getStringExtra("hash_code"));
		assertTrue(album.intent.getBooleanExtra("public", false));
		assertEquals(1, album.intent.getIntExtra("source", 0));

		room.findViewById(R.id.videoAlbum).performClick();
		album = shadowOf(room).getNextStartedActivityForResult();
		assertEquals("VD", album.intent.getStringExtra("item_type"));
		assertFalse(Robolectric.buildActivity(BlogAlbum.class, album.intent).setup().get().isFinishing());
	}

	/** Two seconds of a 500 Hz tone at 8 kHz, as the microphone gives it. */
	private static void microphone(int samples) {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			int fed = 0;

			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				int count = Math.min(size, samples - fed);
				if (count <= 0) {
					SystemClock.sleep(5);
					return 0;
				}
				for (int i = 0; i < count; i++)
					data[offset + i] = (short) (6000 * Math.sin(2 * Math.PI * 500 * (fed + i) / 8000));
				fed += count;
				return count;
			}
		});
	}

	/** Holds the record button while the microphone gives its samples. */
	private static void holdToTalk(ChatRoom room) throws Exception {
		room.recordButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Thread.sleep(1500);
		room.recordButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** A held talk button records a voice message; it is posted and shows as a voice row. */
	@Test
	public void postAVoiceMessage() throws Exception {
		JSONObject ann = StandIn.signIn("ann", "ann@mail.example", "pass12");
		ChatRoom room = enter(invite(ann, "r1", "Lobby"));
		room.speakButton.performClick();
		assertEquals(View.VISIBLE, room.recordButton.getVisibility());
		microphone(16000);
		holdToTalk(room);
		StandIn.await(() -> "Voice Message has been posted.".equals(ShadowToast.getTextOfLatestToast()));

		JSONObject voice = store.where("chats", "room", "r1").get(1);
		assertEquals(ann.getString("uid"), voice.getString("from"));
		assertEquals(99 * 38, fileLength(voice.getString("vc")));
		StandIn.await(() -> room.chatItems.size() == 2);
		assertEquals("1\" voice", ((RoomItemData) room.chatItems.get(1)).author);
		assertNotNull(rowText(room, "1\" voice"));
	}

	/** A recording shorter than a second is not posted. */
	@Test
	public void aTooShortVoiceMessageIsNotPosted() throws Exception {
		JSONObject ann = StandIn.signIn("ann", "ann@mail.example", "pass12");
		ChatRoom room = enter(invite(ann, "r1", "Lobby"));
		room.speakButton.performClick();
		microphone(4000);
		holdToTalk(room);
		StandIn.await(() -> "Press and Speak".equals(room.recordButton.getText().toString()));
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(1, store.where("chats", "room", "r1").size());
	}

	private static int fileLength(String url) throws Exception {
		java.io.InputStream in = new java.net.URL(url).openStream();
		int n = 0;
		while (in.read() >= 0)
			n++;
		in.close();
		return n;
	}

	/** Smileys from two emoticon tabs go into the input after a space each; a flirt phrase replaces it. */
	@Test
	public void emoticonsAndFlirtsFillTheInput() throws Exception {
		JSONObject ann = StandIn.signIn("ann", "ann@mail.example", "pass12");
		ChatRoom room = enter(invite(ann, "r1", "Lobby"));
		room.attachButton.performClick();
		assertEquals(View.VISIBLE, room.moreInputPanel.getVisibility());
		room.findViewById(R.id.emoticonButton).performClick();
		assertEquals(View.VISIBLE, room.emoticonPanel.getVisibility());
		((ViewGroup) room.emoticonGrid.getChildAt(0)).getChildAt(0).performClick();
		room.tabContainer.getChildAt(1).performClick();
		((ViewGroup) room.emoticonGrid.getChildAt(0)).getChildAt(0).performClick();
		assertEquals(" " + ProfileResources.altEmoticonCodes[0] + " " + ProfileResources.extraEmoticonCodes[0],
				room.chatInput.getText().toString());

		room.findViewById(R.id.flirtButton).performClick();
		IntentForResult flirt = shadowOf(room).getNextStartedActivityForResult();
		assertEquals(1000, flirt.requestCode);
		assertEquals(FlirtList.class.getName(), flirt.intent.getComponent().getClassName());
		shadowOf(room).receiveResult(flirt.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("flirt", "Is it hot in here?"));
		assertEquals("Is it hot in here?", room.chatInput.getText().toString());
	}

	/** When the timer's count runs out the room refreshes: a new chat shows and a chatter who left goes. */
	@Test
	public void theTimerRefreshesChatsAndChatters() throws Exception {
		JSONObject ann = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		store.add("chatters", new JSONObject().put("room", "r1").put("uid", bob.getString("uid")));
		say("r1", bob, "hi");
		ChatRoom room = enter(invite(ann, "r1", "Lobby"));
		StandIn.await(() -> room.chatters.size() == 2 && room.chatterLastKey != null);

		say("r1", bob, "bye now");
		store.table("chatters").remove(store.find("chatters", "uid", bob.getString("uid")));
		room.tickCounter = 0;
		StandIn.await(() -> rowText(room, "bye now") != null && room.chatters.size() == 1);
		assertEquals(ann.getString("uid"), room.chatters.get(0));
	}

	/** The alt tab's "Yes" face shows the yes picture, and a tap on it puts ":yes:" into the input. */
	@Test
	public void altYesSmileyInsertsItsCode() throws Exception {
		JSONObject ann = StandIn.signIn("ann", "ann@mail.example", "pass12");
		ChatRoom room = enter(invite(ann, "r1", "Lobby"));
		room.attachButton.performClick();
		room.findViewById(R.id.emoticonButton).performClick();
		android.widget.ImageView yes = null;
		for (int r = 0; r < room.emoticonGrid.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) room.emoticonGrid.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				android.widget.ImageView icon = (android.widget.ImageView) row.getChildAt(c);
				if (shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.yes)
					yes = icon;
			}
		}
		assertNotNull(yes);
		yes.performClick();
		assertEquals(" :yes:", room.chatInput.getText().toString());
	}
}

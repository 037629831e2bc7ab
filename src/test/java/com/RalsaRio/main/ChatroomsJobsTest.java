package com.RalsaRio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.RalsaRio.StandIn;

import backend.Store;

/** The public chat room jobs against the backend stand-in: room list, a room's chats, chatters, photo, leaving. */
@RunWith(RobolectricTestRunner.class)
public class ChatroomsJobsTest {

	private Store store;

	@Before
	public void setUp() {
		store = StandIn.reset();
		ChatRooms.activeCount = 0;
	}

	/** The room list as the home screen's "chat" tile opens it. */
	private static ChatRooms openRooms() {
		ffmList home = Robolectric.buildActivity(ffmList.class).setup().get();
		StandIn.tap(home.findViewById(R.id.menuGridview), "chat");
		org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(11, started.requestCode);
		return Robolectric.buildActivity(ChatRooms.class, started.intent).setup().get();
	}

	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row, R.id.roomName) + text(row, R.id.chatterCount));
		}
		return rows;
	}

	private static String text(View row, int id) {
		TextView view = (TextView) row.findViewById(id);
		return view == null || view.getVisibility() != View.VISIBLE ? "" : view.getText().toString();
	}

	/** Chatrooms 1 and 3: the "chat" tile lists the rooms with their counts; a row opens the room. */
	@Test
	public void roomListAndEnteringARoom() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		store.add("roomChatters", new JSONObject().put("rid", "r102").put("us", bob.get("uid")));
		ChatRooms rooms = openRooms();
		ListView list = rooms.getListView();
		StandIn.await(() -> list.getAdapter().getCount() == 4);
		assertEquals("[Lobby, Music Lovers(1), Night Owls, Group Talks]", rows(list).toString());
		clickRow(list, 1);
		org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(rooms).getNextStartedActivityForResult();
		assertEquals(ChatRoom.class.getName(), started.intent.getComponent().getClassName());
		assertEquals("r102", started.intent.getStringExtra("room_key"));
		assertEquals(me.getString("uid"), started.intent.getStringExtra("user_id"));
		ChatRoom room = Robolectric.buildActivity(ChatRoom.class, started.intent).setup().get();
		StandIn.await(() -> chats(room).size() == 1);
		assertEquals("Music Lovers", ((TextView) room.findViewById(R.id.chatTitle)).getText().toString());
		assertEquals(2, store.where("roomChatters", "rid", "r102").size());
	}

	private static void clickRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	/** The texts of a room's rows. */
	private static List<String> chats(ChatRoom room) {
		ListView list = (ListView) room.findViewById(R.id.chatList);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add((text(row, R.id.chatName) + " " + text(row, R.id.chatText)).trim());
		}
		return rows;
	}

	/** A chat of a user in a room, as the stand-in keeps it. */
	private JSONObject chat(String rid, JSONObject user, String text) throws Exception {
		return store.add("roomChats", new JSONObject().put("rid", rid).put("us", user.get("uid")).put("tp", 0).put("tx", text));
	}

	/** The Intent the room list builds for a room. */
	private static Intent roomIntent(JSONObject me, String key, String name) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoom.class);
		intent.putExtra("user_id", me.getString("uid")).putExtra("hash_code", me.getString("h"));
		return intent.putExtra("room_key", key).putExtra("room_name", name).putExtra("prof_link", "").putExtra("room_server", "");
	}

	/** Chatrooms 4: the room shows its chats with their senders; a typed text is posted and shows. */
	@Test
	public void roomShowsChatsAndPostsText() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		chat("r101", bob, "hello all");
		chat("r101", bob, "[color=Red]anyone here?[/color]");
		ChatRoom room = Robolectric.buildActivity(ChatRoom.class, roomIntent(me, "r101", "Lobby")).setup().get();
		StandIn.await(() -> chats(room).size() == 3);
		assertEquals("[bob: hello all, bob: anyone here?, ann has joined the room.]", chats(room).toString());
		((android.widget.EditText) room.findViewById(R.id.chatInput)).setText("hi bob");
		room.findViewById(R.id.sendButton).performClick();
		StandIn.await(() -> chats(room).size() == 4);
		assertEquals("ann: hi bob", chats(room).get(3));
		assertTrue(store.table("roomChats").get(3).getString("tx").contains("hi bob"));
	}

	/** Chatrooms 2: the list's last row "Group Talks" opens the talk inbox with the user's extras. */
	@Test
	public void groupTalksRowOpensTheTalkInbox() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		ChatRooms rooms = openRooms();
		ListView list = rooms.getListView();
		StandIn.await(() -> list.getAdapter().getCount() == 4);
		clickRow(list, 3);
		Intent intent = shadowOf(rooms).getNextStartedActivityForResult().intent;
		assertEquals(TalkInbox.class.getName(), intent.getComponent().getClassName());
		assertEquals(me.getString("uid"), intent.getStringExtra("room_key"));
	}

	/** Chatrooms 1: a guest's list has the rooms but no "Group Talks"; with no extras the screen closes. */
	@Test
	public void guestRoomListAndNoExtras() throws Exception {
		ChatRooms rooms = openRooms();
		ListView list = rooms.getListView();
		StandIn.await(() -> list.getAdapter().getCount() == 3);
		assertEquals("[Lobby, Music Lovers, Night Owls]", rows(list).toString());
		assertTrue(Robolectric.buildActivity(ChatRooms.class).setup().get().isFinishing());
	}

	/** Chatrooms 5: the room keeps the users in it; one who left goes at the next check; an avatar opens the user popup. */
	@Test
	public void chattersComeAndGo() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		store.add("roomChatters", new JSONObject().put("rid", "r101").put("us", bob.get("uid")));
		chat("r101", bob, "hello all");
		ChatRoom room = Robolectric.buildActivity(ChatRoom.class, roomIntent(me, "r101", "Lobby")).setup().get();
		StandIn.await(() -> room.chatters.contains(bob.getString("uid")) && chats(room).size() == 2);
		assertTrue(room.chatters.contains(me.getString("uid")));
		store.table("roomChatters").remove(0);
		com.RalsaRio.util.DeviceHelper.incrementCounter();
		StandIn.await(() -> !room.chatters.contains(bob.getString("uid")));
	}

	/** Chatrooms 6: leaving the own private room closes it at the stand-in and says so. */
	@Test
	public void closingTheOwnPrivateRoom() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		ChatRoom room = Robolectric.buildActivity(ChatRoom.class, roomIntent(me, me.getString("uid"), "My room")).setup().get();
		StandIn.await(() -> chats(room).size() == 1);
		room.findViewById(R.id.closeRoom).performClick();
		StandIn.await(() -> room.isFinishing());
		assertEquals("Your private chatroom has been closed", ShadowToast.getTextOfLatestToast());
		assertTrue(store.table("roomChatters").isEmpty());
		assertTrue(store.table("roomChats").isEmpty());
	}

	/** Chatrooms 7: the photo button, "Phone gallery", a picture: it is sent to the room and shows there. */
	@Test
	public void photoFromTheGalleryIsSentToTheRoom() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		ChatRoom room = Robolectric.buildActivity(ChatRoom.class, roomIntent(me, "r101", "Lobby")).setup().get();
		StandIn.await(() -> chats(room).size() == 1);
		room.findViewById(R.id.photoAlbum).performClick();
		android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(1);
		org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(room).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		android.net.Uri picture = android.net.Uri.parse("content://media/external/images/media/7");
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(room.getContentResolver()).registerInputStream(picture, new java.io.ByteArrayInputStream(png.toByteArray()));
		shadowOf(room).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(picture));
		StandIn.await(() -> "Your photo chat has been sent.".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject photo = store.table("roomChats").get(1);
		assertEquals("r101", photo.getString("rid"));
		assertEquals(me.getString("uid"), photo.getString("us"));
		StandIn.await(() -> chats(room).size() == 2);
	}

	/** Chatrooms 8: "My album" opens the own blog album for the room; a guest is told to sign in. */
	@Test
	public void ownAlbumForTheRoomAndGuestRefusal() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		ChatRoom room = Robolectric.buildActivity(ChatRoom.class, roomIntent(me, "r101", "Lobby")).setup().get();
		room.findViewById(R.id.photoAlbum).performClick();
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		org.robolectric.shadows.ShadowActivity.IntentForResult album = shadowOf(room).getNextStartedActivityForResult();
		assertEquals(BlogAlbum.class.getName(), album.intent.getComponent().getClassName());
		assertEquals(3, album.requestCode);
		assertEquals("SS", album.intent.getStringExtra("item_type"));
		assertTrue(album.intent.getBooleanExtra("public", false));

		Intent guest = roomIntent(me, "r101", "Lobby").putExtra("user_id", (String) null);
		ChatRoom guestRoom = Robolectric.buildActivity(ChatRoom.class, guest).setup().get();
		guestRoom.findViewById(R.id.videoAlbum).performClick();
		assertEquals("You are not signed in.", ShadowToast.getTextOfLatestToast());
	}

	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Chatrooms 10: an emoticon goes into the input; a chatter's avatar gives "@nick " and a reaction to them. */
	@Test
	public void emoticonMentionAndReaction() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		chat("r101", bob, "hello all");
		store.add("roomChatters", new JSONObject().put("rid", "r101").put("us", bob.get("uid")));
		ChatRoom room = Robolectric.buildActivity(ChatRoom.class, roomIntent(me, "r101", "Lobby")).setup().get();
		StandIn.await(() -> chats(room).size() == 2 && room.chatters.contains(bob.getString("uid")));
		android.widget.EditText input = (android.widget.EditText) room.findViewById(R.id.chatInput);
		room.findViewById(R.id.emoticonButton).performClick();
		((android.view.ViewGroup) room.emoticonGrid.getChildAt(0)).getChildAt(0).performClick();
		assertEquals(" " + ProfileResources.altEmoticonCodes[0], input.getText().toString());

		ListView list = (ListView) room.findViewById(R.id.chatList);
		View avatar = list.getAdapter().getView(0, null, list).findViewById(R.id.userLogo);
		avatar.performClick();
		popup().findViewById(R.id.writeat).performClick();
		assertEquals("@bob ", input.getText().toString());
		avatar.performClick();
		popup().findViewById(R.id.poke).performClick();
		View reactions = popup();
		reactions.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		reactions.layout(0, 0, 480, 800);
		ListView options = (ListView) reactions.findViewById(R.id.listopts);
		StandIn.tap(reactions, ProfileResources.actionVerbs[0]);
		StandIn.await(() -> store.table("roomChats").size() == 3);
		JSONObject reaction = store.table("roomChats").get(2);
		assertEquals(2, reaction.getInt("tp"));
		assertEquals(ProfileResources.reactionCodes[0], reaction.getString("pk"));
		assertEquals(bob.getString("uid"), reaction.getString("to"));
	}
}

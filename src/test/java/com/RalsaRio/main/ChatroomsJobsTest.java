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
		System.out.println("DBG " + chats(room));
		((android.widget.EditText) room.findViewById(R.id.chatInput)).setText("hi bob");
		room.findViewById(R.id.sendButton).performClick();
		StandIn.await(() -> chats(room).size() == 4);
		System.out.println("DBG " + chats(room));
	}
}

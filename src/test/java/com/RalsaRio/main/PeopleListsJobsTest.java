package com.RalsaRio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.RalsaRio.StandIn;

import backend.Store;

/** The screens no code starts (friend picker by list, a list's members, the user's lists, MatchAdd). */
@RunWith(RobolectricTestRunner.class)
public class PeopleListsJobsTest {

	private Store store;

	@Before
	public void setUp() {
		store = StandIn.reset();
		// A new process: no user cached by an earlier test under a reused id.
		AppStateManager.cache.clear();
	}

	private static void tapRow(ListView list, String text) {
		android.view.View row = StandIn.find(list, text);
		while (row.getParent() != list)
			row = (android.view.View) row.getParent();
		list.performItemClick(row, list.getPositionForView(row), 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The picker (from its manifest entry) returns the tapped friends, or a whole friend list's members. */
	@Test
	public void pickFriendsOneByOneOrByList() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bea = PeopleJobsTest.member("bea", "F", 25, true), ed = PeopleJobsTest.member("ed", "M", 28, true);
		PeopleJobsTest.befriend(store, me, bea);
		PeopleJobsTest.befriend(store, me, ed);
		store.add("friendLists", new JSONObject().put("uid", me.get("uid")).put("list_name", "Family")
				.put("members", bea.get("uid") + "," + ed.get("uid")));
		Intent intent = new Intent().putExtra("user_id", me.getString("uid")).putExtra("hash_code", me.getString("h"));
		FriendListGroupList pick = Robolectric.buildActivity(FriendListGroupList.class, intent).setup().get();
		StandIn.await(() -> StandIn.find(pick.getListView(), "ed") != null);
		tapRow(pick.getListView(), "ed");
		pick.findViewById(R.id.Invite).performClick();
		assertEquals(Arrays.asList(ed.getString("uid")), shadowOf(pick).getResultIntent().getStringArrayListExtra("lst"));

		FriendListGroupList byList = Robolectric.buildActivity(FriendListGroupList.class, intent).setup().get();
		byList.findViewById(R.id.groupList).performClick();
		StandIn.await(() -> StandIn.find(byList.getListView(), "Family") != null);
		tapRow(byList.getListView(), "Family");
		StandIn.await(() -> byList.isFinishing());
		assertEquals(Arrays.asList(bea.getString("uid"), ed.getString("uid")),
				shadowOf(byList).getResultIntent().getStringArrayListExtra("lst"));
	}

	/** The user's lists and talk groups; a list opens its members; deleting the list asks first and removes it. */
	@Test
	public void openAndDeleteAFriendList() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bea = PeopleJobsTest.member("bea", "F", 25, true), ed = PeopleJobsTest.member("ed", "M", 28, true);
		JSONObject family = store.add("friendLists", new JSONObject().put("uid", me.get("uid")).put("list_name", "Family")
				.put("members", bea.get("uid") + "," + ed.get("uid")));
		store.add("talkGroups", new JSONObject().put("gid", store.nextId()).put("owner", bea.get("uid")).put("name", "Hikers")
				.put("members", bea.get("uid") + "," + me.get("uid")));
		store.add("talkGroups", new JSONObject().put("gid", store.nextId()).put("owner", ed.get("uid")).put("name", "Chess")
				.put("members", ed.get("uid") + "," + bea.get("uid")));
		ManageFriendLists lists = Robolectric.buildActivity(ManageFriendLists.class).setup().get();
		StandIn.await(() -> StandIn.find(lists.getListView(), "Family ( 2 ) ") != null);
		StandIn.await(() -> lists.groupsContainer.getVisibility() == android.view.View.VISIBLE);
		assertEquals(1, ManageFriendLists.groups.size());
		assertEquals("Hikers", ManageFriendLists.groups.get(0).groupName);
		assertEquals(2, ManageFriendLists.groups.get(0).logos.length);
		tapRow(lists.getListView(), "Family ( 2 ) ");
		Intent open = shadowOf(lists).getNextStartedActivityForResult().intent;
		assertEquals(family.getString("id"), open.getStringExtra("list_id"));

		FriendListMembers members = Robolectric.buildActivity(FriendListMembers.class, open).setup().get();
		StandIn.await(() -> StandIn.find(members.findViewById(R.id.memberGridview), "bea") != null);
		assertNotNull(StandIn.find(members.findViewById(R.id.memberGridview), "ed"));
		members.findViewById(R.id.delete).performClick();
		android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(members.getString(R.string.delete_confirm_msg), shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandIn.await(() -> "Friend list has been deleted".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(store.find("friendLists", "id", family.getString("id")));
		assertTrue(members.isFinishing());
	}

	/** MatchAdd (from its manifest entry, with a matched contact) shows the member; Add sends one friend request. */
	@Test
	public void matchAddSendsAFriendRequest() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bea = PeopleJobsTest.member("bea", "F", 25, true);
		Intent intent = new Intent().putExtra("number", "555-010-1234").putExtra("name", "Bea Home").putExtra("uid", bea.getString("uid"));
		MatchAdd add = Robolectric.buildActivity(MatchAdd.class, intent).setup().get();
		assertEquals("555-010-1234", ((TextView) add.findViewById(R.id.row_number)).getText().toString());
		StandIn.await(() -> "bea".equals(add.nameView.getText().toString()));
		add.findViewById(R.id.add).performClick();
		StandIn.await(() -> "You sent this user a friend request.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(bea.getString("uid"), store.find("friendRequests", "from", me.getString("uid")).getString("to"));
		add.findViewById(R.id.add).performClick();
		StandIn.await(() -> "You already sent this user a friend request.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, store.table("friendRequests").size());
	}

	/** A new friend list: the friends picked for it open the member screen, which saves the list with them. */
	@Test
	public void newFriendListFromPickedFriends() throws Exception {
		StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bea = PeopleJobsTest.member("bea", "F", 25, true);
		ManageFriendLists lists = Robolectric.buildActivity(ManageFriendLists.class).setup().get();
		lists.findViewById(R.id.newListButton).performClick();
		Intent pick = shadowOf(lists).getNextStartedActivityForResult().intent;
		shadowOf(lists).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("members", bea.getString("uid")).putExtra("names", "bea"));
		Intent open = shadowOf(lists).getNextStartedActivityForResult().intent;
		FriendListMembers members = Robolectric.buildActivity(FriendListMembers.class, open).setup().get();
		StandIn.await(() -> StandIn.find(members.findViewById(R.id.memberGridview), "bea") != null);
		assertNotNull(store.find("friendLists", "list_name", "bea"));
	}
}

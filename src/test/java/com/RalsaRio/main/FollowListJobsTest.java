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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.RalsaRio.StandIn;

import backend.Store;

/** The picture feed, its likes and shares, and the visitors list against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FollowListJobsTest {

	private Store store;

	@Before
	public void setUp() {
		store = StandIn.reset();
	}

	/** The visitors list as the daily notices open it (type MYV, profile). */
	private static MyVistorList visitors() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyVistorList.class);
		intent.putExtra("type", "MYV").putExtra("profile", true);
		return Robolectric.buildActivity(MyVistorList.class, intent).setup().get();
	}

	/** The visitors, latest first; a row opens the visitor's profile; the list is cleared. */
	@Test
	public void visitorsListOpensAndClears() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		for (String name : new String[] { "bob", "carol" })
			store.add("visits", new JSONObject().put("from", StandIn.user(name, name + "@mail.example", "pass12").getString("uid"))
					.put("to", me.getString("uid")));
		MyVistorList list = visitors();
		StandIn.await(() -> list.getListView().getChildCount() == 2);
		assertEquals("My visitors (2)", list.titleText.getText().toString());
		assertEquals("carol", ((TextView) list.getListView().getChildAt(0).findViewById(R.id.friendName)).getText().toString());
		list.getListView().getChildAt(1).performClick();
		Intent profile = shadowOf(list).getNextStartedActivity();
		assertEquals(GTUserProfile.class.getName(), profile.getComponent().getClassName());
		assertEquals(store.find("accounts", "n", "bob").getString("uid"), profile.getStringExtra("uid"));
		assertEquals("bob", profile.getStringExtra("unm"));

		list.findViewById(R.id.clearvistors).performClick();
		assertEquals("Clear the vistor list?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandIn.await(() -> list.isFinishing());
		assertEquals("Your vistor list has been cleared.", ShadowToast.getTextOfLatestToast());
		assertTrue(store.table("visits").isEmpty());
	}

	/** A guest's visitors list stays empty. */
	@Test
	public void guestHasNoVisitors() throws Exception {
		MyVistorList list = visitors();
		StandIn.await(() -> list.fetchingLayout.getVisibility() == View.GONE);
		assertEquals(0, list.getListView().getChildCount());
		assertEquals("My visitors (0)", list.titleText.getText().toString());
	}

	/** A picture of a user, with its owner's uid. */
	private JSONObject picture(JSONObject owner, String name) throws Exception {
		return store.add("items", new JSONObject().put("uid", owner.getString("uid")).put("type", "SS").put("name", name)
				.put("file", name.toLowerCase() + ".jpg"));
	}

	/** The feed as the pictures menu's "Followings" tile opens it (no extras). */
	private static FFMFollowList feed() {
		return Robolectric.buildActivity(FFMFollowList.class).setup().get();
	}

	/** The names shown on the feed's picture rows, top down. */
	private static String names(FFMFollowList list) {
		StringBuilder names = new StringBuilder();
		android.widget.ListView rows = list.getListView();
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView name = (TextView) rows.getChildAt(i).findViewById(R.id.userName);
			if (name != null)
				names.append(names.length() > 0 ? "," : "").append(name.getText());
		}
		return names.toString();
	}

	/** The feed's row of a picture (by its list position). */
	private static View row(FFMFollowList list, int position) {
		return list.getListView().getChildAt(position - list.getListView().getFirstVisiblePosition());
	}

	/** "For You" shows the others' pictures with comments and likes; "Following" those of the followed. */
	@Test
	public void pictureFeedTabs() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		JSONObject carol = StandIn.user("carol", "carol@mail.example", "pass12");
		JSONObject lake = picture(bob, "Lake");
		picture(carol, "Hill");
		picture(me, "Mine");
		store.add("follows", new JSONObject().put("from", me.getString("uid")).put("to", bob.getString("uid")));
		store.add("comments", new JSONObject().put("item", lake.getString("id")).put("from", carol.getString("uid")).put("text", "Pretty"));
		store.add("likes", new JSONObject().put("item", lake.getString("id")).put("from", carol.getString("uid")).put("to", bob.getString("uid")));

		FFMFollowList list = feed();
		StandIn.await(() -> "carol,bob".equals(names(list)));
		View lakeRow = row(list, 2);
		assertEquals("1 like", ((TextView) lakeRow.findViewById(R.id.likecnt)).getText().toString());
		assertEquals("view 1 comment", ((TextView) lakeRow.findViewById(R.id.moreComment)).getText().toString());
		assertNotNull(StandIn.find(lakeRow.findViewById(R.id.commentGroup), "carol Pretty"));

		StandIn.tap(list.findViewById(R.id.titleBar), "Following");
		StandIn.await(() -> "bob".equals(names(list)));
		assertEquals("You are following 1 person", ((TextView) row(list, 0).findViewById(R.id.followInfo)).getText().toString());
	}

	/** A guest gets the popular pictures, most liked first, and is told to sign in to like one. */
	@Test
	public void guestSeesPopularPictures() throws Exception {
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		JSONObject carol = StandIn.user("carol", "carol@mail.example", "pass12");
		JSONObject lake = picture(bob, "Lake");
		picture(carol, "Hill");
		store.add("likes", new JSONObject().put("item", lake.getString("id")).put("from", carol.getString("uid")).put("to", bob.getString("uid")));
		FFMFollowList list = feed();
		assertEquals("Popular Pictures", ((TextView) list.findViewById(R.id.titleTxt)).getText().toString());
		StandIn.await(() -> "bob,carol".equals(names(list)));
		row(list, 1).findViewById(R.id.like).performClick();
		assertEquals("You aren't signed in.", ShadowToast.getTextOfLatestToast());
	}

	/** A picture is liked and unliked from the feed; "Comment" opens its comments, where one is posted. */
	@Test
	public void likeAndCommentFromTheFeed() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		JSONObject lake = picture(bob, "Lake");
		picture(bob, "Hill");
		FFMFollowList list = feed();
		StandIn.await(() -> "bob,bob".equals(names(list)));
		row(list, 2).findViewById(R.id.like).performClick();
		StandIn.await(() -> store.find("likes", "item", lake.getString("id")) != null);
		StandIn.await(() -> "1 like".equals(((TextView) row(list, 2).findViewById(R.id.likecnt)).getText().toString()));
		assertEquals(me.getString("uid"), store.find("likes", "item", lake.getString("id")).getString("from"));
		row(list, 2).findViewById(R.id.like).performClick();
		StandIn.await(() -> store.table("likes").isEmpty());
		StandIn.await(() -> row(list, 2).findViewById(R.id.likecnt).getVisibility() == View.GONE);

		row(list, 2).findViewById(R.id.comment).performClick();
		Intent comments = shadowOf(list).getNextStartedActivity();
		assertEquals(BlogCommentList.class.getName(), comments.getComponent().getClassName());
		assertEquals("input", comments.getStringExtra("type"));
		assertEquals(lake.getString("id"), comments.getStringExtra("item_id"));
		assertEquals(bob.getString("uid"), comments.getStringExtra("uid"));
		BlogCommentList write = Robolectric.buildActivity(BlogCommentList.class, BlogJobsTest.delivered(comments)).setup().get();
		write.commentInput.setText("Nice view");
		write.findViewById(R.id.postBT).performClick();
		StandIn.await(() -> "Your comment has been sent!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(lake.getString("id"), store.find("comments", "text", "Nice view").getString("item"));
		assertEquals(me.getString("uid"), store.find("comments", "text", "Nice view").getString("from"));
		StandIn.await(() -> StandIn.find(write.listView, "Nice view") != null);
	}

	/** The photo wall shows the picture messages; a sender is hidden, then unhidden from the hidden list. */
	@Test
	public void photoWallHidesAndUnhidesASender() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		JSONObject carol = StandIn.user("carol", "carol@mail.example", "pass12");
		store.add("pmm", new JSONObject().put("from", bob.getString("uid")).put("to", me.getString("uid")).put("item", picture(bob, "Lake").getString("id")));
		store.add("pmm", new JSONObject().put("from", carol.getString("uid")).put("to", me.getString("uid")).put("item", picture(carol, "Hill").getString("id")));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FFMFollowList.class).putExtra("type", 9);
		FFMFollowList list = Robolectric.buildActivity(FFMFollowList.class, intent).setup().get();
		StandIn.await(() -> "carol,bob".equals(names(list)));
		assertEquals("You have 2 (2 new) picture messages", ((TextView) row(list, 0).findViewById(R.id.followInfo)).getText().toString());

		row(list, 1).findViewById(R.id.hide).performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith(" carol"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandIn.await(() -> "bob".equals(names(list)));
		assertEquals(carol.getString("uid"), store.find("pmmHidden", "uid", me.getString("uid")).getString("enemy"));

		list.hideListButton.performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult hidden = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(333, hidden.requestCode);
		assertTrue(hidden.intent.getStringExtra("jsonArray").contains("carol"));
		shadowOf(list).receiveResult(hidden.intent, android.app.Activity.RESULT_OK,
				new Intent().putExtra("enemy", carol.getString("uid")).putExtra("name", "carol"));
		StandIn.await(() -> "carol,bob".equals(names(list)));
		assertTrue(store.table("pmmHidden").isEmpty());
	}

	/** A picture message from the photo wall is reshared: the owner's picture goes to all friends. */
	@Test
	public void photoWallResharesAPicture() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		JSONObject dave = StandIn.user("dave", "dave@mail.example", "pass12");
		store.add("friends", new JSONObject().put("uid", me.getString("uid")).put("fid", dave.getString("uid")));
		JSONObject lake = picture(bob, "Lake");
		store.add("pmm", new JSONObject().put("from", bob.getString("uid")).put("to", me.getString("uid")).put("item", lake.getString("id")));
		store.add("pmm", new JSONObject().put("from", bob.getString("uid")).put("to", me.getString("uid")).put("item", picture(bob, "Hill").getString("id")));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FFMFollowList.class).putExtra("type", 9);
		FFMFollowList list = Robolectric.buildActivity(FFMFollowList.class, intent).setup().get();
		StandIn.await(() -> "bob,bob".equals(names(list)));
		row(list, 2).findViewById(R.id.share).performClick();
		assertEquals("Share this picture with all your friends?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandIn.await(() -> store.find("pmm", "to", dave.getString("uid")) != null);
		JSONObject sent = store.find("pmm", "to", dave.getString("uid"));
		assertEquals(lake.getString("id"), sent.getString("item"));
		assertEquals(me.getString("uid"), sent.getString("from"));
		StandIn.await(() -> "The picture has been shared.".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The feed of type 6: a tag search from the wallpapers lists the pictures named or tagged with it. */
	@Test
	public void tagSearchFeed() throws Exception {
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		picture(bob, "Sunset").put("tags", new org.json.JSONArray().put("beach"));
		picture(bob, "Beach day");
		picture(bob, "Town");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FFMFollowList.class).putExtra("type", 6).putExtra("key", "beach");
		FFMFollowList list = Robolectric.buildActivity(FFMFollowList.class, intent).setup().get();
		assertEquals("Search: beach", ((TextView) list.findViewById(R.id.titleTxt2)).getText().toString());
		StandIn.await(() -> list.items.size() == 4);
		assertEquals("Beach day", ((JSONObject) list.items.get(1)).getString("nm"));
		assertEquals("Sunset", ((JSONObject) list.items.get(2)).getString("nm"));
	}

	/** Backing out of the hidden senders returns to the picture messages, which stay open. */
	@Test
	public void hiddenListBackKeepsThePictureMessages() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		store.add("pmm", new JSONObject().put("from", bob.getString("uid")).put("to", me.getString("uid")).put("item", picture(bob, "Lake").getString("id")));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FFMFollowList.class).putExtra("type", 9);
		FFMFollowList list = Robolectric.buildActivity(FFMFollowList.class, intent).setup().get();
		StandIn.await(() -> "bob".equals(names(list)));
		list.hideListButton.performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult hidden = shadowOf(list).getNextStartedActivityForResult();
		shadowOf(list).receiveResult(hidden.intent, android.app.Activity.RESULT_CANCELED, null);
		org.junit.Assert.assertFalse(list.isFinishing());
	}
}

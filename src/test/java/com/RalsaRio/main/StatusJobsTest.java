package com.RalsaRio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.widget.TextView;

import com.RalsaRio.StandIn;

import backend.Store;

/** The public status jobs from the home screen's "status" tile: the feed, posting, like and follow. */
@RunWith(RobolectricTestRunner.class)
public class StatusJobsTest {

	private Store store;
	private JSONObject me, ann;
	private org.robolectric.android.controller.ActivityController<PublicStatus> screen;

	@Before
	public void setUp() throws Exception {
		store = StandIn.reset();
		// the feed the process keeps from an earlier test's stand-in is dropped, as a new process starts
		PublicStatus.statusType = 3;
		java.lang.reflect.Field count = PublicStatus.class.getDeclaredField("statusCount");
		count.setAccessible(true);
		count.set(null, 0);
		me = StandIn.signIn("bob", "bob@mail.example", "pass12");
		ann = StandIn.user("ann", "ann@mail.example", "pass12");
	}

	private JSONObject status(JSONObject author, String text, String friendsOnly) throws Exception {
		return store.add("statuses", new JSONObject().put("uid", author.get("uid")).put("text", text).put("mood", "").put("friend", friendsOnly));
	}

	/** Home's "status" tile, as a member taps it. */
	private PublicStatus open() throws Exception {
		ffmList home = Robolectric.buildActivity(ffmList.class).setup().get();
		StandIn.tap(home.findViewById(R.id.menuGridview), "status");
		Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(PublicStatus.class.getName(), intent.getComponent().getClassName());
		screen = Robolectric.buildActivity(PublicStatus.class, intent).setup();
		return screen.get();
	}

	/** Stops the screen's refresh timer, as leaving it does, and leaves the public tab for later tests. */
	@org.junit.After
	public void tearDown() {
		if (screen != null)
			screen.pause().stop().destroy();
		PublicStatus.statusType = 3;
	}

	private static View laidOut(PublicStatus screen) {
		screen.statusList.measure(0, 0);
		screen.statusList.layout(0, 0, 480, 3000);
		return screen.statusList;
	}

	/** The public tab shows everyone's public statuses, newest first, named also for users the stream cached; the friends tab only friends'. */
	@Test
	public void statusFeedTabs() throws Exception {
		status(ann, "sunny day", "N");
		status(ann, "friends only", "Y");
		status(me, "hello there", "N");
		// the stream, seen first, keeps ann in the shared user cache under its own names
		store.add("posts", new JSONObject().put("uid", ann.get("uid")).put("msg", "hi"));
		Intent stream = new Intent(RuntimeEnvironment.getApplication(), com.RalsaRio.mblog.MBlogList.class).putExtra("type", 0);
		Robolectric.buildActivity(com.RalsaRio.mblog.MBlogList.class, stream).setup();
		StandIn.await(() -> ResponseCache2.getInstance().cacheGet(ann.getString("uid")) != null);
		PublicStatus screen = open();
		StandIn.await(() -> PublicStatus.statusItems.size() == 2);
		assertEquals("Live Status", ((TextView) screen.findViewById(R.id.statusTitle)).getText().toString());
		assertEquals("hello there", ((StatusItem) PublicStatus.statusItems.get(0)).text);
		assertNotNull(StandIn.find(laidOut(screen), "ann:"));

		store.add("friends", new JSONObject().put("uid", me.get("uid")).put("fid", ann.get("uid")));
		screen.findViewById(R.id.friendsts).performClick();
		StandIn.await(() -> PublicStatus.statusItems.size() == 2 && "Friend Status".equals(((TextView) screen.findViewById(R.id.statusTitle)).getText().toString()));
		assertNotNull(StandIn.find(laidOut(screen), "friends only"));
	}

	/** Compose a text (no mood); the status is stored and the screen closes; an empty one is refused. */
	@Test
	public void postAStatus() throws Exception {
		PublicStatus screen = open();
		screen.findViewById(R.id.compose).performClick();
		screen.findViewById(R.id.postStatus).performClick();
		assertEquals("You cannot post empty status.", ShadowToast.getTextOfLatestToast());
		((android.widget.EditText) screen.findViewById(R.id.postText)).setText("feeling good");
		screen.findViewById(R.id.postStatus).performClick();
		StandIn.await(() -> screen.isFinishing());
		assertEquals("Your new status has been posted.", ShadowToast.getTextOfLatestToast());
		JSONObject posted = store.find("statuses", "uid", me.getString("uid"));
		assertEquals("feeling good", posted.getString("text"));
		assertEquals("", posted.getString("mood"));
	}

	/** A row's buttons like the status and follow its owner at the server. */
	@Test
	public void likeAndFollowFromARow() throws Exception {
		JSONObject hers = status(ann, "sunny day", "N");
		PublicStatus screen = open();
		StandIn.await(() -> PublicStatus.statusItems.size() == 1);
		View row = ((android.view.ViewGroup) laidOut(screen)).getChildAt(0);
		row.findViewById(R.id.plusone).performClick();
		row.findViewById(R.id.like).performClick();
		StandIn.await(() -> "You liked this status.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(me.getString("uid"), store.find("likes", "item", hers.getString("id")).getString("from"));
		row = ((android.view.ViewGroup) laidOut(screen)).getChildAt(0);
		row.findViewById(R.id.follow).performClick();
		StandIn.await(() -> "You started to follow this user.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(ann.getString("uid"), store.find("follows", "from", me.getString("uid")).getString("to"));
	}

	/** A comment: a row's comment button opens the comment popup; an empty one is refused, a text is stored. */
	@Test
	public void commentFromARow() throws Exception {
		JSONObject hers = status(ann, "sunny day", "N");
		PublicStatus screen = open();
		StandIn.await(() -> PublicStatus.statusItems.size() == 1);
		View row = ((android.view.ViewGroup) laidOut(screen)).getChildAt(0);
		row.findViewById(R.id.plusone).performClick();
		row.findViewById(R.id.comment).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.sendRequest).performClick();
		assertEquals("You cannot add empty comment.", ShadowToast.getTextOfLatestToast());
		((android.widget.EditText) popup.findViewById(R.id.postText)).setText("nice one");
		popup.findViewById(R.id.sendRequest).performClick();
		StandIn.await(() -> "Your comment has been added.".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject comment = store.find("comments", "item", hers.getString("id"));
		assertEquals("nice one", comment.getString("text"));
		assertEquals(me.getString("uid"), comment.getString("from"));
	}
}

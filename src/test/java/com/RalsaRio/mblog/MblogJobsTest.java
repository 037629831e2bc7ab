package com.RalsaRio.mblog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.RalsaRio.StandIn;
import com.RalsaRio.main.R;

import backend.Store;

/** The microblog jobs against the backend stand-in: stream, like/save, detail, post, comment. */
@RunWith(RobolectricTestRunner.class)
public class MblogJobsTest {

	private Store store;
	private JSONObject me, ann;

	@Before
	public void setUp() throws Exception {
		store = StandIn.reset();
		me = StandIn.signIn("bob", "bob@mail.example", "pass12");
		ann = StandIn.user("ann", "ann@mail.example", "pass12");
		// ann's sex and birthday as the profile editor writes them: 25 and a half years ago
		ann.put("sex", "F").put("birthday", java.time.LocalDate.now().minusMonths(12 * 25 + 6).toString());
	}

	private JSONObject post(JSONObject author, String text) {
		try {
			return store.add("posts", new JSONObject().put("uid", author.getString("uid")).put("msg", text));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The stream as the home screen's "stream" action opens it (user_id, name, hash_code, type 0). */
	private MBlogList stream(int type) throws Exception {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MBlogList.class);
		intent.putExtra("user_id", me.getString("uid"));
		intent.putExtra("name", "bob");
		intent.putExtra("hash_code", me.getString("h"));
		intent.putExtra("type", type);
		MBlogList list = Robolectric.buildActivity(MBlogList.class, intent).setup().get();
		StandIn.await(() -> list.loadTask == null && list.statusList.getVisibility() == View.VISIBLE);
		return list;
	}

	private static View row(MBlogList list, String text) {
		ListView rows = list.statusList;
		rows.measure(0, 0);
		rows.layout(0, 0, 480, 4000);
		View found = StandIn.find(rows, text);
		assertNotNull("no row shows " + text, found);
		return found;
	}

	/** The whole stream shows every post, newest first, with names, texts and counts. */
	@Test
	public void readTheStream() throws Exception {
		JSONObject first = post(ann, "hello all");
		post(me, "my first post");
		store.add("likes", new JSONObject().put("from", ann.get("uid")).put("to", ann.get("uid")).put("item", first.get("id")));
		MBlogList list = stream(0);
		assertEquals(2, list.displayedItems.size());
		assertEquals("All Stream", list.titleText.getText().toString());
		row(list, "ann:");
		row(list, "my first post");
		row(list, "1 like");
	}

	/** A reload of the pull list that answers while a finger rests on the list shows its posts once the finger lifts. */
	@Test
	public void pullListReloadAnsweredWhileTouched() throws Exception {
		post(ann, "hello all");
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MBlogListPull.class);
		intent.putExtra("user_id", me.getString("uid"));
		intent.putExtra("name", "bob");
		intent.putExtra("hash_code", me.getString("h"));
		intent.putExtra("type", 0);
		MBlogListPull list = Robolectric.buildActivity(MBlogListPull.class, intent).setup().get();
		StandIn.await(() -> list.lastHandle == null);
		list.findViewById(R.id.reload_page).performClick();
		int below = list.statusList.getHeight() - 1; // a finger on the list below its rows
		list.statusList.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, below, 0));
		StandIn.finishBackgroundWork();
		list.statusList.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, below, 0));
		StandIn.finishBackgroundWork();
		list.statusList.measure(0, 0);
		list.statusList.layout(0, 0, 480, 4000);
		assertNotNull("the reloaded post is not shown", StandIn.find(list.statusList, "hello all"));
		assertEquals(null, list.lastHandle);
	}

	/** A row's Like and Save buttons mark the post at the server and flip the row. */
	@Test
	public void likeAndSaveFromARow() throws Exception {
		JSONObject first = post(ann, "hello all");
		post(ann, "second one");
		MBlogList list = stream(0);
		View row = (View) row(list, "hello all").getParent();
		while (row.getParent() != list.statusList)
			row = (View) row.getParent();
		View finalRow = row;
		StandIn.tap(row, "Like");
		StandIn.await(() -> "You liked this.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, store.where("likes", "item", first.getString("id")).size());
		assertEquals("Unlike", ((TextView) finalRow.findViewById(R.id.like)).getText().toString());
		StandIn.tap(row, "Save");
		StandIn.await(() -> "You saved this.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(me.getString("uid"), store.find("saves", "item", first.getString("id")).getString("from"));
		assertEquals(1, stream(5).displayedItems.size());
	}

	/** A row opens its detail with its author's sex and age; Like there counts at the server and the row gets the new count back. */
	@Test
	public void detailOfARowAndLikeThere() throws Exception {
		JSONObject first = post(ann, "hello all");
		post(me, "another");
		MBlogList list = stream(0);
		View text = row(list, "hello all");
		View row = text;
		while (row.getParent() != list.statusList)
			row = (View) row.getParent();
		row.performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(MBlogDetail.class.getName(), next.intent.getComponent().getClassName());
		MBlogDetail detail = Robolectric.buildActivity(MBlogDetail.class, next.intent).setup().get();
		assertEquals("hello all", ((TextView) detail.findViewById(R.id.detail_message)).getText().toString());
		// the author as the stream cached her
		assertEquals("Female, 25", ((TextView) detail.findViewById(R.id.sexAge)).getText().toString());
		detail.findViewById(R.id.actionLikeLL).performClick();
		StandIn.await(() -> "You liked this.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, store.where("likes", "item", first.getString("id")).size());
		detail.onBackPressed();
		shadowOf(list).receiveResult(next.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertEquals(-1, ((JSONObject) list.displayedItems.get(1)).getInt("lks"));
	}

	/** More > Delete on one's own post removes it; Report on another's is taken once. */
	@Test
	public void deleteOwnAndReportOthers() throws Exception {
		JSONObject mine = post(me, "oops");
		JSONObject hers = post(ann, "spam here");
		MBlogDetail detail = detail(mine);
		detail.findViewById(R.id.actionMoreLL).performClick();
		StandIn.tap(popup(), "Delete");
		StandIn.tap(popup(), "yes");
		StandIn.await(() -> detail.isFinishing());
		assertEquals("It's deleted.", ShadowToast.getTextOfLatestToast());
		assertEquals(null, store.find("posts", "id", mine.getString("id")));
		assertEquals(true, shadowOf(detail).getResultIntent().getBooleanExtra("deleted", false));

		for (String expected : new String[] { "It's reported.", "You already reported." }) {
			MBlogDetail other = detail(hers);
			other.findViewById(R.id.actionMoreLL).performClick();
			StandIn.tap(popup(), "Report");
			StandIn.tap(popup(), "yes");
			StandIn.await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
		}
		assertEquals(1, store.table("reports").size());
	}

	private MBlogDetail detail(JSONObject post) throws Exception {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MBlogDetail.class);
		intent.putExtra("aid", post.getString("id"));
		MBlogDetail detail = Robolectric.buildActivity(MBlogDetail.class, intent).setup().get();
		StandIn.await(() -> detail.mblogJson != null);
		return detail;
	}

	/** The latest popup's content, laid out so that its list rows show. */
	static View popup() {
		View content = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		content.layout(0, 0, 480, 4000);
		return content;
	}

	/** The post editor as the Stream panel of the photo player opens it for one of the user's pictures (the player as a feed thumbnail opens it). */
	private MBlogNew editorForItem(JSONObject item) throws Exception {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.RalsaRio.main.FFMPhotoPlayer.class);
		intent.putExtra("thumb", "http://www.media-site.example/img/336699.png").putExtra("itnm", item.optString("name"));
		intent.putExtra("iuiurl", Store.BLOG + "iui/wItem.php?v=2.85&item=" + item.getString("id") + "&uid=" + item.getString("uid") + "&file=a.png&unm=bob&type=SS");
		com.RalsaRio.main.FFMPhotoPlayer player = Robolectric.buildActivity(com.RalsaRio.main.FFMPhotoPlayer.class, intent).setup().get();
		player.findViewById(R.id.stream).performClick();
		return Robolectric.buildActivity(MBlogNew.class, shadowOf(player).getNextStartedActivity()).setup().get();
	}

	/** A picture from the blog, a text and a mood are posted; the stream then shows them. */
	@Test
	public void newPostWithPictureAndMood() throws Exception {
		JSONObject picture = store.add("items", new JSONObject().put("uid", me.get("uid")).put("type", "SS").put("name", "beach"));
		MBlogNew editor = editorForItem(picture);
		editor.postText.setText("at the beach");
		editor.findViewById(R.id.ib_insert_status).performClick();
		StandIn.tap(popup(), "happy");
		editor.sendButton.performClick();
		StandIn.await(() -> editor.isFinishing());
		assertEquals("Posted successfully!", ShadowToast.getTextOfLatestToast());
		JSONObject post = store.find("posts", "uid", me.getString("uid"));
		assertEquals("at the beach", post.getString("msg"));
		assertEquals("happy", post.getString("mode"));
		assertEquals("SS" + picture.getString("id"), post.getString("item"));
		MBlogList list = Robolectric.buildActivity(MBlogList.class, shadowOf(editor).getNextStartedActivity()).setup().get();
		StandIn.await(() -> list.loadTask == null && list.statusList.getVisibility() == View.VISIBLE);
		assertEquals("My Stream", list.titleText.getText().toString());
		JSONObject shown = (JSONObject) list.displayedItems.get(0);
		assertEquals(picture.getString("id"), shown.getJSONArray("arr").getJSONObject(0).getString("itemid"));
		row(list, "happy");
	}

	/** Gallery attachments: the picture bar's "gallery" picks a photo from the phone; it is uploaded with the post and the stream shows it; the video bar's "gallery" likewise posts a video, the camera a picture taken. */
	@Test
	public void newPostWithGalleryPictureVideoAndCamera() throws Exception {
		store.find("accounts", "uid", me.getString("uid")).put("confirmed", "1");
		com.RalsaRio.main.FFMApp.checkLogin(me.getString("uid"), me.getString("h"));
		com.RalsaRio.DeviceContent gallery = com.RalsaRio.DeviceContent.install();
		android.net.Uri picture = gallery.add("sea", "Camera", 0x3366aa, 40, 30);
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MBlogNew.class);
		intent.putExtra("action", "new");
		MBlogNew editor = Robolectric.buildActivity(MBlogNew.class, intent).setup().get();
		editor.findViewById(R.id.ib_insert_pic).performClick();
		StandIn.tap(popup(), "gallery");
		org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(com.RalsaRio.main.ManagePhotos.class.getName(), pick.intent.getComponent().getClassName());
		shadowOf(editor).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("url", picture.toString()));
		editor.postText.setText("the sea");
		editor.sendButton.performClick();
		StandIn.await(() -> editor.isFinishing());
		assertEquals("Posted successfully!", ShadowToast.getTextOfLatestToast());
		JSONObject item = store.find("items", "uid", me.getString("uid"));
		assertEquals("SS", item.getString("type"));
		assertEquals("SS" + item.getString("id"), store.find("posts", "uid", me.getString("uid")).getString("item"));
		MBlogList list = stream(1);
		JSONObject shown = (JSONObject) list.displayedItems.get(0);
		assertEquals("d/" + me.getString("uid") + "/" + item.getString("file"), shown.getJSONArray("arr").getJSONObject(0).getString("thm"));
		row(list, "the sea");

		// a video from the phone's gallery, the same way
		android.net.Uri video = android.net.Uri.parse("content://media/external/video/media/7");
		shadowOf(list.getContentResolver()).registerInputStreamSupplier(video, () -> new java.io.ByteArrayInputStream(new byte[2000]));
		MBlogNew second = Robolectric.buildActivity(MBlogNew.class, intent).setup().get();
		second.findViewById(R.id.ib_insert_video).performClick();
		StandIn.tap(popup(), "gallery");
		pick = shadowOf(second).getNextStartedActivityForResult();
		assertEquals(com.RalsaRio.main.ManageVideos.class.getName(), pick.intent.getComponent().getClassName());
		shadowOf(second).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("url", video.toString()));
		second.postText.setText("surfing");
		second.sendButton.performClick();
		StandIn.await(() -> second.isFinishing());
		JSONObject clip = store.table("items").get(1);
		assertEquals("VD", clip.getString("type"));
		assertEquals("VD" + clip.getString("id"), store.table("posts").get(1).getString("item"));

		// a picture taken with the camera into the file the editor gave it
		MBlogNew third = Robolectric.buildActivity(MBlogNew.class, intent).setup().get();
		third.findViewById(R.id.ib_insert_pic).performClick();
		StandIn.tap(popup(), "camera");
		pick = shadowOf(third).getNextStartedActivityForResult();
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, pick.intent.getAction());
		android.net.Uri shot = pick.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		com.RalsaRio.DeviceContent.writeJpeg(gallery.file(shot), 0x224488, 64, 48);
		shadowOf(third).receiveResult(pick.intent, android.app.Activity.RESULT_OK, null);
		third.postText.setText("a shot");
		third.sendButton.performClick();
		StandIn.await(() -> third.isFinishing());
		JSONObject taken = store.table("items").get(2);
		assertEquals("SS" + taken.getString("id"), store.table("posts").get(2).getString("item"));
	}

	/** The post's checks: an empty post is stopped; the length limit warns; an item held for review is refused; an unconfirmed phone is asked to confirm before a photo. */
	@Test
	public void newPostChecks() throws Exception {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MBlogNew.class);
		intent.putExtra("action", "new");
		MBlogNew editor = Robolectric.buildActivity(MBlogNew.class, intent).setup().get();
		editor.sendButton.performClick();
		assertEquals("Please enter a message.", ShadowToast.getTextOfLatestToast());
		editor.postText.setText(new String(new char[250]).replace('\0', 'x'));
		assertEquals("The input text length exceeds the limit of 250", ShadowToast.getTextOfLatestToast());
		assertEquals("0", ((TextView) editor.findViewById(R.id.tv_text_limit)).getText().toString());
		JSONObject held = store.add("items", new JSONObject().put("uid", me.get("uid")).put("type", "SS").put("review", "pending"));
		editorForItem(held);
		assertEquals("You can not post items that have not been reviewed.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, store.table("posts").size());

		// the home camera's photo (ffmList.openPhotoPlayer) streamed from the photo player
		com.RalsaRio.DeviceContent.install();
		Intent shot = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.RalsaRio.main.PhotoPlayer.class);
		com.RalsaRio.main.PhotoPlayer player = Robolectric.buildActivity(com.RalsaRio.main.PhotoPlayer.class, shot.setData(com.RalsaRio.DeviceContent.photo("Camera", "beach"))).setup().get();
		player.findViewById(R.id.stream).performClick();
		MBlogNew unconfirmed = Robolectric.buildActivity(MBlogNew.class, shadowOf(player).getNextStartedActivity()).setup().get();
		assertEquals(com.RalsaRio.main.ConfirmPhone.class.getName(), shadowOf(unconfirmed).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	/** The row of a list that shows the text. */
	private static View rowOf(MBlogList list, String text) {
		View row = row(list, text);
		while (row.getParent() != list.statusList)
			row = (View) row.getParent();
		return row;
	}

	/** A row's Comment button opens the editor; the comment is stored and the comments list opens. */
	@Test
	public void commentOnARow() throws Exception {
		JSONObject hers = post(ann, "hello all");
		MBlogList list = stream(0);
		StandIn.tap(rowOf(list, "hello all"), "Comment");
		org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(list).getNextStartedActivityForResult();
		assertEquals("comment", next.intent.getStringExtra("action"));
		MBlogNew editor = Robolectric.buildActivity(MBlogNew.class, next.intent).setup().get();
		editor.postText.setText("nice one");
		editor.sendButton.performClick();
		StandIn.await(() -> editor.isFinishing());
		assertEquals("nice one", store.find("comments", "item", hers.getString("id")).getString("text"));
		assertEquals(true, shadowOf(editor).getResultIntent().getBooleanExtra("addComment", false));
		Intent comments = shadowOf(editor).getNextStartedActivity();
		assertEquals(MBlogCommentList.class.getName(), comments.getComponent().getClassName());
	}

	/** The detail shows its author's sex and age; its comment count opens the comments list, newest first. */
	@Test
	public void commentsOfAPost() throws Exception {
		JSONObject hers = post(ann, "hello all");
		store.add("comments", new JSONObject().put("item", hers.get("id")).put("from", me.get("uid")).put("text", "first!"));
		store.add("comments", new JSONObject().put("item", hers.get("id")).put("from", ann.get("uid")).put("text", "thanks"));
		MBlogDetail detail = detail(hers);
		assertEquals("Female, 25", ((TextView) detail.findViewById(R.id.sexAge)).getText().toString());
		MBlogCommentList list = comments(detail, 2);
		list.listView.measure(0, 0);
		list.listView.layout(0, 0, 480, 2000);
		assertEquals("thanks", ((TextView) list.listView.getChildAt(0).findViewById(R.id.statusText)).getText().toString());
		assertEquals("bob:", ((TextView) list.listView.getChildAt(1).findViewById(R.id.userName)).getText().toString());
	}

	/** A second post's comments opened over the first's leave the first screen showing its own post's comments. */
	@Test
	public void commentsOfTwoPostsOneOverTheOther() throws Exception {
		JSONObject hers = post(ann, "hello all"), mine = post(me, "my post");
		store.add("comments", new JSONObject().put("item", hers.get("id")).put("from", me.get("uid")).put("text", "first!"));
		store.add("comments", new JSONObject().put("item", hers.get("id")).put("from", ann.get("uid")).put("text", "thanks"));
		store.add("comments", new JSONObject().put("item", mine.get("id")).put("from", ann.get("uid")).put("text", "nice"));
		MBlogCommentList herList = comments(detail(hers), 2);
		comments(detail(mine), 1);
		herList.listView.measure(0, 0);
		herList.listView.layout(0, 0, 480, 2000);
		assertEquals("thanks", ((TextView) herList.listView.getChildAt(0).findViewById(R.id.statusText)).getText().toString());
	}

	/** The detail's comment count opens the comments list; waits until it holds count comments. */
	private static MBlogCommentList comments(MBlogDetail detail, int count) throws Exception {
		detail.findViewById(R.id.detailCommentLL).performClick();
		MBlogCommentList list = Robolectric.buildActivity(MBlogCommentList.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		StandIn.await(() -> list.loadedComments.size() == count);
		return list;
	}

	/** A row's logo opens its author's profile with counts and online mark; Follow there follows at the server. */
	@Test
	public void profileFromARowAndFollow() throws Exception {
		ann.put("seen", Store.now()); // she has just opened her profile (ProfilesEndpoints writes seen)
		post(ann, "hello all");
		post(ann, "again");
		MBlogList list = stream(0);
		rowOf(list, "hello all").findViewById(R.id.userLogo).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(ann.getString("uid"), next.getStringExtra("uid"));
		MBlogUser profile = Robolectric.buildActivity(MBlogUser.class, next).setup().get();
		StandIn.await(() -> profile.stats != null && profile.profile != null);
		assertEquals("ann", ((TextView) profile.findViewById(R.id.userName)).getText().toString());
		assertEquals("F 25", ((TextView) profile.findViewById(R.id.sexAgeMarital)).getText().toString());
		assertEquals("Online", ((TextView) profile.findViewById(R.id.lastVisit)).getText().toString());
		assertEquals("2", ((TextView) profile.findViewById(R.id.postCountTV)).getText().toString());
		TextView follow = (TextView) profile.findViewById(R.id.followActionTV);
		assertEquals("Follow", follow.getText().toString());
		follow.performClick();
		StandIn.await(() -> "You started to follow this user.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(ann.getString("uid"), store.find("follows", "from", me.getString("uid")).getString("to"));
		assertEquals("1", ((TextView) profile.findViewById(R.id.followerCountTV)).getText().toString());
		assertEquals("Unfollow", follow.getText().toString());
	}

	/** Follow that the server refuses (her account is gone meanwhile) leaves the button and count as they were and says why. */
	@Test
	public void followRefusedByTheServer() throws Exception {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MBlogUser.class);
		intent.putExtra("uid", ann.getString("uid"));
		intent.putExtra("unm", "ann");
		MBlogUser profile = Robolectric.buildActivity(MBlogUser.class, intent).setup().get();
		StandIn.await(() -> profile.stats != null);
		store.table("accounts").remove(ann);
		int shown = ShadowToast.shownToastCount();
		TextView follow = (TextView) profile.findViewById(R.id.followActionTV);
		follow.performClick();
		StandIn.await(() -> ShadowToast.shownToastCount() > shown);
		assertEquals("You can not follow this user.", ShadowToast.getTextOfLatestToast());
		assertEquals("Follow", follow.getText().toString());
		assertEquals("0", ((TextView) profile.findViewById(R.id.followerCountTV)).getText().toString());
	}

	/** The profile's follower count lists the followers. */
	@Test
	public void followersOfAUser() throws Exception {
		JSONObject cat = StandIn.user("cat", "cat@mail.example", "pass12");
		for (JSONObject fan : new JSONObject[] { me, cat })
			store.add("follows", new JSONObject().put("from", fan.get("uid")).put("to", ann.get("uid")));
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MBlogUser.class);
		intent.putExtra("uid", ann.getString("uid"));
		intent.putExtra("unm", "ann");
		MBlogUser profile = Robolectric.buildActivity(MBlogUser.class, intent).setup().get();
		StandIn.await(() -> profile.stats != null);
		profile.findViewById(R.id.followerLL).performClick();
		MBlogUserList users = Robolectric.buildActivity(MBlogUserList.class, shadowOf(profile).getNextStartedActivity()).setup().get();
		StandIn.await(() -> MBlogUserList.userItems.size() == 2);
		users.listView.measure(0, 0);
		users.listView.layout(0, 0, 480, 2000);
		assertNotNull(StandIn.find(users.listView, "bob"));
		assertNotNull(StandIn.find(users.listView, "cat"));
	}

	/** The stream's search bar opens the top list; Likes lists the most liked posts first, a word searches. */
	@Test
	public void topPostsAndSearch() throws Exception {
		post(ann, "plain post");
		JSONObject liked = post(ann, "liked post");
		store.add("likes", new JSONObject().put("from", me.get("uid")).put("to", ann.get("uid")).put("item", liked.get("id")));
		MBlogList list = stream(0);
		list.findViewById(R.id.btm_search).performClick();
		MBlogTopList top = Robolectric.buildActivity(MBlogTopList.class, shadowOf(list).getNextStartedActivity()).setup().get();
		top.topGrid.measure(0, 0);
		top.topGrid.layout(0, 0, 480, 800);
		StandIn.tap(top.topGrid, "Likes");
		Intent next = shadowOf(top).getNextStartedActivity();
		assertEquals("likes", next.getStringExtra("top"));
		MBlogList topList = Robolectric.buildActivity(MBlogList.class, next).setup().get();
		StandIn.await(() -> topList.loadTask == null && topList.displayedItems.size() == 2);
		assertEquals("Top Likes", topList.titleText.getText().toString());
		assertEquals("liked post", ((JSONObject) topList.displayedItems.get(0)).getString("msg"));

		top.findViewById(R.id.searchButton).performClick();
		assertEquals("Enter a word to search.", ShadowToast.getTextOfLatestToast());
		top.searchField.setText("plain");
		top.findViewById(R.id.searchButton).performClick();
		MBlogList found = Robolectric.buildActivity(MBlogList.class, shadowOf(top).getNextStartedActivity()).setup().get();
		StandIn.await(() -> found.loadTask == null && found.displayedItems.size() == 1);
		assertEquals("Search Results", found.titleText.getText().toString());
	}

	/** Repost in a detail posts a new post on the original; the detail counts it and the user's stream opens. */
	@Test
	public void repostFromADetail() throws Exception {
		JSONObject hers = post(ann, "hello all");
		MBlogDetail detail = detail(hers);
		detail.findViewById(R.id.actionRepostLL).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals("repost", next.intent.getStringExtra("action"));
		MBlogNew editor = Robolectric.buildActivity(MBlogNew.class, next.intent).setup().get();
		editor.postText.setText("so true");
		editor.sendButton.performClick();
		StandIn.await(() -> editor.isFinishing());
		assertEquals("Posted successfully!", ShadowToast.getTextOfLatestToast());
		JSONObject repost = store.find("posts", "parent", hers.getString("id"));
		assertEquals("so true", repost.getString("msg"));
		assertEquals(1, shadowOf(editor).getNextStartedActivity().getIntExtra("type", 0));
		shadowOf(detail).receiveResult(next.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		assertEquals("1", ((TextView) detail.findViewById(R.id.detailRepost)).getText().toString());
	}

	/**
	 * Share in a detail picks friends from the friend list (All Friends, two ticked, Select) and
	 * sends the post to them; it then shows in their "@" stream as shared by the sender. None picked is refused.
	 */
	@Test
	public void shareToPickedFriends() throws Exception {
		JSONObject cat = StandIn.user("cat", "cat@mail.example", "pass12");
		for (JSONObject friend : new JSONObject[] { ann, cat })
			store.add("friends", new JSONObject().put("uid", me.get("uid")).put("fid", friend.get("uid")));
		JSONObject hers = post(ann, "hello all");
		MBlogList list = stream(0);
		rowOf(list, "hello all").performClick();
		MBlogDetail detail = Robolectric.buildActivity(MBlogDetail.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
		detail.findViewById(R.id.actionMoreLL).performClick();
		StandIn.tap(popup(), "Share");
		Intent shareIntent = shadowOf(detail).getNextStartedActivity();
		MBlogNew editor = Robolectric.buildActivity(MBlogNew.class, shareIntent).setup().get();
		editor.sendButton.performClick();
		StandIn.await(() -> "Please select friends.".equals(ShadowToast.getTextOfLatestToast()));

		org.robolectric.shadows.ShadowActivity.IntentForResult pick = null;
		com.RalsaRio.main.FriendListMBlog friends = null;
		for (int open = 0; open < 2; open++) { // a second open for the same user lists them again
			editor.findViewById(R.id.friendOptions).performClick();
			StandIn.tap(popup(), "All Friends");
			pick = shadowOf(editor).getNextStartedActivityForResult();
			assertEquals(12, pick.requestCode);
			friends = Robolectric.buildActivity(com.RalsaRio.main.FriendListMBlog.class, pick.intent).setup().get();
			android.widget.ListView shown = friends.getListView();
			StandIn.await(() -> shown.getAdapter().getCount() == 2);
		}
		android.widget.ListView rows = friends.getListView();
		rows.measure(0, 0);
		rows.layout(0, 0, 480, 2000);
		for (int i = 0; i < 2; i++)
			rows.performItemClick(rows.getChildAt(i), i, i);
		friends.findViewById(R.id.Invite).performClick();
		shadowOf(editor).receiveResult(pick.intent, shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());
		assertNotNull(StandIn.find(editor.findViewById(R.id.receiverListLL), "cat"));
		editor.postText.setText("look");
		editor.sendButton.performClick();
		StandIn.await(() -> editor.isFinishing());
		assertEquals("Sent successfully!", ShadowToast.getTextOfLatestToast());
		assertEquals(2, store.where("shares", "item", hers.getString("id")).size());

		org.json.JSONObject catAccount = store.find("accounts", "uid", cat.getString("uid"));
		com.RalsaRio.main.FFMApp.checkLogin(cat.getString("uid"), catAccount.getString("h"));
		me = cat;
		MBlogList atMe = stream(6);
		assertEquals(1, atMe.displayedItems.size());
		assertEquals("bob", ((JSONObject) atMe.displayedItems.get(0)).getString("pnm"));
	}

	/** Without selection: the friend list marks the friend who is online ("lg") and no other. */
	@Test
	public void friendListMarksWhoIsOnline() throws Exception {
		JSONObject cat = StandIn.user("cat", "cat@mail.example", "pass12");
		store.find("accounts", "uid", cat.getString("uid")).put("seen", Store.now());
		for (JSONObject friend : new JSONObject[] { ann, cat })
			store.add("friends", new JSONObject().put("uid", me.get("uid")).put("fid", friend.get("uid")));
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.RalsaRio.main.FriendListMBlog.class);
		intent.putExtra("user_id", me.getString("uid"));
		intent.putExtra("refresh", true);
		intent.putExtra("hash_code", me.getString("h"));
		intent.putExtra("action", "all");
		com.RalsaRio.main.FriendListMBlog friends = Robolectric.buildActivity(com.RalsaRio.main.FriendListMBlog.class, intent).setup().get();
		android.widget.ListView rows = friends.getListView();
		StandIn.await(() -> rows.getAdapter().getCount() == 2);
		rows.measure(0, 0);
		rows.layout(0, 0, 480, 2000);
		assertEquals(View.INVISIBLE, ((View) StandIn.find(rows, "ann").getParent()).findViewById(R.id.statusIcon).getVisibility());
		assertEquals(View.VISIBLE, ((View) StandIn.find(rows, "cat").getParent()).findViewById(R.id.statusIcon).getVisibility());
	}

	/** "@" on a profile opens the editor for that user; the post names and reaches them. A user who blocked the reader refuses. */
	@Test
	public void writeToAUserFromTheProfile() throws Exception {
		JSONObject cat = StandIn.user("cat", "cat@mail.example", "pass12");
		store.add("blocks", new JSONObject().put("from", cat.get("uid")).put("to", me.get("uid")));
		for (JSONObject user : new JSONObject[] { cat, ann }) {
			Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MBlogUser.class);
			intent.putExtra("uid", user.getString("uid"));
			intent.putExtra("unm", user.getString("n"));
			MBlogUser profile = Robolectric.buildActivity(MBlogUser.class, intent).setup().get();
			StandIn.await(() -> profile.stats != null);
			profile.findViewById(R.id.writeAt).performClick();
			if (user == cat) {
				StandIn.await(() -> "You are bloceck from cat".equals(ShadowToast.getTextOfLatestToast()));
				assertEquals(null, shadowOf(profile).getNextStartedActivity());
				continue;
			}
			StandIn.await(() -> shadowOf(profile).peekNextStartedActivity() != null);
			MBlogNew editor = Robolectric.buildActivity(MBlogNew.class, shadowOf(profile).getNextStartedActivity()).setup().get();
			editor.postText.setText("hi there");
			editor.sendButton.performClick();
			StandIn.await(() -> editor.isFinishing());
			assertEquals("Posted successfully!", ShadowToast.getTextOfLatestToast());
		}
		JSONObject post = store.find("posts", "uid", me.getString("uid"));
		assertEquals("[u]ann" + ann.getString("uid") + "[/u] hi there", post.getString("msg"));
		assertEquals(ann.getString("uid"), store.find("shares", "item", post.getString("id")).getString("to"));
	}

	/** The stream's message bar opens the live roll with everyone's latest posts. */
	@Test
	public void liveRoll() throws Exception {
		post(ann, "first live");
		post(me, "second live");
		MBlogList list = stream(0);
		list.findViewById(R.id.btm_message).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(3, next.getIntExtra("type", 0));
		org.robolectric.android.controller.ActivityController<MBlogRollList> controller = Robolectric.buildActivity(MBlogRollList.class, next).setup();
		MBlogRollList roll = controller.get();
		StandIn.await(() -> roll.objects != null && roll.objects.size() == 2);
		assertEquals("second live", ((JSONObject) roll.objects.get(0)).getString("msg"));
		roll.listView.measure(0, 0);
		roll.listView.layout(0, 0, 480, 4000);
		assertNotNull(StandIn.find(roll.listView, "ann:"));
		controller.pause().stop().destroy();
	}

	/** A row's picture opens the photo player on that item. */
	@Test
	public void pictureOfARowOpensThePlayer() throws Exception {
		JSONObject picture = store.add("items", new JSONObject().put("uid", ann.get("uid")).put("type", "SS").put("name", "beach"));
		store.add("posts", new JSONObject().put("uid", ann.get("uid")).put("msg", "look").put("item", "SS" + picture.get("id")));
		post(ann, "no picture");
		MBlogList list = stream(0);
		View image = rowOf(list, "look").findViewById(R.id.attachImage);
		StandIn.await(() -> {
			image.performClick();
			return shadowOf(list).peekNextStartedActivity() != null;
		});
		Intent player = shadowOf(list).getNextStartedActivity();
		assertEquals(com.RalsaRio.main.FFMPhotoPlayer.class.getName(), player.getComponent().getClassName());
		assertEquals("beach", player.getStringExtra("itnm"));
		assertEquals(true, player.getStringExtra("iuiurl").contains("item=" + picture.getString("id")));
	}

	/** Block on a profile, confirmed, blocks the user at the server; the user can then no longer comment. */
	@Test
	public void blockAUserFromTheProfile() throws Exception {
		JSONObject mine = post(me, "my post");
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MBlogUser.class);
		intent.putExtra("uid", ann.getString("uid"));
		intent.putExtra("unm", "ann");
		MBlogUser profile = Robolectric.buildActivity(MBlogUser.class, intent).setup().get();
		StandIn.await(() -> profile.stats != null);
		profile.findViewById(R.id.blockUser).performClick();
		View popup = popup();
		assertNotNull(StandIn.find(popup, "Block ann ?"));
		StandIn.tap(popup, "yes");
		assertEquals("You have blocked ann", ShadowToast.getTextOfLatestToast());
		assertEquals(ann.getString("uid"), store.find("blocks", "from", me.getString("uid")).getString("to"));

		com.RalsaRio.main.FFMApp.checkLogin(ann.getString("uid"), ann.getString("h"));
		Intent comment = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MBlogNew.class);
		comment.putExtra("action", "comment");
		comment.putExtra("mblog", ((JSONObject) stream(0).displayedItems.get(0)).toString());
		MBlogNew editor = Robolectric.buildActivity(MBlogNew.class, comment).setup().get();
		editor.postText.setText("hey");
		editor.sendButton.performClick();
		StandIn.await(() -> "Your are blocked from bob.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, store.where("comments", "item", mine.getString("id")).size());
	}

	/** Share with a friend group: the share menu lists the reader's groups; a group's members become the recipients. */
	@Test
	public void shareToAFriendGroup() throws Exception {
		JSONObject cat = StandIn.user("cat", "cat@mail.example", "pass12");
		for (JSONObject friend : new JSONObject[] { ann, cat })
			store.add("friends", new JSONObject().put("uid", me.get("uid")).put("fid", friend.get("uid")));
		store.add("friendLists", new JSONObject().put("uid", me.get("uid")).put("list_name", "Family").put("members", ann.get("uid")));
		JSONObject hers = post(ann, "hello all");
		MBlogList list = stream(0);
		Intent share = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MBlogNew.class);
		share.putExtra("action", "share");
		share.putExtra("mblog", ((JSONObject) list.displayedItems.get(0)).toString());
		MBlogNew editor = Robolectric.buildActivity(MBlogNew.class, share).setup().get();
		editor.findViewById(R.id.friendOptions).performClick();
		StandIn.tap(popup(), "Family Friends");
		StandIn.await(() -> StandIn.find(editor.findViewById(R.id.receiverListLL), "ann") != null);
		editor.sendButton.performClick();
		StandIn.await(() -> editor.isFinishing());
		assertEquals(1, store.where("shares", "item", hers.getString("id")).size());
		assertEquals(ann.getString("uid"), store.find("shares", "item", hers.getString("id")).getString("to"));
	}

	/** A video: the row's picture opens the item popup with its name; Share opens the item's share link, Download saves it. */
	@Test
	public void videoOfARowSharesItsLink() throws Exception {
		JSONObject video = store.add("items", new JSONObject().put("uid", ann.get("uid")).put("type", "VD").put("name", "surfing").put("file", "d/u/surfing.mp4"));
		store.putFile("/d/u/surfing.mp4", new byte[3000]);
		store.add("posts", new JSONObject().put("uid", ann.get("uid")).put("msg", "watch").put("item", "VD" + video.get("id")));
		MBlogList list = stream(0);
		View image = rowOf(list, "watch").findViewById(R.id.attachImage);
		StandIn.await(() -> {
			image.performClick();
			return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
		});
		View popup = popup();
		assertEquals("surfing", ((TextView) popup.findViewById(R.id.castName)).getText().toString());
		StandIn.tap(popup, "Share");
		Intent share = shadowOf(list).getNextStartedActivity();
		assertEquals("ffmsms://www.app-host.example/iui/wShare.php?i=" + video.getString("id") + "&s=4", share.getDataString());

		org.robolectric.shadows.ShadowContentResolver device = shadowOf(list.getContentResolver());
		java.io.ByteArrayOutputStream saved = new java.io.ByteArrayOutputStream();
		device.registerOutputStream(android.net.Uri.parse(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/1"), saved);
		StandIn.tap(popup, "Download");
		StandIn.await(() -> "This Video has been downloaded".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3000, saved.size());
	}

	/** A picture and a ringtone: the picture's popup saves it to the phone's gallery; the ringtone row's popup downloads the tone. */
	@Test
	public void savePictureAndRingtoneOfRows() throws Exception {
		com.RalsaRio.DeviceContent gallery = com.RalsaRio.DeviceContent.install();
		JSONObject flower = store.add("items", new JSONObject().put("uid", ann.get("uid")).put("type", "PX").put("name", "flower").put("file", "img/cc3366.png"));
		JSONObject tone = store.add("items", new JSONObject().put("uid", ann.get("uid")).put("type", "RT").put("name", "bells").put("file", "d/u/bells.mp3"));
		store.putFile("/d/u/bells.mp3", new byte[1500]);
		store.add("posts", new JSONObject().put("uid", ann.get("uid")).put("msg", "a flower").put("item", "PX" + flower.get("id")));
		store.add("posts", new JSONObject().put("uid", ann.get("uid")).put("msg", "a tone").put("item", "RT" + tone.get("id")));
		MBlogList list = stream(0);
		View image = rowOf(list, "a flower").findViewById(R.id.attachImage);
		StandIn.await(() -> {
			image.performClick();
			return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
		});
		View popup = popup();
		assertEquals("flower", ((TextView) popup.findViewById(R.id.castName)).getText().toString());
		// a tap before the picture has loaded asks to wait, and the picture is saved once it has loaded
		StandIn.tap(popup, "Download");
		StandIn.await(() -> "flower has been downloaded to your phone.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, gallery.count());

		rowOf(list, "a tone").findViewById(R.id.include_tone).performClick();
		View tonePopup = popup();
		assertNotNull(StandIn.find(tonePopup, "bells"));
		StandIn.tap(tonePopup, "Download");
		StandIn.await(() -> "Your Ringtone has been downloaded".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A video kept: a gallery video stays attached when the picture picker is then opened and backed out of. */
	@Test
	public void videoStaysAfterACancelledPicturePick() throws Exception {
		store.find("accounts", "uid", me.getString("uid")).put("confirmed", "1");
		com.RalsaRio.main.FFMApp.checkLogin(me.getString("uid"), me.getString("h"));
		com.RalsaRio.DeviceContent.install();
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MBlogNew.class);
		intent.putExtra("action", "new");
		MBlogNew editor = Robolectric.buildActivity(MBlogNew.class, intent).setup().get();
		android.net.Uri video = android.net.Uri.parse("content://media/external/video/media/7");
		shadowOf(editor.getContentResolver()).registerInputStreamSupplier(video, () -> new java.io.ByteArrayInputStream(new byte[2000]));
		editor.findViewById(R.id.ib_insert_video).performClick();
		StandIn.tap(popup(), "gallery");
		org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(com.RalsaRio.main.ManageVideos.class.getName(), pick.intent.getComponent().getClassName());
		shadowOf(editor).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("url", video.toString()));

		// the picture bar's gallery, then back without picking
		editor.findViewById(R.id.ib_insert_pic).performClick();
		StandIn.tap(popup(), "gallery");
		pick = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(com.RalsaRio.main.ManagePhotos.class.getName(), pick.intent.getComponent().getClassName());
		shadowOf(editor).receiveResult(pick.intent, android.app.Activity.RESULT_CANCELED, null);

		editor.postText.setText("surfing");
		editor.sendButton.performClick();
		StandIn.await(() -> editor.isFinishing());
		JSONObject clip = store.find("items", "uid", me.getString("uid"));
		assertNotNull("the video was not uploaded", clip);
		assertEquals("VD", clip.getString("type"));
		assertEquals("VD" + clip.getString("id"), store.find("posts", "uid", me.getString("uid")).getString("item"));
	}
}

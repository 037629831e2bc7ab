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
import android.widget.ListView;
import android.widget.TextView;

import com.RalsaRio.StandIn;

import backend.Store;

/** The blog jobs against the backend stand-in: comments, likers, notices and albums. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = ScannerShadow.class)
public class BlogJobsTest {

	private Store store;

	@Before
	public void setUp() {
		store = StandIn.reset();
	}

	@org.junit.After
	public void clearMicrophone() {
		org.robolectric.shadows.ShadowAudioRecord.clearSource();
	}

	private JSONObject comment(JSONObject to, JSONObject from, String text) throws Exception {
		return store.add("comments", new JSONObject().put("to", to.getString("uid")).put("from", from.getString("uid")).put("text", text).put("item", ""));
	}

	/** A member's blog comments as the profile's comments link opens them. */
	private static BlogCommentList commentsFromProfile(JSONObject user) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GTUserProfile.class);
		intent.putExtra("uid", user.getString("uid")).putExtra("unm", user.getString("n")).putExtra("blog", Store.BLOG);
		GTUserProfile profile = Robolectric.buildActivity(GTUserProfile.class, intent).setup().get();
		StandIn.await(() -> profile.pageJson != null);
		profile.findViewById(R.id.moreComment).performClick();
		Intent comments = shadowOf(profile).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(BlogCommentList.class, comments).setup().get();
	}

	/** The texts of the comment rows, top down ("name: text"). */
	private static String rows(BlogCommentList list) {
		StringBuilder rows = new StringBuilder();
		ListView view = list.listView;
		for (int i = 0; i < view.getChildCount(); i++) {
			View row = view.getChildAt(i);
			rows.append(rows.length() > 0 ? "|" : "").append(((TextView) row.findViewById(R.id.userName)).getText())
					.append(((TextView) row.findViewById(R.id.statusText)).getText());
		}
		return rows.toString();
	}

	/** A member's comments open from the profile, oldest at the top, with the count in the title. */
	@Test
	public void readABlogsComments() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		JSONObject carol = StandIn.user("carol", "carol@mail.example", "pass12");
		comment(bob, me, "Hello Bob");
		comment(bob, carol, "Nice blog");
		BlogCommentList list = commentsFromProfile(bob);
		assertEquals("bob: 2 Comments", ((TextView) list.findViewById(R.id.titleTV)).getText().toString());
		StandIn.await(() -> "ann:Hello Bob|carol:Nice blog".equals(rows(list)));
	}

	/** The owner's edit icon shows the row actions; a comment is deleted and its writer blocked. */
	@Test
	public void ownerDeletesACommentAndBlocksItsWriter() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		JSONObject carol = StandIn.user("carol", "carol@mail.example", "pass12");
		comment(me, bob, "Spam here");
		comment(me, carol, "Hi Ann");
		BlogCommentList list = commentsFromProfile(me);
		StandIn.await(() -> "bob:Spam here|carol:Hi Ann".equals(rows(list)));
		assertEquals(View.GONE, list.listView.getChildAt(0).findViewById(R.id.commentActionLL).getVisibility());
		list.findViewById(R.id.edit).performClick();
		StandIn.await(() -> list.listView.getChildAt(0).findViewById(R.id.commentActionLL).getVisibility() == View.VISIBLE);

		list.listView.getChildAt(0).findViewById(R.id.delete).performClick();
		assertEquals("Delete the comment?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandIn.await(() -> "carol:Hi Ann".equals(rows(list)));
		assertEquals(1, store.table("comments").size());

		list.listView.getChildAt(0).findViewById(R.id.blockuser).performClick();
		assertEquals("Block this user from commenting?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandIn.await(() -> "The user is blocked.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(carol.getString("uid"), store.find("blocks", "from", me.getString("uid")).getString("to"));
	}

	/** An empty comment is refused; a written one is sent to the member's blog and shows in the list. */
	@Test
	public void postATextComment() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		comment(bob, bob, "Welcome");
		BlogCommentList list = commentsFromProfile(bob);
		StandIn.await(() -> "bob:Welcome".equals(rows(list)));
		list.findViewById(R.id.postBT).performClick();
		assertEquals("Empty comment!", ShadowToast.getTextOfLatestToast());
		list.commentInput.setText("Great pictures");
		list.findViewById(R.id.postBT).performClick();
		StandIn.await(() -> "Your comment has been sent!".equals(ShadowToast.getTextOfLatestToast()));
		StandIn.await(() -> "bob:Welcome|ann:Great pictures".equals(rows(list)));
		JSONObject sent = store.find("comments", "text", "Great pictures");
		assertEquals(me.getString("uid"), sent.getString("from"));
		assertEquals(bob.getString("uid"), sent.getString("to"));
		assertEquals("", list.commentInput.getText().toString());
	}

	/** Holds the comment's record button while the microphone gives a 500 Hz tone of so many samples (8 kHz). */
	private static void record(BlogCommentList list, int samples) throws Exception {
		org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
			int fed = 0;

			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				int count = Math.max(0, Math.min(size, samples - fed));
				for (int i = 0; i < count; i++)
					data[offset + i] = (short) (6000 * Math.sin(2 * Math.PI * 500 * (fed + i) / 8000));
				fed += count;
				android.os.SystemClock.sleep(count > 0 ? 0 : 5);
				return count;
			}
		});
		View record = list.findViewById(R.id.record_button);
		record.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		Thread.sleep(1500);
		record.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** A recording under a second is not sent; a previewed one is cancelled and dropped. */
	@Test
	public void voiceCommentTooShortOrCancelled() throws Exception {
		StandIn.signIn("ann", "ann@mail.example", "pass12");
		BlogCommentList list = commentsFromProfile(StandIn.user("bob", "bob@mail.example", "pass12"));
		list.findViewById(R.id.statusIcon).performClick();
		record(list, 4000);
		StandIn.await(() -> "Press and Speak".equals(((TextView) list.findViewById(R.id.record_button)).getText().toString()));
		assertEquals(View.GONE, list.findViewById(R.id.voicePreviewLL).getVisibility());
		assertTrue(store.table("voiceComments").isEmpty());

		record(list, 16000);
		StandIn.await(() -> list.findViewById(R.id.voicePreviewLL).getVisibility() == View.VISIBLE);
		list.chatVoiceLayout.performClick();
		StandIn.await(() -> list.speexUtil.currentItem != null && ImageLoader.getInstance().isCached(list.speexUtil.currentItem.url));
		assertEquals(99 * 38, ImageLoader.getInstance().getCachedBytes(list.speexUtil.currentItem.url).length);
		list.findViewById(R.id.cancel).performClick();
		StandIn.await(() -> list.findViewById(R.id.textLL).getVisibility() == View.VISIBLE);
		assertTrue(store.table("voiceComments").isEmpty());
		assertNull(store.find("comments", "mediaType", "VC"));
	}

	/** A held record button records a voice comment; it is previewed, sent, listed and played. */
	@Test
	public void postAVoiceComment() throws Exception {
		StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		comment(bob, bob, "Welcome");
		BlogCommentList list = commentsFromProfile(bob);
		StandIn.await(() -> "bob:Welcome".equals(rows(list)));
		list.findViewById(R.id.statusIcon).performClick();
		assertEquals(View.VISIBLE, list.findViewById(R.id.voiceRecordLL).getVisibility());
		record(list, 16000);
		StandIn.await(() -> list.findViewById(R.id.voicePreviewLL).getVisibility() == View.VISIBLE);
		assertEquals("1\", Preview", list.voiceInfoText.getText().toString());
		list.findViewById(R.id.voice_preview_send).performClick();
		StandIn.await(() -> "Voice comment has been posted.".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject voice = store.find("comments", "mediaType", "VC");
		assertEquals(bob.getString("uid"), voice.getString("to"));
		StandIn.await(() -> list.listView.getChildCount() == 2);
		View row = list.listView.getChildAt(1);
		assertEquals("1\"", ((TextView) row.findViewById(R.id.voice_info)).getText().toString());
		assertEquals(View.VISIBLE, list.findViewById(R.id.textLL).getVisibility());

		row.findViewById(R.id.chatVoice).performClick();
		String link = voice.getString("text").replaceAll(".*href=([^>]*)>.*", "$1");
		StandIn.await(() -> ImageLoader.getInstance().isCached(link));
		assertEquals(99 * 38, ImageLoader.getInstance().getCachedBytes(link).length);
		StandIn.await(() -> {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			return list.speexUtil.playState == -1;
		});
		assertEquals("1\"", ((TextView) row.findViewById(R.id.voice_info)).getText().toString());
	}

	/** The comment's goodie icon opens the goodies; the one picked shows above the input and goes with the comment. */
	@Test
	public void commentWithAGoodie() throws Exception {
		StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		comment(bob, bob, "Welcome");
		BlogCommentList list = commentsFromProfile(bob);
		StandIn.await(() -> "bob:Welcome".equals(rows(list)));
		list.findViewById(R.id.goodieIV).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(333, pick.requestCode);
		GreetingList goodies = Robolectric.buildActivity(GreetingList.class, pick.intent).setup().get();
		StandIn.await(() -> goodies.gridView != null && goodies.gridView.getAdapter() != null && goodies.gridView.getAdapter().getCount() == 2);
		goodies.gridView.getChildAt(0).findViewById(R.id.albumImage).performClick();
		View preview = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		StandIn.await(() -> ((android.widget.ImageView) preview.findViewById(R.id.greetingImage)).getScaleType() == android.widget.ImageView.ScaleType.FIT_CENTER);
		StandIn.tap(preview, "Send");
		assertTrue(goodies.isFinishing());
		String cid = shadowOf(goodies).getResultIntent().getStringExtra("cid");
		shadowOf(list).receiveResult(pick.intent, android.app.Activity.RESULT_OK, shadowOf(goodies).getResultIntent());
		assertEquals(View.VISIBLE, list.findViewById(R.id.attachement_layout).getVisibility());
		assertEquals(View.VISIBLE, list.findViewById(R.id.attachement_imageview).getVisibility());

		list.commentInput.setText("For you");
		list.findViewById(R.id.postBT).performClick();
		StandIn.await(() -> "Your comment has been sent!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("For you FFM:CMT#" + cid + "# ", store.find("comments", "from", store.find("accounts", "n", "ann").getString("uid")).getString("text"));
		StandIn.await(() -> "bob:Welcome|ann:For you".equals(rows(list)));
		assertEquals(View.VISIBLE, list.listView.getChildAt(1).findViewById(R.id.goodieImg).getVisibility());
	}

	/** A picture of the user, kept in an album where given. */
	private JSONObject picture(JSONObject owner, String name, String album, String setting) throws Exception {
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(30, 20, android.graphics.Bitmap.Config.ARGB_8888);
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
		store.putFile("/d/" + owner.getString("uid") + "/" + name.toLowerCase() + ".jpg", png.toByteArray());
		return store.add("items", new JSONObject().put("uid", owner.getString("uid")).put("type", "SS").put("name", name)
				.put("file", name.toLowerCase() + ".jpg").put("album", album).put("setting", setting));
	}

	/** The own pictures album as the pictures menu's "My Pictures" opens it. */
	private static BlogAlbum myPictures(JSONObject me, String key) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlogAlbum.class);
		intent.putExtra("user_id", me.getString("uid")).putExtra("hash_code", me.getString("h")).putExtra("item_type", "SS")
				.putExtra("detail", false).putExtra("public", false).putExtra("source", 6);
		if (key != null)
			intent.putExtra("key", key);
		return Robolectric.buildActivity(BlogAlbum.class, intent).setup().get();
	}

	/** The own album shows every picture, private ones too, with its albums; an album is picked. */
	@Test
	public void browseMyPictures() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		String trips = store.add("albums", new JSONObject().put("uid", me.getString("uid")).put("album_name", "Trips")).getString("id");
		JSONObject lake = picture(me, "Lake", trips, "PUBLIC");
		picture(me, "Home", "", "PRIVATE");
		picture(StandIn.user("bob", "bob@mail.example", "pass12"), "Other", "", "PUBLIC");
		BlogAlbum album = myPictures(me, null);
		StandIn.await(() -> album.pictureItems.size() == 2);
		android.widget.Spinner albums = (android.widget.Spinner) album.findViewById(R.id.blogalbums);
		assertEquals("Trips ( 1 ) ", albums.getAdapter().getItem(1));
		StandIn.await(() -> "My Pictures (1-2 of 2)".equals(((TextView) album.findViewById(R.id.blogAlbumTitle)).getText().toString()));
		albums.setSelection(1);
		StandIn.await(() -> album.pictureItems.size() == 1);
		assertEquals(lake.getString("id"), ((com.RalsaRio.object.BlogItemEntry) album.pictureItems.get(0)).id);
	}

	/** A picture of the own album opens the photo player with the album's pictures. */
	@Test
	public void openAPictureOfTheAlbum() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		picture(me, "Lake", "", "PUBLIC");
		JSONObject hill = picture(me, "Hill", "", "PUBLIC");
		BlogAlbum album = myPictures(me, null);
		StandIn.await(() -> album.gridView.getChildCount() == 2 && album.gridView.getChildAt(0).findViewById(R.id.albumImage).hasOnClickListeners());
		album.gridView.getChildAt(0).findViewById(R.id.albumImage).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult player = shadowOf(album).getNextStartedActivityForResult();
		assertEquals(BlogPhotoPlayer.class.getName(), player.intent.getComponent().getClassName());
		assertEquals(8, player.requestCode);
		assertEquals(0, player.intent.getIntExtra("pos", -1));
		assertEquals(2, player.intent.getParcelableArrayListExtra("sslist").size());
		assertEquals(hill.getString("id"), ((com.RalsaRio.object.BlogItemEntry) player.intent.getParcelableExtra("item")).id);
	}

	/** A new post's ringtone pick returns the tapped tone (key, url, name) and closes the album. */
	@Test
	public void pickARingtoneForAPost() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bell = store.add("items", new JSONObject().put("uid", me.getString("uid")).put("type", "RT").put("name", "Bell").put("file", "bell.mp3"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlogAlbum.class);
		intent.putExtra("user_id", me.getString("uid")).putExtra("hash_code", me.getString("h")).putExtra("item_type", "RT")
				.putExtra("detail", true).putExtra("public", true);
		BlogAlbum album = Robolectric.buildActivity(BlogAlbum.class, intent).setup().get();
		StandIn.await(() -> album.gridView.getChildCount() == 1);
		album.gridView.getChildAt(0).performClick();
		assertTrue(album.isFinishing());
		Intent picked = shadowOf(album).getResultIntent();
		assertEquals("RT_" + bell.getString("id"), picked.getStringExtra("key"));
		assertEquals("Bell", picked.getStringExtra("item_name"));
		assertEquals(Store.PIX + "d/" + me.getString("uid") + "/bell.mp3", picked.getStringExtra("url"));
	}

	/** A search shows only the pictures whose name holds the key, under the search label. */
	@Test
	public void searchMyPictures() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		picture(me, "Lakeside", "", "PUBLIC");
		picture(me, "Hill", "", "PUBLIC");
		BlogAlbum album = myPictures(me, "lake");
		StandIn.await(() -> album.pictureItems.size() == 1);
		assertEquals("search result: \"lake\"", ((TextView) album.findViewById(R.id.blogitem_searchKey)).getText().toString());
	}

	/** An intent as the system hands it to the started screen: through a parcel. */
	static Intent delivered(Intent intent) {
		android.os.Parcel parcel = android.os.Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return copy;
	}

	/** Blogs 7 and 12: a feed picture's comments and likes; "2 people like this" lists the likers by name, sex and age; a row opens the profile. */
	@Test
	public void readAPicturesCommentsAndLikers() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		JSONObject carol = PeopleJobsTest.member("carol", "F", 25, false);
		JSONObject lake = picture(bob, "Lake", "", "PUBLIC");
		String id = lake.getString("id");
		store.add("comments", new JSONObject().put("item", id).put("to", bob.getString("uid")).put("from", carol.getString("uid")).put("text", "Lovely"));
		for (JSONObject liker : new JSONObject[] { me, carol })
			store.add("likes", new JSONObject().put("item", id).put("to", bob.getString("uid")).put("from", liker.getString("uid")));
		FFMFollowList feed = Robolectric.buildActivity(FFMFollowList.class).setup().get();
		StandIn.await(() -> feed.getListView().getChildCount() > 1 && feed.getListView().getChildAt(1).findViewById(R.id.moreComment) != null);
		feed.getListView().getChildAt(1).findViewById(R.id.moreComment).performClick();
		Intent intent = delivered(shadowOf(feed).getNextStartedActivity());
		BlogCommentList list = Robolectric.buildActivity(BlogCommentList.class, intent).setup().get();
		StandIn.await(() -> "carol:Lovely".equals(rows(list)));
		StandIn.await(() -> "2 people like this".equals(((TextView) list.findViewById(R.id.likeInfo)).getText().toString()));

		list.findViewById(R.id.likecnt).performClick();
		Intent likersIntent = shadowOf(list).getNextStartedActivity();
		assertEquals(id, likersIntent.getStringExtra("item_id"));
		ItemLikers likers = Robolectric.buildActivity(ItemLikers.class, likersIntent).setup().get();
		StandIn.await(() -> likers.friendList.getChildCount() == 2);
		View annRow = likers.friendList.getChildAt(0), carolRow = likers.friendList.getChildAt(1);
		assertEquals("ann|", ((TextView) annRow.findViewById(R.id.friendName)).getText() + "|" + ((TextView) annRow.findViewById(R.id.friendCount)).getText());
		assertEquals("carol|F 25", ((TextView) carolRow.findViewById(R.id.friendName)).getText() + "|" + ((TextView) carolRow.findViewById(R.id.friendCount)).getText());
		assertEquals(View.VISIBLE, carolRow.findViewById(R.id.userEntry).getVisibility());
		assertEquals(View.GONE, carolRow.findViewById(R.id.fetchMore).getVisibility());
		assertEquals(View.GONE, carolRow.findViewById(R.id.wheelAnim).getVisibility());
		carolRow.performClick();
		Intent profile = shadowOf(likers).getNextStartedActivity();
		assertEquals(FFMUserProfile.class.getName(), profile.getComponent().getClassName());
		assertEquals(carol.getString("uid"), profile.getStringExtra("uid"));
		assertEquals("carol", profile.getStringExtra("unm"));
		assertEquals("http://carol.userblogs.example/", profile.getStringExtra("blog"));
	}

	/** The daily notices list the likes and comments the user got, new ones counted; a row opens its page. */
	@Test
	public void likeAndCommentNotices() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		JSONObject lake = picture(me, "Lake", "", "PUBLIC");
		store.add("likes", new JSONObject().put("item", lake.getString("id")).put("to", me.getString("uid")).put("from", bob.getString("uid")));
		comment(me, StandIn.user("carol", "carol@mail.example", "pass12"), "Nice blog");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotifLikeCommentList.class);
		intent.putExtra("uid", me.getString("uid")).putExtra("unm", "ann").putExtra("blog", FFMApp.getAccount().getOwnerId());
		NotifLikeCommentList list = Robolectric.buildActivity(NotifLikeCommentList.class, intent).setup().get();
		StandIn.await(() -> list.listView.getChildCount() == 2);
		assertEquals("Likes/Comments: 2 new", list.titleView.getText().toString());
		View first = list.listView.getChildAt(0), second = list.listView.getChildAt(1);
		assertEquals("carol:Nice blog", ((TextView) first.findViewById(R.id.userName)).getText() + "" + ((TextView) first.findViewById(R.id.statusText)).getText());
		assertEquals("bob:likes your Lake", ((TextView) second.findViewById(R.id.userName)).getText() + "" + ((TextView) second.findViewById(R.id.statusText)).getText());
		list.listView.performItemClick(second, 1, 0);
		assertEquals(Store.BLOG + "iui/wItem.php?item=" + lake.getString("id") + "&uid=" + me.getString("uid"),
				shadowOf(list).getNextStartedActivity().getDataString());

		NotifLikeCommentList again = Robolectric.buildActivity(NotifLikeCommentList.class, intent).setup().get();
		StandIn.await(() -> again.listView.getChildCount() == 2);
		assertEquals("Likes/Comments", again.titleView.getText().toString());
	}

	/** A category lists the members' albums holding its public pictures; an album opens in the album screen. */
	@Test
	public void categoryAlbums() throws Exception {
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		JSONObject carol = StandIn.user("carol", "carol@mail.example", "pass12");
		String bobs = store.add("albums", new JSONObject().put("uid", bob.getString("uid")).put("album_name", "Beaches")).getString("id");
		String carols = store.add("albums", new JSONObject().put("uid", carol.getString("uid")).put("album_name", "Walls")).getString("id");
		picture(bob, "Sand", bobs, "PUBLIC").put("cat", "nature");
		picture(bob, "Sea", bobs, "PUBLIC").put("cat", "nature");
		picture(carol, "Brick", carols, "PUBLIC").put("cat", "city");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumCat.class);
		intent.putExtra("key", "nature").putExtra("name", "Nature").putExtra("type", "SS").putExtra("manage", 4);
		AlbumCat albums = Robolectric.buildActivity(AlbumCat.class, intent).setup().get();
		StandIn.await(() -> albums.getListView().getChildCount() == 1);
		assertEquals("Nature  ( 1 )", ((TextView) albums.findViewById(R.id.libraryTitle)).getText().toString());
		assertNotNull(StandIn.find(albums.getListView(), "Beaches ( 2 ) "));
		albums.getListView().performItemClick(albums.getListView().getChildAt(0), 0, 0);
		Intent album = shadowOf(albums).getNextStartedActivityForResult().intent;
		assertEquals(BlogAlbum.class.getName(), album.getComponent().getClassName());
		assertEquals(bob.getString("uid"), album.getStringExtra("uid"));
		assertEquals(bobs, album.getStringExtra("aid"));
		BlogAlbum opened = Robolectric.buildActivity(BlogAlbum.class, album).setup().get();
		StandIn.await(() -> opened.pictureItems.size() == 2);
	}

	/** An album's list icon opens its pictures as a feed (type 8) and closes the album screen. */
	@Test
	public void albumAsAFeed() throws Exception {
		StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		String beaches = store.add("albums", new JSONObject().put("uid", bob.getString("uid")).put("album_name", "Beaches")).getString("id");
		picture(bob, "Sand", beaches, "PUBLIC");
		picture(bob, "Sea", beaches, "PUBLIC");
		picture(bob, "Home", beaches, "PRIVATE");
		picture(bob, "Town", "", "PUBLIC");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlogAlbum.class);
		intent.putExtra("uid", bob.getString("uid")).putExtra("uname", "bob").putExtra("aid", beaches).putExtra("item_type", "SS")
				.putExtra("detail", false).putExtra("public", true).putExtra("source", 6);
		BlogAlbum album = Robolectric.buildActivity(BlogAlbum.class, intent).setup().get();
		StandIn.await(() -> album.pictureItems.size() == 2 && album.albumIds.size() == 2);
		album.findViewById(R.id.listoptions).performClick();
		assertTrue(album.isFinishing());
		Intent feedIntent = shadowOf(album).getNextStartedActivity();
		assertEquals(8, feedIntent.getIntExtra("type", 0));
		assertEquals("Beaches ( 2 ) ", feedIntent.getStringExtra("key"));
		FFMFollowList feed = Robolectric.buildActivity(FFMFollowList.class, feedIntent).setup().get();
		StandIn.await(() -> feed.items.size() == 4);
		assertEquals("Sea", ((JSONObject) feed.items.get(1)).getString("nm"));
		assertEquals("Sand", ((JSONObject) feed.items.get(2)).getString("nm"));
	}

	/** A comment's "for" link opens the picture, its media link the web thread, its writer's logo the profile, "Back" the writer's blog. */
	@Test
	public void commentRowLinks() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		JSONObject lake = picture(me, "Lake", "", "PUBLIC");
		store.add("comments", new JSONObject().put("to", me.getString("uid")).put("from", bob.getString("uid")).put("text", "Wow").put("item", lake.getString("id")));
		JSONObject clip = comment(me, bob, "Clip").put("mediaType", "VD");
		BlogCommentList list = commentsFromProfile(me);
		StandIn.await(() -> list.listView.getChildCount() == 2);
		View wow = list.listView.getChildAt(0), clipRow = list.listView.getChildAt(1);
		StandIn.tap(wow, "For Picture");
		Intent player = shadowOf(list).getNextStartedActivity();
		assertEquals(FFMPhotoPlayer.class.getName(), player.getComponent().getClassName());
		assertEquals(lake.getString("id"), player.getStringExtra("id"));
		StandIn.tap(clipRow, "VD");
		assertEquals(Store.BLOG + "iui/wcmts.php?nid=" + clip.getString("id") + "&uid=" + me.getString("uid"),
				shadowOf(list).getNextStartedActivity().getDataString());
		wow.findViewById(R.id.userLogo).performClick();
		Intent profile = shadowOf(list).getNextStartedActivity();
		assertEquals(FFMUserProfile.class.getName(), profile.getComponent().getClassName());
		assertEquals(bob.getString("uid"), profile.getStringExtra("uid"));
		assertEquals("http://bob.appsite.example/", profile.getStringExtra("blog"));
		list.findViewById(R.id.edit).performClick();
		list.listView.getChildAt(0).findViewById(R.id.commentback).performClick();
		Intent back = shadowOf(list).getNextStartedActivity();
		assertEquals(BlogCommentList.class.getName(), back.getComponent().getClassName());
		assertEquals(bob.getString("uid"), back.getStringExtra("uid"));
	}

	/** From a member's album (the profile's picture count), the item screen likes, comments, downloads and shares. */
	@Test
	public void itemScreenActions() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		picture(bob, "Hill", "", "PUBLIC");
		JSONObject lake = picture(bob, "Lake", "", "PUBLIC");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlogAlbum.class);
		intent.putExtra("uid", bob.getString("uid")).putExtra("uname", "bob").putExtra("item_type", "SS").putExtra("public", true)
				.putExtra("source", 6);
		BlogAlbum album = Robolectric.buildActivity(BlogAlbum.class, intent).setup().get();
		StandIn.await(() -> album.gridView.getChildCount() == 2 && album.gridView.getChildAt(0).findViewById(R.id.albumImage).hasOnClickListeners());
		album.gridView.getChildAt(0).findViewById(R.id.albumImage).performClick();
		BlogPhotoPlayer player = Robolectric.buildActivity(BlogPhotoPlayer.class,
				delivered(shadowOf(album).getNextStartedActivityForResult().intent)).setup().get();
		assertEquals("Lake", player.currentItem.title);

		StandIn.await(() -> "Like".equals(player.likeLabel.getText().toString()));
		player.findViewById(R.id.like).performClick();
		StandIn.await(() -> "You like this.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(me.getString("uid"), store.find("likes", "item", lake.getString("id")).getString("from"));
		assertEquals("Unlike", player.likeLabel.getText().toString());

		player.commentEdit.setText("Nice lake");
		player.findViewById(R.id.postBT).performClick();
		StandIn.await(() -> "Your comment has been sent!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(lake.getString("id"), store.find("comments", "text", "Nice lake").getString("item"));
		Intent comments = shadowOf(player).getNextStartedActivity();
		assertEquals(BlogCommentList.class.getName(), comments.getComponent().getClassName());
		assertEquals(lake.getString("id"), comments.getStringExtra("item_id"));

		StandIn.await(() -> ImageLoader.getInstance().isCached(player.currentItem.url));
		player.findViewById(R.id.download).performClick();
		assertEquals("Lake has been downloaded to your phone.", ShadowToast.getTextOfLatestToast());
		StandIn.await(() -> store.find("downloads", "item", lake.getString("id")) != null);
		assertEquals(bob.getString("uid") + " lake.jpg", store.find("downloads", "item", lake.getString("id")).getString("uid") + " "
				+ store.find("downloads", "item", lake.getString("id")).getString("file"));

		player.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(player).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Lake", share.getStringExtra(Intent.EXTRA_TEXT));
		assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/** The item screen (a photo player of the album) refuses an empty comment and an empty tag. */
	@Test
	public void itemScreenChecksItsInput() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		picture(me, "Lake", "", "PUBLIC");
		BlogAlbum album = myPictures(me, null);
		StandIn.await(() -> album.gridView.getChildCount() == 1 && album.gridView.getChildAt(0).findViewById(R.id.albumImage).hasOnClickListeners());
		album.gridView.getChildAt(0).findViewById(R.id.albumImage).performClick();
		Intent intent = delivered(shadowOf(album).getNextStartedActivityForResult().intent);
		BlogPhotoPlayer player = Robolectric.buildActivity(BlogPhotoPlayer.class, intent).setup().get();
		player.findViewById(R.id.postBT).performClick();
		assertEquals("Empty comment!", ShadowToast.getTextOfLatestToast());
		player.findViewById(R.id.addtagBT).performClick();
		assertEquals("empty new tag!", ShadowToast.getTextOfLatestToast());
	}
}

package com.RalsaRio.main;

import com.RalsaRio.DeviceContent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.RalsaRio.StandIn;

import backend.Store;

/** The picture libraries and viewers against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = { ScannerShadow.class, WallpaperShadow.class })
public class PicturesJobsTest {

	private Store store;

	@Before
	public void setUp() {
		store = StandIn.reset();
	}

	/** A picture uploaded by a user: an "items" row and its file at /d/<uid>/<file>. */
	private JSONObject picture(JSONObject owner, String name, String file, String... tags) throws Exception {
		store.putFile("/d/" + owner.getString("uid") + "/" + file, pngBytes());
		JSONObject item = new JSONObject().put("uid", owner.getString("uid")).put("type", "SS").put("name", name)
				.put("file", file).put("tags", new JSONArray(tags));
		return store.add("items", item);
	}

	/** A small picture as a PNG file holds it. */
	static byte[] pngBytes() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Runs the main looper's delayed work for some milliseconds. */
	private static void idle(long millis) {
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
	}

	/** The next activity the screen started, built and set up from its intent. */
	private static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Home tile "pictures", "New Pictures", the grid of the newest pictures, a tap opens the viewer. */
	@Test
	public void pictureMenuOpensTheNewestPicturesAndTheViewer() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		picture(bob, "Sunset", "sunset.png");
		JSONObject lake = picture(me, "Lake", "lake.png");
		ffmList home = Robolectric.buildActivity(ffmList.class).setup().get();
		StandIn.tap(home.findViewById(R.id.menuGridview), "pictures");
		FFMPictureList menu = next(home, FFMPictureList.class);
		ListView rows = menu.getListView();
		assertEquals(9, rows.getAdapter().getCount());
		int at = menu.items.indexOf(19);
		rows.performItemClick(rows.getAdapter().getView(at, null, rows), at, at);

		WallpaperList list = next(menu, WallpaperList.class);
		GridView grid = list.grid;
		StandIn.await(() -> grid.getAdapter().getCount() == 2);
		assertEquals("Lake", ((com.RalsaRio.object.BlogItem) list.items.get(0)).title);
		idle(100);
		assertEquals("New (1-2 of 2)", text(list.getWindow().getDecorView(), R.id.blogitemListTitle));

		store.add("likes", new JSONObject().put("from", bob.get("uid")).put("to", me.get("uid")).put("item", lake.get("id")));
		grid.getChildAt(0).findViewById(R.id.albumImage).performClick();
		WallPaperPhotoPlayer player = next(list, WallPaperPhotoPlayer.class);
		StandIn.await(() -> "1 like".equals(text(player.getWindow().getDecorView(), R.id.likecnt)));
		assertEquals("Like", text(player.getWindow().getDecorView(), R.id.likeLabel));
	}

	/** The viewer's like, a comment and a tag (an empty one is refused); the stand-in holds them and the counts follow. */
	@Test
	public void likeAndCommentInTheViewer() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		JSONObject sunset = picture(bob, "Sunset", "sunset.png");
		picture(bob, "Hills", "hills.png");
		WallPaperPhotoPlayer player = viewer(newPictures(2), 1);
		View root = player.getWindow().getDecorView();
		StandIn.await(() -> "Like".equals(text(root, R.id.likeLabel)) && "bob".equals(player.itemUserName));
		root.findViewById(R.id.like).performClick();
		StandIn.await(() -> "You like this.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Unlike", text(root, R.id.likeLabel));
		assertEquals("1 like", text(root, R.id.likecnt));
		JSONObject like = store.find("likes", "item", sunset.getString("id"));
		assertEquals(me.getString("uid"), like.getString("from"));
		assertEquals(bob.getString("uid"), like.getString("to"));

		((TextView) root.findViewById(R.id.postText)).setText("Lovely colours");
		root.findViewById(R.id.postBT).performClick();
		StandIn.await(() -> "Your comment has been sent!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Lovely colours", store.find("comments", "item", sunset.getString("id")).getString("text"));
		StandIn.await(() -> "1 comment".equals(text(root, R.id.commentcnt)));

		root.findViewById(R.id.addtagBT).performClick();
		assertEquals("empty new tag!", ShadowToast.getTextOfLatestToast());
		((TextView) root.findViewById(R.id.addtagText)).setText("dusk");
		root.findViewById(R.id.addtagBT).performClick();
		StandIn.await(() -> "\"dusk\" has been added".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("dusk", store.find("items", "id", sunset.getString("id")).getJSONArray("tags").getString(0));
	}

	/** The viewer saves the picture to the phone, the stand-in counts the download; share sends it. */
	@Test
	public void downloadAndShareFromTheViewer() throws Exception {
		StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		JSONObject sunset = picture(bob, "Sunset", "sunset.png");
		picture(bob, "Hills", "hills.png");
		WallPaperPhotoPlayer player = viewer(newPictures(2), 1);
		StandIn.await(() -> player.imageLoader.getCachedBytes(player.currentItem.imageUrl) != null);
		player.findViewById(R.id.download).performClick();
		StandIn.await(() -> store.find("downloads", "item", sunset.getString("id")) != null);
		assertEquals("Sunset has been downloaded to your phone.", ShadowToast.getTextOfLatestToast());
		assertEquals("sunset.png", store.find("downloads", "item", sunset.getString("id")).getString("file"));
		String saved = ScannerShadow.scanned.get(ScannerShadow.scanned.size() - 1);
		assertTrue(saved.endsWith("sunset.png") && new java.io.File(saved).length() > 0);

		player.findViewById(R.id.share).performClick();
		Intent send = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertEquals("Sunset", send.getStringExtra(Intent.EXTRA_TEXT));
		assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/** Talk's picture search (manage 888) shows the pictures of a word; the popup's Send hands one on. */
	@Test
	public void pickAPictureToSend() throws Exception {
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		picture(bob, "Fern", "fern.png", "nature");
		picture(bob, "Oak", "oak.png", "nature");
		picture(bob, "Coupe", "coupe.png", "cars");
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WallpaperList.class);
		intent.putExtra("type", "SS").putExtra("key", "nature").putExtra("manage", 888);
		WallpaperList list = Robolectric.buildActivity(WallpaperList.class, intent).setup().get();
		StandIn.await(() -> list.grid.getAdapter().getCount() == 2);
		list.grid.getChildAt(1).findViewById(R.id.albumImage).performClick();
		View popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		StandIn.await(() -> list.imageLoader.getCachedBytes(((com.RalsaRio.object.BlogItem) list.items.get(1)).imageUrl) != null);
		StandIn.tap(popup, "Send");
		Intent send = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Fern", send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(ScannerShadow.scanned.get(ScannerShadow.scanned.size() - 1).endsWith("fern.png"));
	}

	/** With the scanner answering from its own thread, as a device's does, Send closes the popup on the UI thread and shares the picture. */
	@Test
	@org.robolectric.annotation.Config(shadows = ScannerThreadShadow.class)
	public void sendAPictureScannedOnItsOwnThread() throws Exception {
		picture(StandIn.user("bob", "bob@mail.example", "pass12"), "Fern", "fern.png", "nature");
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WallpaperList.class);
		intent.putExtra("type", "SS").putExtra("key", "nature").putExtra("manage", 888);
		WallpaperList list = Robolectric.buildActivity(WallpaperList.class, intent).setup().get();
		StandIn.await(() -> list.grid.getAdapter().getCount() == 1);
		list.grid.getChildAt(0).findViewById(R.id.albumImage).performClick();
		android.widget.PopupWindow window = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		StandIn.await(() -> list.imageLoader.getCachedBytes(((com.RalsaRio.object.BlogItem) list.items.get(0)).imageUrl) != null);
		Thread[] closedOn = new Thread[1];
		window.setOnDismissListener(() -> closedOn[0] = Thread.currentThread());
		StandIn.tap(window.getContentView(), "Send");
		StandIn.await(() -> closedOn[0] != null);
		assertEquals(android.os.Looper.getMainLooper().getThread(), closedOn[0]);
		assertEquals("Fern", shadowOf(list).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
	}

	/** The menu's other rows: "Animations" shows the animated pictures; "Top Albums" lists categories for AlbumCat. */
	@Test
	public void animationsAndTopAlbums() throws Exception {
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		picture(bob, "Spin", "spin.gif");
		picture(bob, "Still", "still.png");
		picture(bob, "Wave", "wave.gif");
		FFMPictureList menu = Robolectric.buildActivity(FFMPictureList.class).setup().get();
		ListView rows = menu.getListView();
		assertEquals(7, rows.getAdapter().getCount());
		int at = menu.items.indexOf(12);
		rows.performItemClick(rows.getAdapter().getView(at, null, rows), at, at);
		WallpaperList animations = next(menu, WallpaperList.class);
		StandIn.await(() -> animations.grid.getAdapter().getCount() == 2);
		assertEquals("Wave", ((com.RalsaRio.object.BlogItem) animations.items.get(0)).title);

		at = menu.items.indexOf(2);
		rows.performItemClick(rows.getAdapter().getView(at, null, rows), at, at);
		MediaLibrary albums = next(menu, MediaLibrary.class);
		assertEquals("Top Picture Albums", text(albums.getWindow().getDecorView(), R.id.libraryTitle));
		ListView categories = albums.getListView();
		int nature = MediaLibrary.categoryNames.indexOf("Nature");
		categories.performItemClick(categories.getAdapter().getView(nature, null, categories), nature, nature);
		Intent album = shadowOf(albums).getNextStartedActivity();
		assertEquals(AlbumCat.class.getName(), album.getComponent().getClassName());
		assertEquals("SS2 Nature SS", album.getStringExtra("key") + " " + album.getStringExtra("name") + " " + album.getStringExtra("type"));
	}

	/** A shared picture of one's own, as the feed's thumbnail opens it: delete, "yes", the stand-in drops it. */
	@Test
	public void ownerDeletesASharedPicture() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject fern = picture(me, "Fern", "fern.png");
		FFMPhotoPlayer player = Robolectric.buildActivity(FFMPhotoPlayer.class, shared(fern, "ann")).setup().get();
		assertEquals(View.VISIBLE, player.findViewById(R.id.delete).getVisibility());
		player.findViewById(R.id.delete).performClick();
		StandIn.tap(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "yes");
		StandIn.await(() -> player.isFinishing());
		assertEquals("Item is deleted.", ShadowToast.getTextOfLatestToast());
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(player).getResultCode());
		assertEquals(null, store.find("items", "id", fern.getString("id")));
	}

	/** A shared picture of another user: no delete; its counts show. */
	@Test
	public void sharedPictureOfAnotherUser() throws Exception {
		StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		JSONObject oak = picture(bob, "Oak", "oak.png");
		store.add("comments", new JSONObject().put("item", oak.get("id")).put("from", bob.get("uid")).put("text", "mine"));
		FFMPhotoPlayer player = Robolectric.buildActivity(FFMPhotoPlayer.class, shared(oak, "bob")).setup().get();
		assertEquals(View.GONE, player.findViewById(R.id.delete).getVisibility());
		StandIn.await(() -> "1 comment".equals(text(player.getWindow().getDecorView(), R.id.commentcnt)));
	}

	/** The extras that a thumbnail of the following feed (PhotoItemClickListener2) gives FFMPhotoPlayer. */
	private static Intent shared(JSONObject item, String ownerName) throws Exception {
		String uid = item.getString("uid"), file = item.getString("file");
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FFMPhotoPlayer.class);
		intent.putExtra("thumb", Store.PIX + "d/" + uid + "/" + file.replace(".", "thumb."));
		intent.putExtra("iuiurl", Store.BLOG + "iui/wItem.php?v=2.85&item=" + item.getString("id") + "&uid=" + uid
				+ "&file=" + file + "&unm=" + ownerName + "&type=SS");
		return intent.putExtra("itnm", item.getString("name"));
	}

	/**
	 * A user's stream photos (the first 20), as the stream user page opens them; a tap opens the stream
	 * player, which loads more pictures at the end of its list.
	 */
	@Test
	public void streamPhotosOfAUser() throws Exception {
		StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		for (int i = 0; i < 21; i++)
			store.add("posts", new JSONObject().put("uid", bob.get("uid")).put("msg", "P" + i)
					.put("item", "SS" + picture(bob, "P" + i, "p" + i + ".png").getString("id")));
		store.add("posts", new JSONObject().put("uid", bob.get("uid")).put("msg", "just words"));
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), StreamPhotoList.class);
		intent.putExtra("uid", bob.getString("uid")).putExtra("uname", "bob");
		StreamPhotoList list = Robolectric.buildActivity(StreamPhotoList.class, intent).setup().get();
		StandIn.await(() -> list.gridView.getAdapter().getCount() == 20);
		assertEquals("P20", ((com.RalsaRio.object.BlogItem) list.items.get(0)).name);
		list.gridView.setSelection(19);
		idle(100);
		list.gridView.getChildAt(19 - list.gridView.getFirstVisiblePosition()).findViewById(R.id.albumImage).performClick();
		StreamPhotoPlayer player = next(list, StreamPhotoPlayer.class);
		assertEquals("P1", player.currentItem.name);
		player.onFling(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 400, 300, 0),
				android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, 20, 300, 0), -3000, 0);
		StandIn.await(() -> player.currentItem != null && "P0".equals(player.currentItem.name));
	}

	/** "Phone Picture Gallery" lists the phone's albums; an album opens in ManagePhotos (manage 3). */
	@Test
	public void phoneAlbums() throws Exception {
		DeviceContent.install();
		DeviceContent.photo("Camera", "beach");
		DeviceContent.photo("Camera", "dunes");
		DeviceContent.photo("Trips", "harbour");
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
		FFMPictureList menu = Robolectric.buildActivity(FFMPictureList.class).setup().get();
		ListView rows = menu.getListView();
		int at = menu.items.indexOf(6);
		rows.performItemClick(rows.getAdapter().getView(at, null, rows), at, at);
		GalleryPicker picker = next(menu, GalleryPicker.class);
		GridView albums = (GridView) picker.findViewById(R.id.galleryGrid);
		StandIn.await(() -> albums.getAdapter().getCount() == 3);
		View camera = albums.getAdapter().getView(1, null, albums);
		assertEquals("Camera", text(camera, R.id.title));
		assertEquals("All pictures", text(albums.getAdapter().getView(0, null, albums), R.id.title));
		albums.performItemClick(camera, 1, 1);
		Intent open = shadowOf(picker).getNextStartedActivity();
		assertEquals(ManagePhotos.class.getName(), open.getComponent().getClassName());
		assertEquals(3, open.getIntExtra("manage", 0));
		assertEquals(DeviceContent.bucketId("Camera"), open.getStringExtra("bucketId"));
	}

	/** A phone photo as ManagePhotos opens it: set as wallpaper, a guest's post asks to sign in, delete. */
	@Test
	public void phonePhotoViewer() throws Exception {
		DeviceContent.install();
		DeviceContent.photo("Camera", "beach");
		android.net.Uri dunes = DeviceContent.photo("Camera", "dunes");
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PhotoPlayer.class);
		intent.putExtra("volume", "external").putExtra("bucketId", DeviceContent.bucketId("Camera"))
				.putExtra("pos", 0).putExtra("windowTitle", "Camera").setData(dunes);
		PhotoPlayer player = Robolectric.buildActivity(PhotoPlayer.class, intent).setup().get();
		player.findViewById(R.id.setas).performClick();
		assertEquals("Your Wallpaper has been set.", ShadowToast.getTextOfLatestToast());
		assertNotNull(WallpaperShadow.wallpaper);
		player.findViewById(R.id.upload).performClick();
		assertEquals(88, shadowOf(player).getNextStartedActivityForResult().requestCode);

		player.findViewById(R.id.delete).performClick();
		StandIn.tap(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "yes");
		assertTrue(player.isFinishing());
		android.database.Cursor left = player.getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { "title" }, null, null, null);
		assertEquals(1, left.getCount());
		left.moveToFirst();
		assertEquals("beach", left.getString(0));
		left.close();
	}

	/** "All pictures" merges the phone's volumes; after deleting its newest picture every other one still reads. */
	@Test
	public void allPicturesAfterADelete() throws Exception {
		DeviceContent.install();
		DeviceContent.photo("Camera", "beach");
		DeviceContent.photo("Camera", "dunes");
		DeviceContent.photo("Camera", "harbour");
		com.RalsaRio.library.ImageList all = com.RalsaRio.library.ImageManager.makeImageList(org.robolectric.RuntimeEnvironment.getApplication()
				.getContentResolver(), com.RalsaRio.library.ScopeMode.ALL, com.RalsaRio.library.ImageManager.INCLUDE_IMAGES, 2, null);
		assertTrue(all.removeAt(0));
		assertEquals(2, all.size());
		assertEquals("dunes", all.get(0).getTitle());
		assertNotNull(all.get(1));
		assertEquals("beach", all.get(1).getTitle());
	}

	/** A picture deleted from "All pictures" is no longer found in it, also behind a picture of the other volume. */
	@Test
	public void allPicturesNoLongerFindADeletedPicture() throws Exception {
		DeviceContent.install();
		DeviceContent.photo("Camera", "beach");
		android.content.ContentValues ring = new android.content.ContentValues();
		ring.put("title", "ring");
		ring.put("datetaken", Long.MAX_VALUE);
		android.content.ContentResolver cr = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver();
		cr.insert(android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI, ring);
		com.RalsaRio.library.ImageList all = com.RalsaRio.library.ImageManager.makeImageList(cr,
				com.RalsaRio.library.ScopeMode.ALL, com.RalsaRio.library.ImageManager.INCLUDE_IMAGES, 2, null);
		com.RalsaRio.library.ImageItem beach = all.get(1);
		assertEquals("beach", beach.getTitle());
		assertTrue(all.removeAt(1));
		assertEquals(-1, all.indexOf(beach));
	}

	/** A playgif link plays the animation, saves it to the phone and shares its page; a missing one says so. */
	@Test
	public void gifPlayerLink() throws Exception {
		DeviceContent.install();
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		java.awt.image.BufferedImage frame = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream gif = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(frame, "gif", gif);
		store.putFile("/d/" + bob.getString("uid") + "/spin.gif", gif.toByteArray());
		GifPlayer player = gifLink("playgif://www.media-site.example/d/" + bob.getString("uid") + "/spin.gif/Spinner/Fun spin/1234");
		StandIn.await(() -> player.gifBytes != null);
		assertEquals("Fun spin", text(player.getWindow().getDecorView(), R.id.itemInfo));
		player.findViewById(R.id.downloadButton).performClick();
		assertEquals("Spinner has been downloaded to your phone.", ShadowToast.getTextOfLatestToast());
		player.findViewById(R.id.shareButton).performClick();
		assertEquals("ffmsms://www.social-app.example/iui/wShare.php?i=1234&s=3", shadowOf(player).getNextStartedActivity().getDataString());

		gifLink("playgif://www.media-site.example/d/" + bob.getString("uid") + "/gone.gif/Gone/none/1235");
		StandIn.await(() -> "Failed to load \"Gone\"".equals(ShadowToast.getTextOfLatestToast()));
	}

	private static GifPlayer gifLink(String link) {
		Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link));
		android.content.pm.ResolveInfo opens = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
		assertEquals(GifPlayer.class.getName(), opens.activityInfo.name);
		view.setClassName(org.robolectric.RuntimeEnvironment.getApplication(), opens.activityInfo.name);
		return Robolectric.buildActivity(GifPlayer.class, view).setup().get();
	}

	/** SingerPhotoPlayer (no caller; its manifest entry with a photo Uri): a guest's post asks to sign in; edit without the editor app offers it. */
	@Test
	public void singerPhotoPlayerFromItsManifestEntry() throws Exception {
		DeviceContent.install();
		android.net.Uri dunes = DeviceContent.photo("Camera", "dunes");
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SingerPhotoPlayer.class).setData(dunes);
		SingerPhotoPlayer player = Robolectric.buildActivity(SingerPhotoPlayer.class, intent).setup().get();
		player.findViewById(R.id.stream).performClick();
		assertEquals(88, shadowOf(player).getNextStartedActivityForResult().requestCode);
		player.findViewById(R.id.edit).performClick();
		assertEquals("Download Picture Gallery", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	/** SingerPhotoPlayer's slide show from its menu: the controls hide and the pictures after the one opened follow at the interval; a tap stops it and shows the controls, the slideshow button goes on. */
	@Test
	public void singerPhotoPlayerSlideShow() throws Exception {
		DeviceContent.install();
		android.net.Uri beach = DeviceContent.photo("Camera", "beach"), dunes = DeviceContent.photo("Camera", "dunes");
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SingerPhotoPlayer.class).setData(DeviceContent.photo("Camera", "harbour"));
		DeviceContent.photo("Camera", "lake");
		SingerPhotoPlayer player = Robolectric.buildActivity(SingerPhotoPlayer.class, intent).setup().get();
		org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(player);
		player.onCreateOptionsMenu(menu);
		((org.robolectric.fakes.RoboMenuItem) menu.getItem(0)).click();
		assertEquals(View.INVISIBLE, player.findViewById(R.id.flipper_action_panel).getVisibility());
		assertEquals(dunes, player.currentUri);

		player.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 160, 200, 0));
		player.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, 160, 200, 0));
		assertEquals(View.VISIBLE, player.findViewById(R.id.playslideshow).getVisibility());
		idle(9000);
		assertEquals(dunes, player.currentUri);
		player.findViewById(R.id.start_slide_show).performClick();
		assertEquals(View.INVISIBLE, player.findViewById(R.id.playslideshow).getVisibility());
		assertEquals(beach, player.currentUri);
		idle(9000);
		assertEquals("No more picture to show", ShadowToast.getTextOfLatestToast());
	}

	/** One's own blog album (newest first) in the album viewer: the swipe to the last picture loads the next page; delete; Stream opens the post editor. */
	@Test
	public void blogAlbumViewer() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		java.util.ArrayList<com.RalsaRio.object.BlogItemEntry> page = new java.util.ArrayList<com.RalsaRio.object.BlogItemEntry>();
		picture(me, "Moss", "moss.png").put("album", "a1");
		JSONObject second = picture(me, "Oak", "oak.png").put("album", "a1");
		page.add(entry(picture(me, "Fern", "fern.png").put("album", "a1")));
		page.add(entry(second));
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BlogPhotoPlayer.class);
		intent.putExtra("pos", 0).putExtra("aid", "a1").putExtra("user_id", me.getString("uid")).putExtra("public", false)
				.putExtra("uid", me.getString("uid")).putExtra("hash_code", me.getString("h")).putExtra("bloghost", Store.BLOG)
				.putExtra("type", "SS").putExtra("picture_num", 3).putExtra("item", page.get(0)).putParcelableArrayListExtra("sslist", page);
		BlogPhotoPlayer player = Robolectric.buildActivity(BlogPhotoPlayer.class, intent).setup().get();
		StandIn.await(() -> player.pictures != null && player.pictures.size() == 2);
		player.onFling(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 400, 300, 0),
				android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, 20, 300, 0), -3000, 0);
		StandIn.await(() -> player.pictures.size() == 3);
		assertEquals("Oak", player.currentItem.title);

		player.findViewById(R.id.delete).performClick();
		StandIn.tap(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "yes");
		StandIn.await(() -> "Item is deleted.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, store.find("items", "id", second.getString("id")));
		assertEquals("Moss", player.currentItem.title);
		player.findViewById(R.id.stream).performClick();
		assertEquals(com.RalsaRio.mblog.MBlogNew.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
	}

	/** In another's public album: like, download (the stand-in records it) and share the picture shown. */
	@Test
	public void likeDownloadAndShareInABlogAlbum() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		java.util.ArrayList<com.RalsaRio.object.BlogItemEntry> page = new java.util.ArrayList<com.RalsaRio.object.BlogItemEntry>();
		JSONObject fern = picture(bob, "Fern", "fern.png").put("album", "a2");
		page.add(entry(fern));
		page.add(entry(picture(bob, "Oak", "oak.png").put("album", "a2")));
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BlogPhotoPlayer.class);
		intent.putExtra("pos", 0).putExtra("aid", "a2").putExtra("user_id", me.getString("uid")).putExtra("public", true)
				.putExtra("uid", bob.getString("uid")).putExtra("hash_code", me.getString("h")).putExtra("bloghost", Store.BLOG)
				.putExtra("type", "SS").putExtra("picture_num", 2).putExtra("item", page.get(0)).putParcelableArrayListExtra("sslist", page);
		BlogPhotoPlayer player = Robolectric.buildActivity(BlogPhotoPlayer.class, intent).setup().get();
		View root = player.getWindow().getDecorView();
		StandIn.await(() -> "Like".equals(text(root, R.id.likeLabel)) && player.cache.getCachedBytes(player.currentItem.url) != null);
		root.findViewById(R.id.like).performClick();
		StandIn.await(() -> "You like this.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(me.getString("uid"), store.find("likes", "item", fern.getString("id")).getString("from"));

		root.findViewById(R.id.download).performClick();
		assertEquals("Fern has been downloaded to your phone.", ShadowToast.getTextOfLatestToast());
		StandIn.await(() -> store.find("downloads", "item", fern.getString("id")) != null);
		assertEquals("fern.png APP", store.find("downloads", "item", fern.getString("id")).getString("file") + " "
				+ store.find("downloads", "item", fern.getString("id")).getString("app"));

		root.findViewById(R.id.share).performClick();
		Intent send = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Fern", send.getStringExtra(Intent.EXTRA_TEXT));
		assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/** A blog album entry as the album list gives it to the viewer. */
	private static com.RalsaRio.object.BlogItemEntry entry(JSONObject item) throws Exception {
		com.RalsaRio.object.BlogItemEntry entry = new com.RalsaRio.object.BlogItemEntry();
		entry.id = item.getString("id");
		entry.file = entry.fileName = item.getString("file");
		entry.name = entry.title = item.getString("name");
		entry.url = entry.fileUrl = entry.pictureUrl = entry.thumb = "http://www.media-site.example/d/" + item.getString("uid") + "/" + entry.file;
		return entry;
	}

	/** Facebook albums (no menu row starts them; their manifest entry with the extras of the menu's code 4). */
	@Test
	public void facebookAlbums() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		com.facebook.AccessToken.setCurrentAccessToken(new com.facebook.AccessToken("fb-token", new java.util.Date(System.currentTimeMillis() + 3600000)));
		FFMApp.setFacebookMediaLogin(true);
		JSONArray photos = new JSONArray();
		for (String colour : new String[] { "336699", "993366" })
			photos.put(new JSONObject().put("id", "p" + colour).put("picture", Store.PIX + "img/" + colour + ".png")
					.put("source", Store.PIX + "img/" + colour + ".png?w=320&h=240").put("name", "Trip " + colour));
		com.facebook.GraphRequest.setTestAnswer("/me/albums", new JSONObject().put("data", new JSONArray()
				.put(new JSONObject().put("id", "al1").put("name", "Trip").put("count", "2"))));
		com.facebook.GraphRequest.setTestAnswer("/al1/photos", new JSONObject().put("data", photos));
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FacebookAlbum.class);
		intent.putExtra("user_id", me.getString("uid")).putExtra("hash_code", me.getString("h")).putExtra("item_type", "SS")
				.putExtra("detail", false).putExtra("public", false).putExtra("source", 6);
		FacebookAlbum album = Robolectric.buildActivity(FacebookAlbum.class, intent).setup().get();
		android.widget.Spinner albums = (android.widget.Spinner) album.findViewById(R.id.blogalbums);
		StandIn.await(() -> albums.getAdapter() != null && album.gridView.getAdapter().getCount() == 2);
		assertEquals("Trip ( 2 ) ", albums.getSelectedItem());
	}

	/** A snapshot's pictures as the snapshot feed opens them: swipe on, the end says so, comment opens the poster. */
	@Test
	public void snapshotViewer() throws Exception {
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		java.util.ArrayList<String> medias = new java.util.ArrayList<String>();
		medias.add(Store.PIX + "img/336699.png?w=320&h=240");
		medias.add(Store.PIX + "img/993366.png?w=320&h=240");
		com.RalsaRio.snapshots.Snapshot snapshot = new com.RalsaRio.snapshots.Snapshot("77", bob.getString("uid"), "bob", "",
				new java.util.ArrayList(), "", medias, "At the lake", false, new java.util.ArrayList(), "today", "0");
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SnapshotPhotoPlayer.class);
		intent.putExtra("item", snapshot).putExtra("pos", 0);
		SnapshotPhotoPlayer player = Robolectric.buildActivity(SnapshotPhotoPlayer.class, intent).setup().get();
		for (int i = 0; i < 2; i++)
			player.onFling(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 400, 300, 0),
					android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, 20, 300, 0), -3000, 0);
		assertEquals("No more picture to show", ShadowToast.getTextOfLatestToast());
		player.findViewById(R.id.comment).performClick();
		Intent comment = shadowOf(player).getNextStartedActivity();
		assertEquals(com.RalsaRio.snapshots.CommentPoster.class.getName(), comment.getComponent().getClassName());
		assertEquals("77", comment.getStringExtra("snapshotid"));
	}

	/** A wallpaper link opens the list, which saves the picture to the phone (its row), records the download and closes. */
	@Test
	public void wallpaperLinkSavesThePicture() throws Exception {
		DeviceContent.install();
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		JSONObject sunset = picture(bob, "Sunset", "sunset.png");
		String path = "/wp/s/480/" + bob.getString("uid") + "/" + sunset.getString("id") + "/sunset.png";
		store.putFile(path, pngBytes());
		Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("ffmwp://www.media-site.example" + path + "/Sunset+Sky"));
		android.content.pm.ResolveInfo opens = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
		assertEquals(WallpaperList.class.getName(), opens.activityInfo.name);
		link.setClassName(org.robolectric.RuntimeEnvironment.getApplication(), opens.activityInfo.name);
		WallpaperList list = Robolectric.buildActivity(WallpaperList.class, link).setup().get();
		StandIn.await(() -> list.isFinishing());
		assertEquals("Sunset Sky has been downloaded to your phone.", ShadowToast.getTextOfLatestToast());
		StandIn.await(() -> store.find("downloads", "file", sunset.getString("id")) != null);
		JSONObject download = store.find("downloads", "file", sunset.getString("id"));
		assertEquals(bob.getString("uid") + " IUI", download.getString("uid") + " " + download.getString("app"));
		android.database.Cursor row = list.getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { "title", "_data" }, null, null, null);
		assertTrue(row.moveToFirst());
		assertEquals("Sunset Sky", row.getString(0));
		assertTrue(new java.io.File(row.getString(1)).length() > 0);
		row.close();
	}

	/** "Wallpapers" lists the tags of the pictures, the most used first, and a tag shows its pictures. */
	@Test
	public void wallpapersByTag() throws Exception {
		WallpaperList.categoryLists.put("SS", new String[0]);
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		picture(bob, "Fern", "fern.png", "nature");
		picture(bob, "Coupe", "coupe.png", "cars");
		picture(bob, "Oak", "oak.png", "nature", "trees");
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WallpaperList.class);
		intent.putExtra("library_key", "Tags").putExtra("library_name", "Wallpapers").putExtra("type", "SS").putExtra("manage", 4);
		WallpaperList list = Robolectric.buildActivity(WallpaperList.class, intent).setup().get();
		StandIn.await(() -> list.grid.getAdapter().getCount() == 2);
		android.widget.Spinner tags = (android.widget.Spinner) list.findViewById(R.id.blogitem_category);
		assertEquals("nature", tags.getSelectedItem());
		assertEquals(3, tags.getCount());
		tags.setSelection(java.util.Arrays.asList((String[]) WallpaperList.categoryLists.get("SS")).indexOf("cars"));
		StandIn.await(() -> list.grid.getAdapter().getCount() == 1);
		assertEquals("Coupe", ((com.RalsaRio.object.BlogItem) list.items.get(0)).title);
	}

	/** Wallpapers without tags: with no tags to show the list says so and closes. */
	@Test
	public void wallpapersWithoutTagsClose() throws Exception {
		WallpaperList.categoryLists.put("SS", new String[0]);
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WallpaperList.class);
		intent.putExtra("library_key", "Tags").putExtra("library_name", "Wallpapers").putExtra("type", "SS").putExtra("manage", 4);
		WallpaperList list = Robolectric.buildActivity(WallpaperList.class, intent).setup().get();
		StandIn.await(() -> list.isFinishing());
		assertEquals("network is temporarily unavailable, please try again.", ShadowToast.getTextOfLatestToast());
	}

	/** The following feed shows what followed people liked; a user's bar opens the pictures they like. */
	@Test
	public void followingFeedAndAUsersLikes() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		JSONObject cat = StandIn.user("cat", "cat@mail.example", "pass12");
		JSONObject fern = picture(cat, "Fern", "fern.png"), oak = picture(cat, "Oak", "oak.png");
		picture(cat, "Moss", "moss.png");
		for (JSONObject item : new JSONObject[] { fern, oak })
			store.add("likes", new JSONObject().put("from", bob.get("uid")).put("to", cat.get("uid")).put("item", item.get("id")));
		store.add("follows", new JSONObject().put("from", me.get("uid")).put("to", bob.get("uid")));
		store.add("follows", new JSONObject().put("from", me.get("uid")).put("to", cat.get("uid")));

		FFMPictureMulList feed = Robolectric.buildActivity(FFMPictureMulList.class).setup().get();
		ListView rows = feed.getListView();
		StandIn.await(() -> rows.getAdapter().getCount() == 2);
		View first = rows.getAdapter().getView(0, null, rows), bobRow = rows.getAdapter().getView(1, null, rows);
		assertEquals("You are following 2 people", text(first, R.id.messageText));
		assertEquals("bob : 2 recent likes", text(bobRow, R.id.userName));
		assertEquals(2, ((android.view.ViewGroup) bobRow.findViewById(R.id.photoGroup)).getChildCount());

		bobRow.findViewById(R.id.pictureInfoBar).performClick();
		WallpaperList likes = next(feed, WallpaperList.class);
		StandIn.await(() -> likes.grid.getAdapter().getCount() == 2);
		assertEquals("Oak", ((com.RalsaRio.object.BlogItem) likes.items.get(0)).title);
		idle(100);
		assertEquals("bob Likes (1-2 of 2)", text(likes.getWindow().getDecorView(), R.id.blogitemListTitle));
	}

	/** The following feed asks a guest to sign in first. */
	@Test
	public void followingFeedAsksAGuestToSignIn() {
		FFMPictureMulList feed = Robolectric.buildActivity(FFMPictureMulList.class).setup().get();
		org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(feed).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(33, login.requestCode);
	}

	/** WallpaperList as the picture menu's "New Pictures" starts it, once its first page shows n pictures. */
	private static WallpaperList newPictures(int n) throws Exception {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WallpaperList.class);
		intent.putExtra("library_key", "NewSS").putExtra("library_name", "New").putExtra("type", "SS").putExtra("manage", 4);
		WallpaperList list = Robolectric.buildActivity(WallpaperList.class, intent).setup().get();
		StandIn.await(() -> list.grid.getAdapter().getCount() == n);
		return list;
	}

	/** The viewer that a tap on a grid cell opens. */
	private static WallPaperPhotoPlayer viewer(WallpaperList list, int cell) {
		list.grid.getChildAt(cell).findViewById(R.id.albumImage).performClick();
		return next(list, WallPaperPhotoPlayer.class);
	}

	/** The upload of the original photo from a gallery that hands it through a pipe (available() says 0): the whole file reaches the blog. */
	@Test
	public void phonePhotoUploadFromAPipe() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		DeviceContent.install();
		android.net.Uri dunes = DeviceContent.add("dunes", "Camera", 0x336699, 64, 48);
		final java.io.File file = DeviceContent.file(dunes);
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(dunes, () -> {
			try {
				return new java.io.FilterInputStream(new java.io.FileInputStream(file)) {
					@Override
					public int available() {
						return 0;
					}
				};
			} catch (java.io.FileNotFoundException e) {
				throw new IllegalStateException(e);
			}
		});
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PhotoPlayer.class);
		intent.putExtra("volume", "external").putExtra("bucketId", DeviceContent.bucketId("Camera"))
				.putExtra("pos", 0).putExtra("windowTitle", "Camera").setData(dunes);
		PhotoPlayer player = Robolectric.buildActivity(PhotoPlayer.class, intent).setup().get();
		player.uploadPhoto("Dunes", "public", null, false);
		StandIn.await(() -> store.find("items", "name", "Dunes") != null);
		JSONObject item = store.find("items", "name", "Dunes");
		java.io.InputStream served = new java.net.URL(Store.PIX + "d/" + me.getString("uid") + "/" + item.getString("file")).openStream();
		org.junit.Assert.assertArrayEquals(java.nio.file.Files.readAllBytes(file.toPath()), served.readAllBytes());
		served.close();
	}

	/** The pictures library, back on top after a tones library was opened over it, opens its own category. */
	@Test
	public void pictureLibraryAfterATonesLibrary() throws Exception {
		org.robolectric.android.controller.ActivityController<MediaLibrary> pictures = Robolectric.buildActivity(MediaLibrary.class,
				new Intent().putExtra("type", "SS")).setup();
		pictures.pause();
		Robolectric.buildActivity(MediaLibrary.class, new Intent().putExtra("type", "RT")).setup().pause();
		pictures.resume();
		ListView rows = pictures.get().getListView();
		rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 2);
		Intent list = shadowOf(pictures.get()).getNextStartedActivity();
		assertEquals(WallpaperList.class.getName(), list.getComponent().getClassName());
		assertEquals("FeatureSS Featured Pictures SS", list.getStringExtra("library_key") + " "
				+ list.getStringExtra("library_name") + " " + list.getStringExtra("type"));
	}

	/** A phone photo whose orientation is 180 keeps its proportions in the viewer. */
	@Test
	public void upsideDownPhonePhotoKeepsItsShape() throws Exception {
		DeviceContent.install();
		android.net.Uri kite = DeviceContent.add("kite", "Camera", 0x3366cc, 640, 480);
		android.content.ContentValues turned = new android.content.ContentValues();
		turned.put("orientation", 180);
		org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().update(kite, turned, null, null);
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PhotoPlayer.class);
		intent.putExtra("volume", "external").putExtra("bucketId", DeviceContent.bucketId("Camera"))
				.putExtra("pos", 0).putExtra("windowTitle", "Camera").setData(kite);
		PhotoPlayer player = Robolectric.buildActivity(PhotoPlayer.class, intent).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable) player.currentView.getDrawable()).getBitmap();
		assertEquals(640f / 480f, shown.getWidth() / (float) shown.getHeight(), 0.02f);
	}

	/** A search started in the Animations library (its app data says type ANIM) lists the animations of the first tag. */
	@Test
	public void searchFromTheAnimationsLibrary() throws Exception {
		WallpaperList.categoryLists.remove("ANIM");
		JSONObject bob = StandIn.user("bob", "bob@mail.example", "pass12");
		for (String[] row : new String[][] { { "Spin", "spin.gif" }, { "Wave", "wave.gif" } }) {
			store.putFile("/d/" + bob.getString("uid") + "/" + row[1], pngBytes());
			store.add("items", new JSONObject().put("uid", bob.getString("uid")).put("type", "ANIM").put("name", row[0])
					.put("file", row[1]).put("tags", new JSONArray(new String[] { "spin" })));
		}
		// what WallpaperList.onSearchRequested hands the system search in the library "240x320AA"
		android.os.Bundle appData = new android.os.Bundle();
		appData.putString("type", "ANIM");
		appData.putBoolean("new", false);
		Intent search = new Intent(Intent.ACTION_SEARCH)
				.setClass(org.robolectric.RuntimeEnvironment.getApplication(), WallpaperList.class)
				.putExtra(android.app.SearchManager.QUERY, "spin").putExtra(android.app.SearchManager.APP_DATA, appData);
		WallpaperList list = Robolectric.buildActivity(WallpaperList.class, search).setup().get();
		StandIn.await(() -> list.grid.getAdapter().getCount() == 2);
		assertEquals("ANIM", list.itemType);
		assertEquals("spin", list.searchKey);
	}
}

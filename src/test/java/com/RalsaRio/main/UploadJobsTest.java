package com.RalsaRio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.RalsaRio.DeviceContent;
import com.RalsaRio.StandIn;
import com.RalsaRio.services.UploadService;

import backend.Store;

/** The uploads part's jobs against the backend stand-in: picking phone photos, the upload form, the uploads. */
@RunWith(RobolectricTestRunner.class)
public class UploadJobsTest {

	private Store store;
	private DeviceContent photos;

	@Before
	public void setUp() {
		store = StandIn.reset();
		photos = DeviceContent.install();
	}

	/** Runs the main looper, its clock moving on (delayed posts), until the condition holds; 10 s at most. */
	private static void settle(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(20);
		}
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** ManagePhotos with its grid filled from the device's photos. */
	private static ManagePhotos managePhotos(Intent intent) throws Exception {
		ManagePhotos manage = start(ManagePhotos.class, intent);
		settle(() -> manage.gridView.getAdapter() != null && manage.checkedItems != null
				&& manage.checkedItems.length == manage.adapter.getCount());
		return manage;
	}

	/** The upload service the screen started (other services the app starts are passed over), or null. */
	private static Intent startedUpload(Activity activity) {
		for (Intent intent = shadowOf(activity).getNextStartedService(); intent != null; intent = shadowOf(activity)
				.getNextStartedService())
			if (UploadService.class.getName().equals(intent.getComponent().getClassName()))
				return intent;
		return null;
	}

	/** Ticks a photo of the grid by its check box. */
	private static void tick(ManagePhotos manage, int position) {
		View cell = manage.adapter.getView(position, null, manage.gridView);
		cell.findViewById(R.id.checkbox_unchecked).performClick();
	}

	/** The pictures tile, its camera button's "gallery"; none ticked is refused; two ticked go to the upload form. */
	@Test
	public void selectPhonePhotosFromThePicturesTile() throws Exception {
		StandIn.signIn("anna", "anna@mail.example", "pass12");
		Uri beach = photos.add("beach", "Camera", 0x3366cc, 640, 480);
		photos.add("dog", "Camera", 0xcc6633, 800, 600);
		Uri tree = photos.add("tree", "Walks", 0x33aa55, 480, 640);
		ffmList home = Robolectric.buildActivity(ffmList.class).setup().get();
		StandIn.tap(home.findViewById(R.id.menuGridview), "pictures");
		settle(() -> shadowOf(home).peekNextStartedActivity() != null);
		FFMPictureList pictures = start(FFMPictureList.class, shadowOf(home).getNextStartedActivity());
		pictures.findViewById(R.id.cameraBtn).performClick();
		StandIn.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "gallery");
		Intent started = shadowOf(pictures).getNextStartedActivity();
		assertEquals(ManagePhotos.class.getName(), started.getComponent().getClassName());

		ManagePhotos manage = managePhotos(started);
		assertEquals(3, manage.adapter.getCount());
		assertEquals(manage.getString(R.string.selectphotostoupload), manage.titleView.getText().toString());
		manage.findViewById(R.id.upload_button_go).performClick();
		assertEquals("Please select at least one photo to upload.", ShadowToast.getTextOfLatestToast());
		assertFalse(manage.isFinishing());

		tick(manage, 0);
		tick(manage, 2);
		manage.findViewById(R.id.upload_button_go).performClick();
		Intent form = shadowOf(manage).getNextStartedActivity();
		assertEquals(UploadActivity.class.getName(), form.getComponent().getClassName());
		assertTrue(form.getBooleanExtra("doupload", false));
		assertTrue(form.getBooleanExtra("m", false));
		List<String> uris = form.getStringArrayListExtra(UploadService.KEY_URI_LIST);
		assertEquals(2, uris.size());
		assertTrue(uris.contains(beach.toString()) && uris.contains(tree.toString()));
		assertTrue(manage.isFinishing());
	}

	/** The form as ManagePhotos opens it, for the photos given. */
	private static Intent formIntent(Uri... picked) {
		ArrayList<String> list = new ArrayList<String>();
		for (Uri uri : picked)
			list.add(uri.toString());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class);
		intent.putExtra("type", 1).putExtra("m", true).putExtra("doupload", true).putExtra("album", "101");
		intent.putStringArrayListExtra(UploadService.KEY_URI_LIST, list);
		return intent;
	}

	/** The form lists the user's albums; title, privacy and album chosen, Go starts the upload service. */
	@Test
	public void uploadFormStartsTheUploadService() throws Exception {
		JSONObject me = StandIn.signIn("bert", "bert@mail.example", "pass12");
		store.add("albums", new JSONObject().put("uid", me.getString("uid")).put("album_name", "Holidays"));
		JSONObject pets = store.add("albums", new JSONObject().put("uid", me.getString("uid")).put("album_name", "Pets"));
		Uri dog = photos.add("dog", "Camera", 0xcc6633, 800, 600);
		Uri cat = photos.add("cat", "Camera", 0x888888, 600, 800);
		UploadActivity form = start(UploadActivity.class, formIntent(dog, cat));
		settle(() -> form.findViewById(R.id.upload_go).isShown());
		Spinner albums = (Spinner) form.findViewById(R.id.blogalbums);
		assertEquals(3, albums.getCount());
		assertEquals("Mobile Picture", albums.getItemAtPosition(0));
		assertEquals(2, UploadActivity.selectedUris.size());

		((EditText) form.findViewById(R.id.filename)).setText("My pets");
		((Spinner) form.findViewById(R.id.upload_type)).setSelection(1);
		albums.setSelection(2);
		form.shareFriendsBox.setChecked(true);
		form.findViewById(R.id.upload_go).performClick();
		assertEquals("Your photos are being uploaded. Check status bar for progress.", ShadowToast.getTextOfLatestToast());
		Intent upload = startedUpload(form);
		assertEquals("FRIEND", upload.getStringExtra(UploadService.KEY_SHARE_TYPE));
		assertEquals(pets.getString("id"), upload.getStringExtra(UploadService.KEY_ALBUM));
		assertEquals("My pets", upload.getStringExtra(UploadService.KEY_NEW_TITLE));
		assertTrue(upload.getBooleanExtra(UploadService.KEY_SHARE_WITH_FRIENDS, false));
		assertEquals(2, upload.getStringArrayListExtra(UploadService.KEY_URI_LIST).size());
		assertEquals(Store.PIX, upload.getDataString());
		assertTrue(form.isFinishing());
	}

	/** Go with no photo left asks for one; a new album made from the form is selected. */
	@Test
	public void uploadFormNeedsAPhotoAndMakesAlbums() throws Exception {
		StandIn.signIn("cara", "cara@mail.example", "pass12");
		UploadActivity form = start(UploadActivity.class, formIntent());
		settle(() -> form.findViewById(R.id.upload_go).isShown());
		form.findViewById(R.id.upload_go).performClick();
		assertEquals(form.getString(R.string.promptphotoselcetionforupload),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertFalse(form.isFinishing());
		assertNull(startedUpload(form));

		form.findViewById(R.id.CreateAlbumButton).performClick();
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.albumname)).setText("Garden");
		dialog.findViewById(R.id.create_album).performClick();
		Spinner albums = (Spinner) form.findViewById(R.id.blogalbums);
		settle(() -> albums.getCount() == 2);
		assertEquals("Garden", albums.getSelectedItem());
		assertEquals("Garden", store.find("albums", "album_name", "Garden").getString("album_name"));
	}

	/** The upload service sends each photo, shares them with friends and tells the receiver. */
	@Test
	public void backgroundUploadSendsEachPhoto() throws Exception {
		JSONObject me = StandIn.signIn("dora", "dora@mail.example", "pass12");
		JSONObject friend = StandIn.user("emil", "emil@mail.example", "pass12");
		store.add("friends", new JSONObject().put("uid", me.getString("uid")).put("fid", friend.getString("uid")));
		store.add("friends", new JSONObject().put("uid", friend.getString("uid")).put("fid", me.getString("uid")));
		Uri dog = photos.add("dog", "Camera", 0xcc6633, 800, 600);
		Uri cat = photos.add("cat", "Camera", 0x888888, 1600, 1200);
		final int[] received = { 0 };
		Intent intent = formIntent(dog, cat).putExtra("receiver", new ResultReceiver(new Handler(Looper.getMainLooper())) {
			@Override
			protected void onReceiveResult(int code, Bundle data) {
				received[0] = code;
			}
		});
		UploadActivity form = start(UploadActivity.class, intent);
		settle(() -> form.findViewById(R.id.upload_go).isShown());
		((EditText) form.findViewById(R.id.filename)).setText("Pets");
		form.shareFriendsBox.setChecked(true);
		form.findViewById(R.id.upload_go).performClick();
		Intent upload = startedUpload(form);

		Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
		StandIn.await(() -> received[0] == 999);
		List<JSONObject> items = store.where("items", "uid", me.getString("uid"));
		assertEquals(2, items.size());
		assertEquals("Pets", items.get(0).getString("name"));
		assertEquals("SS", items.get(1).getString("type"));
		assertEquals("PUBLIC", items.get(1).getString("setting"));
		assertEquals("101", items.get(1).getString("album"));
		assertEquals(2, store.where("pmm", "to", friend.getString("uid")).size());
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("Upload Successful.", shadowOf(shadowOf(notifications).getNotification(UploadService.NOTIFICATION_ID))
				.getContentTitle().toString());
	}

	/** The form's add cell, "camera": the photo taken joins the form; a cancelled one leaves no row. */
	@Test
	public void takeAPhotoForTheUploadForm() throws Exception {
		StandIn.signIn("fern", "fern@mail.example", "pass12");
		Uri dog = photos.add("dog", "Camera", 0xcc6633, 800, 600);
		UploadActivity form = start(UploadActivity.class, formIntent(dog));
		settle(() -> form.findViewById(R.id.upload_go).isShown());
		android.widget.GridView grid = (android.widget.GridView) form.findViewById(R.id.imgGridView);
		grid.getAdapter().getView(1, null, grid).performClick();
		StandIn.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "camera");
		IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(3, pick.requestCode);

		ManagePhotos manage = start(ManagePhotos.class, pick.intent);
		IntentForResult camera = shadowOf(manage).getNextStartedActivityForResult();
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri shot = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		DeviceContent.writeJpeg(photos.file(shot), 0x224488, 1024, 768);
		shadowOf(manage).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertTrue(manage.isFinishing());
		shadowOf(form).receiveResult(pick.intent, shadowOf(manage).getResultCode(), shadowOf(manage).getResultIntent());
		assertEquals(2, UploadActivity.selectedUris.size());
		assertEquals(shot, UploadActivity.selectedUris.get(1));

		ManagePhotos again = start(ManagePhotos.class, pick.intent);
		IntentForResult cancelled = shadowOf(again).getNextStartedActivityForResult();
		assertEquals(3, photos.count());
		shadowOf(again).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null);
		assertEquals(2, photos.count());
		assertTrue(again.isFinishing());
	}

	/** A caller picks one photo (as the greeting card editor asks, camera hidden); with confirm, Send. */
	@Test
	public void pickOnePhotoForACaller() throws Exception {
		photos.add("beach", "Camera", 0x3366cc, 640, 480);
		Uri dog = photos.add("dog", "Camera", 0xcc6633, 800, 600);
		Intent intent = new Intent().setClassName("com.RalsaRio.main", "com.RalsaRio.main.ManagePhotos");
		intent.putExtra("manage", 2).putExtra("camera", false);
		ManagePhotos manage = managePhotos(intent);
		assertEquals("Select a Photo (2)", manage.titleView.getText().toString());
		assertEquals(View.GONE, manage.findViewById(R.id.cameraButton).getVisibility());
		manage.gridView.performItemClick(manage.adapter.getView(0, null, manage.gridView), 0, 0);
		assertTrue(manage.isFinishing());
		assertEquals(dog.toString(), shadowOf(manage).getResultIntent().getStringExtra("url"));

		ManagePhotos confirm = managePhotos(new Intent(intent).putExtra("confirm", 1));
		confirm.gridView.performItemClick(confirm.adapter.getView(0, null, confirm.gridView), 0, 0);
		assertFalse(confirm.isFinishing());
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.sendButton).performClick();
		assertTrue(confirm.isFinishing());
		assertEquals(dog.toString(), shadowOf(confirm).getResultIntent().getStringExtra("url"));
	}

	/** Photos picked to share (as the messages list asks) are posted and sent to all friends. */
	@Test
	public void pickPhotosToShareWithFriends() throws Exception {
		JSONObject me = StandIn.signIn("gina", "gina@mail.example", "pass12");
		JSONObject friend = StandIn.user("hank", "hank@mail.example", "pass12");
		store.add("friends", new JSONObject().put("uid", me.getString("uid")).put("fid", friend.getString("uid")));
		photos.add("beach", "Camera", 0x3366cc, 640, 480);
		photos.add("dog", "Camera", 0xcc6633, 800, 600);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManagePhotos.class);
		intent.putExtra("user_id", me.getString("uid")).putExtra("hash_code", me.getString("h"))
				.putExtra("pixUrl", Store.PIX).putExtra("manage", 888);
		ManagePhotos manage = managePhotos(intent);
		assertEquals(manage.getString(R.string.selectphotostoshare), manage.titleView.getText().toString());
		tick(manage, 0);
		tick(manage, 1);
		manage.findViewById(R.id.upload_button_go).performClick();
		Intent shareIntent = shadowOf(manage).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), shareIntent.getComponent().getClassName());

		ShareActivity share = start(ShareActivity.class, shareIntent);
		settle(() -> share.findViewById(R.id.upload_go).isShown());
		((EditText) share.findViewById(R.id.filename)).setText("Look");
		share.findViewById(R.id.sharePostButton).performClick();
		StandIn.await(() -> share.isFinishing());
		assertEquals(2, store.where("items", "uid", me.getString("uid")).size());
		List<JSONObject> sent = store.where("pmm", "to", friend.getString("uid"));
		assertEquals(2, sent.size());
		assertEquals("Look", sent.get(0).getString("note"));
	}

	/** Posting a share with no photo asks for one. */
	@Test
	public void shareNeedsAPhoto() throws Exception {
		StandIn.signIn("ivan", "ivan@mail.example", "pass12");
		ShareActivity share = start(ShareActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class));
		share.findViewById(R.id.sharePostButton).performClick();
		assertEquals("Please choose a photo.", ShadowToast.getTextOfLatestToast());
		assertFalse(share.isFinishing());
	}

	/** A phone album opened from the gallery lists its photos; a tap plays one; a streamed photo goes to a new post. */
	@Test
	public void openAPhoneAlbumAndStreamAPhoto() throws Exception {
		photos.add("oak", "Walks", 0x33aa55, 480, 640);
		photos.add("dog", "Camera", 0xcc6633, 800, 600);
		Uri pond = photos.add("pond", "Walks", 0x3355aa, 640, 480);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManagePhotos.class);
		intent.putExtra("windowTitle", "Walks").putExtra("manage", 3).putExtra("bucketId", DeviceContent.bucketId("Walks"))
				.putExtra("mediaTypes", 1);
		ManagePhotos album = managePhotos(intent);
		assertEquals("Walks (2)", album.titleView.getText().toString());
		album.gridView.performItemClick(album.adapter.getView(0, null, album.gridView), 0, 0);
		Intent player = shadowOf(album).getNextStartedActivity();
		assertEquals(PhotoPlayer.class.getName(), player.getComponent().getClassName());
		assertEquals(pond, player.getData());
		assertEquals(DeviceContent.bucketId("Walks"), player.getStringExtra("bucketId"));
		assertEquals("Walks", player.getStringExtra("windowTitle"));
		assertEquals(0, player.getIntExtra("pos", -1));

		ManagePhotos stream = managePhotos(new Intent(RuntimeEnvironment.getApplication(), ManagePhotos.class).putExtra("manage", 3333));
		assertEquals("Stream a Photo (3)", stream.titleView.getText().toString());
		stream.gridView.performItemClick(stream.adapter.getView(0, null, stream.gridView), 0, 0);
		Intent post = shadowOf(stream).getNextStartedActivity();
		assertEquals(com.RalsaRio.mblog.MBlogNew.class.getName(), post.getComponent().getClassName());
		assertEquals(2, post.getIntExtra("type", 0));
		assertEquals(pond.toString(), post.getStringExtra("url"));
		assertTrue(stream.isFinishing());
	}

	/** The upload link (upload://host/album/hash/uid) opens the photo picker signed in as that user. */
	@Test
	public void uploadLinkOpensThePicker() throws Exception {
		JSONObject me = StandIn.user("kurt", "kurt@mail.example", "pass12");
		Uri beach = photos.add("beach", "Camera", 0x3366cc, 640, 480);
		Uri link = Uri.parse(Store.PIX.replace("http", "upload") + "101/" + me.getString("h") + "/" + me.getString("uid"));
		Intent intent = new Intent(Intent.ACTION_VIEW, link);
		assertEquals(ManagePhotos.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo.name);
		ManagePhotos manage = managePhotos(intent.setClass(RuntimeEnvironment.getApplication(), ManagePhotos.class));
		assertEquals(me.getString("uid"), FFMApp.getPrefs().getString("sdir", null));
		assertEquals(View.VISIBLE, manage.findViewById(R.id.upload_panel).getVisibility());
		tick(manage, 0);
		manage.findViewById(R.id.upload_button_go).performClick();
		Intent form = shadowOf(manage).getNextStartedActivity();
		assertEquals(UploadActivity.class.getName(), form.getComponent().getClassName());
		assertEquals("101", form.getStringExtra("album"));
		assertEquals(beach.toString(), form.getStringArrayListExtra(UploadService.KEY_URI_LIST).get(0));
	}

	/** The device's camera: the shutter hands the JPEG callback the picture it takes. */
	@org.robolectric.annotation.Implements(android.hardware.Camera.class)
	public static class CameraShot extends org.robolectric.shadows.ShadowCamera {
		static byte[] picture;

		@org.robolectric.annotation.Implementation
		protected void takePicture(android.hardware.Camera.ShutterCallback shutter, android.hardware.Camera.PictureCallback raw,
				android.hardware.Camera.PictureCallback jpeg) {
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
			jpeg.onPictureTaken(picture = out.toByteArray(), null);
		}
	}

	/** The in-app camera switches to the front camera (kept for next time) and returns the photo taken. */
	@Test
	@org.robolectric.annotation.Config(shadows = CameraShot.class)
	public void inAppCameraTakesAPhoto() throws Exception {
		android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
		back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
		android.hardware.Camera.CameraInfo front = new android.hardware.Camera.CameraInfo();
		front.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
		org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
		org.robolectric.shadows.ShadowCamera.addCameraInfo(1, front);
		try {
			Photoshot camera = start(Photoshot.class, new Intent(RuntimeEnvironment.getApplication(), Photoshot.class));
			assertNotNull(camera.camera);
			camera.findViewById(R.id.photoshotSwitch).performClick();
			assertTrue(camera.frontFacing);
			assertEquals(1, FFMApp.getPrefs().getInt("picChat", 0));
			camera.findViewById(R.id.photoshotShutter).performClick();
			assertTrue(camera.isFinishing());
			Uri shot = Uri.parse(shadowOf(camera).getResultIntent().getStringExtra("url"));
			assertEquals(1, photos.count());
			org.junit.Assert.assertArrayEquals(CameraShot.picture, java.nio.file.Files.readAllBytes(photos.file(shot).toPath()));
		} finally {
			org.robolectric.shadows.ShadowCamera.clearCameraInfo();
		}
	}

	/** Photos shared as Private are uploaded but not sent to friends; the share screen still closes. */
	@Test
	public void privateShareIsNotSentToFriends() throws Exception {
		JSONObject me = StandIn.signIn("gina", "gina@mail.example", "pass12");
		JSONObject friend = StandIn.user("hank", "hank@mail.example", "pass12");
		store.add("friends", new JSONObject().put("uid", me.getString("uid")).put("fid", friend.getString("uid")));
		photos.add("beach", "Camera", 0x3366cc, 640, 480);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManagePhotos.class);
		intent.putExtra("user_id", me.getString("uid")).putExtra("hash_code", me.getString("h"))
				.putExtra("pixUrl", Store.PIX).putExtra("manage", 888);
		ManagePhotos manage = managePhotos(intent);
		tick(manage, 0);
		manage.findViewById(R.id.upload_button_go).performClick();
		Intent shareIntent = shadowOf(manage).getNextStartedActivity();

		ShareActivity share = start(ShareActivity.class, shareIntent);
		settle(() -> share.findViewById(R.id.upload_go).isShown());
		((EditText) share.findViewById(R.id.filename)).setText("Mine");
		((Spinner) share.findViewById(R.id.upload_type)).setSelection(2); // "Private"
		share.findViewById(R.id.sharePostButton).performClick();
		StandIn.await(() -> share.isFinishing());
		List<JSONObject> items = store.where("items", "uid", me.getString("uid"));
		assertEquals(1, items.size());
		assertEquals("PRIVATE", items.get(0).getString("setting"));
		assertEquals(0, store.where("pmm", "to", friend.getString("uid")).size());
	}
}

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
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.RalsaRio.DeviceContent;
import com.RalsaRio.StandIn;

import backend.Store;

/** Ringtones, videos and audio: the phone's tones and videos, picking, previewing, playing, trimming. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

	private Store store;
	private DeviceContent media;

	@Before
	public void setUp() {
		store = StandIn.reset();
		media = DeviceContent.install();
	}

	/** A tone on the phone: internal or external, its audio types (ringtone, alarm, notification, music). */
	private Uri tone(boolean internal, String title, int seconds, int... types) {
		ContentValues row = new ContentValues();
		row.put(MediaStore.Audio.Media.TITLE, title);
		row.put(MediaStore.Audio.Media.DATA, "/sdcard/media/audio/" + title + ".mp3");
		row.put(MediaStore.Audio.Media.SIZE, seconds * 16000);
		row.put(MediaStore.Audio.Media.DURATION, seconds * 1000);
		String[] columns = { MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_ALARM,
				MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_MUSIC };
		for (String column : columns)
			row.put(column, 0);
		for (int type : types)
			row.put(columns[type], 1);
		return media.insert(internal ? MediaStore.Audio.Media.INTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
	}

	private static View popup() {
		View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
		content.layout(0, 0, 480, content.getMeasuredHeight());
		return content;
	}

	private static void layout(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}

	/** Taps a row of a list as the user does. */
	private static void tapRow(ListView list, int position) {
		layout(list);
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Taps the entry with that text in the latest dialog's list (a context menu or a choice). */
	private static void tapDialogItem(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = dialog.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
				shadowOf(dialog).clickOnItem(i);
				shadowOf(android.os.Looper.getMainLooper()).idle();
				return;
			}
		throw new AssertionError("no dialog entry " + text);
	}

	private static String title(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String title(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Ringtones tile, "Ringtone Manager": the phone's ringtones, internal and external; a tapped tone's
	 * menu makes it the default, and deletes another.
	 */
	@Test
	public void managePhoneTonesFromTheRingtonesTile() throws Exception {
		Uri bells = tone(true, "Bells", 3, 0);
		tone(true, "Chime", 2, 0, 2);
		Uri zulu = tone(false, "Zulu", 5, 0);
		tone(false, "Song", 200, 3);
		ffmList home = Robolectric.buildActivity(ffmList.class).setup().get();
		StandIn.tap(home.findViewById(R.id.menuGridview), "ringtones");
		StandIn.tap(popup(), "Ringtone Manager");
		IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(4, open.intent.getIntExtra("manage", 0));

		ManageTones tones = Robolectric.buildActivity(ManageTones.class, open.intent).setup().get();
		assertEquals("Ringtones on Phone (3)", title(tones, R.id.toneListTitle));
		ListView list = tones.findViewById(R.id.toneListView);
		layout(list);
		assertEquals("Bells", ((TextView) list.getChildAt(0).findViewById(R.id.tonename)).getText().toString());
		assertEquals("3 secs, 48 KB", ((TextView) list.getChildAt(0).findViewById(R.id.tonesize)).getText().toString());

		tapRow(list, 0);
		tapDialogItem("Make default ringtone");
		assertEquals("The default tone has been set.", ShadowToast.getTextOfLatestToast());
		assertEquals(bells, RingtoneManager.getActualDefaultRingtoneUri(tones, RingtoneManager.TYPE_RINGTONE));

		tapRow(list, 2);
		tapDialogItem("Delete");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete Zulu", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("This ringtone has been deleted from your phone", ShadowToast.getTextOfLatestToast());
		assertEquals("Ringtones on Phone (2)", title(tones, R.id.toneListTitle));
		assertEquals(0, media.query(zulu, new String[] { "_id" }, null, null, null).getCount());
	}

	/** "Change Audio Type" with every type unticked asks for a choice; a new type is written. */
	@Test
	public void changeAudioTypeNeedsAChoice() throws Exception {
		Uri chime = tone(true, "Chime", 2, 0);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ManageTones.class).putExtra("manage", 4);
		ManageTones tones = Robolectric.buildActivity(ManageTones.class, open).setup().get();
		ListView list = tones.findViewById(R.id.toneListView);
		tapRow(list, 0);
		tapDialogItem("Change Audio Type");
		AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
		layout(types.getListView());
		shadowOf(types).clickOnItem(0);
		types.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("Please make a choice.", ShadowToast.getTextOfLatestToast());

		tapRow(list, 0);
		tapDialogItem("Change Audio Type");
		types = ShadowAlertDialog.getLatestAlertDialog();
		layout(types.getListView());
		shadowOf(types).clickOnItem(1);
		types.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("Its audio type has been changed.", ShadowToast.getTextOfLatestToast());
		android.database.Cursor row = media.query(chime, new String[] { MediaStore.Audio.Media.IS_ALARM }, null, null, null);
		row.moveToFirst();
		assertEquals(1, row.getInt(0));
	}

	/**
	 * The talk notification settings' sound row opens the tone picker (manage 2);
	 * the tapped tone returns as "url" and becomes the talk ringtone.
	 */
	@Test
	public void pickATalkTone() throws Exception {
		StandIn.signIn("pia", "pia@mail.example", "pass12");
		tone(true, "Bells", 3, 0, 2);
		Uri chime = tone(true, "Chime", 2, 2);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), NotificationSettings.class).putExtra("prefix", "");
		NotificationSettings settings = Robolectric.buildActivity(NotificationSettings.class, open).setup().get();
		settings.findViewById(R.id.updateSound).performClick();
		IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(888888, pick.requestCode);

		ManageTones tones = Robolectric.buildActivity(ManageTones.class, pick.intent).setup().get();
		assertEquals("Pick a Notification Sound (2)", title(tones, R.id.toneListTitle));
		tapRow((ListView) tones.findViewById(R.id.toneListView), 1);
		assertTrue(tones.isFinishing());
		Intent result = shadowOf(tones).getResultIntent();
		assertEquals(chime.toString(), result.getStringExtra("url"));
		shadowOf(settings).receiveResult(pick.intent, shadowOf(tones).getResultCode(), result);
		assertEquals(chime.toString(), FFMApp.getAccount().talkRingtone);
	}

	/**
	 * A shared tone's playtone:// link previews it from its http address with its name; pause shows
	 * play. A tone the phone can't play is refused.
	 */
	@Test
	public void previewAToneFromItsLink() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		Uri http = Uri.parse("http://www.media-site.example/tones/103");
		org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(app, http),
				new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(65000, 0));
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("playtone://www.media-site.example/tones/103/Happy+Day"));
		AudioPlayer player = Robolectric.buildActivity(AudioPlayer.class, link).setup().get();
		assertEquals("Loading Ringtone", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals("Happy Day", title(player, R.id.now_playing_text));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
		assertTrue(player.isPlaying());
		assertEquals("01:05", title(player, R.id.TotalTime));
		player.findViewById(R.id.PauseBtn).performClick();
		assertTrue(!player.isPlaying());
		assertEquals(View.VISIBLE, player.findViewById(R.id.PlayBtn).getVisibility());

		Uri broken = Uri.parse("http://www.media-site.example/tones/104");
		org.robolectric.shadows.ShadowMediaPlayer.addException(org.robolectric.shadows.util.DataSource.toDataSource(app, broken),
				new java.io.IOException("unsupported"));
		Robolectric.buildActivity(AudioPlayer.class, new Intent(Intent.ACTION_VIEW, broken).putExtra("name", "Odd")).setup();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
		assertEquals("Sorry, this ringtone cannot be previewed on your phone.", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Videos tile, "Video Gallery": the phone's videos; a tapped video's popup plays it in the video
	 * player, and deletes it after "yes".
	 */
	@Test
	public void managePhoneVideosPlayAndDelete() throws Exception {
		StandIn.signIn("quin", "quin@mail.example", "pass12");
		for (String name : new String[] { "Beach", "Party" }) {
			ContentValues row = new ContentValues();
			row.put(MediaStore.Video.VideoColumns.TITLE, name);
			row.put(MediaStore.Video.VideoColumns.DURATION, "12000");
			row.put(MediaStore.Video.VideoColumns.DATA, "/sdcard/DCIM/" + name + ".mp4");
			media.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
		}
		ffmList home = Robolectric.buildActivity(ffmList.class).setup().get();
		StandIn.tap(home.findViewById(R.id.menuGridview), "videos");
		StandIn.tap(popup(), "Video Gallery");
		IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
		ManageVideos videos = Robolectric.buildActivity(ManageVideos.class, open.intent).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		assertEquals("Video Gallery on Phone (2)", title(videos, R.id.videoListTitle));
		android.widget.GridView grid = videos.findViewById(R.id.gridview);
		layout(grid);
		View party = StandIn.find(grid, "Party");
		assertNotNull(party);
		((View) party.getParent()).findViewById(R.id.albumImage).performClick();

		View card = popup();
		card.findViewById(R.id.videoImage).performClick();
		Intent play = shadowOf(videos).getNextStartedActivity();
		assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
		VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, play).setup().get();
		assertEquals("Loading Video", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		android.widget.VideoView screen = player.findViewById(R.id.ffmvideoview);
		StandIn.await(() -> play.getData().equals(shadowOf(screen).getVideoURIString() == null ? null : Uri.parse(shadowOf(screen).getVideoURIString())));

		((View) party.getParent()).findViewById(R.id.albumImage).performClick();
		popup().findViewById(R.id.deleteButton).performClick();
		StandIn.tap(popup(), "yes");
		assertEquals("This video has been deleted from your phone", ShadowToast.getTextOfLatestToast());
		assertEquals("Video Gallery on Phone (1)", title(videos, R.id.videoListTitle));
		assertEquals(0, media.query(play.getData(), new String[] { "_id" }, null, null, null).getCount());
	}

	/** A 20 s mono 8 kHz PCM WAV file, as a voice recorder writes it. */
	private static java.io.File wav(String name) throws Exception {
		int rate = 8000, samples = rate * 20;
		java.nio.ByteBuffer out = java.nio.ByteBuffer.allocate(44 + samples * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		out.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
				.putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
				.put("data".getBytes()).putInt(samples * 2);
		for (int i = 0; i < samples; i++)
			out.putShort((short) (8000 * Math.sin(i * 2 * Math.PI * 440 / rate) * (i % rate) / rate));
		java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
		java.nio.file.Files.write(file.toPath(), out.array());
		return file;
	}

	/**
	 * Fun studio, "tone maker", a picked recording: the editor loads its waveform and saves the first
	 * 15 s as a ringtone file, registered in the media store as a ringtone.
	 */
	@Test
	public void trimAndSaveARingtone() throws Exception {
		ContentValues row = new ContentValues();
		row.put(MediaStore.Audio.Media.TITLE, "Voice memo");
		row.put(MediaStore.Audio.Media.DATA, wav("memo.wav").getAbsolutePath());
		row.put(MediaStore.Audio.Media.IS_MUSIC, 1);
		row.put(MediaStore.Audio.Media.DURATION, 20000);
		Uri memo = media.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
		ffmList home = Robolectric.buildActivity(ffmList.class).setup().get();
		StandIn.tap(home.findViewById(R.id.menuGridview), "fun studio");
		StandIn.tap(popup(), "tone maker");
		IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		ManageTones tones = Robolectric.buildActivity(ManageTones.class, pick.intent).setup().get();
		tapRow((ListView) tones.findViewById(R.id.toneListView), 0);
		shadowOf(home).receiveResult(pick.intent, shadowOf(tones).getResultCode(), shadowOf(tones).getResultIntent());
		Intent edit = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(memo, edit.getData());

		RingtoneMakerActivity editor = Robolectric.buildActivity(RingtoneMakerActivity.class, edit).setup().get();
		StandIn.await(() -> editor.waveform.isLoaded());
		assertEquals(View.VISIBLE, editor.findViewById(R.id.startmarker).getVisibility());
		editor.findViewById(R.id.save).performClick();
		android.app.Dialog save = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertEquals("Voice memo Ringtone", ((TextView) save.findViewById(R.id.filename)).getText().toString());
		save.findViewById(R.id.save).performClick();
		StandIn.await(() -> "Your Ringtone has been saved".equals(ShadowToast.getTextOfLatestToast()) && editor.savedUri != null);
		android.database.Cursor saved = media.query(editor.savedUri, new String[] { "title", "_data", "is_ringtone", "duration" }, null, null, null);
		saved.moveToFirst();
		assertEquals("Voice memo Ringtone", saved.getString(0));
		assertEquals(1, saved.getInt(2));
		assertEquals(15000, saved.getLong(3), 200);
		assertTrue(new java.io.File(saved.getString(1)).length() > 14 * 16000);
	}

	/**
	 * The music service (from its manifest entry) plays a queue of the phone's songs; the music
	 * commands toggle, skip and pause it, by extra and by broadcast, and a lost audio focus pauses it.
	 */
	@Test
	public void musicServiceCommands() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		Uri first = tone(false, "First song", 180, 3), second = tone(false, "Second song", 200, 3);
		for (Uri song : new Uri[] { first, second })
			org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(app, song),
					new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(180000, 0));
		com.RalsaRio.services.MediaPlaybackService music = Robolectric.buildService(com.RalsaRio.services.MediaPlaybackService.class).create().get();
		music.setQueue(new long[] { android.content.ContentUris.parseId(first), android.content.ContentUris.parseId(second) }, 0);
		assertTrue(music.isPlaying());
		assertEquals("First song", music.getTrackName());
		music.onStartCommand(new Intent().putExtra("command", "togglepause"), 0, 1);
		assertTrue(!music.isPlaying());

		app.sendBroadcast(new Intent("com.android.music.musicservicecommand.next"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("Second song", music.getTrackName());
		assertTrue(music.isPlaying());
		app.sendBroadcast(new Intent("com.android.music.musicservicecommand.pause"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(!music.isPlaying());

		music.onStartCommand(new Intent().putExtra("command", "togglepause"), 0, 2);
		android.media.AudioManager audio = (android.media.AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE);
		shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(!music.isPlaying());
	}

	/**
	 * A guest's "Upload Ringtone" asks for login first; signed in, the tone upload list's record
	 * button opens the sound recorder, whose recording (registered in the media store) goes on to the upload form.
	 */
	@Test
	public void recordAToneForUpload() throws Exception {
		JSONObject me = StandIn.user("rosa", "rosa@mail.example", "pass12");
		ffmList home = Robolectric.buildActivity(ffmList.class).setup().get();
		StandIn.tap(home.findViewById(R.id.menuGridview), "ringtones");
		StandIn.tap(popup(), "Upload Ringtone");
		IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("json", Store.loginReply(me).toString()));
		IntentForResult upload = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(5, upload.intent.getIntExtra("manage", 0));
		assertEquals(me.getString("uid"), upload.intent.getStringExtra("user_id"));

		ManageTones tones = Robolectric.buildActivity(ManageTones.class, upload.intent).setup().get();
		assertEquals("Upload Ringtones (0)", title(tones, R.id.toneListTitle));
		tones.findViewById(R.id.recordButton).performClick();
		IntentForResult record = shadowOf(tones).getNextStartedActivityForResult();
		assertEquals(com.RalsaRio.soundrecorder.SoundRecorder.class.getName(), record.intent.getComponent().getClassName());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
		org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				try {
					Thread.sleep(size * 1000L / 2 / 22050);
				} catch (InterruptedException e) {
				}
				return size;
			}
		});
		com.RalsaRio.soundrecorder.SoundRecorder recorder = Robolectric.buildActivity(com.RalsaRio.soundrecorder.SoundRecorder.class, record.intent).setup().get();
		recorder.findViewById(R.id.recorder_record).performClick();
		Thread.sleep(600);
		recorder.findViewById(R.id.recorder_stop).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
		Uri recorded = shadowOf(recorder).getResultIntent().getData();
		android.database.Cursor row = media.query(recorded, new String[] { MediaStore.Audio.Media.DATA }, null, null, null);
		assertTrue(row.moveToFirst());
		assertTrue(new java.io.File(row.getString(0)).length() > 44);

		shadowOf(tones).receiveResult(record.intent, Activity.RESULT_OK, shadowOf(recorder).getResultIntent());
		IntentForResult form = shadowOf(tones).getNextStartedActivityForResult();
		assertEquals(UploadActivity.class.getName(), form.intent.getComponent().getClassName());
		assertEquals(2, form.intent.getIntExtra("type", 0));
		assertEquals("103", form.intent.getStringExtra("album"));

		UploadActivity details = Robolectric.buildActivity(UploadActivity.class, form.intent).setup().get();
		StandIn.await(() -> ((View) details.findViewById(R.id.upload_go).getParent()).getVisibility() == View.VISIBLE);
		((TextView) details.findViewById(R.id.filename)).setText("My ringtone");
		details.findViewById(R.id.upload_go).performClick();
		shadowOf(tones).receiveResult(form.intent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
		StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Upload Sucesss".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		JSONObject uploaded = store.find("items", "name", "My ringtone");
		assertEquals("RT", uploaded.getString("type"));
		assertEquals(me.getString("uid"), uploaded.getString("uid"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent album = shadowOf(tones).getNextStartedActivity();
		assertEquals(BlogAlbum.class.getName(), album.getComponent().getClassName());
		assertEquals("RT", album.getStringExtra("item_type"));
	}

	/**
	 * A shared tone of another member, opened from the new tones list, shows its owner and her age: like, an
	 * empty comment refused, a comment sent, and the tone downloaded to the phone, each kept by the stand-in.
	 */
	@Test
	public void sharedToneLikeCommentDownload() throws Exception {
		JSONObject me = StandIn.signIn("vera", "vera@mail.example", "pass12");
		JSONObject uma = PeopleJobsTest.member("uma", "F", 27, false);
		byte[] sound = java.nio.file.Files.readAllBytes(wav("rain.wav").toPath());
		store.putFile("/d/" + uma.getString("uid") + "/rain.wav", sound);
		JSONObject item = store.add("items", new JSONObject().put("uid", uma.getString("uid")).put("type", "RT")
				.put("name", "Rain song").put("file", "rain.wav").put("thm", "rain.png").put("size", "320"));
		store.add("items", new JSONObject().put("uid", uma.getString("uid")).put("type", "RT")
				.put("name", "Wind song").put("file", "wind.wav").put("thm", "wind.png").put("size", "300"));
		Intent library = new Intent(RuntimeEnvironment.getApplication(), WallpaperList.class).putExtra("library_key", "NewRT")
				.putExtra("library_name", "New Tones").putExtra("type", "RT").putExtra("manage", 4);
		WallpaperList list = Robolectric.buildActivity(WallpaperList.class, library).setup().get();
		android.widget.GridView grid = list.findViewById(R.id.gridview);
		StandIn.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		grid.performItemClick(null, 1, 1);
		IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(AudioVideoAction.class.getName(), open.intent.getComponent().getClassName());

		AudioVideoAction tone = Robolectric.buildActivity(AudioVideoAction.class, open.intent).setup().get();
		assertEquals("Rain song", title(tone, R.id.tonename));
		StandIn.await(() -> "uma".equals(title(tone, R.id.userName)));
		assertEquals("Female, 27", title(tone, R.id.sexAge));
		StandIn.await(() -> "Like".equals(title(tone, R.id.likeLabel)));
		tone.findViewById(R.id.like).performClick();
		StandIn.await(() -> "You like this.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(me.getString("uid"), store.find("likes", "item", item.getString("id")).getString("from"));

		tone.findViewById(R.id.postBT).performClick();
		assertEquals("Empty comment!", ShadowToast.getTextOfLatestToast());
		((TextView) tone.findViewById(R.id.postText)).setText("Lovely rain");
		tone.findViewById(R.id.postBT).performClick();
		StandIn.await(() -> "Your comment has been sent!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Lovely rain", store.find("comments", "item", item.getString("id")).getString("text"));

		tone.findViewById(R.id.download).performClick();
		StandIn.await(() -> "Your Ringtone has been downloaded".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(sound.length, new java.io.File(tone.downloadedPath).length());
		StandIn.await(() -> store.table("downloads").size() == 1);
	}

	/**
	 * Blog album tones: a member's tone, opened from his album (as a tone category's album opens it), is liked and
	 * streamed; home ringtones, "My Blog Ringtones": the user's own tone shows its name, type and size in its cell,
	 * is sent to a friend as PMM and deleted, each kept by the stand-in.
	 */
	@Test
	public void blogAlbumToneLikeShareDelete() throws Exception {
		JSONObject me = StandIn.signIn("tess", "tess@mail.example", "pass12");
		JSONObject bea = StandIn.user("bea", "bea@mail.example", "pass12");
		PeopleJobsTest.befriend(store, me, bea);
		JSONObject beas = store.add("items", new JSONObject().put("uid", bea.getString("uid")).put("type", "RT").put("name", "Bea song")
				.put("file", "bea.wav").put("size", "300").put("album", "7").put("setting", "PUBLIC"));
		JSONObject mine = store.add("items", new JSONObject().put("uid", me.getString("uid")).put("type", "RT").put("name", "My song")
				.put("file", "song.wav").put("size", "313").put("setting", "PUBLIC"));
		Intent hers = new Intent(RuntimeEnvironment.getApplication(), BlogAlbum.class).putExtra("uid", bea.getString("uid"))
				.putExtra("uname", "bea").putExtra("aid", "7").putExtra("item_type", "RT").putExtra("detail", false)
				.putExtra("public", true).putExtra("source", 6);
		AudioVideoAction tone = openTone(Robolectric.buildActivity(BlogAlbum.class, hers).setup().get());
		StandIn.await(() -> "Like".equals(title(tone, R.id.likeLabel)));
		tone.findViewById(R.id.like).performClick();
		StandIn.await(() -> "You like this.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(me.getString("uid"), store.find("likes", "item", beas.getString("id")).getString("from"));
		tone.findViewById(R.id.stream).performClick();
		assertEquals("SS_" + beas.getString("id"), shadowOf(tone).getNextStartedActivity().getStringExtra("key"));

		ffmList home = Robolectric.buildActivity(ffmList.class).setup().get();
		StandIn.tap(home.findViewById(R.id.menuGridview), "ringtones");
		StandIn.tap(popup(), "My Blog Ringtones");
		BlogAlbum album = Robolectric.buildActivity(BlogAlbum.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
		StandIn.await(() -> album.gridView.getChildCount() == 1);
		View cell = album.gridView.getChildAt(0);
		assertEquals("My song RT 313 KB", title(cell, R.id.tonename) + " " + title(cell, R.id.tonetype) + " " + title(cell, R.id.tonesize));
		AudioVideoAction own = openTone(album);
		own.findViewById(R.id.share).performClick();
		StandIn.tap(popup(), "Friends");
		SendFFMPMM send = Robolectric.buildActivity(SendFFMPMM.class, shadowOf(own).getNextStartedActivity()).setup().get();
		StandIn.await(() -> StandIn.find(send.getListView(), "bea") != null);
		View row = StandIn.find(send.getListView(), "bea");
		while (row.findViewById(R.id.checkBox) == null)
			row = (View) row.getParent();
		row.findViewById(R.id.checkBox).performClick();
		send.findViewById(R.id.send).performClick();
		StandIn.await(() -> "PMM has been sent.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(mine.getString("id"), store.find("pmm", "to", bea.getString("uid")).getString("item"));

		own.findViewById(R.id.delete).performClick();
		StandIn.tap(popup(), "yes");
		StandIn.await(() -> "Item is deleted.".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(store.find("items", "id", mine.getString("id")));
		IntentForResult opened = shadowOf(album).getNextStartedActivityForResult();
		shadowOf(album).receiveResult(opened.intent, shadowOf(own).getResultCode(), shadowOf(own).getResultIntent());
		assertEquals("No Ringtones!", title(album, R.id.blogAlbumMsg));
	}

	/** Taps the album's first tone cell; the tone screen it opens. */
	private static AudioVideoAction openTone(BlogAlbum album) throws Exception {
		StandIn.await(() -> album.gridView.getChildCount() > 0);
		album.gridView.getChildAt(0).performClick();
		return Robolectric.buildActivity(AudioVideoAction.class, shadowOf(album).peekNextStartedActivityForResult().intent).setup().get();
	}

	/**
	 * Videos tile, "Upload Video": a tapped phone video goes through the upload form to the
	 * upload service, which sends it to the member's blog and then points its notification at the blog album.
	 */
	@Test
	public void uploadAPhoneVideo() throws Exception {
		JSONObject me = StandIn.signIn("wren", "wren@mail.example", "pass12");
		java.io.File clip = new java.io.File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Beach.mp4");
		java.nio.file.Files.write(clip.toPath(), new byte[40000]);
		ContentValues row = new ContentValues();
		row.put(MediaStore.Video.VideoColumns.TITLE, "Beach");
		row.put(MediaStore.Video.VideoColumns.DURATION, "12000");
		row.put(MediaStore.Video.VideoColumns.DATA, clip.getAbsolutePath());
		media.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
		ffmList home = Robolectric.buildActivity(ffmList.class).setup().get();
		StandIn.tap(home.findViewById(R.id.menuGridview), "videos");
		StandIn.tap(popup(), "Upload Video");
		IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
		ManageVideos videos = Robolectric.buildActivity(ManageVideos.class, open.intent).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		assertEquals("Upload Videos (1)", title(videos, R.id.videoListTitle));
		android.widget.GridView grid = videos.findViewById(R.id.gridview);
		layout(grid);
		((View) StandIn.find(grid, "Beach").getParent()).findViewById(R.id.albumImage).performClick();
		IntentForResult form = shadowOf(videos).getNextStartedActivityForResult();
		assertEquals(3, form.intent.getIntExtra("type", 0));

		UploadActivity details = Robolectric.buildActivity(UploadActivity.class, form.intent).setup().get();
		StandIn.await(() -> ((View) details.findViewById(R.id.upload_go).getParent()).getVisibility() == View.VISIBLE);
		((TextView) details.findViewById(R.id.filename)).setText("At the beach");
		details.findViewById(R.id.upload_go).performClick();
		shadowOf(videos).receiveResult(form.intent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
		assertEquals("Your video is being uploaded. Check status bar for progress.", ShadowToast.getTextOfLatestToast());
		Intent service = shadowOf(videos).getNextStartedService();
		while (service != null && !service.getComponent().getClassName().equals(com.RalsaRio.services.UploadService.class.getName()))
			service = shadowOf(videos).getNextStartedService();
		assertNotNull(service);
		assertEquals("102", service.getStringExtra(com.RalsaRio.services.UploadService.KEY_ALBUM));

		Robolectric.buildIntentService(com.RalsaRio.services.UploadService.class, service).create().startCommand(0, 1);
		StandIn.await(() -> store.find("items", "name", "At the beach") != null);
		JSONObject uploaded = store.find("items", "name", "At the beach");
		assertEquals("VD", uploaded.getString("type"));
		assertEquals(me.getString("uid"), uploaded.getString("uid"));
		android.app.NotificationManager notes = (android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		StandIn.await(() -> "Upload Successful.".equals(String.valueOf(shadowOf(notes.getActiveNotifications()[0].getNotification()).getContentTitle())));
		android.app.Notification done = shadowOf((android.app.NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getNotification(com.RalsaRio.services.UploadService.NOTIFICATION_ID);
		assertEquals("Upload Successful.", shadowOf(done).getContentTitle().toString());
		assertEquals(BlogAlbum.class.getName(), shadowOf(done.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	/**
	 * The app's links: capture:// and record:// open the tone and video upload lists with the link's session,
	 * ffmvpl:// plays the video at its http address, tone:// downloads the tone to the phone.
	 */
	@Test
	public void linksOpenTheirScreens() throws Exception {
		JSONObject me = StandIn.user("yuri", "yuri@mail.example", "pass12");
		android.app.Application app = RuntimeEnvironment.getApplication();
		android.content.pm.PackageManager packages = app.getPackageManager();
		String session = me.getString("h") + "/" + me.getString("uid");
		Intent capture = new Intent(Intent.ACTION_VIEW, Uri.parse("capture://www.media-site.example/103/" + session));
		assertEquals(ManageTones.class.getName(), packages.resolveActivity(capture, 0).activityInfo.name);
		ManageTones tones = Robolectric.buildActivity(ManageTones.class, capture).setup().get();
		assertEquals("Upload Ringtones (0)", title(tones, R.id.toneListTitle));
		assertEquals(me.getString("uid"), app.getSharedPreferences("RalsaRio", android.content.Context.MODE_PRIVATE).getString("sdir", null));
		Intent record = new Intent(Intent.ACTION_VIEW, Uri.parse("record://www.media-site.example/102/" + session));
		assertEquals(ManageVideos.class.getName(), packages.resolveActivity(record, 0).activityInfo.name);
		ManageVideos videos = Robolectric.buildActivity(ManageVideos.class, record).setup().get();
		assertEquals("Upload Videos (0)", title(videos, R.id.videoListTitle));

		Intent clip = new Intent(Intent.ACTION_VIEW, Uri.parse("ffmvpl://www.media-site.example/v/clip.mp4"));
		assertEquals(VideoPlayer.class.getName(), packages.resolveActivity(clip, 0).activityInfo.name);
		VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, clip).setup().get();
		android.widget.VideoView screen = player.findViewById(R.id.ffmvideoview);
		StandIn.await(() -> "http://www.media-site.example/v/clip.mp4".equals(shadowOf(screen).getVideoURIString()));

		byte[] sound = java.nio.file.Files.readAllBytes(wav("rain.wav").toPath());
		store.putFile("/d/" + me.getString("uid") + "/rain.wav", sound);
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tone://www.media-site.example/d/" + me.getString("uid") + "/Rain+song/rain.wav"));
		assertEquals(AudioVideoAction.class.getName(), packages.resolveActivity(link, 0).activityInfo.name);
		AudioVideoAction tone = Robolectric.buildActivity(AudioVideoAction.class, link).setup().get();
		StandIn.await(() -> "Your Ringtone has been downloaded".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(sound.length, new java.io.File(tone.downloadedPath).length());
	}

	/** capture://, record:// and upload:// are the app's own hand-over of its session: a browser's link opens none of the upload screens. */
	@Test
	public void browserLinksDoNotOpenTheUploadLists() throws Exception {
		android.content.pm.PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
		for (String link : new String[] {"capture://www.media-site.example/103/h/u", "record://www.media-site.example/102/h/u",
				"upload://www.media-site.example/101/h/u"})
			assertEquals(null, packages.resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE), 0));
	}
}

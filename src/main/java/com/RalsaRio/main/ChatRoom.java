package com.RalsaRio.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.object.UserSettings;
import com.RalsaRio.quickaction.PokeOptionsPopup;
import com.RalsaRio.quickaction.QuickActionItem;
import com.RalsaRio.quickaction.UserProfilePopup;
import com.RalsaRio.speex.FFMSpeexUtil;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.DeviceHelper;

import org.json.JSONObject;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Timer;

/**
 * One public (or private) chat room: its messages, its chatters and the input panel (keyboard,
 * emoticons, more input, voice). Opened from ChatRooms and the chat invites with the extras
 * user_id, hash_code, room_key, room_name and, from the room list, prof_link and room_server.
 * The room talks to /api/fetchChats.php, fetchChatters.php, postChat.php and closeRoom.php on
 * the room's server (room_server), or on the room list's host when the room names none.
 */
public class ChatRoom extends Activity {

	/** The signed-in user, shared with the album listeners; userKey is the session cookie. */
	static String userId;
	static String userHash;
	static String userKey;
	/** Chatter picked in the user popup; reactions go to this user. */
	static String selectedUserId;
	/** Key of the user's own private room (the "Group Talks" row of ChatRooms). */
	static String privateRoomId;
	/** DeviceHelper's counter as last seen by the room. */
	static int sessionCounter = 0;
	/** Image waiting to be sent by PhotoUploadTask4; hasPendingUri when the room made its row. */
	static Uri pendingUri;
	static boolean hasPendingUri = false;

	/** Emoticon groups: alt, extra and custom codes (doTaskForKey 0, 1 and 2). */
	static final String[] listTitles = {"Default", "Extra", "Custom"};

	/** Talk font colours by name; colorNames[1] is the default and is never sent. */
	public static final String[] colorNames = {"Blue", "Black", "Red", "Green", "Purple", "Orange", "Pink", "Brown", "Gray", "Teal"};
	public static final HashMap colorMap = new HashMap();
	/** Font size setting (12 small, 14 normal, 16 big) to the text size shown. */
	public static final HashMap colorValues = new HashMap();
	/** The same tables under the names the chat rows read. */
	static final HashMap fontSizes = colorValues;
	static final HashMap textColors = colorMap;

	/** Emoticon names, and code to name, code to icon and reaction code to icon. */
	public static final String[] emoticonNames = ProfileResources.emoticonNames;
	public static final HashMap emoticonMap = new HashMap();
	public static final HashMap emoticonIcons = new HashMap();
	public static final HashMap smileyMap = new HashMap();

	static {
		int[] colors = {0xFF1040C0, 0xFF101010, 0xFFD01010, 0xFF108010, 0xFF801080,
				0xFFE07000, 0xFFE0408A, 0xFF804010, 0xFF707070, 0xFF008080};
		for (int i = 0; i < colorNames.length; i++) {
			colorMap.put(colorNames[i], colors[i]);
		}
		colorValues.put(12, 13);
		colorValues.put(14, 15);
		colorValues.put(16, 18);
		for (int i = 0; i < ProfileResources.emoticonCodes.length; i++) {
			emoticonMap.put(ProfileResources.emoticonCodes[i], ProfileResources.emoticonNames[i]);
			emoticonIcons.put(ProfileResources.emoticonCodes[i], ProfileResources.emoticonIcons[i]);
		}
		for (int i = 0; i < ProfileResources.reactionCodes.length; i++) {
			smileyMap.put(ProfileResources.reactionCodes[i], ProfileResources.actionIcons[i]);
		}
	}

	/** Timer targets: ChatRoomTicker queues a Message to each. */
	static Handler updateHandler;
	static Handler pollHandler;
	static Handler notifyHandler;
	static Handler refreshHandler;
	static Handler checkHandler;
	/** Receives the chats that chatLoader reloads after a voice message. */
	static Handler chatUpdateHandler;

	static final String defaultServer = "grp.app-host.example";

	Context context;
	String roomId;
	String roomName;
	String roomType;
	String roomServer;
	String profileLink;
	String chatTitle;
	/** Key of the newest chat shown; null until the first load. */
	String lastChatKey;
	String chatterLastKey;
	String selectedTag;
	String replyText;
	String attachmentPath;
	Uri attachmentUri;
	String attachmentType;

	/** Rows shown, with their chat keys; rows fetched wait in pendingItems until the next tick. */
	ArrayList chatItems = new ArrayList();
	ArrayList chatIds = new ArrayList();
	ArrayList pendingItems = new ArrayList();
	ArrayList pendingIds = new ArrayList();
	final HashSet chatKeys = new HashSet();
	ArrayList chatters = new ArrayList();
	ArrayList tagList = new ArrayList();
	ArrayList<String> friendMenuItems = new ArrayList<String>();
	Integer chatCount = 0;

	AppStateManager chatterCache;
	ImageLoader imageLoader;
	FFMSpeexUtil voicePlayer;
	ProfileResources emoticonParser;
	ProfileResources smileys;
	MediaHelper mediaHelper;
	UserSettings session;
	ChatLoader chatLoader;
	ChatAdapter adapter;
	PhotoUploadTask4 pendingUpload;
	FetchChatsTask pollTask;
	Timer timer;

	TextView titleView;
	View loadingView;
	View progressView;
	ListView chatList;
	ListView titleList;
	EditText chatInput;
	/** The same field as chatInput, under the name the emoticon listeners use. */
	EditText messageInput;
	ImageView sendButton;
	ImageView attachButton;
	ImageView speakButton;
	ImageView keyboardButton;
	Button recordButton;
	ImageView wheelAnim;
	LinearLayout tabContainer;
	HorizontalScrollView tabScroller;
	LinearLayout emoticonGrid;
	View emoticonPanel;
	View moreInputPanel;

	View.OnClickListener avatarListener;
	View.OnClickListener attachListener;
	View.OnLongClickListener itemLongClickListener;
	Handler sendHandler;
	Handler imageHandler;
	Handler voicePostedHandler;

	boolean stopped = false;
	boolean polling = false;
	boolean talkPending = false;
	boolean hasPending = false;
	boolean atBottom = true;
	boolean hasNewRows = false;
	boolean scrollPending = false;
	boolean isTouching = false;
	boolean uploading = false;
	boolean mediaMenuEnabled = false;
	int tickCounter = 0;

	/** Messages queued by ChatRoomTicker; each is cleared by the handler that takes it. */
	Message listMessage;
	Message pollMessage;
	Message notifyMessage;
	Message refreshMessage;
	Message checkMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		Bundle extras = getIntent().getExtras();
		if (extras == null || extras.getString("room_key") == null) {
			finish();
			return;
		}
		userId = extras.getString("user_id");
		userHash = extras.getString("hash_code");
		userKey = userId == null ? "" : "sdir=" + userId + ";h=" + userHash;
		privateRoomId = userId;
		roomId = extras.getString("room_key");
		roomName = extras.getString("room_name");
		roomServer = extras.getString("room_server");
		profileLink = extras.getString("prof_link");
		roomType = roomId.length() > 8 ? "private" : "public";
		friendMenuItems.add(roomId);
		// signed-in users choose where a picture comes from
		mediaMenuEnabled = userId != null;
		chatTitle = roomName == null ? "Chat" : roomName;

		if (ImageLoader.getInstance() == null) {
			ImageLoader.init(this);
		}
		if (AppStateManager.getInstance() == null) {
			AppStateManager.createInstance();
		}
		if (FFMSpeexUtil.getInstance() == null) {
			FFMSpeexUtil.create(this);
		}
		if (Emoticons.getInstance() == null) {
			Emoticons.init(this);
		}
		imageLoader = ImageLoader.getInstance();
		chatterCache = AppStateManager.getInstance();
		voicePlayer = FFMSpeexUtil.getInstance();
		emoticonParser = Emoticons.getInstance();
		smileys = emoticonParser;
		mediaHelper = new MediaHelper(this);
		session = FFMApp.getAccount();
		chatLoader = new ChatLoader(mediaHelper, roomUrl("fetchChats.php"));

		updateHandler = new MainMessageHandler(this);
		notifyHandler = new MainMessageHandler(this);
		pollHandler = new ChatStateHandler(this);
		refreshHandler = new ChatReloadHandler(this);
		checkHandler = new ChatUserClearHandler(this);
		chatUpdateHandler = new ChatMessageHandler(this);
		sendHandler = new ChatMessageHandler2(this);
		imageHandler = new MainMessageHandler(this);
		voicePostedHandler = new VoicePostedHandler(this);
		avatarListener = new ChatRoomClickListener(this);
		attachListener = new ChatRoomClickListener(this);
		itemLongClickListener = new ImageLongClickListener(this);

		setContentView(R.layout.chatroom);
		MediaHelper.showAdBanner(this);
		titleView = (TextView) findViewById(R.id.chatTitle);
		loadingView = findViewById(R.id.loadingLayout);
		progressView = findViewById(R.id.uploadProgress);
		chatList = (ListView) findViewById(R.id.chatList);
		titleList = (ListView) findViewById(R.id.titleList);
		chatInput = (EditText) findViewById(R.id.chatInput);
		messageInput = chatInput;
		sendButton = (ImageView) findViewById(R.id.sendButton);
		attachButton = (ImageView) findViewById(R.id.attachButton);
		speakButton = (ImageView) findViewById(R.id.speakButton);
		keyboardButton = (ImageView) findViewById(R.id.keyboardButton);
		recordButton = (Button) findViewById(R.id.recordButton);
		wheelAnim = (ImageView) findViewById(R.id.wheelAnim);
		tabContainer = (LinearLayout) findViewById(R.id.tabContainer);
		tabScroller = (HorizontalScrollView) findViewById(R.id.tabScroller);
		emoticonGrid = (LinearLayout) findViewById(R.id.emoticonGrid);
		emoticonPanel = findViewById(R.id.emoticonPanel);
		moreInputPanel = findViewById(R.id.moreInputPanel);

		titleView.setText(chatTitle);
		adapter = new ChatAdapter(this, this, R.layout.chat_item, chatItems);
		chatList.setAdapter(adapter);
		chatList.setOnTouchListener(new InputTouchListener(this));
		titleList.setAdapter(new TitleListAdapter(this));
		titleList.setOnItemClickListener(new ListItemClickListener(this));
		loadingView.setOnTouchListener(new SafeTouchListener(this));
		emoticonPanel.setOnClickListener(new EmptyClickListener(this));
		moreInputPanel.setOnClickListener(new EmptyClickListener(this));
		chatInput.setOnClickListener(new FocusInputClickListener(this));
		titleView.setOnClickListener(new InputResetClickListener(this));
		sendButton.setOnClickListener(new ChatRoomClickListener(this));
		findViewById(R.id.closeRoom).setOnClickListener(new ChatRoomClickListener(this));
		attachButton.setOnClickListener(new MoreInputClickListener2(this));
		speakButton.setOnClickListener(new SpeakClickListener(this));
		keyboardButton.setOnClickListener(new KeyboardClickListener(this));
		findViewById(R.id.emoticonButton).setOnClickListener(new ScrollToFirstClickListener(this));
		findViewById(R.id.photoAlbum).setOnClickListener(new PhotoAlbumClickListener(this));
		findViewById(R.id.videoAlbum).setOnClickListener(new VideoAlbumClickListener(this));
		findViewById(R.id.flirtButton).setOnClickListener(new FlirtListClickListener(this));
		for (int i = 0; i < listTitles.length; i++) {
			TextView tab = new TextView(this);
			ChatItemHolder holder = new ChatItemHolder();
			holder.label = tab;
			holder.viewType = i;
			tab.setText(listTitles[i]);
			tab.setPadding(16, 8, 16, 8);
			tab.setTag(holder);
			tabContainer.addView(tab);
		}
		resetEmoticonTabs();
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		stopped = false;
		FFMApp.resumePolling();
		timer = new Timer();
		timer.schedule(new ChatRoomTicker(this), 0, 1000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		timer.cancel();
		FFMApp.pausePolling();
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopped = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			if (requestCode == 5 && hasPendingUri && pendingUri != null) {
				getContentResolver().delete(pendingUri, null, null);
				pendingUri = null;
			}
			return;
		}
		if (requestCode == 1000 && data != null && data.getExtras() != null) {
			// a flirt phrase from FlirtList goes into the input
			String flirt = data.getExtras().getString("flirt");
			if (flirt != null) {
				chatInput.setText(flirt);
				chatInput.setSelection(flirt.length());
			}
		} else if (requestCode == 3) {
			// the album item was posted to the room by the album screen
			talkPending = true;
		} else if (requestCode == 4 && data != null && data.getData() != null) {
			pendingUri = data.getData();
			hasPendingUri = false;
			startPhotoUpload();
		} else if (requestCode == 5) {
			startPhotoUpload();
		}
	}

	@Override
	public void onBackPressed() {
		if (emoticonPanel.getVisibility() == View.VISIBLE || moreInputPanel.getVisibility() == View.VISIBLE) {
			hidePanels();
			return;
		}
		super.onBackPressed();
	}

	/** Base of the room's endpoints: its own server, or the room list's host. */
	String roomUrl(String script) {
		String host = roomServer == null || roomServer.length() == 0 ? defaultServer : roomServer;
		return "https://" + host + "/api/" + script;
	}

	/** Form fields every room request carries. */
	Hashtable roomParams() {
		Hashtable params = new Hashtable();
		params.put("rid", roomId);
		params.put("v", FFMApp.getVersion());
		return params;
	}

	/** All chats of the room (at most 30), for the selected tag if any. */
	public String fetchChats() {
		Hashtable params = roomParams();
		params.put("lmt", "30");
		if (selectedTag != null) {
			params.put("tag", selectedTag);
		}
		return mediaHelper.requestPost(roomUrl("fetchChats.php"), userKey, params, Boolean.FALSE);
	}

	/** Chats newer than key; an empty key asks for the newest chats again. */
	public String fetchChatsSince(String key) {
		Hashtable params = roomParams();
		params.put("lmt", "30");
		params.put("lk", key);
		if (selectedTag != null) {
			params.put("tag", selectedTag);
		}
		return mediaHelper.requestPost(roomUrl("fetchChats.php"), userKey, params, Boolean.FALSE);
	}

	/** Users in the room, with the room's newest chat key. */
	public String fetchChatters() {
		sessionCounter = DeviceHelper.getCounter();
		Hashtable params = roomParams();
		if (chatterLastKey != null) {
			params.put("lk", chatterLastKey);
		}
		return mediaHelper.requestPost(roomUrl("fetchChatters.php"), userKey, params, Boolean.FALSE);
	}

	/** Leaves the room; the owner's leaving closes the private room. */
	public String closeRoom() {
		return mediaHelper.requestPost(roomUrl("closeRoom.php"), userKey, roomParams(), Boolean.FALSE);
	}

	/** Posts a text, or with code a reaction to the user to, and reports to sendHandler. */
	void postChat(String text, String code, String to) {
		Hashtable params = roomParams();
		params.put("tx", text);
		if (code != null) {
			params.put("tp", "2");
			params.put("pk", code);
			params.put("to", to);
		}
		int size = FFMApp.getInt("pref_talk_font_size", 14);
		String color = FFMApp.getStringOr("pref_talk_font_color", colorNames[1]);
		params.put("font", String.valueOf(size));
		if (!color.equals(colorNames[1])) {
			params.put("color", color);
		}
		new Thread(new ChatPostRunnable(this, roomUrl("postChat.php"), params, Message.obtain(sendHandler))).start();
	}

	/**
	 * Turns one chat of a reply into a row waiting for the list; returns whether it is new. On the
	 * first load the list is scrolled to the end. mode 0 is the only mode the callers use.
	 */
	public Boolean chatRoomDownloader(int mode, JSONObject json, Boolean firstLoad) {
		String key = json.optString("id", null);
		if (key == null || chatKeys.contains(key)) {
			return false;
		}
		RoomItemData item = new RoomItemData(this);
		item.url = json.optString("us", null);
		item.text = json.optString("tx", "");
		item.name = json.optString("tm", "");
		item.index = json.optInt("tp", 0);
		item.level = (short) json.optInt("lv", 0);
		item.isLocked = Boolean.FALSE;
		if (item.index == 2) {
			item.description = json.optString("pk", null);
		} else if (item.index == 3) {
			String gif = json.optString("gf", "");
			item.thumbnail = gif;
			item.description = "chatgif_" + key.replaceAll("\\W", "_") + ".gif";
			if (getFileStreamPath(item.description).length() == 0 && gif.length() > 0) {
				Message msg = Message.obtain(imageHandler);
				msg.obj = item.description;
				imageLoader.requestDownload(gif, gif, msg);
			}
		}
		if (json.has("vc")) {
			// voice row: date is the clip's link, author its idle text
			item.isLocked = Boolean.TRUE;
			item.date = json.optString("vc");
			item.author = json.optString("vl", "voice");
		} else if (json.has("at")) {
			// attachment row: author is the picture; isPublic marks a video, isVisible a link
			item.isLocked = null;
			item.author = json.optString("at");
			item.isPublic = json.optInt("vd", 0) == 1;
			item.isVisible = json.optInt("lk", 0) == 1;
		}
		if (json.has("nk") && item.url != null) {
			updateChatter(item.url, json);
		}
		chatKeys.add(key);
		pendingItems.add(item);
		pendingIds.add(key);
		hasPending = true;
		lastChatKey = key;
		chatCount = chatCount + 1;
		if (firstLoad) {
			scrollPending = true;
		}
		return true;
	}

	/** Caches a chatter's details (nk nickname, lg logo link) and lists them as present. */
	public void updateChatter(String us, JSONObject json) {
		CachedUser user = chatterCache.getChatter(us);
		if (user == null) {
			user = new CachedUser();
		}
		CachedUser copy = new CachedUser();
		copy.userId = us;
		copy.nickname = json.optString("nk", user.nickname);
		copy.avatarUrl = json.optString("lg", user.avatarUrl);
		copy.sex = json.optString("sx", user.sex);
		copy.age = json.optString("ag", user.age);
		copy.ignored = user.ignored;
		chatterCache.cachePut(us, copy);
		if (!chatters.contains(us)) {
			chatters.add(us);
		}
	}

	/** Reloads the whole room. */
	public void refreshChats() {
		new FetchChatsTask(this).execute((Object) null);
	}

	/** Starts a fetch of the chats newer than the last one, unless one runs; false once stopped. */
	public boolean pollStatus() {
		pollMessage = null;
		if (stopped) {
			return false;
		}
		talkPending = false;
		if (pollTask == null || pollTask.getStatus() == android.os.AsyncTask.Status.FINISHED) {
			polling = true;
			pollTask = new FetchChatsTask(this);
			pollTask.execute(lastChatKey == null ? "" : lastChatKey);
		}
		return true;
	}

	/** The chats chatLoader reloaded, merged like a fetch. */
	public void handleChatMessage(Message msg) {
		new FetchChatsTask(this).handleChats((String) msg.obj);
	}

	/** Result of postChat: obj holds the reply. */
	public void handleSendResult(Message msg) {
		runOnUiThread(new ResetUiRunnable(this));
		try {
			JSONObject json = new JSONObject((String) msg.obj);
			if (json.getString("sts").trim().equals("OK")) {
				talkPending = true;
			} else if (json.has("msg")) {
				Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(context, "Your message could not be sent.", Toast.LENGTH_SHORT).show();
		}
	}

	/** Messages of the list, chatter and picture handlers, told apart by their target. */
	public void handleUiMessage(Message msg) {
		Handler target = msg.getTarget();
		if (target == updateHandler) {
			listMessage = null;
			if (isTouching) {
				return;
			}
			chatItems.addAll(pendingItems);
			chatIds.addAll(pendingIds);
			pendingItems.clear();
			pendingIds.clear();
			hasPending = false;
			adapter.notifyDataSetChanged();
			if (atBottom || scrollPending) {
				chatList.setSelection(chatItems.size() - 1);
			}
			hasNewRows = false;
			scrollPending = false;
		} else if (target == notifyHandler) {
			notifyMessage = null;
			// the last chatters reply named a newer chat than the list holds
			if (chatterLastKey != null && !chatterLastKey.equals(lastChatKey)) {
				talkPending = true;
			}
			new FetchChattersTask(this).execute((Object) null);
		} else if (target == imageHandler) {
			if (msg.obj instanceof String) {
				saveGif((String) msg.obj);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/** Writes a downloaded GIF from the image cache to the file its row names. */
	void saveGif(String fileName) {
		ArrayList items = new ArrayList(chatItems);
		items.addAll(pendingItems);
		for (int i = 0; i < items.size(); i++) {
			RoomItemData item = (RoomItemData) items.get(i);
			byte[] bytes = fileName.equals(item.description) ? imageLoader.getCachedBytes(item.thumbnail) : null;
			if (bytes != null) {
				FileOutputStream out = null;
				try {
					out = openFileOutput(fileName, MODE_PRIVATE);
					out.write(bytes);
					out.close();
				} catch (Exception e) {
					AppLog.logVerbose("chat gif exception", e.toString());
				} finally {
					try { if (out != null) out.close(); } catch (Exception e) { }
				}
				return;
			}
		}
	}

	/** Clicks of the send and close buttons, the avatars and the attachments. */
	public void handleClick(View v) {
		int id = v.getId();
		if (id == R.id.sendButton) {
			String text = chatInput.getText().toString().trim();
			if (text.length() == 0) {
				return;
			}
			if (userId == null) {
				Toast.makeText(context, "You are not signed in.", Toast.LENGTH_LONG).show();
				return;
			}
			replyText = null;
			showSending();
			postChat(text, null, null);
		} else if (id == R.id.closeRoom) {
			new CloseRoomTask(this).execute();
		} else if (id == R.id.userLogo && v instanceof ClickableImage) {
			Object payload = ((ClickableImage) v).getPayload();
			if (payload != null) {
				showUserOptions(v, payload.toString());
			}
		} else if (id == R.id.attachImage && v instanceof ClickableImage) {
			Object payload = ((ClickableImage) v).getPayload();
			if (payload instanceof RoomItemData && ((RoomItemData) payload).author != null) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((RoomItemData) payload).author)));
			}
		}
	}

	/** Hides the input while a message is on its way. */
	void showSending() {
		hidePanels();
		chatInput.setVisibility(View.GONE);
		sendButton.setVisibility(View.GONE);
		attachButton.setVisibility(View.GONE);
		findViewById(R.id.sendingTxt).setVisibility(View.VISIBLE);
		wheelAnim.post(new PositionSpinnerRunnable(this, wheelAnim));
	}

	/** A tap on a row closes the panels and the keyboard. */
	public void onChatItemClick() {
		hidePanels();
		chatList.post(new HideKeyboardRunnable2(this));
	}

	public void hidePanels() {
		emoticonPanel.setVisibility(View.GONE);
		moreInputPanel.setVisibility(View.GONE);
	}

	/** keyBoard, MoreInput or speak: the input modes of Talk's input panel. */
	public void switchInput(String mode) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (mode.equalsIgnoreCase("speak")) {
			if (userId == null) {
				Toast.makeText(context, "You are not signed in.", Toast.LENGTH_LONG).show();
				return;
			}
			hidePanels();
			imm.hideSoftInputFromWindow(chatInput.getWindowToken(), 0);
			voicePlayer.startRecording(userId, userHash, "chat", roomId, recordButton, speakButton, Message.obtain(voicePostedHandler));
			chatInput.setVisibility(View.GONE);
			sendButton.setVisibility(View.GONE);
			speakButton.setVisibility(View.GONE);
			recordButton.setVisibility(View.VISIBLE);
			keyboardButton.setVisibility(View.VISIBLE);
		} else if (mode.equalsIgnoreCase("MoreInput")) {
			imm.hideSoftInputFromWindow(chatInput.getWindowToken(), 0);
			boolean shown = moreInputPanel.getVisibility() == View.VISIBLE;
			hidePanels();
			moreInputPanel.setVisibility(shown ? View.GONE : View.VISIBLE);
		} else {
			hidePanels();
			chatInput.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.VISIBLE);
			speakButton.setVisibility(View.VISIBLE);
			recordButton.setVisibility(View.GONE);
			keyboardButton.setVisibility(View.GONE);
			chatInput.requestFocus();
			imm.showSoftInput(chatInput, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/** Shows emoticon group key (0 alt, 1 extra, 2 custom) in the grid. */
	public void doTaskForKey(int key) {
		String[] codes = key == 0 ? ProfileResources.altEmoticonCodes : key == 1 ? ProfileResources.extraEmoticonCodes : ProfileResources.customEmoticonCodes;
		int[] icons = key == 0 ? ProfileResources.altEmoticonIcons : key == 1 ? ProfileResources.extraEmoticonIcons : ProfileResources.customEmoticonIcons;
		View.OnClickListener listener = key == 0 ? new EmoticonEInsertListener(this) : key == 1 ? new EmoticonHInsertListener(this) : new EmoticonKInsertListener(this);
		emoticonPanel.setVisibility(View.VISIBLE);
		emoticonGrid.removeAllViews();
		LinearLayout row = null;
		int size = (int) (36 * ImageLoader.density);
		for (int i = 0; i < codes.length; i++) {
			if (i % 8 == 0) {
				row = new LinearLayout(this);
				emoticonGrid.addView(row);
			}
			ImageView icon = new ImageView(this);
			icon.setImageResource(icons[i]);
			icon.setTag(Integer.valueOf(i));
			icon.setOnClickListener(listener);
			row.addView(icon, new LinearLayout.LayoutParams(size, size));
		}
	}

	/** Clears the tabs' selection and makes each tab clickable again. */
	public void resetEmoticonTabs() {
		for (int i = 0; i < tabContainer.getChildCount(); i++) {
			View tab = tabContainer.getChildAt(i);
			tab.setBackgroundColor(0x00000000);
			tab.setOnClickListener(new GalleryItemClickListener(this));
		}
	}

	/**
	 * With an upload under way says so. Else a picture comes from the album, the phone's gallery
	 * or the camera, and a video from the album.
	 */
	public void showAttachOptions(View v, String type) {
		if (pendingUpload != null && !pendingUpload.isDone()) {
			Toast.makeText(context, "Your photo is still being sent.", Toast.LENGTH_SHORT).show();
		} else if (type.equals("pic")) {
			new AlertDialog.Builder(this).setItems(new String[] {"My album", "Phone gallery", "Camera"},
					new AttachOptionClickListener(this)).show();
		} else {
			openAlbum("VD");
		}
	}

	/** Opens the user's blog album (SS pictures, VD videos); its pick is posted to the room. */
	void openAlbum(String itemType) {
		Intent intent = new Intent(context, BlogAlbum.class);
		Bundle b = new Bundle();
		b.putString("user_id", userId);
		b.putString("hash_code", userHash);
		b.putString("item_type", itemType);
		b.putBoolean("detail", false);
		b.putBoolean("public", roomId.length() <= 8);
		b.putInt("source", roomId.length() > 8 ? 3 : 1);
		intent.putExtras(b);
		startActivityForResult(intent, 3);
	}

	/** A picture from the phone's gallery (request 4). */
	void pickPicture() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, 4);
	}

	/** A camera shot into a new media row (request 5); the row goes once it is sent. */
	void takePicture() {
		pendingUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		hasPendingUri = pendingUri != null;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingUri);
		startActivityForResult(intent, 5);
	}

	/** Sends the picture at pendingUri to the room. */
	void startPhotoUpload() {
		if (userId == null || session == null) {
			Toast.makeText(context, "You are not signed in.", Toast.LENGTH_LONG).show();
			return;
		}
		uploading = true;
		progressView.setVisibility(View.VISIBLE);
		pendingUpload = new PhotoUploadTask4(this);
		pendingUpload.execute(userId);
	}

	/** Ends an upload; one from this session polls the room for the photo. */
	public void resetUpload(int counter) {
		pendingUpload = null;
		// the input text stays (see ResetUiRunnable)
		replyText = "";
		runOnUiThread(new ResetUiRunnable(this));
		if (counter == sessionCounter) {
			talkPending = true;
		}
	}

	/** The chatter popup: mention, react, open the profile. */
	public void showUserOptions(View v, String uid) {
		CachedUser user = chatterCache.getChatter(uid);
		if (user == null) {
			return;
		}
		selectedUserId = uid;
		UserProfilePopup menu = new UserProfilePopup(v, user, 0);
		menu.setSelf(uid.equals(userId));
		menu.setOnClickListener(R.id.writeat, new MentionClickListener(this, user, menu));
		menu.setOnClickListener(R.id.poke, new ReactionMenuClickListener(this, menu));
		menu.show();
	}

	/** The reactions menu for selectedUserId. */
	void showReactions(View anchor) {
		PokeOptionsPopup picker = new PokeOptionsPopup(anchor, 0);
		EmojiClickListener listener = new EmojiClickListener(this, picker);
		for (int i = 0; i < ProfileResources.reactionCodes.length; i++) {
			QuickActionItem item = new QuickActionItem();
			item.setTitle(ProfileResources.actionVerbs[i]);
			item.setIcon(ProfileResources.actionIcons[i]);
			item.setClickListener(listener);
			picker.addItem(item);
		}
		picker.show();
	}

	/** Sends reaction code to uid. */
	public void sendReaction(String uid, String code) {
		if (uid == null || userId == null) {
			return;
		}
		CachedUser user = chatterCache.getChatter(uid);
		// the input text stays (see ResetUiRunnable)
		replyText = "";
		postChat(user != null && user.nickname != null ? user.nickname : uid, code, uid);
	}

	/** Row background by the chat's level: 0 plain, 1 own message, 2 staff. */
	public void styleItemView(View view, short level) {
		int[] backgrounds = {0x00000000, 0x2240A0E0, 0x22E0A040};
		view.setBackgroundColor(backgrounds[level >= 0 && level < backgrounds.length ? level : 0]);
	}

	/** Shows the play mark centred on a link's thumbnail. */
	public void showPlayButton(View view, ImageView playButton) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		playButton.setLayoutParams(params);
		playButton.setImageResource(android.R.drawable.ic_media_play);
		playButton.setVisibility(View.VISIBLE);
	}

	/** Downloads an avatar or attachment not yet cached; its row is redrawn when it arrives. */
	public void queueImageLoad(String key, String link, Object payload, int type, int viewId, int position, Boolean isPublic) {
		if (key == null || link == null || link.length() == 0) {
			return;
		}
		Message msg = Message.obtain(imageHandler);
		msg.arg2 = position;
		imageLoader.requestDownload(key, link, msg);
	}
}

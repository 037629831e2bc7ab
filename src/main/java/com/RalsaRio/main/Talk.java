/*
 * Runs the chat screen for either a one-to-one talk, keyed by a thread id built from the two user
 * ids, or a group talk, keyed by groupId, where groupId -1 means one-to-one. initFromIntent reads
 * the talker from a link Uri or from intent extras, then builds the views through setupTalkView
 * and bindViews, then starts loader 3388, whose cursor fills talkAdapter. onLoadFinished records
 * the newest message id and starts a one-second TalkRefreshTimerTask. Attachments picked in other
 * activities come back through onActivityResult into the pending fields, after clearPendingMedia
 * has emptied them. The request builders test those fields in a fixed else-if order, so at most
 * one attachment goes with each post.
 */
package com.RalsaRio.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBarActivity;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.greetingcardeditor.HorizontalListView;
import com.RalsaRio.object.NotificationSettingsDialog;
import com.RalsaRio.object.ProfileFetcher;
import com.RalsaRio.object.TalkDatabase;
import com.RalsaRio.object.TalkListAdapter;
import com.RalsaRio.object.TalkMessage;
import com.RalsaRio.object.TalkWebApi;
import com.RalsaRio.object.UserSettings;
import com.RalsaRio.popup.ConfigPresetMessagesActivity;
import com.RalsaRio.popup.QuickMessageDatabase;
import com.RalsaRio.prefs.PrefsHelper;
import com.RalsaRio.quickaction.QuickActionItem;
import com.RalsaRio.quickaction.QuickActionMenu;
import com.RalsaRio.quickaction.SubMenuPopup;
import com.RalsaRio.quickaction.UserActionPopup;
import com.RalsaRio.speex.FFMSpeexUtil;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.DeviceHelper;
import com.RalsaRio.util.FFMThumbUtil;
import com.RalsaRio.util.ImageDownloadUtils;
import com.RalsaRio.util.MediaScanUpdater;
import com.RalsaRio.util.MessageNotifier;
import com.RalsaRio.util.PhoneUtils;
import com.RalsaRio.util.SelectionCursorLoader;
import com.RalsaRio.util.ViewContainer;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Chat screen for one-to-one and group talks.
 */
@SuppressLint("ServiceCast")
public class Talk extends ActionBarActivity implements LoaderManager.LoaderCallbacks<Cursor>
{
	/**
	 * Account of the signed-in user, set by loadCurrentUser from FFMApp.getAccount(). It is
	 * static, so every Talk instance shares it, and deleteMessageRequest and blockUser read their
	 * cookie and owner id from it.
	 */
	public static UserSettings  currentUser;
	/**
	 * Id of the newest loaded message. onLoadFinished reads it from column 1 of the cursor's last
	 * row. initFromIntent resets it to an empty string, and so does picking a different group.
	 * Every request builder sends it as the "last" parameter.
	 */
	private static String lastMessageId;
	/**
	 * Raw bytes of the other talker's logo, looked up in the image cache under friendId by
	 * loadTalkerBitmap and decoded there.
	 */
	private static byte[] talkerLogoBytes;

	/**
	 * Message collections shared by all instances. setupTalkView creates them anew each time it
	 * builds the list.
	 */
	static ArrayList messageList;
	static ArrayList messageIds;
	static HashMap messageMap;

	/**
	 * Counts onCreate calls on this class across the whole process.
	 */
	static int createCount = 0;
	/**
	 * setupTalkView sets this to 0 just before it tests it, so the list always starts with fresh
	 * collections and the fetching indicator showing.
	 */
	static Integer pendingLoadCount = 0;
	/**
	 * Session cookie copied from currentUser. Posts send it as is. requestAll and createGroupTalk
	 * send it as "session;time=serverTimeCookie".
	 */
	static String sessionCookie = null;
	/**
	 * Updated by sendHttpRequest from each response's set-cookie header through
	 * MediaHelper.parseCookieTime. The next fetch or group creation sends it back in the cookie
	 * string.
	 */
	public static String serverTimeCookie = "";
	/**
	 * Key of the talk that is being refreshed: threadId, or the group id as text when threadId is
	 * empty. startRefreshTimer sets it and stopRefreshTimer clears it, so getCurrentThreadId
	 * returns null while no refresh timer runs.
	 */
	static String currentTalkId = null;

	/**
	 * Static, so a timer started by one instance stays reachable from another. onLoadFinished
	 * starts one only when this is null, and onResume stops any running timer before it starts a
	 * new one.
	 */
	private static Timer refreshTimer = null;

	/**
	 * Attachments waiting for the next post. They are static, so a camera Uri set before
	 * startActivityForResult is still there when the result arrives. request checks them in this
	 * order: image, video, audio, item, sticker, animation, card, gift.
	 */
	static Uri pendingImageUri = null;
	static Uri pendingVideoUri = null;
	static String pendingStickerKey = null;
	static String pendingAnimationId = null;
	private static String pendingCid = null;
	private static String pendingThumb = null;
	private static String pendingGiftKey = null;
	private static String pendingFileName = null;
	/**
	 * Name-card recipient from the 999 result. clearPendingMedia does not clear it. request sends
	 * it only when no attachment is pending, and requestPending sends it whenever it is set.
	 */
	static String recipientUid = null;
	static String recipientName = null;

	/**
	 * Default text size. request replaces it with the global preference and then the per-talk
	 * preference. getFontSizeText and requestWith treat 12 as the size that needs no parameter, so
	 * the default of 14 is still sent.
	 */
	private static int fontSize = 14;
	/**
	 * Index 1 of fontColorValues counts as the plain colour: getFontColor returns null for it, and
	 * request leaves out the color parameter when the chosen colour equals that entry.
	 */
	private static int fontColorIndex = 1;
	/**
	 * Aliases of the colour tables in Settings. Only fontColorValues is read in this class, where
	 * index 1 serves as the default colour.
	 */
	public static final String[] fontColorValues = Settings.colorNames;
	public static final HashMap fontSettings = Settings.colorValues;
	public static final HashMap emojiSettings = Settings.colorMap;

	static boolean firstLoad = true;
	/**
	 * Thumbnail edge in pixels. onCreate replaces it with 10% of the screen width, for example 72
	 * on a 720-pixel-wide screen.
	 */
	public static int thumbSize = 30;
	/**
	 * Projection for getDisplayName. The column order matters, because that method reads index 1,
	 * which is TITLE.
	 */
	private static final String[] mediaColumns = { MediaStore.MediaColumns.DATA,
		MediaStore.MediaColumns.TITLE };

	// size limit for attached media, in bytes
	private static int maxAttachmentBytes = 307200;
	/**
	 * Tab titles of the emoticon bar. A tab's position here is stored in its MenuGroupTag.index,
	 * and filterByTab maps the index back to a title to pick the view.
	 */
	static String[] menuGroupNames = {"Default", "Extra", "Sticker"};

	public AppStateManager                 userStore;
	public Emoticons                 emoticons;
    public FFMSpeexUtil                  speexUtil;
	/**
	 * Request code of the latest activity result, stored before any branch of onActivityResult
	 * runs.
	 */
	public int lastRequestCode;
	/**
	 * Created empty at the end of initFromIntent. signOut inserts its contents into talkDb.
	 */
	ArrayList pendingMessages;
	FFMApp                    app;
	/**
	 * Chat background colour from the "bgclrval" preference. onCreate uses it as the key into
	 * MediaHelper.drawablesByColor to choose listBackgroundRes.
	 */
	Integer                   backgroundColor;
	/**
	 * Member id passed to GroupTalkMembers as "uid". It comes from the "uid" extra and is replaced
	 * by the panel's result when that result carries one.
	 */
	String                    uid;
	LinearLayout                  popupLayout;
	/**
	 * Two-row quick action menu. buildQuickActionRows inflates it and adds it to
	 * inputSelectLayout.
	 */
	View trackContainer;
	ViewGroup trackRow1;
	ViewGroup trackRow2;

	/**
	 * Non-empty for one-to-one talks. Request builders, onCreateLoader and startRefreshTimer all
	 * use TextUtils.isEmpty on it to choose between the thread path and the group path.
	 */
	String threadId;
	/**
	 * Sent as the "old" parameter by requestAll.
	 */
	private int oldMessageCount;
	String friendId;
	String friendName;
	private String friendLogoUrl;
	String hashCode;
	/**
	 * -1 for a one-to-one talk. Any other value is the group id, which also decides whether
	 * changeReceiver is registered in onResume and unregistered in onPause.
	 */
	int groupId;
	HorizontalListView horizontalList;
	HorizontalScrollView menuScroller;
	LinearLayout  menuGroup;
	LinearLayout bottomInputLayout;
	LinearLayout  inputSelectLayout;
	LinearLayout emojiLayout; // emoticon group
	ImageView keyboardIcon;
	LayoutInflater                inflater;
	/**
	 * Item key from the 9 result. Unlike most pending fields it belongs to the instance, but
	 * clearPendingMedia clears it too.
	 */
	String pendingItemKey;

	private String pendingFile;
	private String pendingItemName;
	/**
	 * Stopped in onPause when set, so no GIF keeps animating while the screen is hidden.
	 */
	private PersistentGIFViewChat chatGifView;

	/**
	 * Registered for "android.intent.action.CHANGE" in onResume and unregistered in onPause, both
	 * only when groupId is -1. The two checks must agree, because unregistering a receiver that
	 * was never registered throws.
	 */
	private BroadcastReceiver changeReceiver;
	TextView talkerNameView;
	LinearLayout   attachmentLayout;
	ImageView attachmentImage;

	private ImageView attachmentDelete;
	PersistentGIFView gifPreview;
	private String   groupName;
	private String   groupMembers;
	String groupNames;
	String groupCount;
	/**
	 * Loading indicator. setupTalkView shows it for a fresh list, and onLoadFinished hides it once
	 * the cursor has rows.
	 */
	LinearLayout fetchingLayout;
	private ImageView chattersIcon;
	ImageView moreStuffIcon;
	ImageView speakIcon;
	ListView  messageListView;
	Button sendButton;
	Button recordButton;
	private Button notifButton;
	private ClickableImage talkerLogo;
	LinearLayout postLayout;

	EditText postText;
	/**
	 * Upload tokens copied from the account by loadCurrentUser. request and requestWith pass the
	 * photo, video or audio token to uploadMediaWithRotation for the matching media type.
	 */
	private String                photoToken;
	private String                videoToken;
	private String                audioToken;
	private String                itemToken;
	/**
	 * Preset message store. onCreate creates it and showPresetDialog recreates it when it is null.
	 * showPresetDialog opens it only while it builds the dialog's cursor.
	 */
	private QuickMessageDatabase quickMessageDb;
	/**
	 * Holds the emoticon or sticker view of the selected tab. filterByTab swaps its content.
	 */
	private ViewContainer mainContainer;
	/**
	 * Holds the option list built by showMediaMenu. hideKeyboard and showInputPanel hide it.
	 */
	private ViewContainer picOptionContainer;
	/**
	 * Built on first use by the three build methods and reused after that, guarded by the matching
	 * loaded flags below.
	 */
	private HorizontalScrollView extraEmojiView; 
	private HorizontalScrollView defaultEmojiView; 
	private HorizontalScrollView stickerView;
	private LinearLayout fontListLayout;
	Context                       context;
	TalkListAdapter               talkAdapter;

	public String                userId;
	public String                userName;

	public View.OnLongClickListener messageLongClickListener;

	public ImageLoader               imageLoader;
	boolean loadingDone = false;
	private String defaultThreadId = "0";
	ArrayList                     mediaList = new ArrayList();
	ArrayList                     extraList = new ArrayList();

	boolean checkFriend = true;
	/**
	 * Media and network helper. It does the uploads, posts the forms and inspects images for the
	 * request builders and onActivityResult.
	 */
	public MediaHelper               talkApi = new MediaHelper(this);
	/**
	 * Shared by requestAll and createGroupTalk: while either one is running, a call to the other
	 * returns null without sending anything.
	 */
	private boolean fetchInProgress = false;
	/**
	 * Reset to 0 each time startRefreshTimer starts a new timer.
	 */
	int refreshTicks = 0;


	long lastRefreshTime = 0;

	Boolean forwardFlag = false;
	/**
	 * Audio picked by result 7 or 8. clearPendingMedia clears it along with the static pending
	 * fields.
	 */
	Uri pendingAudioUri = null;
	/**
	 * Previous file whose size exceedsSizeLimit subtracts for request code 2, so replacing an
	 * attachment does not count its bytes twice.
	 */
	private Uri previousUri = null;
	/**
	 * Set when the audio came from the picker (code 7). Both audio upload branches end up passing
	 * this value as the last upload argument.
	 */
	private boolean fromGallery = false;

	/**
	 * Queue of voice links. refreshLinks plays them one at a time, from the head, while the speex
	 * player is idle.
	 */
	ArrayList pendingSends = new ArrayList();

	/**
	 * Non-null while a delete is running. updateMessage starts a new delete only when this is
	 * null.
	 */
	ProgressDialog deleteDialog = null;
	boolean loaderFinished = false;

	/**
	 * Local message store. signOut writes pendingMessages to it, and onDestroy closes it.
	 */
	TalkDatabase        talkDb = new TalkDatabase(this);
	/**
	 * Cursor and dialog of the preset message picker. handleConfirm dismisses presetDialog before
	 * it opens the preset editor.
	 */
	Cursor presetCursor = null;
	AlertDialog presetDialog = null;
	/**
	 * List background drawable. onCreate replaces it when the saved background colour has an entry
	 * in MediaHelper.drawablesByColor.
	 */
	int listBackgroundRes = R.drawable.listitem_background_sky;

	/**
	 * Set when the group panel returns a different group, after threadId and lastMessageId have
	 * been reset for it.
	 */
	boolean needsReload = false;

	/**
	 * -1 means that onLoadFinished scrolls to the bottom. A positive value is a message position
	 * saved by showTagMenu: the next load selects the row before it and then resets the value to
	 * -1.
	 */
	private int scrollToPosition = -1;
	
	View.OnClickListener talkerClick = new TalkPanelOpenClickListener(this);

	/**
	 * refreshLinks takes a message from this handler and gives it to playQueuedVoice, so playback
	 * can report back when it ends.
	 */
	final Handler sendHandler = new TalkMessageHandler(this);
	final Handler pendingHandler = new EmptyHandler(this);
	/**
	 * Given to speexUtil.startRecording by the speak input mode.
	 */
	final Handler speakHandler = new VoicePostHandler(this);

	View.OnClickListener searchClick = new SearchClickListener3(this);

	View.OnClickListener pictureGalleryClick = new ManagePhotosClickListener4(this);

	View.OnClickListener cameraClick = new PhotoshotClickListener2(this);

	View.OnClickListener pictureBlogClick = new ManagePhotosClickListener4(this);

	View.OnClickListener pictureOptionClick = new ToggleClickListener2(this);

	View.OnClickListener ringtoneBlogClick = new ManageTonesClickListener(this);

	View.OnClickListener audioGalleryClick = new SoundRecorderClickListener(this);

	View.OnClickListener videoGalleryClick = new VideoGalleryClickListener(this);

    View.OnClickListener videoCameraClick = new VideoCameraClickListener(this);
	
	View.OnClickListener videoBlogClick = new ManageVideosClickListener(this);

	public View.OnClickListener recommendClickListener = new TalkSenderProfileClickListener(this);

	public View.OnClickListener acceptButton = new TalkReplyProfileClickListener(this);

	public View.OnClickListener newMessageButton = new TalkMediaItemClickListener(this);
	
	public View.OnClickListener rejectButton = new TalkPhotoClickListener(this);

	public View.OnClickListener greetingClickListener = new TalkImageUrlClickListener(this);

	/**
	 * applyClickableImageMessage hands one of these two listeners to the thumbnail it shows,
	 * depending on the request's isRight flag.
	 */
	public View.OnClickListener leftBubbleClick = new TalkReplyProfileClickListener(this);

	public View.OnClickListener rightBubbleClick = new TalkImageUrlClickListener(this);

	public View.OnClickListener raceInviteClickListener = new TalkTagUrlClickListener(this);

	public View.OnClickListener chatInviteClickListener = new ChatInviteClickListener(this);

	/**
	 * Running total of attached bytes checked by exceedsSizeLimit. The audio results 7 and 8 reset
	 * it to 0 before they check.
	 */
	private int attachedBytes = 0;

	/**
	 * downloadUser sends profile replies through this handler, and loadUserLogo sends logo replies
	 * through logoHandler.
	 */
	final Handler userHandler = new TalkAvatarMessageHandler(this);

	final Handler logoHandler = new TalkReplyMessageHandler(this);

	ProgressDialog progressDialog = null;

	private double scaleFactor = 1.0;
	private HashMap pendingImages = new HashMap();

	/**
	 * Each set to true once its emoticon or sticker view has been built, so filterByTab builds
	 * that view only once.
	 */
	private boolean stickersLoaded = false;
	private boolean extraLoaded = false;
	private boolean defaultLoaded = false;

	/**
	 * Re-entry guard shared by the three view builders. Each builder sets it on entry and clears
	 * it on exit, so a nested build call returns without doing anything.
	 */
	private boolean menuBuilding = false;
	/**
	 * QuickActionItems for the input menu, appended by buildQuickActions. showInputMenu rebuilds
	 * them when their count differs from menuLabels.length.
	 */
	ArrayList                     quickActions = new ArrayList();

	int inputItemLayout = R.layout.chatgroup_input_item;

	/**
	 * Parallel to menuLabels and to the listener array in buildQuickActions: entry i of all three
	 * make up menu item i, and each holds eight entries.
	 */
	final int[] menuIconIds = { R.drawable.dark_smiley, 
            R.drawable.dark_picture,
            R.drawable.dark_music,
            R.drawable.dark_video,
            R.drawable.greetings,
            R.drawable.dark_speech,
            R.drawable.dark_search, 
			R.drawable.dark_namecard };
	
	final String[] menuLabels = { "smiley",
			"picture", "audio",
			"video", "greetings", "speech", "search", "namecard" };

	View.OnTouchListener touchListener = new TalkHideInputTouchListener(this);

	/**
	 * Sticker file names from ImageDownloadUtils.getChatStickers. The index stored as each sticker
	 * cell's tag points into this list.
	 */
	ArrayList                     stickerFiles = new ArrayList();

	/**
	 * Emoticon and sticker cell listeners. Each cell's tag holds its index in its own icon array
	 * or in stickerFiles.
	 */
	View.OnClickListener stickerClick = new TalkSavedFileClickListener(this);

	View.OnClickListener extraEmojiClick = new TalkEmojiInsertClickListener(this);

	View.OnClickListener defaultEmojiClick = new TalkEmoticonInsertClickListener(this);

	View.OnClickListener bigEmojiClick = new TalkSymbolInsertClickListener(this);

	/**
	 * Set on every emoticon-bar tab by createMenuGroupItem and again by resetTabs.
	 */
	View.OnClickListener menuGroupClick = new TalkTabScrollClickListener(this);

	AdapterView.OnItemClickListener cursorItemClick = new TalkItemClickListener(this); 

	private BaseAdapter presetAdapter = new com.RalsaRio.main.TalkListAdapter(this);

    // apply downloaded images and GIFs on the UI thread
    final Handler imageHandler = new MessageHandler(this);
    /**
     * loadImage sends TalkRowHolder requests through imageHandler, and loadGreeting sends
     * TalkImageHolder requests through gifHandler. processMessage and onDataUpdate take those same
     * holder types.
     */
    final Handler gifHandler = new TalkDataHandler(this);
	
	/**
	 * Clears the eight attachment fields. onActivityResult calls it before it stores a new choice,
	 * so an older choice cannot win the else-if order in request. pendingThumb, pendingFileName,
	 * pendingItemName and the recipient fields are left as they are.
	 */
	final void clearPendingMedia() {
		pendingAnimationId = null;
		pendingStickerKey = null;
		pendingItemKey = null;
		pendingImageUri = null;
		pendingAudioUri = null;
		pendingVideoUri = null;
		pendingCid = null;
		pendingGiftKey = null;
	}

    /**
     * Opens the members panel with request code 19. One-to-one talks send fid, fname and tid, and
     * groups send gid. In onActivityResult, a returned gid switches the talk and a "delete" flag
     * finishes this screen.
     */
    final void openPanel() {
        Intent friendIntent = new Intent(this, GroupTalkMembers.class);
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putString("uid", uid);
        bundle.putString("user_name", userName);
        bundle.putString("gname", groupName);
        if (groupId == -1) {
            bundle.putString("fid", friendId);
            bundle.putString("fname", friendName);
            bundle.putString("tid", threadId);
        } else {
            bundle.putInt("gid", groupId);
        }
        bundle.putString("hash_code", hashCode);
        friendIntent.putExtras(bundle);
        // Make it a subactivity so we know when it returns
        startActivityForResult (friendIntent, 19);
    }

    /**
     * True while a name-card recipient is set. Only the 999 result sets it, and clearPendingMedia
     * does not clear it.
     */
    final boolean hasPending() {
        return recipientUid != null;
    }	

    /**
     * Opens GreetingList for a result with code 333. Its result carries either a cid, which
     * becomes a card attachment, or a key, which becomes a gift.
     */
    final void showNext() {
        Intent intent = new Intent(this, GreetingList.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("forresult", true);
        intent.putExtras(bundle);
        startActivityForResult(intent, 333);
    }

    //
    // message preset
    //
    private void showPresetDialog() {
        // Shows saved quick messages from QuickMessageDatabase. When there are none, the dialog
        // shows a one-row placeholder bound to a different listener. Any exception is logged, and
        // then no dialog appears.
        try {
            if (quickMessageDb == null) {
                quickMessageDb = new QuickMessageDatabase(getApplicationContext());
            }
            // The cursor is handed to startManagingCursor before the database is closed a few
            // steps later.
            quickMessageDb.open(true);
            presetCursor = quickMessageDb.getAllMessages();
            startManagingCursor(presetCursor);
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    this);

            if (presetCursor != null) {
                if (presetCursor.getCount() > 0) {
                    builder.setCursor(presetCursor, new InsertTextListener(this),
                            "quickmessage");
                } else {
                    // load a placeholder cursor
                    MatrixCursor mc = new MatrixCursor(new String[] { "_id",
                            "quickmessage" });
                    // The placeholder has _id 0 and uses the same "quickmessage" column that
                    // setCursor is told to display, so the list shows the empty-text string.
                    mc.addRow(new String[] {
                            "0",
                            getString(R.string.message_presets_empty_text) });

                    builder.setCursor(mc, new DialogConfirmListener2(this),
                            "quickmessage");
                }

                LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout config_title = (LinearLayout) inflater.inflate(
                        R.layout.config_preset_title, null);

                ImageView button = (ImageView) config_title
                        .findViewById(R.id.preset_add_edit_title_add);
                // The add button's listener belongs to the title view, so it exists only when the
                // database returned a cursor.
                button.setOnClickListener(new ActionButtonListener(this));

                builder.setCustomTitle(config_title);
            }
            // close the db
            quickMessageDb.close();

            presetDialog = builder.create();
            presetDialog.show();
        } catch (Exception e) {
            AppLog.logVerbose(
                    "Talk:presetMessageDialog:Exception=", e.toString());
        }
    }

    /**
     * Dismisses the picker and opens the preset editor with request code 10. An OK result from it
     * makes onActivityResult call showPresetDialog again, so the edited list appears.
     */
    final void handleConfirm() {
        presetDialog.dismiss();
        Intent intent = new Intent(this, ConfigPresetMessagesActivity.class);
        startActivityForResult(intent, 10);
    }

    /**
     * Opens BlogAlbum for video items with request code 3. onActivityResult reads that result's
     * key and thumb. One-to-one talks pass tid and public=true, and groups pass public=false and
     * source 2.
     */
    final void openVideoAlbum() {
        Intent friendIntent = new Intent(this, BlogAlbum.class);
        Bundle bundle = new Bundle();
        if (groupId == -1)
            bundle.putString("tid", threadId);
        bundle.putString("user_id", userId);
        bundle.putString("hash_code", hashCode);
        bundle.putString("item_type", "VD");
        bundle.putBoolean("detail", false);
        if (groupId != -1) {
            bundle.putBoolean("public", false);
            bundle.putInt("source", 2);
        } else {
            bundle.putBoolean("public", true);
        }
        friendIntent.putExtras(bundle);
        startActivityForResult(friendIntent, 3);
    }

    /**
     * Starts camera capture with request code 1. An empty MediaStore row is inserted first, and
     * its Uri is given as EXTRA_OUTPUT so the camera writes into it.
     */
    final void takePhoto() {
        Intent picIntent = new Intent(
                android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "new photo");
        values.put(MediaStore.Images.Media.DESCRIPTION,
                "Image capture by camera");
        // The Uri is kept in the static pendingImageUri. onActivityResult keeps it when the result
        // is OK and deletes the row through deleteUri otherwise.
        pendingImageUri = getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        picIntent.putExtra(MediaStore.EXTRA_OUTPUT, pendingImageUri);
        // While MediaHelper is enabled, it takes note of the images that already exist. After the
        // capture, onActivityResult calls deleteOtherNewImage, and turns the helper off when that
        // call returns false.
        if (MediaHelper.enabled)
            talkApi.loadKnownImages();
        picIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(picIntent, 1);
    }

    /**
     * Copies the session fields from the stored account. When there is no account, the activity is
     * finished and the fields keep their old values.
     */
    private void loadCurrentUser() {
        currentUser = FFMApp.getAccount();
        if (currentUser == null) {
            finish();
        } else {
            userId = currentUser.userId;
            hashCode = currentUser.hashCode;
            userName = currentUser.userName;
            sessionCookie = currentUser.cookie;
            photoToken = currentUser.photoToken;
            videoToken = currentUser.videoToken;
            audioToken = currentUser.audioToken;
            itemToken = currentUser.itemToken;
        }
    }

	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	// install an HTTP response cache, using the backport below API 14
	private void installHttpCache() {
		// Both branches install a 50 MiB cache in the "http" folder of the cache directory: the
		// platform class from API 14 on, and the backport below that. An IOException leaves the
		// app without a cache, and nothing is logged.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			try {
				File httpCacheDir = new File(getApplicationContext()
						.getCacheDir(), "http");
				long httpCacheSize = 50 * 1024 * 1024; // 50 MiB
				HttpResponseCache
				.install(httpCacheDir, httpCacheSize);
			} catch (IOException e) {
			}
		} else {
			File httpCacheDir = new File(getApplicationContext().getCacheDir(),
					"http");
			long httpCacheSize = 50 * 1024 * 1024; // 50 MiB

			try {
				com.integralblue.httpresponsecache.HttpResponseCache2.install(httpCacheDir, httpCacheSize);
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Builds the "Extra" emoticon strip in columns of three cells. Each column is 45dp wide, and
	 * each cell holds a 30dp icon whose ImageView carries the click listener.
	 */
	private void buildExtraEmojiView() {
		if (!menuBuilding) {
			menuBuilding = true;
			extraEmojiView = (HorizontalScrollView) LayoutInflater.from(this)
					.inflate(R.layout.fonts, null);
			fontListLayout = (LinearLayout) extraEmojiView
					.findViewById(R.id.fontlist);

			LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(
					DeviceHelper.dpToPx(30),
					DeviceHelper.dpToPx(30));
			linearParams1.gravity = Gravity.CENTER;

			LinearLayout.LayoutParams linearParams2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			int mv = DeviceHelper.dpToPx(5);
			linearParams2.setMargins(mv, mv, mv, mv);
			linearParams2.gravity = Gravity.CENTER;
			linearParams2.weight = 1;

			LinearLayout.LayoutParams linearParams3 = new LinearLayout.LayoutParams(
					DeviceHelper.dpToPx(45),
					LinearLayout.LayoutParams.MATCH_PARENT);

			linearParams3.gravity = Gravity.CENTER;
			linearParams3.weight = 1;

			int[] icons = Emoticons.extraEmoticonIcons;
			int index = 0;
			int mCount = icons.length;
			// Rounds up to whole columns. For example, 10 icons give (10+2)/3 = 4 columns, and the
			// last column holds one cell.
			int mCountVericalLL = (mCount + 2) / 3;
			AppLog.logDebug("FFM", "initEmoSet2List, mCount=" + mCount);
			AppLog.logDebug("FFM", "initEmoSet2List, mCountVericalLL="
					+ mCountVericalLL);
			for (int j = 0; j < mCountVericalLL; j++) { // amount of vertical
				// columns needed
				LinearLayout layoutLinear2 = new LinearLayout(this);
				layoutLinear2.setOrientation(LinearLayout.VERTICAL);
				fontListLayout.addView(layoutLinear2, linearParams3);
				// Stops at mCount, so the last column may be shorter than three cells.
				for (int i = 0; i < 3 && index < mCount; i++) {
					try {
						LinearLayout layout = new LinearLayout(this);
						layout.setBackgroundResource(R.drawable.action_item_btn);
						layout.setClickable(true);
						layout.setFocusable(true);

						ImageView imageview = new ImageView(this);
						int resId = icons[index];
						// A resource id of zero or less leaves the cell without an image, but the
						// cell is still added and counted.
						if (resId > 0) {
							imageview.setImageResource(resId);
						}
						imageview.setScaleType(ImageView.ScaleType.FIT_XY);
						// the tag is the emoticon index, not the resource id
						imageview.setTag(index);
						imageview.setOnClickListener(extraEmojiClick);
						layout.addView(imageview, linearParams1);
						layoutLinear2
								.addView(layout, linearParams2);

						index++;
						AppLog.logDebug("FFM",
								"initEmoSet2List, mCountAdded=" + index);
					} catch (Exception e) {
						AppLog.logVerbose("FFM",
								"font has not been downloaded yet"
										+ e.toString());
					}
				}
			}

			// Marked as loaded once the loops end, even if some cells threw and were only logged.
			extraLoaded = true;
			menuBuilding = false;
		}
	}

    /**
     * Builds the "Default" strip from two icon sets in one row. The standard icons get 40dp
     * columns and defaultEmojiClick. The big icons follow in 70dp columns with bigEmojiClick. Both
     * sets start their tags at 0, so the listener tells the sets apart.
     */
    private void buildDefaultEmojiView() {
        if (!menuBuilding) {
            menuBuilding = true;
            defaultEmojiView = (HorizontalScrollView) LayoutInflater.from(this)
                    .inflate(R.layout.fonts, null);
            LinearLayout layout = (LinearLayout) defaultEmojiView.findViewById(R.id.fontlist);

            LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            linearParams1.gravity = Gravity.CENTER;
            int dp5 = DeviceHelper.dpToPx(5);
            linearParams1.setMargins(dp5, dp5, dp5, dp5);

            LinearLayout.LayoutParams linearParams2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            linearParams2.gravity = Gravity.CENTER;
            linearParams2.weight = 1;

            LinearLayout.LayoutParams linearParams3 = new LinearLayout.LayoutParams(
                    DeviceHelper.dpToPx(40),
                    LinearLayout.LayoutParams.MATCH_PARENT);

            linearParams3.gravity = Gravity.CENTER;
            linearParams3.weight = 1;
            int mCountVericalLL = 0;
            LinearLayout layoutLinear2 = null;

            int index = 0;
            int[] icons = Emoticons.altEmoticonIcons;
            int mCount = icons.length;
            mCountVericalLL = (mCount + 2) / 3;
            AppLog.logDebug("FFM", "initEmoSet0List, mCount=" + mCount);
            AppLog.logDebug("FFM", "initEmoSet0List, mCountVericalLL="
                    + mCountVericalLL);

            for (int j = 0; j < mCountVericalLL; j++) { // amount of
                // vertical columns needed
                layoutLinear2 = new LinearLayout(this);
                layoutLinear2.setOrientation(LinearLayout.VERTICAL);
                layout.addView(layoutLinear2, linearParams3);
                for (int i = 0; i < 3 && index < mCount; i++) {
                    LinearLayout layout1 = new LinearLayout(this);
                    layout1.setBackgroundResource(R.drawable.action_item_btn);
                    ImageView imageview = new ImageView(this);
                    imageview.setScaleType(ImageView.ScaleType.CENTER);
                    try {
                        int resId = icons[index];
                        if (resId > 0) {
                            imageview.setImageResource(resId);
                        }
                        // Here the tag and listener sit on the cell layout, not on the ImageView
                        // as in the Extra strip.
                        layout1.setTag(index);
                        layout1.setOnClickListener(defaultEmojiClick);
                        layout1.addView(imageview, linearParams1);
                        layoutLinear2.addView(layout1, linearParams2);

                        index++;
                        AppLog.logDebug("FFM",
                                "initEmoSet0List, mCountAdded=" + index);
                    } catch (Exception e) {
                        AppLog.logVerbose("FFM",
                                "font has not been downloaded yet"
                                        + e.toString());
                    }
                }
            }

            LinearLayout.LayoutParams linearParams4 = new LinearLayout.LayoutParams(
                    DeviceHelper.dpToPx(70),
                    LinearLayout.LayoutParams.MATCH_PARENT);
            linearParams4.gravity = Gravity.CENTER;
            linearParams4.weight = 1;

            icons = Emoticons.customEmoticonIcons;
            mCount = icons.length;
            mCountVericalLL = (mCount + 2) / 3;
            // The index starts again at 0 for the big set, so its tags index customEmoticonIcons,
            // not the combined row.
            index = 0;
            AppLog.logDebug("FFM", "initEmoSet0List big, mCount=" + mCount);
            AppLog.logDebug("FFM", "initEmoSet0List big, mCountVericalLL="
                    + mCountVericalLL);

            for (int j = 0; j < mCountVericalLL; j++) { // amount of
                // vertical columns needed
                layoutLinear2 = new LinearLayout(this);
                layoutLinear2.setOrientation(LinearLayout.VERTICAL);
                layout.addView(layoutLinear2, linearParams4);
                for (int i = 0; i < 3 && index < mCount; i++) {
                    LinearLayout layout1 = new LinearLayout(this);
                    layout1.setBackgroundResource(R.drawable.action_item_btn);
                    ImageView imageview = new ImageView(this);
                    imageview.setScaleType(ImageView.ScaleType.CENTER);

                    try {
                        int resId = icons[index];
                        if (resId > 0) {
                            imageview.setImageResource(resId);
                        }
                        layout1.setTag(index);
                        layout1.setOnClickListener(bigEmojiClick);
                        layout1.addView(imageview, linearParams1);
                        layoutLinear2.addView(layout1, linearParams2);

                        index++;
                        AppLog.logDebug("FFM",
                                "initEmoSet0List big, mCountAdded="
                                        + index);
                    } catch (Exception e) {
                        AppLog.logVerbose("FFM",
                                "initEmoSet0List big, font has not been downloaded yet"
                                        + e.toString());
                    }
                }
            }

            defaultLoaded = true;
            menuBuilding = false;
        }
    }

    /**
     * Builds the sticker strip in 100dp columns of two cells. Each cell's image is decoded from a
     * file in the app's private files directory.
     */
    private void buildStickerView() {
        if (!menuBuilding) {
            menuBuilding = true;
            stickerView = (HorizontalScrollView) LayoutInflater.from(this)
                    .inflate(R.layout.fonts, null);
            LinearLayout layout = (LinearLayout) stickerView
                    .findViewById(R.id.fontlist);

            LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(
                    DeviceHelper.dpToPx(50),
                    DeviceHelper.dpToPx(50));
            linearParams1.gravity = Gravity.CENTER;
            int mh = DeviceHelper.dpToPx(20);
            int mv = DeviceHelper.dpToPx(7);
            linearParams1.setMargins(mh, mv, mh, mv);

            LinearLayout.LayoutParams linearParams2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            linearParams2.gravity = Gravity.CENTER;
            linearParams2.weight = 1;

            LinearLayout.LayoutParams linearParams3 = new LinearLayout.LayoutParams(
                    DeviceHelper.dpToPx(100),
                    LinearLayout.LayoutParams.MATCH_PARENT);

            linearParams3.gravity = Gravity.CENTER;
            linearParams3.weight = 1;
            int mCountVericalLL = 0;
            LinearLayout layoutLinear2 = null;

            stickerFiles = ImageDownloadUtils.getChatStickers();
            int index = 0;
            int mCount = stickerFiles.size();
            // Rounds up to whole columns of two. For example, 5 stickers give (5+1)/2 = 3 columns,
            // and the last one holds one sticker.
            mCountVericalLL = (mCount + 1) / 2;
            AppLog.logDebug("FFM", "initStickerList, mCount=" + mCount);
            AppLog.logDebug("FFM", "initStickerList, mCountVericalLL="
                    + mCountVericalLL);

            for (int j = 0; j < mCountVericalLL; j++) { // amount of
                // vertical columns needed
                layoutLinear2 = new LinearLayout(this);
                layoutLinear2.setOrientation(LinearLayout.VERTICAL);
                layout.addView(layoutLinear2, linearParams3);
                for (int i = 0; i < 2 && index < mCount; i++) {
                    try {
                        LinearLayout layout1 = new LinearLayout(this);
                        layout1.setBackgroundResource(R.drawable.action_item_btn);
                        layout1.setClickable(true);
                        layout1.setFocusable(true);

                        ImageView imageview = new ImageView(this);

                        String filename = (String) stickerFiles.get(index);
                        AppLog.logDebug("FFM",
                                "initStickerList, filename=" + filename);
                        // openFileInput reads the file saved by the sticker download. A missing
                        // file throws, and the catch below logs it. The stream is closed in the
                        // finally block even if decoding fails.
                        InputStream stickerIn = openFileInput(filename);
                        try {
                            imageview.setImageBitmap(BitmapFactory
                                    .decodeStream(stickerIn));
                        } finally {
                            stickerIn.close();
                        }
                        layout1.setTag(index);
                        layout1.setOnClickListener(stickerClick);
                        layout1.addView(imageview, linearParams1);
                        layoutLinear2.addView(layout1, linearParams2);

                        index++;
                        AppLog.logDebug("FFM",
                                "initStickerList, mCountAdded=" + index);
                    } catch (Exception e) {
                        AppLog.logVerbose("FFM",
                                "initStickerList, font has not been downloaded yet"
                                        + e.toString());
                    }
                }
            }

            stickersLoaded = true;
            menuBuilding = false;
        }
    }

    // add the tabs of the emoticon menu bar
    private void buildMenuGroup() {
        // Weight 1 on every tab makes the tabs share the bar width equally.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        
        for (int i = 0; i < menuGroupNames.length; i++) {
            View item = createMenuGroupItem(i);
            ((LinearLayout) item).setGravity(Gravity.CENTER);
            menuGroup.addView(item, itemParams);
        }
    }

    /**
     * Paints every tab black and attaches the tab listener again, which clears any tab's selected
     * highlight.
     */
    final void resetTabs() {
        int mCount = menuGroup.getChildCount();

        for (int i = 0; i < mCount; i++) {
            View v = menuGroup.getChildAt(i);
            v.setOnClickListener(menuGroupClick);
            v.setBackgroundColor(Color.BLACK);
            MenuGroupTag tab = (MenuGroupTag) v.getTag();
        }
    }

	/**
	 * Scrolls to the bottom 100 ms later, after the adapter has received the new cursor in
	 * onLoadFinished.
	 */
	private void scheduleScrollToBottom() {
		new Handler().postDelayed(new ScrollToBottomTask(this), 100L);
	}

	/**
	 * Returns true only when pendingMessages has been written to talkDb. An SQLException makes it
	 * return false and is not logged.
	 */
	final boolean signOut() {
		boolean result = false;
		try {
			talkDb.open();
			talkDb.insertAll(pendingMessages);
			result = true;
		} catch (SQLException e) {
		}
		return result;
	}


    /**
     * Inflates one input menu cell. A true isTabIcon gives the selected background, and a null
     * label, icon or listener leaves that part as the layout defines it.
     */
    private View createMenuItem(String mLabel, Drawable dr,
            View.OnClickListener clickListener, Boolean isTabIcon) {
        LinearLayout mAction = (LinearLayout) inflater.inflate(inputItemLayout,
                null);

        if (isTabIcon != null && isTabIcon) {
            mAction.setBackgroundResource(R.drawable.action_item_btn_sel);
        } else {
            mAction.setBackgroundResource(R.drawable.action_item_btn);
        }
        ImageView image = (ImageView) mAction.findViewById(R.id.icon);
        TextView text = (TextView) mAction.findViewById(R.id.title);

        if (dr != null) {
            image.setImageDrawable(dr);
        }
        if (mLabel != null) {
            text.setText(mLabel);
        }
        if (clickListener != null) {
            mAction.setOnClickListener(clickListener);
        }

        return mAction;
    }

    /**
     * Opens TalkInboxPicker for one message. FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing
     * instance forward instead of stacking a new one.
     */
    void openMessage(int messageId, String friendId) {
        Intent intent = new Intent(this, TalkInboxPicker.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle bundle = new Bundle();
        bundle.putString("message_id", String.valueOf(messageId));
        bundle.putString("from_thread_id", friendId);
        intent.putExtras(bundle);
        startActivity(intent);

    }	

    public static void commitPreferences(String pref, String value,
            Context context) {
        context.getSharedPreferences("RalsaRio", Context.MODE_PRIVATE).edit().commit();
    }

    /**
     * Decides whether a new file would push the attachment total past 307200 bytes (300 × 1024).
     * Code 2 subtracts the size of previousUri and code 3 subtracts the size of pendingAudioUri
     * before adding the running total. The total is updated only when the file fits. Any other
     * code returns false and leaves the total unchanged.
     */
    private boolean exceedsSizeLimit(Uri audioUri, int requestCode) {
        boolean result = false;
        int length = 0;
        int newSize = -1;
        switch (requestCode) {
        case 2:
            length = getStreamSize(audioUri);
            if (previousUri != null)
                length -= getStreamSize(previousUri);
            // Example: a total of 100000, a new file of 250000 and a replaced file of 50000 give
            // 300000, which fits, so the total becomes 300000. One more byte over 307200 would
            // return true and leave the total unchanged.
            newSize = length + attachedBytes;
            if (newSize > maxAttachmentBytes) {
                result = true;
            } else {
                attachedBytes = newSize;
            }
            break;
        case 3:
            length = getStreamSize(audioUri);
            if (pendingAudioUri != null)
                length -= getStreamSize(pendingAudioUri);
            newSize = length + attachedBytes;
            if (newSize > maxAttachmentBytes) {
                result = true;
            } else {
                attachedBytes = newSize;
            }
            break;
        default:
            break;
        }
        return result;
    }

    /**
     * Shows the view of the chosen tab. The view is built on the first visit and reused after
     * that, and it is put into mainContainer in place of whatever was shown.
     */
    void filterByTab(int id) {
        // get the selected tab name
        String tabName = menuGroupNames[id];

        if (tabName == "Default") {
            if (!defaultLoaded)
                buildDefaultEmojiView();
            mainContainer.removeAllViewsInLayout();
            mainContainer.addView(defaultEmojiView);
            mainContainer.content = defaultEmojiView;

            mainContainer.setContentVisible(true);
        }

        else if (tabName == "Extra") {
            if (!extraLoaded)
                buildExtraEmojiView();
            mainContainer.removeAllViewsInLayout();
            mainContainer.addView(extraEmojiView);
            mainContainer.content = extraEmojiView;

            mainContainer.setContentVisible(true);

        }

        else if (tabName == "Sticker") {
            if (!stickersLoaded)
                buildStickerView();
            mainContainer.removeAllViewsInLayout();
            mainContainer.addView(stickerView);
            mainContainer.content = stickerView;

            mainContainer.setContentVisible(true);

        }
    }

	/**
	 * Starts a background delete of one message, with a cancelable spinner. While deleteDialog is
	 * non-null, further calls do nothing.
	 */
	void updateMessage(int messageId, String friendId) {
		if (deleteDialog == null) {
			deleteDialog = new ProgressDialog(this);
			deleteDialog.setMessage("Deleting Message:");
			deleteDialog.setIndeterminate(true);
			deleteDialog.setCancelable(true);
			deleteDialog.show();
			new TalkSaveTask(this)
				.execute(new String[] { String.valueOf(messageId), friendId });
		}
	}

	/**
	 * Removes a MediaStore row. It is used to drop the empty camera row when a capture is
	 * cancelled.
	 */
	private void deleteUri(Uri fileUri) {
		if (fileUri != null) {
			getContentResolver().delete(fileUri, null, null);
		}
	}

	/**
	 * Shows a card preview only if its image is already in imageLoader's cache. Otherwise nothing
	 * is shown. GIF file names go to the GIF view as raw bytes, and other images are decoded and
	 * scaled to 52x60.
	 */
	private void loadCmtImage(String imageCode, String fileName) {
        String url = "http://cmt.chat-host.example/cmt/cmt_img.php?i=" + imageCode;
        if (imageLoader.isCached(url)) {
            attachmentLayout.setVisibility(View.VISIBLE);
            if (talkApi.isGif(fileName)) {
                attachmentImage.setVisibility(View.GONE);
                gifPreview.setVisibility(View.VISIBLE);
                byte[] data = imageLoader.getCachedBytes(url);
                gifPreview.setGifData(data);

            } else {
                byte[] data = imageLoader.getCachedBytes(url);
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 52, 60, false);
                attachmentImage.setVisibility(View.VISIBLE);
                gifPreview.setVisibility(View.GONE);
                attachmentImage.setImageBitmap(thumb);
            }
        }
	}

	/**
	 * Returns the TITLE of the first row, index 1 in mediaColumns, or null when the query gives no
	 * row.
	 */
	private String getDisplayName(Uri contentUri) {
		String name = null;
		Cursor cursor = managedQuery(contentUri, mediaColumns, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			name = cursor.getString(1);
		}
		return name;
	}

	/**
	 * Returns the last path segment of the DATA column. For example, "/sdcard/Music/song.mp3"
	 * gives "song.mp3". A path with no slash after its first character, such as "/song.mp3", gives
	 * null.
	 */
	private String getFileNameFromUri(Uri contentUri) {
		String filename = null;
		Cursor cursor = managedQuery(contentUri, null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
			filename = cursor.getString(column_index);
			int cut = filename.lastIndexOf("/");
			if (cut > 0) {
				filename = filename.substring(cut + 1);
			} else {
				filename = null;
			}
		}
		return filename;
	}

	/**
	 * Gets a file's size from the FileInputStream channel. Any other stream is read byte by byte
	 * and counted. When the stream cannot be opened the result is 0, and when a read fails it is
	 * the count reached so far.
	 */
	private int getStreamSize(Uri uri) {
		int length = 0;
		InputStream input = null;
		try {
			input = getContentResolver().openInputStream(uri);
			if (input instanceof FileInputStream) {
				FileInputStream fileInputStream = (FileInputStream) input;
				length = (int) fileInputStream.getChannel().size();
			} else {
				while (-1 != input.read()) {
					length++;
				}
			}
		} catch (IOException e) {
			AppLog.logErrorWithThrowable("sendPMM",
					"IOException caught while opening or reading stream", e);
		} finally {
			if (null != input) {
				try {
					input.close();
				} catch (IOException e) {
					AppLog.logErrorWithThrowable("sendPMM",
							"IOException caught while closing stream", e);
				}
			}
		}
		return length;
	}

    /**
     * Null for the default colour at index 1. Otherwise it is the colour name at fontColorIndex.
     */
    public static String getFontColor() {
        String colorString = null;
        if (fontColorIndex != 1) {
            colorString = fontColorValues[fontColorIndex];
        }
        return colorString;
    }

    /**
     * Removes one pair of colour tags and then one pair of size tags. For example,
     * "[color=red][size=16]hi[/size][/color]" becomes "[size=16]hi[/size]" and then "hi". The
     * greedy .* matches from the first opening tag to the last closing tag, and because . skips
     * line breaks, tags around text with line breaks are left as they are.
     */
    final String toPlainText(String text) {
        Pattern pattern = Pattern.compile("\\[color=(\\w+)\\](.*)\\[/color\\]");
        Matcher matcher = pattern.matcher(text);
        boolean colorFound = matcher.find();
        if (colorFound) {
            text = matcher.group(2);
        }
        pattern = Pattern.compile("\\[size=(\\w+)\\](.*)\\[/size\\]");
        matcher = pattern.matcher(text);
        boolean sizeFound = matcher.find();
        if (sizeFound) {
            text = matcher.group(2);
        }
        return text;
    }

    /**
     * Null when the size is 12. The default of 14 therefore gives "14".
     */
    public static String getFontSizeText() {
        String sizeText = null;
        if (fontSize != 12) {
            sizeText = String.valueOf(fontSize);
        }
        return sizeText;
    }

    /**
     * Appends FFMApp's version parameter to the URL and opens it in whatever app handles
     * ACTION_VIEW.
     */
    final void selectTag(String url) {
        final String signature = FFMApp.getVersionParam();
        url += signature;
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Centres the toast, using half of the default offsets.
     */
    final void showToast(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2,
                toast.getYOffset() / 2);
        toast.show();
    }

	/**
	 * Reuses one dialog and only changes its text, so repeated calls do not stack dialogs.
	 */
	private void showProgress(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	/**
	 * Below API 11 it uses the old text ClipboardManager, and from API 11 on it sets a plain-text
	 * ClipData.
	 */
	final void copyText(String text) {
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setText(text);
		} else {
			android.content.ClipboardManager clip = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clipboardData = ClipData.newPlainText(
					"simple text", // label
                    text);
			clip.setPrimaryClip(clipboardData);
		}
	}

    public static String getCurrentThreadId() {
        return currentTalkId;
    }	

    /**
     * Creates one QuickActionItem for each menu entry. The listener array must stay in the same
     * order as menuLabels and menuIconIds, because all three are read with the same index.
     */
    void buildQuickActions() {
        new TalkKeyboardClickListener(this);
        View.OnClickListener backClick = new TalkPopupOwner(this);
        View.OnClickListener speakClick = new NextClickListener(this);
       
        View.OnClickListener panelClick = new TalkPicClickListener(this);
        View.OnClickListener panelClick2 = new TalkRingtoneClickListener(this);
        View.OnClickListener clickItemListener5 = new TalkVideoClickListener(this);
        View.OnClickListener tabClick = new TalkTabSelectedClickListener(this);
        View.OnClickListener friendList = new TalkFriendListClickListener(this);
        
        // listeners in the order of menuLabels
        View.OnClickListener[] clickItemListeners = { tabClick,
                panelClick, panelClick2, clickItemListener5,
                speakClick, backClick, searchClick, friendList};
        
        // Each call appends eight items. showInputMenu calls this only when the list does not
        // already hold eight.
        for (int i = 0; i < menuIconIds.length; i++) {
            QuickActionItem item = new QuickActionItem();
            item.setTitle(menuLabels[i]);
            item.setIcon(getResources().getDrawable(menuIconIds[i]));
            item.setClickListener(clickItemListeners[i]);

            quickActions.add(item);
        }
    }

    /**
     * Lays the quick actions into a new two-row container: up to four items in the first row and
     * the rest in the second. With eight items each row gets four. With four or fewer, the second
     * row keeps the visibility set in its layout.
     */
    void buildQuickActionRows() {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        trackContainer = (ViewGroup)inflater.inflate(
                        R.layout.linear_wide_tworows, null);
        trackRow1 = (ViewGroup)trackContainer.findViewById(R.id.trackrow1);
        trackRow2 = (ViewGroup)trackContainer.findViewById(R.id.trackrow2);        
        trackRow1.setBackgroundColor(-8355712);
        trackRow2.setBackgroundColor(-8355712);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        params.weight = 1;
        
        int count = quickActions.size();
        int itemsPerRow = 4;
        // Example: with 3 items the first row gets all 3, and the block below is skipped.
        int firstRowCount = (count < itemsPerRow) ? count : itemsPerRow;
        // add the first row of menu items
        for (int i = 0; i < firstRowCount; i++) {
            QuickActionItem item = (QuickActionItem) quickActions.get(i);
            View mAction = createMenuItem(item.getTitle(),
                    item.getIcon(),
                    item.getClickListener(),
                    item.isSelected());
            mAction.setFocusable(true);
            mAction.setClickable(true);
            trackRow1.addView(mAction, params);
        }
        if (count > itemsPerRow) {
            trackRow2.setVisibility(View.VISIBLE);
            for (int i = firstRowCount; i < count; i++) {
                QuickActionItem item = (QuickActionItem) quickActions.get(i);
                View mAction = createMenuItem(item.getTitle(),
                        item.getIcon(),
                        item.getClickListener(),
                        item.isSelected());
                mAction.setFocusable(true);
                mAction.setClickable(true);
                trackRow2.addView(mAction, params);
            }    
        }
        // The container is added as a new child of inputSelectLayout on every call.
        inputSelectLayout.addView(trackContainer);
        inputSelectLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Wires the input bar after setupTalkView has called setContentView. The view fields must be
     * looked up again after each layout inflation, so this runs at the end of every setupTalkView
     * call.
     */
    void bindViews() {
        installHttpCache();
        postText = (EditText) findViewById(R.id.postText);
        postText.setBackgroundResource(android.R.drawable.edit_text);
        postText.setOnClickListener(new TalkFocusInputClickListener(this));
        recordButton = (Button) findViewById(R.id.record_button);
        sendButton = (Button) findViewById(R.id.sendPost);
        sendButton.setOnClickListener(new PostClickListener(this));
        moreStuffIcon = (ImageView) findViewById(R.id.moreStuff);
        moreStuffIcon.setOnClickListener(new TalkMoreInputClickListener(this));
        bottomInputLayout = (LinearLayout) findViewById(R.id.bottomInputSelectionLL);
        inputSelectLayout = (LinearLayout) findViewById(R.id.inputSelectLL);
        keyboardIcon = (ImageView) findViewById(R.id.keyBoardIV);
        keyboardIcon.setOnClickListener(new TalkKeyboardClickListener(this));
        speakIcon = (ImageView) findViewById(R.id.speakIV);
        speakIcon.setOnClickListener(new TalkSpeakClickListener(this));

        emojiLayout = (LinearLayout) findViewById(R.id.emojiLL);
        menuScroller = (HorizontalScrollView) findViewById(R.id.menuScroller);
        menuGroup = (LinearLayout) findViewById(R.id.menugroup);
        buildMenuGroup();
        mainContainer = (ViewContainer) findViewById(R.id.container);
        picOptionContainer = (ViewContainer) findViewById(R.id.containerPicOption);
        
        LinearLayout chatTextLayout = (LinearLayout) findViewById(R.id.chatTextLayout);
        chatTextLayout.setOnClickListener(new TalkHideInputClickListener(this));

        // load Cmt resource
        ImageDownloadUtils.startStickerDownloadThread(this);
    }

    /**
     * True when any of the three input panels is visible. onBackPressed uses it to close the
     * panels before leaving the screen.
     */
    boolean isInputSectionOpen() {
        return inputSelectLayout.getVisibility() == View.VISIBLE
                || emojiLayout.getVisibility() == View.VISIBLE
                || picOptionContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides all three input panels. Any exception, for example a view that has not been bound yet,
     * is ignored.
     */
    public void hideKeyboard() {
        try {
            AppLog.logVerbose("FFM", "closeInputSection");
            inputSelectLayout.setVisibility(View.GONE);
            emojiLayout.setVisibility(View.GONE);
            picOptionContainer.setVisibility(View.GONE);
        } catch (Exception e) {
        }

    }

    /**
     * Creates the message loader for id 3388. The selection is a static field on
     * SelectionCursorLoader, so it holds the key of the talk that created the loader most
     * recently: threadId, or the group id when threadId is empty.
     */
    @Override
    public Loader<Cursor> onCreateLoader(
            int id, Bundle args) {
        SelectionCursorLoader s = new SelectionCursorLoader(this);
        if (!TextUtils.isEmpty(threadId))
            SelectionCursorLoader.selection = threadId;
        else
            SelectionCursorLoader.selection = String.valueOf(groupId);
        return s;
    }

    /**
     * Inflates one emoticon-bar tab. A MenuGroupTag holding the tab's index and title view is
     * stored as its tag, so the click listener can find the index.
     */
    public View createMenuGroupItem(int index) {
        View view = LayoutInflater.from(this).inflate(R.layout.talk_menu_group_item, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        MenuGroupTag tag = new MenuGroupTag();
        title.setText(menuGroupNames[index]);
        tag.index = index;
        tag.title = title;
        view.setTag(tag);
        // the first tab starts selected
        if (index == 0) {
            view.setBackgroundColor(-8355712);
        } else {
            view.setBackgroundColor(Color.BLACK);
        }
        view.setOnClickListener(menuGroupClick);
        return view;
    }

	/**
	 * Posts the typed text of the current talk with at most one attachment and returns the raw
	 * response. It uploads media first, so it blocks on the network. The view update at the end is
	 * posted to the UI thread.
	 */
	public String request(String message) {
		String url = "http://mm3.chat-host.example/blog/getTalkApp1.php?imtd="
			+ this.threadId
			+ "&last=" + lastMessageId;
		// A Hashtable throws on null values, so any value put here must be non-null.
		Hashtable params = new Hashtable();
		params.put("txt", message);
		params.put("post", "1");
		String talkKey;
		if (!TextUtils.isEmpty(this.threadId)) {
			params.put("uid", this.friendId);
			params.put("unm", this.friendName);
			params.put("imtd", this.threadId);
			talkKey = this.threadId;
		} else {
			params.put("imtd", Integer.toString(groupId));
			talkKey = Integer.toString(groupId);
		}
		params.put("last", lastMessageId);
		params.put("lmt", Integer.toString(50));

		// the per-talk font settings override the global ones
		fontSize = FFMApp.getInt("pref_talk_font_size", fontSize);
		// The per-talk key is the talk key followed by the preference name. For example, group 42
		// reads "42pref_talk_font_size", and falls back to the global value when that key is
		// missing.
		fontSize = FFMApp.getInt(talkKey + "pref_talk_font_size", fontSize);
		params.put("font", String.valueOf(fontSize));

		// The colour uses the same two layers. The color parameter is sent only when the result
		// differs from the default colour at index 1.
		String defaultColor = FFMApp.getStringOr("pref_talk_font_color", fontColorValues[1]);
		String color = FFMApp.getStringOr(talkKey + "pref_talk_font_color", defaultColor);
		if (!color.equals(fontColorValues[1])) {
			params.put("color", color);
		}

		EditText edit = (EditText) this.findViewById(R.id.postText);
		View container = (View) edit.getParent();

		// add pending parameters for media messages
		int success = -1;
		// Only the first pending attachment in this chain is sent. Image, video and audio files
		// are uploaded first, and the id returned by the upload becomes the itm value.
		if (pendingImageUri != null) {
			success = talkApi.uploadMediaWithRotation("SS25",
					Integer.valueOf(101), "3", photoToken,
                    pendingImageUri, sessionCookie, true, false);
			params.put("itm", new Integer(success).toString());
			params.put("t", "SS");
		} else if (pendingVideoUri != null) {
			success = talkApi.uploadMediaWithRotation("VD25",
					Integer.valueOf(102), "2", videoToken,
					pendingVideoUri, sessionCookie, true, false); 
			// Video ids get a "VD_" prefix, while image and audio ids are sent bare with a t type
			// of SS or RT.
			params.put("itm", "VD_" + new Integer(success).toString());
		} else if (pendingAudioUri != null) {
			// Both arms of the conditional make the same upload call, and both end up passing
			// fromGallery's value as the last argument.
			success = fromGallery ? talkApi.uploadMediaWithRotation(
					"RT11", Integer.valueOf(103),
					"1", audioToken,
					pendingAudioUri, sessionCookie,
					true, fromGallery) : talkApi.uploadMediaWithRotation(
					"RT11", Integer.valueOf(103),
					"1", audioToken,
					pendingAudioUri, sessionCookie,
					true, false);
			params.put("itm", new Integer(success).toString());
			params.put("iname", pendingItemName); // item name
			params.put("t", "RT");
		} else if (pendingItemKey != null) {
			params.put("itm", pendingItemKey);
			params.put("iname", pendingItemName); // item name
			params.put("t", "RT");
		} else if (pendingStickerKey != null) {
			params.put("itm", pendingStickerKey);
		} else if (pendingAnimationId != null) {
			params.put("isEmoAnim", "1");
			params.put("animID", pendingAnimationId);
			params.put("animSetID", "chatSticker");
		} else if (pendingCid != null) {
			params.put("cid", pendingCid);
			params.put("thumb", pendingThumb);
			params.put("filename", pendingFileName);
		} else if (pendingGiftKey != null) {
			params.put("itm", pendingGiftKey);
		} else if (recipientUid != null) {
			params.put("rec_uid", recipientUid);
			params.put("rec_unm", recipientName);
		}

		String response = talkApi.requestPost(url, sessionCookie, params, false);

		// Restores the input views on the UI thread after the post has returned.
		container.post(new ShowInputRunnable(this));

		return response;
	}

	/**
	 * Asks the server to delete one message, using the account cookie instead of sessionCookie.
	 */
	public String deleteMessageRequest(String messageId, String fromThreadId) {
		String cookie = currentUser.cookie;
		Hashtable params = new Hashtable();
		params.put("message_id", messageId);
		params.put("from_thread_id", fromThreadId);
		return talkApi.requestPost("http://mm3.chat-host.example/api/deleteTalkMessage.php",
				cookie, params, false);
	}

	public String sendHttpRequest(String targetUrl, String requestMethod,
			String requestCookie, Hashtable  requestParams) {
		// Sends one request and returns the response lines joined with '\r', or null after any
		// error. For POST, the form is built by walking the Hashtable, whose key order is not
		// defined. For example, {"vc":"1"} gives "vc=1&", with a trailing ampersand.
		HttpURLConnection conn = null;
		String response = null;
		try {
			URL fullPath = new URL(targetUrl);
			conn = (HttpURLConnection) fullPath.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod(requestMethod);
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Cookie", requestCookie);
			if (requestMethod.equalsIgnoreCase("POST")) {
				conn.setRequestMethod("POST");
				// create the post parameters
				Enumeration e = requestParams.keys();
				String requestPostParam = "";
				// Every value must be a String. Anything else throws a ClassCastException, which
				// the outer catch logs, and null is returned.
				while (e.hasMoreElements()) {
					String key = e.nextElement().toString();
					requestPostParam += key + "="
							+ URLEncoder.encode(
									(String) requestParams.get(key), "UTF-8")
									+ "&";
				}
				// The body is URL-encoded, so it is pure ASCII. That makes getBytes().length match
				// the bytes that writeBytes sends.
				conn.setRequestProperty("Content-Length", ""
						+ Integer.toString(requestPostParam.getBytes().length));
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				DataOutputStream wr = new DataOutputStream(conn
						.getOutputStream());
				wr.writeBytes(requestPostParam);
				wr.flush();
				wr.close();
			}
			BufferedReader rd = new BufferedReader(new InputStreamReader(conn
					.getInputStream()));
			StringBuffer readBuffer = new StringBuffer();
			String line = "";
			try {
				while ((line = rd.readLine()) != null) {
					readBuffer.append(line);
					readBuffer.append('\r');
				}
			} finally {
				rd.close();
			}
			// Only a non-empty set-cookie header updates serverTimeCookie, so the previous value
			// survives responses without that header.
			response = readBuffer.toString();
			// keep the server time cookie for the next request
			String timeCookie = conn.getHeaderField("set-cookie");
			if (!TextUtils.isEmpty(timeCookie)) {
				Talk.serverTimeCookie = MediaHelper.parseCookieTime(timeCookie, Talk.serverTimeCookie);
			}
		} catch (MalformedURLException ex) {
			AppLog.logVerbose("Talk:MalformedURLException", ex
					.toString());
		} catch (java.io.IOException ioe) {
			AppLog.logVerbose("Talk:IOException", ioe.toString());
		} catch (Exception e) {
			AppLog.logVerbose("Talk:Exception", e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return response;
	}

    /**
     * Shows a downloaded thumbnail in the list row it was requested for, if that row is still on
     * screen.
     */
    protected void applyClickableImageMessage(Message msg) {
        ClickableImageRequest request = (ClickableImageRequest) msg.obj;
        try {
            int firstPosition = messageListView.getFirstVisiblePosition();
            // Converts the adapter position to a child index. For example, position 12 with the
            // first visible row at 9 gives child 3. A row that has scrolled away has no child, and
            // the exception that follows is logged.
            View row = messageListView.getChildAt(request.position.intValue() - firstPosition);
            ClickableImage image = (ClickableImage) row.findViewById(request.viewId);
            View.OnClickListener listener = request.isRight.booleanValue() ? rightBubbleClick : leftBubbleClick;
            if (row != null) {
                imageLoader.displayThumbnail(request.url, image, request.defaultImage.intValue(), 0,
                        request.cacheKey, listener, request.isRight);
            }
        } catch (Exception e) {
            AppLog.logVerbose("postimg pos=" + request.position, "Error");
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

        if (loader != null)
            AppLog.logVerbose("onLoaderReset", loader.toString());
        // Above API 11 swapCursor is used, and changeCursor below that. The branch in
        // onLoadFinished uses the same test.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
            talkAdapter.swapCursor(null);
        else
            talkAdapter.changeCursor(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader,
            Cursor data) {
        // A null cursor only marks the load as finished and leaves the adapter untouched.
        if (data == null) {
            loaderFinished = true;
            return;
        }
        AppLog.logVerbose("onLoadFinished", data.toString());
        int count = data.getCount();

        if (count > 0) {
            // The last row holds the newest message. Its column 1 becomes lastMessageId, which the
            // next fetch sends.
            data.moveToPosition(count - 1);
            lastMessageId = String.valueOf(data.getInt(1));
            // The refresh timer starts only after the first non-empty load, and only when none is
            // running.
            if (refreshTimer == null) {
                startRefreshTimer();
            }
            loaderFinished = true;
            if (fetchingLayout != null
                    && fetchingLayout.getVisibility() != View.GONE) {
                fetchingLayout.setVisibility(View.GONE);
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
                talkAdapter.swapCursor(data);
            else
                talkAdapter.changeCursor(data);

            if (scrollToPosition == -1)
                scheduleScrollToBottom();
            else if (scrollToPosition > 0) {
                // Selects the row before the saved position, so the message that was acted on
                // stays in view after the reload.
                messageListView.setSelection(scrollToPosition - 1);
                AppLog.logVerbose("scrollToPosition",
                        String.valueOf(scrollToPosition));
                scrollToPosition = -1;
            }
        }
        loaderFinished = true;
    }

	public void showTagMenu(View anchor, TalkMessage message) {
		// Saves the message position so the next load returns to it instead of scrolling to the
		// bottom.
		scrollToPosition = message.position;
		QuickActionMenu anchorMenu = new QuickActionMenu(anchor, 0);

		MessageClickListener messageItemClickListener = new MessageClickListener(
				this, anchorMenu, message);

		OptionClickListener messageCopyListener = new OptionClickListener(
				this, anchorMenu, message);

		SendClickListener2 messageDeleteListener = new SendClickListener2(
				this, anchorMenu, message);

		QuickActionItem forwardMenuItem = new QuickActionItem();
		// Message types 9 and 99 cannot be forwarded. Every message can be deleted, and text can
		// be copied only when there is some.
		if (message.tp != 9
				&& message.tp != 99) {
			forwardMenuItem.setTitle("Forward Message");
			forwardMenuItem
			.setClickListener(messageItemClickListener);
			anchorMenu.addActionItem(forwardMenuItem);
		}

		QuickActionItem deleteMenuItem = new QuickActionItem();
		deleteMenuItem.setTitle("Delete Message");
		deleteMenuItem.setClickListener(messageDeleteListener);
		anchorMenu.addActionItem(deleteMenuItem);

		if (message.text != null && message.text.length() != 0) {
			// add text copy
			QuickActionItem copyMenuItem = new QuickActionItem();
			copyMenuItem.setTitle("Copy Text");
			copyMenuItem.setClickListener(messageCopyListener);
			anchorMenu.addActionItem(copyMenuItem);
		}

		anchorMenu.show();
	}

	public void showMediaMenu(View anchor, String type) {
		// Replaces the input menu with a list of option buttons for "pic", "video" or "ringtone".
		// Any other type gives buttons without text or listeners.
		inputSelectLayout.setVisibility(View.GONE);
		picOptionContainer.setVisibility(View.VISIBLE);
		LinearLayout pictureOptionLayout = new LinearLayout(this);
		pictureOptionLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		linearParams.setMargins(5, 5, 5, 0);
		LinearLayout.LayoutParams linearParams2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		linearParams2.setMargins(40, 5, 40, 5);

		linearParams2.gravity = Gravity.CENTER;
		linearParams2.weight = 1;

		TextView searchView = new TextView(this);

		TextView galleryView = new TextView(this);
		galleryView.setTextSize(16);
		galleryView.setTextColor(Color.WHITE);
		galleryView.setGravity(Gravity.CENTER);
		galleryView.setBackgroundResource(R.drawable.btm_btn_bg_blue);

		TextView cameraView = new TextView(this);
		cameraView.setTextSize(16);
		cameraView.setTextColor(Color.WHITE);
		cameraView.setGravity(Gravity.CENTER);
		cameraView.setBackgroundResource(R.drawable.btm_btn_bg_blue);

		TextView pictureBlogView = new TextView(this);
		pictureBlogView.setTextSize(16);
		pictureBlogView.setTextColor(Color.WHITE);
		pictureBlogView.setGravity(Gravity.CENTER);
		pictureBlogView.setBackgroundResource(R.drawable.btm_btn_bg_blue);

		if (type.equals("pic")) {
			searchView.setText("Search");
			searchView.setOnClickListener(searchClick);

			galleryView.setText("Picture Gallery");
			galleryView.setOnClickListener(pictureGalleryClick);

			cameraView.setText("Camera");
			cameraView.setOnClickListener(cameraClick);

			pictureBlogView.setText("Picture Blog");
			pictureBlogView.setOnClickListener(pictureBlogClick);

		} else if (type.equals("video")) {
			galleryView.setText("Video Gallery");
			galleryView.setOnClickListener(videoGalleryClick);

            cameraView.setText("Video Camera");
            cameraView.setOnClickListener(videoCameraClick);

			pictureBlogView.setText("Video Blog");
			pictureBlogView.setOnClickListener(videoBlogClick);

		} else if (type.equals("ringtone")) {
			galleryView.setText("Audio Gallery");
			galleryView.setOnClickListener(audioGalleryClick);

			pictureBlogView.setText("Ringtone Blog");
			pictureBlogView.setOnClickListener(ringtoneBlogClick);
		}

		TextView cancelView = new TextView(this);
		cancelView.setText("Cancel");
		cancelView.setTextSize(16);
		cancelView.setBackgroundResource(R.drawable.btm_btn_bg_dark_grey);
		cancelView.setTextColor(Color.WHITE);
		cancelView.setGravity(Gravity.CENTER);

		cancelView.setOnClickListener(new TalkHideInputClickListener(this));
		pictureOptionLayout.addView(galleryView, linearParams2);
		// Ringtones have no camera entry. For the other types the list holds the gallery, camera,
		// blog and cancel buttons.
		if (!type.equals("ringtone")) {
			pictureOptionLayout.addView(cameraView, linearParams2);
		}
		pictureOptionLayout.addView(pictureBlogView, linearParams2);
		pictureOptionLayout.addView(cancelView, linearParams2);
		pictureOptionLayout.setLayoutParams(linearParams);
		popupLayout = pictureOptionLayout;
		picOptionContainer.removeAllViews();
		picOptionContainer.addView(popupLayout);
		picOptionContainer.content = popupLayout;
		picOptionContainer.setContentVisible(true);

	}

    public void loadImage(ImageView bgView, String url, String cid, boolean isTalkerLogo) {
        // The handler message travels with the download request. When the download is done,
        // imageHandler receives the holder and processMessage sets the bitmap.
        Message msg = Message.obtain(imageHandler);
        TalkRowHolder request = new TalkRowHolder(this);
        request.url = url;
        request.imageView = bgView;
        request.isLogo = isTalkerLogo;
        msg.obj = request;
        imageLoader.requestDownload(url, cid, msg);
    }

    public void loadGreeting(ClickableImage bgView, String url, String cid, GIFView gifView, String gifUrl) {
        Message msg = Message.obtain(gifHandler);
        TalkImageHolder request = new TalkImageHolder(this);
        request.url = url;
        request.image = bgView;
        request.gifView = gifView;
        request.fileName = gifUrl;
        msg.obj = request;
        imageLoader.requestDownload(url, cid, msg);
    }

	/**
	 * Requests the logo under the user id through the ImageLoader singleton. loadTalkerBitmap
	 * looks the cached bytes up by friendId, which is what setupTalkView passes here.
	 */
	public void loadUserLogo(String uid, String logoUrl, int width) {
		AppLog.logVerbose("FFM", "Talk, logoDownloader, uid=" + uid);
        Message msg = Message.obtain(logoHandler);
        TalkInfoHolder request = new TalkInfoHolder(this);
        request.width = width;
        request.uid = uid;
		msg.obj = request;
        ImageLoader.getInstance().requestDownload(uid, logoUrl, msg);
    }

	/**
	 * Returns an empty string when uid is null or the user is not in userStore. Otherwise it posts
	 * a ban to a URL built from the account's owner id and returns the response.
	 */
	public String blockUser(String uid) {
		String result = "";
		if (uid == null) {
			return result;
		}
		CachedUser user = userStore.getUser(uid);
		if (user == null) {
			return result;
		}
		String tempUrl = currentUser.getOwnerId()
			+ "/blog/deleteBan.php?m=A&uid=" + uid;
		Hashtable params = new Hashtable();
		params.put("uid", uid);
		String cookie = currentUser.getCookie();
		result = talkApi.requestPost(tempUrl, cookie, params, false);
		AppLog.logVerbose("FFM", "talk, res =" + result);
		return result;
	}

	/**
	 * Like request, with these differences: it adds a "type" parameter, sends the font size only
	 * when it is not 12, reads only the global colour preference, and has no card, gift or
	 * recipient branches.
	 */
	public String requestWith(String message, String type) {
		String url = "http://mm3.chat-host.example/blog/getTalkApp1.php?imtd="
			+ this.threadId
			+ "&last=" + lastMessageId;
		Hashtable params = new Hashtable();
		params.put("txt", message);
		params.put("type", type);
		params.put("post", "1");
		if (!TextUtils.isEmpty(this.threadId)) {
			params.put("uid", this.friendId);
			params.put("unm", this.friendName);
			params.put("imtd", this.threadId);
		} else {
			params.put("imtd", Integer.toString(groupId));
		}
		params.put("last", lastMessageId);
		params.put("lmt", Integer.toString(50));

        fontSize = FFMApp.getInt(
				"pref_talk_font_size", fontSize);
		if (fontSize != 12) {
			params.put("font", String.valueOf(fontSize));
		}

		String color = FFMApp.getString("pref_talk_font_color");
		if (!color.equals(fontColorValues[1])) {
			params.put("color", color);
		}

		EditText edit = (EditText) this.findViewById(R.id.postText);
		View container = (View) edit.getParent();

		// Here the input is switched to its sending state before any upload starts.
		container.post(new TypedPostStartRunnable(this));
		// add pending parameters for media messages
		int success = -1;
		if (pendingImageUri != null) {
			success = talkApi.uploadMediaWithRotation("SS25",
					Integer.valueOf(101), "3", photoToken,
                    pendingImageUri, sessionCookie, true, false);
			params.put("itm", new Integer(success).toString());
			params.put("t", "SS");
		} else if (pendingVideoUri != null) 
        {

			success = talkApi.uploadMediaWithRotation("VD25",
					Integer.valueOf(102), "2", videoToken,
					pendingVideoUri, sessionCookie, true, false); 
			params.put("itm", "VD_" + new Integer(success).toString());
		} else if (pendingAudioUri != null) 
        {
			success = fromGallery ? talkApi.uploadMediaWithRotation(
					"RT11", Integer.valueOf(103),
					"1", audioToken,
					pendingAudioUri, sessionCookie,
					true, fromGallery) : talkApi.uploadMediaWithRotation(
					"RT11", Integer.valueOf(103),
					"1", audioToken,
					pendingAudioUri, sessionCookie,
					true, false);
			params.put("itm", new Integer(success).toString());
			params.put("iname", pendingItemName); // item name
			params.put("t", "RT");
		} else if (pendingItemKey != null) {
			params.put("itm", pendingItemKey);
			params.put("iname", pendingItemName); // item name
			params.put("t", "RT");
		} else if (pendingStickerKey != null) {
			params.put("itm", pendingStickerKey);
		} else if (pendingAnimationId != null) {
			params.put("isEmoAnim", "1");
			params.put("animID", pendingAnimationId);
			params.put("animSetID", "chatSticker");
		}

		String response = talkApi.requestPost(url, sessionCookie, params, false);

		container.post(new ResetViewRunnable(this));

		return response;
	}

    protected void handleReplyMessage(Message msg) {
        refreshTalkerLogo();
    }

	public void onActionClicked(View view) {
	}

	// controls logo menu
	public void showUserMenu(View anchor, String uid) {
		// Returns without a menu when uid is null or the profile is not cached. The self flag is
		// set when the logo belongs to the signed-in user.
		if (uid == null) {
			return;
		}
		CachedUser profile = userStore.getUser(uid);
		if (profile == null) {
			return;
		}
		UserActionPopup userMenu = new UserActionPopup(
				anchor, profile);
		if (uid.equals(userId)) {
			userMenu.setSelf(true);
		}

		TalkQuickActionProfileClickListener profileListener = new TalkQuickActionProfileClickListener(
				this, userMenu);

		TalkQuickActionRefreshClickListener blockListener = new TalkQuickActionRefreshClickListener(
				this, userMenu);

		userMenu.build();
		// add action
		userMenu.setActionListener(R.id.userLogo,
				profileListener);

		userMenu.setActionListener(R.id.blockTalker,
				blockListener);

		userMenu.show();
    }	

    /**
     * Sets a downloaded bitmap on its row. Logos get a square of 45dp. For example, at density 2
     * that is (int)(90 + 0.5) = 90 px. Other images are bounded by half the screen width and a
     * quarter of its height.
     */
    protected void processMessage(Message msg) {
        TalkRowHolder holder = (TalkRowHolder) msg.obj;
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        String url = holder.url;
        Bitmap logoBitmap;
        if (holder.isLogo) {
            int size = (int) (45 * ImageLoader.density + 0.5f);
            logoBitmap = imageLoader.getCachedBitmap(url, size, size);
        } else {
            int width = (int) (ImageLoader.screenWidth * 0.5);
            int height = (int) (ImageLoader.screenHeight * 0.25);
            logoBitmap = imageLoader.getCachedBitmap(url, width, height);
            if (logoBitmap != null) {
                // The bitmap size is multiplied by the density and then shrunk to the width bound,
                // keeping its proportions. Example: with a 720-pixel-wide screen, a 300x200 bitmap
                // at density 2 becomes 600x400. The width bound is 360, so the final size is
                // 360x240.
                int realWidth = (int) (logoBitmap.getWidth() * ImageLoader.density);
                int realHeight = (int) (logoBitmap.getHeight() * ImageLoader.density);
                // scale down to fit the maximum width
                if (realWidth > width) {
                    realHeight = realHeight * width / realWidth;
                    realWidth = width;
                }
                RelativeLayout.LayoutParams wrapper = new RelativeLayout.LayoutParams(
                        realWidth, realHeight);
                holder.imageView.setLayoutParams(wrapper);
            }
        }
        if (logoBitmap != null) {
            holder.imageView.setImageBitmap(logoBitmap);
            holder.imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for confirmation before blocking the talker. "no" only dismisses the menu, and "yes"
     * runs the reload listener.
     */
    public void refreshFromView(View anchor) {
        final SubMenuPopup blockMenu = new SubMenuPopup(anchor);
        blockMenu.setItemLayout(R.layout.ffm_submenu_item);
        blockMenu.setTitle("Block " + friendName + " ?");

        // setup the action item click listeners
        int[] actionIds = { R.drawable.menu_no, R.drawable.menu_yes };
        String[] actionLabels = { "no", "yes" };
        View.OnClickListener[] clickItemListeners = {
                new TalkQuickActionDismissClickListener(this, blockMenu),
                new TalkQuickActionReloadClickListener(this, blockMenu) };

        // populate the menu
        for (int i = 0; i < actionIds.length; i++) {
            QuickActionItem item = new QuickActionItem();
            item.setTitle(actionLabels[i]);
            item.setIcon(getResources().getDrawable(actionIds[i]));
            item.setClickListener(clickItemListeners[i]);
            blockMenu.addActionItem(item);
        }
        blockMenu.setColumns(2);
        blockMenu.show();
    }    

    /**
     * Starts a background upload with a progress dialog. An empty or null uri does nothing.
     */
    public void uploadFile(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            showProgress("Processing...");
            new UploadFileTask(this).execute(new String[] { uri });
        }
    }

    /**
     * Shows a downloaded greeting. GIF names go to the GIF view as cached bytes, and other images
     * go through displayImageWithClick. Errors are ignored.
     */
    protected void onDataUpdate(Message msg) {
        TalkImageHolder holder = (TalkImageHolder) msg.obj;
        try {
            if (holder.image != null) {
                if (talkApi.isGif(holder.fileName)) {
                    holder.image.setVisibility(View.GONE);
                    GIFView gif = holder.gifView;
                    gif.setVisibility(View.VISIBLE);
                    gif.setGifBytes(imageLoader.getCachedBytes(holder.url));
                } else {
                    holder.gifView.setVisibility(View.GONE);
                    holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageLoader.displayImageWithClick(holder.url, holder.image, 0,
                            R.drawable.place_holder, Integer.valueOf(0), null);
                    holder.image.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
        }
    }

	/**
	 * Sends the typed text and the pending attachment. A one-to-one talk without a thread id gets
	 * one built from the two user ids first.
	 */
	public void sendPost(View v) {
		View container = (View) v.getParent();
		String messageText = postText.getText().toString();
		if (groupId == -1 && TextUtils.isEmpty(threadId)) {
			threadId = TalkWebApi.makeThreadId(this.friendId, this.userId);
		}
		if (TextUtils.isEmpty(messageText)) {
			messageText = "";
		}
		// Text or any one attachment is needed. The name-card recipient alone does not start a
		// post here.
		if (pendingStickerKey != null || pendingImageUri != null
				|| pendingAudioUri != null || pendingVideoUri != null
				|| messageText.length() != 0 || pendingAnimationId != null
				|| pendingCid != null || pendingGiftKey != null
				|| pendingItemKey != null) {

			// The input is hidden and a spinner shown until the post task finishes.
			moreStuffIcon.setVisibility(View.GONE);
			postText.setVisibility(View.GONE);
			sendButton.setVisibility(View.GONE);
			container.findViewById(R.id.sendingTxt).setVisibility(View.VISIBLE);
			ImageView waiting = (ImageView) container.findViewById(R.id.wheelAnim);
			waiting.setVisibility(View.VISIBLE);
			AnimationDrawable wheelAnim = (AnimationDrawable) waiting
				.getDrawable();
			wheelAnim.start();
			new TalkPostTask(this).execute(new String[] { messageText });
		}
	}

    /**
     * Fetches the profile of uid. The reply comes back through userHandler.
     */
    public void downloadUser(String uid) {
        AppLog.logVerbose("FFM", "Talk, downloadUser, uid=" + uid);
        Message msg = Message.obtain(userHandler);
        msg.obj = uid;
        ProfileFetcher pFetcher = new ProfileFetcher(this);
        pFetcher.loadStatus(uid, msg);
    }

    /**
     * Switches the input bar between the modes "speak", "keyBoard" and "MoreInput", compared
     * without regard to case. Any other string only hides the media option panel.
     */
    void showInputPanel(String inputMode) {
        final InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        picOptionContainer.setVisibility(View.GONE);
        
        if (!inputMode.equalsIgnoreCase("keyBoard") && !inputMode.equalsIgnoreCase("MoreInput")) {
            if (inputMode.equalsIgnoreCase("speak")) {
                Message msg = Message.obtain(speakHandler);
                // Group talks record under the group id, and one-to-one talks under friendId.
                if (groupId != -1)
                    speexUtil.startRecording(
                                    userId, hashCode, "talk",
                                    String.valueOf(groupId), recordButton,
                                    speakIcon, msg);
                else
                    speexUtil.startRecording(userId, hashCode,
                            "talk", this.friendId, recordButton,
                            speakIcon, msg);
                speakIcon.setVisibility(View.GONE);
                recordButton.setVisibility(View.VISIBLE);
                keyboardIcon.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.GONE);
                postText.setVisibility(View.GONE);

                inputSelectLayout.setVisibility(View.GONE);
                emojiLayout.setVisibility(View.GONE);
                mgr.hideSoftInputFromWindow(postText.getWindowToken(), 0);
            }
        } else {
            if (inputMode.equalsIgnoreCase("MoreInput")) {
                mgr.hideSoftInputFromWindow(postText.getWindowToken(), 0);
                // A second press on the menu button hides the menu again and does nothing else.
                if (inputSelectLayout.getVisibility() == View.VISIBLE) {
                    // is showing, gesture again to hide
                    inputSelectLayout.setVisibility(View.GONE);
                    return;
                }
                showInputMenu();
            } else {
                // keyboard input mode
                mgr.toggleSoftInputFromWindow(postText
                        .getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                inputSelectLayout.setVisibility(View.GONE);
                postText.setSelection(postText.getSelectionEnd());
            }
            // make sure emoticons are hidden
            emojiLayout.setVisibility(View.GONE);
            postText.setVisibility(View.VISIBLE);
            postText.requestFocus();

            postText.setSelection(postText.getSelectionEnd());

            sendButton.setVisibility(View.VISIBLE);
            speakIcon.setImageResource(R.drawable.button_voice);
            speakIcon.setVisibility(View.VISIBLE);
            keyboardIcon.setVisibility(View.GONE);
            recordButton.setVisibility(View.GONE);
        }
    }

	// Show window for displaying wallpaper
	public void openWallpaperList(String filter) {
		// Opens the wallpaper list with request code 888. Its result carries a key and a thumb,
		// which onActivityResult stores as a gift attachment.
		Intent wallpaperIntent = new Intent(this, WallpaperList.class);
		wallpaperIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle bundle = new Bundle();
		bundle.putString("type", "SS"); // treat wallpaper as SS for general
		// query condition
		bundle.putString("key", filter);
		bundle.putInt("manage", 888);
		wallpaperIntent.putExtras(bundle);
		startActivityForResult(wallpaperIntent,
				888);

	}

    /**
     * Cancelling the timer stops further refresh ticks. Clearing currentTalkId makes
     * getCurrentThreadId return null.
     */
    public void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        currentTalkId = null;
    }

    /**
     * Starts a new Timer without cancelling any old one, so callers stop the old one first
     * (onResume) or check for null (onLoadFinished).
     */
    public void startRefreshTimer() {
        refreshTimer = new Timer();
        refreshTicks = 0;
        currentTalkId = TextUtils.isEmpty(threadId) ? String.valueOf(groupId) : threadId;
        // The first tick comes after 100 ms, then one every 1000 ms, run on the Timer's own
        // background thread.
        refreshTimer.schedule(new TalkRefreshTimerTask(this),
                100L, 1000L);
    }

    /**
     * Sets up the talk from the intent and then rebuilds the screen. onCreate calls it, and so
     * does onNewIntent after stopping the timer. A data Uri comes first, otherwise extras are
     * read. The method finishes the activity when sign-in data is missing or cannot be verified.
     */
    protected void initFromIntent() {
        fetchInProgress = false;
        checkFriend = true;
        threadId = null;
        friendId = null;
        friendLogoUrl = null;
        Bundle bundle = getIntent().getExtras();
        Uri data = getIntent().getData();
        // A link names a one-to-one talk through query parameters: uid, unm, logo, h and u. The
        // thread id is built only when both user ids are present.
        if (data != null) {
            try {
                friendId = data
                        .getQueryParameter("uid");
                friendName = data
                        .getQueryParameter("unm");
                friendLogoUrl = data
                        .getQueryParameter("logo");
                hashCode = data
                        .getQueryParameter("h");
                userId = data.getQueryParameter("u");
                groupId = -1;
                if (!TextUtils.isEmpty(friendId) && !TextUtils.isEmpty(userId)) {
                    threadId = TalkWebApi.makeThreadId(friendId, userId);
                }
                // Both the user id and the hash code are required. Without either, the screen
                // closes.
                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(hashCode)) {
			    	Toast.makeText(context, "You are not signed in.", Toast.LENGTH_LONG).show();
			    	finish();
			    	return; 
				}
                if (!FFMApp.isLoggedIn()) {
	                commitPreferences(userId, hashCode, this);
	                getSharedPreferences("RalsaRio", Context.MODE_PRIVATE);
	                // When the app is not signed in, the link's user id and hash code are checked
	                // with FFMApp.checkLogin, and a failed check closes the screen.
	                boolean cookieVerified = FFMApp.checkLogin(userId, hashCode);
	                if (!cookieVerified) {
	                	finish();
	                	return;
	                }
                }
            } catch (Exception e) {
                AppLog.logVerbose("FFM", "talker data are not right");
                finish();
                return;
            }
        } else if (bundle != null) {
            // Extras describe either a friend or a group. gid defaults to -1, and a missing group
            // name or count becomes an empty string.
            groupId = bundle.getInt("gid", -1); // group id.
            groupMembers = bundle.getString("members");
            groupNames = bundle.getString("names");
            groupName = bundle.getString("gname");
            if (groupName == null)
                groupName = "";
            groupCount = bundle.getString("gcount");
            if (groupCount == null)
                groupCount = "";
            friendId = bundle.getString("friend_id");
            friendName = bundle.getString("friend_name");
            threadId = bundle.getString("tid"); // thread id. optional.
            uid = bundle.getString("uid");
            loadCurrentUser();
            if (!TextUtils.isEmpty(friendId)) {
                if (TextUtils.isEmpty(threadId)) {
                    this.threadId = TalkWebApi.makeThreadId(
                            this.friendId, this.userId);
                }
            } else if (groupId == -1) {
                // With no friend and no group id, a new group is created from the comma-separated
                // names. For example, "a,b,c" gives a groupCount of "3".
                String[] group = groupNames.split(",");
                groupCount = String.valueOf(group.length);

                // no group yet, create it
                new FetchGroupTalkTask(this)
                    .execute(new String[] { "" });
            }
        }

		// Creates each process-wide singleton the first time it is needed, then keeps references
		// to them.
		if (Emoticons.getInstance() == null) {
			Emoticons.init(this);
		}

        if (ImageLoader.getInstance() == null) {
            ImageLoader.init(this);
        }
		if (AppStateManager.getInstance() == null) {
			AppStateManager.createInstance();
		}
        imageLoader = ImageLoader.getInstance();
        userStore = AppStateManager.getInstance();
		emoticons = Emoticons.getInstance();

        if (FFMSpeexUtil.getInstance() == null) {
            FFMSpeexUtil.create(this);
        }
        speexUtil = FFMSpeexUtil.getInstance();

        // Attachments from an earlier talk are cleared before the new view is built.
        clearPendingMedia();

		lastMessageId = "";
		// A talker without a cached profile is downloaded. A cached profile supplies the logo URL
		// when the link gave none.
		CachedUser profile = userStore.getUser(friendId);
		if (profile == null) {
			downloadUser(friendId);
		}
		if (TextUtils.isEmpty(friendLogoUrl) && profile != null) {
			friendLogoUrl = profile.logoUrl;
		}

		setupTalkView();
		// Loader 3388 feeds onLoadFinished. pendingMessages is created only after this call.
		getSupportLoaderManager().initLoader(3388, null, this);

		pendingMessages = new ArrayList();
	}    

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Keeps the camera Uri, because clearPendingMedia in the first branch wipes
        // pendingImageUri before it is restored.
        Uri imgUri = pendingImageUri;
        lastRequestCode = requestCode;

        // Take a picture, then sample down before showing
        if (requestCode == 1
                && resultCode == RESULT_OK) {
            clearPendingMedia();
            pendingImageUri = imgUri;
            // Below API 5 the captured image's location comes from a "url" extra instead of the
            // Uri passed to the camera.
            if (Integer.valueOf(Build.VERSION.SDK).intValue() < Build.VERSION_CODES.ECLAIR) {
                pendingImageUri = Uri.parse(intent.getExtras()
                        .getString("url"));
            } else if (MediaHelper.enabled && !talkApi.deleteOtherNewImage(pendingImageUri)) {
                MediaHelper.setEnabled(false);
            }
            // The file path of the captured image is handed to MediaScanUpdater when it can be
            // resolved.
            String photoPath = talkApi.getFileName(pendingImageUri, true);
            if (photoPath != null)
                new MediaScanUpdater(this, photoPath);
        } else if (requestCode == 2
                && intent != null) {
            clearPendingMedia();
            // Codes 2 and 5 carry a "url" extra, and code 6 carries the picked video as the
            // intent's data. These three test only for a non-null intent, not for resultCode.
            pendingImageUri = Uri.parse(intent.getExtras().getString(
                    "url"));
        } else if (requestCode == 5
                && intent != null) {
            clearPendingMedia();
            pendingVideoUri = Uri.parse(intent.getExtras()
                    .getString("url"));
        } else if (requestCode == 6
                && intent != null) {
            clearPendingMedia();
            pendingVideoUri = intent.getData();
        } else if (requestCode == 3
                && resultCode == RESULT_OK) {
            clearPendingMedia();
            // Code 3 comes from the photo and video albums. It sets a sticker key and shows the
            // thumb if it is cached, then returns before the shared preview code below.
            Bundle extras = intent.getExtras();
            pendingStickerKey = extras.getString("key");
            String url = extras.getString("thumb");
            if (imageLoader.isCached(url)) {
                byte[] data = imageLoader.getCachedBytes(url);
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 52, 60, false);
                attachmentLayout.setVisibility(View.VISIBLE);
                gifPreview.setVisibility(View.GONE);
                attachmentImage.setVisibility(View.VISIBLE);
                attachmentImage.setImageBitmap(thumb);
            }
            return;
        } else if ((requestCode == 7 || requestCode == 8)
                && resultCode == RESULT_OK) {
            clearPendingMedia();
            // In this branch the pending audio and the total are both cleared, so the size check
            // compares the new file alone with the limit.
            attachedBytes = 0;
            if (requestCode == 8) {
                imgUri = Uri.parse(intent.getExtras()
                        .getString("url"));
            } else if (requestCode == 7) {
                imgUri = intent.getData();
                fromGallery = true;
            }
            if (exceedsSizeLimit(imgUri, 3)) {
                Toast.makeText(
                    this,
                    "The media you selected exceeded the maximum MMS size. "
                    + "Please login to use our our network service to send large media files.",
                    Toast.LENGTH_LONG).show();
            } else if (imgUri != null) {
                pendingAudioUri = imgUri;
                // Takes the display name from the media TITLE when there is one, and otherwise
                // from the file name.
                pendingFile = getFileNameFromUri(pendingAudioUri);
                pendingItemName = getDisplayName(pendingAudioUri);
                if (pendingItemName == null)
                    pendingItemName = pendingFile;

                attachmentLayout.setVisibility(View.VISIBLE);
                gifPreview.setVisibility(View.GONE);
                attachmentImage.setVisibility(View.VISIBLE);
                attachmentImage.setImageResource(R.drawable.audio);
            }
        } else if (requestCode == 9
                && resultCode == RESULT_OK) {
            clearPendingMedia();
            Bundle bundle = intent.getExtras();
            // The first three characters of the key are dropped. For example, "abc123" would be
            // sent as "123".
            pendingItemKey = bundle.getString("key").substring(3);
            pendingItemName = bundle.getString("item_name");
            pendingFile = bundle.getString("file");

            attachmentLayout.setVisibility(View.VISIBLE);
            gifPreview.setVisibility(View.GONE);
            attachmentImage.setVisibility(View.VISIBLE);
            attachmentImage.setImageResource(R.drawable.audio);

        } else if (requestCode == 8888
                && resultCode == RESULT_OK) {
            ArrayList<String> matches = intent
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // The first recognizer result is appended to the text, and the cursor is moved to the
            // end.
            String utterance = matches.get(0);
            if (postText != null && utterance != null) {
                postText.setText(postText.getText().toString()
                        + utterance);
                postText.setSelection(postText.getText().toString().length());
            }
        } else if (requestCode == 10
                && resultCode == RESULT_OK) {
            showPresetDialog();
        } else if (requestCode == 1
                && resultCode != RESULT_OK) {
            // A cancelled or failed capture deletes the empty MediaStore row that takePhoto
            // inserted.
            deleteUri(pendingImageUri);
            pendingImageUri = null;
        } else if (requestCode == 11
                && resultCode == RESULT_OK) {
            Bundle bundle = intent.getExtras();
            String s = bundle.getString("flirt");
            if (postText != null && s != null) {
                postText.setText(postText.getText().toString() + s);
                postText.setSelection(postText.getText().toString().length());
            }
        } else if (requestCode == 19
                && resultCode == RESULT_OK) {
            Bundle extra = intent.getExtras();
            // A returned gid switches to that group. Thread id and last message id are reset so
            // the next fetch starts over. The title uses the group name when there is a usable
            // one, and the member count otherwise.
            int pickedGroupId = extra.getInt("gid", -1);
            if (pickedGroupId != -1) {
                if (groupId != pickedGroupId) {
                    groupId = pickedGroupId;
                    threadId = "";
                    lastMessageId = "";
                    needsReload = true;
                }
                groupName = extra.getString("gname");
                if (groupName != null && groupName.length() != 0
                        && !groupName.equals("null")) {
                    talkerNameView.setText(groupName);
                } else {
                    groupCount = extra.getString("gcount");
                    talkerNameView.setText("Group Talk ( " + groupCount + " )");
                }
                String friend_id = extra.getString("uid");
                if (friend_id != null)
                    uid = friend_id;

            } else if (extra.getBoolean("delete")) 
                finish();
        } else if (requestCode == 333
                && resultCode == RESULT_OK) {
            Bundle extras = intent.getExtras();
            clearPendingMedia();
            // A greeting card carries a cid. It is previewed through loadCmtImage, and the method
            // returns before the gift handling.
            pendingCid = extras.getString("cid");
            if (pendingCid != null) {
                pendingThumb = extras.getString("thumb");
                pendingFileName = extras.getString("fileName");
                loadCmtImage(pendingCid, pendingFileName);  // Show the animation picture in chat activity.
                return;
            }
            pendingGiftKey = extras.getString("key");
            String url = extras.getString("thumb");
            if (imageLoader.isCached(url)) {
                byte[] data = imageLoader.getCachedBytes(url);
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 52, 60, false);
                attachmentLayout.setVisibility(View.VISIBLE);
                gifPreview.setVisibility(View.GONE);
                attachmentImage.setVisibility(View.VISIBLE);
                attachmentImage.setImageBitmap(thumb);
            }
            return;
        }else if(requestCode == 888
                && resultCode == RESULT_OK)
        {
            Bundle extras = intent.getExtras();
            clearPendingMedia();
            // Wallpapers are sent as a gift key, previewed from the cached thumb.
            pendingGiftKey =extras.getString("key");
            String url = extras.getString("thumb");

            if(imageLoader.isCached(url))
            {
                byte[] data = imageLoader.getCachedBytes(url);
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 52, 60, false);
                attachmentLayout.setVisibility(View.VISIBLE);
                gifPreview.setVisibility(View.GONE);
                attachmentImage.setVisibility(View.VISIBLE);                 
                attachmentImage.setImageBitmap(thumb);
            }         
            return;
        }
        else if (requestCode == 999
                    && resultCode == RESULT_OK) {
                Bundle extras = intent.getExtras();
                // Sends the name card right away, through a post with empty text.
                recipientUid = extras.getString("rec_uid");
                recipientName = extras.getString("rec_unm");
                new TalkPostTask(this).execute(new String[] { "" });
        }

        // Shared preview for results that left an image or video pending. Codes 3, 333 and 888
        // have returned before reaching it.
        if (pendingImageUri != null || pendingVideoUri != null) 
        {
            if (pendingImageUri != null) 
            {
                try 
                {
                    Bitmap pendingImageBitmap;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decodes at 1/6 of each dimension to save memory. For example, 3000x2400
                    // becomes 500x400, which is then scaled to 52x60. A failed decode drops the
                    // pending image.
                    options.inSampleSize = 6;
                    InputStream imageIn = getContentResolver().openInputStream(pendingImageUri);
                    try {
                        pendingImageBitmap = BitmapFactory.decodeStream(
                                imageIn, null, options);
                    } finally {
                        imageIn.close();
                    }
                    Bitmap my_btmp = Bitmap.createScaledBitmap(pendingImageBitmap, 52,
                            60, false);
                    attachmentLayout.setVisibility(View.VISIBLE);
                    gifPreview.setVisibility(View.GONE);
                    attachmentImage.setVisibility(View.VISIBLE);
                    attachmentImage.setImageBitmap(my_btmp);
                } catch (Exception e) {
                    AppLog.logVerbose("photo selection error", e.toString());
                    pendingImageUri = null;
                }
            } else if (pendingVideoUri != null)
            {
                MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
                try 
                {
                    // snapshots are only available from API 10
                    if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.GINGERBREAD_MR1) 
                    {
                        // From API 10 on, the preview is a snapshot built from the id that
                        // PhoneUtils.queryContactId returns. Below that, the retriever is only
                        // opened and the preview shows without an image.
                        String videoId = PhoneUtils.queryContactId(this, pendingVideoUri);
                        if (videoId != null) 
                        {
                            FFMThumbUtil mThumbUtil = FFMThumbUtil.getAPI();
                            Bitmap my_btmp = mThumbUtil.generateSnapShot(this, videoId);
                            if (my_btmp != null) {
                                attachmentLayout.setVisibility(View.VISIBLE);
                                gifPreview.setVisibility(View.GONE);
                                attachmentImage.setVisibility(View.VISIBLE);
                                attachmentImage.setImageBitmap(my_btmp);
                            }
                        }
                    } else 
                    {
                        mediaRetriever.setDataSource(this, pendingVideoUri);

                        attachmentLayout.setVisibility(View.VISIBLE);
                        gifPreview.setVisibility(View.GONE);
                        attachmentImage.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    AppLog.logVerbose("media retriever exception", e.toString());
                } finally {
                    if (mediaRetriever != null) {
                        try {
                            mediaRetriever.release();
                        } catch (Exception e) {
                            AppLog.logVerbose("release exception", e.toString());
                        }
                    }
                }
                pendingImageUri = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes any open input panel first. Only when none is open does it stop the timer
        // and leave the screen.
        if (isInputSectionOpen()) {
            hideKeyboard();
        } else {
            stopRefreshTimer();
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        context = this;
        createCount++;
        SharedPreferences appPrefs = getSharedPreferences(
                "RalsaRio", Context.MODE_PRIVATE);
        // Picks the list background drawable that matches the saved colour, falling back to the
        // sky drawable when there is no entry.
        backgroundColor = appPrefs.getInt("bgclrval", getResources().getColor(R.color.mainbg_sky));
        HashMap bmap = MediaHelper.drawablesByColor;
        if (bmap != null && backgroundColor != null && bmap.containsKey(backgroundColor)) {
            listBackgroundRes = (Integer) bmap.get(backgroundColor);
        }
        MessageNotifier.cancelNotification(this, 33);
        app = (FFMApp) getApplication();
        quickMessageDb = new QuickMessageDatabase(this
                .getApplicationContext());

        // Thumbnail size is 10% of the screen width, computed before initFromIntent builds the
        // views that use it.
        thumbSize = DeviceHelper.getScreenWidth(context) * 10 / 100;
        initFromIntent();

        // Load stickers from cmt server and save them locally
        ImageDownloadUtils.startStickerDownloadThread(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem preferencesItem = menu.add(0, 1, 0, R.string.menu_preferences);
        preferencesItem.setIcon(android.R.drawable.ic_menu_manage);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        talkDb.close();
        stopRefreshTimer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys adjust the music stream with the system volume UI. Other keys go to
        // super, but true is returned for every key, whatever super's result.
        switch (keyCode) {
        case KeyEvent.KEYCODE_VOLUME_UP:
            speexUtil.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            break;
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            speexUtil.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            break;
        default: {
            super.onKeyDown(keyCode, event);
        }
        }
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        AppLog.logVerbose("FFM", "Talk onNewIntent, get in");
        final String action = intent.getAction();
        // A search intent opens the wallpaper list with its query. Any other intent replaces the
        // current talk and runs initFromIntent again.
        if (Intent.ACTION_SEARCH.equals(action)) {
            openWallpaperList(intent.getStringExtra(SearchManager.QUERY));
        } else {
            MessageNotifier.cancelNotification(this, 33);
            super.onNewIntent(intent);
            stopRefreshTimer();
            setIntent(intent);
            initFromIntent();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case 1:
            NotificationSettingsDialog.showPopupDialog(context);
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        AppLog.logVerbose("FFM", "Talk onPause, get in");
        super.onPause();
        // Stops the refresh ticks and resets the voice player while the screen is not in front.
        stopRefreshTimer();
        speexUtil.reset();
        if (chatGifView != null) {
            chatGifView.stop();
        }
        if (groupId == -1)
            unregisterReceiver(changeReceiver);
    }

    @Override
    protected void onResume() {
        AppLog.logVerbose("FFM", "Talk onResume, get in");
        super.onResume();
        // Any running timer is stopped first, so only one ticks after resuming.
        if (refreshTimer != null) {
            stopRefreshTimer();
        }
        startRefreshTimer();
        speexUtil.initSpeex();
        IntentFilter tempFilter = new IntentFilter(
                "android.intent.action.CHANGE");
        changeReceiver = new ThreadIdReceiver(this);
        // Only one-to-one talks listen for the change broadcast. onPause unregisters under the
        // same test.
        if (groupId == -1)
            registerReceiver(changeReceiver, tempFilter);

        
        refreshBackground();
    }
    
    public void refreshBackground()
    {
		// A per-talk flag selects an image named after the talk. For example, group 42 checks
		// "42talk_bkg_usepic" and loads "42.png" from the files directory. Otherwise the global
		// flag selects ".png". With neither flag set, the background is left as it is.
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainview);
		String tempThreadId = (groupId != -1) ? String.valueOf(groupId) : threadId;
		String fileName = tempThreadId + ".png";						
		if (PrefsHelper.getBoolean(this, tempThreadId
				+ "talk_bkg_usepic",
				false)) {
			PrefsHelper.setBackground(this, getFilesDir() + "/" + fileName, mainLayout);
		} else if (PrefsHelper.getBoolean(this, "talk_bkg_usepic",
				false)) {
			PrefsHelper.setBackground(this, getFilesDir() + "/.png", mainLayout);				
		}
    }

    public void setupTalkView() {
        // setContentView replaces every view, so all view fields are looked up again below and in
        // bindViews.
        setContentView(R.layout.talklist);
        refreshBackground();
        
        talkerLogo = (ClickableImage) findViewById(R.id.talkerLogo);
        View view = (View)talkerLogo.getParent();
        view.setOnClickListener(talkerClick);
        // Uses the cached logo when there is one. Otherwise it shows the default logo and requests
        // a download.
        Bitmap logoBitmap = loadTalkerBitmap();
        if (logoBitmap != null) {
            talkerLogo.setImageBitmap(logoBitmap);
        } else {
            talkerLogo.setImageResource(R.drawable.userlogo);
            loadUserLogo(this.friendId, friendLogoUrl, 0);
        }		
        // The logo stays hidden whichever branch set its image.
        talkerLogo.setVisibility(View.GONE);
        talkerNameView = (TextView) findViewById(R.id.talkerName);
        // The title is the friend's name, else a usable group name, else "Group Talk ( n )" built
        // from groupCount.
        if (friendName != null) {
            talkerNameView.setText(friendName);
        } else if (groupName != null && groupName.length() != 0 && !groupName.equals("null")) {
            talkerNameView.setText(groupName);
        } else {
            talkerNameView.setText("Group Talk ( " + groupCount + " )");
        }
        notifButton = (Button) findViewById(R.id.notif_num);
        notifButton.setVisibility(View.INVISIBLE);

        RelativeLayout talkerRLayout = (RelativeLayout) findViewById(R.id.talkers);
        talkerRLayout.setOnClickListener(new TalkPanelOpenClickListener(
                this));

        fetchingLayout = (LinearLayout) findViewById(R.id.fetchingLayout);
        ViewGroup stage = (ViewGroup) fetchingLayout.getParent();

        messageListView = (ListView) findViewById(R.id.messagelist);
        messageListView.setDivider(null);
        messageListView.setDividerHeight(0);
		// Reset to 0 just before the test, so the else branch runs and the list starts with new
		// collections.
		pendingLoadCount = 0;
		if (pendingLoadCount.intValue() > 0) {
			talkAdapter = new TalkListAdapter(this, null);
			messageListView.setAdapter(talkAdapter);
			fetchingLayout.setVisibility(View.GONE);
		} else {
			messageList = new ArrayList();
			messageMap = new HashMap();
			messageIds = new ArrayList();
			talkAdapter = new TalkListAdapter(this, null);
			pendingSends = new ArrayList();
			messageListView.setAdapter(talkAdapter);
			fetchingLayout.setVisibility(View.VISIBLE);
		}

        postLayout = (LinearLayout) findViewById(R.id.postLayout);
        recordButton = (Button) findViewById(R.id.record_button);
        chattersIcon = (ImageView) findViewById(R.id.chatters);
        chattersIcon.setOnClickListener(new TalkActionClickListener(this));

        // show the pending attachment on the input button
        if (pendingStickerKey != null && imageLoader.isCached(pendingStickerKey)) {
            pendingImageUri = null;
            pendingVideoUri = null;
            byte[] data = imageLoader.getCachedBytes(pendingStickerKey);
            Bitmap bmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            Bitmap mThumb = Bitmap.createScaledBitmap(bmap, 48, 48, false);
            moreStuffIcon.setColorFilter(null);
            moreStuffIcon.setImageBitmap(mThumb);
        } else {
            // A sticker key whose image is not cached is dropped here.
            pendingStickerKey = null;
            if (pendingImageUri != null) 
            {
                Bitmap pendingImageBitmap = null;
                pendingVideoUri = null;
                try 
                {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 6;
                    pendingImageBitmap = BitmapFactory.decodeStream(
                            getContentResolver().openInputStream(pendingImageUri),
                            null, options);
                    Bitmap my_btmp = Bitmap.createScaledBitmap(pendingImageBitmap,
                            48, 48, false);
                    moreStuffIcon.setColorFilter(null);
                    moreStuffIcon.setImageBitmap(my_btmp);

                } catch (Exception e) {
                    pendingImageUri = null;
                }
            } else if (pendingVideoUri != null)
            {
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                try 
                {
                    media.setDataSource(this, pendingVideoUri);
                    moreStuffIcon.setColorFilter(null);
                } 
                catch (IllegalArgumentException e) 
                {
                    e.printStackTrace();
                } 
                catch (RuntimeException e2) 
                {
                    e2.printStackTrace();
                }
                finally
                {
                    try 
                    {
                        media.release();
                    } 
                    catch (RuntimeException | IOException e) 
                    {
                        // ignore
                    } catch (UnsatisfiedLinkError ule) {
                    }
                }
                
            }
        }

        // The spinner is started from a posted runnable, so it runs after the layout has been
        // attached.
        if (fetchingLayout != null && fetchingLayout.getVisibility() == View.VISIBLE) {
            fetchingLayout.post(new TalkFetchWheelStartRunnable(this));
        }

        messageListView.setOnTouchListener(new TalkTouchTimeListener(this));
        messageLongClickListener = new TalkItemLongClickListener(this);

        attachmentLayout = (LinearLayout) findViewById(R.id.attachement_layout);
        attachmentLayout.setOnLongClickListener(new TalkNoOpLongClickListener(this));
        attachmentImage = (ImageView) findViewById(R.id.attachement_imageview);
        gifPreview = (PersistentGIFView) findViewById(R.id.gifpreview);
        attachmentDelete = (ImageView) findViewById(R.id.attachement_delete);
        attachmentDelete.setOnClickListener(new TalkCloseListener(this));

        bindViews();
    }

    public Bitmap loadTalkerBitmap() {
        talkerLogoBytes = null;
        // The bytes are looked up under friendId. A null result makes callers fall back to the
        // default logo.
        talkerLogoBytes = imageLoader.getCachedBytes(this.friendId);
        if (talkerLogoBytes != null) {
            return BitmapFactory.decodeByteArray(talkerLogoBytes, 0,
                    talkerLogoBytes.length);
        } else {
            return null;
        }
    }

    protected void refreshLinks() {
        // Plays at most one queued voice link per call, and only while the speex player is idle.
        // The message from sendHandler goes with it so playback can report when it ends.
        if (pendingSends.size() == 0) {
            return;
        }
        if (!speexUtil.isBusy()) {
            String pending = (String) pendingSends.get(0);
            pendingSends.remove(0);
            Message nextMessage = sendHandler.obtainMessage();
            speexUtil.playQueuedVoice(pending, nextMessage, sendButton);
        }
    }

    public String requestPending() {
        // Posts without text to the group talk endpoint, carrying the name-card recipient when one
        // is set. The input is switched to its sending state before the post and reset after it,
        // on the UI thread.
        Hashtable  params = new Hashtable();
        params.put("post", "1");
        if (!TextUtils.isEmpty(this.threadId)) {
            params.put("uid", this.friendId);
            params.put("unm", this.friendName);
            params.put("imtd", this.threadId);
        } else {
            params.put("imtd", Integer.toString(groupId));
        }
        params.put("last", lastMessageId);
        params.put("lmt", Integer.toString(50));

        View container = (View) ((EditText) findViewById(R.id.postText))
                .getParent();

        container.post(new TypedPostStartRunnable(this));

        if (recipientUid != null) {
            params.put("rec_uid", recipientUid);
            params.put("rec_unm", recipientName);
        }

        String response = talkApi.requestPost(
                "http://mm3.chat-host.example/blog/getGroupTalkApp.php",
                sessionCookie, params, false);

        container.post(new ResetSendRunnable(this));

        return response;
    }

	public String requestAll() {
		String response = null;
		// Fetches messages newer than lastMessageId and returns the raw response. It returns null
		// while another fetch or group creation is running, and also after an error, which is
		// logged.
		if (!fetchInProgress) {
			try {
				fetchInProgress = true;
				Hashtable params = new Hashtable();
				params.put("vc", "1");

				// The check_friend flag goes only with one-to-one fetches while checkFriend is
				// set. initFromIntent sets it to true for each new talk.
				if (!TextUtils.isEmpty(this.threadId)) {
					if (checkFriend) {
						params.put("check_friend", "1");
					}
					params.put("uid", this.friendId);
					params.put("unm", this.friendName);
					params.put("imtd", this.threadId);
				} else {
					params.put("imtd", Integer.toString(groupId));
				}
				if (lastMessageId != null) {
					params.put("last", lastMessageId);
				}
				params.put("old", Integer.toString(oldMessageCount));
				params.put("lmt", Integer.toString(50));
				String cookie = sessionCookie + ";time="
						+ Talk.serverTimeCookie;
				response = sendHttpRequest(
						"http://mm3.chat-host.example/blog/getTalkApp1.php",
						"POST", cookie, params);
			} catch (Exception e) {
				AppLog.logVerbose("Exception", "Talk:fetchTalkList:Exception="
						+ e.toString());
			} finally {
				fetchInProgress = false;
			}
		}
		return response;
	}

    public String createGroupTalk() {
        String response = null;
        if (!fetchInProgress) {
            try {
                fetchInProgress = true;
                Hashtable params = new Hashtable();
                // Creates a group on the server from the member ids and name taken from the
                // extras. It is guarded by the same fetchInProgress flag as requestAll.
                params.put("vc", "1");

                params.put("uids", this.groupMembers);
                params.put("gname", this.groupName);
                String cookie = sessionCookie + ";time="
                        + Talk.serverTimeCookie;
                response = sendHttpRequest(
                        "http://mm3.chat-host.example/api/newTalkGroup.php",
                        "POST", cookie, params);
            } catch (Exception e) {
                AppLog.logVerbose("Exception", "Talk:createTalkGroup:Exception="
                        + e.toString());
            } finally {
                fetchInProgress = false;
            }
        }
        return response;
    }

    public void openVideoAlbumSs() { 
        // Same album request as openVideoAlbum, but for picture items, with the same request code
        // 3.
        Intent friendIntent = new Intent(this, BlogAlbum.class);
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        if (groupId == -1)
            bundle.putString("tid", threadId);
        bundle.putString("hash_code", hashCode);
        bundle.putString("item_type", "SS");
        bundle.putBoolean("detail", false);
        if (groupId != -1) {
            bundle.putBoolean("public", false);
            bundle.putInt("source", 2);
        } else
            bundle.putBoolean("public", true);

        friendIntent.putExtras(bundle);
        startActivityForResult(friendIntent, 3);
    }

    protected void refreshTalkerLogo() {
        try {
            // Reloads the logo from the cache after a profile or logo reply, falling back to the
            // default image. Errors are logged.
            Bitmap logoBitmap = loadTalkerBitmap();
            if (logoBitmap != null)
                talkerLogo.setImageBitmap(logoBitmap);
            else
                talkerLogo.setImageResource(R.drawable.userlogo);
        } catch (Exception e) {
            AppLog.logVerbose("Exception", e.toString());
        }
    }
    
    /** Voice links of other talkers are queued and played as they arrive. */
    static boolean collectLinks = true;
    /** Whether the other talker is a friend, from the first reply's is_friend. */
    boolean isFriend = false;

    /** Plays the next queued voice link once the previous one is done. */
    final void onMessageUpdate(Message msg) {
        refreshLinks();
    }

    /** Drops the sent attachment and its preview once a post is done. */
    final void onSendFinished() {
        clearPendingMedia();
        attachmentLayout.setVisibility(View.GONE);
    }

    /** Makes sure the HTTP response cache is in place before a post. */
    final void prepareRequest() {
        installHttpCache();
    }

    /** Fetches the new messages of this talk now. */
    final void reload() {
        new TalkListLoader(this).execute((String) null);
    }

    final void showLoginPrompt() {
        showToast("Please login!");
    }

    final void showVideoPrompt() {
        showToast("Please login!");
    }

    void showInputMenu() {
        // build the menu the first time or for a new layout, otherwise just show it
        if (quickActions == null
                || quickActions.size() != menuLabels.length) {
            buildQuickActions();
            buildQuickActionRows();
        } else if (trackContainer == null
                || trackContainer.getParent() != inputSelectLayout) {
            // A container with no parent, or attached to an older layout, gets new rows. This
            // happens after setupTalkView has replaced inputSelectLayout while the items are kept.
            buildQuickActionRows();
        } else {
            inputSelectLayout.setVisibility(View.VISIBLE);
        }
    }    
}

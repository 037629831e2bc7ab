/*
 * Runs the screen for writing a microblog entry: a new post, a comment, a repost of a quoted
 * chain, or a share to chosen friends, picked by the "action" value. onCreate reads the launching
 * extras (single values or an "mblog" JSON string) into fields, sends the user to login when
 * signed out, and otherwise calls setupViews, which picks the layout for the action and wires the
 * buttons. Attachment menus start pickers with numeric request codes, and onActivityResult stores
 * the result in static uri and key fields plus blogItem and postData, then shows a preview.
 * submitPost turns that state into ApiRequests calls. initialize must run before setupViews
 * because it creates postData and blogItem and resets the static selection.
 */
package com.RalsaRio.mblog;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.main.AppStateManager;
import com.RalsaRio.main.BitmapCache;
import com.RalsaRio.main.ChatRoom;
import com.RalsaRio.main.CachedUser;
import com.RalsaRio.main.ClickableImage;
import com.RalsaRio.main.ConfirmPhone;
import com.RalsaRio.main.Emoticons;
import com.RalsaRio.main.FFMApp;
import com.RalsaRio.main.FriendListMBlog;
import com.RalsaRio.main.LoginActivity;
import com.RalsaRio.main.ManagePhotos;
import com.RalsaRio.main.ManageVideos;
import com.RalsaRio.main.MediaUploadHelper;
import com.RalsaRio.main.Photoshot;
import com.RalsaRio.main.R;
import com.RalsaRio.main.SignupActivity;
import com.RalsaRio.object.ApiRequests;
import com.RalsaRio.object.BlogItem;
import com.RalsaRio.object.PostParams;
import com.RalsaRio.object.UserSettings;
import com.RalsaRio.popup.ConfigPresetMessagesActivity;
import com.RalsaRio.popup.QuickMessageDatabase;
import com.RalsaRio.quickaction.ChatGridPopup;
import com.RalsaRio.quickaction.ChatOptionsPopup;
import com.RalsaRio.quickaction.MsgOptionsPopup;
import com.RalsaRio.quickaction.PokeOptionsPopup;
import com.RalsaRio.quickaction.QuickActionItem;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.FFMThumbUtil;
import com.RalsaRio.util.PhoneUtils;
import com.RalsaRio.util.TextFormatter;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class MBlogNew extends LocationActivity implements android.view.View.OnClickListener {
  static int unusedCounter;
  /**
   * Static, so every instance shares it. setupViews creates a fresh list only for the share
   * action, and cacheFriend adds an id only if it is not already present.
   */
  static ArrayList selectedUserIds;
  static Integer totalFriends = 0;
  /**
   * Holds the 1/6-scale bitmap that showPhotoPreview decodes before shrinking it for the preview
   * icon.
   */
  public static Bitmap thumbnail;
  /**
   * Set by loadUserInfo from FFMApp.getAccount(); it stays null when there is no account, and
   * checkCanPost and openUserBlog test for that.
   */
  public static UserSettings currentUser;
  static Integer listPosition = 0;
  /**
   * Copied from the account's cookie by loadUserInfo and passed to every attachment upload in
   * submitPost.
   */
  static String sessionKey = null;
  public static String emptyText = "";
  static String unusedText = null;
  // shared between multiple instances of this Activity
  private static int lastRequestCode = -1;
  /**
   * Pending photo attachment. Choosing a video, an existing item or audio sets it back to null,
   * and submitPost uploads it ahead of any other attachment.
   */
  public static Uri photoUri = null;
  static Uri videoUri = null;
  /**
   * Key of an already uploaded item. Everywhere it is read, the first three characters are cut off
   * to get the item id, so "abc42" gives "42".
   */
  static String selectedItemKey = null;
  static String selectedItemThumb = null;
  private static int unusedIntegerD = 12;
  private static int unusedIntegerE = 1;
  // emoticons
  static final String[] emoticonNames = ChatRoom.emoticonNames;
  static final HashMap emoticonMap = ChatRoom.emoticonMap;
  static final HashMap emoticonIcons = ChatRoom.emoticonIcons;
  private static boolean unusedFlag = false;

  // media projection
  private static final String[] mediaProjection = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE };
  /**
   * Byte limit used by exceedsSizeLimit (1,024,000); the toast shown on rejection describes it as
   * 1000K.
   */
  private static int maxMediaBytes = 1024000;

  static Integer unusedIntegerA = 0;
  static Integer unusedIntegerB = 0;

  ImageView audioPreview;

  ImageView picturePreview;
  LinearLayout commentRepostBlock;
  TextView commentRepostLabel;
  CheckBox commentRepostCheck;
  TextView textLimitLabel;

  InputMethodManager inputMethodManager;
  /**
   * Parameters of the entry that is sent. initialize replaces it, and setupViews,
   * onActivityResult, updateLocation and submitPost fill it in.
   */
  PostParams postData;
  /**
   * Describes the attachment (id, type, size, source, name) and is sent along with postData to
   * ApiRequests.addActivity.
   */
  BlogItem blogItem;
  /**
   * Created again by each submitPost call and filled with flags such as "newPost", "shared" and
   * "addRepost" according to what the server call produced.
   */
  Bundle resultExtras;

  /**
   * The "url" extra. It becomes the photo attachment right away when checkCanPost passes in
   * onCreate, or later once phone confirmation (request 0) succeeds.
   */
  String urlExtra;
  ProgressBar processingBar;
  ProgressBar smallProcessingBar;
  View processingLayout;

  View bottomButtons;

  /**
   * Despite its name, refreshRecipients fills it with comma-joined recipient ids, for example
   * "7,9". removeRecipient empties it, and a share with an empty value sends nothing.
   */
  String receiverNames;
  View receiverBlock;
  View receiverTo;
  View moreReceiverButton;
  View rollupReceiverButton;
  LinearLayout receiverList;

  /**
   * When true, refreshRecipients shows a third inline recipient and puts the rest in the grid.
   * Most recipient changes set it back to false.
   */
  boolean showAllReceivers;
  boolean fetchingFriendList = false;

  GridView receiverGrid;
  UserGridAdapter userGridAdapter;


  /**
   * Data
   */

  // mblog being reposted or commented on
  JSONObject parentJson;
  JSONObject parentPar;

  /**
   * Id of the friend group picked in selectFriendList. It is sent as "lst" in friend-list requests
   * and set back to null when a non-group menu entry is picked.
   */
  String listId;
  String listName;

  /**
   * View
   */
  ImageView searchButton;
  LinearLayout searchRow;
  EditText searchEditText;

  View speechButton;
  View friendOptions;
  View searchBlock;
  LinearLayout subRepostBlock;

  /**
   * Pieces of the quoted repost chain, each starting with the "#[u]" marker. submitPost appends
   * them to the message, and refreshRepostViews shows one row per piece.
   */
  ArrayList repostMessages;
  String[] repostParts;

  FFMApp app;
  Integer bgColor;
  int bgColorValue;

  String userId;
  String activityId;
  String parentActivityId;
  String parentUserId;
  String userName;
  String parentUserName;
  String message;
  int position;

  private ImageButton statusButton;
  
  private ImageButton locationButton;

  private ImageButton picButton;

  private ImageButton videoButton;

  private ImageButton audioButton;

  private ImageButton emoticonButton;

  private String draftPath;

  private QuickMessageDatabase quickMessageHelper;

  /**
   * Taken from the account's title. It is used as the user id for the media pickers and the blog
   * list, and as the "sdir" cookie value.
   */
  String sessionDir;

  private String displayName;

  /**
   * Taken from the account's thumbUrl and sent as the "h" cookie value and the "hash_code" extra.
   */
  String hashCode;

  //UI
  LinearLayout rootLayout;

  ListView repostList;

  View backButton;
  View sendButton;
  EditText postText;
  LinearLayout modeLayout;
  ImageView modeImage;
  TextView modeText;
  String unusedString;

  TextView userNameAt;
  /**
   * Upload tokens copied from the account by loadUserInfo. submitPost passes one of them per media
   * type: photo, video or audio.
   */
  private String photoToken;
  private String videoToken;
  private String audioToken;
  private String uploadToken;

  /* Ringtone Key */
  private String ringtoneId;

  private String ringtoneUrl;

  private String ringtoneFile;

  private String itemName;

  private String itemSize;

  Context context;

  LayoutInflater inflater;

  // recipients shown in the overflow grid
  ArrayList receivers;

  BitmapCache imageCache;
  AppStateManager friendStore;
  Emoticons emoticonHolder;

  TextView titleView;

  boolean submitted = false;
  ArrayList pendingListA = new ArrayList<Object>();
  ArrayList pendingListB = new ArrayList<Object>();
  // selected recipient ids
  ArrayList recipientIds = new ArrayList();
  MediaUploadHelper uploader = new MediaUploadHelper(this);
  /**
   * Uri of the picked or recorded audio attachment. onActivityResult sets it only when the file
   * passes the size check.
   */
  Uri mediaUri = null;
  /**
   * Saved from mediaUri just before a new pick clears it, so exceedsSizeLimit can take the
   * replaced file's size out of the running total.
   */
  private Uri previousMediaUri = null;

  /** Is the audio file from the picker or the recorder? */
  private boolean audioFromPicker = false;

  ImageView locationIcon;
  ImageView videoIcon;

  String photoTypeCode = "SS25";
  String videoTypeCode = "101";

  String friendKey = "";

  /**
   * Starts at 250. setupViews lowers it for a mention prefix, and refreshRepostViews lowers it by
   * the length of the quoted chain.
   */
  int textLimit = 250;

  /**
   * Set to false whenever an attachment arrives through the launching intent or the "url" extra.
   */
  boolean resetPending=true;

  private boolean unusedFlagB = false;
  private boolean unusedFlagC = false;

  Cursor quickMessageCursor = null;

  AlertDialog dialog = null;

  String action="new";
  boolean hasParent = false;
  /**
   * Built once when the object is created, while textLimit is still 250, so later changes to
   * textLimit do not show up in this message.
   */
  String lengthLimitMessage="The input text length exceeds the limit of "+textLimit;

  private final TextWatcher textWatcher = new MBlogNewTextWatcher(this);

  // handler for image
  final Handler postImageHandler = new MBlogNewHandler(this);

  /**
   * Set on the first submitPost call; any later call returns null without contacting the server.
   */
  boolean submitting = false;

  boolean repostChecked = false;

  View.OnClickListener removeRecipientListener = new MBlogNewPickListener(this);
  View.OnClickListener speechListener = new MBlogNewStringTagListener(this);

  private View.OnClickListener imageClickListener = new ImageLinkClickListener2(this);
  private View.OnClickListener friendListListener = new TagUrlClickListener(this);

  /**
   * Running byte total of accepted media, kept by exceedsSizeLimit.
   */
  private int accumulatedSize = 0;

  /**
   * Filled by the bounds-only decode in getResizedImageData and then used to pick the sample size.
   */
  int imageWidth;
  int imageHeight;
  long imageBytes;

  final Handler repostHandler = new PhotoUpdateHandler(this);

  /**
   * When true, removeRecipient adds 3 to the tapped index before removing the entry.
   */
  boolean hasGroupHeader = false;

  View.OnClickListener addRecipientListener = new RemoveUserConfirmListener(this);
  View.OnClickListener recipientButtonListener = new RemoveUserCancelListener(this);

  /**
   * Shared with MBlogList. showFriendMenu lists these names after two fixed entries, and
   * selectFriendList subtracts 2 to index friendLists.
   */
  ArrayList friendListNames = MBlogList.listNames;
  JSONArray friendLists = MBlogList.friendLists;

  View.OnClickListener rollupListener = new RefreshClickListener4(this);
  View.OnClickListener speechClickListener = new VoiceSearchClickListener(this);
  /**
   * Upper limit on the recipients refreshRecipients shows and includes in receiverNames.
   */
  final int maxRecipients = 20;

  boolean unusedFlagD = false;

  public MBlogNew() {
    super();
  }

  /**
   * Delete files that are not used based on uri
   * @param mediaUri
   */
  private void deleteMedia(Uri mediaUri) {
    if (mediaUri != null) {
      getContentResolver().delete(mediaUri, null, null);
    }
  }

  /**
   * Marks the user as selected and caches the user's info parsed from the JSON object
   */
  synchronized void cacheFriend(String userId, JSONObject userInfo) {
    try {
      if (!selectedUserIds.contains(userId)) selectedUserIds.add(userId);
      CachedUser user = new CachedUser();
      user.userId = userId;
      if (userInfo.has("nm")) user.name = user.nickname = userInfo.getString("nm");
      if (userInfo.has("sx")) user.sex = userInfo.getString("sx");
      if (userInfo.has("ag")) user.age = userInfo.getString("ag");
      // A missing, "null" or empty age becomes null. Otherwise it is divided by 365 with integer
      // division, so 9000 becomes "24"; text that is not a number throws into the catch.
      if (user.age == null || (user.age.equals("null") || user.age.equals(""))) user.age = null;
      else user.age = String.valueOf(Integer.valueOf(user.age).intValue() / 365);
      if (userInfo.has("px")) user.photoHost = userInfo.getString("px");
      // The else belongs to the inner if: "lg" equal to 1 sets loggedIn to true, any other value
      // sets it to false, and a missing key leaves the default.
      if (userInfo.has("lg")) if (userInfo.getInt("lg")==1) user.loggedIn = true;
        else user.loggedIn = false;
      // Depends on photoHost having been read from "px" just above, since the URL puts the host in
      // front of the user id.
      if (userInfo.has("px")) user.logoUrl = "http://" + user.photoHost + "/logo.php?s=1&i=" + userId;
      if (userInfo.has("bg")) user.background = userInfo.getString("bg");
      if (userInfo.has("px")) user.photoHost = userInfo.getString("px");
      if (userInfo.has("st")) user.status = userInfo.getInt("st");
      friendStore.cachePut(userId, user);
    } catch (Exception ex) {
      AppLog.logVerbose("skipping ",ex.toString());
    }
  }

  /**
   * Clears the selected attachment
   */
  void resetPost(boolean resetMediaUri) {
    selectedItemThumb = null;
    picturePreview.setVisibility(View.GONE);
    selectedItemKey = null;
    postData.hasMedia = "0";
    blogItem.itemId = null;
    photoUri = null;
    ringtoneId = null;
    mediaUri = null;
    videoUri = null;
  }

  /**
   * Checks that the incoming Uri doesn't exceed the maximum allowed
   * post size.
   *
   * @return True if the uri exceeds the size limit and won't be able to be posted
   */
  private boolean exceedsSizeLimit(Uri incomingUri, int requestCode) {

    int currentUriSize;

    switch (requestCode) {

      case 2:
        // getStreamSize returns 0 when the stream cannot be opened, so an unreadable uri adds
        // nothing to the total.
        currentUriSize = getStreamSize(incomingUri);

        /* Get the size of the previous uri so it can be removed
         * from the accumulation. */
        if (previousMediaUri != null) {
          currentUriSize -= getStreamSize(previousMediaUri);
        }

        if ((currentUriSize + accumulatedSize) > maxMediaBytes) {
          return true;
        } else {
          accumulatedSize += currentUriSize;
          return false;
        }
      case 3:
        currentUriSize = getStreamSize(incomingUri);

        /* Get the size of the previous uri so it can be removed
         * from the accumulation. */
        if (previousMediaUri != null) {
          currentUriSize -= getStreamSize(previousMediaUri);
        }

        if ((currentUriSize + accumulatedSize) > maxMediaBytes) {
          return true;
        } else {
          accumulatedSize += currentUriSize;
          return false;
        }
    }

    return false;
  }

  /**
   * Decodes at 1/6 size into the static thumbnail, then scales to 52x60 for the icon. Any failure,
   * including a null decode reaching createScaledBitmap, clears the static photoUri so the photo
   * is not uploaded.
   */
  private void showPhotoPreview(Uri photoUri) {
    try {
      BitmapFactory.Options bo = new BitmapFactory.Options();
      bo.inSampleSize = 6;
      InputStream in = getContentResolver().openInputStream(photoUri);
      try {
        thumbnail = BitmapFactory.decodeStream(in, null, bo);
      } finally {
        if (in != null) in.close();
      }
      Bitmap scaled = Bitmap.createScaledBitmap(thumbnail, 52, 60, false);
      picturePreview.setColorFilter(null);
      picturePreview.setImageBitmap(scaled);
      picturePreview.setVisibility(View.VISIBLE);
    } catch (Exception ex) {
      AppLog.logVerbose("photo selection error", ex.toString());
      MBlogNew.photoUri = null;
    }
  }

  /**
   * Retrieves a media title based on the
   * incoming Uri
   */
  private String getMediaTitle(Uri mediaUri) {

    String title = null;

    Cursor c = managedQuery(mediaUri, mediaProjection, null, null, null);

    if (c != null && c.moveToFirst()) {
      title = c.getString(1);
    }

    return title;
  }

  /**
   * Returns the text after the last slash of the DATA column, so "/sdcard/a.mp3" gives "a.mp3". A
   * path with no slash, or only a leading one, gives null. A missing DATA column throws out of
   * getColumnIndexOrThrow.
   */
  private String getFileName(Uri fileUri) {

    String mediaFileName = null;
    Cursor mediaCursor = managedQuery(fileUri, null, null, null, null);

    if (mediaCursor != null && mediaCursor.moveToFirst()) {
      int columnIndex = mediaCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
      String absolutePath = mediaCursor.getString(columnIndex);
      int slashIndex = absolutePath.lastIndexOf("/");
      if (slashIndex > 0) {
        mediaFileName = absolutePath.substring(slashIndex+1);
      }
    }

    return mediaFileName;
  }

  /**
   * Gets the size of the input stream based on a Uri.
   *
   * @return  The size of the stream
   */
  private int getStreamSize(Uri streamUri) {

    int streamSize = 0;
    InputStream inputStream = null;

    try {
      inputStream = getContentResolver().openInputStream(streamUri);

      // see if we can determine the size
      if (inputStream instanceof FileInputStream) {
        streamSize = (int) ((FileInputStream) inputStream).getChannel().size();
      } else {
        while (-1 != inputStream.read()) {
          ++streamSize;
        }
      }

    } catch (IOException e) {
      AppLog.logErrorWithThrowable("sendPMM", "IOException caught while opening or reading stream", e);

    } finally {
      if (null != inputStream) {
        try {
          inputStream.close();
        } catch (IOException e) {
          AppLog.logErrorWithThrowable("sendPMM", "IOException caught while closing stream", e);
        }
      }
    }

    return streamSize;
  }

  void openUrl(String url) {
    Uri uri = Uri.parse(url);
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    startActivity(intent);
  }

  /**
   * Shows a message toast
   */
  void showToast(String message) {

    Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
    toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
    toast.show();
  }

  /**
   * Show preset message dialog for when text icon is pressed
   */
  private void showPresetDialog() {
    try {
      if (quickMessageHelper==null) {
        quickMessageHelper = new QuickMessageDatabase(getApplicationContext());
      }
      quickMessageHelper.open(true);
      quickMessageCursor = quickMessageHelper.getAllMessages();
      startManagingCursor(quickMessageCursor);
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      if (quickMessageCursor!=null) {
        if (quickMessageCursor.getCount() > 0) {
          builder.setCursor(quickMessageCursor, new MBlogNewSuggestionListener(this),
              "quickmessage");
        } else {
          // show a placeholder row when there are no presets
          MatrixCursor emptyCursor;
          // CursorAdapter needs an "_id" column, so the placeholder cursor has one next to
          // "quickmessage" and holds a single row with the empty-list text.
          emptyCursor = new MatrixCursor(new String[] {"_id",
            "quickmessage"});
          emptyCursor.addRow(new String[]{"0", getString(R.string.message_presets_empty_text)});
          builder.setCursor(emptyCursor, new MBlogNewDialogListener(this),
              "quickmessage");
        }
        LinearLayout layout = (LinearLayout) ((LayoutInflater) getApplicationContext()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.config_preset_title, null);
        ImageView addpreset = (ImageView) layout.findViewById(R.id.preset_add_edit_title_add);
        addpreset.setOnClickListener(new MBlogNewButtonListener(this));
        builder.setCustomTitle(layout);
      }
      quickMessageHelper.close();
      dialog = builder.create();
      dialog.show();
    } catch (Exception e) {
      AppLog.logVerbose("Talk:presetMessageDialog:Exception=",e.toString());
    }
  }

  /**
   * Needs the dialog built by showPresetDialog. Request 10 comes back to onActivityResult, which
   * reopens the refreshed preset dialog.
   */
  final void openPresetMessages() {
    dialog.dismiss();
    startActivityForResult(new Intent(this,ConfigPresetMessagesActivity.class),
        10);
  }

  /**
   * Launches Android camera functionality rather than Photoshot.
   */
  private void capturePhoto() {

    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    ContentValues values = new ContentValues();
    values.put(MediaStore.Images.Media.TITLE, "new photo");
    values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");

    photoUri = getContentResolver().insert(
        MediaStore.Images.Media.getContentUri("external"),
        values);

    // Capture image with the Uri container
    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

    if( MediaUploadHelper.enabled ) {
      uploader.loadKnownImages();
    }

    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);
    startActivityForResult(intent, 1);
  }

  /**
   * Copies account fields into this activity's session values. When there is no account the old
   * values stay; onCreate runs it before super.onCreate, and the login, signup and phone-confirm
   * results run it again.
   */
  private void loadUserInfo() {

    currentUser = FFMApp.getAccount();

    if (currentUser != null) {
      sessionDir = currentUser.title;
      hashCode = currentUser.thumbUrl;
      displayName = currentUser.name;
      sessionKey = currentUser.cookie;
      photoToken = currentUser.subject;
      videoToken = currentUser.date;
      audioToken = currentUser.tag;
      uploadToken = currentUser.ownerId;
    }
  }

  /**
   * Initialize all shared objects between the MBlogActivities
   */
  protected void initialize() {

    // init emoticon holder
    if (Emoticons.getInstance() == null) {
      Emoticons.init(this);
    }

    // init image cache
    if (BitmapCache.getInstance() == null) {
      BitmapCache.init(this);
    }
    if (AppStateManager.getInstance() == null) {
      AppStateManager.createInstance();
    }

    imageCache = BitmapCache.getInstance();
    friendStore = AppStateManager.getInstance();
    emoticonHolder = Emoticons.getInstance();

    selectedItemKey = null;
    photoUri = null;
    videoUri = null;
    mediaUri = null;
    ringtoneId = null;
    quickMessageHelper = new QuickMessageDatabase(getApplicationContext());
    blogItem = new BlogItem();
    postData = new PostParams();
  }

  /**
   * Removes a repost at the incoming position index
   *
   * @param position   Index of repost to be removed
   */
  public void removeRepost(int position) {
    repostMessages.remove(position);
    refreshRepostViews();
  }

  /**
   * The message carries a PostSettings whose absolute row position is made relative to the first
   * visible row of repostList. A row that is off screen gives a null child, and the exception from
   * it is caught and logged.
   */
  protected void handlePostImage(Message msg) {
    PostSettings inputSetting = (PostSettings) msg.obj;
    try {
      Integer vp = repostList.getFirstVisiblePosition();
      View listElement = repostList.getChildAt(inputSetting.position.intValue() - vp.intValue());
      ClickableImage imageView = (ClickableImage) listElement.findViewById(inputSetting.viewId);
      if (listElement != null) {
        imageCache.displayThumbnail(inputSetting.imageUrl, imageView,
            inputSetting.imageSize.intValue(), 0, inputSetting.linkUrl, imageClickListener,
            inputSetting.tag);
        repostList.setSelection(listPosition.intValue() - 1);
      }
    } catch (Exception ex) {
      AppLog.logVerbose("postimg pos=" + inputSetting.position, "Error");
    }
  }

  /**
   * Shows a popup dialog containing the available moods
   */
  public void showMainMenu(View anchor) {
    PokeOptionsPopup menu = new PokeOptionsPopup(anchor, 0);
    menu.setAnimated(false);

    MBlogNewMoodClickListener listener = new MBlogNewMoodClickListener(this, menu);
    QuickActionItem none = new QuickActionItem();
    none.setTitle("No Mode");
    none.setValue("No Mode");
    none.setListener(listener);
    menu.addItem(none);

    for (int i = 0; i < Emoticons.moodNames.length; i++) {
      QuickActionItem item = new QuickActionItem();
      item.setTitle(Emoticons.moodNames[i]);
      item.setValue(Emoticons.moodNames[i]);
      item.setIcon(Emoticons.moodIcons[i]);
      item.setListener(listener);
      menu.addItem(item);
    }
    menu.show();
  }

  /**
   * Shows a yes/no submenu for the anchor
   *
   * @param anchor
   * @param title
   *    Title for submenu
   */
  public void showSubmenu(View anchor,   String title) {
    ChatOptionsPopup menu = new ChatOptionsPopup(anchor);
    menu.setItemLayout(R.layout.ffm_submenu_item);
    menu.setTitle(title);
    Integer tag = (Integer) anchor.getTag();


    final int ids[] = { R.drawable.menu_no, R.drawable.menu_yes };

    // Listeners
    View.OnClickListener listeners[] = {
        new DismissOnlyListener(this, menu),
        new PageSelectListener(this, menu, tag)};


    String labels[] = {"no", "yes"};

    for(int i = 0; i < ids.length; i++) {
      QuickActionItem item = new QuickActionItem();
      item.setTitle(labels[i]);
      item.setIcon(getResources().getDrawable(ids[i]));
      item.setListener(listeners[i]);
      menu.addItem(item);
    }

    menu.setAnimationStyle(2);
    menu.showAtAnchor();
  }

  /** Removes a recipient from the current list, then
   * refreshes the recipient view.
   *
   *  @param index
   */
  public void removeRecipient(Integer index) {
    int i = index.intValue();
    if (hasGroupHeader) {
      i = i + 3;
    }
    recipientIds.remove(i);
    receiverNames = "";

    refreshRecipients();
  }

  /**
   * Parse the Json Object passed
   * through the calling Intent
   */
  void parseMblogJson(String jsonObjectString) {
    try {
      parentJson = new JSONObject(jsonObjectString);
      userId = parentJson.getString("uid");
      userName = parentJson.getString("unm");
      if (TextUtils.isEmpty(userName)) {
        userName = "a streamer";
      } else {
        userName = TextFormatter.sanitizeStreamerName(userName);
      }
      activityId = parentJson.getString("aid");
      message = parentJson.getString("msg");
      if (parentJson.has("par")) {
        hasParent = true;
        parentPar = parentJson.getJSONObject("par");
        parentActivityId = parentPar.getString("aid");
        parentUserId =  parentPar.getString("uid");
        parentUserName = parentPar.getString("unm");
        if (TextUtils.isEmpty(parentUserName)) {
          parentUserName = "a streamer";
        } else {
          parentUserName = TextFormatter.sanitizeStreamerName(parentUserName);
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();

    }
  }

  /**
   * Builds and opens a friends list
   *
   * @param listType
   * @param userId
   */
  void openFriendList(String listType,String userId, String key) {
    try {
      if (!FFMApp.isLoggedIn()) {
        Toast.makeText(this, "You are not signed in.", Toast.LENGTH_SHORT).show();
      } else {
      Intent intent = new Intent(this, FriendListMBlog.class);
      Bundle extras= new Bundle();
      extras.putString("action", listType);
      extras.putString("user_id", userId);
      extras.putString("hash_code", hashCode);
      extras.putBoolean("online", Boolean.valueOf(true));
      if (listId != null) {
        extras.putString("lst", listId);
      }
      extras.putString("key", key);
      intent.putExtras(extras);
      startActivityForResult(intent, 12);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Asks the server whether the item may be posted
   */
  public boolean isFriendApproved(String otherId, String cookie) {

    boolean isApproved = false;

    String responseBuffer = ApiRequests.verifyItem(otherId, cookie);
    if (responseBuffer!= null) {
      try {
        JSONObject responseJson = new JSONObject(responseBuffer);
        String status = responseJson.getString("sts");
        if (status.trim().equals("OK")) {
          isApproved = responseJson.getBoolean("data");
        }
      } catch (Exception e) {
        AppLog.logVerbose("MBlogNew, fetching friendlist", e.toString());
      }
    }

    if (!isApproved) {
      showTopToast("You can not post items that have not been reviewed.");
    }

    return isApproved;
  }

  /**
   *  Get resized Image data
   * @param uri
   * @param squared
   * @return the image bytes, or null on failure
   */
  protected byte[] getResizedImageData(Uri uri, boolean squared) {
    // Bounds for decoding
    InputStream fin = null;
    byte[] imageData = null;

    if (uri != null) {
      imageBytes = 0;
      int xSize,ySize;
      if (!squared) {
        xSize = BitmapCache.screenWidth;
        ySize = BitmapCache.screenHeight;
      } else {
        xSize = ySize = 100;
      }

      try {
        fin = getContentResolver().openInputStream(uri);
        imageBytes = fin.available();
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(fin, null, bitmapOptions);
        imageWidth = bitmapOptions.outWidth;
        imageHeight = bitmapOptions.outHeight;
      } catch (Exception ex) {
        AppLog.logErrorWithThrowable("FileException", "Exception caught while opening stream", ex);
        return imageData;
      } finally {
        if (null != fin) {
          try {
            fin.close();
          } catch (IOException e) {
            AppLog.logErrorWithThrowable("IOException", "IOException caught while closing stream", e);
          }
        }
      }

      int sampleSize = 1;
      // Doubles the sample size until both sides fit. A 3000x2000 image against 800x480 goes 1, 2
      // (1500x1000), 4 (750x500), then 8 (375x250).
      while ((imageWidth / sampleSize) > xSize || (imageHeight / sampleSize) > ySize) {
        sampleSize *= 2;
      }

      // If sampleSize is1, we can just read the whole file;
      if (sampleSize == 1) {
        final int bufferSize = 256;
        ByteArrayOutputStream ostream = null;
        try {
          ostream = new ByteArrayOutputStream();
          fin = getContentResolver().openInputStream(uri);
          byte[] buf = new byte[bufferSize];
          int len = fin.read(buf);
          while (len >= 0) {
            ostream.write(buf, 0, len);
            len = fin.read(buf);
          }
          return ostream.toByteArray();
        } catch (IOException e) {
          return null;
        } finally {
          if (null != fin) {
            try {
              fin.close();
            } catch (IOException e) {
              AppLog.logErrorWithThrowable("TAG", "Failed to close stream", e);
            }
          }
        }
      }

      try {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = sampleSize;
        fin = getContentResolver().openInputStream(uri);
        if ( fin == null) {
          return null;
        }

        try {
          Bitmap bitmap = BitmapFactory.decodeStream(fin, null,bitmapOptions);
          if ( bitmap == null ) {
            return null;
          }
          // Here, resize bitmap according to the width/height limits
          if (squared) {
            // Squared mode forces exactly 100x100, so the aspect ratio is not kept. The other
            // branch keeps the subsampled size.
            bitmap = Bitmap.createScaledBitmap(bitmap, xSize, ySize, false);
          } else {
            bitmap = Bitmap.createScaledBitmap(bitmap, imageWidth / sampleSize,
                imageHeight / sampleSize, false);
          }
          if (bitmap == null) {
            return null;
          }
          ByteArrayOutputStream output = new ByteArrayOutputStream();
          bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);
          bitmap.recycle();
          imageData = output.toByteArray();
        } catch (OutOfMemoryError e) {
          AppLog.logError("TAG","getResizedImageData - image too big (OutOfMemoryError), " +
              "will try  with smaller scale factor, cur scale factor: " + sampleSize);
        }

        return imageData;
      } catch (FileNotFoundException e) {
        AppLog.logErrorWithThrowable("TAG", e.getMessage(), e);
        return null;
      } finally {
        if ( null != fin ) {
          try {
            fin.close();
          } catch (IOException e) {
            AppLog.logErrorWithThrowable("TAG", e.getMessage(), e);
          }
        }
      }
    } else {
      return imageData;
    }
  }

  /**
   * Send a friend list request to server
   *@param action   Friend List type
   */
  public String fetchFriendList(String action, String sessionKey) {

    Hashtable httpPost = new Hashtable();
    httpPost.put("type", action);
    httpPost.put("uid", sessionKey);
    httpPost.put("key", friendKey);

    if (listId != null) {
      httpPost.put("lst", listId);
    }

    httpPost.put("lmt", Integer.toString(20));
    httpPost.put("online", "0");

    String cookie = "sdir=" + sessionDir + ";h=" + hashCode;
    String requestUri = "http://st1.service.example/api/friendListApp.php";

    String response = uploader.requestPost(requestUri, cookie, httpPost, Boolean.valueOf(false));

    return response;
  }

  /**
   * The repost layout is used only when a parent id exists. Views that belong to one layout
   * (search, receivers, repost block, status button) are looked up only in the matching branch and
   * stay null otherwise, so later code must not touch them in other modes.
   */
  public void setupViews() {

    if ((parentActivityId != null) && action.equals("repost")) {
      setContentView(R.layout.mblog_repost);
    } else if (action.equals("share")) {
      setContentView(R.layout.mblog_share);
    }  else {
      setContentView(R.layout.mblog_new);
    }

    inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

    draftPath = getFilesDir().getAbsolutePath() + "/draft/text.dat";
    if (TextUtils.isEmpty(action)) {
      action = "new";
    }

    postData.action = action;
    postData.sessionDir = sessionDir;
    postData.userName = displayName;

    // With a parent, the parent becomes parentId and this entry becomes mblogId; a plain repost
    // uses this entry as the parent.
    if(action.equals("repost")){
      if ((parentActivityId != null) && action.equals("repost")) {
        postData.parentId = parentActivityId;
        postData.mblogId = activityId;
      } else {
        postData.parentId = activityId;
      }
    }

    titleView = (TextView)findViewById(R.id.titleTV);

    backButton = findViewById(R.id.back);
    backButton.setOnClickListener(new MBlogNewCloseListener(this));
    sendButton = findViewById(R.id.mblogSend);
    sendButton.setOnClickListener(new MBlogNewSendClickListener(this));

    postText = (EditText)findViewById(R.id.postText);
    postText.setBackgroundResource(android.R.drawable.edit_text);
    postText.setOnClickListener(this);
    postText.addTextChangedListener(textWatcher);
    postText.setSelection(0);

    textLimitLabel = (TextView) findViewById(R.id.tv_text_limit);
    textLimitLabel.setText(String.valueOf(textLimit));

    // Share mode starts a new static selection and wires search, speech input, the friend menu and
    // the collapsible recipient list.
    if (action.equals("share")) {
      selectedUserIds = new ArrayList();
      titleView.setOnClickListener(new MBlogNewViewClickListener(this));
      friendOptions = findViewById(R.id.friendOptions);
      friendOptions.setOnClickListener(new ViewClickListener(this));
      searchBlock = findViewById(R.id.searchBlock);
      searchRow = (LinearLayout) findViewById(R.id.searchRow);
      speechButton = findViewById(R.id.speech);
      speechButton.setOnClickListener(speechClickListener);
      searchEditText = (EditText) findViewById(R.id.searchET);
      searchButton = (ImageView) findViewById(R.id.searchButton);
      searchButton.setOnClickListener(new SearchClickListener(this));
      receiverBlock = findViewById(R.id.receiverBlock);
      receiverList = (LinearLayout) findViewById(R.id.receiverListLL);
      receivers = new ArrayList();
      userGridAdapter = new UserGridAdapter(this, this, R.layout.mblog_user_grid_item, receivers);
      receiverGrid = (GridView) findViewById(R.id.gridview);
      receiverGrid.setAdapter(userGridAdapter);
      receiverTo =  findViewById(R.id.receiverTo);
      moreReceiverButton = findViewById(R.id.moreReceiver);
      moreReceiverButton.setOnClickListener(new ShowFriendsListener(this));
      rollupReceiverButton = findViewById(R.id.rollupReceiver);
      rollupReceiverButton.setOnClickListener(new HideFriendsListener(this));
    } else if (action.equals("repost") && (parentActivityId != null)) {
      if (message == null) {
        message = "Repsot.";
      }
      subRepostBlock = (LinearLayout)findViewById(R.id.subRepostBlock);

      message = message.replace("<","");
      message = message.replace(">","");

      // split the quoted chain into its #[u] parts
      repostParts = (TextFormatter.hashtagWrap(userName, userId) + message).split("\\#\\[u\\]");
      repostMessages = new ArrayList();
      int length = repostParts.length;
      for (int i = 1; i < length; i++) {
        repostParts[i] = "#[u]" + repostParts[i];
        repostMessages.add(repostParts[i]);
      }
      refreshRepostViews();

    } else {
      // Reached for "new" and "comment". Only this branch looks up statusButton, which the "new"
      // setup below makes visible.
      statusButton = (ImageButton) findViewById(R.id.ib_insert_status);
      statusButton.setOnClickListener(this);
      modeLayout = (LinearLayout) findViewById(R.id.modeLayout);
      modeLayout.setVisibility(View.GONE);
      modeImage = (ImageView) modeLayout.findViewById(R.id.modeImage);
      modeText = (TextView) modeLayout.findViewById(R.id.modeText);
    }

    // Link location insert button
    locationButton = (ImageButton) findViewById(R.id.ib_insert_location);
    locationButton.setOnClickListener(this);
    locationIcon = (ImageView) findViewById(R.id.iv_location);

    // Link media insert button
    picButton = (ImageButton) findViewById(R.id.ib_insert_pic);
    picButton.setOnClickListener(this);
    picturePreview = (ImageView)findViewById(R.id.iv_insertpic);
    picturePreview.setOnClickListener(this);

    // check if you have any media such as pic to show
    if (photoUri != null) {
      showPhotoPreview(photoUri);
    }

    videoButton = (ImageButton) findViewById(R.id.ib_insert_video);
    videoButton.setOnClickListener(this);
    videoIcon = (ImageView) findViewById(R.id.iv_insert_video);

    //Link Audio Insert button
    audioButton = (ImageButton)findViewById(R.id.ib_insert_audio);
    audioButton.setOnClickListener(this);
    audioPreview = (ImageView)findViewById(R.id.iv_insert_audio);

    commentRepostBlock = (LinearLayout)findViewById(R.id.comment_repost_block);
    commentRepostCheck = (CheckBox) findViewById(R.id.comment_repost_box);
    commentRepostLabel = (TextView)findViewById(R.id.comment_repost_tv);

    //Link Emoticon button
    emoticonButton = (ImageButton) findViewById(R.id.ib_insert_emoticon);
    emoticonButton.setOnClickListener(this);

    // Display top content
    userNameAt = (TextView) findViewById(R.id.userNameAt);

    // A mention of userName takes room: the limit becomes 233 minus the name's length, so "sam"
    // leaves 230, and a LengthFilter enforces it. The location button is shown only on SDK
    // versions above 4.
    if (action.equals("new")) {
      statusButton.setVisibility(View.VISIBLE);
      audioButton.setVisibility(View.VISIBLE);
      videoButton.setVisibility(View.VISIBLE);
      picButton.setVisibility(View.VISIBLE);

      if (Integer.parseInt(Build.VERSION.SDK) > 4) {
        locationButton.setVisibility(View.VISIBLE);
      }
      titleView.setText("New Post");
      if (userId != null && userName != null) {
        userNameAt.setVisibility(View.VISIBLE);
        userNameAt.setText("@"+userName);
        textLimit = 233 - userName.length();
        textLimitLabel.setText(String.valueOf(textLimit));

        postText.setFilters(new InputFilter[]{
            new InputFilter.LengthFilter(textLimit)});
      }
    } else if (action.equals("comment")) {
      titleView.setText("Comment");
      commentRepostLabel.setText("Repost");
    } else if (action.equals("repost")) {
      commentRepostBlock.setVisibility(View.VISIBLE);
      titleView.setText("Repost");
      if (parentActivityId != null && message!= null) {
        String repostText = TextFormatter.hashtagWrap(userName, userId) + message;
      }
      commentRepostLabel.setText("Comment");
    }


    /**
     * Handle progress bar
     */
    processingBar = (ProgressBar)findViewById(R.id.pg_processing);
    processingLayout= findViewById(R.id.pgProcessingRL);
    bottomButtons= findViewById(R.id.btns_bottom);
    smallProcessingBar = (ProgressBar)findViewById(R.id.pg_processing_small);
    // progressBar comes from LocationActivity and is shown while a location is being looked up.
    progressBar = (ProgressBar)findViewById(R.id.pg_loadlocation); // shown while looking up the location

    // restore the selected item
    if (selectedItemKey != null && selectedItemThumb != null) {
      showThumbnail(selectedItemThumb);

    } else {
      selectedItemKey = null;
      // check if you have any media such as pic to show
      if (photoUri != null) {
        videoUri = null;
        try {
          BitmapFactory.Options bo = new BitmapFactory.Options();
          bo.inSampleSize = 6;
          InputStream in = getContentResolver().openInputStream(photoUri);
          Bitmap preview;
          try {
            preview = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(
                in, null, bo), 48, 48, false);
          } finally {
            if (in != null) in.close();
          }
          picturePreview.setColorFilter(null);
          picturePreview.setImageBitmap(preview);
          picturePreview.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
          photoUri = null;
        }
      } else if (videoUri != null) {
        // Create a new media retriever to create thumbnails
        final MediaMetadataRetriever mmRetriever = new MediaMetadataRetriever();
        try {
          mmRetriever.setDataSource(MBlogNew.this, videoUri);
          picturePreview.setColorFilter(null);
          picturePreview.setImageBitmap(mmRetriever.getFrameAtTime());
          picturePreview.setVisibility(View.VISIBLE);
        } catch (IllegalArgumentException e) {
          e.printStackTrace();
        } catch (RuntimeException e) {
          e.printStackTrace();
        } finally {
          // The retriever is always released. Native link errors raised by release are swallowed
          // as well.
          try {
            mmRetriever.release();
          } catch (Exception e) {
            // no-op
          } catch (UnsatisfiedLinkError e) {
            // no-op
          }
        }
      }
    }

    if ((rootLayout != null) && (rootLayout.getVisibility() == View.VISIBLE)) {
      rootLayout.post(new FetchWheelStarter(this));
    }

    // get the item from the intent
    Bundle b = getIntent().getExtras();
    if (b != null) {
      String key = b.getString("key");
      String thumb = b.getString("thumb");
      if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(thumb)) {
        String type = b.getString("type");
        String itemId = key.substring(3);
        processingBar.setVisibility(View.VISIBLE);
        if (isFriendApproved(itemId, type)) {
          selectedItemKey = key;
          selectedItemThumb = thumb;
          blogItem.itemId = itemId;
          blogItem.itemType = type;
          blogItem.size = b.getString("size");
          blogItem.info = b.getString("info");
          postData.hasMedia= "1";
          resetPending = false;
          showThumbnail(thumb);
        }
        processingBar.setVisibility(View.GONE);
      }
    }
  }

  /**
   * @param requestCode
   *    The request source for using the media picker
   */

  public void pickMedia(int requestCode) {
    Bundle opts = new Bundle();

    switch (requestCode) {
      case 1:
        if (Integer.valueOf(Integer.parseInt(Build.VERSION.SDK)).intValue() >= 5) {
          capturePhoto();
        } else {
          startActivityForResult(new Intent(context, Photoshot.class),
              1);
        }
        break;

      case 2:
        Intent selectPhoto = new Intent(context, ManagePhotos.class);
        opts.putString("user_id", sessionDir);
        opts.putString("hash_code", hashCode);
        opts.putInt("manage", 2);
        selectPhoto.putExtras(opts);
        startActivityForResult(selectPhoto, 2);
        break;

      case 5:
          Intent selectVideo = new Intent(context, ManageVideos.class);
          opts.putString("user_id", sessionDir);
          opts.putString("hash_code", hashCode);
          opts.putInt("manage", 2);
          selectVideo.putExtras(opts);
          startActivityForResult(selectVideo, 5);
        break;

      case 6:
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);
        startActivityForResult(cameraIntent,6);
        break;
      default:
        break;
    }
  }

  /**
   * Adds one grid entry per emoticon code, with the code as the item value, so the shared listener
   * can tell which one was tapped.
   */
  public void showEmoticonMenu(View anchor) {
    ChatGridPopup menu = new ChatGridPopup(anchor, 0);      QuickActionItem item;
    MBlogNewInsertListener listener = new MBlogNewInsertListener(this, menu);

    Resources resources = getResources();

    // Add each emoticon into a grid menu
    for (int i = 0; i < Emoticons.emoticonCodes.length; i++) {
      item = new QuickActionItem();
      item.setValue(Emoticons.emoticonCodes[i]);
      item.setIcon(resources.getDrawable(Emoticons.emoticonIcons[i]));
      item.setListener(listener);
      menu.addItem(item);
    }

    menu.show();
  }

  /**
   * Shows the cached thumbnail of the selected item
   */
  public void showThumbnail(String thumbUrl) {
    if (imageCache.isCached(thumbUrl)) {
      byte[] imageData = imageCache.getCachedBytes(thumbUrl);
      Bitmap preview = Bitmap.createScaledBitmap(
          BitmapFactory.decodeByteArray(imageData, 0, imageData.length), 52, 60, false);
      picturePreview.setColorFilter(null);
      picturePreview.setImageBitmap(preview);
      picturePreview.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Returns null when a submit is already in progress. Otherwise it sends according to action and
   * the repost checkbox, and the result is the new entry's id, "OK" or "" for a share, or whatever
   * the last server call returned.
   */
  public String submitPost(String postMessage) {
    String mblogId;
    if (submitting) {
      mblogId = null;
    } else {
      submitting = true;
      resultExtras= new Bundle();
      postData.text = postMessage;
      Hashtable data = new Hashtable();
      data.put("type",postData.action);
      repostChecked = commentRepostCheck.isChecked();
      // A repost, or any action with the checkbox ticked, first adds an activity with the quoted
      // chain appended. An unchecked repost stops here; a checked one goes on to post the same
      // text as a comment.
      if ((action.equals("repost") || repostChecked)) {
        if (parentActivityId != null) {
          postMessage = postMessage + TextFormatter.concatenate(repostMessages);
          postData.text = postMessage;
        }
        mblogId = ApiRequests.addActivity(postData, blogItem);
        if (mblogId != null) {
          postData.mblogId = mblogId.trim();
        }
        if (!TextUtils.isEmpty(mblogId)) {
          resultExtras.putBoolean("addRepost", true);
        }
        AppLog.logVerbose("MBLogNew, repost,mblogID",mblogId);
        if (!repostChecked) {
          return mblogId;
        }
      }

      if (action.equals("comment") || repostChecked) {
        mblogId = ApiRequests.postComment(userId, activityId, postMessage);
      } else {
        if (action.equals("share")) {
          // With no recipients it returns "" without any server call. Otherwise the share call's
          // own reply is not used and "OK" is returned.
          if (TextUtils.isEmpty(receiverNames)) {
            mblogId = "";
          } else {
            ApiRequests.shareActivity(userId, activityId, parentUserId, parentActivityId, postMessage, receiverNames);
            resultExtras.putBoolean("shared", true);
            mblogId = "OK";
          }

        } else {
          if (action.equals("new")) {
            // upload the attachment first
            Integer attachItemId;
            // Only one attachment is sent, picked in this order: photo, video, audio file,
            // existing ringtone, selected item. Uploads run on the calling thread before the
            // activity is added.
            if (photoUri != null) {
              attachItemId = uploader.uploadMediaWithRotation("SS25", Integer.valueOf(101), "3", photoToken, photoUri, sessionKey, false, false);
              postData.photoId = attachItemId.toString();
              blogItem.itemId = attachItemId.toString();
            } else if (videoUri != null) {
              attachItemId = uploader.uploadMediaWithRotation("VD25", Integer.valueOf(102), "2", videoToken, videoUri, sessionKey, false, false);
              data.put("itm", "VD_"+attachItemId.toString());
              blogItem.itemId = attachItemId.toString();
            } else if (mediaUri != null) {
              // Picked audio and recorded audio set different ones of the two trailing upload
              // flags.
              if (audioFromPicker) {
                attachItemId = uploader.uploadMediaWithRotation("RT11", Integer.valueOf(103),
                    "1", audioToken, mediaUri, sessionKey, false, audioFromPicker);
              } else {
                attachItemId = uploader.uploadMediaWithRotation("RT11", Integer.valueOf(103),
                    "1", audioToken, mediaUri, sessionKey, true, false);
              }
              data.put("itm", attachItemId.toString());
              data.put("iname",itemName);
              data.put("t", "RT");
              blogItem.itemId = attachItemId.toString();
            } else if (ringtoneId != null) {
              data.put("itm", ringtoneId);
              data.put("iname", itemName);
              data.put("t", "RT");
            } else if (selectedItemKey != null) {
              data.put("itm", selectedItemKey);
            }
            // When replying to a user, the tagged name goes in front of the text before sending. A
            // successful post is then shared with that user id, and the share reply is returned.
            if (userId != null && userName != null) {
              postMessage = TextFormatter.underlineTag(userName, userId) +  " " + postMessage;
            }
            postData.text = postMessage;
            mblogId = ApiRequests.addActivity(postData, blogItem);
            if (!TextUtils.isEmpty(mblogId)) {
              resultExtras.putBoolean("newPost",true);
              postData.mblogId = mblogId.trim();
              if (userId != null && userName != null) {
                mblogId = ApiRequests.shareActivity(sessionDir, mblogId, null, null, "", userId);
                resultExtras.putBoolean("shared", true);
                return mblogId;
              }
            }
            AppLog.logVerbose("NewMBlog,mblogID",mblogId);
          }
          // Falls back to the trimmed id kept in postData, which stays null if addActivity gave
          // nothing back.
          mblogId = postData.mblogId;
        }
      }
    }

    return mblogId;
  }

  /**
   * Rebuilds the list of quoted repost messages
   */
  public void refreshRepostViews() {
    subRepostBlock.removeAllViews();

    textLimit = 250 - TextFormatter.concatenate(repostMessages).length();
    textLimitLabel.setText(String.valueOf(textLimit));
    InputFilter[] FilterArray = new InputFilter[]{new InputFilter.LengthFilter(textLimit)};
    postText.setFilters(FilterArray);
    int length = repostMessages.size();
    LinearLayout rootLayout;
    LayoutInflater inflater = getLayoutInflater();
    for (int i = 0; i < length; i++) {
      rootLayout = (LinearLayout) inflater.inflate(R.layout.mblog_repost_submsg, null);
      View delete = rootLayout.findViewById(R.id.subRepoDelete);
      delete.setTag(new Integer(i));
      // Style as link text
      TextView messageView = (TextView)rootLayout.findViewById(R.id.subRepoMsgTV);
      messageView.setText(TextFormatter.styleLinkText(context, ((String) repostMessages.get(i)).substring(1)));
      delete.setOnClickListener(new MBlogNewTagClickListener(this));
      subRepostBlock.addView(rootLayout);
    }
  }

  /**
   * Selects a friend group from the friend menu; the first two entries are not groups
   */
  protected void selectFriendList(int menuIndex) {
    try {
      int groupIndex = menuIndex - 2;
      if (groupIndex >= 0) {
        listName = friendLists.getJSONObject(groupIndex).getString("list_name") + " Friends";
        listId = friendLists.getJSONObject(groupIndex).getString("list_id");
        processingBar.setVisibility(View.VISIBLE);
        new FriendListTask(this).execute(new String[]{"group", sessionDir});
      } else {
        listId = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Icons, labels and listeners are matched by array index; the blog entry uses the image loader
   * and the logo of sessionDir.
   */
  public void showMediaMenu(View anchor) {
    ChatOptionsPopup menu = new ChatOptionsPopup(anchor);
    final int ids[] = { R.drawable.phonealbum, R.drawable.camera, R.drawable.userlogo };
    String labels[] = {"gallery", "camera", "blog"};
    View.OnClickListener listeners[] = {
        new MBlogNewType2Listener(this, menu),
        new MBlogNewType1Listener(this, menu),
        new MBlogNewSlideshowListener(this, menu)};

    for(int i = 0; i < ids.length; i++) {
      QuickActionItem item = new QuickActionItem();
      item.setTitle(labels[i]);
      item.setIcon(getResources().getDrawable(ids[i]));
      item.setListener(listeners[i]);
      menu.addItem(item);
    }
    menu.setImageLoader(imageCache);
    menu.setLogoName(sessionDir);
    menu.showAtAnchor();
  }

  /**
   * Shows the current location fix and attaches it to the post
   */
  void updateLocation() {
    progressBar.setVisibility(View.GONE);
    locationIcon.setVisibility(View.VISIBLE);
    locationIcon.invalidate();
    AppLog.logVerbose("FFM", "NewMBlog,location=" + locationInfo.toString());
    if (locationInfo.isValid()) {
      postData.hasLocation = "1";
      postData.latitude = String.valueOf(locationInfo.latitude);
      postData.longitude = String.valueOf(locationInfo.longitude);
      AppLog.logVerbose("FFM", "NewMBlog,addr=" + locationData.getAddressLine(0));
      AppLog.logVerbose("FFM", "NewMBlog,addr=" + locationData.fetchAddresses().toString());
    }
  }

  public void showAudioMenu(View anchor) {
    ChatOptionsPopup menu = new ChatOptionsPopup(anchor);
    final int ids[] = { R.drawable.menu_ringtone, R.drawable.menu_record, R.drawable.userlogo };
    String labels[] = {"gallery", "record", "blog"};
    MBlogNewRecordListener recordListener = new MBlogNewRecordListener(this, menu);
    MBlogNewRepostListener blogListener = new MBlogNewRepostListener(this, menu);
    View.OnClickListener listeners[] = {
        new MBlogNewToneListener(this, menu), recordListener, blogListener};

    for(int i = 0; i < ids.length; i++) {
      QuickActionItem item = new QuickActionItem();
      item.setTitle(labels[i]);
      item.setIcon(getResources().getDrawable(ids[i]));
      item.setListener(listeners[i]);
      menu.addItem(item);
    }
    menu.setAnimationStyle(2);
    menu.setImageLoader(imageCache);
    menu.setLogoName(sessionDir);
    menu.showAtAnchor();
  }

  /**
   * Shows a toast near the top of the screen
   */
  public void showTopToast(String message) {
    Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
    toast.setGravity(Gravity.TOP, 0, 100);
    toast.show();
  }

  /**
   * Without a parent JSON the screen simply finishes with RESULT_OK. Otherwise it opens the
   * parent's comment list and finishes.
   */
  void closeAfterPost() {
    if (parentJson == null) {
      setResult(RESULT_OK);
      finish();
    } else {
      Intent intent = new Intent(this, MBlogCommentList.class);
      Bundle extras = new Bundle();
      extras.putString("mblog", parentJson.toString());
      extras.putString("type", "comment");
      intent.putExtras(extras);
      startActivity(intent);
      finish();
    }
  }

  public void showVideoMenu(View anchor) {
    ChatOptionsPopup menu = new ChatOptionsPopup(anchor);
    final int ids[] = { R.drawable.menu_video_folder, R.drawable.camcorder, R.drawable.userlogo };
    String labels[] = {"gallery", "record", "blog"};
    View.OnClickListener listeners[] = {
        new MBlogNewType5Listener(this, menu),
        new MBlogNewType6Listener(this, menu),
        new MBlogNewVideoListener(this, menu)};

    for(int i = 0; i < ids.length; i++) {
      QuickActionItem item = new QuickActionItem();
      item.setTitle(labels[i]);
      item.setIcon(getResources().getDrawable(ids[i]));
      item.setListener(listeners[i]);
      menu.addItem(item);
    }
    menu.setAnimationStyle(2);
    menu.setImageLoader(imageCache);
    menu.setLogoName(sessionDir);
    menu.showAtAnchor();
  }

  public void openUserBlog() {
    Intent intent = new Intent(context, MBlogList.class);
    Bundle extras = new Bundle();
    extras.putInt("type", 1);
    if (currentUser != null) {
      extras.putString("user_id", currentUser.title);
      extras.putString("name", currentUser.name);
    }
    intent.putExtras(extras);
    startActivity(intent);
  }

  /**
   * The view's tag must be a HashMap with "key" and "name" entries; they become the room key and
   * room name.
   */
  public void openChatRoom(View view) {
    HashMap tag = (HashMap) view.getTag();
    String roomKey = (String) tag.get("key");
    String roomName = (String) tag.get("name");
    Intent intent = new Intent(this, ChatRoom.class);
    Bundle extras = new Bundle();
    extras.putString("user_id", sessionDir);
    extras.putString("hash_code", hashCode);
    extras.putString("room_key", roomKey);
    extras.putString("room_name", roomName);
    intent.putExtras(extras);
    startActivity(intent);
  }

  /**
   * "no" only closes the menu; "yes" goes to the listener that dismisses and refreshes.
   */
  public void showDeleteMenu(View anchor) {
    ChatOptionsPopup menu = new ChatOptionsPopup(anchor);
    menu.setItemLayout(R.layout.ffm_submenu_item);
    final int ids[] = { R.drawable.menu_no, R.drawable.menu_yes };
    String labels[] = {"no", "yes"};
    View.OnClickListener listeners[] = {
        new DismissOnlyListener(this, menu),
        new QuickActionDismissRefreshListener(this, menu)};

    for(int i = 0; i < ids.length; i++) {
      QuickActionItem item = new QuickActionItem();
      item.setTitle(labels[i]);
      item.setIcon(getResources().getDrawable(ids[i]));
      item.setListener(listeners[i]);
      menu.addItem(item);
    }
    menu.setAnimationStyle(2);
    menu.setTitle("Delete selected item?");
    menu.showAtAnchor();
  }

  /**
   * Checks that the signed in user may post live media;
   * starts phone confirmation when needed.
   */
  public boolean checkCanPost() {
    boolean canPost = false;
    if (sessionDir != null && currentUser != null) {
      if (!currentUser.isVerified()) {
        if (currentUser.isBlocked()) {
          showTopToast("You have been blocked from posting live pictures and videos.");
        } else {
          startActivityForResult(new Intent(this, ConfirmPhone.class), 0);
        }
      } else {
        canPost = true;
      }
    } else {
      Toast.makeText(this, "You are not signed in.", Toast.LENGTH_LONG).show();
    }
    return canPost;
  }

  /**
   * Refresh a the list of selected recipients
   */
  public void refreshRecipients() {

    if ((recipientIds != null) && recipientIds.size() > 0) {
      searchBlock.setVisibility(View.GONE);
      receiverBlock.setVisibility(View.VISIBLE);
      int length;
      receiverList.removeAllViews();
      receiverList.addView(receiverTo);
      receiverList.setVisibility(View.VISIBLE);
      length = recipientIds.size();
      if (length > maxRecipients) {
        Toast.makeText(context, "Only " + String.valueOf(maxRecipients) + " can be added.", Toast.LENGTH_LONG).show();
        length = maxRecipients;
      }
      String recipients = "";
      String recipientNames = "";
      CachedUser user;

      for (int i=0; i < length; i++) {
        String recipientId = (String)(recipientIds.get(i));
        recipients = recipients + "," + recipientId;
        if (recipientId != null) {
          user= friendStore.cacheGet(recipientId);
          if (user != null) {
            String recipientName = TextFormatter.sanitizeStreamerName(user.nickname);
            recipientNames = recipientNames + "," + recipientName;
            // show the first entries inline, the rest go to the grid
            if (i < 2 || length < 4 || (showAllReceivers && i < 3)) {
              View entry = getLayoutInflater().inflate(R.layout.mblog_user_grid_item, null);
              Button entryView = (Button) entry.findViewById(R.id.usernameBT);
              entryView.setText(recipientName);
              entryView.setTag(new Integer(i));
              entryView.setOnClickListener(recipientButtonListener);
              receiverList.addView(entry);
            }
          }
        }
      }

      // The grid adapter shares the receivers list, so it is cleared and refilled before
      // notifyDataSetChanged.
      receivers.clear();
      if (length > 3) {
        if (!showAllReceivers) {
          receiverGrid.setVisibility(View.GONE);
          moreReceiverButton.setVisibility(View.VISIBLE);
          rollupReceiverButton.setVisibility(View.GONE);
          receiverList.addView(moreReceiverButton);
        } else {
          // build the gird view with the list
          for (int i=3; i < length; i++) {
            receivers.add(recipientIds.get(i));
          }
          rollupReceiverButton.setVisibility(View.VISIBLE);
          moreReceiverButton.setVisibility(View.GONE);
          receiverGrid.setVisibility(View.VISIBLE);
          userGridAdapter.notifyDataSetChanged();
        }
      } else {
        rollupReceiverButton.setVisibility(View.GONE);
        moreReceiverButton.setVisibility(View.GONE);
        receiverGrid.setVisibility(View.GONE);
      }

      // Each id was added with a leading comma, so dropping the first character gives "7,9" from
      // ",7,9".
      receiverNames = recipients.substring(1);
    } else {
      receiverBlock.setVisibility(View.GONE);
    }
  }

  /**
   * The two fixed entries must stay first, since selectFriendList subtracts 2 to find the group.
   */
  public void showFriendMenu(View anchor) {
    MsgOptionsPopup menu = new MsgOptionsPopup(anchor, 0);
    String labels[] = {"Search", "All Friends"};
    // Listeners
    QuickActionChoiceListener listener = new QuickActionChoiceListener(this, menu);
    QuickActionItem item;

    // Add default menu items before groups
    for(int i = 0; i < labels.length; i++) {
      item = new QuickActionItem();
      item.setTitle(labels[i]);
      item.setListener(listener);
      menu.addItem(item);
    }

    // Add all groups set into menu
    for(int i = 0; i < friendListNames.size(); i++) {
      item = new QuickActionItem();
      item.setTitle((String) friendListNames.get(i) + " Friends");
      item.setListener(listener);
      menu.addItem(item);
    }
    menu.show();
  }

  /**
   * Collapses the recipient list, then shows or hides the search row and block together.
   */
  public void toggleSearch() {
    showAllReceivers=false;
    refreshRecipients();
    if (searchRow.getVisibility() == View.GONE) {
      searchBlock.setVisibility(View.VISIBLE);
      searchRow.setVisibility(View.VISIBLE);
    }
    else {
      searchRow.setVisibility(View.GONE);
      searchBlock.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if ((resultCode == RESULT_OK && requestCode >= 1 && requestCode <= 9)
        || ((requestCode == 2 || requestCode == 5 || requestCode == 6) && data != null)) {
      selectedItemKey=null;
      videoUri=null;
      ringtoneUrl=null;
      previousMediaUri = mediaUri;
      mediaUri=null;
      lastRequestCode = requestCode;
    }

    // Photo taken
    if (requestCode == 1 && resultCode == RESULT_OK) {

      // Before SDK 5, Photoshot returns the photo as a "url" extra. Later versions already hold
      // the camera's uri in photoUri, and the helper is switched off if it cannot remove other new
      // images.
      if (Integer.valueOf(Integer.parseInt(Build.VERSION.SDK)).intValue() < 5) {
        photoUri = Uri.parse(data.getExtras().getString("url"));
      } else if( MediaUploadHelper.enabled ) {
        if( !uploader.deleteOtherNewImage(photoUri) ) {
          MediaUploadHelper.setEnabled(false);
        }
      }
      blogItem.itemType = "SS";
      postData.hasMedia= "1";
      // Choose photo from gridview
    } else if (requestCode == 2 && data != null) {

      photoUri = Uri.parse(data.getExtras().getString("url"));
      blogItem.itemType = "SS";
      postData.hasMedia= "1";
      // Choose Video from ManageVideos
    } else if (requestCode == 5 && data != null) {

      photoUri = null;  // If photo already selected, choose video over photo
      videoUri = Uri.parse(data.getExtras().getString("url"));
      blogItem.itemType = "VD";
      postData.hasMedia= "1";
      // Video recorded with the camera
    } else if (requestCode == 6 && data != null) {
      photoUri = null;// If photo already selected, choose video over photo
      videoUri = data.getData();
      blogItem.itemType = "VD";
      postData.hasMedia = "1";
    }

    // Choose an existing media item
    else if (requestCode == 3 && resultCode == RESULT_OK) {
      Bundle extras = data.getExtras();
      selectedItemKey = extras.getString("key");
      selectedItemThumb = extras.getString("thumb");
      String type = extras.getString("type");
      blogItem.itemId = selectedItemKey.substring(3);
      blogItem.itemType = type;
      blogItem.size = extras.getString("size");
      blogItem.info = extras.getString("info");
      if (imageCache.isCached(selectedItemThumb)) {
        byte[] imageData = imageCache.getCachedBytes(selectedItemThumb);
        Bitmap preview = Bitmap.createScaledBitmap(
            BitmapFactory.decodeByteArray(imageData, 0, imageData.length), 52, 60, false);
        picturePreview.setColorFilter(null);
        picturePreview.setImageBitmap(preview);
        picturePreview.setVisibility(View.VISIBLE);
      }

      photoUri = null;
      postData.hasMedia = "1";
      return;

      /** Audio Selection Intent processing */
    } else if (((requestCode == 7) || (requestCode == 8)) && resultCode == RESULT_OK) {

      blogItem.itemType = "RT";
      Uri audioUri = null;

      if( requestCode == 8 ) {
        blogItem.source = String.valueOf(8);
        audioUri = Uri.parse(data.getExtras().getString("url"));
      } else if (requestCode == 7 ) {
        // Selection from media gallery
        audioUri = data.getData();
        audioFromPicker = true;
        blogItem.source = String.valueOf(7);
      }

      boolean exceedsLimit = exceedsSizeLimit(audioUri, 3);
      if (exceedsLimit) {
        Toast.makeText(MBlogNew.this,
            "The media you selected exceeded the maximum limit" +
                " size 1000K. Please select a smaller file.",
            Toast.LENGTH_LONG).show();

      } else if (audioUri != null){

        mediaUri = audioUri;

        ringtoneFile = getFileName(mediaUri);
        itemName = getMediaTitle(mediaUri);
        if (null == itemName) {
          itemName = ringtoneFile;
        }

        blogItem.itemName = itemName;
        picturePreview.setColorFilter(null);
        this.picturePreview.setImageResource(R.drawable.audio);
        this.picturePreview.setVisibility(View.VISIBLE);
      }

      selectedItemKey = "";
      photoUri = null;
      postData.hasMedia = exceedsLimit ? "0" : "1";

    } else if (requestCode == 9 && resultCode == RESULT_OK) {
      Bundle extras = data.getExtras();
      ringtoneId = extras.getString("key").substring(3);
      ringtoneUrl = extras.getString("url");
      itemName = extras.getString("item_name");
      ringtoneFile = extras.getString("file");
      itemSize = extras.getString("size");

      picturePreview.setColorFilter(null);
      picturePreview.setImageResource(R.drawable.audio);
      picturePreview.setVisibility(View.VISIBLE);

      selectedItemKey="mToneId";
      photoUri = null;

      blogItem.itemId = ringtoneId;
      blogItem.source = String.valueOf(9);
      blogItem.itemType = "RT";
      blogItem.itemName = itemName;
      blogItem.size = itemSize;



      postData.hasMedia = "1";
    }

    // Speech to text (the share screen's search box takes it in the branch below)
    else if (requestCode == 8888 && resultCode == RESULT_OK && searchEditText == null) {
      ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
      String result = results.get(0);
      if (postText != null && result != null) {
        postText.setText(postText.getText().toString() + result);
        postText.setSelection(postText.getText().length());
      }
    }

    /**
     *  Update Preset Messages after main activity has closed.
     */
    else if (requestCode == 10 && resultCode == RESULT_OK) {
      showPresetDialog();
    }

    /** Image capture cancelled intent processing */
    else if (requestCode == 1 && resultCode != RESULT_OK) {
        deleteMedia(photoUri);
        photoUri = null;
    }

    /** Flirt Selection */
    else if (requestCode == 11 && resultCode == RESULT_OK) {
      Bundle extras = data.getExtras();
      String flirt = extras.getString("flirt");

      if (postText != null && flirt != null) {
        postText.setText(postText.getText().toString() + flirt);
        postText.setSelection(postText.getText().toString().length());
      }
    } else if (requestCode == 12 && resultCode == RESULT_OK) {
      Bundle extras = data.getExtras();
      ArrayList<String> result = extras.getStringArrayList("lst");
      recipientIds.addAll(result);
      showAllReceivers=false;
      refreshRecipients();
      return;
    } else if (requestCode == 8888 && resultCode == RESULT_OK) {
      ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
      String result = results.get(0);
      if (searchEditText != null && result != null) {
        searchEditText.setText(result);
        searchEditText.setSelection(result.length());
      }
    } else if (requestCode == 0 && resultCode == RESULT_OK) {
      // phone confirmed
      loadUserInfo();
      if (this.action.equals("new")) {
        if (!TextUtils.isEmpty(urlExtra)) {
          photoUri = Uri.parse(urlExtra);
          blogItem.itemType = "SS";
          postData.hasMedia = "1";
          this.resetPending = false;
        }
      }

    } else if ((requestCode != 15 && requestCode != 16) || resultCode == RESULT_OK) {
      if (requestCode == 15 && resultCode == RESULT_OK) {
        Bundle extras = data.getExtras();
        String extraForward = extras.getString("free");
        if (extraForward != null) {
          if (extraForward.equals("YES")) {
            startActivityForResult(new Intent(MBlogNew.this, SignupActivity.class), 16);
          }
        } else {

          loadUserInfo();
          setupViews();

        }

      } else if (requestCode == 16 && resultCode == RESULT_OK) {
        loadUserInfo();
        setupViews();
      }
    } else {
      // login or signup cancelled
      finish();
    }

    // check if user open an image whe nthe activity is cleaned up
    if (photoUri != null || videoUri != null) {
      // Done after every result, because the activity may have been rebuilt while the picker was
      // open. Video frames come from FFMThumbUtil on SDK 10 and later and from
      // MediaMetadataRetriever before that.
      if (photoUri != null) {

        showPhotoPreview(photoUri);

      } else if (videoUri != null) {
        final MediaMetadataRetriever mmRetriever = new MediaMetadataRetriever();
        try {
          if( Integer.parseInt(Build.VERSION.SDK) >= 10 ) {
            String videoPath = PhoneUtils.queryContactId(this, videoUri);
            if( videoPath != null ) {
              Bitmap snapshot = FFMThumbUtil.getAPI().generateSnapShot(this, videoPath);
              if (snapshot != null) {
                picturePreview.setColorFilter(null);
                picturePreview.setImageBitmap(snapshot);
                picturePreview.setVisibility(View.VISIBLE);
              }
            }
          }  else {
            mmRetriever.setDataSource(MBlogNew.this, videoUri);
            picturePreview.setColorFilter(null);
            picturePreview.setImageBitmap(mmRetriever.getFrameAtTime());
            picturePreview.setVisibility(View.VISIBLE);
          }
        } catch (Exception ex) {
          AppLog.logVerbose("media retriever exception", ex.toString());
        } finally {
          if (mmRetriever != null) {
            try {
              mmRetriever.release();
            } catch (Exception ex) {
              AppLog.logVerbose("release exception",ex.toString());
            }
          }
        }
        photoUri = null;
      }
    }
  }

  @Override
  public void onClick(View v) {
    if (v == locationButton) {
      try {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.invalidate();
        if (locationData != null) {
          locationInfo = locationData.createFix();
        } else {
          locationData = new LocationHelper(this);
        }
        updateLocation();
      } catch (Exception e) {
        progressBar.setVisibility(View.GONE);
        AppLog.logVerbose("PostTask:onPostExecute:", e.toString());
        Toast toast = Toast.makeText(this, "Can't get location. Please check Setting Location.", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
      }

    } else if (v == statusButton) {
      showMainMenu(statusButton);
    } else if (v == picButton) {
      showMediaMenu(picButton);
    } else if (v == picturePreview) {
      // After an audio result the preview stands for audio, so tapping it offers deletion instead
      // of the photo popup.
      if ((lastRequestCode != 9) && (lastRequestCode != 7 ) && (lastRequestCode != 8 ) ){
        new PhotoPopup(this, picturePreview).show();
      } else {
        showDeleteMenu(v);
      }

    } else if (v == videoButton) {
      showVideoMenu(videoButton);
    } else if (v == emoticonButton) {
      showEmoticonMenu(emoticonButton);
    } else if (v == audioButton) {
      showAudioMenu(audioButton);
    } else if (v == postText && action.equals("share")) {
      showAllReceivers = false;
      refreshRecipients();

    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    AppLog.logVerbose("FFM", "MBlogNew:onCreate:called=");
    app = (FFMApp)getApplication();
    loadUserInfo();
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    context = this;

    SharedPreferences settings = getSharedPreferences("RalsaRio", MODE_PRIVATE);
    bgColor = settings.getInt("bgclrval", getResources().getColor(R.color.mainbg_sky));
    bgColorValue = (Integer) MediaUploadHelper.drawablesByColor.get(bgColor);

    initialize();
    Bundle b = getIntent().getExtras();
    if (b != null) {
      action = b.getString("action");
      if (TextUtils.isEmpty(action)) {
        action = "new";
      }
      position = b.getInt("pos");
      String mblog = b.getString("mblog");
      urlExtra = b.getString("url");

      if (!TextUtils.isEmpty(urlExtra) && checkCanPost()) {
        photoUri = Uri.parse(urlExtra);
        blogItem.itemType = "SS";
        postData.hasMedia = "1";
        this.resetPending = false;
      } else if (TextUtils.isEmpty(mblog)) {
        activityId = b.getString("aid");
        userId = b.getString("uid");
        userName = b.getString("unm");
        if (TextUtils.isEmpty(userName)) {
          userName = "a streamer";
        } else {
          userName = TextFormatter.sanitizeStreamerName(userName);
        }
        parentActivityId = b.getString("aidParent");
        parentUserId = b.getString("uidParent");
        message = b.getString("msg");
        position = b.getInt("pos");
      } else {
        parseMblogJson(mblog);
      }
    }

    inflater = getLayoutInflater();

    // For a signed-out user setupViews waits until the login (15) or signup (16) result arrives.
    if (!FFMApp.isLoggedIn()) {

      startActivityForResult(new Intent(context, LoginActivity.class), 15);
    } else {

      setupViews();

    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    AppLog.logVerbose("MBlogNew:onNewIntent:called=","");

    Bundle b = intent.getExtras();
    if (b != null) {
      action = b.getString("action");
      if (TextUtils.isEmpty(action)) {
        action = "new";
      }
      activityId = b.getString("aid");
      userId = b.getString("uid");
      parentUserId = b.getString("uidParent");
      parentActivityId = b.getString("aidParent");
      message = b.getString("msg");
    }
    setIntent(intent);

    initialize();
  }

  @Override
  protected void onPause() {
    super.onPause();
    AppLog.logVerbose("FFM","MBlogNew, onPause");

    if (locationData != null) {
      locationData.stopUpdates();
      locationData=null;
    }
  }

  /******* LOCATION METHODS *********/
  @Override
  protected void onResume() {

    super.onResume();

    try {
      int sdkver = Integer.parseInt(Build.VERSION.SDK);
      if( (sdkver > 4) && action.equals("new") && locationData == null ) {
        locationData = new LocationHelper(this);
      }
    } catch( Exception ex ) {
      AppLog.logVerbose("FFM", "MBlogNew, onResume exception:" + ex.getMessage());
    }
  }
}

/*
 * Shows a scrolling list of JSON records fetched from a server, where the integer listType picks
 * the endpoint, the request parameters, the title bar and the refresh icon. onCreate builds the
 * views, the items list and its PmmListAdapter2, then calls readIntentExtras, which sets listType
 * from the launch extras and calls updateTitleAndTabs and reload; onNewIntent takes the same path.
 * displayItem, updateLikeViews, loadImageFor and showImage fill one row from items by position.
 * Image downloads go through the shared ImageLoader with a Message to handler carrying a
 * ListState2. Share, hide, unhide and clear-inbox actions hand their arguments to task objects
 * built with this activity.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.RalsaRio.object.BlogItem;
import com.RalsaRio.object.UserSettings;
import com.RalsaRio.quickaction.ChatOptionsPopup;
import com.RalsaRio.quickaction.MoreOptionsPopup;
import com.RalsaRio.quickaction.QuickActionItem;
import com.RalsaRio.util.AppLog;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A ListActivity whose adapter reads the same items list that every row method indexes by
 * position, so positions given to those methods must be valid indexes into items.
 */
public class FFMPMMList extends ListActivity {

    /**
     * Account taken from FFMApp.getAccount in onCreate; when null, most requests leave out the uid
     * and session values, and updateTitleAndTabs switches the list to the listType 7 popular list.
     */
    protected UserSettings user;
    protected Context context;
    private TextView titleText;
    private ImageLoader imageLoader;
    private LinearLayout titleBar;
    private LinearLayout secondTitleBar;
    private ListView listView;
    LinearLayout activeTitleBar;
    ImageView refreshIcon;
    private ImageView refreshIconPrimary;
    private ImageView refreshIconSecondary;
    private Button messageButton;
    PmmListAdapter2 adapter;
    /**
     * Shared with the adapter; reload(true) empties it in place rather than replacing it, so the
     * adapter keeps the same list object.
     */
    ArrayList<JSONObject> items;
    /**
     * Cleared together with items whenever reload resets the list.
     */
    ArrayList pendingItems;
    /**
     * Set by showLoading and cleared by hideLoading, so a second showLoading before hideLoading
     * posts no second spinner animation.
     */
    private boolean loading = false;
    /**
     * Built during field initialisation with this activity; every POST request in this class goes
     * through its requestPost.
     */
    private MediaHelper tracker = new MediaHelper(this);
    /**
     * Sent as the stt value in list requests; reset to 0 by reload(true), fetchPmmAction and
     * clearInboxRequest.
     */
    int startIndex = 0;
    /**
     * Sent as pg only when greater than zero, and only by the listType 9 request and the two inbox
     * action requests.
     */
    int page = 0;
    /**
     * Row index read by shareItem and hideItem; it must be set to a valid items position before
     * either runs.
     */
    int selectedPosition;
    int pendingCount = 0;
    int lastCount = 0;
    String appVersion;
    String lastQuery = "";
    /**
     * Target of the Message handed to imageLoader.requestDownload in loadImageFor, with a
     * ListState2 in its obj.
     */
    private Handler handler = new PmmResultHandler(this);
    View.OnClickListener commentClickListener;
    View.OnClickListener defaultClickListener;
    private View.OnClickListener shareClickListener;
    private View.OnClickListener clearClickListener;
    private View.OnClickListener hideClickListener;
    private View.OnClickListener menuClickListener;
    View.OnClickListener reshareClickListener;
    View.OnClickListener photoClickListener;
    View.OnClickListener videoClickListener;
    View.OnClickListener imageClickListener;
    private View.OnClickListener userLogoClickListener;
    View.OnClickListener followClickListener;
    private View.OnClickListener likeCountClickListener;
    private View.OnClickListener moreCommentClickListener;
    Integer bgColor;
    /**
     * The starting value 3 lasts only until launch extras arrive, because readIntentExtras sets 5
     * whenever any extras exist and then applies the type extra.
     */
    int listType = 3;
    String listKey = "";
    String listSection = "";
    String listLibName = "";
    String itemId;
    String itemUid;
    private ProfileResources textFormatter;
    private TextView titleTextPrimary;
    private TextView titleTextSecondary;
    private TextView eventsText;
    private TextView pmmText;
    View.OnClickListener albumClickListener;
    /**
     * Stays null unless set elsewhere; while null, showOptionsMenu offers two entries instead of
     * three.
     */
    JSONArray hiddenItems;
    
    /**
     * Creates every shared click listener once, each holding this activity, so the row methods can
     * attach the same listener objects to every row and tell rows apart only through view tags.
     */
    public FFMPMMList() {

        defaultClickListener = new UploadClickListener3(this);
        shareClickListener = new PageClickListener(this);
        clearClickListener = new ToggleClickListener3(this);
        hideClickListener = new OpenHideListClickListener(this);
        menuClickListener = new OpenListClickListener(this);
        reshareClickListener = new ReshareClickListener2(this);
        photoClickListener = new LikeClickListener2(this);
        videoClickListener = new FollowingsClickListener2(this);
        imageClickListener = new ItemClickListener3(this);
        userLogoClickListener = new UserProfileClickListener2(this);
        followClickListener = new InputClickListener(this);
        commentClickListener = new HideSenderClickListener(this);
        likeCountClickListener = new LikeActionClickListener(this);
        moreCommentClickListener = new ActionClickListener4(this);
        albumClickListener = new RefreshClickListener3(this);
    }
    
    /**
     * The dialog cannot be cancelled with back or an outside touch, so the user must pick a
     * button; the positive button hands selectedMenuId to DialogOptionListener (confirmClearInbox
     * passes 3), and the negative one goes to CancelDialogListener7.
     */
    AlertDialog createConfirmDialog(String message, int selectedMenuId) {
        
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
               .setCancelable(false)
               .setPositiveButton(
                       getString(R.string.alert_ok_button),
                       new DialogOptionListener(this, selectedMenuId))
               .setNegativeButton(
                       getString(R.string.login_button_cancel),
                       new CancelDialogListener7(this));
        AlertDialog dialog = builder.create();
        return dialog;
    }
    /**
     * Returns null for a null position or a null record, but items.get sits outside the try, so an
     * out-of-range position throws. Any missing JSON key stops the copying there and returns the
     * item only partly filled. For example, pix "P/", uid "7" and file "a.jpg" give imageUrl
     * "P/still.php?u=7&f=a.jpg".
     */
    BlogItem buildBlogItem(Integer position) {
        
        if (position == null) {
            return null;
        }
        
        JSONObject rec = items.get(position);
        if (rec == null) {
            return null;
        }
        
        BlogItem item = new BlogItem();
           
        try {
            item.id = rec.getString("id");
            // uid and userId get the same value, and type is copied into type, itemType and
            // fileType so that readers of any of these fields see it.
            item.uid = item.userId = rec.getString("uid");
            item.userName = rec.getString("unm");
            String pixUrl = rec.getString("pix");
            String fileName = rec.getString("file");
            item.imageUrl = pixUrl + "still.php?u="+item.userId+"&f="+fileName;
            item.blogUrl = item.blog = rec.getString("blog");
            item.type = rec.getString("type");
            item.itemType = item.fileType = rec.getString("type");
        }
        catch (Exception e) {
            
        }
        return item;
    }
    /**
     * Posts the given action with enemy=item_uid and name=item_id to the user's fetchPMMList
     * endpoint and returns the raw response. It returns null when there is no user or when
     * anything throws. As a side effect it rewinds startIndex and page to zero.
     */
    String fetchPmmAction(String action, String item_uid, String item_id) {
        
        AppLog.logDebug("FFM", "fetchphotolist");
        try {
            Hashtable<String, String> params = new Hashtable<String, String>();
            if (user != null) {
                startIndex = 0;
                page = 0;
                String endpoint = user.ownerId+"api/fetchPMMList.php";
                String session = "";
                
                params.put("action", action);
                params.put("enemy", item_uid);
                params.put("name", item_id);

                // startIndex and page were zeroed just above, so this request carries lmt=20 as
                // its only paging value.
                if (startIndex != 0) {
                    params.put("stt", String.valueOf(startIndex));
                }
                params.put("lmt", String.valueOf(20));
                if (page > 0) {
                    params.put("pg", String.valueOf(page));
                }
                if (user != null) {
                    // The session string is "sdir=" plus user.title plus ";h=" plus user.thumbUrl,
                    // passed as the second argument of requestPost.
                    session = "sdir="+user.title+";h="+user.thumbUrl;
                }
                String ret = tracker.requestPost(endpoint, session, params, false);
                return ret;
            }
        }
        catch (Exception e) {
            AppLog.logVerbose("fetchstatus exception", e.toString());
        }
        return null;
    }
    
    /**
     * With a null rowView, the row is found by its offset from the first visible position. For
     * example, first visible 10 and position 13 give child 3. A row that is off screen yields null
     * and is left alone. Records need both lkscnt and lbm; a missing key throws, and the exception
     * ends the update silently.
     */
    void updateLikeViews(int position, View rowView) {
        
        if (rowView == null) {

            Integer firstPosition = listView.getFirstVisiblePosition();
            rowView = listView.getChildAt(position-firstPosition);
        }
        
        if (rowView != null) {
            try {
                JSONObject rec = items.get(position);
                if (rec != null) {
                    Integer posg = Integer.valueOf(position);
                    
                    Integer lkcnt = rec.getInt("lkscnt");
                    Integer lbm = rec.getInt("lbm");

                    LinearLayout likecntDiv = (LinearLayout)rowView.findViewById(R.id.likecntDiv);
                    ImageView likeImg = (ImageView)rowView.findViewById(R.id.likeImg);
                    TextView likecntText = (TextView)rowView.findViewById(R.id.likecnt);

                    if (lkcnt != null && lkcnt.intValue() > 0) {
                        likeImg.setVisibility(View.VISIBLE);
                        likecntText.setVisibility(View.VISIBLE);
                        
                        SpannableString underlineLike = null;
                        // Counts above one read "N likes", for example 4 gives "4 likes"; exactly
                        // one reads "1 like".
                        if (lkcnt.intValue() > 1) {
                            underlineLike = new SpannableString(lkcnt+" likes");
                        }
                        else {
                            underlineLike = new SpannableString("1 like");
                        }
                        underlineLike.setSpan(new UnderlineSpan(), 0, underlineLike.length(), 0);
                        likecntText.setText(underlineLike);
                        // The position tag is how the shared likeCountClickListener learns which
                        // record was tapped.
                        likecntText.setTag(posg);
                        likecntText.setOnClickListener(likeCountClickListener);
                    }
                    else {
                        likeImg.setVisibility(View.GONE);
                        likecntText.setVisibility(View.GONE);
                    }
                    
                    ImageView likeIcon = (ImageView)rowView.findViewById(R.id.likeIcon);
                    // The container around likeIcon also gets the position tag, so whatever
                    // handles taps on it can find the record.
                    LinearLayout parent = (LinearLayout)likeIcon.getParent();
                    parent.setTag(posg);
                    
                    // Only lbm equal to 1 selects the red heart; any other value, including 0,
                    // shows the plain one.
                    if (lbm != null && lbm.intValue() == 1) {
                        likeIcon.setImageResource(R.drawable.ic_menu_love_red);
                    }
                    else {
                        likeIcon.setImageResource(R.drawable.ic_menu_love);
                    }
                }
            }
            catch (Exception e) {
                return;
            }
        }
    }
    /**
     * finalUrl is the address to download and imgUrl is the cache key. For album images and video
     * thumbs the key is the URL itself, while user logos use the user id as key, so every row of
     * one user shares one cached logo. With listType 9 the logo comes from mpix and muid instead
     * of pix and uid.
     */
    void loadImageFor(int position, ClickableImage img, int type) {
        
        // type: 2=album image, 3=video thumb, otherwise user logo
        String finalUrl = null;
        String imgUrl = null;
        
        try {
            JSONObject rec = items.get(position);
            if (rec == null) {
                return;
            }

            String pixUrl = rec.getString("pix");
            String uid = rec.getString("uid");
            if (type == 2) {
                String fileName = rec.getString("file");
                finalUrl = pixUrl+"bigthumb.php?u="+uid+"&f="+fileName;
                imgUrl = finalUrl;
            }
            else if (type == 3) {
                finalUrl = rec.getString("thumb_url");
                imgUrl = finalUrl;
            }
            else {
                if (listType == 9) {
                    pixUrl = rec.getString("mpix");
                    uid = rec.getString("muid");
                }
                
                finalUrl = pixUrl+"logo.php?s="+1+"&i="+uid;
                // user logos are cached by user id
                imgUrl = uid;
            }
            
        }
        catch (Exception e) {
            return;
        }

           // A cached image is drawn at once through showImage. Otherwise a download is requested,
           // and the finished download reaches handler with a ListState2 that records the row
           // position, key, URL and type.
           boolean isInCache = imageLoader.isCached(imgUrl);
           
            if (!isInCache) {
                if (type == 2) {
                    // The album image is hidden while its download runs; showImage later makes the
                    // enclosing frame visible and hides the spinner footer again.
                    img.setVisibility(View.GONE);
                    FrameLayout frame = (FrameLayout)img.getParent();
                    ImageView loadingWheel = (ImageView)frame.findViewById(R.id.loadingWheel);
                    LinearLayout footer = (LinearLayout)loadingWheel.getParent();
                    
                    // The cache is checked again here; if it now holds the key the footer stays
                    // hidden, otherwise it shows and the wheel animation starts 20 ms later.
                    isInCache = imageLoader.isCached(imgUrl);
                    if (isInCache) {
                        footer.setVisibility(View.GONE);
                    }
                    else {
                        footer.setVisibility(View.VISIBLE);
                        footer.postDelayed(new ImageViewAnimationRunnable(this, loadingWheel), 20L);
                    }
                }
                
                Message downloadMessage = Message.obtain(handler);

                ListState2 state = new ListState2(this);
                state.position = position;
                state.name = imgUrl;
                state.url = finalUrl;
                // The image type is carried in the count field of ListState2, so a later redraw
                // knows which view id to look up.
                state.count = type;
                downloadMessage.obj = state;
                
                imageLoader.requestDownload(imgUrl, finalUrl, downloadMessage);
            }
            else {
                if (type == 2) {
                    FrameLayout frame = (FrameLayout)img.getParent();
                    ImageView loadingWheel = (ImageView)frame.findViewById(R.id.loadingWheel);
                    LinearLayout footer = (LinearLayout)loadingWheel.getParent();
                    footer.setVisibility(View.GONE);
                }
                showImage(position, imgUrl, finalUrl, img, type);
            }
    }
    /**
     * A null img means the call comes after a download, when the row may have been recycled or
     * scrolled away. The view is then looked up again by position and by the id for the type:
     * albumImage for 2, videothumbImage for 3, userLogo otherwise. If the row is not visible,
     * nothing is drawn. Drawing happens only if the key is in the cache by now.
     */
    final void showImage(int position, String imgUrl, String finalUrl, 
            ClickableImage img, int type) {
        
        ClickableImage bg = null;
        
        if (img == null) {
            Integer firstPosition = listView.getFirstVisiblePosition();
            View rowView = listView.getChildAt(position-firstPosition);
            if (rowView == null) {
                return;
            }
            if (type == 2) {
                bg = (ClickableImage)rowView.findViewById(R.id.albumImage);
            }
            else if (type == 3) {
                bg = (ClickableImage)rowView.findViewById(R.id.videothumbImage);
            }
            else {
                bg = (ClickableImage)rowView.findViewById(R.id.userLogo);
            }
        }
        else {
            bg = img;
        }
        
        // For album images the frame is shown and the spinner footer hidden before drawing,
        // undoing what loadImageFor set while the download ran.
        if (bg != null && type == 2) {
            FrameLayout frame = (FrameLayout)bg.getParent();
            frame.setVisibility(View.VISIBLE);
            ImageView loadingWheel = (ImageView)frame.findViewById(R.id.loadingWheel);
            LinearLayout footer = (LinearLayout)loadingWheel.getParent();
            footer.setVisibility(View.GONE);
        }

        boolean isInCache = imageLoader.isCached(imgUrl);
        if (isInCache) {
            setImageAndClick(imgUrl, bg, type, position);
        }
    }
    /**
     * A count of -1 means "use the stored value": the value under msgcnt in the RalsaRio
     * preferences is used if present, otherwise -1 stays and the badge hides. Any other count is
     * stored only when useCache is true. Counts above nine show "9+", for example 12 shows "9+"
     * and 3 shows "3"; zero or less hides the badge.
     */
    void updateMessageBadge(int messageCount, boolean useCache) {
        
        if (messageButton != null) {
            
            SharedPreferences settings = getSharedPreferences("RalsaRio", Context.MODE_PRIVATE);

            int msgcnt = messageCount;
            if (messageCount == -1) {
                if (settings.contains("msgcnt")) {
                    msgcnt = settings.getInt("msgcnt", 0);
                }
            }
            else if (useCache) {
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("msgcnt", msgcnt);

                // commit writes synchronously, so the stored count is in place before the badge is
                // drawn.
                editor.commit();
            }

            boolean badgeVisible = false;
            if (msgcnt > 0) {
                String display = String.valueOf(msgcnt);
                if (msgcnt > 9) {
                    display = "9+";
                }
                messageButton.setText(display);
                badgeVisible = true;
            }
            if (badgeVisible) {
                messageButton.setVisibility(View.VISIBLE);
            }
            else {
                messageButton.setVisibility(View.GONE);
            }
        }
    }
    /**
     * With extras present, listType starts at 5 and the type extra overrides it. Types 6 and 7
     * take key and an optional sec, type 8 takes key and libname, and type 7 takes libname as
     * well. Without a type extra the key is cleared. With no extras at all, the previous list
     * settings stay. In every case the title is refreshed and the list reloaded from the start.
     */
    private void readIntentExtras(Intent intent) {
        
        Bundle extras = intent.getExtras();
        
        if (extras != null) {
            itemId = extras.getString("item_id");
            itemUid = extras.getString("item_uid");
            listType = 5;
            listLibName = "";
            listSection = "";

            if (extras.containsKey("type")) {
                listType = extras.getInt("type");
                AppLog.logDebug("FFM", "followlist type="+listType);
                if (listType == 6 || listType == 7) {
                    listKey = extras.getString("key");

                    if (extras.containsKey("sec")) {
                        listSection = extras.getString("sec");
                    }
                }
                else if (listType == 8) {
                    listKey = extras.getString("key");
                    listLibName = extras.getString("libname");
                    // Keys longer than 20 characters are cut to their first 20, so a 25-character
                    // key keeps characters 0 to 19.
                    if (listKey.length() > 20) {
                        listKey = listKey.substring(0, 20);
                    }
                }
                if (listType == 7) {
                    listLibName = extras.getString("libname");
                }
                AppLog.logDebug("FFM", "followlist key="+listKey+", libname="+listLibName+", sec="+listSection);
            }
            else {
                listKey = "";
            }
        }
        
        updateTitleAndTabs();
        reload(true);
    }
    /**
     * Rows are reused, so old comment views are removed first. At most five comments are shown,
     * each with the user name bolded and coloured ahead of the text, which passes through
     * replaceWithIcons. A bad entry stops the loop, and comments added before it stay.
     */
    private void showComments(LinearLayout commentDiv, JSONArray cmts) {
        
        commentDiv.setVisibility(View.VISIBLE);
        LinearLayout commentGroup = (LinearLayout)commentDiv
                .findViewById(R.id.commentGroup);
        commentGroup.removeAllViews();
        
        try {
            TextView txt = null;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f
                    );
            
            final int defColor = 0xFF202020;
            
            for (int i=0; i<cmts.length() && i < 5; ++i) {
                JSONObject cmt = cmts.getJSONObject(i);
                String uname = cmt.getString("unm");
                String text = cmt.getString("txt");

                txt = new TextView(context);
                txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                txt.setTextColor(defColor);

                // The trailing space is part of the builder, but the colour and bold spans stop at
                // uname.length(), so only the name is styled.
                SpannableStringBuilder line = new SpannableStringBuilder(uname+" ");
                line.append(textFormatter.replaceWithIcons(text));
                line.setSpan(new ForegroundColorSpan(0xFF203090), 0, uname.length(), 0);
                line.setSpan(new StyleSpan(Typeface.BOLD), 0, uname.length(), 0);
                txt.setText(line);
                
                commentGroup.addView(txt, params);
            }
        }
        catch (Exception e) {
            
        }
    }
    /**
     * Type 1 draws a logo with the userlogo placeholder and the profile listener. Type 3 is scaled
     * to 264 by 216 dp, and every other type to a 300 dp width with 0 passed as height; both use
     * imageClickListener. The dp values are rounded, for example density 2.0 gives
     * (int)(264*2+0.5) = 528 px. The position tag set last lets the shared listeners find the
     * record.
     */
    private void setImageAndClick(String imgUrl, ClickableImage bg, int type, int position) {
        
        if (type == 1) {
            imageLoader.displayImageWithClick(imgUrl, bg, 
                    4, R.drawable.userlogo, null, userLogoClickListener);
            bg.setOnClickListener(userLogoClickListener);
        }
        else if (type == 3) {
            int targetW = (int)(264 * ImageLoader.density + 0.5f);
            int targetH = (int)(216 * ImageLoader.density + 0.5f);
            imageLoader.displayImageResized(imgUrl, bg, 
                    8, R.drawable.place_holder, 
                    null, null, 
                    targetW, targetH);
            bg.setOnClickListener(imageClickListener);
        }
        else {
            int targetW = (int)(300 * ImageLoader.density + 0.5f);
            imageLoader.displayImageResized(imgUrl, bg, 
                    8, R.drawable.place_holder, 
                    null, null, 
                    targetW, 0);
            bg.setOnClickListener(imageClickListener);
        }

        bg.setTag(position);
    }
    /**
     * Runs AlbumPageLoadTask with "unhide" and the two values, in the same argument order hideItem
     * uses for "hide".
     */
    private void unhideItem(String item_uid, String item_id) {
        
        new AlbumPageLoadTask(this).execute("unhide", item_uid, item_id);
    }
    /**
     * Builds the BlogItem and a bundle with its id, user, blog and comment count, then starts
     * BlogCommentList. REORDER_TO_FRONT brings an existing instance of that activity forward
     * instead of stacking a new one. A missing cmtcnt or any other failure returns without
     * starting anything. A non-null action is passed on as type.
     */
    void openComments(String action, Integer posg) {
        
        if (posg != null) {
            JSONObject item = items.get(posg);
            if (item != null) {
                try {
                    BlogItem sitem = buildBlogItem(posg);
                    
                    Integer cmtcnt = item.getInt("cmtcnt");
                    Intent commentActivity = new Intent(context, BlogCommentList.class);
                    commentActivity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    
                    final Bundle dataBundle = new Bundle();
                    dataBundle.putParcelable("item", sitem);
                    dataBundle.putString("uid", sitem.userId);
                    dataBundle.putString("unm", sitem.userName);
                    dataBundle.putString("cmtcnt", String.valueOf(cmtcnt));
                    dataBundle.putString("item_id", sitem.id);
                    if (action != null) {
                        dataBundle.putString("type", action);
                    }
                    dataBundle.putString("blog", sitem.blog);
                    commentActivity.putExtras(dataBundle);
                    startActivity(commentActivity);
                }
                catch (Exception e) {
                    return;
                }
            }
        }
    }
    /**
     * Needs items and pendingItems to exist, so it works only after onCreate has created them. A
     * reset also rewinds startIndex to 0 before the spinner shows and AlbumMoreLoadTask is
     * started.
     */
    void reload(boolean resetList) {
        
        if (resetList) {
            startIndex = 0;
            items.clear();
            pendingItems.clear();
        }
        
        showLoading();
        new AlbumMoreLoadTask(this).execute();
    }
    /**
     * Menu id 3 is what the dialog's positive button passes on for this confirmation.
     */
    final void confirmClearInbox() {
        
        createConfirmDialog(
                getString(R.string.clearpmminboxconfirm), 
                3).show();
    }
    final void highlightView(View v) {
        
        v.setBackgroundColor(0x50C0F0F0);
    }
    /**
     * Fills the text parts of a row and then calls updateLikeViews for it. Records need unm, tm,
     * cmtcnt and cmts, and listType 9 shows munm instead of unm. Names pass through Html.fromHtml,
     * so markup in them is rendered. On any error the record is logged; views set before the
     * failing step keep their new values and the later ones keep what the reused row had.
     */
    final void displayItem(int position, View rowView) {
        
        String rec = "";
        try {
            JSONObject item = items.get(position);
            rec = item.toString();
            if (item != null) {

                Integer posg = Integer.valueOf(position);
                
                updateLikeViews(position, rowView);

                String unm = item.getString("unm");
                if (listType == 9) {
                    unm = item.getString("munm");
                }
                String dstr = item.getString("tm");
                
                Integer cmtcnt = item.getInt("cmtcnt");
                JSONArray cmts = item.getJSONArray("cmts");
                
                ((TextView)rowView.findViewById(R.id.postTime)).setText(dstr);
                ((TextView)rowView.findViewById(R.id.userName)).setText(Html.fromHtml(unm));

                LinearLayout pictureInfoBar = (LinearLayout)rowView.findViewById(R.id.pictureInfoBar);
                pictureInfoBar.setTag(posg);
                // The info bar gets the same position tag and profile listener as the logo, so
                // tapping either leads to the same handler.
                pictureInfoBar.setOnClickListener(userLogoClickListener);
                
                LinearLayout commentDiv = (LinearLayout)rowView.findViewById(R.id.commentDiv);
                if (cmts != null && cmts.length() > 0) {
                
                    showComments(commentDiv, cmts);
                }
                else {
                    commentDiv.setVisibility(View.GONE);
                }

                TextView moreCommentTxt = (TextView)rowView.findViewById(R.id.moreComment);
                // showComments draws at most five comments, so this link appears only when more
                // exist; for example cmtcnt 8 reads "view all 8 comments".
                if (cmtcnt.intValue() > 5) {
                    moreCommentTxt.setVisibility(View.VISIBLE);
                    SpannableString underlineCmt = null;
                    
                    if (cmtcnt.intValue() > 1) {
                        underlineCmt = new SpannableString("view all "+cmtcnt+" comments");
                    }
                    else {
                        underlineCmt = new SpannableString("view 1 comment");
                    }
                    
                    underlineCmt.setSpan(new UnderlineSpan(), 0, underlineCmt.length(), 0);
                    moreCommentTxt.setText(underlineCmt);
                    moreCommentTxt.setTag(posg);
                    moreCommentTxt.setOnClickListener(moreCommentClickListener);
                }
                else {
                    moreCommentTxt.setVisibility(View.GONE);
                }
            }
        }
        catch (Exception e) {
            AppLog.logDebug("FFM", "display item exception rec="+rec+", e="+e.toString());
        }
    }
    /**
     * Types 1 to 4 show the primary bar with three tabs, highlighting the tab for 1, 3 or 4 (2
     * changes no tab colour), and the other types show the secondary bar. refreshIcon and
     * titleText are switched to the chosen bar here, so showLoading does nothing until this has
     * run once. With no user, an unmatched type becomes type 7 "PopSS", which changes what
     * fetchItems sends. A type 9 without a user therefore ends up titled "Popular Pictures".
     */
    final void updateTitleAndTabs() {
        
        if (listType == 1
                || listType == 2
                || listType == 3
                || listType == 4) {
            
            refreshIcon = refreshIconPrimary;
            activeTitleBar = titleBar;
            titleText = titleTextPrimary;
            refreshIcon = refreshIconPrimary;
            activeTitleBar.setVisibility(View.VISIBLE);
            secondTitleBar.setVisibility(View.GONE);

            //tab text
            TextView forYouTxt = (TextView)findViewById(R.id.foryouTxt);
            TextView followingTxt = (TextView)findViewById(R.id.followingTxt);
            TextView mylikesTxt = (TextView)findViewById(R.id.mylikesTxt);
            LinearLayout tabForYou = (LinearLayout)findViewById(R.id.foryou);
            LinearLayout tabFollowing = (LinearLayout)findViewById(R.id.following);
            LinearLayout tabMylikes = (LinearLayout)findViewById(R.id.mylikes);
            if (listType == 1) {
                followingTxt.setTextColor(0xf0f2d38c);
                forYouTxt.setTextColor(0xf0e0e0e0);
                mylikesTxt.setTextColor(0xf0e0e0e0);
            }
            else if (listType == 3) {
                
                forYouTxt.setTextColor(0xf0f2d38c);
                followingTxt.setTextColor(0xf0e0e0e0);
                mylikesTxt.setTextColor(0xf0e0e0e0);
            }
            else if (listType == 4) {
                
                mylikesTxt.setTextColor(0xf0f2d38c);
                followingTxt.setTextColor(0xf0e0e0e0);
                forYouTxt.setTextColor(0xf0e0e0e0);
            }

            // New tab listeners are created on each call and replace the earlier ones.
            tabForYou.setOnClickListener(new Mode3ClickListener(this));
            tabFollowing.setOnClickListener(new Mode1ClickListener(this));
            tabMylikes.setOnClickListener(new Mode4ClickListener(this));
        }
        else {
            refreshIcon = refreshIconSecondary;
            activeTitleBar = secondTitleBar;
            titleText = titleTextSecondary;
            activeTitleBar.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.GONE);
        }

        if (listType == 5) {
            titleText.setText("Similar Picks");
        }
        else if (listType == 8) {
            titleText.setText(listKey);
        }
        else if (listType == 6) {
            // Keys longer than 10 characters are cut and marked, for example a 14-character key
            // shows its first 10 characters followed by "..".
            String searchKey = listKey;
            if (listKey.length() > 10) {
                searchKey = listKey.substring(0, 10);
                searchKey += "..";
            }
            titleText.setText("Search: "+searchKey);
        }
        else if (listType == 7) {
            
            titleText.setText(listLibName);
        }
        else {
            if (user == null) {

                listType = 7;
                listKey = "PopSS";
                listLibName = "Popular Pictures";

                titleText.setText("Popular Pictures");
            }
        }
        if (listType == 9) {
            titleText.setText(getString(R.string.pmm_inbox));
        }
    }
    /**
     * The icon, title and listener arrays are matched by index, so all three must keep the same
     * length and order; the first entry goes to the gallery listener and the second to the camera
     * one.
     */
    final void showAddMenu(View anchor) {
        
        ChatOptionsPopup pu = new ChatOptionsPopup(anchor);
        
        int[] imageIds = {
                R.drawable.phonealbum,
                R.drawable.camera };
        
        String[] menus = {
                "gallery",
                "camera" 
        };
        
        View.OnClickListener[] onClicks = {
                new ManagePhotosClickListener6(this, pu),
                new QuickActionRefreshClickListener(this, pu) 
        };

        for (int i = 0; i < imageIds.length; i++) {
            QuickActionItem qa = new QuickActionItem();
            qa.setTitle(menus[i]);
            qa.setIcon(getResources().getDrawable(imageIds[i]));
            qa.setOnClickListener(onClicks[i]);
            pu.addItem(qa);
        }
        pu.setAnimationStyle(2);
        pu.showAtAnchor();
    }
    /**
     * Acts on the record at selectedPosition, which needs uid, id, nm and muid; a missing key only
     * prints the stack trace. ReshareTask receives them in the order id, nm, uid, muid.
     */
    final void shareItem() {
        
        JSONObject rec = items.get(selectedPosition);
        if (rec != null) {
            try {

                String uid = rec.getString("uid");
                String id = rec.getString("id");
                String nm = rec.getString("nm");
                String muid = rec.getString("muid");
                
                new ReshareTask(this).execute(id, nm, uid, muid);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * The spinner starts before AlbumLoadTask3 runs with an empty argument.
     */
    final void clearInbox() {
        
        showLoading();
        new AlbumLoadTask3(this).execute("");
    }
    /**
     * Uses the record's muid and munm, not uid and unm, as the values passed to AlbumPageLoadTask
     * with "hide".
     */
    final void hideItem() {
        
        JSONObject rec = items.get(selectedPosition);
        if (rec != null) {
            try {
                String item_uid = rec.getString("muid");
                String item_id = rec.getString("munm");
                
                new AlbumPageLoadTask(this).execute("hide", item_uid, item_id);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Picks the endpoint and parameters from listType, then posts and returns the raw response, or
     * null on any exception. Type 9 needs an account and also sends pg; 6 searches by key; 8 asks
     * for one item's list; 7 sends the list key and section; 1 sends only the user and paging.
     * Every other type, 2 to 5 among them, adds ver=2, and 5 adds the item ids. Each branch sends
     * stt=startIndex and lmt=20.
     */
    final String fetchItems() {

        AppLog.logDebug("FFM", "fetchphotolist");
        try {
            String endpoint = "http://www.photoshare.example/api/fetchFollowList.php";

            Hashtable<String, String> params = new Hashtable<String, String>();

            String session = "";
            if (listType == 9) {
                if (user == null) {
                    return null;
                }
                else {
                    endpoint = user.ownerId+"api/fetchPMMList.php";
                    params.put("stt", String.valueOf(startIndex));
                    params.put("lmt", String.valueOf(20));
                    if (page > 0) {
                        params.put("pg", String.valueOf(page));
                    }
                }
                
            }
            else if (listType == 6) {
                endpoint = "http://sch.photoshare.example/api/fetchSearchItemList.php";
                
                if (user != null) {
                    params.put("uid", user.title);
                }
                params.put("key", String.valueOf(listKey));
                params.put("stt", String.valueOf(startIndex));
                params.put("lmt", String.valueOf(20));
            }
            else if (listType == 8) {
                
                // priv=1 is sent only when the signed-in user's title equals itemUid, that is when
                // the list belongs to the viewer.
                if (user != null && user.title.equals(itemUid)) {
                    params.put("priv", "1");
                }
                params.put("uid", String.valueOf(itemUid));
                params.put("aid", String.valueOf(itemId));
                
                // flw carries listType itself, for example "8" here.
                params.put("flw", String.valueOf(listType));
                params.put("stt", String.valueOf(startIndex));
                params.put("lmt", String.valueOf(20));
            }
            else if (listType == 7) {

                if (user != null) {
                    params.put("uid", user.title);
                }
                
                params.put("flw", String.valueOf(listType));
                params.put("list", String.valueOf(listKey));
                params.put("stt", String.valueOf(startIndex));
                params.put("lmt", String.valueOf(20));
                params.put("sec", String.valueOf(listSection));

            }
            else if (listType == 1) {
                AppLog.logDebug("FFM", "follow follow");
                if (user != null) {
                    params.put("uid", user.title);
                }
                
                params.put("flw", String.valueOf(listType));
                params.put("stt", String.valueOf(startIndex));
                params.put("lmt", String.valueOf(20));

            }
            else {
                if (user != null) {
                    params.put("uid", user.title);
                }
                
                params.put("ver", "2");
                params.put("flw", String.valueOf(listType));
                params.put("stt", String.valueOf(startIndex));
                params.put("lmt", String.valueOf(20));
                if (listType == 5) {
                    params.put("item_uid", itemUid);
                    params.put("item_id", itemId);
                }
            }

            if (user != null) {
                session = "sdir="+user.title+";h="+user.thumbUrl;
            }
                    
            String ret = tracker.requestPost(endpoint, session, params, false);
            return ret;
        }
        catch (Exception e) {
            AppLog.logVerbose("fetchstatus exception", e.toString());
        }
        return null;
    }
    /**
     * Works like fetchPmmAction with the fixed action clear_inbox and no enemy or name values. It
     * also zeroes startIndex and page, so only lmt=20 is sent for paging.
     */
    final String clearInboxRequest() {
        
        AppLog.logDebug("FFM", "fetchphotolist");
        try {
            Hashtable<String, String> params = new Hashtable<String, String>();
            if (user != null) {
                startIndex = 0;
                page = 0;
                String endpoint = user.ownerId+"api/fetchPMMList.php";
                String session = "";
                
                params.put("action", "clear_inbox");
                
                if (startIndex != 0) {
                    params.put("stt", String.valueOf(startIndex));
                }
                params.put("lmt", String.valueOf(20));
                if (page > 0) {
                    params.put("pg", String.valueOf(page));
                }
                if (user != null) {
                    session = "sdir="+user.title+";h="+user.thumbUrl;
                }
                String ret = tracker.requestPost(endpoint, session, params, false);
                return ret;
            }
        }
        catch (Exception e) {
            AppLog.logVerbose("fetchstatus exception", e.toString());
        }
        return null;
    }
    
    /**
     * Does nothing while a load is already shown or before updateTitleAndTabs has chosen
     * refreshIcon. Padding is 3 dp rounded to pixels, for example density 1.5 gives (int)(4.5+0.5)
     * = 5. The animation starts 100 ms later.
     */
    private void showLoading() {
        
        if (!loading && refreshIcon != null) {
            loading = true;

            int padding = (int)(3 * ImageLoader.density + 0.5f);
            refreshIcon.setPadding(padding, padding, padding, padding);
            refreshIcon.clearColorFilter();
            refreshIcon.setImageResource(R.drawable.wheel);
            refreshIcon.postDelayed(new LoadingAnimationRunnable(this), 100L);
        }
    }
    /**
     * Clears loading even if the spinner was never shown, and restores the icon and tint for
     * listType: one icon for type 1, another for type 9, the refresh icon for the rest.
     */
    final void hideLoading() {

        if (refreshIcon != null) {
            loading = false;

            refreshIcon.setPadding(0, 0, 0, 0);
            if (listType == 1) {
                refreshIcon.setImageResource(R.drawable.ic_menu_link);
                refreshIcon.setColorFilter(0xf7f0d088, PorterDuff.Mode.SRC_ATOP);
            }
            else if (listType == 9) {
                refreshIcon.setImageResource(R.drawable.ic_menu_dialog);
                refreshIcon.setColorFilter(0xf7f0d088, PorterDuff.Mode.SRC_ATOP);
            }
            else {
                refreshIcon.setImageResource(R.drawable.ic_menu_refresh);
                refreshIcon.setColorFilter(0xf0f0f0f0, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }
    /**
     * Reads the account again from FFMApp into a local that hides the field. The camera and manage
     * values are passed as given. The receiver lets ManagePhotos report back, which refreshes this
     * list through MyResultReceiver.
     */
    final void openManagePhotos() {
        
        Intent actionActivity = new Intent(this, ManagePhotos.class);
        actionActivity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        final Bundle dataBundle = new Bundle();
        
        UserSettings user = FFMApp.getAccount();

        if (user != null) {
            dataBundle.putString("user_id", user.title);
            dataBundle.putString("hash_code", user.thumbUrl);
            dataBundle.putString("pixUrl", user.subject);
        }

        dataBundle.putInt("camera", 1);
        dataBundle.putInt("manage", 888);
        actionActivity.putExtras(dataBundle);
        actionActivity.putExtra("receiver", new MyResultReceiver(this, null));
        
        startActivity(actionActivity);
    }
    /**
     * Dereferences user without a check, so it needs an account. Unlike the other requests it
     * sends user.cookie as the session argument and passes true as the last requestPost argument.
     */
    public String sendMessage(String albumIDs,
            String messageText,
            String itemUserId,
            String fromId) {
        
        String url = user.ownerId+"api/sendPMMMUltiple.php";
        
        Hashtable<String, String> postParams = new Hashtable<String, String>();
        String vc = "1";
        postParams.put("vc", vc);
        String cookie = user.cookie;
        postParams.put("itemids", albumIDs);
        postParams.put("share", "all");
        postParams.put("item_user_id", itemUserId);
        postParams.put("from_id", fromId);
        postParams.put("message", messageText);
        String ret = tracker.requestPost(url, cookie, postParams, true); 
        return ret;
    }
    /**
     * Recycles the bitmaps of the album and logo images in the rows currently attached to the
     * list; video thumbnails are not touched.
     */
    public void unbindImages() {
        
        if (listView != null) {
            for (int i=0; i<listView.getChildCount(); ++i) {
                View v = listView.getChildAt(i);
                if (v != null) {
                    ClickableImage iv = (ClickableImage)v.findViewById(R.id.albumImage);
                    if (iv != null) {
                        iv.recycleBitmap();
                    }
                    iv = (ClickableImage)v.findViewById(R.id.userLogo);
                    if (iv != null) {
                        iv.recycleBitmap();
                    }
                }
            }
        }
    }
    @Override
    protected void onDestroy() {
        
        // Bitmaps are recycled while the rows still exist, and the shared items list is emptied
        // after that.
        unbindImages();
        items.clear();
        super.onDestroy();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        
        super.onNewIntent(intent);
        // A relaunch delivered to this instance re-reads the new extras, which resets and reloads
        // the list.
        readIntentExtras(intent);
    }
    /**
     * Shows two entries while hiddenItems is null and three once it is set, taking titles and
     * listeners by the same index from the matching pair of arrays. Any exception is swallowed,
     * and then no popup appears.
     */
    public void showOptionsMenu(View v) {
        try {
            MoreOptionsPopup pu = new MoreOptionsPopup(v, 0);
            
            PagePopupDismissClickListener listener1 = new PagePopupDismissClickListener(this, pu);
            PopupDismissClickListener listener2 = new PopupDismissClickListener(this, pu);
            HideListClickListener hiddenlistListener = new HideListClickListener(this, pu);
            
            String[] menus = {
                    "Share", 
                    "Clear Inbox",
                    "Hidden List",
                        };
            
            String[] menus1 = {
                    "Share", 
                    "Clear Inbox"
                        };
            
            View.OnClickListener[] onClicks = {
                    listener1,
                    listener2,
                    hiddenlistListener
                };

            View.OnClickListener[] onClicks1 = {
                    listener1,
                    listener2
                };

            int iterStart = 0;
            int iterEnd = 2;

            // the hidden list entry is only offered once hidden items are known
            if (hiddenItems == null) {
                iterStart = 0;
                iterEnd = menus1.length;
            }
            else {
                iterStart = 0;
                iterEnd = menus.length;
            }
            
            for (int i = iterStart; i < iterEnd; i++) {
                QuickActionItem fa = new QuickActionItem();
                if (hiddenItems != null) {
                    fa.setTitle(menus[i]);
                    fa.setOnClickListener(onClicks[i]);
                }
                else {
                    fa.setTitle(menus1[i]);
                    fa.setOnClickListener(onClicks1[i]);
                }

                pu.addItem(fa);
            }

            pu.show();
        }
        catch (Exception e) {
            
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        // Request 333 with a result and data unhides the returned enemy and name. A cancelled 333
        // is ignored, any other request that fails or has no data closes this activity, and any
        // other successful result does nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            if (requestCode != 333)
                finish();
        }
        else if (requestCode == 333) {
            unhideItem(data.getStringExtra("enemy"), data.getStringExtra("name"));
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call stays
        // ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.pmm_list);
        context = this;
        FFMPictureList.ready = false;
        
        // The shared ProfileResources and ImageLoader are created only on first use, then kept in
        // fields for the row methods.
        if (ProfileResources.getInstance() == null) {
            ProfileResources.init(this);
        }
        if (ImageLoader.getInstance() == null) {
            ImageLoader.init(this);
        }
        imageLoader = ImageLoader.getInstance();
        textFormatter = ProfileResources.getInstance();
        
        user = FFMApp.getAccount();
        
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = pinfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
            // Falls back to a fixed version string if the package lookup fails.
            appVersion = "1.21";
        }
        
        messageButton = (Button)findViewById(R.id.messageNum);
        refreshIconPrimary = (ImageView)findViewById(R.id.reload_page);
        refreshIconSecondary = (ImageView)findViewById(R.id.reload_page2);
        listView = getListView();
        // items and pendingItems must exist before the adapter is built and before
        // readIntentExtras, whose reload clears them.
        items = new ArrayList();
        pendingItems = new ArrayList();

        adapter = new PmmListAdapter2(this, this, R.layout.follow_pictureitem, items);
        setListAdapter(adapter);
        
        MediaHelper.showAdBanner(this);
        
        SharedPreferences settings = getSharedPreferences("RalsaRio", Context.MODE_PRIVATE);
        // Falls back to the mainbg_sky colour when no bgclrval is stored.
        bgColor = settings.getInt("bgclrval", getResources().getColor(R.color.mainbg_sky));
        
        titleTextPrimary = (TextView)findViewById(R.id.titleTxt);
        titleTextSecondary = (TextView)findViewById(R.id.titleTxt2);
        
        eventsText = (TextView)findViewById(R.id.eventsTxt);
        
        pmmText = (TextView)findViewById(R.id.pmmTxt);
        // Starts on the secondary bar until updateTitleAndTabs picks the bar for listType.
        titleText = titleTextSecondary;
        titleBar = (LinearLayout)findViewById(R.id.titleBar);
        secondTitleBar = (LinearLayout)findViewById(R.id.titleBar2);
        activeTitleBar = secondTitleBar;

        ImageView optionsBtn = (ImageView)findViewById(R.id.pmm_options);
        optionsBtn.setOnClickListener(new DelegateClickListener(this));
        
        // Comes last because it reads the views found above and starts the first load.
        readIntentExtras(getIntent());
    }
    
    /**
     * Passed to ManagePhotos inside the intent; it keeps a reference to this activity so it can
     * refresh the list.
     */
    static class MyResultReceiver extends ResultReceiver {
        
        final FFMPMMList owner;
        
        public MyResultReceiver(FFMPMMList context, Handler handler) {
            super(handler);
            this.owner = context;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            
            // The receiver was built with a null Handler, so Android may call onReceiveResult on
            // another thread. The refresh is therefore moved onto the UI thread, and it runs for
            // every result code.
            owner.runOnUiThread(new ListRefreshRunnable(owner));
        }
    }
}

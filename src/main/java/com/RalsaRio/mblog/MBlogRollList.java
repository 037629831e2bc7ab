/*
 * Shows a scrolling feed of posts in one of several list kinds, chosen by listType. The posts are
 * fetched page by page from a server and drawn row by row with avatars, counts, a quoted parent
 * post and up to five media attachments. Incoming items go into a pending list (tempIds,
 * tempObjects, tempCount) through addStatus, which deduplicates by the "aid" key. updateStatusList
 * then copies that pending list into the displayed ids and objects that the adapter reads.
 * onCreate prepares the shared image, user and emoticon caches, then initFromIntent builds the
 * views and calls refreshList, which clears both lists, restarts a ten-second timer for the stream
 * and picture filters and starts a background fetch; onPause and onDestroy set stopped and cancel
 * that timer, and onResume clears the flags and restarts it.
 */
package com.RalsaRio.mblog;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.main.BitmapCache;
import com.RalsaRio.main.CachedUser;
import com.RalsaRio.main.ClickableImage;
import com.RalsaRio.main.Emoticons;
import com.RalsaRio.main.FFMApp;
import com.RalsaRio.main.MediaUploadHelper;
import com.RalsaRio.main.R;
import com.RalsaRio.main.ResponseCache2;
import com.RalsaRio.object.UserSettings;
import com.RalsaRio.quickaction.DismissListener;
import com.RalsaRio.quickaction.MsgOptionsPopup;
import com.RalsaRio.quickaction.QuickActionItem;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.TextFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends ListActivity, so getListView and setListAdapter act on the layout's list. It implements
 * DismissListener so the live-filter popup can restore the arrow buttons when it closes.
 */
public class MBlogRollList extends ListActivity implements DismissListener
{

    static String uploadDialog = "";
    static String pendingLogoUri;
    LinearLayout composeLayout;
    LinearLayout fetchingLayout;
    EditText postText;
    RadioButton firstOption, secondOption;
    ListView listView;
    /**
     * Displayed items, index-aligned with ids; renderStatusItem, incrementCount and setCount all
     * index into it by row position.
     */
    ArrayList objects;
    /**
     * Pending items, index-aligned with tempIds; addStatus writes here and copyTempList moves the
     * contents into objects.
     */
    ArrayList tempObjects;
    /**
     * Displayed "aid" values. The adapter is built over this same list object, so the list is
     * cleared and refilled in place rather than replaced.
     */
    ArrayList ids;
    Context context;
    Integer backgroundColor;
    TextView titleText;
    TextView newStatusText;
    View topTitleLayout;
    String title;
    View itemView;  //item view re-rendered after returning from the detail screen.
    UserSettings currentUser;
    String userId;
    String userName;
    String userHash;
    String selectedUserId;//defaults to the current user id.
    String topSort;
    String searchKey;
    ArrayList tempIds;
    MBlogRollListAdapter adapter;
    Emoticons modeIcons;
    BitmapCache imageLoader;
    ResponseCache2 userCache;
    ImageView composeButton;
    ImageView optionUpButton;
    ImageView optionDownButton;
    /**
     * Cap on the pending list; once tempCount passes it, addStatus drops the last entry.
     */
    final int maxCount = 100;
    final int pageSize = 1;
    Integer mblogCount = 0;//count of the displayed list, the pending list is counted by tempCount
    int pageCount = 1;
    /**
     * Selects the kind of list and is sent as "t" in the request. 3 is the live list, 1 a single
     * user's stream and 7 a top or search list; updateTitle maps the other values.
     */
    int listType = 3;
    String liveType = ""; //live filter: "", SS, VD or RT

    /**
     * Newest displayed aid, taken from ids[0] after each update. It is sent as aidLast on
     * live-list fetches while the list is non-empty, and refreshList resets it to empty.
     */
    String lastAid = "";
    String orderType = "getNewer"; //order type for the live list
    Integer tempCount = 0;//count of the pending list

    MediaUploadHelper apiClient = new MediaUploadHelper(this);
    /**
     * Periodic refresh timer; every path that starts one cancels the previous one first, so two
     * never run together.
     */
    Timer refreshTimer = null;
    int refreshCount = 0;
    /**
     * True while fetchStatusList runs; while it is set, fetchInBackground returns null instead of
     * starting a second request.
     */
    boolean fetching = false;
    boolean paused = false;
    boolean loading = false;
    HashMap params = new HashMap();
    Boolean imageLoaded = false;
    /**
     * Set by onPause and onDestroy; while it is set, updateStatusList drops the pending message
     * and leaves the displayed rows unchanged.
     */
    Boolean stopped = false;
    /**
     * Forces updateStatusList to copy the pending list even when paused or loading. onResume sets
     * it; refreshList and each completed copy clear it.
     */
    boolean needsRefresh = true;
    Message pendingMessage = null;
    Message cachedMessage = null;
    Message pendingSend = null;
    RollRefreshTask fetchTask = null;
    /**
     * Receives the Message built in requestUserLogo, whose payload is a RollTagData holding the
     * row position and the user id.
     */
    final Handler imageHandler = new RollListHandler(this);
    /**
     * Receives the Message built in requestMediaImage, whose payload is a RollItemData.
     */
    final Handler updateHandler = new RollMessageHandler(this);
    final Handler logoHandler = new EmptyMessageHandler2(this);
    final Handler profileHandler = new ProgressMessageHandler(this);
    final Handler avatarHandler = new ResultMessageHandler(this);
    final Handler mediaHandler = new RollMessageRelayHandler(this);
    /**
     * 200 density-independent pixels converted to screen pixels and rounded to the nearest whole
     * pixel; at density 2.0 this is (int)(400 + 0.5) = 400.
     */
    int maxTextHeight = (int) (200 * BitmapCache.density + 0.5f);
    private OnClickListener headerClickListener = new RollImageClickListener(this);
    ProgressDialog progressDlg = null;
    long lastRefreshTime = 0;

    OnClickListener blockClickListener = new NoOpClickListener2(this);
    OnClickListener fetchClickListener = new CommentOpenListener(this);
    OnClickListener moreClickListener = new BlankClickListener3(this);
    /**
     * sendRequest only starts a new request while this is null.
     */
    ProgressDialog sendDialog = null;
    OnClickListener titleClickListener = new RollItemClickListener(this);
    OnClickListener userLogoClickListener = new ImageClickListener2(this);
    OnClickListener plusOneClickListener = new ButtonsToggleListener2(this);
    OnClickListener repostClickListener = new RepostClickListener4(this);
    OnClickListener commentClickListener = new ItemActionClickListener(this);
    OnClickListener shareClickListener = new PlaceholderClickListener(this);
    OnClickListener likeClickListener = new LikeClickListener3(this);
    OnClickListener saveClickListener = new SaveClickListener3(this);
    /**
     * Assigned in initFromIntent and attached to every rendered row, whose tag is the item's JSON.
     */
    OnClickListener itemClickListener;
    private OnClickListener mediaClickListener = new MediaClickListener(this);
    private OnClickListener ringtoneClickListener = new ItemMenuClickListener2(this);


    /**
     * Merges one server item into the pending list: new aids go to the front, known aids are
     * replaced in place, and the list is trimmed to maxCount. Returns true when the item was
     * inserted or replaced. Returns false when ids is not set yet, when the item has no "uid", or
     * when any JSON step throws. Synchronized so it cannot interleave with copyTempList on the
     * same activity.
     */
    synchronized Boolean addStatus(JSONObject item)
    {//add new item, make sure no duplication
        Boolean added = false;

        // ids is only null before initFromIntent has created the containers, so there is nothing
        // to merge into yet.
        if (ids == null)
        {
            return false;
        }

        //ids and objects should be in sync at all time.
        if (tempIds == null)
        {
            //re-create
            tempObjects = new ArrayList();
            // Seeds the pending list with a copy of the displayed rows, so merging starts from
            // what is on screen; tempCount is taken from mblogCount to match.
            tempIds = new ArrayList();
            for (int i = 0; i < this.ids.size(); i++)
            {
                tempIds.add(this.ids.get(i));
                tempObjects.add(this.objects.get(i));
            }

            tempCount = mblogCount;
        }

        try
        {
            // getString throws when "aid" is missing; the catch then leaves added false and the
            // item is not stored.
            String aid = item.getString("aid");
            String uid = null;

            if (item.has("uid"))
            {
                uid = item.getString("uid");
            }

            // Items without an author are skipped, because renderStatusItem draws nothing for a
            // row whose author is not in userCache.
            if (uid == null)
            {
                return false;
            }

            // An empty name falls back to "a streamer". The cleaned name is written back into the
            // item, so every later reader sees the same text.
            String uname = item.getString("unm");
            if (!TextUtils.isEmpty(uname))
            {
                uname = TextFormatter.sanitizeStreamerName(uname);
            }
            else
            {
                uname = "a streamer";
            }
            item.put("unm", uname);

            // The author is cached before the item is stored, so the row can be drawn as soon as
            // it is displayed.
            cacheUser(uid, item);
            if (item.has("par"))
            {
                String par = item.getString("par");
                // "par" is either a deleted-parent marker string, in either of the two spellings
                // checked, or a nested object. Only the object form has an author to cache.
                if (TextUtils.isEmpty(par) || (!par.equalsIgnoreCase("deleted") && !par.equalsIgnoreCase("Aeleted")))
                {
                    JSONObject parItem = item.getJSONObject("par");
                    String puid = parItem.getString("uid");
                    String punm = parItem.getString("unm");
                    if (!TextUtils.isEmpty(punm))
                    {
                        punm = TextFormatter.sanitizeStreamerName(punm);
                    }
                    else
                    {
                        punm = "a streamer";
                    }
                    punm = TextFormatter.sanitizeStreamerName(punm);
                    parItem.put("unm", punm);
                    cacheUser(puid, parItem);
                }
            }

            // Known aid: the new item replaces its old copy at the same index, so a refreshed post
            // keeps its place and tempCount does not change.
            if (tempIds.contains(aid))
            {
                int beforedIdx = tempIds.indexOf(aid);
                added = true;
                //update, remove and then insert.
                tempObjects.remove(beforedIdx);
                tempObjects.add(beforedIdx, item);
            }
            else
            {
                //insert, then check
                tempIds.add(0, aid);
                // New items go to index 0 of both lists, which keeps them index-aligned and newest
                // first.
                tempObjects.add(0, item);
                added = true;
                tempCount++;

                //remove old ones
                if (tempCount > maxCount)
                {
                    // Example: with 100 entries, a new item makes tempCount 101, so index 100 (the
                    // oldest, at the end) is removed and tempCount returns to 100. tempCount - 1
                    // unboxes to an int, so remove works by index, not by value.
                    tempIds.remove(tempCount - 1);
                    tempObjects.remove(tempCount - 1);
                    tempCount--;
                }
            }

        }
        catch (Exception ie)
        {
            AppLog.logVerbose("FFM", "skipping " + ie.toString());
        }
        return added;
    }


    /**
     * Reads the target list from the intent, rebuilds the screen and its listeners, and starts a
     * fresh fetch through refreshList. With no extras, or on any exception, the activity finishes.
     * It runs from onCreate and again from onNewIntent, so every view lookup and listener is
     * redone on each call.
     */
    private void initFromIntent(Intent i)
    {//init local variables from intent
        try
        {

            // Clears stopped so that updateStatusList accepts results again after a new intent.
            stopped = false;
            Bundle extras = i.getExtras();
            if (extras != null)
            {
                // userId and userName always take the intent's values, replacing those set by
                // loadCurrentUser; userHash changes only when "hash_code" is present.
                userId = extras.getString("user_id");
                if (extras.containsKey("hash_code"))
                {
                    userHash = extras.getString("hash_code");
                }
                userName = extras.getString("name");
                if (TextUtils.isEmpty(userName))
                {
                    userName = "a streamer";
                }

                if (extras.containsKey("type"))
                {
                    // listType changes only when the intent carries "type"; otherwise it keeps its
                    // previous value, which is 3 on first start.
                    int tmpType = extras.getInt("type");
                    if (tmpType != listType)
                    {
                        listType = tmpType;
                    }

                    if (tmpType == 7 && extras.containsKey("type"))
                    {
                        // Top and search lists (type 7) take the sort key "top" and an optional
                        // search "key"; fetchStatusList sends both and updateTitle uses the sort
                        // key.
                        topSort = extras.getString("top");
                        searchKey = extras.getString("key");
                    }
                }

                mblogCount = 0;
                if (extras.containsKey("user_selected"))
                {
                    // The user whose stream is shown for type 1; without "user_selected" it is the
                    // user passed in the intent.
                    selectedUserId = extras.getString("user_selected");
                }
                else
                {
                    selectedUserId = userId;
                }

                // setContentView replaces the whole layout, so every view field below has to be
                // looked up again.
                setContentView(R.layout.mbloglist);
                MediaUploadHelper.showAdBanner(this);
                listView = getListView();
                fetchingLayout = (LinearLayout) findViewById(R.id.fetchingLayout);
                composeLayout = (LinearLayout) findViewById(R.id.composeLayout);

                // The background colour read in onCreate is applied to the grandparent of the
                // fetching indicator; a null colour leaves the layout's own background.
                RelativeLayout parentLayout = (RelativeLayout) fetchingLayout.getParent().getParent();
                if ((parentLayout != null) && (backgroundColor != null))
                {
                    parentLayout.setBackgroundColor(backgroundColor);
                }

                postText = (EditText) findViewById(R.id.postText);
                firstOption = (RadioButton) findViewById(R.id.option1);
                secondOption = (RadioButton) findViewById(R.id.option2);

                if (mblogCount > 0)
                {
                    adapter = new MBlogRollListAdapter(this, this, R.layout.mblog_item, ids);
                    setListAdapter(adapter);
                    listView.setSelection(0);

                    fetchingLayout.setVisibility(View.GONE);
                }
                else
                {
                    // Create container objects
                    tempIds = new ArrayList();
                    // Fresh containers. The adapter is bound to this ids object, so later code
                    // clears and refills it rather than assigning a new list.
                    ids = new ArrayList();
                    objects = new ArrayList();
                    tempObjects = new ArrayList();

                    adapter = new MBlogRollListAdapter(this, this, R.layout.mblog_item, ids);
                    setListAdapter(adapter);

                    // The fetching indicator stays visible until updateStatusList hides it after
                    // the first copy.
                    fetchingLayout.setVisibility(View.VISIBLE);
                    needsRefresh = true;
                }

                topTitleLayout = this.findViewById(R.id.topTitleLL);
                titleText = (TextView) findViewById(R.id.statusTitle);
                // updateTitle writes into titleText, so it has to follow that lookup.
                updateTitle();
                newStatusText = (TextView) findViewById(R.id.newStatus);
                composeButton = (ImageView) findViewById(R.id.compose);
                composeButton.setOnClickListener(new NewPostClickListener2(this));
                optionUpButton = (ImageView) findViewById(R.id.optionUp);
                optionDownButton = (ImageView) findViewById(R.id.optionDown);
                View reloadBtn = findViewById(R.id.mblogHome);//to open list
                ImageView reloadBtn_img = (ImageView) findViewById(R.id.reload_page);
                reloadBtn_img.setVisibility(View.GONE);
                topTitleLayout.setOnClickListener(titleClickListener);
                // The open-list button works only when the user is signed in. INVISIBLE keeps its
                // space, so the title bar layout does not shift.
                if (FFMApp.isLoggedIn())
                {
                    ((ImageView) reloadBtn).setVisibility(View.VISIBLE);
                    ((ImageView) reloadBtn).setOnClickListener(new OpenListClickListener(this));
                }
                else
                {
                    ((ImageView) reloadBtn).setVisibility(View.INVISIBLE);
                }


                View mblogHome = this.findViewById(R.id.btm_home);
                mblogHome.setOnClickListener(new HomeClickListener2(this));
                View mblogMessage = this.findViewById(R.id.btm_message);
                mblogMessage.setOnClickListener(new UserRollClickListener(this));
                View mblogSearch = this.findViewById(R.id.btm_search);
                mblogSearch.setOnClickListener(new TopListClickListener3(this));

                if (fetchingLayout != null && fetchingLayout.getVisibility() == View.VISIBLE)
                {
                    // Posted to the view's queue, so the progress animation starts on a later UI
                    // pass, after the layout set above is in place.
                    fetchingLayout.post(new RollFetchWheelStarter(this));
                }

                listView.setOnTouchListener(new RollTouchListener(this));
                // Created before refreshList, because rows drawn from the first results attach
                // this listener.
                itemClickListener = new RollDetailClickListener(this);
                // Clears any rows, resets paging and starts the first fetch for the list chosen
                // above.
                refreshList();
            }
            else
            {
                // No extras means there is no list to show.
                finish();
            }
        }
        catch (Exception ie)
        {
            AppLog.logVerbose("MBlogList, init, exception", ie.toString());
            finish();
        }
    }

    /**
     * Adds the author described by item to userCache. For a user already cached, it only refreshes
     * the level from "fl", using 0 when the key is absent. Synchronized on the activity like
     * addStatus; any exception is logged and skipped.
     */
    private synchronized void cacheUser(final String contentID, JSONObject item)
    {
        try
        {

            if (userCache.hasEntry(contentID))
            {
                //parent is another user, so only the level is updated here
                CachedUser existingUser = userCache.cacheGet(contentID);
                if (item.has("fl"))
                {
                    // A non-numeric "fl" throws NumberFormatException, which the catch below
                    // swallows.
                    existingUser.level = Integer.valueOf(item.getString("fl"));
                }
                else
                {
                    existingUser.level = 0;
                }
            }
            else
            {
                // New entry: each field is copied only when its key exists, so an absent key
                // leaves that CachedUser field at its default.
                final CachedUser chatter = new CachedUser();
                chatter.userId = contentID;
                if (item.has("unm"))
                {
                    String nm = TextFormatter.sanitizeStreamerName(item.getString("unm"));
                    item.put("unm", nm);
                    chatter.nickname = nm;
                }
                if (item.has("sx"))
                {
                    String gd = item.getString("sx");
                    // The literal text "null" counts as no value, as does an empty string.
                    if (gd != null && gd.length() > 0 && !gd.equals("null"))
                    {
                        chatter.sex = gd;
                    }
                }

                if (item.has("ag"))
                {
                    String ageStr = item.getString("ag");
                    chatter.age = ageStr;
                }
                // An age of "0" is stored as null.
                if (chatter.age != null && chatter.age.equals("0"))
                {
                    chatter.age = null;
                }

                if (item.has("px"))
                {
                    chatter.logoHost = item.getString("px");
                    // The avatar address is built from the "px" host and the user id. Without
                    // "px", avatarUrl stays unset, and renderStatusItem passes that unset value to
                    // requestUserLogo.
                    chatter.avatarUrl = ("http://" + chatter.logoHost + "/logo.php?s=1&i=" + contentID);
                }

                if (item.has("bg"))
                {
                    chatter.background = item.getString("bg");
                }

                if (item.has("fl"))
                {
                    chatter.level = Integer.valueOf(item.getString("fl"));
                }
                else
                {
                    chatter.level = 0;
                }

                // Stored under the same id that hasEntry checks above, so a second item by this
                // author takes the update branch.
                userCache.cachePut(contentID, chatter);
            }
        }
        catch (Exception je)
        {
            AppLog.logVerbose("skipping ", je.toString());
        }

    }

    /**
     * Builds the request parameters for the current list and posts them to the list API. Returns
     * the raw response text, or null if anything throws. It waits for the reply, so it belongs off
     * the UI thread. fetching is set for the whole call and cleared in finally, even on failure.
     */
    private String fetchStatusList()
    {

        String results = null;
        fetching = true;
        Hashtable params = new Hashtable();

        try
        {
            // With rows already shown, the live list asks relative to lastAid; an empty list sends
            // no aidLast.
            int curroent_count = ids.size();
            if (listType == 3)
            {
                params.put("liveType", liveType);
                params.put("orderType", orderType);//order type, get newer/getOlder.

                AppLog.logVerbose("FFM", "MblogLiveList, fetchActivityListLock, lastAid=" + lastAid);
                if (curroent_count > 0)
                {
                    params.put("aidLast", lastAid);
                }
            }

            // The page size sent to the server is fixed at 20 items.
            params.put("lmt", Integer.toString(20));

            params.put("t", String.valueOf(listType));

            // Type 1 needs the user whose stream is shown; type 7 needs the sort key and, for
            // searches, the search key.
            if (listType == 1)
            {
                params.put("uid", selectedUserId);
            }
            else if (listType == 7)
            {
                //top list
                params.put("top", topSort);
                if (!TextUtils.isEmpty(searchKey))
                {
                    params.put("key", searchKey);
                }
            }
            String sessionKey = "";
            if (FFMApp.isLoggedIn())
            {
                // The session is sent as one semicolon-separated string of id, hash and name;
                // signed-out users send an empty string.
                sessionKey = "sdir=" + userId + ";h=" + userHash + ";name=" + userName;
            }

            AppLog.logVerbose("FFM", "params=" + params.toString());
            final String baseUrl = "http://st1.mblog.example/api/activitylistApp.php";
            results = apiClient.requestPost(baseUrl, sessionKey, params, Boolean.valueOf(false));

        }
        catch (Exception ie)
        {
            AppLog.logVerbose("fetchstatus exception", ie.toString());
        }
        finally
        {
            fetching = false;
        }

        return results;
    }

    /**
     * Binds one post to a row view and returns it. The on-screen child for pos is used if there is
     * one, otherwise contentItemView; a null item means objects[pos] is read. A row is filled only
     * when its author is in userCache. Any JSON error stops binding where it occurs, and the view
     * is returned as far as it got.
     */
    protected View renderStatusItem(Integer pos, View contentItemView, JSONObject item)
    {
        //avoid slow getView
        Integer iFirstView = listView.getFirstVisiblePosition();
        AppLog.logVerbose("FFM", "renderStatusItem,pos=" + pos + ", firstpos=" + iFirstView);
        // The child index is the adapter position minus the first visible position. For pos 12
        // with row 10 at the top, child 2 is used; an off-screen position gives null.
        View view = listView.getChildAt(pos - iFirstView);
        if (view == null)
        {
            view = contentItemView;
        }

        Boolean needsParent = false;
        String puname = null;

        try
        {
            if (item == null)
            {
                item = (JSONObject) objects.get(pos);
            }

            String uid = item.getString("uid");

            CachedUser chatter = null;
            if (uid != null)
            {
                chatter = userCache.cacheGet(uid);
            }

            // Uncached author: the view is returned unchanged.
            if (chatter != null)
            {

                // A "par" key marks a repost. Its parent is shown in parent_block, and the post's
                // own media is then skipped.
                if (item.has("par"))
                {
                    needsParent = true;
                }

                final TextView statusText = (TextView) view.findViewById(R.id.statusText);
                final TextView unameText = (TextView) view.findViewById(R.id.userName);

                final TextView odlikesText = (TextView) view.findViewById(R.id.otherlikes);
                final TextView odcommentsText = (TextView) view.findViewById(R.id.othercmts);
                final TextView odrepostsText = (TextView) view.findViewById(R.id.otherrpts);
                final TextView odsavesText = (TextView) view.findViewById(R.id.othersavs);

                String stxt = null;
                if (item.has("msg"))
                {
                    stxt = item.getString("msg");
                }

                if (stxt != null)
                {
                    stxt = stxt.trim();
                    stxt = stxt.replace("\r", "");
                }

                // A missing "msg" leaves stxt null, so this call throws and binding ends in the
                // catch with the row only partly filled.
                String line = stxt.replace("[u]", "@[u]");
                if (needsParent)
                {
                    line = line.replace("#@[u]", " &[u]");
                }

                // getString throws if "unm" is absent; an empty name is shown as "a user:".
                String uname = item.getString("unm");
                {
                    if (TextUtils.isEmpty(uname))
                    {
                        unameText.setText("a user:");
                    }
                    else
                    {
                        uname = TextFormatter.sanitizeStreamerName(uname);
                        unameText.setText(uname + ":");
                    }
                }

                TextView txt = statusText;
                int txtLength = 0;
                if (line != null && line.length() > 0)
                {
                    txt.setVisibility(View.VISIBLE);
                    txt.setMaxHeight(maxTextHeight);
                    // Angle brackets are stripped from the message, so the "<br/>" added below is
                    // the only markup that reaches the styler.
                    line = line.replace("<", "").replace(">", "");

                    if (item.has("par"))
                    {
                        line = line.replaceAll("\\#\\[u\\]", " &[u]");
                        // The first "&[u]" gets a line break before it only when it lies past
                        // index 2; a mention at the very start stays on the first line.
                        if (line.indexOf("&[u]") > 2)
                        {
                            line = line.replaceFirst("\\&\\[u\\]", "<br/>&[u]");
                        }
                    }
                    CharSequence goodtext = TextFormatter.styleUnderlinedText(context, line);
                    txtLength = goodtext.length();
                    txt.setText(goodtext);
                }
                else
                {
                    txt.setVisibility(View.GONE);
                }

                //location
                ImageView locationSign = (ImageView) view.findViewById(R.id.locationSign);
                // The location marker shows only when latitude and longitude are both present and
                // non-empty.
                if ((item.has("lati") && !TextUtils.isEmpty(item.getString("lati")))
                        && (item.has("long") && !TextUtils.isEmpty(item.getString("long"))))
                {
                    locationSign.setVisibility(View.VISIBLE);
                }
                else
                {
                    locationSign.setVisibility(View.GONE);
                }

                TextView stxt2 = (TextView) view.findViewById(R.id.statusTime);
                if (item.has("tm"))
                {
                    stxt2.setText(item.getString("tm"));
                }

                String imgpath = chatter.avatarUrl;
                final ClickableImage img = (ClickableImage) view.findViewById(R.id.userLogo);
                img.setVisibility(View.GONE);

                // Uncached avatar: a placeholder goes in now, and the download's Message carries
                // pos so the row can be found again when the bitmap arrives.
                if (!imageLoader.isCached(uid))
                {
                    imageLoader.showPlaceholder(img, R.drawable.userlogo, uid, userLogoClickListener, Boolean.valueOf(false));
                    requestUserLogo(uid, imgpath, pos);
                }
                else
                {
                    imageLoader.displayImageWithClick(uid, img, 4, R.drawable.userlogo, uid, userLogoClickListener);
                }

                //mode
                LinearLayout modeLayout = (LinearLayout) view.findViewById(R.id.modeLayout);
                modeLayout.setVisibility(View.GONE);

                if (item.has("mode"))
                {
                    String mode = item.getString("mode");
                    // A mood is shown only when it is a key of the emoticon mood map, whose value
                    // is the drawable id.
                    if (!TextUtils.isEmpty(mode) && Emoticons.getMoodMap().containsKey(mode))
                    {
                        modeLayout.setVisibility(View.VISIBLE);
                        ImageView modeImage = (ImageView) modeLayout.findViewById(R.id.modeImage);
                        TextView modeText = (TextView) modeLayout.findViewById(R.id.modeText);
                        modeText.setText(mode);
                        modeImage.setImageResource((Integer) Emoticons.getMoodMap().get(mode));
                    }
                }

                // Placeholder for comments, likes etc
                LinearLayout countsLayout = (LinearLayout) odlikesText.getParent();
                int likeCount = 0;
                int commentCount = 0;
                int repostCount = 0;
                int saveCount = 0;
                // Missing or empty count keys are written back as 0. incrementCount and setCount
                // only change keys that already exist, so this lets them work on any row that has
                // been drawn once.
                if (item.has("lks") && item.getString("lks").length() > 0)
                {
                    likeCount = item.getInt("lks");
                }
                else
                {
                    item.put("lks", 0);
                }
                if (item.has("cmt") && item.getString("cmt").length() > 0)
                {
                    commentCount = item.getInt("cmt");
                }
                else
                {
                    item.put("cmt", 0);
                }
                if (item.has("rpt") && item.getString("rpt").length() > 0)
                {
                    repostCount = item.getInt("rpt");
                }
                else
                {
                    item.put("rpt", 0);
                }
                if (item.has("svs") && item.getString("svs").length() > 0)
                {
                    saveCount = item.getInt("svs");
                }
                else
                {
                    item.put("svs", 0);
                }
                String countsTxt = "";
                // When all four counts are zero, the whole counts row is hidden.
                if (likeCount == 0 && commentCount == 0 && repostCount == 0 && saveCount == 0)
                {
                    countsLayout.setVisibility(View.GONE);
                }
                else
                {
                    // a negative count means the current user liked/saved it, so only the magnitude is shown
                    if (likeCount != 0)
                    {
                        int absLikes = Math.abs(likeCount);
                        // Likes and saves are shown by magnitude, so a like count of -3 reads "3
                        // likes" and the Like button says "Unlike". Comments and reposts are shown
                        // as stored.
                        countsTxt = absLikes == 1 ? absLikes + " like" : absLikes + " likes";
                        odlikesText.setVisibility(View.VISIBLE);
                        odlikesText.setText(countsTxt);
                    }
                    else
                    {
                        odlikesText.setVisibility(View.GONE);
                    }

                    // each count has its own view, so only the separator is carried over
                    if (commentCount != 0)
                    {
                        // Example: likes 0, comments 2, reposts 1 gives "2 comments" and then ", 1
                        // repost"; the first segment shown gets no separator.
                        countsTxt = countsTxt.length() > 0 ? ", " : "";
                        countsTxt += commentCount == 1 ? commentCount + " comment" : commentCount + " comments";
                        odcommentsText.setVisibility(View.VISIBLE);
                        odcommentsText.setText(countsTxt);
                    }
                    else
                    {
                        odcommentsText.setVisibility(View.GONE);
                    }

                    if (repostCount != 0)
                    {
                        countsTxt = countsTxt.length() > 0 ? ", " : "";
                        countsTxt += repostCount == 1 ? repostCount + " repost" : repostCount + " reposts";
                        odrepostsText.setVisibility(View.VISIBLE);
                        odrepostsText.setText(countsTxt);
                    }
                    else
                    {
                        odrepostsText.setVisibility(View.GONE);
                    }

                    if (saveCount != 0)
                    {
                        int absSaves = Math.abs(saveCount);
                        countsTxt = countsTxt.length() > 0 ? ", " : "";
                        countsTxt += absSaves == 1 ? absSaves + " save" : absSaves + " saves";
                        odsavesText.setVisibility(View.VISIBLE);
                        odsavesText.setText(countsTxt);
                    }
                    else
                    {
                        odsavesText.setVisibility(View.GONE);
                    }

                    countsLayout.setVisibility(View.VISIBLE);
                    countsLayout.setTag(pos);
                }


                LinearLayout mediaBlock = (LinearLayout) view.findViewById(R.id.media_block);
                // All five media slots, of both the post and the parent, are hidden first, so a
                // reused view does not keep a previous post's attachments.
                mediaBlock.setVisibility(View.GONE);
                LinearLayout media1 = (LinearLayout) mediaBlock.findViewById(R.id.media1);
                LinearLayout media2 = (LinearLayout) mediaBlock.findViewById(R.id.media2);
                LinearLayout media3 = (LinearLayout) mediaBlock.findViewById(R.id.media3);
                LinearLayout media4 = (LinearLayout) mediaBlock.findViewById(R.id.media4);
                LinearLayout media5 = (LinearLayout) mediaBlock.findViewById(R.id.media5);
                media1.setVisibility(View.GONE);
                media2.setVisibility(View.GONE);
                media3.setVisibility(View.GONE);
                media4.setVisibility(View.GONE);
                media5.setVisibility(View.GONE);

                //parent
                LinearLayout parent_block = (LinearLayout) view.findViewById(R.id.parent_block);
                parent_block.setVisibility(View.GONE);
                LinearLayout media1_parent = (LinearLayout) parent_block.findViewById(R.id.mediaP1);
                LinearLayout media2_parent = (LinearLayout) parent_block.findViewById(R.id.mediaP2);
                LinearLayout media3_parent = (LinearLayout) parent_block.findViewById(R.id.mediaP3);
                LinearLayout media4_parent = (LinearLayout) parent_block.findViewById(R.id.mediaP4);
                LinearLayout media5_parent = (LinearLayout) parent_block.findViewById(R.id.mediaP5);
                media1_parent.setVisibility(View.GONE);
                media2_parent.setVisibility(View.GONE);
                media3_parent.setVisibility(View.GONE);
                media4_parent.setVisibility(View.GONE);
                media5_parent.setVisibility(View.GONE);

                // Filled with whichever five slots, the post's or the parent's, the attachments go
                // into; slot si receives entry si of "arr".
                ArrayList media_list = new ArrayList();


                //media of current mblog
                JSONArray xarray = null;
                boolean hasMedia = false;
                int slen = 0;
                if (needsParent)
                {
                    TextView psTxt = (TextView) view.findViewById(R.id.detail_msg_parent);
                    String par = item.getString("par");
                    // Deleted parent: only the notice is shown, with no media.
                    if (!TextUtils.isEmpty(par) && (par.equalsIgnoreCase("deleted") || par.equalsIgnoreCase("Aeleted")))
                    {
                        //delete
                        parent_block.setVisibility(View.VISIBLE);
                        psTxt.setText("The original post is deleted");
                    }
                    else
                    {
                        JSONObject itemx = item.getJSONObject("par");
                        // Throws if the parent has no "aid", which ends binding in the catch.
                        itemx.getString("aid");
                        // A parent with "arr" puts its attachments into the parent slots, not the
                        // post's main media block.
                        if (itemx.has("arr"))
                        {
                            hasMedia = true;
                            xarray = itemx.getJSONArray("arr");
                            slen = xarray.length();
                            media_list.add(media1_parent);
                            media_list.add(media2_parent);
                            media_list.add(media3_parent);
                            media_list.add(media4_parent);
                            media_list.add(media5_parent);
                        }

                        puname = itemx.getString("unm");
                        if (TextUtils.isEmpty(puname))
                        {
                            puname = "a streamer";
                        }
                        else
                        {
                            puname = TextFormatter.sanitizeStreamerName(puname);
                        }

                        String punames = itemx.getString("uid");
                        String ptxt = itemx.getString("msg");
                        ptxt = ptxt.replace("<", "").replace(">", "");

                        // The parent text starts with the parent author as an underlined mention
                        // of the parent's id, then ":" and the parent message.
                        String uname2 = TextFormatter.underlineTag(puname, punames);
                        ptxt = uname2 + ":" + ptxt;
                        ptxt = ptxt.replace("[u]", "@[u]");
                        parent_block.setVisibility(View.VISIBLE);

                        psTxt.setText(TextFormatter.styleMentionText(context, ptxt));
                    }

                }
                else
                {
                    // No parent: the post's own attachments use the main media block, which is
                    // made visible only here.
                    if (item.has("arr"))
                    {
                        hasMedia = true;
                        xarray = item.getJSONArray("arr");
                        slen = xarray.length();
                        mediaBlock.setVisibility(View.VISIBLE);
                        media_list.add(media1);
                        media_list.add(media2);
                        media_list.add(media3);
                        media_list.add(media4);
                        media_list.add(media5);
                    }
                }

                //media block
                if (xarray != null)
                {
                    Integer si = 0;
                    for (si = 0; si < slen; si++)
                    {
                        JSONObject media = xarray.getJSONObject(si);
                        LinearLayout media_item = (LinearLayout) media_list.get(si);
                        media_item.setVisibility(View.VISIBLE);
                        ViewGroup include_tone = (ViewGroup) (media_item).findViewById(R.id.include_tone);
                        ClickableImage mediaImg = (ClickableImage) media_item.findViewById(R.id.attachImage);
                        final ImageView playButton = (ImageView) media_item.findViewById(R.id.playButton);
                        playButton.setVisibility(View.GONE);
                        mediaImg.setVisibility(View.GONE);
                        include_tone.setVisibility(View.GONE);

                        // The owner's id and name are copied into each attachment, because the
                        // attachment's JSON is the tag the click listeners receive.
                        media.put("uid", uid);
                        media.put("unm", uname);

                        // The "type" field picks the tile: "JK" shows nothing, "RT" a ringtone
                        // tile, "VD" a video thumbnail, and any other value a picture thumbnail.
                        final String type = media.getString("type");
                        if (type.equals("JK"))
                        {
                            //nothing to preview for this type
                        }
                        else if (type.equals("RT"))
                        {
                            ((TextView) (include_tone).findViewById(R.id.tonetype)).setText("Ringtone");
                            ((TextView) (include_tone).findViewById(R.id.tonename)).setText(media.getString("itemnm"));
                            // The whole attachment JSON is the tag that ringtoneClickListener
                            // reads.
                            include_tone.setTag(media);
                            include_tone.setOnClickListener(ringtoneClickListener);
                            include_tone.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            boolean isVideo = false;
                            if (type.equals("VD"))
                            {
                                isVideo = true;
                            }

                            // The thumbnail address is the "imgdir" prefix joined with "thm". The
                            // same string serves as cache key, download key and click tag.
                            final String thmLink = media.getString("imgdir") + media.getString("thm");
                            mediaImg.setTag(media);
                            mediaImg.setVisibility(View.VISIBLE);
                            if (thmLink != null && !imageLoader.isCached(thmLink))
                            {
                                mediaImg.setImageResource(android.R.drawable.ic_menu_gallery);
                                // pos and the slot's layout id travel with the download, so
                                // updateMediaImage can find this exact image view when the bitmap
                                // arrives, if the row is still on screen.
                                requestMediaImage(thmLink, thmLink, thmLink, 0, R.id.attachImage, pos, media_item.getId(), Boolean.valueOf(isVideo));
                            }
                            else
                            {
                                imageLoader.displayThumbnail(thmLink, mediaImg, 0, android.R.drawable.ic_menu_gallery, thmLink, mediaClickListener, Boolean.valueOf(isVideo));
                            }
                        }

                    } //for
                }


                // The item's JSON becomes the row's tag, which itemClickListener reads.
                view.setTag(item);
                view.setOnClickListener(this.itemClickListener);

                Button repostButton = (Button) view.findViewById(R.id.repost);
                Button likeButton = (Button) view.findViewById(R.id.like);
                Button commentsButton = (Button) view.findViewById(R.id.comment);
                Button saveButton = (Button) view.findViewById(R.id.save);
                AppLog.logVerbose("FFM", "MBlogRollList, getview,pos=" + pos + ",hasParent=" + String.valueOf(needsParent) + ",hasMedia=" + String.valueOf(hasMedia) + ",mediaSize=" + String.valueOf(slen));
                AppLog.logVerbose("FFM", "MBlogRollList, renderStatusItem" + txtLength + ", txt.length" + line.length());

                View content_ll = view.findViewById(R.id.detail_content_ll);
                View plusoneButton = view.findViewById(R.id.plusone);
                final int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
                // Padding is adjusted only above SDK 7. There the bottom gets 42 pixels, unless
                // the post has no parent and has media, count text or a message of at most 25
                // characters.
                if (sdkVersion > 7)
                {
                    if (!needsParent && (hasMedia || !TextUtils.isEmpty(countsTxt) || line.length() <= 25))
                    {
                        content_ll.setPadding(0, 0, 0, 0);
                    }
                    else
                    {
                        content_ll.setPadding(0, 0, 0, 42);
                    }
                }

                LinearLayout buttons = (LinearLayout) view.findViewById(R.id.buttons);
                buttons.setVisibility(View.GONE);
                plusoneButton.setOnClickListener(plusOneClickListener);
                // The button labels follow the same rule as the counts above: a negative stored
                // count means the current user has already liked or saved the post.
                if (likeCount < 0)
                {
                    likeButton.setText("Unlike");
                }
                else
                {
                    likeButton.setText("Like");
                }

                if (saveCount < 0)
                {
                    saveButton.setText("Unsave");
                }
                else
                {
                    saveButton.setText("Save");
                }

                repostButton.setOnClickListener(repostClickListener);
                likeButton.setOnClickListener(likeClickListener);
                commentsButton.setOnClickListener(commentClickListener);
                saveButton.setOnClickListener(saveClickListener);
                View item_sharedInfo = view.findViewById(R.id.sharedBlock);
                item_sharedInfo.setVisibility(View.GONE);

                // For list types 0 and 6, a post with a non-empty "pid" also shows who shared it
                // and when. The sharer's message is added when "pms" is non-empty.
                if (listType == 0 || listType == 6)
                {
                    if (item.has("pid") && !TextUtils.isEmpty(item.getString("pid")))
                    {
                        item_sharedInfo.setVisibility(View.VISIBLE);
                        ((TextView) view.findViewById(R.id.sharedName)).setText(TextFormatter.sanitizeStreamerName(item.getString("pnm")));
                        ((TextView) view.findViewById(R.id.sharedTime)).setText(item.getString("ptm"));

                        TextView sharedStatusText = (TextView) view.findViewById(R.id.sharedMsg);
                        sharedStatusText.setVisibility(View.GONE);
                        if (item.has("pms") && !TextUtils.isEmpty(item.getString("pms")))
                        {
                            sharedStatusText.setVisibility(View.VISIBLE);
                            sharedStatusText.setText(item.getString("pms"));
                        }
                    }
                }


            }
        }
        catch (Exception je)
        {
            AppLog.logVerbose("FFM", "getview, JSONException=" + je.toString());
        }

        // Returned even when binding stopped early or the author was not cached.
        return view;
    }

    /**
     * Called when the live-filter popup closes; it swaps the up arrow set by showPostMenu back to
     * the down arrow.
     */
    @Override
    public void onDismiss()
    {
        if (optionUpButton != null && optionDownButton != null)
        {
            optionUpButton.setVisibility(View.GONE);
            optionDownButton.setVisibility(View.VISIBLE);
        }
    }

    protected void updateNewStatusVisibility(int visibility)
    {
        //2: visible
        //1: hide, but keep spaces
        //other: gone
        if (visibility == 2)
        {
            newStatusText.setVisibility(View.VISIBLE);
        }
        else if (visibility == 1)
        {
            newStatusText.setVisibility(View.INVISIBLE);
        }
        else
        {
            newStatusText.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one to a count field of the displayed item at index; only keys that already exist are
     * changed. The result is stored as a string (4 becomes "5"), which getInt still reads as a
     * number later. Errors such as a bad index are printed and ignored.
     */
    void incrementCount(int index, String whichCount)
    {
        try
        {
            final JSONObject item = (JSONObject) objects.get(index);
            if (item.has(whichCount))
            {
                item.put(whichCount, String.valueOf(item.getInt(whichCount) + 1));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sets a count on the displayed item only if the key exists. The value keeps its sign, so a
     * negative like count marks the row as liked by the current user.
     */
    void setCount(int index, String whichCount, int value)
    {
        try
        {
            final JSONObject item = (JSONObject) objects.get(index);
            if (item.has(whichCount))
            {
                item.put(whichCount, value);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Draws a downloaded avatar into the row whose position the RollTagData carries. If that row
     * has left the screen, the child lookup gives null and nothing is drawn.
     */
    protected void updateUserLogo(Message msg)
    {
        RollTagData tag = (RollTagData) msg.obj;

        try
        {
            Integer iFirstView = listView.getFirstVisiblePosition();
            View view = listView.getChildAt(tag.position - iFirstView);
            if (view != null)
            {
                final ClickableImage img = (ClickableImage) view.findViewById(R.id.userLogo);
                imageLoader.displayImageWithClick(tag.name, img, 4, R.drawable.userlogo, tag.name, userLogoClickListener);
            }

        }
        catch (Exception e)
        {
            AppLog.logVerbose("postimg pos=" + tag.position, "Error");
        }

    }

    /**
     * Shows the live-filter popup with four choices; display names and liveType codes are paired
     * by index. PopupChoiceListener receives both arrays so it can map a pick to its code. The
     * arrows show "up" until onDismiss restores them.
     */
    public void showPostMenu(View anchor)
    {
        MsgOptionsPopup popup = new MsgOptionsPopup(anchor, 0);
        String[] itemNames = new String[]{"Live Stream", "Live Picture", "Live Video", "Live Ringtone"};
        String[] liveTypes = new String[]{"", "SS", "VD", "RT"};
        optionDownButton.setVisibility(View.GONE);
        optionUpButton.setVisibility(View.VISIBLE);
        popup.setOnDismissListener(this);

        PopupChoiceListener itemClickListener = new PopupChoiceListener(this, popup, itemNames, liveTypes);
        for (int i = 0; i < itemNames.length; i++)
        {
            QuickActionItem item = new QuickActionItem();
            item.setTitle(itemNames[i]);
            item.setListener(itemClickListener);
            popup.addItem(item);
        }

        popup.show();
    }

    public void openUserProfile(View v, String uid)
    {
        CachedUser user = userCache.cacheGet(uid);
        // The profile opens only for users already in userCache who have a background set;
        // otherwise the tap does nothing.
        if (user != null && user.background != null)
        {
            String uname = user.nickname;
            Intent mblogIntent = new Intent(this, MBlogUser.class);
            final Bundle izExtras = new Bundle();
            izExtras.putString("uid", uid);
            izExtras.putString("unm", uname);
            mblogIntent.putExtras(izExtras);
            startActivity(mblogIntent);
        }
    }

    /**
     * Queues an avatar download keyed by user id. The reply Message goes to imageHandler with the
     * row position, so updateUserLogo can find the row.
     */
    public void requestUserLogo(String uid, String url, int position)
    {
        Message msg = Message.obtain(imageHandler);
        RollTagData tag = new RollTagData(this);
        tag.position = position;
        tag.name = uid;
        msg.obj = tag;
        imageLoader.requestDownload(uid, url, msg);
    }

    /**
     * Packs the download context into a RollItemData, using its fields as slots: like holds the
     * row position, save the slot layout id, title the click tag, position the image type, status
     * the image view id and flag the video flag. updateMediaImage reads them back with the same
     * mapping, so both sides must change together.
     */
    public void requestMediaImage(String imageKey, String url, String clickTag, int imageType, int imageViewId, int position, int layoutId, Boolean flag)
    {
        Message msg = Message.obtain(updateHandler);
        RollItemData ifo = new RollItemData(this);
        if (ifo != null)
        {
            ifo.like = position;
            ifo.save = layoutId;
            ifo.imageKey = imageKey;
            ifo.title = clickTag;
            ifo.position = imageType;
            ifo.status = imageViewId;
            ifo.flag = flag;
            msg.obj = ifo;
            imageLoader.requestDownload(imageKey, url, msg);
        }
    }

    /**
     * Starts one StatusRequestTask3 with a cancelable progress dialog; while sendDialog is
     * non-null, further calls are ignored.
     */
    public void sendRequest(String action, String requestUrl, String params, String httpMethod, int pos, View item_content)
    {
        if (sendDialog == null)
        {
            sendDialog = new ProgressDialog(this);
            sendDialog.setMessage("Sending Request");
            sendDialog.setIndeterminate(true);
            sendDialog.setCancelable(true);
            sendDialog.show();
            new StatusRequestTask3(this).execute(action, requestUrl, params, httpMethod, pos, item_content);
        }

    }

    void openCommentEditor(JSONObject item, int position)
    {
        try
        {
            // Commenting needs a signed-in user; otherwise a toast is shown and the editor does
            // not open.
            if (!FFMApp.isLoggedIn())
            {
                Toast.makeText(this, "You are not signed in.", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent postIntent = new Intent(this, MBlogNew.class);
            final Bundle izExtras = new Bundle();
            izExtras.putString("action", "comment");
            izExtras.putString("mblog", item.toString());
            izExtras.putInt("pos", position);
            postIntent.putExtras(izExtras);
            // With request code 0, onActivityResult refreshes the list only when the editor
            // reports a new post or a deletion; the in-place update branch there requires code 1.
            startActivityForResult(postIntent, 0);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Replaces the displayed lists with the pending ones and sets mblogCount from tempCount. ids
     * and objects are cleared and refilled rather than replaced, because the adapter holds the ids
     * list. A null pending list is replaced by an empty one, which clears the display.
     */
    protected synchronized void copyTempList()
    {
        if (tempIds == null)
        {
            tempIds = new ArrayList();
            tempObjects = new ArrayList();
            tempCount = 0;
        }

        if (this.ids != null)
        {
            ids.clear();
            objects.clear();
        }

        for (int i = 0; i < tempIds.size(); i++)
        {
            this.ids.add(tempIds.get(i));
            objects.add(tempObjects.get(i));
        }

        mblogCount = tempCount;
        AppLog.logVerbose("FFM", "copyTempList, mblog_cnt=" + mblogCount);
    }

    /**
     * Draws a downloaded media image into the slot named by the RollItemData, if its row is still
     * on screen. A null click tag draws it with the avatar click listener. Otherwise it is drawn
     * as a thumbnail with the media click listener, and imageLoaded is set.
     */
    protected void updateMediaImage(Message m)
    {
        RollItemData ifo = ((RollItemData) m.obj);
        try
        {

            Integer firstIdx = listView.getFirstVisiblePosition();
            View view = listView.getChildAt(ifo.like - firstIdx);
            if (view != null)
            {
                LinearLayout media_list = (LinearLayout) view.findViewById(ifo.save);
                final ClickableImage image = (ClickableImage) media_list.findViewById(ifo.status);
                if (ifo.title == null)
                {
                    imageLoader.displayImageWithClick(ifo.imageKey, image, ifo.position, android.R.drawable.ic_menu_gallery, ifo.imageKey, userLogoClickListener);
                }
                else
                {
                    imageLoader.displayThumbnail(ifo.imageKey, image, ifo.position, 0, ifo.title, mediaClickListener, ifo.flag);
                    imageLoaded = true;
                }
            }

        }
        catch (Exception e)
        {
            AppLog.logVerbose("postimg pos=" + ifo.like, "Error");
        }
    }

    public void handleNoOp(Message m)
    {
    }

    /**
     * Publishes the pending list unless the screen is stopped. The copy runs when the screen is
     * neither paused nor loading, or when needsRefresh forces it. pos_shift is added to the first
     * visible position to hold the view on the same posts. In either case, lastAid is then updated
     * from the newest displayed aid.
     */
    protected void updateStatusList(int pos_shift)
    {
        AppLog.logVerbose("FFM", "MblogRollList, updateStatusList page_cnt=" + pageCount + ",addCount=" + pos_shift);
        // A stopped screen keeps its rows and drops any message waiting to be shown.
        if (stopped)
        {
            pendingMessage = null;
            return;
        }
        if ((!paused && !loading) || needsRefresh)
        {

            AppLog.logVerbose("FFM", "updateStatusList");

            int iFirstView = listView.getFirstVisiblePosition();
            AppLog.logVerbose("FFM", "MblogRollList, updateStatusList iFirstView= " + iFirstView);

            //hide the list while it is refilled to avoid slow re-rendering
            listView.setVisibility(View.INVISIBLE);
            copyTempList();
            adapter.notifyDataSetChanged();

            listView.setVisibility(View.VISIBLE);

            // The first page, or an SDK below 8 (where smoothScrollBy is unavailable), jumps to
            // the top.
            if (pageCount == 1 || Integer.parseInt(Build.VERSION.SDK) < 8)
            {
                listView.setSelection(0);
            }
            else
            {
                // Example: with row 4 at the top and 3 rows added, selecting 7 keeps the same
                // posts in view. A slow upward scroll of 2000 pixels over 50 seconds follows.
                listView.setSelection(iFirstView + pos_shift);
                listView.smoothScrollBy(-2000, 50000);
            }

            // pageCount rises past 1 after the first copy, so later copies keep the scroll
            // position.
            pageCount++;
            needsRefresh = false;
            imageLoaded = false;
        }

        // The live list's next request asks relative to this newest aid.
        if (ids.size() > 0)
        {
            lastAid = (String) ids.get(0);
        }

        AppLog.logVerbose("FFM", "MblogRollList, updateStatusList lastAid=" + lastAid);

        if (fetchingLayout != null && fetchingLayout.getVisibility() != View.GONE)
        {
            fetchingLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Empties both lists and sets tempCount to 0; mblogCount is left for the next copyTempList to
     * set. ids and objects are cleared in place for the adapter's sake.
     */
    void clearLists()
    {//clear list for a refresh
        if (tempIds != null)
        {
            tempIds.clear();
            tempObjects.clear();
        }
        else
        {
            tempIds = new ArrayList();
            tempObjects = new ArrayList();
        }

        if (ids != null)
        {
            ids.clear();
            objects.clear();
            objects.clear();
        }

        tempCount = 0;
    }

    /**
     * Starts over: empties the lists, restarts the timer for the stream and picture filters,
     * resets paging, shows the fetching indicator and runs a new RollRefreshTask. It touches
     * views, so it has to run on the UI thread.
     */
    void refreshList()
    {
        clearLists();

        if (refreshTimer != null)
        {
            refreshTimer.cancel();
        }

        // Only the unfiltered live stream ("") and the picture filter ("SS") poll; the video and
        // ringtone filters do not. The timer first fires after ten seconds and then every ten
        // seconds.
        if ((TextUtils.isEmpty(liveType)) || liveType.equals("SS"))
        {
            refreshTimer = new Timer();
            refreshCount = 0;
            refreshTimer.schedule(new RollUpdateTimerTask(this), 10000, 10000);//ten seconds
        }

        pageCount = 1;
        // An empty lastAid together with empty ids means the next live fetch sends no aidLast.
        lastAid = "";//so new list will be fetched.
        listView.setSelection(0);
        pendingMessage = null;
        fetching = false;
        needsRefresh = false;
        imageLoaded = false;
        fetchingLayout.setVisibility(View.VISIBLE);
        fetchTask = new RollRefreshTask(this);
        fetchTask.execute(new String[]{null, null, null, "0"});

        updateTitle();
    }

    /**
     * Sets the title text from listType. Types 2 and 3 keep a title that is already set. Type 7
     * keeps the previous title when topSort is none of the five listed values. Any type not listed
     * reads "All Stream".
     */
    void updateTitle()
    {
        if (listType == 1 && userId != null && userId.equals(selectedUserId))
        {
            title = "My Stream";
        }
        else if (listType == 1)
        {
            title = "Stream";
        }
        else if (listType == 2)
        {
            if (title == null)
            {
                title = "Friend";
            }
        }
        else if (listType == 4)
        {
            title = "Following";
        }
        else if (listType == 5)
        {
            title = "Saved Stream";
        }
        else if (listType == 6)
        {
            if (currentUser != null)
            {
                title = "@" + currentUser.name;
            }
            else
            {
                title = "Shared";
            }
        }
        else if (listType == 3)
        {
            if (TextUtils.isEmpty(title))
            {
                title = "Live Stream";
            }

        }
        else if (listType == 7)
        {//top lists
            if (topSort.equals("reposts"))
            {
                title = "Top Reposts";
            }
            else if (topSort.equals("comments"))
            {
                title = "Top Comments";
            }
            else if (topSort.equals("likes"))
            {
                title = "Top Likes";
            }
            else if (topSort.equals("saves"))
            {
                title = "Top Saves";
            }
            else if (topSort.equals("search"))
            {
                title = "Search Results";
            }
        }
        else
        {
            title = "All Stream";
        }
        titleText.setText(title);

    }

    /**
     * Runs a fetch unless one is already in progress. In that case it returns null, the same
     * result as a failed fetch.
     */
    public String fetchInBackground()
    {
        return fetching ? null : fetchStatusList();
    }

    /**
     * Loads the signed-in account from FFMApp, reusing its fields: title as the user id, thumbUrl
     * as the hash, cookie as the pending logo address. Without an account, the previous values
     * stay.
     */
    public void loadCurrentUser()
    {
        currentUser = FFMApp.getAccount();
        if (currentUser != null)
        {
            userId = currentUser.title;
            userHash = currentUser.thumbUrl;
            userName = currentUser.name;

            pendingLogoUri = currentUser.cookie;
        }
    }

    /**
     * Handles returns for request codes 0 and 1. A new post or a deletion refreshes the whole
     * list. For code 1 only, a repost also refreshes; otherwise an updated post is either replaced
     * whole or has its counts changed, and its row is then redrawn.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        if ((requestCode == 0 || requestCode == 1) && resultCode == RESULT_OK)
        {
            final Bundle extras = data.getExtras();
            // pos is the row the child screen was opened for; it indexes objects directly.
            int pos = extras.getInt("pos");
            if (extras.getBoolean("newPost"))
            {
                refreshList();
            }
            else if (extras.getBoolean("deleted"))
            {
                refreshList();
            }
            else if (requestCode == 1 && extras.getBoolean("isUpdated"))
            {
                try
                {
                    JSONObject item = null;
                    String mblog = extras.getString("mblog");
                    if (extras.getBoolean("addRepost"))
                    {
                        refreshList();
                    }
                    else
                    {
                        if (!TextUtils.isEmpty(mblog))
                        {
                            //replace the item in place
                            item = new JSONObject(mblog);
                            objects.remove(pos);
                            objects.add(pos, item);
                            // The same item in the pending list is replaced too, found by aid, so
                            // the next copyTempList does not bring the old copy back.
                            int tempIdx = tempIds == null ? -1 : tempIds.indexOf(ids.get(pos));
                            if (tempIdx >= 0)
                            {
                                tempObjects.set(tempIdx, item);
                            }
                        }
                        else
                        {
                            //update counts in place
                            if (extras.getBoolean("likeChange"))
                            {
                                // The count arrives with its sign, so a negative value marks the
                                // post as liked.
                                int changedCount = extras.getInt("likeCount");
                                setCount(pos, "lks", changedCount);
                            }

                            if (extras.getBoolean("saveChange"))
                            {
                                int changedCount2 = extras.getInt("saveCount");
                                setCount(pos, "svs", changedCount2);
                            }

                            if (extras.getBoolean("addComment"))
                            {
                                incrementCount(pos, "cmt");
                            }

                        }

                        // item is null in the count branch, so renderStatusItem reads the updated
                        // object from objects. itemView is used only when the row is off screen.
                        renderStatusItem(pos, itemView, item);
                    }
                }
                catch (Exception ie)
                {
                    AppLog.logVerbose("MBlogDetail, oncreate, exception", ie.toString());
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Order matters: the caches and backgroundColor must be ready before initFromIntent, which
     * draws rows and applies the colour. Each shared cache is created only when it has no instance
     * yet.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        AppLog.logVerbose("FFM", "MBlogList, onCreate, get in");
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        loadCurrentUser();
        if (Emoticons.getInstance() == null)
        {
            Emoticons.init(this);
        }
        if (BitmapCache.getInstance() == null)
        {
            BitmapCache.init(this);
        }
        if (ResponseCache2.getInstance() == null)
        {
            ResponseCache2.createInstance();
        }
        imageLoader = BitmapCache.getInstance();
        userCache = ResponseCache2.getInstance();
        modeIcons = Emoticons.getInstance();
        SharedPreferences settings = getSharedPreferences("RalsaRio", MODE_PRIVATE);
        // Saved background colour, defaulting to the sky colour resource.
        backgroundColor = settings.getInt("bgclrval", getResources().getColor(R.color.mainbg_sky));

        initFromIntent(getIntent());
    }

    /**
     * Marks the screen stopped before teardown and cancels the timer, so no further ticks are
     * scheduled.
     */
    @Override
    protected void onDestroy()
    {
        stopped = true;
        super.onDestroy();
        if (refreshTimer != null)
        {
            refreshTimer.cancel();
        }
        refreshTimer = null;
    }

    /**
     * Reuses this instance for a new list; initFromIntent rebuilds the views and fetches again.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        AppLog.logVerbose("FFM", "MBlogList, onNewIntent, get in");
        super.onNewIntent(intent);
        this.initFromIntent(intent);
    }

    @Override
    protected void onPause()
    {
        // Set first, so results that arrive during the pause are dropped by updateStatusList.
        stopped = true;

        super.onPause();


        FFMApp.activityPaused();
        if (refreshTimer != null)
        {
            refreshTimer.cancel();
        }

        refreshTimer = null;

    }

    /**
     * Clears the stop and pause flags and forces the next updateStatusList to copy. The timer
     * restarts under the same filter rule as in refreshList.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        stopped = false;
        paused = false;
        needsRefresh = true;
        fetching = false;
        pendingMessage = null;

        if (refreshTimer != null)
        {
            refreshTimer.cancel();
        }
        if ((TextUtils.isEmpty(liveType)) || liveType.equals("SS"))
        {
            refreshTimer = new Timer();
            refreshCount = 0;
            refreshTimer.schedule(new RollUpdateTimerTask(this), 10000, 10000);//ten seconds
        }


        FFMApp.activityResumed();
    }
}

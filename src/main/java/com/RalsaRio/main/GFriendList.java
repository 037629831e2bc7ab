/*
 * Shows one user's friend list and, when started for a result, lets the caller pick a friend from
 * it. handleIntent reads the caller's extras, resets paging and starts GFriendListFetchTask with
 * the target uid. fetchFriends posts the list request with the session cookie, and addUser turns
 * each returned entry into a CachedUser in the shared AppStateManager cache and appends its id to
 * friendList, the list behind friendAdapter. Avatars go through the shared ImageLoader:
 * requestImage hands it a Message aimed at imageHandler, and onImageLoaded later decodes the
 * cached bytes into the row's image view.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONObject;

import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.ImageDownloadUtils;

public class GFriendList extends Activity {

    public static int MODE_SINGLE = 1;
    public static int MODE_MULTI = 2;

    /**
     * Request code for the FriendRequests screen; onActivityResult acts only on results that carry
     * this code.
     */
    public static int REQUEST_FRIEND_REQUESTS = 3;
    /**
     * Id string that onActivityResult removes from friendList when FriendRequests reports
     * remove=true.
     */
    public static String FRIEND_REQUEST_KEY = "friendreq";

    private MediaHelper apiClient = new MediaHelper(this);
    /**
     * handleIntent sets this to 0 before each fetch.
     */
    Integer pageOffset = 0;
    /**
     * handleIntent sets this to 0 before each fetch, so a new intent starts from the first page.
     */
    private Integer page = 0;

    boolean loading = false;

    private boolean online = false;
    private boolean profileMode = false;

    /**
     * Id whose friends are fetched; handleIntent sets it to userId when the intent has no "uid"
     * extra.
     */
    private String uid = "";
    private String uname = "";
    /**
     * userId and hashCode form the request cookie "sdir=<userId>;h=<hashCode>" in fetchFriends and
     * are forwarded to the inbox and contact screens.
     */
    String userId = "";
    String hashCode;

    Boolean reloading = false;

    HashMap userProfiles = new HashMap();

    Integer scrollIndex = 0;

    private final Handler userHandler = new GFriendListHandler(this);

    View.OnClickListener profileClickListener = new GFriendListEntryClickListener(this);
    View.OnClickListener selectClickListener = new GFriendListSelectionRemover(this);


    AppStateManager userCache;

    ImageLoader imageLoader;
    /**
     * Every message built by requestImage targets this handler; the loader keeps the message until
     * the download finishes, and onImageLoaded reads its GFriendListItemHolder.
     */
    final Handler imageHandler = new GFriendListMessageHandler(this);
    private View.OnClickListener searchClickListener = new GFriendListCheckBoxListener(this);
    View.OnClickListener clickListener = new GFriendListRowClickListener(this);

    private int backgroundColor;

    private Integer bgColorValue = null;

    /**
     * Created only in handleIntent when the "online" extra is true; until then this is null, and
     * addSelectedFriend reads selectedIds.size().
     */
    ArrayList selectedIds;
    ArrayList selectedUsers;
    String[] pendingIds;

    int selectedCount;
    boolean forResult;

    HorizontalScrollView friendScroller;
    LinearLayout selectedFriendsList;
    LinearLayout fetchingLayout;

    /**
     * 60 x 60 pixels with weight 1 and 5-pixel left and right margins; used for every thumbnail
     * added to selectedFriendsList.
     */
    LinearLayout.LayoutParams itemLayoutParams;

    private ImageView deleteButton;
    EditText searchEdit;

    ArrayList<String> friendIds;
    /**
     * Backs friendAdapter, so any change to it needs notifyDataSetChanged on that adapter;
     * searchResults plays the same role for searchAdapter.
     */
    ArrayList<String> friendList;
    ArrayList<String> searchResults;

    ListView myFriendList;
    ListView searchFriendList;
    LinearLayout friendSearchLinear;
    Button okButton;

    private Context context;

    GFriendListAdapter friendAdapter;

    GFriendListSearchAdapter searchAdapter;


    /**
     * REORDER_TO_FRONT brings an existing FriendRequests instance forward instead of stacking a
     * new one; its result comes back through onActivityResult.
     */
    final void openFriendRequests()
    {
        Intent i = new Intent(context, FriendRequests.class);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResult(i, REQUEST_FRIEND_REQUESTS);
    }

    /**
     * pos indexes friendList, so it must lie in 0..size-1; an index outside that range makes get
     * throw.
     */
    void selectFriendAt(int pos)
    {
        String friendId;
        friendId = friendList.get(pos);
        addSelectedFriend(friendId);
    }

    /**
     * Runs from both onCreate and onNewIntent, so it resets paging each time; it needs
     * fetchingLayout and myFriendList, which onCreate binds first.
     */
    private void handleIntent(Intent intent)
    {

        reloading = false;

        Bundle bundle = intent.getExtras();

        if(bundle != null)
        {
            if(bundle.containsKey("user_id") )
            {
                userId = bundle.getString("user_id");
                hashCode = bundle.getString("hash_code");
            }

            if(bundle.containsKey("uname") )
            {
                uname = bundle.getString("uname");

                // Names longer than 12 characters are cut to the first 12; for example, a
                // 15-character name keeps its first 12.
                int length = uname.length();
                if(length > 12)
                {
                    uname = uname.substring(0, 12);
                }
            }

            // Without "uid", the fetch targets the session user's own list.
            if(bundle.containsKey("uid") )
            {
                uid = bundle.getString("uid");
            }
            else
            {
                uid = userId;
            }

            if( bundle.containsKey("profile"))
            {
                profileMode = true;
            }
            else
            {
                profileMode = false;
            }

            // online is true only when the key exists and holds true; a missing key or false gives
            // false.
            if( ! bundle.containsKey("online") || !bundle.getBoolean("online"))
            {
                online = false;
            }
            else
            {
                online = true;
            }

            forResult = bundle.getBoolean("forresult", false);

        }
        else
        {
            // finish() only schedules closing and does not return, so the rest of the method still
            // runs with the current field values.
            finish();
        }

        page = 0;
        pageOffset = 0;
        fetchingLayout.setVisibility(View.VISIBLE);

        try
        {
            // The task receives uid as its only argument; an exception thrown while starting it is
            // logged and the method carries on.
            GFriendListFetchTask downloadTask = new GFriendListFetchTask(this);
            downloadTask.execute(uid);
        }
        catch (Exception ex)
        {
            AppLog.logVerbose("friendlist downloader exception", ex.toString());
        }


        // A new scroll listener replaces the old one on every call.
        myFriendList.setOnScrollListener(new GFriendListScrollListener(this));

        if(online)
        {
            myFriendList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            selectedIds = new ArrayList();
            selectedUsers = new ArrayList();
        }


        if(fetchingLayout.getVisibility() == View.VISIBLE)
        {
            // Posting runs the wheel animation later on the UI thread instead of inside this call.
            fetchingLayout.post(new GFriendListWheelAnimRunnable(this));
        }


        LinearLayout friendBtn = (LinearLayout) findViewById(R.id.btm_friends);
        ImageView friendIcn = (ImageView) findViewById(R.id.button_friends);
        // Marks the friends tab as current by swapping its icon and colouring its label opaque
        // yellow (ARGB 0xffffe403).
        friendIcn.setImageResource(R.drawable.ppl72);
        TextView friendTx = (TextView) findViewById(R.id.friends);
        friendTx.setTextColor(0xffffe403);


        LinearLayout talkBtn = (LinearLayout) findViewById(R.id.btm_talks);
        talkBtn.setOnClickListener(new GFriendListRefreshListener(this));

        LinearLayout inboxBtn = (LinearLayout) findViewById(R.id.btm_social);
        inboxBtn.setOnClickListener(new GFriendListSocialListener(this));

        LinearLayout settingsBtn = (LinearLayout) findViewById(R.id.btm_settings);
        settingsBtn.setOnClickListener(new GFriendListSettingsListener(this));


        ImageView moreView = (ImageView) findViewById(R.id.findfriend);
        moreView.setOnClickListener(new GFriendListBackListener(this));

    }

    /**
     * Chooses one of two outcomes from forResult: open the friend's profile screen, or return
     * rec_uid and rec_unm to the caller and close.
     */
    void openFriend(CachedUser user, String userId)
    {
        AppLog.logDebug("FFM", "friend selected="+userId);
        if(!forResult)
        {
            Intent intent = new Intent(context, GTUserProfile.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            Bundle bundle = new Bundle();
            bundle.putString("uid", userId);
            bundle.putString("unm", user.nickname);
            // The blog address is built from user.background as the host prefix, so a null
            // background puts "null" in the address.
            bundle.putString("blog", "http://"+user.background + ".chatsite.example/");
            intent.putExtras(bundle);
            startActivity(intent);
        }
        else
        {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("rec_uid", userId);
            bundle.putString("rec_unm", user.nickname);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();

        }
    }

    /**
     * pos is an adapter position, but getChildAt counts only the attached rows, so the first
     * visible position is subtracted. For example, with rows from 10 on shown, pos 12 gives child
     * 2. Rows off screen give null and are skipped.
     */
    private void loadImageAt(String userId, int pos)
    {
        try
        {
            ImageView image;
            View itemView;
            Integer start;

            start = myFriendList.getFirstVisiblePosition();
            itemView = myFriendList.getChildAt(pos - start);
            if(itemView != null)
            {
                image = (ClickableImage) itemView.findViewById(R.id.userLogo);
                loadImage(userId, (ClickableImage) image);
            }
        }
        catch (Exception e)
        {
            AppLog.logDebug("FFM", "postimg pos="+pos+", error="+e.toString());
        }
    }

    /**
     * In profile mode the avatar gets profileClickListener, with the user id as its payload;
     * otherwise it has no click handler.
     */
    private void loadImage(String userId, ClickableImage image)
    {
        int placeHolder = R.drawable.userlogo;
        if(profileMode)
            imageLoader.displayImageWithClick(userId, image, 4, placeHolder, userId, profileClickListener);
        else
            imageLoader.displayImageWithClick(userId, image, 4, placeHolder, userId, null);
    }

    /**
     * Synchronized, so two concurrent calls cannot both pass the contains check and add the same
     * id twice. A duplicate id is ignored. Absent keys leave CachedUser defaults, and a parse
     * error skips the whole entry.
     */
    synchronized void addUser(String userId, JSONObject userInfo)
    {
        int age = 0;
        CachedUser user;

        try
        {
            if(!friendList.contains(userId))
            {
                user = new CachedUser();
                user.userId = userId;
                if(userInfo.has("nm"))
                {
                    user.nickname = userInfo.getString("nm");
                }

                if(userInfo.has("sx"))
                {
                    user.sex = userInfo.getString("sx");
                }

                if(userInfo.has("ag"))
                {
                    user.age = userInfo.getString("ag");
                }

                // A missing age, an empty one and the literal text "null" all end as a null age.
                if(user.age == null || user.age.equals("null") || user.age.equals(""))
                {
                    user.age = null;
                }
                else
                {
                    // the server sends the age in days
                    age = Integer.valueOf(user.age);
                    // Whole years, truncated. For example, 9131 days / 365 = 25. A non-numeric age
                    // throws here, and the catch below drops the entry from the cache and the list.
                    age=age/365;
                    user.age = String.valueOf(age);

                }

                if(userInfo.has("px"))
                {
                    user.photo = userInfo.getString("px");
                }

                if(userInfo.has("lg"))
                {
                    // loggedIn is true only when lg equals 1; any other number gives false.
                    if(userInfo.getInt("lg")==1)
                    {
                        user.loggedIn = true;
                    }
                    else
                    {
                        user.loggedIn = false;
                    }

                }

                if(userInfo.has("px"))
                {
                    // photo was assigned just above from the same "px" key, so the host part of
                    // this address is never a stale value.
                    user.avatarUrl = "http://"+user.photo+"/logo.php?s=1&i="+userId;
                }

                if(userInfo.has("bg"))
                {
                    user.background = userInfo.getString("bg");
                }

                if(userInfo.has("px"))
                {
                    user.photo = userInfo.getString("px");
                }

                if(userInfo.has("st"))
                {
                    // A missing "st" gives status 0.
                    user.status = userInfo.getInt("st");
                }
                else
                {
                    user.status = 0;
                }

                // addSelectedFriend later reads this entry by the same userId, so the id is listed
                // only once its entry is stored.
                userCache.cachePut(userId, user);
                friendList.add(userId);
                AppLog.logVerbose("FFM", "add user entry="+userId);
            }
        }
        catch (Exception e)
        {
            AppLog.logVerbose("skipping ", e.toString());
        }
    }

    /**
     * The cookie always comes from the session fields userId and hashCode, not from the userid
     * argument, which only fills the "uid" parameter; "online" is always sent as "0". The raw
     * reply from requestPost is returned.
     */
    public String fetchFriends(String userid)
    {
        String response = null;

        Hashtable<String, String> params = new Hashtable <String, String> ();
        params.put("gcmuser", "1");
        params.put("uid", userid);
        params.put("online", "0");

        String Cookie = "sdir=" + userId + ";h=" + hashCode;

        response = apiClient.requestPost("https://mm3.chatsite.example/api/fetchFriendListFB1.php", Cookie, params, false);

        return response;
    }

    /**
     * Passes the session credentials on, because the contact-matching screen needs them to make
     * its own requests.
     */
    final void openMatchContacts()
    {
        Intent i = new Intent(context, MatchContactList.class);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putString("hash_code", hashCode);
        i.putExtras(bundle);

        startActivity(i);
    }

    /**
     * The message carries a GFriendListCountName: name is the user id and count is the list
     * position, both passed to loadImageAt.
     */
    void onLoadPosition(Message msg)
    {
        GFriendListCountName countName = (GFriendListCountName) msg.obj;
        loadImageAt(countName.name, countName.count);
    }

    /**
     * The user must already be in userCache, because the cacheGet result is read without a check.
     * The avatar URL serves as both the image cache key and the download address. The thumbnail's
     * payload is the user id, for selectClickListener to read.
     */
    private void addSelectedFriend(String userId)
    {
        ClickableImage image = new ClickableImage(this);
        image.setPayload(userId);
        String url = userCache.cacheGet(userId).avatarUrl;

        requestImage(url, url, 0, image);

        image.setBackgroundColor(0xff7a7a7a);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setPadding(3, 3, 3, 3);
        image.setOnClickListener(selectClickListener);
        selectedFriendsList.addView(image, itemLayoutParams);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(),0);

        // The 100 ms delay lets the new thumbnail be laid out before the row scrolls to its end.
        Handler h = new Handler();
        h.postDelayed(new GFriendListScrollToEndRunnable(this), 100);

        okButton.setText("OK ( "+selectedIds.size()+" )");
        // The button is only ever enabled here, never disabled.
        if(selectedIds.size()>0)
        {
            okButton.setEnabled(true);
        }
    }

    final void openTalkInbox()
    {
        Intent i = new Intent(this, TalkInbox.class);
        // CLEAR_TOP removes every activity above an existing TalkInbox in the task and shows that
        // instance.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putString("hash_code", hashCode);
        bundle.putBoolean("refresh", true);
        bundle.putBoolean("online", true);
        bundle.putBoolean("uidlst", true);
        i.putExtras(bundle);

        startActivity(i);
    }


    /**
     * Decodes the cached bytes for holder.name at holder.row x holder.column (60 x 60 from
     * requestImage). Missing bytes, a failed decode or an exception leave the image unchanged.
     */
    protected void onImageLoaded(Message msg)
    {
        Bitmap bmp;
        GFriendListItemHolder holder = (GFriendListItemHolder) msg.obj;

        try
        {
            byte[] imageBytes = imageLoader.getCachedBytes(holder.name);
            if(imageBytes != null)
            {
                bmp = ImageDownloadUtils.decodeScaledBitmapFromBytes(imageBytes, holder.row, holder.column, false);

                if(bmp != null)
                {
                    holder.image.setImageBitmap(bmp);
                    holder.image.invalidate();
                }
            }
        }
        catch(Exception e){}

    }

    /**
     * name is the loader's cache key, and onImageLoaded later looks the bytes up with it.
     */
    public void requestImage(String name, String url, int index, ClickableImage image)
    {
        Message msg = Message.obtain(imageHandler);

        GFriendListItemHolder holder = new GFriendListItemHolder(this);


        holder.index = index;
        holder.name = name;
        holder.image = image;
        holder.row = 60;
        holder.column = 60;
        holder.listener = selectClickListener;

        msg.obj = holder;



        imageLoader.requestDownload(name, url, msg);
    }


    /**
     * Acts only on an OK result from FriendRequests; a missing "remove" extra reads as false.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        if(requestCode == REQUEST_FRIEND_REQUESTS &&
                resultCode == RESULT_OK)
        {
            Bundle bundle = intent.getExtras();

            Boolean removeFriend = bundle.getBoolean("remove");

            if( removeFriend )
            {
                friendList.remove(FRIEND_REQUEST_KEY);
                friendAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * While search results are showing, Back hides them and brings back the search bar instead of
     * leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (this.searchFriendList.getVisibility() == View.VISIBLE) {
            searchFriendList.setVisibility(View.GONE);
            friendSearchLinear.setVisibility(View.VISIBLE);
        }
        else
        {
            super.onBackPressed();
            FFMApp.getInstance().showInterstitial();
        }
    }



    /**
     * Order matters here: the title feature must be requested before setContentView, the shared
     * singletons must exist before they are read, and the views and adapters must be bound before
     * handleIntent uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Resources fundroid;
        SharedPreferences prefs;

        super.onCreate(savedInstanceState);
        itemLayoutParams = new LinearLayout.LayoutParams(60, 60, 1);
        itemLayoutParams.setMargins(5, 0, 5, 0);

        friendList = new ArrayList();
        searchResults = new ArrayList();


        context = this;

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if(ImageLoader.getInstance() == null)
        {
            ImageLoader.init(this);
        }

        if(AppStateManager.getInstance() == null)
        {
            AppStateManager.createInstance();
        }

        imageLoader = ImageLoader.getInstance();
        userCache = AppStateManager.getInstance();

        prefs = this.getSharedPreferences("RalsaRio", MODE_PRIVATE);
        fundroid = getResources();
        // The saved colour falls back to the sky colour resource; backgroundColor is set only when
        // drawablesByColor has an entry for that value.
        bgColorValue = prefs.getInt("bgclrval", fundroid.getColor(R.color.mainbg_sky));

        HashMap colorMap = MediaHelper.drawablesByColor;
        if(colorMap != null && bgColorValue != null && colorMap.containsKey(bgColorValue ))
        {
            backgroundColor = (Integer) colorMap.get(bgColorValue);
        }

        setContentView(R.layout.gfriendlist);
        fetchingLayout = (LinearLayout) findViewById(R.id.fetchingLayout);

        selectedFriendsList = (LinearLayout) findViewById(R.id.selectfriendslist);

        // The background colour goes on the layout two levels above fetchingLayout.
        LinearLayout parent = (LinearLayout) fetchingLayout.getParent().getParent();

        if(parent != null && bgColorValue != null)
        {
            parent.setBackgroundColor(bgColorValue);
        }
        searchEdit= (EditText) findViewById(R.id.search);
        deleteButton = (ImageView) findViewById(R.id.delete);
        friendScroller = (HorizontalScrollView) findViewById(R.id.friendScroller);

        searchEdit.addTextChangedListener(new GFriendListSearchWatcher(this));

        myFriendList = (ListView) findViewById(R.id.myfriendlist);
        friendAdapter =  new GFriendListAdapter(this, this, R.layout.friend_item, friendList);
        myFriendList.setAdapter(friendAdapter);

        searchFriendList = (ListView) findViewById(R.id.searchfriendlist);
        friendSearchLinear = (LinearLayout) findViewById(R.id.friendsearchlinear);
        searchAdapter = new GFriendListSearchAdapter (this, this, R.layout.friend_item, searchResults);
        searchFriendList.setAdapter(searchAdapter);

        deleteButton.setOnClickListener(new GFriendListSearchClearListener(this));

        handleIntent(this.getIntent());

    }

    /**
     * A new intent delivered to the running instance goes through the same handleIntent path as
     * the first one.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        ImageView friendsButton = (ImageView) findViewById(R.id.button_friends);
        // Keeps the friends tab icon pressed and not clickable while this screen is in front.
        friendsButton.setPressed(true);
        friendsButton.setClickable(false);
    }

}

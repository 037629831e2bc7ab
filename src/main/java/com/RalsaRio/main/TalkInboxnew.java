/*
 * Shows the signed-in user's talk threads as a list and lets the user open, block, or delete a
 * thread, or start a chat from a friend picker. onCreate calls init, which loads the session user
 * and the shared image loader and user cache. It then binds the layout, and refreshThreads swaps
 * in a fresh adapter and starts a loader task that fills the static thread lists. Handlers and
 * listener objects receive this activity and call back into its methods, such as updateAvatar,
 * loadBitmap, showThreadMenu and deleteThread. A broadcast receiver is registered in onResume and
 * unregistered in onPause, so the two calls stay paired.
 */
package com.RalsaRio.main;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.object.NotificationSettingsDialog;
import com.RalsaRio.object.TalkThread;
import com.RalsaRio.object.UserSettings;
import com.RalsaRio.quickaction.ChatOptionsPopup;
import com.RalsaRio.quickaction.QuickActionItem;
import com.RalsaRio.quickaction.QuickActionMenu;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.ImageDownloadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

public class TalkInboxnew extends ListActivity {
    
    final int maxThreads = 10;

    /**
     * Static, so every instance of this screen shares the same thread list and adapter backing
     * list; refreshThreads replaces both.
     */
    static ArrayList threads;
    static ArrayList adapterItems;
    static Date lastUpdate = new Date();

    public static UserSettings userSession;
    static String userKey = null;
    String userName;
    String userId;
    String hashCode;

    public static String talkId = "";

    private BroadcastReceiver inboxReceiver;
    TalkThreadAdapter2 threadAdapter;

    public static HashMap threadCache = new HashMap();

    Integer startPage = 1;
    Integer endPage = 1;
    Integer unreadCount = 0;
    boolean isLoading = false;
    Context context;
    Integer bgColor;
    int bgColorIndex;  // drawableID

    /**
     * Built at field initialization with this activity, so it is available before onCreate runs.
     */
    MediaHelper talkService = new MediaHelper(this);
    private ImageView editButton;
    private boolean editMode = false;
    boolean isActive = true;

    /**
     * loadUser runs first; if it finds no session it calls finish, but the rest of init still
     * runs, and onCreate checks userSession afterwards to stop before any layout work.
     */
    private void init() {

        loadUser();
        app = (FFMApp) getApplication();
        if(ImageLoader.getInstance() == null) {
            ImageLoader.init(this);
        }
        if(AppStateManager.getInstance() == null) {
            AppStateManager.createInstance();
        }
        imageLoader = ImageLoader.getInstance();
        userCache = AppStateManager.getInstance();

    }



    /**
     * Positions one avatar tile inside os, laying out up to a two-column grid. With three avatars,
     * index 0 sits centred on top and 1 and 2 fill the row below; with two, both sit in one row,
     * vertically centred. Example with avW = avH = 24, extraW = extraH = 4 and zero margins: for
     * three avatars, index 0 gets left 14 and top 0, index 1 gets left 0 and top 28, and index 2
     * gets left 28 and top 28; for two avatars, both get top 14.
     */
    private static void placeAvatar(ImageView avatar, int avW, int extraW, int avH, int extraH,
                              int marginL, int marginT, int avIdx, int avCount, RelativeLayout os) {
        RelativeLayout.LayoutParams lp;
        int left = 0, top = 0;

        int botIdx = 0;

        if(avCount == 3) {
            // For three avatars the row is (idx + 1) / 2, so index 0 is alone in row 0 and indexes
            // 1 and 2 share row 1; botIdx is then the column within that row.
            top = (avIdx + 1) / 2;
            botIdx = avIdx + 1 - top * 2;
            if (avIdx == 0) {
                left = (int)((avW + extraW) * 0.5 + marginL);
            }
            else {
                left = avW * botIdx + extraW * botIdx + marginL;
            }

        }
        else {
            // Every other count fills rows left to right, two per row: row = idx / 2, column = idx
            // % 2.
            top = avIdx / 2;
            botIdx = avIdx - top * 2;
            left = avW * botIdx + extraW * (botIdx) + marginL;

        }


        // At this point top holds a row number, and it is overwritten here with a pixel offset.
        if (avCount == 2) {
            top = (int)( (avH + extraH) * 0.5  + marginT);
        }
        else {
            top = avH * top +  extraH * (top) + marginT;
        }

        lp = new RelativeLayout.LayoutParams(avW, avH);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        lp.setMargins(left, top, 0, 0);

        os.addView(avatar, lp);

    }

    /**
     * Rebuilds os as a grid of group-member avatars. At density 1 the base tile is 52 and the gap
     * is 4, giving a tile size of (52 - 4) / 2 = 24 per side; a single avatar instead gets 52 - 4
     * = 48. The tile size is passed to placeAvatar as the avatar width and height, with zero outer
     * margins.
     */
    void showGroupLogo(String[] avatarImageUrls, final RelativeLayout os) {
        os.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int avW = 0, avH = 0, extraW = 0, extraH = 0;
        int marginL = 0, marginT = 0;
        avW = (int)(52 * density);
        avH = (int)(52 * density);
        extraW = (int)(4 * density);
        extraH = (int)(4 * density);
        marginL = (avW - extraW) / 2;
        marginT = (avH - extraH) / 2;

        if(avatarImageUrls.length == 1) {
            marginL = avW - extraW;
            marginT = avH - extraH;
        }



        for(int i = 0; i < avatarImageUrls.length; i++) {
            ImageView avatar = new ImageView(this);
            avatar.setScaleType(ImageView.ScaleType.FIT_XY);
            placeAvatar(avatar, marginL, extraW, marginT, extraH , 0, 0, i, avatarImageUrls.length, os);
            // The placeholder shows until the image loader delivers the downloaded picture for
            // this url at the tile size.
            avatar.setImageResource(R.drawable.userlogo);

            imageLoader.loadImageIntoPending(avatar, avatarImageUrls[i] , avatarImageUrls[i], marginL, marginT);
        }


    }


    /**
     * Resets paging to page 1 and clears both static lists. It binds a new adapter to the empty
     * list, then starts TalkThreadLoader3 to fetch threads again. Because onResume calls this, the
     * list is rebuilt from scratch every time the screen returns to the foreground.
     */
    final void refreshThreads() {

        fetchingLayout.setVisibility(View.VISIBLE);

        if(fetchingLayout != null && fetchingLayout.getVisibility() == View.VISIBLE) {
            fetchingLayout.post(new FetchWheelAnimationRunner(this));
        }

        adapterItems = new ArrayList();
        threads = new ArrayList();
        // The list was just created empty, so this resets the unread count to 0.
        unreadCount = adapterItems.size();
        startPage = endPage = 1;

        threadCountView = (TextView) findViewById(R.id.talk_thread_num);
        threadAdapter = new TalkThreadAdapter2(this,
                                this, R.layout.talk_thread, adapterItems);

        setListAdapter(threadAdapter);

        new TalkThreadLoader3(this).execute(new String[]{""});
    }

    /**
     * Copies the session account into the fields that later intents and requests read; userKey is
     * static and so shared across instances.
     */
    private void loadUser() {

        // Get the user from the session.

        userSession = FFMApp.getAccount();
        if (userSession == null) {
            finish();
            return;
        }
        userId = userSession.title;
        hashCode = userSession.thumbUrl;
        userName = userSession.name;
        userKey = userSession.cookie;

    }

    /**
     * Removes every per-user setting stored under keys prefixed with userId, and deletes that
     * user's saved png in the app's files directory when it exists.
     */
    final void clearUserPrefs(String userId) {
        FFMApp.removePref(userId + "talk_bkg_usepic");

        String filename = "/data/data/com.RalsaRio.main/files/" + userId + ".png";
        File file = new File(filename);
        if(file.exists())
            file.delete();

        FFMApp.removePref(userId + "isUserAllowTalkNotif");
        FFMApp.removePref(userId + "isUserAllowSoundNotif");
        FFMApp.removePref(userId + "isUserAllowVibrateNotif");
        FFMApp.removePref(userId + "isUserAllowTalkPopup");
        FFMApp.removePref(userId + "pref_key_talk_ringtone");
    }

    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    final void showToast(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, toast.getXOffset() / 2, toast.getYOffset() / 2);
        toast.show();
    }

    private ProgressDialog progressDialog = null;

    /**
     * Reuses one dialog for the activity's lifetime and only updates its message; dismissProgress
     * hides it.
     */
    private void showProgress(String message) {

        if(progressDialog == null) {
            progressDialog = new ProgressDialog(TalkInboxnew.this);
        }

        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);

        progressDialog.show();
    }

    /**
     * counters.count is an adapter position, but ListView children cover only the visible rows, so
     * it is converted to a child index by subtracting the first visible position. For example,
     * position 12 with first visible 10 gives child 2. A row that is not on screen yields no
     * child, and the resulting exception is logged and the update dropped.
     */
    protected void updateAvatar(Message msg) {
        TalkCounterHolder counters = (TalkCounterHolder) msg.obj;

        try {
            Integer firstPos = listView.getFirstVisiblePosition();
            View talkTreadLoadedView = listView.getChildAt(
                    (counters.count - firstPos));
            ClickableImage prodImage2 = (ClickableImage) talkTreadLoadedView.findViewById(counters.newCount);

            if (talkTreadLoadedView != null) {
                imageLoader.displayImageWithClick(counters.label, prodImage2,
                        counters.totalCount, R.drawable.userlogo, counters.label,null);
            }
        } catch (Exception e) {
            AppLog.logVerbose("postimg pos=" + counters.count, "Error");
        }
    }


    /**
     * Does nothing unless uid is non-null and present in the user cache. The toast is shown before
     * the POST request is issued, and the cached nickname is read only for that message.
     */
    public void blockUser(String uid) {
        CachedUser selUser = null;
        String name = null;
        if(uid != null) {
            selUser = userCache.cacheGet(uid);
            if(selUser != null) {
                name = selUser.nickname;
            }
            else
                return;

            String url = userSession.getOwnerId() + "/blog/deleteBan.php?m=A&uid=" + uid;

            Hashtable param = new Hashtable();
            String token = null;
            param.put("uid" , uid);
            token = userSession.getCookie();
            String res = "You have blocked " + name;
            Toast.makeText(this, res , Toast.LENGTH_LONG).show();
            talkService.requestPost(url, token, param, false);
        }

    }


    String selectedTag;
    String selectedUid;
    String selectedName;

    /**
     * selectedUid is cleared first so a menu request for an unknown user leaves no stale
     * selection. The selected* fields set here are read later by the confirm popups;
     * showBlockMenu's title uses selectedName.
     */
    public void showThreadMenu(View v, String uid) {

        selectedUid = null;


        if(uid != null) {
            CachedUser selUser = null;
            selUser = userCache.cacheGet(uid);
            if(selUser != null) {
                final QuickActionMenu qm = new QuickActionMenu(v, selUser);

                // Marks the menu as opened on the signed-in user's own entry.
                if(uid.equals(userId)) {
                    qm.setSelf(true);
                }

                selectedTag = (String) v.getTag();

                selectedUid = uid;
                selectedName = selUser.nickname;

                View.OnClickListener CsListener1 =
                        new OpenProfileListener2(this , qm);

                View.OnClickListener CsListener2 =
                        new ItemFirstActionListener(this , qm);

                View.OnClickListener CsListener3 =
                        new ItemSecondActionListener(this , qm);

                // The block action uses ItemFirstActionListener and the delete action uses
                // ItemSecondActionListener; keep that pairing in mind when editing either
                // listener.
                qm.setActionListener(R.id.userLogo, CsListener1);
                qm.setActionListener(R.id.deleteThread, CsListener3);
                qm.setActionListener(R.id.blockTalker, CsListener2);
                qm.show();
            }

        }

    }

    /**
     * Shows the bitmap cached for this name, index and total, or the default user logo on a miss;
     * the view is made visible only on a hit.
     */
    protected void loadBitmap(Message msg) {
        LogoImageHolder slot = (LogoImageHolder) msg.obj;
        slot.logo.setScaleType(ImageView.ScaleType.FIT_XY);
        Bitmap tempbmp = imageLoader.getCachedBitmap(slot.name, slot.index, slot.total);
        if (tempbmp != null) {
            slot.logo.setImageBitmap(tempbmp);
            slot.logo.setVisibility(View.VISIBLE);
        } else {
            slot.logo.setImageResource(R.drawable.userlogo);
        }
    }

    /**
     * Yes/no confirmation for blocking selectedName. Icons, labels and listeners are matched by
     * index, so the three arrays must stay the same length and order.
     */
    public void showBlockMenu(View v) {

        ChatOptionsPopup quickAction = new ChatOptionsPopup(v);
        quickAction.setItemLayout(R.layout.ffm_submenu_item);
        quickAction.setTitle("Block " + selectedName + " ?");
        int[] actions = {
                R.drawable.menu_no,
                R.drawable.menu_yes
        };
        String[] actionLabels = {"no", "yes"};

        View.OnClickListener[] actionListeners = {
            new CloseQuickActionListener(this, quickAction),
            new ShowThreadActionListener(this, quickAction)
        };

        for (int i = 0; i < actions.length; i++) {
            QuickActionItem action = new QuickActionItem();
            action.setTitle(actionLabels[i]);
            action.setIcon(getResources().getDrawable(actions[i]));
            action.setOnClickListener(actionListeners[i]);
            quickAction.addItem(action);
        }
        quickAction.setAnimationStyle(2);
        quickAction.showAtAnchor();
    }


    /**
     * Same yes/no popup pattern as showBlockMenu; "no" closes silently and "yes" deletes the
     * selected thread.
     */
    public void showDeleteMenu(View v) {

        ChatOptionsPopup quickAction = new ChatOptionsPopup(v);
        quickAction.setItemLayout(R.layout.ffm_submenu_item);
        quickAction.setTitle("Delete the thread?");
        int[] actions = {
                R.drawable.menu_no,
                R.drawable.menu_yes
        };
        String[] actionLabels = {"no", "yes"};

        View.OnClickListener[] actionListeners = {
                new CloseQuickActionSilentListener(this, quickAction),
                new DeleteSelectedThreadListener(this, quickAction)
        };

        for (int i = 0; i < actions.length; i++) {
            QuickActionItem action = new QuickActionItem();
            action.setTitle(actionLabels[i]);
            action.setIcon(getResources().getDrawable(actions[i]));
            action.setOnClickListener(actionListeners[i]);
            quickAction.addItem(action);
        }
        quickAction.setAnimationStyle(2);
        quickAction.showAtAnchor();
    }

    /**
     * Ignores a null or empty id; otherwise shows the progress dialog and passes the id as the
     * task's single argument.
     */
    public void deleteThread(String tid) {
        if (!TextUtils.isEmpty(tid)) {
            showProgress("Processing...");
            new DeleteThreadTask3(this).execute(new String[]{tid});
        }
    }

    /**
     * Request code that marks a result coming back from the friend picker.
     */
    static final int CODE_ADDGFGRIEND = 8;


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        if (requestCode == CODE_ADDGFGRIEND) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle extras = data.getExtras();

                final String buid = userId;
                String members = extras.getString("members");
                String membernames = extras.getString("names");

                // The names are comma separated, and the part count decides the chat type. For
                // example, "Ann,Bob" splits into 2 parts and opens a group talk with members and
                // names; a single name opens a one-to-one talk with friend_id and friend_name.
                String[] parts = membernames.split(",");

                Intent i = new Intent(this, Talk.class);
                Bundle b = new Bundle();

                if (parts.length > 1) {

                    b.putString("uid", buid);
                    b.putString("members", members);
                    b.putString("names", membernames);

                    i.putExtras(b);
                    startActivity(i);
                } else {
                    b.putString("uid", buid);
                    b.putString("friend_id", members);
                    b.putString("friend_name", membernames);

                    i.putExtras(b);
                    startActivity(i);

                }

            }
        }

    }
    ListView listView;
    ImageLoader imageLoader;
    AppStateManager userCache;
    FFMApp app;


    /**
     * Both handlers receive this activity so their messages can call back into it, such as
     * loadBitmap and updateAvatar.
     */
    final Handler imageHandler = new TalkInboxFetchHandler(this);

    View.OnClickListener clickListener =
            new ClickableImageListener3(this);


    TextView threadCountView;
    LinearLayout fetchingLayout;

    @Override
    public void onBackPressed() {

        // Brings the main list to the front with CLEAR_TOP, removing activities above it, before
        // the default back handling finishes this one.
        Intent i = new Intent(context, ffmList.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration conf) {
        super.onConfigurationChanged(conf);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = TalkInboxnew.this;

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The saved background colour defaults to the sky colour and is mapped to its drawable id
        // through MediaHelper's lookup table.
        bgColor = getSharedPreferences("RalsaRio", MODE_PRIVATE).getInt("bgclrval", getResources().getColor(R.color.mainbg_sky));
        bgColorIndex = (Integer) MediaHelper.drawablesByColor.get(bgColor);
        init();
        // loadUser has already called finish when there is no session, so setup stops here.
        if (userSession == null) {
            return;
        }

        // A layout or ad-banner failure ends the activity instead of leaving it half built.
        try {
            setContentView(R.layout.talkinboxnew);
            MediaHelper.showAdBanner(this);
        }
        catch(Exception  e) {
            AppLog.logVerbose("cannot init TalkInbox", e.toString());
            finish();
            return;
        }

        listView = getListView();


        editButton = (ImageView) findViewById(R.id.editBT);
        editButton.setOnClickListener(new EditButtonClickListener(this));

        listView.setOnItemLongClickListener(new ThreadLongClickListener2(this));


        fetchingLayout = (LinearLayout) findViewById(R.id.fetchingLayout);
        LinearLayout parent = (LinearLayout) fetchingLayout.getParent();



        refreshThreads();


        // Highlights the Talk tab in the bottom bar; the other tabs get listeners that open their
        // screens.
        LinearLayout homeLayout = (LinearLayout) findViewById(R.id.btm_talks);
        ImageView m = (ImageView) findViewById(R.id.button_talk);
        m.setImageResource(R.drawable.talk72);

        TextView tv = (TextView) findViewById(R.id.talks);
        tv.setTextColor(-7165);


        LinearLayout learnLayout = (LinearLayout) findViewById(R.id.btm_friends);

        learnLayout
                .setOnClickListener(new OpenGFriendListListener(this));


        LinearLayout scanLayout = (LinearLayout) findViewById(R.id.btm_social);

        scanLayout.setOnClickListener(new OpenSocialListener(this));

        LinearLayout notesLayout = (LinearLayout) findViewById(R.id.btm_settings);

        notesLayout.setOnClickListener(new OpenSettingsListener2(this));

    }

    final Handler bitmapHandler = new TalkInboxMessageHandler(this);

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 0, R.string.menu_preferences).setIcon(
                android.R.drawable.ic_menu_manage);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // In normal mode a tap opens the conversation; in edit mode it opens the per-user action
        // menu instead.
        try {
            if (!editMode) {
                ((Button) v.findViewById(R.id.notif_button)).setVisibility(View.INVISIBLE);
                Intent i = new Intent(this, Talk.class);
                Bundle b = new Bundle();
                // A numeric thread id marks a group thread: the id is passed as an int gid
                // together with the group name and count. Any other id is a one-to-one thread,
                // passed as a tid string with the friend's id and name.
                if (ImageDownloadUtils.isNumeric(((TalkThread) threads
                        .get(position)).threadId)) {
                    b.putString("user_id", userId);
                    b.putString("uid", ((TalkThread) threads.get(position)).userId);
                    b.putString("user_name", userName);
                    b.putString("gname", ((TalkThread) threads.get(position)).userName);
                    b.putString("gcount", ((TalkThread) threads.get(position)).groupCount);

                    b.putInt("gid", Integer.parseInt(((TalkThread) threads
                            .get(position)).threadId));
                    b.putString("hash_code", hashCode);

                    i.putExtras(b);

                } else {
                    b.putString("user_id", userId);
                    b.putString("user_name", userName);
                    b.putString("friend_id",
                            ((TalkThread) threads.get(position)).userId);
                    b.putString("friend_name",
                            ((TalkThread) threads.get(position)).userName);
                    b.putString("tid", ((TalkThread) threads.get(position)).threadId);
                    b.putString("hash_code", hashCode);
                    i.putExtras(b);
                }

                startActivityForResult(i, 0);

            } else {
                String uid = ((TalkThread) threads .get(position)).userId;
                if(uid != null) {
                    showThreadMenu(v, uid);
                }
            }

        } catch (Exception ex) {

        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {

            // Id 1 is the preferences item added in onCreateOptionsMenu.
            case 1:

                NotificationSettingsDialog.showPopupDialog(context);

                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {

        super.onPause();



        // Matches the registration in onResume, where a new receiver is created each time.
        unregisterReceiver(inboxReceiver);

    }



    @Override
    protected void onResume() {

        super.onResume();


        // Reloads the threads every time the screen resumes; the receiver then listens for
        // ACTION_MAIN broadcasts while the screen is in the foreground.
        refreshThreads();

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MAIN);

        inboxReceiver = new NewMessageReceiver(this);
        registerReceiver(inboxReceiver, intentFilter);

        // Keeps the Talk tab shown as pressed and not clickable, since it is the current screen.
        ImageView m = (ImageView) findViewById(R.id.button_talk);
        m.setPressed(true);
        m.setClickable(false);
    }


}

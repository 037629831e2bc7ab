/*
 * Shows one photo or animated GIF from a blog item and lets the viewer like, comment on, tag,
 * share, download, delete or re-post it. An incoming Intent's extras go through handleIntent and
 * buildBlogItem, which parse the page URL into a BlogItem and decide whether the viewer owns it.
 * fetchPhoto then asks the shared ImageLoader to download the image, and displayPhoto later builds
 * the matching view inside viewHolder from the cached bytes or bitmap. Share and download read the
 * same cached bytes again, so both do nothing until the download has finished. Owner checks
 * compare the logged-in account id with the uid field, which handleIntent fills in.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.library.ImageViewTouch;
import com.RalsaRio.mblog.MBlogNew;
import com.RalsaRio.object.BlogItem;
import com.RalsaRio.object.ItemApi;
import com.RalsaRio.quickaction.ChatOptionsPopup;
import com.RalsaRio.quickaction.QuickActionItem;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.MediaScanUpdater;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Activity that is also its own gesture listener and click handler, so taps on the screen and on
 * the action-panel views all land in this class.
 */
public class FFMPhotoPlayer extends ItemActionBaseActivity implements GestureDetector.OnGestureListener,
        View.OnClickListener {

    // display related
    ImageView photoView;
    /**
     * Tracks the orientation so displayPhoto and handleIntent can keep the ad layout hidden in
     * landscape.
     */
    boolean isPortrait = true;
    private GestureDetector gestureDetector;

    private LinearLayout userView;

    /**
     * Comment entry in the action panel; handleIntent shows it only to viewers who are not the
     * owner.
     */
    private LinearLayout commentLayout2;
    private LinearLayout likeLayout;
    private LinearLayout shareLayout;
    private LinearLayout downloadLayout;
    /**
     * Delete entry in the action panel; handleIntent shows it only to the owner, and it then opens
     * a yes/no popup through showQuickMenu.
     */
    private LinearLayout deleteLayout;
    /**
     * Container that receives the photo view built by displayPhoto; handleIntent empties it before
     * each new fetch.
     */
    private LinearLayout viewHolder;

    ProgressDialog actionDialog;

    // download and share
    private MediaHelper fileHelper = new MediaHelper(this);

    /**
     * Owner id of the current item, taken from the page URL or from the "uid" extra; it is used as
     * the profile cache key and as the logo image key.
     */
    String uid;
    String userName;
    String logoUrl;

    BlogItem blogItem;

    private AppStateManager profileManager;

    // profile
    private CachedUser profile;

    ImageLoader imageFetcher;

    /**
     * Not read or written anywhere in this class.
     */
    boolean hasPendingAction = false;

    // top layout
    ClickableImage userLogo;

    private Button postButton;

    // screen orientation
    int orientation = 0;

    // track if is owner
    private Boolean isNotOwner = true;

    /**
     * Shared by the user row and by the logo image, so both open the same profile action.
     */
    View.OnClickListener userClickListener = new ProfileClickListener2(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes sure the image loader and app-state singletons exist before their instances are
        // cached in fields, because handleIntent at the end of this method uses both.
        super.onCreate(savedInstanceState);

        activityContext = this;

        if (ImageLoader.getInstance() == null) {
            ImageLoader.init(this);
        }
        imageFetcher = ImageLoader.getInstance();

        if (AppStateManager.getInstance() == null) {
            AppStateManager.createInstance();
        }
        profileManager = AppStateManager.getInstance();

        gestureDetector = new GestureDetector(this);
        // Android only accepts window features before setContentView, so this call must stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Display d = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        if (d != null) {
            // The display check only decides whether the current orientation is read; otherwise
            // orientation stays 0, which counts as portrait everywhere below.
            orientation = getResources().getConfiguration().orientation;
        }

        setContentView(R.layout.ffmphotoplayer);

        optionsLayout = (LinearLayout) this.findViewById(R.id.flipper_action_panel);
        likesLayout = (LinearLayout) this.findViewById(R.id.picture_info_bar);
        likesRow = (LinearLayout) this.findViewById(R.id.likeview);

        userView = (LinearLayout) this.findViewById(R.id.userview);
        userView.setOnClickListener(userClickListener);

        commentsRow = (LinearLayout) this.findViewById(R.id.commentview);
        likesText = (TextView) this.findViewById(R.id.likecnt);
        commentsText = (TextView) this.findViewById(R.id.commentcnt);

        commentLayout2 = (LinearLayout) this.findViewById(R.id.comment);

        likesLayout.setOnClickListener(this);

        likeLayout = (LinearLayout) this.findViewById(R.id.like);
        likeLayout.setOnClickListener(this);
        likeLabel = (TextView) this.findViewById(R.id.likeLabel);

        shareLayout = (LinearLayout) this.findViewById(R.id.share);
        shareLayout.setOnClickListener(this);

        downloadLayout = (LinearLayout) this.findViewById(R.id.download);
        downloadLayout.setOnClickListener(this);
        findViewById(R.id.stream).setOnClickListener(this);

        deleteLayout = (LinearLayout) this.findViewById(R.id.delete);

        headerLayout = (LinearLayout) this.findViewById(R.id.more);
        headerLayout.setOnClickListener(this);

        viewHolder = (LinearLayout) this.findViewById(R.id.viewholder);

        // The action panel and like/comment bar start hidden and appear once displayPhoto has a
        // photo to show.
        optionsLayout.setVisibility(View.INVISIBLE);
        likesLayout.setVisibility(View.INVISIBLE);

        userView.setVisibility(View.VISIBLE);

        commentLayout = (LinearLayout) this.findViewById(R.id.postLL);
        commentEdit = (EditTextBack) this.findViewById(R.id.postText);

        // Hands the comment input row to the edit text, which takes it as the view it can hide.
        commentEdit.setHideTarget(commentLayout);

        postButton = (Button) this.findViewById(R.id.postBT);
        postButton.setOnClickListener(this);

        // titleTagLayout and addTagButton are not assigned in this class, and they are used only
        // after this call.
        initViews();

        titleTagLayout.setOnClickListener(this);

        addTagButton.setOnClickListener(this);

        // fetching layout
        fetchingLayout = (LinearLayout) this.findViewById(R.id.fetchingLayout);
        fetchWheel = (ImageView) this.findViewById(R.id.fetchWheel);

        View vcommentBt = findViewById(R.id.voiceComment);
        vcommentBt.setVisibility(View.VISIBLE);
        vcommentBt.setOnClickListener(new VoiceClickListener2(this));

        MediaHelper.showAdBanner(this);

        // Runs last because it relies on every view looked up above: deleteLayout, commentLayout2,
        // viewHolder and the top user layout.
        handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        // A GIF view has its own thread, and it is stopped here before the activity is torn down.
        if (photoView instanceof GIFView) {
            ((GIFView) photoView).stopThread();
        }

        super.onDestroy();
    }

    public void showQuickMenu(View anchor) {

        // Does nothing until an item has been parsed or when there is no anchor view to attach the
        // popup to.
        if (blogItem == null)
            return;
        if (anchor == null)
            return;

        ChatOptionsPopup qM = new ChatOptionsPopup(anchor);

        qM.setItemLayout(R.layout.ffm_submenu_item);

        // get action item

        int[] resId = new int[]{R.drawable.menu_no, R.drawable.menu_yes};

        // Labels pair up by index with resId and clickAction: index 0 ("no") closes the popup
        // through the delay listener, and index 1 ("yes") goes to the delete listener.
        String[] label = new String[]{"no", "yes"
        };

        View.OnClickListener[] clickAction = new View.OnClickListener[]{new QuickActionDelayListener(
                this,
                qM), new DeleteClickListener3(this, qM)
        };

        for (int i = 0; i < resId.length; i++) {
            QuickActionItem item = new QuickActionItem();
            item.setTitle(label[i]);
            item.setIcon(getResources().getDrawable(resId[i]));
            item.setOnClickListener(clickAction[i]);

            qM.addItem(item);
        }
        qM.setBackgroundColor2(0xC0303030);
        qM.setAnimationStyle(3);
        qM.showAtAnchor();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation is tracked only after handleIntent has found adLayout; before that, changes
        // are ignored.
        if (adLayout != null) {
            this.orientation = newConfig.orientation;
            // Landscape goes fullscreen and hides the ad. Portrait clears fullscreen and shows the
            // ad again.
            if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isPortrait = false;
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                adLayout.setVisibility(View.GONE);
            } else if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
                isPortrait = true;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                adLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A reused activity gets the new item through the same path as onCreate, so the old photo
        // and owner state are replaced.
        handleIntent(intent);
    }

    LinearLayout adLayout;
    Context activityContext;
    ProgressDialog progressDialog3;
    ImageView fetchWheel;

    private LinearLayout fetchingLayout;

    /**
     * Posted on controlsHandler; clicking delete removes it so the panel is not hidden while the
     * confirm popup is open.
     */
    final Runnable hideRunnable = new HideControlsRunnable(this);

    final ControlsHandler controlsHandler = new ControlsHandler(this);

    /**
     * Gives each ImageViewTouch a tap message, so taps on a zoomable photo are reported through
     * this handler.
     */
    final Handler imageTouchHandler = new PlayerEventHandler2(this);

    /**
     * The URL serves as both the cache key and the download source, and it is also stored in the
     * message, so displayPhoto can find the cached data by the same string.
     */
    void fetchPhoto(String view_url) {
        fetchingLayout.setVisibility(View.VISIBLE);
        // The reply goes to photoHandler once the loader has the image.
        Message handler = Message.obtain(photoHandler);
        handler.obj = view_url;
        imageFetcher.requestDownload(view_url, view_url, handler);

        // start the fetching wheel animation
        fetchingLayout.postDelayed(new AnimationStartRunnable(this), 200);
    }

    /**
     * Hides the loading wheel first, so it disappears even when no URL comes back or the bitmap is
     * missing.
     */
    void displayPhoto(Message msg) {

        fetchingLayout.setVisibility(View.GONE);

        // The URL that fetchPhoto put on the message.
        String view_url = (String) msg.obj;

        AppLog.logDebug("FFM", "displayphoto url=" + view_url);

        if (view_url == null) {
            return;
        }

        showActionPanel();

        if (isPortrait) {
            adLayout.setVisibility(View.VISIBLE);
        }

        // GIFs are decoded from the raw cached bytes by GIFView. Every other format goes through a
        // decoded bitmap.
        boolean isGif = fileHelper.isGif(view_url);

        ViewGroup.LayoutParams para = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        if (isGif) {
            photoView = new GIFView(activityContext);
            viewHolder.addView(photoView, para);

            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            byte[] data = imageFetcher.getCachedBytes(view_url);
            ((GIFView) photoView).loadFromBytes(data);
        } else {
            // Build.VERSION.SDK is a string, so it is parsed before the comparison; FROYO is API
            // level 8. Level 8 and up get the zoomable ImageViewTouch, and older levels get a
            // plain ImageView.
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO) {
                photoView = new ImageViewTouch(activityContext);
                Message msgget = imageTouchHandler.obtainMessage();
                ((ImageViewTouch) photoView).setTapMessage(msgget);
            } else {
                photoView = new ImageView(activityContext);
            }
            viewHolder.addView(photoView, para);

            Bitmap bm = imageFetcher.getCachedBitmap(view_url, 0, 0);
            // The empty view stays in viewHolder; only the image is left out.
            if (bm == null) {
                // image fetch failed
                return;
            }

            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO) {
                ((ImageViewTouch) photoView).setImageBitmapReset(bm, true);
            } else {
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                photoView.setImageBitmap(bm);
            }

        }

        System.gc();
    }

    @Override
    public void onBackPressed() {
        // finish() after super keeps back presses ending this screen.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete:
                // Stops the pending auto-hide before the delete confirmation opens.
                controlsHandler.removeCallbacks(hideRunnable);
                showQuickMenu(deleteLayout);
                break;

            case R.id.like:
                toggleLike();
                break;

            case R.id.comment:
                openComments("text");
                break;

            case R.id.share:
                shareImage();
                break;

            case R.id.download:
                downloadImage();
                break;

            case R.id.more:
                openInBrowser();
                break;

            case R.id.postBT:
                submitComment();
                break;
            case R.id.stream:
                openBlogEditor();
                break;
            case R.id.picture_info_bar:
                openComments("text");
                break;

            case R.id.titletag:
                // Uses blogItem.itemId, so this assumes an item has already been parsed.
                showItemMenu(headerLayout, uid, blogItem.itemId, blogItem.tags);

                break;

            case R.id.addtagBT: {
                submitTag();
            }
            break;
        }
    }

    private void openInBrowser() {
        if (blogItem != null) {
            // pageUrl already carries the "&v=" app-version suffix that buildBlogItem adds.
            Uri uri = Uri.parse(blogItem.pageUrl);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Saves the cached image bytes as a new file in the public picture area and makes them visible
     * to the gallery. If any step throws, it falls back to decoding the bytes and inserting them
     * through MediaStore.
     */
    protected void downloadImage() {

        if (blogItem == null) {
            return;
        }

        byte[] data = imageFetcher.getCachedBytes(blogItem.imageUrl);
        // name supplies the toast title, with "download image" when it is empty. It is also the
        // title given to MediaStore in the fallback.
        String name = blogItem.name;
        String title = name;

        if (data == null)
            return;

        if (title == null || title.length() <= 0) {
            title = "download image";
        }

        // use system storage
        try {

            CharSequence baseName;
            String extName;
            String localName = localFileName(blogItem.fileName);
            // Splits at the first dot. For "a.b.jpg" the base is "a" and the extension ".b.jpg".
            // With no dot (-1) or a leading dot (0), the whole name becomes the base and ".jpg" is
            // added.
            int sepIndex = localName.indexOf(".");

            if (sepIndex <= 0) {
                baseName = localName;
                extName = ".jpg";
            } else {
                baseName = localName.subSequence(0, sepIndex);
                extName = localName.substring(sepIndex);
            }

            // A null result means no path could be made, which leads to the failure toast.
            String fn = BlogAlbum.buildUniquePath(
                    baseName,
                    extName);

            if (fn != null) {
                MediaHelper.writeFile(this, data, fn);

                // Send notification that file was added to update gallery
                if (Integer.valueOf(Build.VERSION.SDK).intValue() < 8) {
                    String mimeType = MediaHelper.getMimeType(fn);
                    ContentValues v = new ContentValues();
                    if (v != null) {
                        v.put("mime_type", mimeType);
                        v.put("_size", data.length);
                        v.put("title", title);
                        v.put("_data", fn);
                        v.put("description", "Image downloaded by ffm");
                        // MediaStore keeps date_modified in seconds, hence the division of the
                        // millisecond time by 1000.
                        v.put("date_modified", new Date().getTime() / 1000);
                        this
                                .getContentResolver()
                                .insert(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        v);

                        new MediaScanUpdater(activityContext, fn);

                        Toast.makeText(activityContext,
                                title
                                        + " has been downloaded to your phone.", Toast.LENGTH_LONG)
                                .show();

                        // The download is reported to the server only on this branch and on the
                        // fallback. On the scanFile branch, reporting is left to the listener.
                        ItemApi.recordDownloadInBackground(blogItem.blogUrl, blogItem.userId,
                                blogItem.itemId, blogItem.fileName, "APP");
                    }
                } else {
                    MediaScannerConnection.scanFile(this, new String[]{fn}, null,
                            new DownloadScanListener3(this, title));
                }
            } else {
                Toast
                        .makeText(activityContext,
                                title + " failed to be downloaded.",
                                Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();

            // fall back
            try {
                System.gc();
                // The bytes are decoded again and inserted through MediaStore.insertImage, which
                // writes its own copy. The bitmap is recycled right after to free memory.
                Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bm != null) {
                    MediaStore.Images.Media
                            .insertImage(
                                    getContentResolver(),
                                    bm,
                                    name,
                                    null);
                    bm.recycle();
                    Toast.makeText(
                            activityContext,
                            title
                                    + " has been downloaded to your phone.",
                            Toast.LENGTH_LONG).show();

                    ItemApi.recordDownloadInBackground(blogItem.blogUrl, blogItem.userId,
                            blogItem.itemId, blogItem.fileName, "APP");
                }
            } catch (Exception e2) {
                Toast
                        .makeText(activityContext,
                                title + " failed to be downloaded.",
                                Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Opens the comment list for the current item. button is passed on as "type". A null blogItem
     * throws at the itemId read, and the catch below swallows it.
     */
    final void openComments(String button) {
        try {
            Intent intent = new Intent(this, BlogCommentList.class);

            Bundle bundle = new Bundle();
            bundle.putParcelable("item", blogItem);
            bundle.putString("uid", uid);
            bundle.putString("unm", userName);
            bundle.putString("item_id", blogItem.itemId);
            bundle.putString("type", button);
            bundle.putString("blog", blogItem.blogUrl);

            intent.putExtras(bundle);

            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The logo is cached under uid, not under its URL. If it is already cached it is shown at once
     * with the profile click listener. Otherwise it is downloaded from logoUrl and profileHandler
     * gets the reply.
     */
    final void loadUserLogo() {
        boolean cached = imageFetcher.isCached(uid);
        if (cached) {
            imageFetcher.displayImageWithClick(uid, userLogo,
                    4,
                    R.drawable.userlogo, uid, userClickListener);
        } else {
            Message message = Message.obtain(profileHandler);

            imageFetcher.requestDownload(uid, logoUrl, message);
        }
    }

    /**
     * Builds a BlogItem from the intent strings. It also sets the activity's uid, userName and
     * logoUrl fields as side effects.
     */
    private BlogItem buildBlogItem(String thumb, String iuiurl, String itnm, String newthumb) {

        // Fallback version string used when the package lookup fails; it ends up in the "&v="
        // query suffix.
        String versionName = "1.21";
        try {
            versionName = getPackageManager().getPackageInfo(
                    getPackageName(),
                    0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        String iuiurl_v = iuiurl + "&v=" + versionName;
        BlogItem blogItem = new BlogItem();
        blogItem.name = itnm;
        blogItem.thumbUrl = thumb;
        blogItem.pageUrl = iuiurl_v;

        // Any newthumb value here is replaced by the thumb-derived URL just below, because both
        // branches assign imageUrl.
        if (!TextUtils.isEmpty(newthumb)) {
            blogItem.imageUrl = newthumb;
        }

        // the full size image has the same name without "thumb"
        int thumb_index = thumb.lastIndexOf("thumb.");
        if (thumb_index > 0) {
            String sub1 = thumb.substring(0, thumb_index);
            String sub2 = thumb.substring(thumb_index + 5);
            blogItem.imageUrl = sub1 + sub2;
        } else {
            blogItem.imageUrl = thumb;
        }

        Matcher matcher = Pattern
                .compile(
                        "http://(.*)/iui/(.*)&item=(.*)&uid=(.*)&file=(.*)&unm=(.*)&type=(.*)")
                .matcher(iuiurl);

        AppLog.logDebug("FFM", iuiurl);
        if (matcher.find()) {
            blogItem.blogUrl = "http://" + matcher.group(1) + "/";
            blogItem.itemId = matcher.group(3);
            // Sets the activity's uid and userName together with the item, so the owner check and
            // logo lookup use the parsed values.
            blogItem.userId = uid = matcher.group(4);
            blogItem.fileName = matcher.group(5);
            blogItem.userName = userName = matcher.group(6);
            if (!TextUtils.isEmpty(matcher.group(7))) {
                blogItem.category = matcher.group(7);
                blogItem.type = matcher.group(7);
            } else {
                blogItem.category = "SS";
                blogItem.type = "SS";
            }
        } else {
            AppLog.logDebug("FFM", "NO MATCH");
        }

        int index = thumb.indexOf("/d/");
        if (index > 0) {
            logoUrl = thumb.substring(0, index) + "/logo.php?s=1&i=" + uid;
        } else {
            logoUrl = "";
        }

        return blogItem;
    }

    /**
     * Resets per-item state, parses the Intent into blogItem, picks the owner or visitor controls,
     * starts the photo fetch and the info task, and fills in the top user row. Any exception is
     * logged and the screen is left as far as it got.
     */
    private void handleIntent(Intent intent) {
        try {
            Bundle extras = intent.getExtras();
            // Clears fields left over from an earlier Intent, because onNewIntent reuses this
            // activity.
            itemName = userName = logoUrl = uid = "";

            if (extras != null) {
                String thumb = extras.getString("thumb");
                String iuiurl = extras.getString("iuiurl");
                String itnm = extras.getString("itnm");
                String newthumb = extras.getString("newthumb");

                if (itnm == null)
                    itnm = "";

                if (thumb == null)
                    thumb = "";

                if (newthumb == null)
                    newthumb = "";

                AppLog.logDebug("FFM", "thumb=" + thumb + ", iuiurl=" + iuiurl
                        + ", itnm=" + itnm);

                blogItem = buildBlogItem(thumb, iuiurl, itnm, newthumb);

                // fall back to the extras when the page URL did not match
                if (blogItem.blogUrl == null || blogItem.blogUrl.length() == 0) {
                    blogItem.blogUrl = extras.getString("blog");
                    blogItem.itemId = extras.getString("id");
                    blogItem.userId = extras.getString("uid");
                    uid = extras.getString("uid");
                    blogItem.type = extras.getString("type");

                }
                // ItemApi reads the owner, item id and type under these names.
                blogItem.uid = uid; blogItem.id = blogItem.itemId; blogItem.itemType = blogItem.type;

            } else {
                finish();
            }

            // the owner may delete the item instead of commenting
            isNotOwner = true;
            // Owner only when logged in and the account id equals the parsed uid; anything else
            // counts as a visitor.
            if (FFMApp.isLoggedIn()) {
                if (FFMApp.getAccount().getUserId().equals(uid)) {
                    isNotOwner = false;
                }
            }

            if (isNotOwner) {

                deleteLayout.setVisibility(View.GONE);
                commentLayout2.setVisibility(View.VISIBLE);
                commentLayout2.setOnClickListener(this);
            } else {
                commentLayout2.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.VISIBLE);
                deleteLayout.setOnClickListener(this);
                // The owner's edit page URL is built from blogUrl and itemId and passed to
                // setEditUrl.
                String wedit = blogItem.blogUrl + "/iui/wEdit.php?item=" + blogItem.itemId;
                setEditUrl(wedit);
            }

            adLayout = (LinearLayout) this.findViewById(R.id.ffmAdLayout);

            if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isPortrait = false;
                adLayout.setVisibility(View.GONE);
            } else
                adLayout.setVisibility(View.VISIBLE);

            // Removes the previous photo view so the next displayPhoto adds into an empty holder.
            viewHolder.removeAllViews();

            if (blogItem.imageUrl != null && blogItem.imageUrl.length() > 0) {
                fetchPhoto(blogItem.imageUrl);
            }

            // fetch user profile
            profile = profileManager.cacheGet(uid);

            // 1 asks LoadPhotoInfoTask to fetch the profile: either nothing is cached for uid, or
            // the cached entry has both an empty display name and empty info. Otherwise 0.
            int fetch = 0;
            String name = null;
            String info = null;
            if (profile != null) {
                name = profile.displayName;
                info = profile.info;
                if ((name == null || name.length() == 0)
                        && (info == null || info.length() == 0)) {
                    fetch = 1;
                }
            } else
                fetch = 1;

            LoadPhotoInfoTask task = new LoadPhotoInfoTask(this);
            task.execute(new Integer[]{fetch});

            // top layout
            contentLayout = (LinearLayout) findViewById(R.id.userTop);

            userLogo = (ClickableImage) findViewById(R.id.userLogo);

            // Requires more than 4 characters, so the empty logoUrl set when no "/d/" was found
            // skips the logo.
            if (logoUrl.length() > 4) {
                loadUserLogo();
            }

            // Cached names are bound at once; otherwise the top row waits for the background task.
            if (profile != null) {
                bindUserInfo(userName, name, info);
            }

        } catch (Exception e) {
            AppLog.logVerbose("Exception", e.toString());
        }
    }

    private final Handler photoHandler = new PlayerMessageHandler3(this);

    private final Handler profileHandler = new ProfileImageHandler(this);

    /**
     * Runs the delete call and returns its raw reply, or "" when it throws, which
     * handleDeleteResponse then treats as a network problem.
     */
    String sendDeleteRequest(String php) {
        String sts = "";
        try {
            sts = ItemApi.deleteItem(php);
        } catch (Exception e) {
            AppLog.logVerbose("Exception", e.toString());
        }
        return sts;
    }

    /**
     * Expects JSON with an "sts" field. "OK", ignoring surrounding spaces, reports success to the
     * caller with RESULT_OK and closes the screen. Any other value, or JSON that fails to parse,
     * shows the network-problem toast.
     */
    void handleDeleteResponse(String sts) {
        try {
            JSONObject jsob = new JSONObject(sts);

            sts = jsob.getString("sts");
            if (sts.trim().equals("OK")) {
                Toast.makeText(activityContext, "Item is deleted.", Toast.LENGTH_LONG).show();

                Intent returnIntent = new Intent();
                this.setResult(Activity.RESULT_OK, returnIntent);

                this.finish();
            } else {
                Toast.makeText(activityContext,
                        "Network problem, please try later.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(activityContext,
                    "Network problem, please try later.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the saved file's Uri plus a text line through the system chooser. The MIME type is
     * image/gif for GIF URLs and image/png for everything else, and the read-permission flag lets
     * the chosen app open the Uri.
     */
    public void sendShareIntent(final String view_url, final Uri uri,
                                String source) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_TEXT, source);

        boolean isGif = fileHelper.isGif(view_url);
        if (isGif) {
            share.setType("image/gif");
        } else {
            share.setType("image/png");
        }

        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, getResources().getText(
                R.string.send_photo)));

    }

    @Override
    protected void submitAction(final String action, final String itemId) {

        // While progressDialog is non-null, further calls are ignored, so only one request is
        // started until something clears it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Sending Request");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            progressDialog.show();
            PhotoActionTask task = new PhotoActionTask(this);
            task.execute(new String[]{action, itemId});
        }
    }

    /**
     * Opens the blog post editor for this photo with type "SS" and key "SS_" plus the item id,
     * then closes the player.
     */
    public void openBlogEditor() {

        if (this.blogItem != null) {
            final Bundle exts = new Bundle();
            exts.putString("type", "SS");
            exts.putString("key", "SS_" + blogItem.itemId);
            exts.putString("size", "");
            exts.putString("info", "");
            exts.putString("thumb", blogItem.imageUrl);
            final Intent intent = new Intent(this, MBlogNew.class);
            intent.putExtras(exts);
            startActivity(intent);
            this.finish();
        }
    }

    /**
     * Applies when the item's enabled flag is "N" or its privacy is set to something other than
     * "PUBLIC". Then a logged-in viewer who is not the owner loses share, like, comment, delete
     * and the header entry. Visitors who are not logged in keep them.
     */
    protected void updateControlVisibility() {
        // restricted items: hide the actions from logged-in users other than the owner
        if ((!TextUtils.isEmpty(blogItem.enabledFlag) && blogItem.enabledFlag.equals("N")
                || !TextUtils.isEmpty(blogItem.privacy) && !blogItem.privacy
                .equals("PUBLIC"))) {
            if (FFMApp.isLoggedIn()) {
                if (!(FFMApp.getAccount().getUserId().equals(uid))) {
                    shareLayout.setVisibility(View.GONE);
                    likeLayout.setVisibility(View.GONE);
                    commentLayout2.setVisibility(View.GONE);
                    deleteLayout.setVisibility(View.GONE);

                    headerLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Writes the cached image bytes to a picture path built from the item's file name, then asks
     * the media scanner to index it; MediaScanListener2 gets the file name and title. Nothing
     * happens while the image is not cached.
     */
    public void shareImage() {

        // use system storage
        String view_url = blogItem.imageUrl;

        byte[] data = imageFetcher.getCachedBytes(view_url);
        if (data != null) {
            CharSequence baseName;
            String extName;
            String localName = localFileName(blogItem.fileName);
            int sepIndex = localName.indexOf(".");

            // Same name split as in downloadImage: a missing or leading dot keeps the whole name
            // and adds ".jpg".
            if (sepIndex <= 0) {
                baseName = localName;
                extName = ".jpg";
            } else {
                baseName = localName.subSequence(0, sepIndex);
                extName = localName.substring(sepIndex);
            }

            // Unlike downloadImage this uses buildPicturePath, and the result is written without a
            // null check.
            String fn = BlogAlbum
                    .buildPicturePath(
                            baseName,
                            extName);

            MediaHelper.writeFile(this, data, fn);

            MediaScannerConnection.scanFile(this, new String[]{fn}, null,
                    new MediaScanListener2(this, blogItem.fileName, blogItem.name));

        }
    }

    /**
     * Keeps the part after the last forward or back slash: "dir/sub\\pic.png" gives "pic.png".
     * With no slash the index is -1, so the whole name is returned.
     */
    private static String localFileName(String fileName) {
        int slash = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        return fileName.substring(slash + 1);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    // -----------Touch------------

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // All touches on the activity go to the gesture detector, so single taps reach
        // onSingleTapUp.
        return gestureDetector.onTouchEvent(me);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A tap toggles the action panel: hidden shows it, visible hides it.
        if (optionsLayout.getVisibility() != View.VISIBLE) {
            showActionPanel();
        } else {
            // Passes true to hideActionPanel when the user hides the panel with a tap.
            hideActionPanel(true);
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Flings, scrolls and long presses are ignored; the photo views handle their own zooming.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}

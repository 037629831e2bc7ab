/*
 * Full-screen viewer that pages through a list of stream photos by swiping, loading each image
 * through the shared ImageLoader and swapping it into a ViewFlipper. movePicture turns a swipe
 * into a new absolute position and maps it into the loaded page through startIndex. It then
 * requests the image, refreshes the poster's name and logo from the AppStateManager cache or a
 * PlayerUserInfoTask, and starts a PlayerItemListTask when the position falls outside the loaded
 * page. Image results come back as Messages carrying a PlayerTag and end in showLoadedImage, which
 * adds a new view, flips to it and releases the old one. onCreate must run first: it reads the
 * position, total and page start from the intent extras, and it finishes the activity when they or
 * the item are missing.
 */
package com.RalsaRio.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Images;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.RalsaRio.library.ImageViewTouch;
import com.RalsaRio.object.BlogItem;
import com.RalsaRio.object.ItemApi;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.MediaScanUpdater;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamPhotoPlayer extends ItemActionBaseActivity implements GestureDetector.OnGestureListener,
        View.OnClickListener {
    private GestureDetector gestureDetector;
    /**
     * Static, so the swipe hint toast appears once per process: the first showLoadedImage call
     * shows it and sets this to false for every later player instance.
     */
    public static boolean tipShown = true;
    Context context = this;
    private ViewFlipper flipper;
    private TextView titleText;
    private Button postButton;

    /**
     * Number of items asked for per list request ("lmt"), and the step used to compute the start
     * of the previous page when paging backwards.
     */
    private final int pageSize = 50;
    ArrayList<BlogItem> streamList = null;

    BlogItem currentItem;

    LinearLayout fetchingLayout;
    ImageView fetchWheel;

    private LinearLayout commentLayout3;
    private LinearLayout likeLayout;
    private LinearLayout shareLayout;
    
    LinearLayout userLayout;
    CachedUser userCacheEntry;
    String userName;
    String logoUrl;
    
    /**
     * Total number of pictures in the whole stream, taken from the "wallpaper_num" extra;
     * movePicture refuses positions outside 0..totalCount-1.
     */
    private Integer totalCount = 0;
    /**
     * Size of the currently loaded page; adding it to startIndex gives the start of the following
     * page.
     */
    Integer loadedCount = 0;
    /**
     * Absolute position of streamList.get(0); position minus startIndex gives the index into the
     * loaded page.
     */
    int startIndex = 0;
    /**
     * Start of the page a pending PlayerItemListTask should load, computed in movePicture before
     * the task starts.
     */
    int nextStartIndex = 0;

    private Toast toast = null;
    private MediaHelper mediaUtils = new MediaHelper(this);
    ImageLoader imageManager;

    /**
     * Absolute index of the picture on screen, counted across the whole stream rather than within
     * the loaded page.
     */
    protected int position = 0;
    private Bitmap previousBitmap = null;
    /**
     * False in landscape; showLoadedImage checks it so that a new image does not bring the ad bar
     * back while in full screen.
     */
    boolean controlsVisible = true;

    int orientation = 0;
    /**
     * While true, onFling ignores swipes, so position cannot move again before the next page is in
     * place.
     */
    boolean isLoadingList = false;

    private void movePicture(int delta) {
        int newPosition = position + delta;
        // Example: with totalCount 120, a forward swipe on position 119 gives 120 and only shows
        // the toast; position is left unchanged.
        if (newPosition < 0 || newPosition >= totalCount) {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(context, "No more picture to show", Toast.LENGTH_SHORT);
            toast.show();
        } else {
            position = newPosition;
            // Example: startIndex 100 and position 130 give idx 30; a result below 0 or at or past
            // the list size means the picture lies in a page that is not loaded, and currentItem
            // stays null.
            int idx = position - startIndex;
            AppLog.logDebug("LUMO", "idx="+idx+", start="+startIndex+", cnt="+streamList.size());
            currentItem = null;
            if(streamList.size()>0) {
                if(idx>=0 && idx<streamList.size()) {
                    currentItem = streamList.get(idx);
                }
            }
            if(currentItem != null) {
                // A backward swipe slides pictures in from the left and a forward swipe from the
                // right; the animations are set before requestImage, because showLoadedImage's
                // showNext uses them.
                if(delta<0) {
                    flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
                    flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
                } else {
                    flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
                    flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
                }
                requestImage(currentItem.imageUrl);
        
                //set up item info  
                int idx2 = currentItem.thumbUrl.indexOf("/d/");                  
                if(idx2<0) {
                    idx2 = currentItem.thumbUrl.indexOf("/still.php");
                }
                // The logo URL keeps the thumb URL up to the first "/d/" segment, or else up to
                // "/still.php", then appends the logo script with the user id. A match at index 0
                // or no match leaves logoUrl empty.
                if(idx2>0) {
                    logoUrl = currentItem.thumbUrl.substring(0, idx2) +"/logo.php?s=1&i="+currentItem.userId;
                } else {
                    logoUrl = "";
                }
                
                // Counts and the likes bar are cleared so the previous picture's numbers are not
                // shown while the new item's info loads.
                likeCount = 0;
                commentCount = 0;
                likesLayout.setVisibility(View.INVISIBLE);
                userName = currentItem.userName;
                String userNick = "";
                String userLnk = "";
                Boolean fetch = false;
                
                userCacheEntry = userCache.cacheGet(currentItem.userId);
                if (userCacheEntry != null) {
                    userNick = userCacheEntry.nick;
                    userLnk = userCacheEntry.link;
                } else {
                    fetch=true;
                }
                // The name is bound at once with any cached nick and link. The task below is told
                // with 1 to fetch the profile from the server when there is no cache entry, and
                // with 0 otherwise.
                bindUserInfo(userName, userNick, userLnk);
                (new PlayerUserInfoTask(this)).execute(fetch?1:0, 1);
    
                loadUserLogo();
                
            } 
            // Runs even when currentItem was found, but only starts a fetch when the new position
            // is outside the loaded page.
            if(idx<0 || idx>=streamList.size()) {
                //need to get a new list
                if(idx<0) {
                    // Example: startIndex 100 and position 99 give idx -1, so the previous page
                    // starts at 100 - 50 = 50; going forward from startIndex 100 with 50 loaded
                    // gives 150.
                    nextStartIndex = startIndex - pageSize;
                } else {
                    nextStartIndex = startIndex + loadedCount;
                }
                AppLog.logDebug("LUMO", "need to fetch a new list="+idx+", start="+startIndex+", newstart="+nextStartIndex+", cnt="+streamList.size());
                // delta <= 0 is passed as gettingPrevious to fetchStreamList; exceptions from
                // starting the task are swallowed, so a failed start leaves the viewer on the old
                // page.
                try {
                    // moving backwards fetches the newer items
                    (new PlayerItemListTask(this)).execute(delta <= 0);
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Builds the list request from the loaded page's edge item and returns the raw POST response,
     * or null when the list is null or empty. It asks for pageSize items of live type "SS". With
     * gettingPrevious it anchors on the first item and adds orderType "getNewer"; otherwise it
     * anchors on the last item with no order type. The anchor's aid goes in "aidLast".
     */
    String fetchStreamList(Boolean gettingPrevious) {
        String value = null;

        if (streamList != null && streamList.size() > 0) {
            Hashtable extraData = new Hashtable();
            BlogItem playerItem = null;
            extraData.put("lmt", String.valueOf(pageSize));
            extraData.put("liveType", "SS");

            if (gettingPrevious) {
                //if we are getting previous items, we start from the first item
                playerItem = streamList.get(0);
                extraData.put("orderType", "getNewer");
            } else {
                //if we are getting next set, we start from the last item
                playerItem = streamList.get(streamList.size() - 1);
            }

            if (playerItem == null) {
                return null;
            }

            extraData.put("aidLast", playerItem.aid);
            extraData.put("t", String.valueOf(3));

            String restUrl = "http://www.photoapp.example/api/fetchSelectList.php";
            value = mediaUtils.requestPost(restUrl, "", extraData, false);
        }
        return value;
    }

    /**
     * Saves the current picture's bytes from the image cache to a new file and registers it in the
     * MediaStore. It does nothing when no item is current or the bytes are not cached yet, so a
     * download tapped before the image finishes loading is a no-op.
     */
    protected void downloadImage() {
        if(currentItem == null) {
            //no image
            return;
        }

        byte[] data = imageManager.getCachedBytes(currentItem.imageUrl);
        String title = currentItem.name;

        if(null==data){
            return;
        } 

        // An empty item name falls back to a generic title for the toast and the MediaStore TITLE
        // column.
        if (title.length() <= 0)
            title = "download image";
        try {
            // Splits on the first dot: "a.b.jpg" gives base "a" and extension ".b.jpg". A name
            // with no dot, or one that starts with a dot, is kept whole and gets ".jpg" appended.
            int dotindex = currentItem.fileName.indexOf(".");
            String filename = (dotindex <= 0) ? (currentItem.fileName) : (currentItem.fileName.substring(0, dotindex));
            String ext = (dotindex <= 0) ? ".jpg" : (currentItem.fileName.substring(dotindex));
            filename = BlogAlbum.buildUniquePath(filename, ext);
            MediaHelper.writeFile(this, data, filename);
            String mime = MediaHelper.getMimeType(filename);
            ContentValues v = new ContentValues();
            if(v!=null) {
                v.put(Images.ImageColumns.MIME_TYPE, mime);
                v.put(Images.ImageColumns.SIZE, data.length);
                v.put(Images.ImageColumns.TITLE, title);
                v.put(Images.ImageColumns.DATA, filename);
                v.put(Images.ImageColumns.DESCRIPTION, "Image downloaded by lumo");
                // DATE_MODIFIED is stored in seconds since the epoch, hence the division of the
                // millisecond clock by 1000.
                Long postTime = new Date().getTime() / 1000l;
                v.put(Images.ImageColumns.DATE_MODIFIED, postTime);
        
                ContentResolver crThumb = getContentResolver();
                crThumb.insert(Images.Media.EXTERNAL_CONTENT_URI, v);
                
                if (filename != null) {
                    // The media scan makes the new file show up in gallery apps; the download is
                    // then reported to the server in the background with source "APP".
                    new MediaScanUpdater(this.context, filename);
                    Toast.makeText(this.context, title + " has been downloaded to your phone.", Toast.LENGTH_LONG).show();
                    ItemApi.recordDownloadInBackground(currentItem.blogHost, currentItem.userId, currentItem.itemId, currentItem.fileName, "APP");
                } else {
                    Toast.makeText(this.context, title + " failed to be downloaded.", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            // Fallback path for any failure above: decode the bytes to a Bitmap and let
            // MediaStore.insertImage write it. A bitmap that cannot be decoded ends silently, with
            // no toast.
            try {
                System.gc();
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if(bitmap != null) {
                    Images.Media.insertImage(this.getContentResolver(), bitmap, currentItem.name, null);
                    // The bitmap is recycled right after insertion, because it exists only to hand
                    // the pixels to the MediaStore.
                    bitmap.recycle();
                    Toast.makeText(this.context, title + " has been downloaded to your phone.", Toast.LENGTH_LONG).show();
                    ItemApi.recordDownloadInBackground(currentItem.blogHost, currentItem.userId, currentItem.itemId, currentItem.fileName, "APP");
                }
            } catch (Exception e2) {
                Toast.makeText(this.context, title + " failed to be downloaded.", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void submitAction(String actionName, String actionParameter) {
        // A non-null progressDialog means a request is in flight, so further actions are ignored
        // rather than starting a second ItemActionTask.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Sending Request");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            progressDialog.show();
    
            (new ItemActionTask(this)).execute(new String[]{actionName, actionParameter});
        }
    }

    /**
     * Handler for taps on the zoomable image view; showLoadedImage gives each ImageViewTouch a tap
     * message from it.
     */
    final Handler imageHandler = new StreamPhotoPlayerGestureHandler(this);
    ClickableImage userLogo;
    ImageView currentView;
    private ImageView newView;
    private ImageView previousView;

    public StreamPhotoPlayer() {
    }

    /**
     * Displays the image named in the result message's PlayerTag. It hides the fetching bar,
     * builds a fresh view (GIFView for GIFs, otherwise a zoomable ImageViewTouch on SDK 8 and
     * above or a plain ImageView), adds it to the flipper and flips to it. It then removes the
     * previous view and stops or releases it, so the flipper holds only the view on screen.
     */
    void showLoadedImage(Message message) {
        //hide the bar
        fetchingLayout.setVisibility(View.GONE);
        //not valid message
        String fileName = ((PlayerTag)message.obj).text;
        // A tag without a file name is treated as an invalid result; nothing is changed except
        // that the fetching bar is already hidden.
        if(fileName == null) {
            return;
        }
        
        showActionPanel();
        if(controlsVisible) {
            adLayout.setVisibility(View.VISIBLE);
        }
        boolean isGif = mediaUtils.isGif(fileName);
        
        ViewGroup.LayoutParams vparam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        if (isGif) {
            newView = new GIFView(context);
            newView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            flipper.addView(newView, vparam);
            //gif should be local
            byte [] data = imageManager.getCachedBytes(fileName);
            ( (GIFView) newView).loadFromBytes(data);
            previousView = currentView;
            if(previousBitmap!=null) {
                previousBitmap.recycle();
                previousBitmap = null;
            }
            if(optionsLayout.getVisibility() != View.VISIBLE) {
                showActionPanel();
            }
        } else {
            // ImageViewTouch is used only from SDK level 8; older devices get a plain ImageView,
            // which is why every later ImageViewTouch call is guarded by the same check.
            if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
                newView = new ImageViewTouch(context);
                Message imgMsg = imageHandler.obtainMessage();
                ( (ImageViewTouch) newView).setTapMessage(imgMsg);
            } else {
                newView = new ImageView(context);
            }
            previousView = currentView;
            flipper.addView(newView, vparam);
            Bitmap bitmap = imageManager.getCachedBitmap(fileName, 0, 0);
            // If the bitmap is no longer in the cache, the method stops here, before the title,
            // flip and cleanup steps.
            if (bitmap == null) {
                return;
            }
            previousView = currentView;
            if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
                ( (ImageViewTouch) newView).setImageBitmapReset(bitmap, true);
            } else {
                newView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                newView.setImageBitmap(bitmap);
            }
            if(previousBitmap != null) {
                previousBitmap.recycle();
                previousBitmap = bitmap;
            }
            headerLayout.setVisibility(View.VISIBLE);
        }
        contentLayout.setVisibility(View.VISIBLE);
        ((LinearLayout)titleText.getParent()).setVisibility(View.VISIBLE);
        // Position is zero-based, so the first picture of 120 shows as "Stream (1 / 120)".
        titleText.setText("Stream (" + String.valueOf(position + 1) + " / " + totalCount + ")");
        flipper.showNext();
        // The old view is removed only after showNext, so the out-animation has a view to slide
        // away; GIF threads are stopped and zoomable views released so their bitmaps can be freed.
        flipper.removeView(previousView);
        if (previousView instanceof GIFView) {
            ( (GIFView) previousView).stopThread();
        }
        if (previousView instanceof ImageViewTouch) {
            ( (ImageViewTouch) previousView).release();
            System.gc();
        }
        currentView = newView;

        if (tipShown) {
            Toast.makeText(context, "Tap the picture for options. Swipe to previous/next picture", Toast.LENGTH_SHORT).show();
            tipShown = false;
        }
    }
    
    /**
     * Starts an asynchronous download of the image, using its URL both as cache key and source.
     * The result Message goes to imageResultHandler with a PlayerTag holding the URL and the
     * request time, which ends in showLoadedImage.
     */
    void requestImage(String fileName) {
        Message msg = Message.obtain(imageResultHandler);
        PlayerTag tag = new PlayerTag(this);
        tag.timestamp = System.currentTimeMillis();
        tag.text = fileName;
        
        msg.obj = tag;
        imageManager.requestDownload(fileName, fileName, msg);
        fetchingLayout.setVisibility(View.VISIBLE);
        // The loading wheel runnable is posted with a 200 ms delay, so very fast cache hits are
        // not covered by an animation.
        fetchingLayout.postDelayed(new PlayerLoadingWheelRunnable(this), 200);
    }

    private final Handler imageResultHandler = new PlayerMessageHandler2(this);

    final Handler userLogoHandler = new PlayerUserImageHandler(this);
    View.OnClickListener userClickListener = new PlayerUserProfileListener(this);
    
    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    /**
     * Swipes are judged in density-independent units scaled by densityDpi/160; at 240 dpi the
     * 25-unit move threshold is 37 px, the 250-unit vertical limit 375 px and the 50-unit speed
     * threshold 75 px/s.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        final int FLIP_DISTANCE = 250;
        final int FLIP_MINI = 50;
        final int EVENT_MINI = 25;
        
        boolean ret = true;
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        
        if(isLoadingList) {
            //in the middle of fetching the list, ignore the fling
            AppLog.logDebug("LUMO", "downloading list");
            return ret;
        }
        
        int diff2 = (int) (dm.densityDpi * EVENT_MINI / 160.0F);
        int flipDistance = (int) (dm.densityDpi * FLIP_DISTANCE / 160.0F);
        int flipMinimum = (int) (dm.densityDpi * FLIP_MINI / 160.0F);
        try {
            // A fling moving more than the vertical limit is mostly vertical; it returns false, so
            // the fling is not consumed and no picture change happens.
            if (Math.abs(e1.getY() - e2.getY()) > flipDistance) {
                ret = false;
            } else if (e1.getX() - e2.getX() > diff2 && Math.abs(velocityX) > flipMinimum) {
                movePicture(1);
            } else if (e2.getX() - e1.getX() > diff2 && Math.abs(velocityX) > flipMinimum) {
                movePicture(-1);
            }
        } catch (Exception e) {
            // nothing
        }
        return ret;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {
        
        if(optionsLayout.getVisibility() != View.VISIBLE) {
            showActionPanel();
        } else {
            hideActionPanel(true);
        }
    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        if(optionsLayout.getVisibility() != View.VISIBLE) {
            showActionPanel();
        } else {
            hideActionPanel(true);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch on the activity goes through the gesture detector, which calls back into
        // onFling, onSingleTapUp and onLongPress above.
        if (gestureDetector.onTouchEvent(event))
            return true;
        return false;
    }
    
    /**
     * Opens the comment list for the current item. It passes a reduced copy of the item plus its
     * user, item and blog ids, and cmt as the "type" extra. REORDER_TO_FRONT reuses an existing
     * comment screen instead of stacking a new one.
     */
    void openComments(String cmt) {
        try {
            Intent i = new Intent(this, BlogCommentList.class);
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            Bundle bundle = new Bundle();
            bundle.putParcelable("item", copyBlogItem(currentItem));
            bundle.putString("uid", currentItem.userId);
            bundle.putString("unm", currentItem.userName);
            bundle.putString("item_id", currentItem.itemId);
            bundle.putString("blog", currentItem.blogHost);
            bundle.putString("type", cmt);

            i.putExtras(bundle);

            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies only the ids, names, link and thumb URL into a fresh BlogItem for the comment screen.
     * A missing liveType or the string "null" becomes "SS", and that value is also written back
     * into the source item.
     */
    private BlogItem copyBlogItem(BlogItem item) {
        BlogItem newItem = new BlogItem();
        newItem.itemId = item.itemId;
        newItem.blogHost = item.blogHost;
        newItem.userId = item.userId;
        newItem.userName = item.userName;
        newItem.itemLink = item.itemLink;
        newItem.thumbUrl = item.thumbUrl;
        if(item.liveType==null||item.liveType.equals("null")) {
            item.liveType = "SS";
        }
        newItem.liveType = item.liveType;
        return newItem;        
    }

    /**
     * Builds a BlogItem from one server JSON entry: id, owner id and owner name come from the
     * caller, and the rest from the object's fields. It throws JSONException when "itemid",
     * "file", "bghost", "imgdir" or "thm" is absent.
     */
    public BlogItem parseBlogItem(String id, String userid, String userName, JSONObject item) throws JSONException {
        BlogItem appItem = new BlogItem();
        appItem.aid = id;
        appItem.userId = userid;
        appItem.userName = userName;

        appItem.itemId = item.getString("itemid");
        // A missing name or the literal string "false" from the server becomes an empty name.
        if (!item.has("name") || item.getString("name").equals("false"))
            appItem.name = "";
        else
            appItem.name = item.getString("name");

        appItem.fileName = item.getString("file");

        appItem.blogHost = item.getString("bghost");
        appItem.itemLink = appItem.blogHost + "iui/wItem.php?item=" + appItem.itemId + "&uid=" + userid;
        appItem.imageUrl = item.getString("imgdir") + appItem.fileName;
        appItem.thumbUrl = item.getString("imgdir") + item.getString("thm");

        // Example: file "photo.jpeg" gives fileType "JPEG". A name with no dot, or one whose only
        // dot is first, leaves fileType unset.
        int extIndex = appItem.fileName.lastIndexOf('.');

        if (extIndex > 0) {
            appItem.fileType = appItem.fileName.substring(extIndex + 1).toUpperCase();
        }
        // ItemApi reads the host, owner and item ids under these names.
        appItem.blogUrl = appItem.blogHost; appItem.uid = userid; appItem.id = appItem.itemId;
        return appItem;
    }

    public void openItemLink() {
        if (currentItem != null) {
            Uri uri = Uri.parse(currentItem.itemLink);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        }
    }

    /**
     * The logo is cached under the user's id rather than its URL, so every picture by the same
     * user reuses one download. On a miss the result goes to userLogoHandler, and the logo is
     * displayed there.
     */
    public void loadUserLogo() {
        AppLog.logDebug("LUMO", "logodownloader=" + logoUrl);
        if(imageManager.isCached(currentItem.userId)) {
            userLayout.setVisibility(View.VISIBLE);
            // Clicking the displayed logo opens the user profile through userClickListener.
            imageManager.displayImageWithClick(currentItem.userId, userLogo, 4, R.drawable.userlogo, currentItem.userId,
                    userClickListener);
        } else {
            Message msgLogo = Message.obtain(userLogoHandler);
            imageManager.requestDownload(currentItem.userId, logoUrl, msgLogo);
        }
    }

    @Override
    public void onBackPressed() {
        // finish is called before the views are released, then super.onBackPressed runs as well;
        // stopping the GIF thread keeps it from running after the activity leaves.
        finish();
        if(currentView!=null && currentView instanceof ImageViewTouch) {
            ((ImageViewTouch)currentView).release();
        }
        System.gc();
        if(currentView instanceof GIFView ) {
            ((GIFView)currentView).stopThread();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Action panel routing: each button id maps to one action on currentItem. The title tag
        // case reads currentItem's ids directly, so it expects an item to be current.
        switch (v.getId()) {
        case R.id.like:
            toggleLike();
            break;
        case R.id.comment:
            this.beginAddTag();
            break;
        case R.id.share:
            showShareMenu(context, v, currentItem);
            break;
        case R.id.download:
            downloadImage();
            break;
        case R.id.more:
            openItemLink();
            break;
        case R.id.postBT:
            this.submitComment();
            break;
        case R.id.picture_info_bar:
            openComments("text");
            break;
        case R.id.titletag:
            showItemMenu(headerLayout, currentItem.userId, currentItem.itemId, currentItem.aid);
            break;
        case R.id.addtagBT:
            this.submitTag();
            break;
        }
    }

    LinearLayout adLayout;

    /**
     * Landscape hides the ad bar and goes full screen, and portrait restores both; controlsVisible
     * records the choice for showLoadedImage. Nothing happens before onCreate has found adLayout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adLayout != null) {
            orientation = newConfig.orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                controlsVisible = false;
                adLayout.setVisibility(View.GONE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                controlsVisible = true;
                adLayout.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    private LinearLayout downloadLayout;
    /**
     * Process-wide user cache from AppStateManager; lookups by user id give the nick and link
     * shown with each picture.
     */
    private AppStateManager userCache;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ImageLoader and AppStateManager are process singletons; they are created here only when
        // no other screen has created them yet.
        if (ImageLoader.getInstance() == null) {
            ImageLoader.init(this);
        }
        imageManager = ImageLoader.getInstance();
        
        if(AppStateManager.getInstance()==null) {
            AppStateManager.createInstance();
        }
        userCache = AppStateManager.getInstance();
        
        Bundle extraData = getIntent().getExtras();
        if (extraData != null) {
            // "pos" is the absolute position in the stream, "wallpaper_num" the stream total and
            // "start" the absolute position of the first item in "sslist"; nextStartIndex starts
            // equal to startIndex.
            position = extraData.getInt("pos", 0);
            totalCount = extraData.getInt("wallpaper_num", 0);
            startIndex = extraData.getInt("start", 0);
            nextStartIndex = startIndex;
        } else {
            finish();
            return;
        }
        currentItem = (BlogItem) extraData.getParcelable("item");

        if (currentItem == null) {
            finish();
        } else {
            // Android requires window features to be requested before setContentView, which is why
            // this precedes the layout.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

            if (display != null) {
                orientation = getResources().getConfiguration().orientation;
            }

            setContentView(R.layout.wallpaperphotoflipper);
            // A missing "sslist" extra becomes an empty list, so later size checks work;
            // loadedCount then starts at 0.
            streamList = getIntent().getParcelableArrayListExtra("sslist");
            if( streamList == null) {
                streamList = new ArrayList();
            }
            loadedCount = streamList.size();
            
            flipper = (ViewFlipper) findViewById(R.id.flipper);
            // Animations are cleared and the flipper emptied, so the first image appears without a
            // slide and currentView starts null.
            flipper.setInAnimation(null);
            flipper.setOutAnimation(null);
            flipper.removeAllViews();
            currentView = null;

            titleText = (TextView) findViewById(R.id.flippertitle);
            optionsLayout = (LinearLayout) findViewById(R.id.flipper_action_panel);
            likesLayout = (LinearLayout) findViewById(R.id.picture_info_bar);
            likesRow = (LinearLayout) findViewById(R.id.likeview);
            userLayout = (LinearLayout) findViewById(R.id.userview);
            commentLayout = (LinearLayout) findViewById(R.id.postLL);
            commentEdit = (EditTextBack) findViewById(R.id.postText);
            commentEdit.setHideTarget(commentLayout);
            commentsRow = (LinearLayout) findViewById(R.id.commentview);
            likesText = (TextView) findViewById(R.id.likecnt);
            commentsText = (TextView) findViewById(R.id.commentcnt);

            commentLayout3 = (LinearLayout) findViewById(R.id.comment);
            commentLayout3.setOnClickListener(this);
        
            likeLayout = (LinearLayout) findViewById(R.id.like);
            likeLayout.setOnClickListener(this);
            likeLabel = (TextView)findViewById(R.id.likeLabel);
            
            postButton = (Button) findViewById(R.id.postBT);
            postButton.setOnClickListener(this);

            shareLayout = (LinearLayout) findViewById(R.id.share);
            shareLayout.setOnClickListener(this);
            downloadLayout = (LinearLayout) findViewById(R.id.download);
            downloadLayout.setOnClickListener(this);

            headerLayout = (LinearLayout) findViewById(R.id.more);
            headerLayout.setOnClickListener(this);

            likesLayout.setOnClickListener(this);

            fetchingLayout = (LinearLayout) findViewById(R.id.fetchingLayout);
            fetchWheel = (ImageView) findViewById(R.id.fetchWheel);
            
            //init the views before setting up handlers
            initViews();
            titleTagLayout.setOnClickListener(this);
            addTagButton.setOnClickListener(this);
            //now go get the image, etc
            requestImage(currentItem.imageUrl);
            
            int idx2 = currentItem.thumbUrl.indexOf("/d/");                  
            if(idx2<0) {
                idx2 = currentItem.thumbUrl.indexOf("/still.php");
            }
            if(idx2>0) {
                logoUrl = currentItem.thumbUrl.substring(0, idx2) +"/logo.php?s=1&i="+currentItem.userId;
            } else {
                logoUrl = "";
            }
            userName = currentItem.userName;
            itemName = "";

            adLayout = (LinearLayout) findViewById(R.id.ffmAdLayout);
            gestureDetector = new GestureDetector(this);

            new AlertDialog.Builder(this).setTitle("Pick an action");

            MediaHelper.showAdBanner(this);
            // An activity started in landscape hides the ad bar here, because
            // onConfigurationChanged runs only on later rotations.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                controlsVisible = false;
                adLayout.setVisibility(View.GONE);
            }

            //check if we can set the item name and user name
            int profileMode = 0;
            String userNick = null;
            String userLnk = null;
            userCacheEntry = userCache.cacheGet(currentItem.userId);
            if (userCacheEntry != null) {
                AppLog.logDebug("LUMO", "find usercache entry="+currentItem.userId);
                userNick = userCacheEntry.nick;
                userLnk = userCacheEntry.link;
                // A cache entry with neither nick nor link is treated like a miss, and profile
                // mode 1 makes PlayerUserInfoTask fetch from the server.
                if((null==userNick || userNick.length()==0) && (null==userLnk || userLnk.length()==0)) {
                    //need to get from server
                    profileMode = 1;
                }
            } else {
                AppLog.logDebug("LUMO", "cannot find usercache entry="+currentItem.userId);
                profileMode = 1;
            }
            (new PlayerUserInfoTask(this)).execute(profileMode, 1);

            contentLayout = (LinearLayout)findViewById(R.id.userTop);
            userLayout.setOnClickListener(userClickListener);
            
    
            userLogo = (ClickableImage) findViewById(R.id.userLogo);
            
            loadUserLogo();
            // Cached user info is shown at once; without a cache entry the name waits for
            // PlayerUserInfoTask.
            if(userCacheEntry != null) {
                bindUserInfo(userName, userNick, userLnk);                
            }
            View voice = findViewById(R.id.voiceComment);
            voice.setVisibility(View.VISIBLE);
            voice.setOnClickListener(new PlayerVoiceClickListener(this));
            
            showActionPanel();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the held bitmap, stops any running GIF thread and empties the page list before the
        // activity is torn down.
        if(previousBitmap != null) {
            previousBitmap.recycle();
            previousBitmap = null;
        }
        if(currentView instanceof GIFView) {
            ((GIFView)currentView).stopThread();
        }
        if(streamList != null) {
            streamList.clear();
            streamList = null;
        }
        super.onDestroy();
    }
}

/*
 * Shows a screen-centered popup for one blog item whose JSON is the anchor view's tag, displays
 * its image from BitmapCache, and lets the user save, share or close it. The constructor reads the
 * JSON and wires the buttons; showPopup must follow to open the window and either apply a cached
 * bitmap or call loadImage, whose reply reaches onImageLoaded through imageDownloadHandler. The
 * download button goes through downloadOrPlay: videos go to VideoDownloadTask, cached images to
 * downloadImage, and uncached ones to requestImage, whose reply reaches downloadImage through
 * imageLoadHandler and onImageMessage.
 */
package com.RalsaRio.mblog;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.main.BitmapCache;
import com.RalsaRio.main.ClickableImage;
import com.RalsaRio.main.MediaHelper;
import com.RalsaRio.main.R;
import com.RalsaRio.object.BlogItem;
import com.RalsaRio.quickaction.BasePopup;
import com.RalsaRio.quickaction.DismissListener;
import com.RalsaRio.util.MediaScanUpdater;

import org.json.JSONObject;

public class BlogItemPopup extends BasePopup
{

    /** Context that is currently hosted. */
    final Context context;

    /** Helper for saving downloaded media. */
    MediaHelper helper;

    /** Inflater for the popup view. */
    private final LayoutInflater inflater;

    /** Newly created content view of this popup to show. */
    private View popupView;

    /** Image cache for the network images */
    BitmapCache imageCache;

    /** Image data for this item. */
    JSONObject itemJson;
    
    /**
     * Model built from itemJson by buildItem and set as itemImage's tag, the BlogItem shape that
     * openItemListener reads from a clicked view.
     */
    BlogItem blogItem;

    /** Tells if this item is currently downloading or not. */
    boolean downloading = false;

    /** Progress Dialog */
    ProgressDialog progressDialog;

    /** Current type of item whether Video or Image */
    String type;
    String itemId;
    String hostUrl;

    /** Current filename of last downloaded file. */
    String downloadedPath = null;

    /** Image description data. */
    String title = null, description = null;

    /** For doing UI thread work. */
    private Handler uiHandler = new Handler();

    /** Item image */
    ClickableImage itemImage;

    /** Item name view */
    TextView nameView;

    /**
     * Wired in the constructor: download calls downloadOrPlay with itemJson as its tag, cancel
     * dismisses, and share dismisses then calls shareItem.
     */
    Button downloadButton, cancelButton, shareButton;

    /**
     * Bitmap shown in itemImage, taken from the cache at about 300dp square; PopupDismissListener
     * recycles it when the popup closes.
     */
    Bitmap image;

    /**
     * Item page made of hostUrl, then iui/wItem.php with item id and uid; ViewLinkClickListener
     * opens it.
     */
    String itemUrl;

    /**
     * Given to applyBitmapToImage as the image's click action: videos open in VideoPlayer from
     * streamUrl, other types through ACTION_VIEW on itemUrl.
     */
    OnClickListener openItemListener = new OpenItemClickListener2(this);

    /** On click for download button */
    OnClickListener downloadListener = new DownloadClickListener(this);
    /** On click for cancel button */
    OnClickListener cancelListener = new CancelClickListener(this);

    /** Opens the item page in a browser. */
    OnClickListener viewListener = new ViewLinkClickListener(this);

    /** On click for Share button */

    OnClickListener shareListener = new ShareClickListener2(this);

    /** Things to do on dismissal. */
    DismissListener dismissListener = new PopupDismissListener(this);
    /**
     * Both handlers act only when arg1 is 1: imageLoadHandler carries requestImage replies to
     * onImageMessage for saving, imageDownloadHandler carries loadImage replies to onImageLoaded
     * for display.
     */
    final Handler imageLoadHandler = new ImageLoadHandler(this);
    final Handler imageDownloadHandler = new ImageDownloadHandler(this);

    private OnClickListener itemPopupListener = new PopupOpenClickListener(this);

    private OnClickListener actionPopupListener = new ActionClickListener(this);

    /**
     * Create a new popup instance.
     * 
     * @param anchor
     *            View to anchor the popup to.
     */
    public BlogItemPopup(View anchor) {
        super(anchor);
        context = anchor.getContext();
        helper = new MediaHelper(context);
        // One BitmapCache singleton is shared; init runs only when none exists yet.
        if (BitmapCache.getInstance() == null)
            BitmapCache.init(context);
        imageCache = BitmapCache.getInstance();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = (ViewGroup) inflater.inflate(R.layout.mblog_item_popup, null);
        setContentView(popupView);
        // Any missing key or non-JSON tag throws and is swallowed here, leaving every field after
        // the failing step unset.
        try {
            itemJson = (JSONObject) anchor.getTag();
            type = itemJson.getString("type");
            blogItem=this.buildItem(itemJson);
            itemId = itemJson.getString("itemid");
            hostUrl = itemJson.getString("bghost");
            // Example: itemid 7 and uid 3 give the host followed by iui/wItem.php?item=7&uid=3,
            // with no separator added after bghost.
            itemUrl = hostUrl + "iui/wItem.php?item=" + itemId + "&uid=" + itemJson.getString("uid");
            if (type.equals("VD")) {
                ImageView playButton = (ImageView) popupView.findViewById(R.id.playButton);
                playButton.setVisibility(View.VISIBLE);
            }
            nameView = (TextView) popupView.findViewById(R.id.castName);
            if (itemJson.has("itemnm"))
                nameView.setText(itemJson.getString("itemnm"));
            downloadButton = (Button) popupView.findViewById(R.id.selectButton);
            downloadButton.setText("Download");
            cancelButton = (Button) popupView.findViewById(R.id.cancelButton);
            shareButton = (Button) popupView.findViewById(R.id.shareButton);
            // The button carries the whole item JSON as its tag, which downloadOrPlay reads back
            // from the clicked view.
            downloadButton.setTag(itemJson);
            downloadButton.setOnClickListener(downloadListener);
            cancelButton.setOnClickListener(cancelListener);
            shareButton.setOnClickListener(shareListener);

            itemImage = (ClickableImage) popupView.findViewById(R.id.blogitemImage);
            itemImage.recycleBitmap();
            itemImage.setTag(blogItem);
            setOnDismissListener(dismissListener);
        } catch (Exception e) {

        }
    }
    /**
     * Copies JSON fields into a new BlogItem; type JK stops after itemId, userId and type. A
     * missing key prints its trace and returns the partly filled item.
     */
    public BlogItem buildItem(JSONObject object) {
        BlogItem item=new BlogItem();
        try {
            item.itemId = object.getString("itemid");
            item.userId = object.getString("uid");
            item.type = object.getString("type");
            if (!item.type.equals("JK")){
                // An absent itemnm and the literal string false both give an empty name.
                if (object.has("itemnm")&&!object.getString("itemnm").equals("false"))
                    item.itemName = object.getString("itemnm");
                else
                    item.itemName = "";
                item.fileName = object.getString("file");
                
                String imgdir = object.getString("imgdir");
                // Image, thumbnail and stream URLs are imgdir plus a name; only the VD stream URL
                // inserts /stream_ before the file name.
                item.imageUrl = imgdir + item.fileName;
                if (item.type.equals("VD"))
                    item.streamUrl = imgdir + "/stream_" + item.fileName;
                item.thumbUrl = imgdir + object.getString("thm");
                item.host = object.getString("bghost");
                item.itemUrl = item.host + "iui/wItem.php?item=" + item.itemId + "&uid=" + item.userId;
                // RT items take fileType from type, so it becomes RT; others use the upper-cased
                // extension, e.g. clip.mp4 gives MP4, and a name whose only dot is first, or that
                // has none, leaves fileType unset.
                if (item.type.equals("RT") && object.has("type")){ 
                    item.fileType = object.getString("type");    
                }
                else{
                    int lct=item.fileName.lastIndexOf('.');
                    if(lct>0)
                        item.fileType = item.fileName.substring(lct+1).toUpperCase();
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }
    /**
     * Show the popup centered on screen and load the item image.
     */
    public void showPopup() {
        prepareWindow();
        int[] location = new int[2];

        anchor.getLocationOnScreen(location);

        Rect anchorRect =
                new Rect(location[0],
                        location[1],
                        location[0] + anchor.getWidth(),
                        location[1] + anchor.getHeight());
        popupView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

        popupView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        int popupHeight = popupView.getMeasuredHeight();
        int popupWidth = popupView.getMeasuredWidth();

        // Center the popup on the screen
        int xPos = (BitmapCache.screenWidth - popupWidth) / 2;
        // e.g. a 1920-pixel screen height and an 800-pixel popup give y = 560; x is found the same
        // way from the widths.
        int yPos = (BitmapCache.screenHeight - popupHeight) / 2;
        window.setAnimationStyle(R.style.Animations_PopDownMenu_Center);
        // NO_GRAVITY places the popup by the screen offsets computed above.
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);

        try {
            // Videos show their thm thumbnail, other types the full file; imgdir plus that name is
            // the cache key.
            String imageFile = (type.equals("VD") ? itemJson.getString("thm") : itemJson.getString("file"));
            String path = itemJson.getString("imgdir") + imageFile;
            // Cache miss: request the image for onImageLoaded, and meanwhile show the spinner with
            // CENTER_INSIDE, the scale type PopupAnimationStarter checks before starting it 50 ms
            // later.
            if (!imageCache.isCached(path)) {
                loadImage(itemImage, path, 0, this);
                itemImage.setScaleType(ScaleType.CENTER_INSIDE);
                itemImage.setImageResource(R.drawable.wheel_anim48);
                itemImage.postDelayed(new PopupAnimationStarter(this), (long) 50);
            } else {

                // 300dp in pixels, rounded: density 2.0 gives 600 by 600.
                int reqWidth = (int) (300 * BitmapCache.density + 0.5f);
                int reqHeight = (int) (300 * BitmapCache.density + 0.5f);
                itemImage.setScaleType(ScaleType.FIT_CENTER);
                image = imageCache.getCachedBitmap(path, reqWidth, reqHeight);

                // Applied the same way onImageLoaded does, so cached and freshly fetched images
                // get the same placeholder and click action.
                imageCache.applyBitmapToImage(image, itemImage, 4, R.drawable.place_holder, 0, openItemListener);
            }
            if (itemJson.has("itemnm")) {
                nameView.setText(itemJson.getString("itemnm"));
            }
        } catch (Exception e1) {
        }

    }

    /**
     * Reply to requestImage: with the full image now cached, saves it using the name and file name
     * stored in the ImageMessage.
     */
    protected void onImageMessage(Message msg) {
        ImageMessage cbm = (ImageMessage) msg.obj;
        if (cbm != null) {
            downloadImage(cbm.url, cbm.name, cbm.fileName);
        }
    }
    
    /**
     * Load image.
     * 
     * @param image
     * @param path
     * @param position
     * @param popup
     */
    public void loadImage(ClickableImage image, String path, int position, BlogItemPopup popup) {
        // Requests the image for display only; the ImageMessage names the target view, position
        // and popup that onImageLoaded uses once imageDownloadHandler receives the reply.
        Message msg;
        msg = Message.obtain(imageDownloadHandler);
        ImageMessage imsg = new ImageMessage(this);
        imsg.position = position;
        imsg.url = path;
        imsg.image = image;
        imsg.popup = popup;
        msg.obj = imsg;
        imageCache.requestDownload(path, path, msg);
    }

    /**
     * Save the cached image data for the url to the phone's media store.
     * 
     * @param url
     * @param name
     * @param fileName
     */
    protected void downloadImage(String url, String name, String fileName) {

        // Reset first so a failed save leaves openDownloaded nothing to open.
        downloadedPath = null;
        // Saves only bytes already in the cache; with none, nothing is written and no toast
        // appears.
        byte[] data = imageCache.getCachedBytes(url);

        if (data != null) {
            String itemnm = "download image";
            if (name.length() > 0)
                itemnm = name;
            Uri contentUri = null;
            try {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, itemnm);
                values.put(MediaStore.Images.Media.DESCRIPTION, "Image downloaded by ffm");
                // Creates an empty media-store image row and writes the cached bytes into it; the
                // result becomes downloadedPath.
                contentUri =
                        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                values);
                downloadedPath = helper.writeBytesToUri(data, contentUri);
                // When the row maps to a file path, MediaScanUpdater gets the title, row URI and
                // TITLE column for that file.
                String path = helper.getFileName(contentUri, true);
                if (path != null) {
                        MediaScanUpdater m = new MediaScanUpdater(context, path);
                        m.setUpdateTarget(itemnm, contentUri, MediaStore.Images.Media.TITLE);
                }
                if (downloadedPath != null) {
                    Toast.makeText(context, itemnm + " has been downloaded to your phone.",
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, itemnm + " failed to be downloaded.",
                            Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                // If the stream write throws: delete the half-made row, decode the bytes and store
                // the bitmap through MediaStore.insertImage, marking downloadedPath with a fixed
                // non-null string. Undecodable bytes end with no toast.
                try {
                    System.gc();
                    if (contentUri != null)
                        context.getContentResolver().delete(contentUri, null, null);
                    Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (b != null) {
                        MediaStore.Images.Media.insertImage(context.getContentResolver(),
                                b,
                                name,
                                null);
                        b.recycle();
                        downloadedPath = "bitmapsavedfile";
                        Toast.makeText(context, itemnm + " has been downloaded to your phone.",
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    Toast.makeText(context, itemnm + " failed to be downloaded.", Toast.LENGTH_LONG)
                            .show();
                }
            }
        }
    }

    /**
     * Call to play the item or download it.
     * 
     * @param cv
     * @return true if item should show as played
     */
    public boolean downloadOrPlay(View cv) {
        // Reads the item JSON from the clicked view's tag. Returns true when work started, a video
        // download or a save of a cached image, so the caller dismisses; false when the image must
        // be fetched first (requestImage saves it later), the tag is null, or a key is missing.
        boolean ret = false;
        try {
            JSONObject cj = (JSONObject) cv.getTag();
            if (cj == null)
                ret = false;
            else {
                String path;
                String type = cj.getString("type");
                if (type.equals("VD")) {
                    downloadVideo(cj);
                    ret = true;
                } else {
                    path = cj.getString("imgdir") + cj.getString("file");
                    if (imageCache.isCached(path)) {
                        downloadImage(path, cj.optString("itemnm"), cj.getString("file"));
                        ret = true;
                    } else {
                        requestImage(path, cj.optString("itemnm"), cj.getString("file"));
                        ret = false;
                    }

                }
            }
        } catch (Exception e) {
        }

        return ret;
    }

    /**
     * Load up the message for the finished thumbnail.
     * 
     * @param msg
     *            Message holder for thumbnail.
     */
    protected void onImageLoaded(Message msg) {
        // Reply to loadImage: takes the cached image at 300dp (600 pixels at density 2.0), keeps
        // it in the popup's image field for recycling on dismiss, and applies it with
        // openItemListener as its click action.
        ImageMessage cbm = (ImageMessage) msg.obj;
        try {
            int reqWidth = (int) (300 * BitmapCache.density + 0.5f);
            int reqHeight = (int) (300 * BitmapCache.density + 0.5f);
            if (cbm.image != null) {
                cbm.image.setScaleType(ScaleType.FIT_CENTER);
                cbm.popup.image = imageCache.getCachedBitmap(cbm.url, reqWidth, reqHeight);

                imageCache.applyBitmapToImage(cbm.popup.image,
                        cbm.image,
                        4,
                        R.drawable.place_holder,
                        cbm.position,
                        openItemListener);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Requests the image for saving: carries name and file name, and the reply goes through
     * imageLoadHandler to onImageMessage and downloadImage.
     */
    public void requestImage(String path, String name, String fileName) {
        Message msg;
        msg = Message.obtain(imageLoadHandler);
        ImageMessage imsg;
        msg.obj = imsg = new ImageMessage(this);
        imsg.url = path;
        imsg.name = name;
        imsg.fileName = fileName;
        imageCache.requestDownload(path, path, msg);
    }

    /**
     * Reuses one non-cancelable progress dialog, reset to 0 of 100, and starts VideoDownloadTask
     * with the video URL, item name and an empty third argument.
     */
    public void downloadVideo(JSONObject cj) {
        try {
            VideoDownloadTask videoDownloadTask = new VideoDownloadTask(this);
            if (progressDialog == null)
                progressDialog = new ProgressDialog(context);
            if (progressDialog != null) {
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setTitle("Download Video");
                progressDialog.setMessage("Downloading, Please Wait");
                progressDialog.setCancelable(false);
                progressDialog.setMax(100);
                progressDialog.setProgress(0);
                progressDialog.show();
                String fileName = cj.getString("file");
                String path = cj.getString("imgdir") + fileName;
                videoDownloadTask.execute(new String[]{path, cj.optString("itemnm"), ""});
            }
        } catch (Exception e) {
        }
    }
    /** Opens the downloaded file in the viewer that plays it. */
    void openDownloaded() {
        if (downloadedPath != null) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadedPath)));
        }
    }

    /**
     * Share link: every http in hostUrl becomes ffmsms, then iui/wShare.php with item id and a
     * kind code, VD 4, SS 3, else 2; e.g. an SS item 9 ends with i=9&s=3.
     */
    public void shareItem(){
        int idx;
        if(this.type.equals("VD"))
            idx=4;
        else if(this.type.equals("SS"))
            idx=3;
        else
            idx=2;
        String shareUrl=this.hostUrl.replace("http", "ffmsms")+"iui/wShare.php?i="+this.itemId+"&s="+String.valueOf(idx);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl));
        context.startActivity(intent);
    }
}

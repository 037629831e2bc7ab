/*
 * Shows a list of snapshot posts for one user and fetches them again every time the screen
 * resumes. onCreate loads the session and gives the adapter the same snapshots list that
 * handleResponse later fills. fetchSnapshots builds the paged request, and handleResponse turns
 * each post of a reply into a Snapshot before refreshing the list. Thumbnails go through loadImage
 * and showImage using the shared ImageLoader.
 */
package com.RalsaRio.snapshots;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.RalsaRio.main.FFMApp;
import com.RalsaRio.main.R;
import com.RalsaRio.main.MediaHelper;
import com.RalsaRio.main.ImageLoader;
import com.RalsaRio.object.UserSettings;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.ImageDownloadUtils;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class SnapshotsFeed extends ListActivity
{
  public static Integer bgColor;
  private String userId;
  private UserSettings session;
  private MediaHelper requester = new MediaHelper(this);
  /**
   * Paging values sent as start and total. A start of 0 also makes handleResponse replace the list
   * instead of appending to it.
   */
  private Integer start = Integer.valueOf(0);
  private Integer total = Integer.valueOf(50);
  public ArrayList snapshots;
  private SnapshotFeedAdapter adapter;
  final Handler handler = new FeedHandler(this);
  private ImageLoader imageManager;

  /**
   * Without an account the activity finishes, but finish does not stop the calling method, so
   * onCreate checks session again.
   */
  private void loadSession()
  {
    this.session = FFMApp.getAccount();
    if (this.session == null)
      finish();
  }

  static void passResponse(SnapshotsFeed feed, String content)
  {
    feed.handleResponse(content);
  }

  private void parseSnapshot(JSONObject json)
  {
    // A missing key throws JSONException, and the whole post is skipped. A non-numeric like_flag
    // throws NumberFormatException instead, which escapes to handleResponse's per-item catch.
    try
    {
      String snapshotId = json.getString("snapshot_id");
      String message = json.getString("message");
      String commentcount = json.getString("comments");
      String likescount = json.getString("likes");
      String uid = json.getString("sender");
      String logo = json.getString("logo");
      String sendername = json.getString("sender_name");
      String likeFlag = json.getString("like_flag");
      String postTime = json.getString("post_time");
      JSONArray jmedias = json.getJSONArray("medias");
      ArrayList<String> medias =  new ArrayList<String>();
      for (int i=0; i<jmedias.length(); i++)
      {
        medias.add(jmedias.getString(i));
      }
      ArrayList<Comment> comments = new ArrayList<Comment>();
      JSONArray jcomments = json.getJSONArray("snap_comments");
      // Walks the comments backwards, so a reply holding [a, b, c] is stored as [c, b, a].
      for (int i=jcomments.length()-1; i>=0; i--)
      {
        Comment comment = parseComment(jcomments.getJSONObject(i));
        // parseComment returns null for a comment missing a key, and that null is added as it is.
        comments.add(comment);
      }
      // "1", or any other non-zero number, marks the post as liked; "0" does not.
      boolean liked = (Integer.valueOf(Integer.parseInt(likeFlag)).intValue()!=0);
      Snapshot snapshot = new Snapshot(snapshotId, uid, sendername, logo, null, "", medias, message, liked, comments, postTime, likescount);
      snapshots.add(snapshot);
    }      
    catch(org.json.JSONException e) 
    {
      e.printStackTrace();
    }
  }

  private Comment parseComment(JSONObject json)
  {
    Comment comment = null;
    try
    {
      String snapshot_id = json.getString("snapshot_id");
      String poster_id = json.getString("poster_id");
      String poster_name = json.getString("poster_name");
      String messageBody = json.getString("comment");
      String postTime = json.getString("post_time");
      String logo = json.getString("logo");
      comment = new Comment(poster_name, poster_id, logo, snapshot_id, messageBody, postTime);
    }
    catch(org.json.JSONException e) 
    {
      e.printStackTrace();
    }
    return comment;
  }

  /**
   * handle incoming server response
   */
  void handleResponse(String content)
  {
    // Null content, or any trimmed sts other than OK, leaves the list untouched.
    try
    {
      if (content != null)
      {
        JSONObject json = new JSONObject(content);
        String status = json.getString("sts").trim();
        if (status.equals("OK"))
        {
          // On the first page the old posts are dropped; other pages are appended.
          if (start==0)
          {
            snapshots.clear();
          }
          JSONArray snapshotList = json.getJSONArray("data");
          int itemCount = snapshotList.length();
          for (int i = 0; i < itemCount; i++)
          {
            // Each post is parsed in its own try, so one bad entry is logged and skipped while the
            // rest still load.
            try
            {
              JSONObject post = snapshotList.getJSONObject(i);
              parseSnapshot(post);
            }
            catch (Exception e)
            {
              AppLog.logVerbose(this.toString()+"skipping ", e.toString());
            }
          }
          adapter.notifyDataSetChanged();
        }
      }
    }
    catch (Exception e)
    {
      AppLog.logVerbose("TalkThreadDownLoading, skipping ", e.toString());
    }
    return;
  }

  /**
   * request latest snapshots
   */
  public String fetchSnapshots(String url)
  {
    String content = null;
    // Needs a loaded session. The cookie and the current start, total and userId go out with the
    // request.
    String cookie = session.cookie;
    Hashtable<String, String> params = new Hashtable<String, String>();
    params.put("start", Integer.toString(start));
    params.put("total", Integer.toString(total));
    params.put("user_id", userId);
    url = "https://media.example/api/getsnapshots.php";
    content = this.requester.requestGet(url, cookie, params, Boolean.valueOf(false));
    return content;
  }

  /**
   * display a downloaded thumbnail
   */
  protected void showImage(Message message) {
    // Expects message.obj to be the ThumbnailInfo built in loadImage. The bytes come from the
    // image cache and are decoded at the stored width and height; any failure leaves the view as
    // it was.
    ThumbnailInfo info = (ThumbnailInfo)message.obj;
    try {
      byte[] imagebytes = imageManager.getCachedBytes(info.imageUrl);
      if (imagebytes != null) {
        Bitmap bitmap = ImageDownloadUtils.decodeScaledBitmapFromBytes(
            imagebytes, info.width, info.height, false);
        if (bitmap != null) {
          info.thumbView.setImageBitmap(bitmap);
          info.thumbView.invalidate();
        }
      }
    } catch (Exception e) {
    }
  }


  /**
   * request image download
   */
  public void loadImage(String url, String uid, int index, ImageView thumbView, int width, int height) {
    // Obtaining the message from handler targets it at this activity's handler. The attached
    // ThumbnailInfo carries what showImage needs to draw into thumbView.
    Message message = Message.obtain(handler);
    ThumbnailInfo thumbnailInfo = new ThumbnailInfo(this);
    thumbnailInfo.imageId = index;
    thumbnailInfo.imageUrl = url;
    thumbnailInfo.thumbView = thumbView;
    thumbnailInfo.width = width;
    thumbnailInfo.height = height;
    message.obj = thumbnailInfo;
    imageManager.requestDownload(url, uid, message);
  }

  /**
   *button handler
   */
  public void clickHandler(View button)
  {
    // Only the camera share button is handled; any other id does nothing.
    switch(button.getId())
    {
      case R.id.camera_share:
      {
        Intent showSelector = new Intent(this, CameraSelector.class);
        startActivity(showSelector);
        overridePendingTransition(R.anim.flyin, 0);
      }
    }
  }

  /**
   * create window/layout
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Window features must be requested before
    // setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.snapshot_feed);
    // Creates the shared image loader only if none exists yet; otherwise the existing instance is
    // reused.
    if (ImageLoader.getInstance() == null) {
      ImageLoader.init(this);
    }
    imageManager = ImageLoader.getInstance();
    SharedPreferences prefs = this.getSharedPreferences("RalsaRio", MODE_PRIVATE);
    int defaultColor = getResources().getColor(R.color.mainbg_sky);
    // Uses the saved background color, or the sky color when none is stored.
    bgColor = Integer.valueOf(prefs.getInt("bgclrval", defaultColor));
    loadSession();
    // Setup stops here without a session, so snapshots and adapter stay null.
    if (session == null)
      return;
    userId = getIntent().getStringExtra("uid");
    // Without a uid extra, the account's title is used as the user id.
    if (userId == null)
      userId = session.title;
    // The adapter keeps this same list, so changes made in handleResponse show up after
    // notifyDataSetChanged.
    snapshots = new ArrayList<Snapshot>();
    adapter = new SnapshotFeedAdapter(this, this, snapshots);
    getListView().setAdapter(adapter);
  }

  /**
   * reload the feed on resume
   */
  @Override
  protected void onResume() 
  {
    super.onResume();
    // Runs on every resume, including the first one after onCreate, so coming back to the screen
    // reloads the feed.
    new FeedLoadTask(this).execute(new String[] { "" });
  }
}

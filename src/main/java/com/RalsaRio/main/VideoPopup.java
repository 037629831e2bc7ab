/*
 * Centered popup for one video: the constructor inflates the layout, wires its buttons to the
 * listener classes, and hides the share row in mode 2 or below API 5; show() then centers the
 * window, loads a thumbnail and writes the length and size line from ManageVideos' selected URI
 * and mediaName. The listeners reach ManageVideos through this popup only when clicked, so the
 * selected URI must be set before show().
 */
package com.RalsaRio.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.RalsaRio.quickaction.BasePopup;

import java.io.InputStream;

class VideoPopup extends BasePopup {
   private final View             view;
   final Context                  context;
   private final LayoutInflater   inflater;
   Button uploadButton;
   Button deleteButton;
   Button cancelButton;
   Button shareButton;
   ClickableImage thumbnail;
   TextView sizeText;

   final ManageVideos videos;

   /**
    * These initializers run before the constructor body, so the listeners must not touch videos
    * until a click; until then they only hold this popup.
    */
   View.OnClickListener uploadListener = new EditClickListener(this);
   View.OnClickListener cancelListener = new CancelClickListener3(this);
   View.OnClickListener deleteListener = new DeleteClickListener(this);
   View.OnClickListener shareListener = new ShareClickListener(this);
   View.OnClickListener playListener = new PlayClickListener(this);
    /**
    * @param anchor  Anchor view
    */
   public VideoPopup(final ManageVideos v, View anchor) {
      super(anchor);
      videos = v;

      context     = anchor.getContext();
      inflater    = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // The view is inflated without a parent, so show() sets wrap-content layout params before
      // measuring.
      view        = (ViewGroup) inflater.inflate(R.layout.manage_video_popup, null);
      setContentView(view);

      uploadButton = (Button)view.findViewById(R.id.uploadButton);
      deleteButton = (Button)view.findViewById(R.id.deleteButton);
      cancelButton = (Button)view.findViewById(R.id.cancelButton);
      shareButton = (Button)view.findViewById(R.id.shareButton);

      uploadButton.setOnClickListener(uploadListener);
      deleteButton.setOnClickListener(deleteListener);
      cancelButton.setOnClickListener(cancelListener);
      shareButton.setOnClickListener(shareListener);
      sizeText = (TextView)view.findViewById(R.id.videoSize);
      // The whole parent row of the share button is hidden, not only the button itself.
      if (v.manageMode == 2 || Integer.parseInt(Build.VERSION.SDK) <     5) {
    	  ((View)shareButton.getParent()).setVisibility(View.GONE);
      }
      else {
         ((View)shareButton.getParent()).setVisibility(View.VISIBLE);
      }

      thumbnail = (ClickableImage)view.findViewById(R.id.videoImage);
   }//Constructor

   public void show() {
      prepareWindow();

      int xPos, yPos;

      int screenWidth = windowManager.getDefaultDisplay().getWidth();
      int screenHeight = windowManager.getDefaultDisplay().getHeight();

      int[] location = new int[2];

      anchor.getLocationOnScreen(location);

      Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1]
                                                   + anchor.getHeight());

      view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

      int rootWidth   = view.getMeasuredWidth();
      int windowWidth = rootWidth;
      int windowHeight = view.getMeasuredHeight();

      // This centers the popup: a 480 by 800 screen and a 300 by 200 popup give x = 90 and y =
      // 300.
      xPos        = (screenWidth - windowWidth) / 2;
      yPos        = (screenHeight - windowHeight) / 2;

      String url = null;
      if (videos.selectedVideoUri != null) {
         // The last path segment, the media id, keys the medium snapshot; a URI with no slash past
         // index 0 leaves it null and skips the thumbnail.
         int lastSlash = videos.selectedVideoUri.toString().lastIndexOf("/");
         if ( lastSlash > 0) {
            url = videos.selectedVideoUri.toString().substring(lastSlash + 1);
         }
      }

      long totalSize = 0L;
      try {
         // A failed open is printed and leaves the size at 0, which drops the size from the text.
         InputStream fis = videos.getContentResolver().openInputStream(videos.selectedVideoUri);
         totalSize = fis != null ? fis.available() : 0L;
         // Bytes are rounded to KB by 1000: 1,234,567 gives (1234567+500)/1000 = 1235.
         totalSize = totalSize > 0 ? (totalSize + 500)/1000 : totalSize;
         if (fis != null) {
            fis.close();
         }
      }
      catch (Exception e) {
         e.printStackTrace();
      }


      if (url != null) {
         Bitmap bm = null;
         if (videos.supportsSharing) {
            bm = ManageVideos.thumbUtil.generateMediumSnapshot(context, url);
         }
         else {
            // Without sharing support a representative frame comes from MediaMetadataRetriever; on
            // failure bm stays null and the layout's own image is kept.
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
               mmr.setDataSource(context, videos.selectedVideoUri);
               bm = mmr.getFrameAtTime();
               }
            catch (IllegalArgumentException ex) {
               ex.printStackTrace();
            }
            catch (RuntimeException ex) {
               ex.printStackTrace();
            }
            finally {
               try {
                  // Release runs in finally; any error from it, including UnsatisfiedLinkError, is
                  // ignored.
                  mmr.release();
               }
               catch (Exception ex) {
               }
               catch (UnsatisfiedLinkError e) {
               }
            }
         }

         thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
         if (bm != null) {
            thumbnail.setImageBitmap(bm);
         }
      }

      String duration = null;
      int len = 0;
      if (videos.mediaName != null) {
         // mediaName must be null or a decimal integer string, or parsing throws out of show().
         len = (int)(Integer.valueOf(videos.mediaName));
      }

      if(len > 0) {
         // len is in milliseconds. The 50 for rounding to tenths is added up front so it carries
         // into secs and mins.
         len += 50;
         // Example: 125349 ms becomes 125399; mins = 2, secs = 5399/1000 = 5, tens = 399/100 = 3,
         // giving "Video length: 2' 5.3"".
         int mins = len / 60000;
         int secs = (len - mins * 60000) / 1000;
         int tens = ( len - mins * 60000 - secs * 1000 ) / 100;
         duration = mins > 0 ? "Video length: " + mins + "' " + secs + "." + tens + "\"" :
                              "Video length: " + secs + "." + tens + "\"";
         if ( totalSize > 0 ) {
            duration += ", " + totalSize + " KB";
         }
         sizeText.setText(duration);
      }
      else {
         // A zero length hides the line entirely, even when the size is known.
         sizeText.setVisibility(View.GONE);
      }

      thumbnail.setOnClickListener(playListener);

      // The animation side follows which half of the screen holds the anchor's left edge.
      if (anchorRect.left < screenWidth / 2) {
         window.setAnimationStyle(R.style.Animations_PopDownMenu_Left);
      }
      else {
         window.setAnimationStyle(R.style.Animations_PopDownMenu_Right);
      }
      // NO_GRAVITY places xPos and yPos from the screen's top-left.
      window.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
   }//show
}//VideoPopup

/*
 * Shows a centered popup that previews the poster's current photo, with a size caption and delete
 * and cancel buttons. The photo is either a local image from CommentPoster.photoUri or a cached
 * thumbnail from CommentPoster.thumbUrl. The constructor inflates the layout and wires the
 * buttons; show measures the view, loads the image bytes, fills the caption and places the window.
 * Delete dismisses the popup and then asks the poster to confirm; cancel only dismisses.
 */
package com.RalsaRio.snapshots;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.RalsaRio.main.ClickableImage;
import com.RalsaRio.main.R;
import com.RalsaRio.main.ImageLoader;
import com.RalsaRio.quickaction.BasePopup;

public class PhotoPopup extends BasePopup
{
  private final Context context;
  private final LayoutInflater inflater;
  private final View popupView;
  Button deleteButton;
  Button cancelButton;
  TextView imageSizeText;
  ClickableImage photoView;
  final CommentPoster poster;
  /**
   * Field initializers run before the constructor body, so both listeners exist by the time the
   * buttons are wired.
   */
  View.OnClickListener cancelListener = new CancelPhotoClickListener(this);
  View.OnClickListener deleteListener = new DeletePhotoClickListener(this);

  public PhotoPopup(CommentPoster post, View anchor)
  {
    super(anchor);
    this.poster = post;
    this.context = anchor.getContext();
    this.inflater = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    this.popupView = ((ViewGroup)this.inflater.inflate(R.layout.display_photo_popup, null));
    setContentView(this.popupView);
    this.deleteButton = ((Button)this.popupView.findViewById(R.id.deleteButton));
    this.cancelButton = ((Button)this.popupView.findViewById(R.id.cancelButton));
    this.deleteButton.setOnClickListener(this.deleteListener);
    this.cancelButton.setOnClickListener(this.cancelListener);
    this.imageSizeText = ((TextView)this.popupView.findViewById(R.id.imageSize));
    this.photoView = ((ClickableImage)this.popupView.findViewById(R.id.photoImage));
  }

  public void show()
  {
    prepareWindow();
    int[] location = new int[2];
    this.anchor.getLocationOnScreen(location);
    Rect anchorRect = new Rect(location[0], location[1], location[0] + this.anchor.getWidth(), location[1] + this.anchor.getHeight());
    this.popupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    this.popupView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    int popupHeight = this.popupView.getMeasuredHeight();
    int popupWidth = this.popupView.getMeasuredWidth();
    // Centers the popup: on a 720-pixel-wide screen, a 600-pixel popup gets xPos (720 - 600) / 2 =
    // 60. yPos works the same way with heights.
    int xPos = (ImageLoader.screenWidth - popupWidth) / 2;
    int yPos = (ImageLoader.screenHeight - popupHeight) / 2;
    byte[] imageBytes = null;
    String sizeText = null;
    // A local photo wins; the cached thumbnail is used only when photoUri is null and the cache
    // holds thumbUrl.
    if (CommentPoster.photoUri != null)
    {
      imageBytes = this.poster.getResizedImageData(CommentPoster.photoUri, false);
      sizeText = String.valueOf(this.poster.imageWidth) + " x " + String.valueOf(this.poster.imageHeight);
      // Rounds the byte count to the nearest KB: 123456 bytes gives (123456 + 500) / 1000 = 123,
      // so the caption reads "123KB  640 x 480". A count of 0 leaves only the dimensions.
      if (this.poster.imageByteCount > 0L)
        sizeText = String.valueOf((this.poster.imageByteCount + 500L) / 1000L) + "KB  " + sizeText;
    }
    else if ((CommentPoster.thumbUrl != null) && (this.poster.imageCache.isCached(CommentPoster.thumbUrl)))
    {
      imageBytes = this.poster.imageCache.getCachedBytes(CommentPoster.thumbUrl);
      // The byte count is zeroed on this path; the caption comes from blogItem's imageSize and
      // optional imageDetail instead.
      this.poster.imageByteCount = 0L;
      sizeText = this.poster.blogItem.imageSize + " KB";
      if (this.poster.blogItem.imageDetail != null)
        sizeText = sizeText + " " + this.poster.blogItem.imageDetail;
    }
    // When neither source supplied bytes, the placeholder drawable is shown.
    if (imageBytes == null)
    {
      photoView.setImageResource(R.drawable.place_holder);
    } 
    else 
    {
      Bitmap photoBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
      photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      photoView.setImageBitmap(photoBitmap);
    }
    // The caption is null only when neither source applied, and then the size text is hidden
    // entirely.
    if (sizeText == null)
    {
      imageSizeText.setVisibility(View.GONE);
    } 
    else 
    {
      imageSizeText.setText(sizeText);
    }
    // The animation style depends on which half of the screen holds the anchor's left edge.
    if (anchorRect.left < ImageLoader.screenWidth / 2)
      this.window.setAnimationStyle(R.style.Animations_PopDownMenu_Left);
    else
      this.window.setAnimationStyle(R.style.Animations_PopDownMenu_Right);
    // With NO_GRAVITY, xPos and yPos are absolute screen coordinates; the anchor only
    // supplies the window.
    this.window.showAtLocation(this.anchor, Gravity.NO_GRAVITY, xPos, yPos);
  }
}

/*
 * Measures with the width spec in both dimensions, so the image view's height is forced to equal
 * its width.
 */
package com.RalsaRio.snapshots;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView
{
  public SquareImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
  }
}

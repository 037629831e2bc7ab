package com.RalsaRio.main;

/**
 * Callbacks for scroll, fling, single-tap and long-press gestures.
 */
public abstract interface GestureCallback
{
  public abstract void onScroll(float paramFloat);

  public abstract void onFling(float paramFloat);

  public abstract void onSingleTap();

  public abstract void onLongPress();
}

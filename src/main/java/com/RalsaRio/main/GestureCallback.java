package com.RalsaRio.main;

/**
 * Callbacks for scroll, fling, single-tap and long-press gestures.
 */
public abstract interface GestureCallback
{
  public abstract void onScroll(float distance);

  public abstract void onFling(float velocity);

  public abstract void onSingleTap();

  public abstract void onLongPress();

  /** WaveformView: a draw has completed. */
  public abstract void onRedraw();

  /** WaveformView: touch down, up and move, at x. */
  public abstract void onDown(float x);

  public abstract void onUp();

  public abstract void onMove(float x);
}

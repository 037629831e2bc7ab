package com.RalsaRio.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A {@link VideoView} that takes its size from the measure specs given by
 * the layout instead of from the dimensions of the media being played.
 */
public class FFMVideoView extends VideoView {
    public FFMVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public FFMVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}

/*
 * A FrameLayout that adds nothing. Its two constructors pass straight through, and the
 * AttributeSet one lets layouts inflate it.
 */
package com.RalsaRio.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FFMFrameLayout extends FrameLayout{
	
	public FFMFrameLayout(Context context) {
        super(context);
    }
	
	public FFMFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Copies the color picked on a ColorPickerView, and its position on the picker, into the
 * activity's shared textState, then re-renders the text so the change shows at once.
 */
package com.RalsaRio.greetingcardeditor;

import android.view.MotionEvent;
import android.view.View;

import com.RalsaRio.util.AppLog;

class ColorTouchListener implements View.OnTouchListener {

    private final GreetingCradEditMainActivity activity;

    ColorTouchListener(GreetingCradEditMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.textState.textColor = ((ColorPickerView) view).getColor();
        activity.textState.textColorPosition = ((ColorPickerView) view).getColorPosition();
        activity.renderText(false, 0);
        AppLog.logDebug("FFM", "color changed to:" + activity.textState.textColor);
        // Returning true consumes every touch event, so the later move events of the gesture keep
        // coming to this listener.
        return true;
    }
}

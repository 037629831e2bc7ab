/*
 * Stores the shadow color picked on a ColorPickerView, and its position on the picker, in the
 * activity's shared textState, then redraws the text.
 */
package com.RalsaRio.greetingcardeditor;

import android.view.MotionEvent;
import android.view.View;

import com.RalsaRio.util.AppLog;

class ShadowTouchListener implements View.OnTouchListener {

    private final GreetingCradEditMainActivity activity;

    ShadowTouchListener(GreetingCradEditMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.textState.shadowColor = ((ColorPickerView) view).getColor();
        activity.textState.shadowColorPosition = ((ColorPickerView) view).getColorPosition();
        AppLog.logDebug("FFM", "shadow changed to:" + activity.textState.shadowColor);
        activity.renderText(false, 0);
        // Consuming the touch keeps later move events of the gesture coming to this listener.
        return true;
    }
}

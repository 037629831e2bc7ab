/*
 * Forwards touches from another view to a RotatableImageView's own onTouchEvent. Its return value
 * decides whether the touch is consumed.
 */
package com.RalsaRio.greetingcardeditor;

import android.view.MotionEvent;
import android.view.View;

class CardTouchListener implements View.OnTouchListener {
    final RotatableImageView owner;

    CardTouchListener(RotatableImageView v)
    {
        this.owner = v;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
         return owner.onTouchEvent(event);
    }
}

/*
 * Applies the font chosen from a list of TextView samples, passing the clicked view's Integer tag
 * to the activity's setFont as the font index.
 */
package com.RalsaRio.greetingcardeditor;

import android.view.View;
import android.widget.TextView;

class TextClickListener implements View.OnClickListener {

    private final GreetingCradEditMainActivity activity;

    TextClickListener(GreetingCradEditMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TextView textView = (TextView) view;
        int which = (Integer) textView.getTag();
        activity.setFont(which);
    }
}

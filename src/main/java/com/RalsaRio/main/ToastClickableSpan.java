/*
 * Clickable text span that shows the text it was built with as a short toast in the given activity
 * when tapped.
 */
package com.RalsaRio.main;

import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

public class ToastClickableSpan extends ClickableSpan
{
    final ClickableTextActivity activity;
    private String text;

    public ToastClickableSpan(final ClickableTextActivity activity,
            final String _text) {
        this.activity = activity;
        text = _text;
    }

    @Override
    public void onClick(final View widget)
    {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}

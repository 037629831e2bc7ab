/*
 * Toggles playback of the tapped GIF view, which must be a PersistentGIFViewChat for the cast to
 * succeed.
 */
package com.RalsaRio.main;

import android.view.View;

class GifClickListener implements View.OnClickListener
{
    final ChatAdapter adapter;

    GifClickListener(final ChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        ((PersistentGIFViewChat) v).togglePlayback();
    }
}

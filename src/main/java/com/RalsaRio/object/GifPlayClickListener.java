/*
 * Toggles playback of the tapped chat GIF; the clicked view must be a PersistentGIFViewChat or the
 * cast throws.
 */
package com.RalsaRio.object;

import android.view.View;

import com.RalsaRio.main.PersistentGIFViewChat;

class GifPlayClickListener implements View.OnClickListener {

    final TalkListAdapter adapter;
    GifPlayClickListener(TalkListAdapter talkListAdapter) {
        adapter = talkListAdapter;
    }

    @Override
    public void onClick(View v) {
        ((PersistentGIFViewChat)v).togglePlayback();
    }
}

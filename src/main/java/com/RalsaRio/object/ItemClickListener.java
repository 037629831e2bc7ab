/*
 * Tapping a chat row hides the soft keyboard through the Talk activity held by the adapter.
 */
package com.RalsaRio.object;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final TalkListAdapter adapter;
    ItemClickListener(TalkListAdapter talkListAdapter) {
	adapter = talkListAdapter;
    }

    @Override
    public void onClick(View v) {
	adapter.talk.hideKeyboard();
    }
}

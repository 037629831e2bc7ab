/*
 * Opens the article whose id is stored as the clicked view's String tag, through the roll list
 * reached via the comment adapter.
 */
package com.RalsaRio.mblog;

import android.view.View;

class MenuTagClickListener implements View.OnClickListener{
	final CommentAdapter menu ;
	MenuTagClickListener(CommentAdapter lt) {
		menu = lt;
	}

    public void onClick(View v) {
        String tag = (String) (v.getTag());
        menu.rollList.openArticle(tag);

    }
}

package com.RalsaRio.quickaction;

import android.view.View;

import com.RalsaRio.main.CachedUser;

/**
 * The user card that Talk opens on a chatter's logo: the QuickActionMenu card.
 */
public class UserActionPopup extends QuickActionMenu {

	public UserActionPopup(View anchor, CachedUser user) {
		super(anchor, user);
	}
}

/*
 * Holds one profile menu entry: its view, index and label, along with the owning MBlogUser.
 */
package com.RalsaRio.mblog;

import android.view.View;

public class UserMenuItem {
	final MBlogUser user ;
	public UserMenuItem(MBlogUser lt) {
		user = lt;
	}
    View view;
    Integer index;
	String label;
}

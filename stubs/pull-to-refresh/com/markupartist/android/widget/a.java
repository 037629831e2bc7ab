package com.markupartist.android.widget;

/**
 * Stand-in for the pull-to-refresh list's refresh listener (obfuscated name kept as the app calls it).
 * PullToRefreshListView calls a() when the user pulls the list down or refresh() is called.
 */
public interface a {

	/** Asks the owner to reload the list's contents. */
	void a();
}

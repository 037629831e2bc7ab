package com.RalsaRio.main;

import android.widget.TextView;

/**
 * Tag of one emoticon group tab in the talk input: its index and title view.
 */
class MenuGroupTag {
	int index;
	TextView title;
}

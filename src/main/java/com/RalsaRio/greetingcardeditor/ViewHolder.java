/*
 * Caches a list row's view, its index and its TextView.
 */
package com.RalsaRio.greetingcardeditor;

import android.view.View;
import android.widget.TextView;

class ViewHolder {
	View view;
	int index;
	TextView textView;
}

/*
 * Holds one list row's text view, root view and position.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.TextView;

class ListItemHolder {
	TextView textView;
	View itemView;
	int position;
}

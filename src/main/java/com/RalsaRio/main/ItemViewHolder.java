/*
 * Holds a row and column position, a name and an image view together.
 */
package com.RalsaRio.main;

import android.widget.ImageView;

public class ItemViewHolder {
	int row;
	int column;
	String name;
	ImageView image;
}

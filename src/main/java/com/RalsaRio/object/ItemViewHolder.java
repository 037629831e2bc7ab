/*
 * Bundles a View with its display strings, key and position.
 */
package com.RalsaRio.object;

import android.view.View;

public class ItemViewHolder {
	public View view;
	public String title;
	public String subtitle;
	public String label;
	public String key;
	public Integer position;
}

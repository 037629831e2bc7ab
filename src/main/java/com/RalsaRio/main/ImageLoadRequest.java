/*
 * Carries one avatar download's target view, grid position, decode size and id from
 * MemberGridAdapter.loadImage to its handler.
 */
package com.RalsaRio.main;

import android.widget.ImageView;

public class ImageLoadRequest {
	ImageView imageView;
	Integer position;
	int width;
	int height;
	final MemberGridAdapter adapter;
	String userId;
	
	public ImageLoadRequest(MemberGridAdapter adapter) {
		this.adapter = adapter;
	}
}

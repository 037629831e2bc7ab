/*
 * Carries what a finished avatar download needs: the target view, its row position, the user id
 * and the decode size.
 */
package com.RalsaRio.main;

import android.widget.ImageView;

public class MemberImageRequest {
	int width;
	int height;
	Integer position;
	String userId;
	ImageView image;
	
	final MemberListAdapter adapter;

	public MemberImageRequest(MemberListAdapter adapter) {
		this.adapter = adapter;
	}
}

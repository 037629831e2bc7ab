/*
 * Binds the member rows and loads their pictures asynchronously. A row shows either an add or
 * delete action tile, chosen by the special ids "addmember" and "deletemember", or a member's
 * picture and name, with a delete mark in edit mode. Pictures are requested through the screen's
 * image loader along with a message for this adapter's handler, which later decodes the cached
 * bytes into the row's image view.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.RalsaRio.util.ImageDownloadUtils;

import java.util.ArrayList;

class MemberListAdapter extends ArrayAdapter {
	
	final FriendListMembers members;
	
	final Handler handler;
	
	MemberListAdapter(FriendListMembers members, Context context, int rowLayoutResource, 
	                   ArrayList rows) {
		super(context, rowLayoutResource, rows);
		handler = new MemberImageHandler(this);
		this.members = members;
	}
	
	protected void handleImageMessage(Message msg) {
		MemberImageRequest req = (MemberImageRequest)msg.obj;
		Bitmap bm;
		byte[] raw;
		try {
			raw = members.imageLoader.getCachedBytes(req.userId);
			// The tag check drops a result whose image view has since been rebound to another
			// position. For example, a request made for position 3 is discarded if its view now
			// carries tag 7.
			if(raw != null && Integer.valueOf(req.position).equals(req.image.getTag())
					&& (bm = ImageDownloadUtils.decodeScaledBitmapFromBytes(raw, req.width, req.height, false)) != null) {
				req.image.setImageBitmap(bm);
				req.image.invalidate();
			}
		} catch(Exception e) {
			
		}
	
	}
	
	public void loadImage(String userId, String groupId, int position, ImageView image) {
		Message msg = Message.obtain(handler);
		MemberImageRequest req = new MemberImageRequest(this);
		req.position = position;
		req.userId = userId;
		req.image = image;
		// Bitmaps are decoded at 60 by 60.
		req.width = 60;
		req.height = 60;
		msg.obj = req;
		members.imageLoader.requestDownload(userId, groupId, msg);
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		
		View itemRowLayout;
		
		try {
			// A fresh row is also inflated for positions at or beyond the number of member names,
			// so those positions never reuse a recycled row.
			if(convertView == null || position >= members.memberNames.size()) {
				itemRowLayout = members.getLayoutInflater().inflate(R.layout.member_item, null);
			} else {
				itemRowLayout = convertView;
			}
		} catch(Exception e) {
			return convertView;
		}

		try {
			if(position < members.memberIds.size()) {
				String userId = members.memberIds.get(position);
				ImageView logo = (ImageView)itemRowLayout.findViewById(R.id.profileImage);
				TextView nameText = (TextView)itemRowLayout.findViewById(R.id.name);

				ImageView deleteIV = (ImageView)itemRowLayout.findViewById(R.id.deleteIV);
				if(userId.equals("addmember")) {
					logo.setImageResource(0);
					logo.setImageResource(R.drawable.addmember_btn);
					logo.invalidate();
					logo.setOnClickListener(members.addClickListener);
					nameText.setText("");
				} else if(userId.equals("deletemember")) {
					logo.setImageResource(0);
					logo.setImageResource(R.drawable.deletemember_btn);
					logo.invalidate();
					logo.setOnClickListener(members.cancelClickListener);
					nameText.setText("");
				} else {

					String userLogo = members.memberLogos.get(position);
					// The logo value is passed as both the download key and the group id, and
					// handleImageMessage later uses it as the cache key.
					loadImage(userLogo, userLogo, position, logo);

					logo.setTag(position);
					logo.setOnClickListener(members.backClickListener);

					nameText.setText(members.memberNames.get(position));

					// The signed-in user never gets a delete mark on their own entry.
					if (members.isEditMode && !FriendListMembers.currentUser.userId.equals(userId)) {
						deleteIV.setVisibility(View.VISIBLE);
					} else {
						deleteIV.setVisibility(View.INVISIBLE);
					}
				}
			}
		} catch(Exception e) {
		}
		return itemRowLayout;
    }
}

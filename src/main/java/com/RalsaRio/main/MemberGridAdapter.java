/*
 * Fills the talk's member grid from GroupTalkMembers' parallel lists and loads avatars
 * asynchronously. loadImage wraps the target view in an ImageLoadRequest inside a Message bound to
 * this adapter's handler and hands it to the image loader. When that message comes back with arg1
 * equal to 1, handleImageMessage decodes the cached bytes. The placeholder ids "addmember" and
 * "deletemember" are drawn as action buttons rather than as members.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.RalsaRio.util.ImageDownloadUtils;

import java.util.ArrayList;

class MemberGridAdapter extends ArrayAdapter {
	final GroupTalkMembers members;
	final Handler handler;

	MemberGridAdapter(GroupTalkMembers members, Context context, int textViewResourceId, ArrayList objects) {
		super(context, textViewResourceId, objects);
		handler = new MembersAdapterHandler(this);
		this.members = members;
	}

	protected void handleImageMessage(Message message) {
		ImageLoadRequest req = (ImageLoadRequest)message.obj;
		try {
			byte[] bytes = members.imageLoader.getCachedBytes(req.userId);
			if (bytes != null) {
				Bitmap bitmap = ImageDownloadUtils.decodeScaledBitmapFromBytes(bytes, req.width, req.height, false);
				// The bitmap is applied only if the view's tag still equals the requested position
				// and the logo entry there still matches. A recycled view now tagged 7, answering
				// a request for position 3, is left alone.
				if (bitmap != null && Integer.valueOf(req.position).equals(req.imageView.getTag())
						&& req.userId.equals(members.memberLogos.get(req.position))) {
					req.imageView.setImageBitmap(bitmap);
					req.imageView.invalidate();
				}
			}
		} catch (Exception e) {}
	}
	
	public void loadImage(String userId, String url, int position, ImageView imageView) {
		Message message = Message.obtain(handler);
		ImageLoadRequest req = new ImageLoadRequest(this);
		req.position = position;
		req.userId = userId;
		req.imageView = imageView;
		req.width = 60;
		req.height = 60;
		message.obj = req;
		members.imageLoader.requestDownload(userId, url, message);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		try {
			// A view is inflated when there is no recycled one or when the position is past the
			// names list.
			if (view == null || position >= members.memberNames.size()) {
				LayoutInflater inflater = members.getLayoutInflater();
				view = inflater.inflate(R.layout.member_item, null);
			}
		} catch (Exception e) {
			return view;
		}
		try {
			if (position < members.memberIds.size()) {
				String id = (String) members.memberIds.get(position);
				ImageView logoIV = (ImageView) view.findViewById(R.id.profileImage);
				TextView nameTV = (TextView) view.findViewById(R.id.name);
				ImageView deleteIV = (ImageView) view.findViewById(R.id.deleteIV);
				if (id.equals("addmember")) {
					logoIV.setImageResource(0);
					logoIV.setImageResource(R.drawable.addmember_btn);
					logoIV.invalidate();
					logoIV.setOnClickListener(members.addMembersListener);
					nameTV.setText("");
				} else if (id.equals("deletemember")) {
					logoIV.setImageResource(0);
					logoIV.setImageResource(R.drawable.deletemember_btn);
					logoIV.invalidate();
					logoIV.setOnClickListener(members.optionsListener);
					nameTV.setText("");
				} else {
					String url = (String) members.memberLogos.get(position);
					logoIV.setImageResource(R.drawable.userlogo);
					// The logo url is passed as both id and url, so the cache key and the check in
					// handleImageMessage both use the url.
					loadImage(url, url, position, logoIV);
					logoIV.setTag(Integer.valueOf(position));
					logoIV.setOnClickListener(members.memberClickListener);
					nameTV.setText((String) members.memberNames.get(position));
					// The delete badge appears only in edit mode, and never on the signed-in
					// user's own tile.
					if (members.editMode && !members.account.userId.equals(id)) {
						deleteIV.setVisibility(View.VISIBLE);
					} else {
						deleteIV.setVisibility(View.INVISIBLE);
					}
				}
			}
		} catch (Exception e) {
			;
		}

		return view;
	}
}

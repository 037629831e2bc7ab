/*
 * Opens another BlogCommentList for the author of the tapped comment. The row position comes from
 * the view tag, the uid from that comment in commentBuffer, and the nickname and blog host from
 * the user cache. Nothing opens when the user is not cached.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.json.JSONObject;

class OpenBlogListener implements View.OnClickListener {
	final BlogCommentList list;
	OpenBlogListener(BlogCommentList listRef) {
		list = listRef;
	}
	@Override
	public void onClick(View view) {
		try {
			Intent intent;
			intent = new Intent(list.context, BlogCommentList.class);
			Bundle extras = new Bundle();
			int position = (Integer)view.getTag();	
			JSONObject comment = (JSONObject)list.commentBuffer.get(position);
			String uid = comment.getString("uid");
			if (null != uid) {
				ChatterInfo chatter = list.userCache.getUser(uid);
				if (null != chatter) {
					extras.putString("uid", uid);
					extras.putString("unm", chatter.nickname);
					// The cached background value is used as the subdomain of the blog URL.
					extras.putString("blog", "http://"+chatter.background+".site.example/");
					intent.putExtras(extras);
					list.startActivity(intent);
				}
			}
		}catch(Exception e1) { 
			try{e1.printStackTrace();}catch(Exception e){}
		}
	}
}

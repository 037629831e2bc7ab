/*
 * Shows a daily summary inbox built from push extras. readCounts copies the title and the counts
 * (sent as strings and parsed to ints) from the intent, and clears notification 11 for a "daily"
 * message. setupInbox then turns the counts into parallel label and value lists and wires up the
 * list and buttons, so it shows only counts already read. Tapping a row zeroes its count and opens
 * the matching page, and back always goes to ffmList.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.MessageNotifier;

import java.util.ArrayList;

public class GCMInboxDaily extends GCMInbox {
	
	int likeCount = 0;
	int friendCount = 0;
	int visitorCount = 0;
	boolean loading = false;
	/**
	 * Starts empty so the daily check is false when msg_type is missing.
	 */
	String msgType2 = "";
	String title = "";
	
	/**
	 * Any failure, such as missing extras or a non-numeric count, is logged and finishes the
	 * activity. Counts parsed before the failure keep their values: cnt_like "5" followed by
	 * cnt_friend "x" leaves likeCount at 5 and friendCount unchanged.
	 */
	@Override
	protected void readCounts(Intent aIntent) {
		try {
			Bundle extras = aIntent.getExtras();
			if(extras.containsKey("msg_type"))
				msgType2 = extras.getString("msg_type");
			if(msgType2.equalsIgnoreCase("daily"))
				MessageNotifier.cancelNotification(context, 11);
			if(extras.containsKey("title"))
				title = extras.getString("title");
			if(extras.containsKey("cnt_like"))
				likeCount = Integer.parseInt(extras.getString("cnt_like"));
			if(extras.containsKey("cnt_friend"))
				friendCount = Integer.parseInt(extras.getString("cnt_friend"));
			if(extras.containsKey("cnt_visitor"))
				visitorCount = Integer.parseInt(extras.getString("cnt_visitor"));
			if(extras.containsKey("cnt_picChat")) {
				photoChatCount = Integer.parseInt(extras.getString("cnt_picChat"));
			}
		} catch(Exception e) {
			AppLog.logVerbose("Exception", "setCountByIntent, e=" + e.toString());
			super.onDestroy();
			finish();
		}
	}

	@Override
	protected void setupInbox() {
		try {
			// labels and valueTexts are parallel, in the order likes, friend requests, visitors.
			// onListItemClick matches row tags against these same strings, so changing a label
			// here needs the same change there.
			labels = new ArrayList<String>();
			valueTexts = new ArrayList<String>();
			labels.add("Likes and Comments");
			valueTexts.add(String.valueOf(likeCount));
			labels.add("Friend Requests");
			valueTexts.add(String.valueOf(friendCount));
			labels.add("Visitors");
			valueTexts.add(String.valueOf(visitorCount));
			setContentView(R.layout.gcm_inbox);
			MediaHelper.showAdBanner(this);
			
			titleView = (TextView) findViewById(R.id.talk_thread_num);
			titleView.setText(title);
			inboxAdapter = new GCMInboxAdapter(this, this, R.layout.talk_thread, labels);
			setListAdapter(inboxAdapter);
			inboxList = getListView();
			inboxList.setBackgroundColor(bgColor);
			loadingLayout = (LinearLayout) findViewById(R.id.fetchingLayout);
			loadingLayout.setVisibility(View.GONE);
			LinearLayout parent = (LinearLayout) loadingLayout.getParent();
			if(parent != null && bgColor != null)
				parent.setBackgroundColor(bgColor);
			inboxList.setVisibility(View.VISIBLE);
			
			findViewById(R.id.btm_home).setOnClickListener(new InboxDailyToFfmListClickListener(this));
			ImageView gear = (ImageView) findViewById(R.id.SettingButton);
			gear.setOnClickListener(new InboxDailyActionClickListener(this));
			loading = false;
		} catch (Exception e) {
			AppLog.logVerbose("cannot init TalkInbox", e.toString());
			finish();
		}
	}
	
	protected void gotoLikeCommentPage() {
		try {
			Intent intent = new Intent(context, NotifLikeCommentList.class);
			Bundle bundle = new Bundle();
			bundle.putString("uid", account.getTitle2());
			bundle.putString("unm", account.getName());
			bundle.putString("blog", account.getOwnerId());
			intent.putExtras(bundle);
			startActivity(intent);
		} catch (Exception e) {
			AppLog.logVerbose("gotoPMMPage", e.toString());
		}
	}

	/**
	 * Unlike its siblings this method has no catch, so a failure reaches onListItemClick, whose
	 * empty catch drops it.
	 */
	protected void gotoVisitorPage() {
		Intent intent = new Intent(this, MyVistorList.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle bundle = new Bundle();
		bundle.putString("type", "MYV");
		bundle.putBoolean("profile", true);
		intent.putExtras(bundle );
		startActivity(intent);
	}

	protected void gotoFriendRequests() {
		try {
			Intent intent = new Intent(this, FriendRequests.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		} catch (Exception e) {
			AppLog.logVerbose("gotopage", e.toString());
		}
	}
	
	/**
	 * CLEAR_TOP removes whatever sits above an existing ffmList in the task, and finish() keeps
	 * this inbox out of the back stack.
	 */
	public void gotoFfmList() {
		Intent intent = new Intent(this, ffmList.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		gotoFfmList();
	}
	
	/**
	 * A null tag throws and the empty catch swallows it, so the tap does nothing. Zeroing a count
	 * leaves valueTexts alone, so the shown number changes only when setupInbox rebuilds the
	 * lists.
	 */
	@Override
	protected void onListItemClick(ListView aL, View aV, int index, long id) {
		try {
			String tag = (String) aV.getTag();
			if(tag.equals("Likes and Comments")) {
				likeCount = 0;
				gotoLikeCommentPage();
			} else if(tag.equals("Friend Requests")) {
				friendCount = 0;
				gotoFriendRequests();
			} else if(tag.equals("Visitors")) {
				visitorCount = 0;
				ffmList.saveServerTime();
				gotoVisitorPage();
			} else if(tag.equals("Photo Chats")) {
				photoChatCount = 0;
				openSnapList();
			}
		} catch(Exception e) {}
	}
	
}

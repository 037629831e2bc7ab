/*
 * List adapter for the likers screen. Each row shows a liker looked up by id in the owning
 * ItemLikers' user cache, and the last row can also trigger the next page. getView fills in the
 * name and a details line, and requests the avatar unless a fling is running. When the last loaded
 * row is drawn and the server reports more likers, it starts FriendListTask2. Rows whose id is
 * null or not cached return the passed view unchanged, which may be null.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RalsaRio.library.RoundedImageView;

import com.RalsaRio.util.AppLog;

import java.util.ArrayList;

class LikerAdapter extends ArrayAdapter<String> {
	final ItemLikers likers;

	public LikerAdapter(ItemLikers itemlikers, Context context, int i, ArrayList arraylist) {
		super(context, i, arraylist);
		likers = itemlikers;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		// The id comes from the owner's likers list by position, not from this adapter's items.
		String likerId = (String) likers.likers.get(i);
		if (likerId != null) {
			CachedUser user = likers.userCache.getFriend(likerId);
			if (user != null) {
				if (view == null)
					view = likers.getLayoutInflater().inflate(R.layout.liker_item, viewgroup, false);
				TextView textview = (TextView) view.findViewById(R.id.fetchMore);
				ImageView imageview = (ImageView) view.findViewById(R.id.wheelAnim);
				LinearLayout linearlayout = (LinearLayout) view.findViewById(R.id.userEntry);
				RoundedImageView roundedimageview = (RoundedImageView) view.findViewById(R.id.userLogo);
				try {
					TextView friendCountView = (TextView) view.findViewById(R.id.friendCount);
					// Details join the parts that are present: sex and age with a space, then the
					// friend count after " , ". For example, M, 25 and 12 give "M 25 , 12
					// friends". A zero count is left out.
					String details = null;
					if (user.sex != null)
						details = user.sex;
					if (user.age != null)
						if (details != null)
							details = (new StringBuilder(String.valueOf(details)))
									.append(" ").append(user.age)
									.toString();
						else
							details = user.age;
					if (user.friendCount.intValue() != 0)
						if (details != null)
							details = (new StringBuilder(String.valueOf(details)))
									.append(" , ").append(user.friendCount)
									.append(" ")
									.append(likers.getString(R.string.friends))
									.toString();
						else
							details = (new StringBuilder())
									.append(user.friendCount).append(" ")
									.append(likers.getString(R.string.friends))
									.toString();
					friendCountView.setText(details);
					((TextView) view.findViewById(R.id.friendName))
							.setText(user.nickname);
					linearlayout.setVisibility(View.VISIBLE);
					textview.setVisibility(View.GONE);
					imageview.setVisibility(View.GONE);
					// fetchDone is true during a fling, set by LikerScrollListener, so avatars
					// wait until scrolling is idle.
					if (!likers.fetchDone)
						likers.loadAndStoreImage(likerId, user.avatarUrl, i,
								roundedimageview);
				} catch (Exception e) {
					AppLog.logDebug("FFM", (new StringBuilder("getview1 exception ")).append(i).append(", exception=").append(e.toString()).toString());
				}
				// Last row while more likers remain: show the loading wheel and fetch the next page
				if (i + 1 == likers.likers
						.size()
						&& likers.likers.size() < likers.offset
								.intValue()) {
					linearlayout.setVisibility(View.GONE);
					textview.setVisibility(View.VISIBLE);
					imageview.setVisibility(View.VISIBLE);
					((AnimationDrawable) imageview
							.getDrawable())
							.start();
					// Each redraw of this row starts another task, and fetchFriends decides
					// whether a request is actually sent.
					try {
						(new FriendListTask2(
								likers)).execute(new String[] { "" });
					} catch (Exception exception) {
						AppLog.logVerbose("friendlist downloader exception",
								exception.toString());
					}
				}
				// Set on every filled row, including reused views.
				view.setOnClickListener(likers.friendClickListener);
			}
		}
		return view;
	}
}

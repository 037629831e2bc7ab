/*
 * Builds each row of the likes/comments list from the JSON object at the same index in
 * NotifLikeCommentList.commentKeys: user name, time, note with icons, and an avatar loaded lazily
 * when not cached. Rows below cachedCount get a stronger background tint. Binding the last row
 * also starts the next page fetch while the counters show more comments remain.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.StringUtil;

public class NotifCommentAdapter extends ArrayAdapter {
	final NotifLikeCommentList list;

	public NotifCommentAdapter(NotifLikeCommentList commentList,
			Context context, int resource, ArrayList items) {
		super(context, resource, items);
		this.list = commentList;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		String note = null;
		AppLog.logDebug("FFM", "getView pos=" + position);
		// Rows are always inflated fresh; the recycled view is not reused
		View row = this.list.getLayoutInflater().inflate(
				R.layout.blog_comment_item, parent, false);
		try {
			// Masks the list's background color: rows below cachedCount keep alpha at most 0xC0,
			// older rows at most 0x50. With bgColor 0xFF336699 a new row gets 0xC0336699 and an
			// old one 0x50336699.
			if (position < this.list.cachedCount)
				row.setBackgroundColor(0xC0FFFFFF & this.list.bgColor.intValue());
			else
				row.setBackgroundColor(0x50FFFFFF & this.list.bgColor.intValue());
			// uid and pxurl are required: if either key is missing, getString throws and the row
			// comes back with only its background set.
			String uid = ((JSONObject) this.list.commentKeys.get(position)).getString("uid");
			String logoUrl = ((JSONObject) this.list.commentKeys.get(position)).getString("pxurl")+ "/logo.php?s=1&i=" + uid;
			if (((JSONObject) this.list.commentKeys.get(position))
					.has("type")) {
				((JSONObject) this.list.commentKeys.get(position)).getString("type");
			}
			((JSONObject) this.list.commentKeys.get(position)).getString("nid");

			TextView nameView = (TextView) row.findViewById(R.id.statusText);
			TextView transTextView = (TextView) row.findViewById(R.id.userName);

			if (((JSONObject) this.list.commentKeys	.get(position)).has("note"))
				note = ((JSONObject) this.list.commentKeys.get(position)).getString("note");
			if (note != null)
				note = note.trim();
			if (((JSONObject) this.list.commentKeys.get(position)).has("unm")) {
				String s1 = ((JSONObject) this.list.commentKeys.get(position)).getString("unm");
				transTextView.setText(StringUtil.decode(s1) + ":");
      } else {
				transTextView.setText("a user:");
			}

			TextView timeView = (TextView) row.findViewById(R.id.statusTime);
			if (((JSONObject) this.list.commentKeys.get(position)).has("tm"))
				timeView.setText(((JSONObject) this.list.commentKeys
						.get(position)).getString("tm"));
			ClickableImage userLogoView = (ClickableImage) row
					.findViewById(R.id.userLogo);
			// An uncached avatar shows the userlogo placeholder and queues a load by uid and logo
			// url for this position; a cached one is shown at once with the row click listener.
			if (!this.list.imageLoader.isCached(uid)) {
				this.list.imageLoader.showPlaceholder(userLogoView,
						R.drawable.userlogo, uid, this.list.rowClickListener,
						Boolean.valueOf(false));
				this.list.loadRowImage(uid, logoUrl, position);
			} else {
				this.list.imageLoader.displayImageWithClick(uid, userLogoView,
						4, R.drawable.userlogo, uid, this.list.rowClickListener);
			}
			AppLog.logVerbose("FFM", "note=" + note);
			if (!TextUtils.isEmpty(note)) {
				nameView.setVisibility(View.VISIBLE);
				CharSequence noteWithIcons = this.list.adManager.replaceWithIcons(note);
				SpannableStringBuilder text = new SpannableStringBuilder(
						"");
				text.append(noteWithIcons);
				nameView.setText(text);
			} else {
				nameView.setVisibility(View.GONE);
			}
			AppLog.logVerbose("FFM", "fetch_cnt_last=" + this.list.pageOffset);
			AppLog.logVerbose("FFM", "iCommentCount=" + this.list.loadedCount);
			AppLog.logVerbose("FFM", "idList.size=" + this.list.comments.size());
			// Fetches the next page when binding the last row, the last batch was non-empty and
			// fewer comments are held than loadedCount; e.g. 40 held, loadedCount 120 and a last
			// batch of 40 make row 39 start FetchCommentsTask.
			if ((position == -1 + this.list.comments.size())
					&& (this.list.pageOffset > 0)
					&& (this.list.loadedCount > this.list.pageOffset)
					&& (this.list.comments.size() < this.list.loadedCount)) {
				try {
					new FetchCommentsTask(this.list).execute(new String[0]);
				} catch (Exception e) {
					AppLog.logVerbose("friendlist downloader exception",
							e.toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return row;
	}
}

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

/**
 * Row content is read by position from list.commentKeys.
 */
public class NotifCommentAdapter extends ArrayAdapter {
	final NotifLikeCommentList list;

	public NotifCommentAdapter(NotifLikeCommentList paramNotifLikeCommentList,
			Context paramContext, int paramInt, ArrayList paramArrayList) {
		super(paramContext, paramInt, paramArrayList);
		this.list = paramNotifLikeCommentList;
	}

	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		String note = null;
		AppLog.logDebug("FFM", "getView pos=" + paramInt);
		// Rows are always inflated fresh; the recycled view is not reused
		View localView = this.list.getLayoutInflater().inflate(
				R.layout.blog_comment_item, paramViewGroup, false);
		try {
			// The first cachedCount rows are the new ones and get a more opaque tint. The mask
			// keeps bgColor's RGB and caps its alpha: with alpha 0xFF, new rows get 0xC0 and older
			// rows 0x50.
			if (paramInt < this.list.cachedCount)
				localView.setBackgroundColor(0xC0FFFFFF & this.list.bgColor.intValue());
			else
				localView.setBackgroundColor(0x50FFFFFF & this.list.bgColor.intValue());
			// uid and pxurl are required. If either key is missing, getString throws JSONException
			// and the row is returned with only its background set.
			String str = ((JSONObject) this.list.commentKeys.get(paramInt)).getString("uid");
			String logoUrl = ((JSONObject) this.list.commentKeys.get(paramInt)).getString("pxurl")+ "/logo.php?s=1&i=" + str;
			if (((JSONObject) this.list.commentKeys.get(paramInt))
					.has("type")) {
				((JSONObject) this.list.commentKeys.get(paramInt)).getString("type");
			}
			((JSONObject) this.list.commentKeys.get(paramInt)).getString("nid");

			TextView nameView = (TextView) localView.findViewById(R.id.statusText);
			TextView transTextView = (TextView) localView.findViewById(R.id.userName);

			if (((JSONObject) this.list.commentKeys	.get(paramInt)).has("note"))
				note = ((JSONObject) this.list.commentKeys.get(paramInt)).getString("note");
			// Trimmed so that a whitespace-only note counts as empty and hides the text line.
			if (note != null)
				note = note.trim();
			if (((JSONObject) this.list.commentKeys.get(paramInt)).has("unm")) {
				String s1 = ((JSONObject) this.list.commentKeys.get(paramInt)).getString("unm");
				transTextView.setText(StringUtil.decode(s1) + ":");
      } else {
				transTextView.setText("a user:");
			}

			TextView timeView = (TextView) localView.findViewById(R.id.statusTime);
			if (((JSONObject) this.list.commentKeys.get(paramInt)).has("tm"))
				timeView.setText(((JSONObject) this.list.commentKeys
						.get(paramInt)).getString("tm"));
			ClickableImage userLogoView = (ClickableImage) localView
					.findViewById(R.id.userLogo);
			// An uncached avatar shows the placeholder now and is loaded by row position; the uid
			// serves as the cache key.
			if (!this.list.imageLoader.isCached(str)) {
				this.list.imageLoader.showPlaceholder(userLogoView,
						R.drawable.userlogo, str, this.list.rowClickListener,
						Boolean.valueOf(false));
				this.list.loadRowImage(str, logoUrl, paramInt);
			} else {
				this.list.imageLoader.displayImageWithClick(str, userLogoView,
						4, R.drawable.userlogo, str, this.list.rowClickListener);
			}
			AppLog.logVerbose("FFM", "note=" + note);
			if (!TextUtils.isEmpty(note)) {
				nameView.setVisibility(0);
				CharSequence localCharSequence = this.list.adManager.replaceWithIcons((CharSequence) note);
				SpannableStringBuilder localSpannableStringBuilder = new SpannableStringBuilder(
						"");
				localSpannableStringBuilder.append(localCharSequence);
				nameView.setText(localSpannableStringBuilder);
			} else {
				nameView.setVisibility(8);
			}
			AppLog.logVerbose("FFM", "fetch_cnt_last=" + this.list.pageOffset);
			AppLog.logVerbose("FFM", "iCommentCount=" + this.list.loadedCount);
			AppLog.logVerbose("FFM", "idList.size=" + this.list.comments.size());
			// Reaching the last row asks for the next page only if these all hold: a page has been
			// fetched, the server total exceeds it, and fewer comments are held than that total.
			if ((paramInt == -1 + this.list.comments.size())
					&& (this.list.pageOffset > 0)
					&& (this.list.loadedCount > this.list.pageOffset)
					&& (this.list.comments.size() < this.list.loadedCount)) {
				try {
					new FetchCommentsTask(this.list).execute(new String[0]);
				} catch (Exception localException3) {
					AppLog.logVerbose("friendlist downloader exception",
							localException3.toString());
				}
			}
		} catch (Exception localException1) {
			localException1.printStackTrace();
		}
		return localView;
	}
}

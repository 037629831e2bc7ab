package com.RalsaRio.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RalsaRio.util.AppLog;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds one row per user id, looking up details in userCache. When the id is null, convertView is
 * returned unchanged; when it is not cached, the row is returned unfilled.
 */
class PeopleListAdapter extends ArrayAdapter {
	/**
	 * Owning activity, which supplies the id list, user cache, interest pattern, logo fetching and
	 * the shared row click listener.
	 */
	final PeopleByInterestList list;

	/**
	 * getView reads ids from list.userIds by position, so that list must have at least as many
	 * entries as values, which sets the adapter's row count.
	 */
	public PeopleListAdapter(PeopleByInterestList lst, Context context,
			int textViewResourceId, ArrayList values) {
		super(context, textViewResourceId, values);
		list = lst;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		String userIdStr = list.userIds.get(position);
		if (userIdStr != null) {

			// A recycled row is reused and only a missing row is inflated, so every view below is
			// set in both branches (for example, interest shown or hidden).
			if (rowView == null) {
				LayoutInflater inflater = list.getLayoutInflater();
				rowView = inflater.inflate(R.layout.people_interest_item,
						parent, false);
			}
			// On a cache miss the row is not filled at all, so a recycled row keeps the previous
			// user's contents.
			CachedUser userInfo = list.userCache.findUser(userIdStr);
			if (userInfo != null) {
				TextView fetchMore = (TextView) rowView
						.findViewById(R.id.fetchMore);

				ImageView wheelAnim = (ImageView) rowView
						.findViewById(R.id.wheelAnim);
				LinearLayout layout = (LinearLayout) rowView
						.findViewById(R.id.userEntry);

				ClickableImage logoView = (ClickableImage) rowView
						.findViewById(R.id.userLogo);
				logoView.setPayload(userIdStr);

				try {
					TextView cntView = (TextView) rowView.findViewById(R.id.friendCount);

					// Joins sex, age and friend count, skipping missing parts. Example: sex "M",
					// age "25" and 12 friends give "M 25 , 12 " followed by the friends string.
					// Only 12 friends gives "12 " plus that string. With none of them the text is
					// set to null.
					String cntStr = null;
					if (userInfo.sex != null)
						cntStr = userInfo.sex;
					if (userInfo.age != null) {
						if (cntStr != null)
							cntStr += " " + userInfo.age;
						else
							cntStr = userInfo.age;
					}
					// A friend count of 0 is left out of the text.
					if (userInfo.friendCount != 0) {
						if (cntStr != null)
							cntStr += " , " + userInfo.friendCount + " " + list.getString(R.string.friends);
						else
							cntStr = userInfo.friendCount + " " + list.getString(R.string.friends);
					}
					cntView.setText(cntStr);
				
					TextView nameView = (TextView) rowView.findViewById(R.id.friendName);
					String nameStr = userInfo.nickname;
					// list.interest is compiled as a regular expression, so characters such as '.'
					// or '(' act as regex syntax. An invalid pattern throws and is caught below,
					// and the rest of the row is skipped.
					Pattern p = Pattern.compile(list.interest);
					SpannableStringBuilder nameBuilder = new SpannableStringBuilder(nameStr);
					Matcher m = p.matcher(nameStr);
					// Every match is colored blue. Example: interest "art" in "Martha" colors
					// characters 1 to 4, and the match is case-sensitive.
					while (m.find()) {
						int s = m.start();
						int e = m.end();
						nameBuilder.setSpan(new ForegroundColorSpan(Color.BLUE), s, e, 0);
					}
					
					nameView.setText(nameBuilder);

					TextView interestView = (TextView) rowView
							.findViewById(R.id.interest);
					// The interest line is shown only when the user has one and is hidden
					// otherwise, so a recycled row never keeps an old interest.
					if (userInfo.interest != null) {
						SpannableStringBuilder intBuilder = new SpannableStringBuilder(userInfo.interest);
						Matcher itematch = p.matcher(userInfo.interest);
						while (itematch.find()) {
							int s = itematch.start();
							int e = itematch.end();
							intBuilder.setSpan(new ForegroundColorSpan(Color.BLUE), s, e, 0);
						}
						interestView.setVisibility(View.VISIBLE);
						interestView.setText(intBuilder);
					} else
						interestView.setVisibility(View.GONE);

					// Normal row state: the entry is visible and the spinner and fetch-more text
					// are hidden. The last-row check below may reverse this.
					layout.setVisibility(View.VISIBLE);
					fetchMore.setVisibility(View.GONE);
					wheelAnim.setVisibility(View.GONE);
					// No logo is fetched while loadPending is set during a fling;
					// ScrollLoadListener fetches logos once scrolling goes idle.
					if (list.loadPending != true)
						list.fetchUserLogo(userIdStr,
								userInfo.avatarUrl, position, logoView);
				} catch (Exception ex) {
					AppLog.logDebug("FFM",
							"getview1 exception " + position + ", exception=" + ex.toString());
				}
				// if position is the last one, fetch more

				if ((position + 1) == list.userIds.size() && (list.userIds.size() < list.totalFetchedCount)) {
					// Reached only for the last row while the reported total exceeds the held
					// count. Example: with 50 held of 120, row 49 becomes a spinner and starts a
					// fetch.
					layout.setVisibility(View.GONE);
					fetchMore.setVisibility(View.VISIBLE);
					wheelAnim.setVisibility(View.VISIBLE);

					// The wheelAnim drawable must be an AnimationDrawable, because this cast is
					// outside any try.
					AnimationDrawable wheelFrames = (AnimationDrawable) wheelAnim
							.getDrawable();
					wheelFrames.start();

					try {
						// A new task is created each time this last row is bound; the task checks
						// list.loading and the held count itself.
						FriendListFetchTask3 userFetcher = new FriendListFetchTask3(list);
						userFetcher.execute(new String[]{""});
					} catch (Exception ex) {
						AppLog.logVerbose("friendlist downloader exception", ex
								.toString());
					}
				}

				// Every filled row shares the list's logoListener for clicks.
				rowView.setOnClickListener(list.logoListener);
			}
		}

		return rowView;
	}
}

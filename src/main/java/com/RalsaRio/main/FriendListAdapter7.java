/*
 * Array adapter that draws one friend row per entry of owner.friendIds. It takes the name from the
 * owner's user cache and sets the check box from owner.selectedIds. It also loads the avatar and
 * asks for missing images unless the list is flinging. When it draws the last loaded row and the
 * server's total in owner.startIndex is larger, it turns that row into a loading row. It then
 * starts a FriendPageFetchTask to fetch the next page.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RalsaRio.util.AppLog;

import java.util.ArrayList;

public class FriendListAdapter7 extends ArrayAdapter
{
    /** holds FriendListGroupListBase instance */
    final FriendListGroupListBase owner;
    
    @SuppressWarnings("unchecked")
    /**
     * Class constructor specifying the FriendListGroupListBase instance to refer to
     * @param owner the  FriendListGroupListBase instance to refer to
     * @param context specific context object
     * @param id specific resource id
     * @param objects list of objects
     */
    public FriendListAdapter7(FriendListGroupListBase owner, Context context, int id, ArrayList objects)
    {
        // The superclass list decides the row count, while getView reads owner.friendIds by
        // position, so the two must stay the same length.
        super(context, id, objects);
        this.owner = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        AppLog.logVerbose("FFM", "FriendListGroupList, getview, pos=" + position + ", fidLst.size()=" + owner.friendIds.size());
        // A null id at this position skips all binding and returns convertView exactly as given.
        String friendId = owner.friendIds.get(position);
        if (friendId != null)
        {
            // A missing cache entry gets a row with an empty name.
            CachedUser cachedUser = owner.mediaHelper.getUser(friendId);
            if (row == null)
            {
                LayoutInflater inflater = owner.getLayoutInflater();
                row = inflater.inflate(R.layout.select_item, parent, false);
                // Rows are recycled, so the background is set only when a row is first inflated
                // and every other view state is reset below.
                row.setBackgroundResource(owner.colorIndex);
            }

            // These lookups run even if cachedUser is null, so a row is always built for a known
            // id.
            TextView fetchMore = (TextView) row.findViewById(R.id.fetchMore);
            ImageView wheel = (ImageView) row.findViewById(R.id.wheelAnim);
            LinearLayout userEntry = (LinearLayout) row.findViewById(R.id.userEntry);
            ImageView statusIcon = (ImageView) row.findViewById(R.id.statusIcon);
            ClickableImage userLogo = (ClickableImage) row.findViewById(R.id.userLogo);
            CheckBox checkBox = (CheckBox) row.findViewById(R.id.checkBox);

            try
            {
                TextView userName = (TextView) row.findViewById(R.id.friendName);

                userName.setText(cachedUser != null ? cachedUser.nickname : "");
                userEntry.setVisibility(View.VISIBLE);
                fetchMore.setVisibility(View.GONE);
                wheel.setVisibility(View.GONE);
                statusIcon.setVisibility(View.GONE);
                // A recycled row may have been a loading row, so the entry is shown again and the
                // loader views are hidden before the paging check below may change them back.
                checkBox.setVisibility(View.VISIBLE);
                // The owner's shared listActionListener is attached on each bind, so every row's
                // check box reports to the same handler.
                checkBox.setOnClickListener(owner.listActionListener);
                // Both branches set the box explicitly, because a recycled row would otherwise
                // keep the tick of the friend it showed before.
                if (owner.selectedIds != null && owner.selectedIds.contains(friendId))
                {
                    checkBox.setChecked(true);
                }
                else
                {
                    checkBox.setChecked(false);
                }

                owner.dataHelper.displayImageWithClick(friendId, userLogo, 4, R.drawable.userlogo, friendId, null);
                // A network image request is made only when the user is cached, the list is not
                // flinging (owner.fetched is set true by FriendScrollListener during a fling), and
                // the image is not already cached.
                if (cachedUser != null && !owner.fetched && !owner.dataHelper.isCached(friendId))
                {
                    owner.requestImage(friendId, cachedUser.avatarUrl, position);
                }

            }
            catch (Exception e)
            {
                AppLog.logVerbose("Exception", "pos=" + position + e.toString());
            }
            // Example: the server reports 45 friends (startIndex 45) and 20 ids are loaded;
            // drawing position 19 gives 19 + 1 == 20 and 20 < 45, so this row becomes the loader
            // and the next page is requested.
            if (position + 1 == owner.friendIds.size() && owner.friendIds.size() < owner.startIndex)
            {
                AppLog.logVerbose("FFM", "FriendListGroupList, friend_num=" + owner.startIndex + ", fidLst.size()=" + owner.friendIds.size());
                userEntry.setVisibility(View.GONE);
                fetchMore.setVisibility(View.VISIBLE);
                wheel.setVisibility(View.VISIBLE);
                // The wheel's drawable must be an AnimationDrawable for this cast to succeed and
                // the spin to start.
                AnimationDrawable frame = (AnimationDrawable) wheel.getDrawable();
                frame.start();
                // The static sessionDir is used as the page URL, and FriendPageFetchTask's
                // isLoaded check decides whether a fetch actually runs while another is in
                // progress.
                String url = FriendListGroupListBase.sessionDir;
                try{
                    new FriendPageFetchTask(owner).execute(new String[] { url });
                }catch(Exception ivs){
                    AppLog.logVerbose("friendlist downloader exception", ivs.toString());
                }
            }
        }

        return row;
    }

}

package com.RalsaRio.snapshots;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.RalsaRio.main.R;
import com.RalsaRio.main.CachedUser;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.TextFormatter;

public class UserGridAdapter extends ArrayAdapter
{
  CommentPoster poster;

  @Override
  public View getView(int position, View itemView, ViewGroup parent)
  {
    View view = null;
    AppLog.logVerbose("SNAP", "MBlogNew, getView, pos=" + String.valueOf(position));
    // Reuses the recycled view when one is offered.
    if (itemView == null)
      itemView = poster.getLayoutInflater().inflate(R.layout.mblog_user_grid_item, null);
    view = itemView;
    // position indexes poster.selectedUsers.
    String uid = (String)poster.selectedUsers.get(position);
    if (uid == null)
    {
      // A missing uid or an uncached user yields a blank, inert item.
      Button userButton = (Button)view.findViewById(R.id.usernameBT);
      userButton.setText("");
      userButton.setOnClickListener(null);
    } 
    else 
    {
      CachedUser user = poster.userCache.getUser(uid);
      if (user == null)
      {
        Button userButton = (Button)view.findViewById(R.id.usernameBT);
        userButton.setText("");
        userButton.setOnClickListener(null);
      } 
      else 
      {
        String str = TextFormatter.sanitizeStreamerName(user.nickname);
        Button userButton = (Button)view.findViewById(R.id.usernameBT);
        userButton.setText(str);
        // The tag carries the position, so expandGridListener knows which user was tapped.
        userButton.setTag(new Integer(position));
        userButton.setOnClickListener(poster.expandGridListener);
      }
    }
    return view;
  }

  protected UserGridAdapter(CommentPoster poster)
  {
    // Built on the poster with no layout id: getView inflates through the poster, and the
    // items are the poster's selectedUsers.
    super(poster, 0, poster.selectedUsers);
    this.poster = poster;
  }
}

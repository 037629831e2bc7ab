/*
 * Builds each row of the user list: name, follow count and logo, with clicks on the row or logo
 * going to the list's itemClickListener. Logos not yet in the shared image cache are requested
 * through loadListLogo while a default logo shows.
 */
package com.RalsaRio.mblog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.RalsaRio.main.ClickableImage;
import com.RalsaRio.main.R;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.TextFormatter;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Rows are read by position from the static MBlogUserList.userItems, not through getItem.
 */
public class UserListAdapter extends ArrayAdapter<Object> {
	final MBlogUserList userList;
	public UserListAdapter(MBlogUserList userList,
			Context context, int textViewResourceId, ArrayList<Object> objects) {
		super(context, textViewResourceId, objects);
		this.userList = userList;
	}
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when given; only a null one is inflated.
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = userList.getLayoutInflater();
            v = vi.inflate(R.layout.mblog_follower, parent, false);
        }
        try {
            String uid, unm = null, mp_logo, profileURI;
            // ANDs the alpha with 0x50 and keeps the RGB, so an opaque background color becomes a
            // translucent tint at alpha 0x50.
            v.setBackgroundColor(userList.bgColor & 0x50FFFFFF);
            JSONObject data = (JSONObject) MBlogUserList.userItems.get(position);
            uid = data.getString("uid");
            if (data.has("unm"))
                unm = TextFormatter.sanitizeStreamerName(data.getString("unm"));

            TextView name = (TextView) v.findViewById(R.id.userName);
            // A missing unm, or one sanitized to empty, shows the generic label.
            if (TextUtils.isEmpty(unm))
                name.setText("a user:");
            else
                name.setText(unm);
            TextView tv = (TextView) v.findViewById(R.id.userInfo);
            if (data.has("cnt")) {
                // e.g. cnt 12 shows (12); without cnt the field is cleared, since the row view may
                // be a reused one.
                String cnt = "(" + data.getString("cnt") + ")";
                tv.setText(cnt);
            } else
                tv.setText("");
            ClickableImage mp_logobutton = (ClickableImage) v.findViewById(R.id.userLogo);
            mp_logobutton.setTag(data);
            mp_logo = data.getString("logo");
            profileURI = data.getString("prof");
            // Logos are cached by uid; a miss shows the default logo with the click already wired
            // and calls loadListLogo with this row's position.
            if (!userList.imageCache.isCached(uid)) {
                userList.imageCache.showPlaceholder(mp_logobutton, R.drawable.userlogo, profileURI, userList.itemClickListener, false);
                userList.loadListLogo(uid, mp_logo, position);
            } else
                userList.imageCache.displayImageWithClick(uid, mp_logobutton, 4, R.drawable.userlogo, profileURI, userList.itemClickListener);
            v.setTag(data);
            v.setOnClickListener(userList.itemClickListener);
        } catch (Exception e) {
            // Any missing key stops filling the row and is only logged; the partly filled view is
            // still returned.
            AppLog.logVerbose("getview", e.toString());
        }
        return v;
    }
}

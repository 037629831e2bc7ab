/*
 * Builds the rows of a list backed by the items of an FFMFollowList, reading that list's fields to
 * pick layouts and text. Row 0 is a header and the last row a footer, both drawn from the info
 * layout. Every row between them is a content item drawn from the picture layout and filled by the
 * owner's image loading and displayItem. Click listeners all come from the owner, and content-row
 * controls carry their position as a tag so one shared listener can tell which item was touched.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RalsaRio.util.AppLog;

import java.util.ArrayList;

import org.json.JSONObject;

class FollowListAdapter extends ArrayAdapter {
    final FFMFollowList followList;

    public FollowListAdapter(FFMFollowList followList, Context context, int textViewResourceId,
            ArrayList objects) {
        super(context, textViewResourceId, objects);
        this.followList = followList;
    }

    /**
     * Returning false for every position makes no row selectable as a whole, so interaction goes
     * only through the child views' own click listeners.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A null items list, or a position outside it, yields a null view instead of a row; the
        // range checks use the owner's items, not the adapter's own array.
        if (followList.items != null && position >= 0 && position < followList.items.size()) {
            LayoutInflater vi = followList.getLayoutInflater();
            TextView tv = null;
            ClickableImage img = null;
            // A recycled view is kept only if it holds the child its row kind needs (followInfo
            // for info rows, albumImage for picture rows), so a recycled row of the other kind, or
            // no recycled view, leads to a fresh inflate.
            if (v != null) {
                img = (ClickableImage)v.findViewById(R.id.albumImage);
                tv = (TextView)v.findViewById(R.id.followInfo);
            }
            // the first and last rows use the info layout, the rest the picture layout
            if (position == 0 || position == followList.items.size() - 1) {
                if (tv == null) {
                    v = vi.inflate(R.layout.follow_info_inc, parent, false);
                }
            } else if (position > 0 && position < followList.items.size() - 1) {
                if (img == null) {
                    v = vi.inflate(R.layout.follow_pictureitem, parent, false);
                }
            }
            // Masking with 0x50FFFFFF keeps the RGB and clears alpha bits outside 0x50, so an
            // opaque 0xFF336699 becomes the translucent 0x50336699.
            v.setBackgroundColor(followList.backgroundColor & 0x50FFFFFF);
            followList.setHighlight(v);

            if (position == 0 || position == followList.items.size() - 1) {
                tv = (TextView)v.findViewById(R.id.followInfo);
                Button fetchImage = (Button)v.findViewById(R.id.followFetch);
                LinearLayout linLayout = (LinearLayout) tv.getParent();

                if (position == 0) {
                    AppLog.logDebug("FFM", "showing msg=" + followList.emptyText);
                    // A size of two or less means only the header and footer exist, so list types
                    // 3 and 4 show non-empty emptyText in the header when there is no content.
                    if (followList.items.size() <= 2 &&
                            (followList.listType == 4 ||
                                    followList.listType == 3) &&
                                    followList.emptyText != null && followList.emptyText.length() > 0) {
                        tv.setVisibility(View.VISIBLE);
                        tv.setText(followList.emptyText);
                    } else if (followList.listType != 1 &&
                            followList.listType != 9) {
                        // List types other than 1 and 9 hide the header entirely.
                        tv.setVisibility(View.GONE);
                        fetchImage.setVisibility(View.GONE);
                    } else {
                        tv.setVisibility(View.VISIBLE);
                        fetchImage.setVisibility(View.GONE);

                        SpannableString followStr = null;
                        if (followList.listType == 9) {
                            // Pending count 12 with lastFetchCount 3 gives "You have 12 (3 new)
                            // picture messages"; followStr stays null on this path and is not
                            // read.
                            String countStr = "You have " + followList.pendingCount + " (" + followList.lastFetchCount + " new) picture messages";
                            tv.setText(countStr);
                        } else {
                            // lastFetchCount picks the wording: 5 gives "You are following 5
                            // people.", 1 the singular form, and 0 or less depends on whether a
                            // user is set.
                            if (followList.lastFetchCount > 1) {
                                followStr = new SpannableString("You are following " + followList.lastFetchCount + " people.");
                            } else if (followList.lastFetchCount > 0) {
                                followStr = new SpannableString("You are following 1 person");
                            } else if (followList.user == null) {
                                followStr = new SpannableString("You aren't signed in");
                            } else {
                                followStr = new SpannableString("You aren't following anyone");
                            }
                            AppLog.logDebug("FFM", "followmsg=" + followList.emptyText);
                            // Only a positive count underlines the text and makes the whole header
                            // row open the owner's menu listener.
                            if (followList.lastFetchCount > 0) {
                                followStr.setSpan(new UnderlineSpan(), 0, followStr.length(), 0);
                                linLayout.setOnClickListener(followList.onMenuClick);
                            }
                            // Non-empty emptyText is appended after a blank line, and the builder
                            // keeps the underline span on the summary part.
                            if (followList.emptyText != null && followList.emptyText.length() > 0) {
                                SpannableStringBuilder cmt = new SpannableStringBuilder(followStr);
                                cmt.append("\n\n" + followList.emptyText);
                                tv.setText(cmt);
                            } else {
                                tv.setText(followStr);
                            }
                        }
                        linLayout.setGravity(Gravity.LEFT);
                    }
                } else {
                    tv.setVisibility(View.GONE);

                    // The footer's fetch button hides once offset equals pendingCount; otherwise
                    // it shows, centred, and triggers onItemClick.
                    if (position == followList.items.size() - 1 && followList.offset == followList.pendingCount) {
                        fetchImage.setVisibility(View.GONE);
                    } else {
                        fetchImage.setVisibility(View.VISIBLE);
                        fetchImage.setOnClickListener(followList.onItemClick);
                        linLayout.setGravity(Gravity.CENTER);
                    }
                }
            } else {
                ClickableImage ciView = (ClickableImage)v.findViewById(R.id.albumImage);
                // Both images go through the owner's loader, the album image with mode 2 and the
                // user logo with mode 1.
                followList.loadItemImage(position, ciView, 2);

                ClickableImage ciView2 = (ClickableImage)v.findViewById(R.id.userLogo);
                followList.loadItemImage(position, ciView2, 1);

                // set all click handlers
                Integer pos = position;

                // The boxed position set as each control's tag is what the owner's shared
                // listeners read to find the item.
                LinearLayout ll = (LinearLayout)v.findViewById(R.id.share);
                ll.setTag(pos);
                ll.setOnClickListener(followList.onShareClick);
                // Content positions must hold JSONObject entries, since the item is cast here.
                JSONObject jobj = (JSONObject)followList.items.get(position);
                // The share control is shown only for items that have a share entry.
                if (jobj != null && jobj.has("share")) {
                    ll.setVisibility(View.VISIBLE);
                } else {
                    ll.setVisibility(View.GONE);
                }
                ll = (LinearLayout)v.findViewById(R.id.like);
                ll.setTag(pos);
                ll.setOnClickListener(followList.onLikeClick);
                ll = (LinearLayout)v.findViewById(R.id.comment);
                ll.setTag(pos);
                ll.setOnClickListener(followList.onCommentClick);

                ImageView iv = (ImageView)v.findViewById(R.id.hide);
                iv.setTag(pos);
                iv.setOnClickListener(followList.onNameClick);
                // The hide icon is only made visible for list type 9; otherwise it keeps whatever
                // visibility the layout or recycled view had.
                if (followList.listType == 9) {
                    iv.setVisibility(View.VISIBLE);
                }
                // displayItem fills the remaining row content after the images and handlers are
                // set.
                followList.displayItem(position, v);
            }
        } else {
            v = null;
        }

        return v;
    }

}

/*
 * Builds the rows of the message list from SnapMsgList's parallel messageIds and messages lists,
 * read at the same position. A row shows the info text, a "to:" or "from:" sender label with logo,
 * and an OPEN button with the remaining mark for received messages. Binding the last row while
 * fewer ids are loaded than startIndex turns it into a loading row and starts a FetchMessagesTask.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

import com.RalsaRio.util.AppLog;

class SnapMsgListAdapter extends ArrayAdapter {
    final SnapMsgList list;

    public SnapMsgListAdapter(SnapMsgList parent, Context context, int resource, ArrayList items) {
        super(context, resource, items);
        list = parent;
    }

    /**
     * Shows a message row with the sender name and logo, and starts loading
     * more messages when the last row is reached.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        // Both lists must hold at least position+1 entries; the adapter's own items are not read
        // here.
        String msgid = list.messageIds.get(position);
        JSONObject jobj = list.messages.get(position);

        View rowView = convertView;

        // Inflate the view
        if (rowView == null) {
            LayoutInflater inflater = list.getLayoutInflater();
            // A recycled row is reused as it is, so the fields below are reset before they are
            // filled.
            rowView = inflater.inflate(R.layout.snapmsg_item, parent, false);
        }

        // A row with no id or no data is returned with no field filled.
        if(msgid == null || jobj == null) {
            return rowView;
        }

        TextView info =(TextView) rowView.findViewById(R.id.txtview);
        if(jobj.has("info")) {
            try {
                info.setText(jobj.getString("info"));
            } catch(Exception e) {
            }
        } else {
            info.setText("");
        }

        TextView load = (TextView) rowView.findViewById(R.id.fetchMore);
        ImageView imgView = (ImageView) rowView.findViewById(R.id.wheelAnim);

        // Set the username
        ClickableImage imageView = null;
        String sender = null;
        String snd = null;
        LinearLayout container = (LinearLayout) rowView.findViewById(R.id.userEntry);
        imageView = (ClickableImage) rowView.findViewById(R.id.userLogo);
        ((TextView)rowView.findViewById(R.id.senderName)).setText("");
        container.setVisibility(View.VISIBLE);
        load.setVisibility(View.GONE);
        imgView.setVisibility(View.GONE);
        // A missing field ends this block early, leaving the name blank and snd possibly null.
        try {
            sender = jobj.getString("unm");
            snd = jobj.getString("snd");

            // snd "1" marks a sent message, so "unm" names the recipient: unm "x" reads "to: x",
            // otherwise "from: x".
            sender = ((snd != null && snd.equals("1")) ? "to: " : "from: ")
                    + sender;
            String uid = jobj.getString("uid");
            ((TextView)rowView.findViewById(R.id.senderName)).setText(sender);

            list.imageLoader.displayImageWithClick(uid, imageView, 4, R.drawable.userlogo,
                    uid, list.userLogoClick);

            // The extra loadLogoAt call is skipped while list.refreshing is set.
            if(!list.refreshing) list.loadLogoAt(position, imageView);

        } catch (Exception e) {
        }
        Button sendTo = (Button) rowView.findViewById(R.id.openBox);
        // The button stays hidden unless the message is received and its mark is above zero, e.g.
        // "OPEN - 3", wired to reloadClick.
        sendTo.setVisibility(View.GONE);
        if(jobj.has("mark")) {
            try {
                Integer mark = jobj.getInt("mark");
                if((snd == null || !snd.equals("1")) && mark > 0) {
                    sendTo.setVisibility(View.VISIBLE);
                    sendTo.setOnClickListener(list.reloadClick);
                    sendTo.setText("OPEN - " + mark);
                }
            } catch(Exception e) {
            }
        }
        // On the last row, if fewer ids are loaded than startIndex, the row becomes a spinner and
        // a FetchMessagesTask starts with two zero arguments; with 20 ids and startIndex 35 this
        // fires at position 19.
        if((position+1) == list.messageIds.size() && list.messageIds.size() < list.startIndex.intValue()) {
            container.setVisibility(View.GONE);
            load.setVisibility(View.VISIBLE);
            imgView.setVisibility(View.VISIBLE);
            AnimationDrawable frame = (AnimationDrawable) imgView.getDrawable();
            frame.start();
            try {
                FetchMessagesTask downloader = new FetchMessagesTask(list);
                downloader
                    .execute(Integer.valueOf(0),Integer.valueOf(0));
            } catch(Exception e) { AppLog.logDebug("FFM", "snapmsglist downloader exception" + e.toString()); }
        }
        // Clears any click listener left on a recycled row.
        rowView.setOnClickListener(null);

        return rowView;
    }
}

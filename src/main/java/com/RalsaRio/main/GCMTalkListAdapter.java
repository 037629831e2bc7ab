/*
 * Renders one row of the talk list from the TalkMessage at that position in the static
 * GCMTalkActivity.messages list, not from the adapter's own items. The message text loses any
 * [color] or [size] wrapper and its anchor markup, and the message is classified by writing type,
 * url and pix back onto the TalkMessage. The type then picks either a fixed label or the parsed
 * text, and decides whether the invite button shows and which activity listener it gets. The
 * avatar goes through the activity's dataHelper, and the activity is asked to load it when it is
 * not cached. Any exception while filling the row is logged, and the partly filled row is still
 * returned.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.RalsaRio.object.TalkMessage;
import com.RalsaRio.util.AppLog;

public class GCMTalkListAdapter extends ArrayAdapter {

    final GCMTalkActivity activity;

    public GCMTalkListAdapter(final GCMTalkActivity ctx, Context context, int textViewResourceId, ArrayList objects) {

        super(context, textViewResourceId, objects);

        activity = ctx;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The recycled row is reused when given; gcm_talk_item is inflated only when convertView
        // is null.
        View tView = convertView;

        if(tView == null) {

            LayoutInflater inf = activity.getLayoutInflater();
            tView = inf.inflate(R.layout.gcm_talk_item, parent, false);
        }

        ProfileResources processor = ProfileResources.getInstance();

        int hSize = GCMTalkActivity.messages.size();

        // An empty list, an out-of-range position or a null entry returns the row untouched, so a
        // recycled row keeps whatever it showed before.
        if(hSize == 0 || hSize <=position || GCMTalkActivity.messages.get(position) == null) {

            return tView;
        }

        TalkMessage nTalk = (TalkMessage) GCMTalkActivity.messages.get(position);

        try {

            TextView talkId = (TextView) tView.findViewById(R.id.talkId);
            String uid = nTalk.uid;

            TextView text = (TextView) tView.findViewById(R.id.talkText);
            TextView name = (TextView) tView.findViewById(R.id.talkName);

            String pix = null;
            String url = null;
            String type = null;

            // A null text becomes "", so the matchers below never receive null.
            String talkText = nTalk.text == null ? "" : nTalk.text;

            String body1 = talkText;

            name.setVisibility(View.VISIBLE);
            name.setText(nTalk.name + ":");

            String avatarUrl = nTalk.profile;

            Integer bodyfontsize1 = 18;

            // DOTALL lets the wrapped text span lines, and the greedy group(2) runs to the last
            // closing tag: "[color=red]a[/color]b[/color]" leaves "a[/color]b".
            Pattern bodypattern1 = Pattern.compile("\\[color=(\\w+)\\](.*)\\[/color\\]", Pattern.DOTALL);

            Matcher fieldmatcher = bodypattern1.matcher(body1);

            if (fieldmatcher.find()) {

                body1 = fieldmatcher.group(2);
                String color = fieldmatcher.group(1);
            }

            // group(1) accepts letters too. A value like "big" is not a number, so the default
            // size is kept.
            Pattern bodypattern1size = Pattern.compile("\\[size=(\\w+)\\](.*)\\[/size\\]", Pattern.DOTALL);

            Matcher fieldmatchersize = bodypattern1size.matcher(body1);

            if (fieldmatchersize.find()) {

                body1 = fieldmatchersize.group(2);

                try { bodyfontsize1 = Integer.valueOf(fieldmatchersize.group(1)); } catch (NumberFormatException e) { }
            }

            // An anchor that wraps an img is dropped together with the image, and only the text
            // before (group 1) and after (group 6) is kept. For example, "hi <a href=x><img
            // src=y></a> there" becomes "hi  there".
            fieldmatcher = Pattern.compile("(.*)<a href=(.*)><img (.*)src=(.*)>(.*)</a>(.*)").matcher(body1);

            if (fieldmatcher.find()) {

                body1 = (fieldmatcher.group(1) + fieldmatcher.group(6)).trim();

            } else if(body1 != null && body1.indexOf("downloadDataFile.php") > 0) {

                // This branch runs only when downloadDataFile.php appears after index 0. The link
                // text is dropped, and the message is starred and typed VOICE, so the label step
                // below shows "Voice Message".
                Pattern pattern = Pattern.compile("(.*)<a href=(.*)>(.*)</a>(.*)");

                fieldmatcher = pattern.matcher(body1);

                if (fieldmatcher.find()) {

                    body1 = (fieldmatcher.group(1) + fieldmatcher.group(4)).trim();
                    nTalk.starred = true;
                    nTalk.type = "VOICE";
                }

            } else {

                // Quotes are stripped before the invite patterns, so quoted and unquoted href
                // values match alike.
                body1 = body1.replace("\"", "");

                // For a chat invite, group 2 (the text between "at" and the anchor) becomes pix
                // once its dots are removed. Group 4 (the text after k= up to &j=1) becomes url,
                // so "...k=abc&j=1" gives url "abc".
                fieldmatcher = Pattern.compile("(.*)invites you to chat at(.*)<a href=(.*)k=(.*)&j=1(.*)")
                        .matcher(body1);

                if (fieldmatcher.find()) {

                    nTalk.type = "CHAT_INVITE";
                    pix = fieldmatcher.group(2);
                    url = fieldmatcher.group(4);

                    pix = pix.replace(".", "");
                    body1 = ("invites you to chat at " + pix).trim();

                } else {

                    // For a race invite, the link text (group 4) becomes pix and the href (group
                    // 3) becomes url.
                    fieldmatcher = Pattern.compile("(.*)invites you to join the race(.*)<a href=(.*)>(.*)</a>(.*)")
                            .matcher(body1);

                    if (fieldmatcher.find()) {

                        nTalk.type = "RACE_INVITE";
                        pix = fieldmatcher.group(4);
                        url = fieldmatcher.group(3);

                        body1 = ("invites you to join the race " + pix).trim();
                    }

                }
            }

            // Both fields are overwritten on every render, so a message that matches neither
            // invite pattern ends up with null url and pix.
            nTalk.url = url;
            nTalk.pix = pix;

            Button inviteButton = (Button) tView.findViewById(R.id.chatInvite);

            // The button is hidden first so that a recycled row from an invite message does not
            // keep a visible button.
            inviteButton.setVisibility(View.GONE);

            type = nTalk.type;

            // RT, VOICE and SS get fixed labels. CHAT_INVITE, RACE_INVITE, any other type and an
            // empty type keep the parsed body.
            body1 = !TextUtils.isEmpty(type) ? type.equals("RT") ? "Ringtone Message" : type
                    .equals("CHAT_INVITE") ? body1 :
                    type.equals("RACE_INVITE") ? body1 : type.equals("VOICE") ? "Voice Message" :
                            type.equals("SS") ? "Picture Message" : body1 : body1;

            if (type != null) {

                // A chat invite tags the button with a map (key = url, name = pix) for
                // backClickListener. A race invite tags it with the url string for
                // settingsClickListener.
                if (type.equals("CHAT_INVITE")) {

                    HashMap invite = new HashMap();
                    invite.put("key", nTalk.getUrl());
                    invite.put("name", nTalk.getPix());

                    inviteButton.setTag(invite);
                    inviteButton.setOnClickListener(this.activity.backClickListener);
                    inviteButton.setVisibility(View.VISIBLE);

                } else if (type.equals("RACE_INVITE")) {

                    inviteButton.setTag(nTalk.getUrl());
                    inviteButton.setOnClickListener(this.activity.settingsClickListener);
                    inviteButton.setVisibility(View.VISIBLE);
                }
            }

            String filteredtext = "";

            if (body1.length() > 0) {

                // The text is cut before icon replacement, so a 70-character body keeps its first
                // 50 characters.
                if (body1.length() > 50) {

                    body1 = body1.substring(0, 50);
                }

                text.setVisibility(View.VISIBLE);
                SpannableStringBuilder ssb = new SpannableStringBuilder(filteredtext);
                CharSequence processedString = processor.replaceWithIcons(body1);
                ssb.append(processedString);
                text.setText(ssb);

            } else {

                text.setVisibility(View.GONE);
            }

            TextView time = (TextView) tView.findViewById(R.id.talkTime);
            time.setText(nTalk.time);

            String userId = nTalk.getUid();

            String logoUrl = nTalk.getLogo();

            ClickableImage image1 = (ClickableImage) tView.findViewById(R.id.userLogo);
            image1.setTag(nTalk);

            // The cached avatar, or the userlogo placeholder, is shown at once. A missing avatar
            // is requested from the activity together with the row position.
            activity.dataHelper.displayImageWithClick(userId, image1, 4, R.drawable.userlogo, userId, activity.defaultImageListener);

            if (!activity.dataHelper.isCached(userId)) {

                activity.loadUserLogo(userId, logoUrl, null, 4, R.id.userLogo, position, null);
            }

            // The row's tag is the message itself, so itemClickListener can read it back.
            tView.setTag(nTalk);
            tView.setOnClickListener(this.activity.itemClickListener);
        }
        catch(Exception e) {

            AppLog.logVerbose(FFMApp.logTag, "GCMTalkListAdapter, exception" + e.getMessage());
        }

        return tView;
    }
}

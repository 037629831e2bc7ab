/*
 * Binds one chat row per list position from the owning ChatRoom's chatItems and chatIds, picking a
 * layout by the item's index: 1 draws a join notice, 2 a poke with an animated icon, 3 an inline
 * GIF read from a private file, and any other value a text message whose optional color and size
 * tags are stripped and applied as text color and size. After the text part, every non-join row
 * also gets an avatar and then either a voice-message control handed to room.voicePlayer or an
 * attachment thumbnail with an optional play button. Images missing from room.imageLoader's cache
 * are queued through room.queueImageLoad along with the row position.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.RalsaRio.speex.VoiceTag;
import com.RalsaRio.util.AppLog;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Row data comes from room.chatItems and room.chatIds, not from the adapter's own list, which only
 * sets the row count, so these lists have to stay the same length.
 */
public class ChatAdapter extends ArrayAdapter
{
    final ChatRoom room;

    public ChatAdapter(final ChatRoom room,
            final Context context,
            final int textViewResourceId, final ArrayList aList)
    {
        super(context, textViewResourceId, aList);
        this.room = room;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent)
    {
        // Views are recycled, so a reused view still carries the previous row's visibility, text
        // and tags; this is why each branch below sets the visibility of every part it uses.
        if (view == null) {
            final LayoutInflater li =
                room.getLayoutInflater();
            view = li.inflate(R.layout.chat_item, parent, false);
        }

        final RoomItemData item;

        // A position outside chatItems returns the view unbound, so a recycled view keeps whatever
        // it showed before.
        if (room.chatItems != null &&
                position >= 0 && position < room.chatItems.size()) {
            item = (RoomItemData) room.chatItems.get(position);
        } else {
            return view;
        }

        String url = null;
        if (item != null) {
            url = item.url;
        }

        ChatterInfo ci = null;
        if (url != null) {
            // Chatter details are looked up by the item's url; when none are found the name falls
            // back to "a user:".
            ci = room.chatterCache.getChatter(url);
        }

        room.styleItemView(view, item.level);

        try {
            final TextView chatId = (TextView) view.findViewById(R.id.chatId);
            // chatIds is read by the same position as chatItems; a missing entry throws, and the
            // catch below skips the rest of the text part while time, avatar and attachment are
            // still bound.
            final CharSequence idLabel = (CharSequence) room.chatIds.get(position);
            chatId.setText(idLabel);

            final TextView chatText = (TextView) view.findViewById(R.id.chatText);
            final TextView chatName = (TextView) view.findViewById(R.id.chatName);

            final String fullText = item.text;
            final View chatPoke = view.findViewById(R.id.chatPoke);
            final PersistentGIFViewChat greetingAnimation = (PersistentGIFViewChat) view.findViewById(R.id.greetingAnimation);

            // The GIF's container starts hidden on every bind and only the GIF branch shows it
            // again, so a recycled GIF row does not leak into other row types.
            View parentView = (View) greetingAnimation.getParent();
            parentView.setVisibility(View.GONE);
            greetingAnimation.setVisibility(View.GONE);

            if (item.index == 2) {
                // "Poke"
                chatText.setVisibility(View.GONE);
                chatName.setVisibility(View.VISIBLE);

                chatPoke.setVisibility(View.VISIBLE);
                final TextView chatPokeTextI = (TextView) view.findViewById(R.id.pokeTextI);
                final TextView chatPokeTextII = (TextView) view.findViewById(R.id.pokeTextII);
                final ImageView chatPokeImage = (ImageView) view.findViewById(R.id.pokeImage);

                if (ci != null && ci.nickname != null) {
                    chatName.setText(ci.nickname + ":");
                } else {
                    chatName.setText("a user" + ":");
                }
                chatPokeTextI.setText(
                        room.smileys.getAltText(item.description));
                chatPokeTextII.setText(fullText);

                int imgResourceId =
                    room.smileys.getIconForCode(item.description);
                // A code with no icon leaves the image view's previous drawable in place.
                if (imgResourceId > 0) {
                    chatPokeImage.setImageResource(imgResourceId);
                }

                // The drawable must be an AnimationDrawable; otherwise the cast fails and the
                // catch below skips the rest of the text part.
                AnimationDrawable drawable =
                    (AnimationDrawable) chatPokeImage.getDrawable();
                drawable.start();

            } else if (item.index == 3) {
                // "GIF"
                if (ci != null && ci.nickname != null) {
                    chatName.setText(ci.nickname + ":");
                } else {
                    chatName.setText("a user" + ":");
                }
                parentView.setVisibility(View.VISIBLE);
                greetingAnimation.setVisibility(View.VISIBLE);

                String filenameSaved = item.description;

                chatText.setVisibility(View.GONE);
                chatPoke.setVisibility(View.GONE);

                // The tag holds the file name already loaded into this view, so rebinding the same
                // GIF (compared without case) does not reopen the file and restart it.
                String existingFilename = (String) greetingAnimation.getTag();
                AppLog.logDebug("FFM", "chat getview, saveFilename=" +
                        existingFilename);

                AppLog.logDebug("FFM", "chat getview, filename=" + filenameSaved);
                if (existingFilename == null ||
                        !existingFilename.equalsIgnoreCase(filenameSaved)) {
                    // set GIF view
                    greetingAnimation.setGifInput(room.openFileInput( filenameSaved));
                    greetingAnimation.setTag(filenameSaved);
                    greetingAnimation.setClickable(true);
                    greetingAnimation.setFocusable(true);
                    greetingAnimation.setOnClickListener(new GifClickListener(this)); 

                }

            } else if (item.index == 1) {
                // "Join"
                chatPoke.setVisibility(View.GONE);
                chatText.setVisibility(View.GONE);
                chatName.setVisibility(View.VISIBLE);
                chatName.setText(fullText);
                chatName.setTextAppearance(room.context,
                        R.style.ChatterJoin);
            } else {
                chatPoke.setVisibility(View.GONE);
                chatName.setVisibility(View.VISIBLE);
                if (ci != null && ci.nickname != null) {
                    chatName.setText(ci.nickname + ":");
                } else {
                    chatName.setText("a user" + ":");
                }
                chatName.setTextAppearance(room.context,
                        R.style.ChatterName);

                Integer chatStyleFontSize = 14;
                String chatStyleColor = "Black";
                Pattern pattern =
                    Pattern.compile("\\[color=(\\w+)\\](.*)\\[/color\\]");
                // Example: "[color=Red][size=18]hi[/size][/color]" gives chatStyleColor "Red" and
                // subText "[size=18]hi[/size]", which the next pattern turns into size 18 and text
                // "hi". Since "." does not match line breaks, a tag pair spanning several lines is
                // left in the text.
                Matcher matcher = pattern.matcher(fullText);
                String subText = fullText;
                if (matcher.find()) {
                    subText = matcher.group(2);
                    chatStyleColor = matcher.group(1);
                }
                pattern =
                    Pattern.compile("\\[size=(\\w+)\\](.*)\\[/size\\]");
                matcher = pattern.matcher(subText);
                if (matcher.find()) {
                    subText = matcher.group(2);
                    // A non-numeric size such as "[size=big]" keeps the default size.
                    try { chatStyleFontSize = Integer.valueOf(matcher.group(1)); } catch (final NumberFormatException nfe) { }
                }

                // "Text"
                Integer fontSize = (Integer) ChatRoom.fontSizes.get(14);
                if (ChatRoom.fontSizes.containsKey(chatStyleFontSize)) {
                    fontSize = (Integer) ChatRoom.fontSizes.get(chatStyleFontSize);
                }

                // Text that is empty after stripping, as in "[color=Red][/color]", hides the text
                // view.
                if (subText.length() > 0) {
                    chatText.setVisibility(View.VISIBLE);

                    // Default color used when the tag's color name has no entry in textColors.
                    Integer color = -15724528;
                    if (ChatRoom.textColors.containsKey(chatStyleColor)) {
                        color = (Integer) ChatRoom.textColors.get(chatStyleColor);
                    }
                    chatText.setTextColor(color);
                    chatText.setTextSize(fontSize);

                    SpannableStringBuilder chatTextWithImage =
                        new SpannableStringBuilder("");
                    // Smiley codes in the text are replaced by icons before it is shown.
                    CharSequence htmlParsedChatText =
                        room.smileys.replaceWithIcons(subText);
                    chatTextWithImage.append(htmlParsedChatText);
                    chatText.setText(chatTextWithImage);
                } else {
                    //Nothing left
                    chatText.setVisibility(View.GONE);
                }
            }
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }

        final TextView chatTime = (TextView) view.findViewById(R.id.chatTime);
        // The item's name field is what fills the time label.
        chatTime.setText(item.name);

        final ClickableImage userLogo =
            (ClickableImage) view.findViewById(R.id.userLogo);
        final ClickableImage attachImage =
            (ClickableImage) view.findViewById(R.id.attachImage);

        attachImage.setVisibility(View.GONE);
        view.findViewById(R.id.playButton).setVisibility(View.GONE);

        final LinearLayout chatVoice =
            (LinearLayout) view.findViewById(R.id.chatVoice);
        final TextView chatVoiceInfo =
            (TextView) view.findViewById(R.id.voice_info);
        final ImageView playIcon =
            (ImageView) view.findViewById(R.id.play_icon);
        // Join rows skip avatar, voice and attachment parts; they are hidden in the else branch at
        // the end.
        if (item.index != 1) {
            userLogo.setVisibility(View.VISIBLE);
            // The url serves both as the image key and as the value handed to avatarListener on a
            // click.
            room.imageLoader.displayImageWithClick(url, userLogo,
                    4, R.drawable.userlogo, url, room.avatarListener);

            // Only isLocked true makes a voice row; false shows neither voice control nor
            // attachment, and null allows an attachment.
            if (item.isLocked != null && item.isLocked) {
                chatVoice.setVisibility(View.VISIBLE);

                // set voice play view
                if (room.voicePlayer.currentItem != null && item.date.equals(room.voicePlayer.currentItem.url)
                    && room.voicePlayer.isPlaying()) {
                    chatVoiceInfo.setText("playing..");
                    playIcon.setImageResource(R.drawable.speaker);
                    AnimationDrawable drawable =
                        (AnimationDrawable) playIcon.getDrawable();
                    drawable.start();
                } else {
                    playIcon.setImageResource(R.drawable.speaker_2);
                    chatVoiceInfo.setText(item.author);
                }

                // The tag carries this row's label and icon views plus item.date and item.author,
                // giving the player's listener what it needs to update this row.
                chatVoice.setTag(new VoiceTag(
                            chatVoiceInfo,
                            playIcon,
                            item.date,
                            item.author, null));

                room.voicePlayer.bindPlayListener(chatVoice);
            } else {
                chatVoice.setVisibility(View.GONE);

                final boolean isMultiMediaUrl =
                    item.index == 3 ? true : false;

                // For non-GIF rows, item.author is the attachment image's address, shown as a 125
                // by 100 thumbnail through attachListener.
                if (!isMultiMediaUrl && item.author != null && item.isLocked == null) {
                    View parentView = (View) attachImage.getParent();
                    parentView.setVisibility(View.VISIBLE);
                    attachImage.setVisibility(View.VISIBLE);
                    room.imageLoader.displayImageWithOptions(item.author,
                            attachImage,
                            8,
                            0,
                            item,
                            room.attachListener, item.isPublic,
                            125,
                            100);
                }

                if (item.author != null && item.isLocked == null) {
                    final ImageView playButton = (ImageView) view.findViewById(R.id.playButton);
                    if (item.isPublic != null && item.isPublic) {
                        // setMargins takes pixels, placing the play icon 48 from the left and 30
                        // from the top of its container.
                        ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(playButton.getLayoutParams());
                        marginParams.setMargins(48, 30, 0, 0);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginParams);
                        playButton.setLayoutParams(layoutParams);
                        playButton.setImageResource(android.R.drawable.ic_media_play);
                        playButton.setVisibility(View.VISIBLE);
                    } else if (item.isVisible != null && item.isVisible) {
                        room.showPlayButton(view, playButton);
                    } else {
                        playButton.setVisibility(View.GONE);
                    }
                }
            }

            // Stays empty when no chatter details were found for the url.
            String profileLink = "";
            final String chatAuthor = item.author;

            if (ci != null ) {
                profileLink = ci.avatarUrl;
            }

            if (!room.imageLoader.isCached(url)) {
                // The position is passed so the loaded image can be matched to this row later.
                room.queueImageLoad(url,
                        profileLink, null,
                        4,
                        R.id.userLogo, position, null);
            }

            if (chatAuthor != null && item.isLocked == null) {
                //=============== BEGIN - cache checking ===============
                String authorTag = chatAuthor;

                // The attachment's container is made visible before queueing so the image has a
                // place to appear once loaded.
                if (!room.imageLoader.isCached(authorTag)) {
                    View parentView = (View) attachImage.getParent();
                    parentView.setVisibility(View.VISIBLE);
                    attachImage.setVisibility(View.VISIBLE);

                    room.queueImageLoad(authorTag,
                            chatAuthor,
                            item, 8, R.id.attachImage, position, item.isPublic);
                }
                //=============== END - cache checking ===============
            }
        } else {
            // Join rows hide avatar, voice control and the whole attachment container.
            chatVoice.setVisibility(View.GONE);
            userLogo.setVisibility(View.GONE);
            View parentView = (View) attachImage.getParent();
            parentView.setVisibility(View.GONE);
        }

        view.setOnLongClickListener(room.itemLongClickListener);
        // Both listeners are set on every bind, so a recycled view always points at the current
        // room handlers.
        view.setOnClickListener(new ChatItemClickListener(this));

        return view;
    }
}

/* vim: set ts=4 expandtab: */

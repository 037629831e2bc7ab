/*
 * Binds rows of a chat message cursor to talk_item views. Each row is read into a TalkMessage.
 * bindView then strips optional [color=..] and [size=..] markup from the text and picks either a
 * notice line (tp 9 or 99) or a bubble placed left or right depending on whether the sender is the
 * current user. After that it shows one content block chosen by message type: recommendation,
 * greeting image, animated GIF, ringtone, chat or race invite, voice, or media image. Because
 * views are recycled, most optional blocks are hidden first, and the type branch then shows only
 * its own. The context must be a Talk activity, which supplies the listeners, image loader,
 * emoticons and voice player. The message is stored as the row's tag at the end, and the GIF
 * branch reads it on the next bind.
 */
package com.RalsaRio.object;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.RalsaRio.library.RoundedImageView;
import com.RalsaRio.main.ClickableImage;
import com.RalsaRio.main.ImageLoader;
import com.RalsaRio.main.PersistentGIFViewChat;
import com.RalsaRio.main.R;
import com.RalsaRio.main.Talk;
import com.RalsaRio.speex.VoiceTag;
import com.RalsaRio.util.AppLog;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TalkListAdapter extends CursorAdapter implements AbsListView.RecyclerListener{

    private final LayoutInflater inflater;
    final Talk talk;

    /**
     * The cast ties the adapter to a Talk activity; any other Context throws ClassCastException
     * here.
     */
    public TalkListAdapter(Context context, Cursor c) {
        super(context, c);
        this.inflater = LayoutInflater.from(context);
        talk = (Talk)context;
    }

    /**
     * Almost everything runs inside one try, so an exception partway leaves the row partly bound,
     * while the position, tag and row listeners after the catch are still set.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TalkMessage illegalmessage = TalkMessage.fromCursor(context, cursor);

        try{
            LinearLayout itemLayout = (LinearLayout) view.findViewById(R.id.itemLL);
            LinearLayout itemMsgLayout = (LinearLayout) view.findViewById(R.id.itemMsgLL);
            TextView itemView = (TextView) view.findViewById(R.id.talkText);
            TextView stickerView = (TextView) view.findViewById(R.id.stickerText);
            // Like the other views that get messageLongClickListener, this view carries the
            // message as its tag.
            itemView.setTag(illegalmessage);
            itemView.setOnLongClickListener(talk.messageLongClickListener); 

            TextView itemView_hided = (TextView) view.findViewById(R.id.invitetext);
            // Hidden by default; only the notice branch shows it.
            itemView_hided.setVisibility(View.GONE); 

            // Defaults used when the text has no markup: the color name Black and size 14.
            String color = "Black";
            Integer size = 14;
            String text = illegalmessage.text;
            String link = illegalmessage.profile;

            // Find color font
            Pattern pattern = Pattern.compile("\\[color=(\\w+)\\](.*)\\[/color\\]", Pattern.DOTALL);
            // The greedy match with DOTALL keeps only what is inside the tags:
            // "a[color=Red]hi[/color]b" becomes text "hi" with color "Red", and the surrounding
            // "a" and "b" are dropped.
            Matcher matcher = pattern.matcher(text);

            if (matcher.find()) {
                text = matcher.group(2);
                color = matcher.group(1);
            }

            // Find size
            pattern = Pattern.compile("\\[size=(\\w+)\\](.*)\\[/size\\]", Pattern.DOTALL);
            // This runs on the already-unwrapped text, so the size tag must sit inside the color
            // tag. With "[size=16][color=Red]hi[/color][/size]", the color match reduces the text
            // to "hi", the size tags are gone, and size stays 14.
            matcher = pattern.matcher(text);

            if (matcher.find()) {
                text = matcher.group(2);
                // \w+ also matches letters, so a size such as "big" fails to parse and size stays
                // 14.
                try { size = Integer.valueOf(matcher.group(1)); } catch (NumberFormatException nfe) { }
            }

            // The entry for 12 is the fallback display size. For example, a parsed size of 14 with
            // no entry in fontSettings is shown at the size mapped for 12.
            int defaultSize = (Integer) Talk.fontSettings.get(12);
            int realSize = defaultSize; // set real size to default
            if (Talk.fontSettings.containsKey(size)) // use the mapped size when there is one
                realSize = (Integer) Talk.fontSettings.get(size);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);       

            RoundedImageView logoImage = (RoundedImageView) view.findViewById(R.id.userLogoLeft);

            // Notice rows hide the whole bubble layout and show their text in invitetext instead.
            if((illegalmessage.tp == 9) || (illegalmessage.tp == 99)) {

                itemView_hided.setVisibility(View.VISIBLE); 
                itemLayout.setVisibility(View.GONE);

                if(illegalmessage.tp == 9){
                    // Type 9 names the actor. Own messages get "You " in front. For others, the
                    // current user's name is replaced by "you" and the sender's name is prefixed:
                    // for sender Bob, text "invited Ann" and current user Ann, the result is "Bob
                    // invited you".
                    if(illegalmessage.uid.equals(talk.userId))
                        text = "You " + text;
                    else{
                        // The replace runs only with a non-empty current name; otherwise the text
                        // is kept and only the sender name is prefixed.
                        if (Talk.currentUser.name.length() > 0) {
                            String replaceString = text.replace(Talk.currentUser.name, "you");
                            text = illegalmessage.name + " " + replaceString;
                        }
                        else {
                            text = illegalmessage.name + " " + text;
                        }                   
                    }
                }
                itemView_hided.setText(text);

            }
            else{

                itemLayout.setVisibility(View.VISIBLE); 

                // Color names missing from emojiSettings fall back to the near-black 0xFF101010.
                Integer c = Talk.emojiSettings.containsKey(color) ? (Integer) Talk.emojiSettings.get(color) : Integer.valueOf(0xFF101010);
                itemView.setTextColor(c);
                itemView.setTextSize(realSize);

                // When the sender differs from the current user, the row uses the chatfrom
                // background, a clickable avatar and left gravity; own messages use chatto, no
                // avatar and right gravity.
                if(!illegalmessage.uid.equals(talk.userId)){
                    itemMsgLayout.setBackgroundResource(R.drawable.chatfrom_bg);

                    logoImage.setVisibility(View.VISIBLE); 
                    // The placeholder is set first so a recycled row never keeps a previous
                    // sender's avatar.
                    logoImage.setImageResource(R.drawable.userlogo); 

                    try{
                        // Avatars are cached under the user id. On a miss, loadImage fetches the
                        // logo URL. On a hit, the bitmap is taken at 45dp square: at density 2,
                        // 45*2+0.5 truncates to 90 px.
                        if (!talk.imageLoader.isCached(illegalmessage.uid)) {
                            talk.loadImage(logoImage, illegalmessage.uid, illegalmessage.logo, true);    
                        }
                        else {
                            logoImage.setScaleType(ImageView.ScaleType.FIT_XY);

                            int width = (int) (45 * ImageLoader.density + 0.5f);                    
                            int height = (int) (45 * ImageLoader.density + 0.5f);
                            Bitmap bitmap = talk.imageLoader.getCachedBitmap(illegalmessage.uid, width, height);

                            // A null cached bitmap leaves the placeholder in place.
                            if(bitmap != null){    
                                logoImage.setImageBitmap(bitmap);
                                logoImage.setVisibility(View.VISIBLE);
                            }
                        } 
                    }catch(Exception e){
                        AppLog.error("img downloader exception", e.toString());
                    }

                    logoImage.setTag(illegalmessage);
                    logoImage.setOnClickListener(talk.acceptButton);

                    lp.gravity = android.view.Gravity.LEFT;
                    // The margin sits on the side away from the bubble, keeping a thumbSize gap
                    // there; own messages mirror this with leftMargin.
                    lp.rightMargin = Talk.thumbSize;      
                }
                else{
                    itemMsgLayout.setBackgroundResource(R.drawable.chatto_bg);         
                    logoImage.setVisibility(View.GONE);

                    lp.gravity = android.view.Gravity.RIGHT;
                    lp.leftMargin = Talk.thumbSize;   
                }

            }

            itemLayout.setLayoutParams(lp);

            // Starts hidden; the block below shows either this view or stickerView, never both.
            itemView.setVisibility(View.GONE);
            String dataType = illegalmessage.type;
            if(text.length() > 0){

                SpannableStringBuilder builder = new SpannableStringBuilder("");
                // Emoticon codes become icons first, then web URLs are turned into links, and
                // LinkMovementMethod makes those links tappable.
                builder.append(talk.emoticons.replaceWithIcons(text));
                Linkify.addLinks(builder, Linkify.WEB_URLS);

                // Greeting and GIF messages put their caption in stickerView instead of the bubble
                // text view.
                if (dataType.equalsIgnoreCase("GIF_ANIM") || dataType.equalsIgnoreCase("GREETING")) {
                    itemView.setVisibility(View.GONE);
                    stickerView.setVisibility(View.VISIBLE);
                    stickerView.setText(builder);
                    stickerView.setMovementMethod(LinkMovementMethod.getInstance());
                }
                else {
                    stickerView.setVisibility(View.GONE);
                    itemView.setVisibility(View.VISIBLE); 
                    itemView.setText(builder);
                    itemView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
            else {
                itemView.setVisibility(View.GONE);
                stickerView.setVisibility(View.GONE);
            }

            TextView textTimeView = (TextView) view.findViewById(R.id.talkTime);
            String get_time = illegalmessage.time;
            // An empty time makes the view INVISIBLE rather than GONE, so it still takes its space
            // in the row.
            if(get_time.length() > 0){
                textTimeView.setVisibility(View.VISIBLE); 
                textTimeView.setText(get_time);
            }
            else
                textTimeView.setVisibility(View.INVISIBLE); 

            RelativeLayout imageFrame = (RelativeLayout) view.findViewById(R.id.attachImageFrame);
            ClickableImage imageView = (ClickableImage) view.findViewById(R.id.attachImage);
            ViewGroup tonLayout = (ViewGroup) view.findViewById(R.id.include_tone);

            ImageView playButton = (ImageView) view.findViewById(R.id.playButton);
            // Each media block is hidden before the type branch, so a recycled row shows none left
            // over from its previous message.
            playButton.setVisibility(View.GONE);
            tonLayout.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            imageFrame.setVisibility(View.GONE);

            Button inviteButton = (Button) view.findViewById(R.id.chatInvite);
            inviteButton.setVisibility(View.GONE);

            LinearLayout voicLayout = (LinearLayout) view.findViewById(R.id.chatVoice); 
            View voicViewer = (LinearLayout) view.findViewById(R.id.talkVoiceInc);  
            voicViewer.setVisibility(View.GONE);
            TextView info = (TextView) view.findViewById(R.id.voice_info);
            ImageView icon = (ImageView) view.findViewById(R.id.play_icon);
            PersistentGIFViewChat v;

            v = (PersistentGIFViewChat) view.findViewById(R.id.greetingAnimation);

            LinearLayout recomItem = (LinearLayout) view.findViewById(R.id.recommenditem);
            recomItem.setVisibility(View.GONE);
            AppLog.debug("TalkApp", "talk getview, type=" + dataType);

            // These three types are compared ignoring case, while RT, CHAT_INVITE, RACE_INVITE,
            // VOICE and SS below use case-sensitive equals.
            if(dataType.equalsIgnoreCase("RECOMMEND")) {
                itemView.setVisibility(View.GONE);
                recomItem.setVisibility(View.VISIBLE); 
                TextView name = (TextView) view.findViewById(R.id.recfriendName);
                ClickableImage rcdlogoImage = (ClickableImage) view.findViewById(R.id.recuserLogo);

                name.setText(illegalmessage.itemName);

                // The profile value is used both as the image cache key and as the download URL.
                String imgLink = illegalmessage.profile;
                recomItem.setTag(illegalmessage);
                recomItem.setOnClickListener(talk.recommendClickListener);
                recomItem.setOnLongClickListener(talk.messageLongClickListener);    

                rcdlogoImage.setImageResource(R.drawable.userlogo); 

                try{
                    if (!talk.imageLoader.isCached(imgLink)) {
                        talk.loadImage(rcdlogoImage, imgLink, imgLink, true);    
                    }
                    else {
                        rcdlogoImage.setScaleType(ImageView.ScaleType.FIT_XY);

                        int width = (int) (45 * ImageLoader.density + 0.5f);                    
                        int height = (int) (45 * ImageLoader.density + 0.5f);
                        Bitmap bitmap = talk.imageLoader.getCachedBitmap(imgLink, width, height);

                        if(bitmap != null){    
                            rcdlogoImage.setImageBitmap(bitmap);
                            rcdlogoImage.setVisibility(View.VISIBLE);
                        }
                    } 
                }catch(Exception e){
                    AppLog.error("img downloader exception", e.toString());
                }

            } 
            else if (dataType.equalsIgnoreCase("GREETING")) {
                // A cached greeting bitmap is fetched at full size (0, 0), and the view is sized
                // to its pixels times density: 100x80 px at density 1.5 becomes 150x120. The
                // 120x100dp values apply only when no bitmap is found.
                imageFrame.setVisibility(View.VISIBLE);

                v.setVisibility(View.GONE);

                illegalmessage.getItemName();
                String imgX = illegalmessage.itemName;

                String imgLink = illegalmessage.profile;
                imageView.setTag(illegalmessage);
                imageView.setOnClickListener(talk.greetingClickListener);
                imageView.setOnLongClickListener(talk.messageLongClickListener); 

                try{
                    if (!talk.imageLoader.isCached(imgLink)) {
                        talk.loadImage(imageView, imgLink, imgLink, false);  
                    }
                    else {
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                        int width = (int) (120 * ImageLoader.density + 0.5f);
                        int height = (int) (100 * ImageLoader.density + 0.5f);
                        Bitmap bitmap = talk.imageLoader.getCachedBitmap(imgLink, 0, 0);

                        if(bitmap != null){  
                            imageView.setImageBitmap(bitmap);

                            width = (int)(bitmap.getWidth() * ImageLoader.density);
                            height = (int)(bitmap.getHeight() * ImageLoader.density);

                            RelativeLayout.LayoutParams imageLp = new RelativeLayout.LayoutParams(width, height);
                            imageView.setLayoutParams(imageLp); 

                            imageView.setVisibility(View.VISIBLE);
                        }
                    } 
                }catch(Exception e){
                    AppLog.error("img downloader exception", e.toString());
                }

                // The image view is made visible even on a cache miss or a null bitmap.
                imageView.setVisibility(View.VISIBLE);
            }
            else if (dataType.equalsIgnoreCase("GIF_ANIM")) {
                // The row's previous tag is the message it last showed, set at the end of the
                // previous bindView for this view.
                imageFrame.setVisibility(View.VISIBLE);
                v.setVisibility(View.VISIBLE);
                itemView.setVisibility(View.GONE);

                // The recycled view may already show the same animation
                TalkMessage talkMsg = (TalkMessage)view.getTag();
                if (talkMsg != null) {
                    String im = talkMsg.getItemName();
                    AppLog.debug("TalkApp", "old item, filename=" + im + " type=" + talkMsg.type);
                }

                // preImgx holds the old file name only when the recycled row last showed a GIF;
                // otherwise it stays null and the file is always opened.
                String preImgx = null;
                if (talkMsg != null) {
                    if (talkMsg.type.equalsIgnoreCase("GIF_ANIM")) 
                        preImgx = talkMsg.getItemName();
                }

                String imgX = illegalmessage.getItemName();
                AppLog.debug("TalkApp", "new item, filename=" + imgX + " type=" + illegalmessage.type);

                // If preImgx equals imgx, the old image stream is kept
                if (preImgx == null || !preImgx.equalsIgnoreCase(imgX)) {
                    // Generate the input stream of gif
                    FileInputStream fis = talk.openFileInput(imgX);
                    // Opens the GIF from app-private storage by item name; a missing file throws
                    // FileNotFoundException, which the outer catch logs.
                    v.setGifInput(fis);

                    // The listeners and tag are set only when a new stream is loaded; a row that
                    // already shows the same file name keeps the ones it has.
                    v.setClickable(true);
                    v.setFocusable(true);
                    v.setOnLongClickListener(talk.messageLongClickListener);
                    v.setTag(illegalmessage);
                    v.setOnClickListener(new GifPlayClickListener(this));
                }
            }
            else {
                v.setVisibility(View.GONE);
                if(illegalmessage.type.equals("RT")){
                    TextView name = (TextView) tonLayout.findViewById(R.id.tonetype);
                    if(talk.lastRequestCode == 7)
                        name.setText("Recorded");
                    else
                        name.setText("Ringtone"); 

                    name = (TextView) tonLayout.findViewById(R.id.tonename);
                    name.setText(illegalmessage.getItemName());  

                    tonLayout.setOnClickListener(talk.newMessageButton);
                    tonLayout.setOnLongClickListener(talk.messageLongClickListener); 
                    tonLayout.setTag(illegalmessage);
                    tonLayout.setVisibility(View.VISIBLE);
                }
                else if (illegalmessage.type.equals("CHAT_INVITE")) {
                    // Chat invites tag the button with a map of key (from the url) and name (from
                    // pix), while race invites tag it with just the url string, so the two
                    // listeners read different tag types.
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("key", illegalmessage.getUrl());
                    params.put("name", illegalmessage.getPix());

                    inviteButton.setTag(params);
                    inviteButton.setOnClickListener(talk.chatInviteClickListener);    		            		    

                    inviteButton.setVisibility(View.VISIBLE);  
                }
                else if (illegalmessage.type.equals("RACE_INVITE")) {
                    inviteButton.setTag(illegalmessage.getUrl());
                    inviteButton.setOnClickListener(talk.raceInviteClickListener);    		            		    

                    inviteButton.setVisibility(View.VISIBLE);
                }       
                else if(illegalmessage.type.equals("VOICE")){
                    voicViewer.setVisibility(View.VISIBLE);  
                    voicLayout.setVisibility(View.VISIBLE);   
                    // When the player's current item has this url and is playing, its status text,
                    // icon and idle text are pointed at this row, so the player updates the views
                    // now showing the message.
                    if((talk.speexUtil.currentItem != null) && illegalmessage.url.equals(talk.speexUtil.currentItem.url) && (talk.speexUtil.isPlaying())){
                        // this item's voice is playing, hand the new views to the player
                        talk.speexUtil.currentItem.statusText = info;  
                        talk.speexUtil.currentItem.statusIcon = icon;
                        talk.speexUtil.currentItem.idleText = illegalmessage.pix;
                        info.setText("playing..");  
                        icon.setImageResource(R.drawable.speaker); 
                        // The cast requires the speaker drawable to be an AnimationDrawable;
                        // otherwise the outer catch takes the exception.
                        AnimationDrawable frameAnimation = (AnimationDrawable) icon.getDrawable();
                        frameAnimation.start();                          
                    }
                    else{         
                        icon.setImageResource(R.drawable.speaker_2); 
                        info.setText(illegalmessage.pix);
                    }

                    // The tag is set before bindPlayListener, and it holds this row's status
                    // views, the url and the idle text.
                    voicLayout.setTag(new VoiceTag(info, icon, illegalmessage.url, illegalmessage.pix, null));
                    //set icon corresponding function
                    talk.speexUtil.bindPlayListener(voicLayout);              						                		  
                }
                else if((illegalmessage.pix != null) && (illegalmessage.url != null)){
                    imageView.setTag(illegalmessage);
                    View.OnClickListener listener = null;
                    String url = null;

                    // SS messages show the subject when it is present, else pix, and get
                    // rejectButton; every other type shows pix and gets newMessageButton.
                    if(illegalmessage.type.equals("SS")){
                        listener = talk.rejectButton;
                        if(TextUtils.isEmpty(illegalmessage.subject))
                            url = illegalmessage.pix;
                        else
                            url = illegalmessage.subject;         
                    }
                    else{
                        url = illegalmessage.pix;
                        listener = talk.newMessageButton;
                    }

                    imageFrame.setVisibility(View.VISIBLE);

                    String mediaUrl = illegalmessage.url;

                    try{
                        int width = (int) (0.5 * ImageLoader.screenWidth);                    
                        int height = (int) (90 * ImageLoader.density + 0.5f); 
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                        if (!talk.imageLoader.isCached(url)) {
                            // download the image from url
                            talk.loadImage(imageView, url, url, false);  
                        }
                        else {
                            // A cached image is requested at half the screen width by a quarter of
                            // the screen height.
                            int imageHeight = (int) (0.25 * ImageLoader.screenHeight);
                            int imageWidth = (int) (0.5 * ImageLoader.screenWidth);
                            Bitmap bitmap = talk.imageLoader.getCachedBitmap(url, imageWidth, imageHeight);

                            if(bitmap != null){   
                                imageView.setImageBitmap(bitmap);

                                // The display size is bitmap pixels times density, then scaled
                                // down to imageWidth keeping the aspect ratio: 400x300 px at
                                // density 2 gives 800x600, and with imageWidth 540 this becomes
                                // 540x405. Multiplying before dividing keeps the integer height
                                // from truncating.
                                height = (int)(bitmap.getHeight() * ImageLoader.density);
                                width = (int)(bitmap.getWidth() * ImageLoader.density);

                                if (width > imageWidth) {
                                    height = imageWidth * height/width;
                                    width = imageWidth;
                                }

                                RelativeLayout.LayoutParams imageLp = new RelativeLayout.LayoutParams(width, height);
                                imageView.setLayoutParams(imageLp); 

                                imageView.setVisibility(View.VISIBLE);
                            }
                        } 

                        if(illegalmessage.read)
                            playButton.setVisibility(View.VISIBLE);  
                        else
                            playButton.setVisibility(View.GONE);  
                    }catch(Exception e){
                        AppLog.error("img downloader exception", e.toString());
                    }

                    // These are set outside the try, so the image still gets its listeners if
                    // loading throws.
                    imageView.setOnClickListener(listener);  
                    imageView.setOnLongClickListener(talk.messageLongClickListener); 	 	                  	                
                }   
            }	                
        }
        catch(Exception e){
            AppLog.error("TalkListAdapter, regular expression", e.getMessage());        
        }

        // count holds the row's cursor position before the message becomes the row's tag.
        illegalmessage.count = cursor.getPosition();
        // This tag is what the GIF branch reads as the previous message the next time this view is
        // bound.
        view.setTag(illegalmessage);

        view.setOnLongClickListener(talk.messageLongClickListener);
        // Any tap on the row itself hides the keyboard; a new listener is made on each bind.
        view.setOnClickListener(new ItemClickListener(this));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Every row uses the same layout, and bindView decides which parts are visible; the
        // inflated view is not attached to the parent here.
        View v = inflater.inflate(R.layout.talk_item, parent, false);
        return v;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
    }
}

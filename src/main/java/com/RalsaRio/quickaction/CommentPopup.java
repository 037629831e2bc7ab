/*
 * Shows a popup with one entry per added QuickActionItem, centred horizontally on screen. Each
 * entry has a logo, a name, a text field and a send button. popupType picks one of two entry
 * layouts, and SendCommentListener also uses it to decide whether empty text is refused. The
 * caller supplies a reply message through setReplyMessage, and the send button's
 * SendCommentListener fills that message with the typed text and sends it. Items must be added
 * before show, because show rebuilds the entries each time.
 */
package com.RalsaRio.quickaction;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.RalsaRio.main.ImageLoader;
import com.RalsaRio.main.R;

import java.util.ArrayList;

public class CommentPopup extends BasePopup {

    private ViewGroup trackContainer;

    /**
     * SendCommentListener fills and sends this message, then clears it, so each message is used
     * only once.
     */
    Message replyMessage = null;

    /**
     * Points at the text field of the last entry built, and SendCommentListener reads only this
     * one.
     */
    EditText commentText;

    /**
     * These are set per item in buildItems just before createOptionView reads them, so afterwards
     * they hold the last item's values.
     */
    String friendName;
    int popupType;

    String imageKey;

    private int animationStyle;

    private ArrayList itemList = new ArrayList();

    private final View contentView5;

    final Context context;

    private final LayoutInflater inflater;

    /**
     * Style 5, the default, uses the Right animations like style 2. Other values leave the
     * animation unchanged, and screenWidth and centerX are not read.
     */
    private void applyAnimation (int screenWidth, int centerX, boolean onTop) {
        switch (animationStyle) {
        case 1:
            window.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Left
                        : R.style.Animations_PopDownMenu_Left);
                break;
            case 2:
                window.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Right
                        : R.style.Animations_PopDownMenu_Right);
                break;
            case 3:
                window.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Center
                        : R.style.Animations_PopDownMenu_Center);
                break;
            case 4:
                window.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Reflect
                        : R.style.Animations_PopDownMenu_Reflect);
                break;
            case 5:
                window.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Right
                        : R.style.Animations_PopDownMenu_Right);
                break;
      }
    }

    /**
     * The title and key are copied into fields first because createOptionView takes no arguments
     * and reads them from there.
     */
    private void buildItems() {
        for (int i=0;i < itemList.size(); i++) {
            friendName = ((QuickActionItem) itemList.get(i)).getTitle();
            imageKey =  ((QuickActionItem) itemList.get(i)).getKey();

            View container = createOptionView();
            container.setFocusable(true);
            container.setClickable(true);
            trackContainer.addView(container);

        }

    }

    private View createOptionView() {
            ViewGroup container;

        // Type 2 uses the comment entry layout; every other value, including the default 0, uses
        // the friend entry layout.
        if (popupType == 2) {
            container = (ViewGroup) inflater.inflate(R.layout.addcmt_popup, null);
        } else {
            container = (ViewGroup) inflater.inflate(R.layout.addfriend_popup, null);
        }
            ImageView logoImg      = (ImageView) container.findViewById(R.id.userLogo);
            TextView nameText      = (TextView) container.findViewById(R.id.friendName);
            commentText = (EditText) container.findViewById(R.id.postText);
            commentText.setBackgroundResource(android.R.drawable.edit_text);
            Button sendB = (Button) container.findViewById(R.id.sendRequest);
            sendB.setOnClickListener(new SendCommentListener(this));
        // A missing cached image, or one shorter than 10 bytes, falls back to the default logo; 10
        // bytes or more are decoded as a bitmap.
        byte[] imgBytes = ImageLoader.getInstance().getCachedBytes(imageKey);

        if ((imgBytes == null) || (imgBytes.length < 10)) {
                logoImg.setImageResource(R.drawable.userlogo);
            } else {
                logoImg.setImageBitmap(BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length));
            }
        if (friendName != null) {
                nameText.setText(friendName);
        }
    return container;
    }


    public CommentPopup( View anchor) {
        super( anchor);
        context       = anchor.getContext();

        inflater      = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView5 = (ViewGroup) inflater.inflate(R.layout.talk_popup, null);

        setContentView(contentView5);

        trackContainer = (ViewGroup) contentView5.findViewById(R.id.tracks) ;

            animationStyle = 5;

    }

    public void show () {

        prepareWindow();

        int[] location = new int[2];

        anchor.getLocationOnScreen(location);

        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1]
            + anchor.getHeight());

        // Clearing first keeps a second show from duplicating the entries.
        trackContainer.removeAllViews();
        buildItems();

            contentView5.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentView5.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int rootH = contentView5.getMeasuredHeight();
        int rootW = contentView5.getMeasuredWidth();

        int screenWidth   = windowManager.getDefaultDisplay().getWidth();

        int mx = (screenWidth - rootW)/2;
        int xOffset = mx;

        // The default top is 60 density-independent pixels, rounded to whole pixels; density 1.5
        // gives 90 and density 0.75 gives 45.
        int dy = (int) ( 60* ImageLoader.density + 0.5f);
        boolean onTop = true;

        // not enough room above the anchor: show below it
        if (rootH > anchorRect.top) {
            // This replaces the fixed 60dp top. For example content 400 high with anchor top 300
            // opens at the anchor's bottom.
            onTop = false;
            dy = anchorRect.bottom;
        }

        applyAnimation(screenWidth, anchorRect.centerX(), onTop);

        window.showAtLocation(anchor, Gravity.NO_GRAVITY, xOffset, dy);

        return;

    }

    public void setPopupType (int option) {
     popupType = option;
    }


    public void setReplyMessage(Message msg) {
       replyMessage = msg;
    }


    public void addItem(QuickActionItem action) {
        itemList.add(action);
    }

}

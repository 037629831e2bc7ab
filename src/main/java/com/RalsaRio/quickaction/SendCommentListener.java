/*
 * Handles the send button of a CommentPopup by delivering the typed text through the popup's reply
 * message and then closing the popup.
 */
package com.RalsaRio.quickaction;

import android.view.View;
import android.widget.Toast;

import com.RalsaRio.object.ItemViewHolder;

class SendCommentListener implements View.OnClickListener {

    final CommentPopup popup;

    SendCommentListener(CommentPopup commentPopup) {
        this.popup = commentPopup;
    }

    @Override
    public void onClick(View v) {
        String cmtText = popup.commentText.getText().toString();



        // Empty text is refused only for popup type 2, and in that case the popup stays open.
        if ((popup.popupType == 2) && ((cmtText == null ) || (cmtText.length() == 0))) {

            Toast.makeText(popup.context, "You cannot add empty comment.", Toast.LENGTH_LONG).show();

        } else {

            if (popup.replyMessage == null) {
                Toast.makeText(popup.context, "unknown system error.", Toast.LENGTH_LONG).show();

            } else {
                // arg1 is set to 1 and the text is stored in the holder's key field before
                // sending. Clearing the field afterwards keeps the same message from being sent
                // twice.
                popup.replyMessage.arg1 = 1;
                ((ItemViewHolder) popup.replyMessage.obj).key = cmtText;
                popup.replyMessage.sendToTarget();
                popup.replyMessage = null;
            }

            popup.dismiss();
        }
    }

}

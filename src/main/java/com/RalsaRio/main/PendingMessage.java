/*
 * Holds a message id and its text, together with the owning list.
 */
package com.RalsaRio.main;

class PendingMessage {

    PendingMessage (SnapMsgList list) {
        this.list = list;
    }
    
    SnapMsgList list;

    Integer messageId;
    String messageText;
}

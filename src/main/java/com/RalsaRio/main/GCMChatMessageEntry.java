/*
 * A plain holder tied to a GCMChatTalkActivity that groups a label, a selected flag, arbitrary
 * data, and priority, sortOrder and count integers.
 */
package com.RalsaRio.main;

public class GCMChatMessageEntry {

    final GCMChatTalkActivity owner;
    String label;
    Boolean selected;
    Object data;
    Integer priority;
    Integer sortOrder;
    Integer count;

    public GCMChatMessageEntry(GCMChatTalkActivity _owner) {
        this.owner = _owner;
    }
}

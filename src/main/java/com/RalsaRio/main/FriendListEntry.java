/*
 * A plain holder that pairs a label and a number with its owning FriendListPMM.
 */
package com.RalsaRio.main;

public class FriendListEntry {

    final FriendListPMM owner;
    String label;
    Integer number;

    public FriendListEntry(FriendListPMM _owner) {
        this.owner = _owner;
    }
}

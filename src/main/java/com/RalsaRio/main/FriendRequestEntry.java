/*
 * A plain holder that pairs a label and a number with its owning FriendRequests screen.
 */
package com.RalsaRio.main;

class FriendRequestEntry {

    final FriendRequests owner;
    String label;
    Integer number;

    FriendRequestEntry(FriendRequests _owner) {
        this.owner = _owner;
    }
}

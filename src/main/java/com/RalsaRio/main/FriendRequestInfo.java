/*
 * One friend request as held in FriendRequests.friends; the adapter shows its name and distance
 * and loads its avatar from imageUrl.
 */
package com.RalsaRio.main;

class FriendRequestInfo {

    public Integer count;
    public String userId;
    public String name;
    public String imageUrl;
    public String avatarUrl;
    public String distance;
    final FriendRequests owner;

    FriendRequestInfo(FriendRequests _owner) { this.owner = _owner; }
}

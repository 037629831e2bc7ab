/*
 * Plain holder for a position, title, subtitle and total, linked to its list.
 */
package com.RalsaRio.main;

class FollowEntry {

    final FFMFollowList followList;
    int position;
    String subtitle;
    String title;
    int total;

	FollowEntry(FFMFollowList list) {
        super();
        followList = list;
    }
}

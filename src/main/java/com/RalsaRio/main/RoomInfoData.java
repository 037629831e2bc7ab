/*
 * Plain holder for room info fields; it has no behaviour, and its constructor records only the
 * chat room passed in.
 */
package com.RalsaRio.main;

public class RoomInfoData {
	final ChatRoom room;

    String title;
    Integer count;
    Integer total;
    Integer id;
    Boolean enabled;
    Object extra;

    public RoomInfoData(ChatRoom room) {
		this.room = room;
	}

}

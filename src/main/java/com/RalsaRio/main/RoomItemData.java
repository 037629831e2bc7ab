/*
 * Plain holder for one room item's fields; the constructor sets only the owning chat room and
 * leaves every other field unset.
 */
package com.RalsaRio.main;

public class RoomItemData {
	final  ChatRoom room;

    String name, text;
    Boolean isPublic, isLocked, isVisible;
    Integer index;
    String author;
    String thumbnail;
    String url;
    String description;
    String date;
    short level;


    public RoomItemData(ChatRoom room) {
		this.room = room;
	}

}

/*
 * Holder of a position and type string, tied to one live list.
 */
package com.RalsaRio.mblog;

public class AvatarMessage
{
	final MBlogLiveList liveList;
	
	Integer position;
	String type;
	
	public AvatarMessage(MBlogLiveList list)
	{
		liveList = list;
	}
}

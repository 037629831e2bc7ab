/*
 * Holder of page index, count, title, text, likes, saves and hidden flag.
 */
package com.RalsaRio.mblog;

public class MediaImageMessage
{
	final MBlogLiveList liveList;
	
	Integer pageIndex;
	Integer count;
	String title, text;
	Integer likes, saves;
	Boolean hidden;
	
	public MediaImageMessage(MBlogLiveList list)
	{
		liveList = list;
	}
}

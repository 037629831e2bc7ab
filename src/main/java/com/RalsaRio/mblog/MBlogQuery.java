/*
 * Groups a query's tag, start and end positions, more-pages flag, keyword, and page number and
 * size with the owning list activity.
 */
package com.RalsaRio.mblog;

public class MBlogQuery {
	String tag;
	Integer startPos;
	Integer endPos;
	Boolean hasMore;
	String keyword;
	Integer pageNum;
	Integer pageSize;
	final MBlogListPull pull;
	
	public MBlogQuery(MBlogListPull p) {
		pull = p;
	}
}

/*
 * Holds a label and a list position together with the owning comment list.
 */
package com.RalsaRio.main;

public class CommentTarget {
	String label;
	Integer position;
	final BlogCommentList list;
	public CommentTarget(BlogCommentList listRef) {
		list = listRef;
	}
}

/*
 * Holds a name and id tied to its NotifLikeCommentList; no logic.
 */
package com.RalsaRio.main;

public class PagingState {
	final NotifLikeCommentList list;
	String name;

	Integer id;

	public PagingState(NotifLikeCommentList commentList) {
		this.list = commentList;
	}
}

/*
 * Ties a comment's text and id to the MBlogCommentList it belongs to.
 */
package com.RalsaRio.mblog;

	public class CommentHolder {
		String commentText;
		Integer commentId;
		final MBlogCommentList list;
		
		public CommentHolder(MBlogCommentList list) {
			this.list = list;
		}
	}

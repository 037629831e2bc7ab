/*
 * Holds a group's name and id together with the owning list activity.
 */
package com.RalsaRio.mblog;

public class GroupInfo {
	String groupName;
	Integer groupId;
	final MBlogListPull pull;
	public GroupInfo(MBlogListPull p) {
		pull = p;
	}
}

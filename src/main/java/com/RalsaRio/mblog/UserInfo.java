/*
 * Plain holder of a title and a count tied to one user list.
 */
package com.RalsaRio.mblog;

public class UserInfo {
    String title;
    Integer count;
    final MBlogUserList userList;
    public UserInfo(MBlogUserList userList) {
    	this.userList = userList;
    }
}

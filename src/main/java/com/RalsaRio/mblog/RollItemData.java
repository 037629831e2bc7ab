/*
 * Holder for a row's imageKey, title, status, like, save, position and flag values, tied to a roll
 * list.
 */
package com.RalsaRio.mblog;

public class RollItemData {
	String imageKey;
	String title;
	Integer status;
	Integer like;
	Integer save;
	Integer position;
	Boolean flag;
	
  final MBlogRollList rollList;

	public RollItemData(MBlogRollList rollList) {
	  super();
    this.rollList = rollList;
  }
}

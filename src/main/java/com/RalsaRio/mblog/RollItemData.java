package com.RalsaRio.mblog;

public class RollItemData {
	String text;
	String title;
	Integer status;
	Integer likeCount;
	Integer saveCount;
	Integer position;
	Boolean flag;
	
  final MBlogRollList rollList;

	public RollItemData(MBlogRollList rollList) {
	  super();
    this.rollList = rollList;
  }
}

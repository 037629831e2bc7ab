/*
 * Holder for a name and a position, tied to a roll list.
 */
package com.RalsaRio.mblog;

public class RollTagData {
	String name;
	Integer position;
	
  final MBlogRollList rollList;

	public RollTagData(MBlogRollList rollList) {
	  super();
    this.rollList = rollList;
  }
}

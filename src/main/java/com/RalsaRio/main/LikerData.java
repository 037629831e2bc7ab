/*
 * Holds a liker count and a name tied to the ItemLikers screen that created it.
 */
package com.RalsaRio.main;

class LikerData {
	final ItemLikers owner;
	Integer likerCount;
	String name;

	LikerData(ItemLikers itemlikers) {
		owner = itemlikers;
	}
}

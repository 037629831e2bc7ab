/*
 * Plain holder for a position, count, url and name tied to one list.
 */
package com.RalsaRio.main;

class ListState2 {
	final FFMPMMList list;
	int position;
	int count;
	String url;
	String name;
	ListState2(FFMPMMList list) {
		this.list = list;
	}
}

package com.RalsaRio.main;

/**
 * A logo download waiting for its row: the user id and the row position.
 */
class PeopleByAreaListPending
{
    String userId;
    int position;
	final PeopleByAreaList list;

    PeopleByAreaListPending(PeopleByAreaList list) {
    	this.list = list;
    }
}

/*
 * Plain holder that pairs a name and a count with the owning list.
 */
package com.RalsaRio.main;

class PeopleInfoHolder
{
    String name;
    Integer count;
	final PeopleByInterestList list;

    PeopleInfoHolder(PeopleByInterestList p) {
    	list = p;
    }
}

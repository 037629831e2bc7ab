/*
 * Holds a row's user id and list position, both null until assigned.
 */
package com.RalsaRio.main;

class VistorHolder
{
    final MyVistorList activity;

    VistorHolder(MyVistorList c)
    {
    	activity=c;
        id=null;
        position=null;
    }

    String 		id;
    Integer 	position;
}

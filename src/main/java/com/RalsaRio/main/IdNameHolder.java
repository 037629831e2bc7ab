/*
 * Plain holder pairing an Integer id with a name; both fields start as null.
 */
package com.RalsaRio.main;

class IdNameHolder
{

    IdNameHolder()
    {
       super();
    }

    Integer id;
    String name;
}

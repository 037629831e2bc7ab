/*
 * Plain holder that pairs a count with a name; it has no behaviour.
 */
package com.RalsaRio.main;

class GFriendListCountName {

    Integer count;
    String name;
}

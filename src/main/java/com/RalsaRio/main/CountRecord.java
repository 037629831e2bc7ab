/*
 * Holds a name and three boxed counts, each null until set.
 */
package com.RalsaRio.main;

public class CountRecord {
	String name;
	Integer total;
	Integer ownCount;
	Integer pending;
}

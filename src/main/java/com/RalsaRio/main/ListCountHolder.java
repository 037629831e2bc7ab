/*
 * Plain holder grouping a total, a label, a limit and a numeric id.
 */
package com.RalsaRio.main;

public class ListCountHolder
{
	Integer total;
	String label;
	Integer limit;
	Integer numericId;
}

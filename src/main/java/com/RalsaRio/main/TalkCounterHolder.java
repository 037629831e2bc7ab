/*
 * Holds a label together with new, current and total counts; no logic of its own.
 */
package com.RalsaRio.main;

public class TalkCounterHolder
{
    String  label;
    Integer newCount;
    Integer count;
    Integer totalCount;
}

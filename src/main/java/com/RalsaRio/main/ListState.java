/*
 * Holds a page index, a total and a timestamp, all starting at zero.
 */
package com.RalsaRio.main;

public class ListState {
    int pageIndex = 0;
    int total = 0;
    long timestamp = 0;

    public ListState() {
        pageIndex = 0;
        total = 0;
        timestamp = 0;
    }
};

/*
 * Orders merge cursors by key from largest to smallest; equal keys still fall back to ascending
 * source index, so ties favour the lower-numbered source just as in the ascending order.
 */
package com.RalsaRio.library;

import java.util.Comparator;

class DescendingComparator
        implements Comparator {
    public int compareKeys(SourceCursor sourceCursor, SourceCursor sourceCursor2) {
        if (sourceCursor.key != sourceCursor2.key) {
            if (sourceCursor.key < sourceCursor2.key) {
                return 1;
            }
            return -1;
        }
        return sourceCursor.sourceIndex - sourceCursor2.sourceIndex;
    }

    @Override
    public int compare(Object a, Object b) {
        return this.compareKeys((SourceCursor) a, (SourceCursor) b);
    }
}

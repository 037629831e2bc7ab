/*
 * Orders merge cursors by their current key from smallest to largest, breaking ties by source
 * index so the lower-numbered source comes first in the merged list's priority queue.
 */
package com.RalsaRio.library;

import java.util.Comparator;

class AscendingComparator
        implements Comparator {
    public int compareKeys(SourceCursor sourceCursor, SourceCursor sourceCursor2) {
        if (sourceCursor.key != sourceCursor2.key) {
            if (sourceCursor.key < sourceCursor2.key) {
                return -1;
            }
            return 1;
        }
        return sourceCursor.sourceIndex - sourceCursor2.sourceIndex;
    }

    @Override
    public int compare(Object a, Object b) {
        return this.compareKeys((SourceCursor) a, (SourceCursor) b);
    }
}

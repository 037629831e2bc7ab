/*
 * Presents several image lists as one list merged by item key, ascending when sortOrder is 1 and
 * descending otherwise. A priority queue holds one cursor per non-empty source, and items are
 * merged lazily, only as far as get or indexOf need. Each merged step is recorded in a run-length
 * array of segments saying which source supplied a run of consecutive items, and later lookups of
 * merged positions walk these segments instead of the queue. Removal shrinks the matching segment
 * and steps back that source's cursor so positions stay in step.
 */
package com.RalsaRio.library;

import java.util.Arrays;
import java.util.HashMap;
import java.util.PriorityQueue;

public class MergedList implements ImageList {
    private final ImageList[] sources;
    private final PriorityQueue queue;
    /**
     * Source of the most recently merged item, or -1 before any, so pollNext can extend the last
     * run instead of starting a new one.
     */
    private int lastSource;
    /**
     * Runs of merged items in merge order; only the first segmentCount entries are in use, and the
     * array doubles when full.
     */
    private long[] segments;
    private int segmentCount;
    /**
     * Scratch space for get: how many items each source contributed in the runs before the one
     * being examined.
     */
    private int[] sourceCounts;

    public MergedList(ImageList[] sourceArray, int sortOrder) {
        this.sources = sourceArray.clone();
        this.queue = new PriorityQueue(4, sortOrder == 1
                ? new AscendingComparator()
                : new DescendingComparator());
        this.segments = new long[16];
        this.segmentCount = 0;
        this.sourceCounts = new int[this.sources.length];
        this.lastSource = -1;
        this.queue.clear();
        int count = this.sources.length;
        for (int index = 0; index < count; index++) {
            SourceCursor cursor = new SourceCursor(this.sources[index], index);
            // A source is queued only if its cursor could read a first item, so empty sources
            // never enter the queue here.
            if (cursor.advance()) {
                this.queue.add(cursor);
            }
        }
    }

    /**
     * Removes the item through the source that owns it and, on success, shortens the run covering
     * indexHint, the item's merged index supplied by the caller.
     */
    private boolean removeItem(ImageItem item, int indexHint) {
        ImageList source = item.getSource();
        if (source != null && source.remove(item)) {
            decrementSegment(indexHint);
            // The removed item was already merged, so it sat before the item its source's queued
            // cursor holds; that cursor steps back one so its next advance skips nothing.
            int sourceIndex = ArrayUtils.indexOf(this.sources, source);
            for (Object queued : this.queue) {
                if (((SourceCursor) queued).sourceIndex == sourceIndex) {
                    ((SourceCursor) queued).position--;
                }
            }
            return true;
        }
        return false;
    }

    // Each segment packs the source index in the high 32 bits and the run length in the low 32 bits.
    private void decrementSegment(int targetIndex) {
        // Finds the run whose range covers targetIndex by summing run lengths and shrinks it by
        // one; runs of 3 and 4 with target 5 shrink the second run to 3. Subtracting 1 from the
        // packed value changes only the length bits while the length is positive.
        int offset = 0;
        int count = this.segmentCount;
        for (int i = 0; i < count; i++) {
            long segment = this.segments[i];
            // The int cast keeps the low 32 bits, which hold the run length.
            int segmentSize = (int) (~0L & segment);
            if (offset + segmentSize > targetIndex) {
                this.segments[i] = segment - 1L;
                return;
            }
            offset += segmentSize;
        }
    }

    /**
     * Takes the cursor with the first key in sort order and records it: the same source as last
     * time extends the last run by one, a different source appends a new run of length 1. Callers
     * must advance the returned cursor and re-queue it themselves.
     */
    private SourceCursor pollNext() {
        SourceCursor cursor = (SourceCursor) this.queue.poll();
        if (cursor == null) {
            return null;
        }
        if (cursor.sourceIndex == this.lastSource) {
            int last = this.segmentCount - 1;
            this.segments[last] += 1L;
        } else {
            this.lastSource = cursor.sourceIndex;
            if (this.segments.length == this.segmentCount) {
                long[] expanded = new long[this.segmentCount * 2];
                System.arraycopy(this.segments, 0, expanded, 0, this.segmentCount);
                this.segments = expanded;
            }
            // Source 2, for example, packs as 2 shifted up 32 bits plus a length of 1.
            this.segments[this.segmentCount++] = (long) this.lastSource << 32 | 1L;
        }
        return cursor;
    }

    @Override
    public ImageItem get(int index) {
        // Already merged positions come from the runs, converting the global index to an offset
        // inside the source by adding what that source's earlier runs held; runs A:3, B:2, A:4 and
        // index 6 give A's item 6 - 5 + 3 = 4.
        int offset = 0;
        if (index < 0 || index > this.size()) {
            throw new IndexOutOfBoundsException("index " + index + " out of range max is " + this.size());
        }
        // Counts are reset on each call because they depend on which runs precede the target.
        Arrays.fill(this.sourceCounts, 0);
        int count = this.segmentCount;
        for (int i = 0; i < count; i++) {
            long segment = this.segments[i];
            int segmentSize = (int) (~0L & segment);
            int sourceIndex = (int) (segment >> 32);
            if (offset + segmentSize > index) {
                int target = index - offset + this.sourceCounts[sourceIndex];
                return this.sources[sourceIndex].get(target);
            }
            this.sourceCounts[sourceIndex] += segmentSize;
            offset += segmentSize;
        }
        // Past the recorded runs, merging continues one item at a time until offset reaches index,
        // returning null if the sources run out first; the runs grow as a side effect.
        while (true) {
            SourceCursor cursor = pollNext();
            if (cursor == null) {
                return null;
            }
            if (offset == index) {
                ImageItem item = cursor.item;
                if (cursor.advance()) {
                    this.queue.add(cursor);
                }
                return item;
            }
            if (cursor.advance()) {
                this.queue.add(cursor);
            }
            offset++;
        }
    }

    @Override
    public void clear() {
        // The sources are cleared, and the recorded runs, queue and lastSource are reset with them.
        int count = this.sources.length;
        for (int index = 0; index < count; index++) {
            this.sources[index].clear();
        }
        this.segmentCount = 0;
        this.lastSource = -1;
        this.queue.clear();
    }

    @Override
    public boolean remove(ImageItem item) {
        return removeItem(item, this.indexOf(item));
    }

    @Override
    public int size() {
        // Sums the sources' sizes, so it counts items that have not been merged yet.
        int total = 0;
        for (ImageList source : this.sources) {
            total += source.size();
        }
        return total;
    }

    @Override
    public synchronized int indexOf(ImageItem target) {
        // Finds the item's offset within its own source, then subtracts each of that source's runs
        // until the offset falls inside one; offset 4 with runs A:3, B:2, A:4 leaves 1 in the
        // third run, giving 5 + 1 = 6. Throws when the item's source is not one of this list's
        // sources.
        ImageList targetSource = target.getSource();
        int sourceIndex = ArrayUtils.indexOf(this.sources, targetSource);
        if (sourceIndex == -1) {
            throw new IllegalArgumentException();
        }
        int sourceOffset = targetSource.indexOf(target);
        // An item its source no longer holds, such as one already removed, is not in the list.
        if (sourceOffset == -1) {
            return -1;
        }
        int globalOffset = 0;
        int count = this.segmentCount;
        for (int i = 0; i < count; i++) {
            long segment = this.segments[i];
            int segmentSize = (int) (~0L & segment);
            int segmentSourceIndex = (int) (segment >> 32);
            if (segmentSourceIndex == sourceIndex) {
                if (sourceOffset < segmentSize) {
                    return globalOffset + sourceOffset;
                }
                sourceOffset -= segmentSize;
            }
            globalOffset += segmentSize;
        }
        while (true) {
            SourceCursor cursor = pollNext();
            if (cursor == null) {
                return -1;
            }
            // Beyond the recorded runs the target is matched by identity, continuing the merge
            // until the cursor holds that very object.
            if (cursor.item == target) {
                if (cursor.advance()) {
                    this.queue.add(cursor);
                }
                return globalOffset;
            }
            if (cursor.advance()) {
                this.queue.add(cursor);
            }
            globalOffset++;
        }
    }

    @Override
    public boolean removeAt(int index) {
        // An index beyond the merged items makes get merge up to it first, so the runs cover the
        // index before removeItem shrinks one.
        ImageItem item = this.get(index);
        return item != null && removeItem(item, index);
    }

    @Override
    public boolean isComplete() {
        // Complete only when every source reports complete.
        for (ImageList source : this.sources) {
            if (!source.isComplete()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public HashMap toMap() {
        // Maps are combined in source order, so for a key present in several sources the later
        // source's value wins.
        HashMap map = new HashMap();
        for (ImageList source : this.sources) {
            map.putAll(source.toMap());
        }
        return map;
    }
}

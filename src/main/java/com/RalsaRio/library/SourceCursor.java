/*
 * Walks one source list from its start, one item per advance, holding the current item, its key
 * and its position for the merge queue; position starts at -1 so the first advance reads index 0.
 */
package com.RalsaRio.library;

class SourceCursor {
    long key;
    private final ImageList source;
    int position;
    int sourceIndex;
    ImageItem item;

    public SourceCursor(ImageList imageList, int n) {
        this.position = -1;
        this.source = imageList;
        this.sourceIndex = n;
    }

    public boolean advance() {
        // Returns false once the last index has been read, leaving the previous item and key in
        // place.
        if (this.position >= this.source.size() - 1) {
            return false;
        }
        ImageList imageList = this.source;
        int n = this.position + 1;
        this.position = n;
        this.item = imageList.get(n);
        this.key = this.item.getKey();
        return true;
    }
}

/*
 * An image list that holds nothing: size is zero, lookups return null, removals report false, it
 * counts as complete and yields a fresh empty map, while indexOf throws instead of returning -1.
 */
package com.RalsaRio.library;

import java.util.HashMap;

class EmptySource implements ImageList {
    @Override
    public ImageItem get(int index) {
        return null;
    }

    @Override
    public void clear() {
    }

    @Override
    public boolean remove(ImageItem item) {
        return false;
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public int indexOf(ImageItem target) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean removeAt(int index) {
        return false;
    }

    @Override
    public boolean isComplete() {
        return true;
    }

    @Override
    public HashMap toMap() {
        return new HashMap();
    }
}

package com.RalsaRio.library;

import java.util.HashMap;

/**
 * A list of pictures on the phone, read from the media store a row at a time.
 */
public interface ImageList {
    /** Returns the picture at index, or null when the list has none there. */
    ImageItem get(int index);

    /** Closes the list's cursors; the list reads as empty afterwards. */
    void clear();

    /** Deletes the picture from the media store and from this list. */
    boolean remove(ImageItem item);

    /** Returns the number of pictures. */
    int size();

    /** Returns the index of the item, or -1 when it is not in the list. */
    int indexOf(ImageItem target);

    /** Deletes the picture at index. */
    boolean removeAt(int index);

    /** True once every row has been read. */
    boolean isComplete();

    /** Maps each picture's id to its Uri. */
    HashMap toMap();

    /** Same as get(index); the players ask under this name. */
    default ImageItem getImageAt(int index) { return get(index); }

    /** Same as removeAt(index); the players ask under this name. */
    default boolean removeImageAt(int index) { return removeAt(index); }

    /** Same as size(); the albums ask under this name. */
    default int getCount() { return size(); }
}

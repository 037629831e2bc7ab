package com.RalsaRio.library;

/**
 * Array helpers for the picture lists.
 */
class ArrayUtils {
    /** Returns the index of the first element equal to value, or -1. */
    static int indexOf(Object[] array, Object value) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == null ? value == null : array[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }
}

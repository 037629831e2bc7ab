/*
 * Pairs a label with a count for one user picker instance.
 */
package com.RalsaRio.main;

class SnapSendHolder {
    String label;
    Integer count;
    final SnapSendList list;

    SnapSendHolder(SnapSendList outer) {
        list = outer;
    }
}

package com.facebook.share.widget;

/**
 * Stand-in for the Facebook SDK's app invite result, under the short name the app's code uses.
 * The stand-in dialog never succeeds, so none is made.
 */
public final class f {
}

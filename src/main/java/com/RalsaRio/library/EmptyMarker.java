/*
 * An empty package-private class with no fields or methods.
 */
package com.RalsaRio.library;

class EmptyMarker {}

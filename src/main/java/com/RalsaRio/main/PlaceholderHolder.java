/*
 * An empty class with no fields or methods, so it holds no state.
 */
package com.RalsaRio.main;

class PlaceholderHolder
{
}

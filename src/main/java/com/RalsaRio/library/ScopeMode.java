/*
 * Four scope values, from none through internal and external to all.
 */
package com.RalsaRio.library;

public enum ScopeMode {
    NONE, INTERNAL, EXTERNAL, ALL
}

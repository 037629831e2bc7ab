/*
 * Public final class with no members.
 */
package com.RalsaRio.main;

public final class StubHolder {
}

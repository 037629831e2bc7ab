package com.RalsaRio.util;

/**
 * Adds nothing, so LogUtils.logDebug and the rest are the AppLog calls.
 */
public class LogUtils extends AppLog {
}

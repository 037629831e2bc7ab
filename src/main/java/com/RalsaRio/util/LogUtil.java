package com.RalsaRio.util;

/**
 * Adds nothing, so LogUtil.logDebug and the rest are the AppLog calls.
 */
public class LogUtil extends AppLog {
}

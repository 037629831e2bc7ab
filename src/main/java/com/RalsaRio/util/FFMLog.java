package com.RalsaRio.util;

/**
 * Adds nothing, so FFMLog.logDebug and the rest are the AppLog calls.
 */
public class FFMLog extends AppLog {
}

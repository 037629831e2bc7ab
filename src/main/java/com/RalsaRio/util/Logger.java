package com.RalsaRio.util;

/**
 * Adds nothing, so Logger.logDebug and the rest are the AppLog calls.
 */
public class Logger extends AppLog {
}

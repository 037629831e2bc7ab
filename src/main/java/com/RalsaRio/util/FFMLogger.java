/*
 * Adds nothing to AppLog, so its static logging methods can be called through this name.
 */
package com.RalsaRio.util;

public class FFMLogger extends AppLog{
}

package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

/**
 * Passes every message, whatever its fields, to handleLogoMessage.
 */
class NearMeHandler extends Handler
{
	final NearMeList activity;
	
    NearMeHandler(NearMeList c) {activity=c;}

    @Override
    public void handleMessage(Message msg) {activity.handleLogoMessage(msg);}
}

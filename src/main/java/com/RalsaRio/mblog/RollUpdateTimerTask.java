/*
 * Periodic timer step that starts a RollRefreshTask whenever no fetch is running. It also records
 * the refresh time once images have loaded.
 */
package com.RalsaRio.mblog;

import com.RalsaRio.util.AppLog;

import java.util.TimerTask;

class RollUpdateTimerTask extends TimerTask {
  final MBlogRollList rollList;

  RollUpdateTimerTask(MBlogRollList rollList) {
    this.rollList = rollList;
  }

	@Override
	public void run() {
		// The refresh time is stamped at each run while imageLoaded stays true.
		if(rollList.imageLoaded) rollList.lastRefreshTime=System.currentTimeMillis();
		if(rollList.fetchTask==null) {
			AppLog.logVerbose("FFM", "MblogRollList, UpdateStatusTask, liveType=" + rollList.liveType);
			// Any int modulo 1 is 0, so this branch runs on every tick with no fetch in progress.
			if((rollList.refreshCount % 1) == 0) {
				rollList.refreshCount=1;
				final RollRefreshTask newTask=new RollRefreshTask(rollList);
				// The new task is stored before execute, so its result passes RollRefreshTask's
				// own-task check.
				rollList.fetchTask=newTask;
				newTask.execute(new String[0]);
			}
		} else {
			AppLog.logVerbose("FFM", "MblogRollList, UpdateStatusTask, lasthandle="+rollList.fetchTask.toString());
		}
		// Just after a task starts, refreshCount goes from 1 back to 0 within the same run.
		if(rollList.refreshCount>0) rollList.refreshCount=rollList.refreshCount-1;
	}
}

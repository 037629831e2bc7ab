/*
 * Runnable posted to the popup's handler once the ringtone is in MediaStore. It shows the
 * after-download dialog with the computed duration and the task's title.
 */
package com.RalsaRio.mblog;

		class ScanCompleteRunnable
		  implements Runnable
		{
		  final long durationMs;
		  final RingtoneScanThread scanner;

		  ScanCompleteRunnable(RingtoneScanThread scanner, long duration)
		  {
		    this.scanner = scanner;
		    durationMs = duration;
		  }

		  @Override
		  public void run()
		  {
		    scanner.task.owner.showAfterDownloadDialog(durationMs, scanner.task.title);
		  }
		}

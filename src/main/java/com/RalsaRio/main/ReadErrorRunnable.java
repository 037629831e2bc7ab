/*
 * Posted by SeekTestThread when the media player cannot open the file, it shows a ReadError error
 * with the read_error text and the IOException.
 */
package com.RalsaRio.main;

import java.io.IOException;

class ReadErrorRunnable implements Runnable {
	ReadErrorRunnable(SeekTestThread seektestthread, IOException ioexception) {
		super();
		this.seektestthread = seektestthread;
		this.e = ioexception;
	}

	@Override
	public void run() {
		seektestthread.activity
				.showError(
						"ReadError",
						seektestthread.activity.getResources().getText(
								R.string.read_error), e);
		return;
	}

	final SeekTestThread seektestthread;
	final IOException e;
}

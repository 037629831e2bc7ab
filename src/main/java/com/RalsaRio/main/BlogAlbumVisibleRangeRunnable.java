/*
 * Reads the album grid's first and last visible positions and hands that range to the album's
 * checkMissing.
 */
package com.RalsaRio.main;

class BlogAlbumVisibleRangeRunnable implements Runnable {
	final BlogAlbumLoader holder;
	BlogAlbumVisibleRangeRunnable(BlogAlbumLoader holder) { this.holder=holder; }
	
	@Override public void run() {
		int first = holder.album.gridView.getFirstVisiblePosition();
		int last = holder.album.gridView.getLastVisiblePosition();	
		holder.album.checkMissing(first, last);
	}
}

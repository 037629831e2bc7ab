/*
 * Runnable that writes the visible range into the library title; e.g. first 0 and last 9 of 50
 * items gives "name (1-10 of 50)".
 */
package com.RalsaRio.main;

class PositionTitleUpdater implements Runnable {
	final AlbumLoadTask2 photoList;
	PositionTitleUpdater(AlbumLoadTask2 photoList) {
		this.photoList = photoList;
	}

	@Override
	public void run() {
        int firstPos = photoList.cat.getListView().getFirstVisiblePosition();
        int lastPos = photoList.cat.getListView().getLastVisiblePosition();

        // List positions are zero-based, hence the +1 on both ends.
        photoList.cat.libraryTitle.setText(photoList.cat.libraryName+" ("+String.valueOf(firstPos+1)+"-"
                +String.valueOf(lastPos+1)+" of "+String.valueOf(photoList.cat.totalItems)+")");

	}
}

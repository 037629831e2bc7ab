package com.RalsaRio.main;

class PositionTitleUpdater implements Runnable {
	final PhotoListFragment photoList;
	PositionTitleUpdater(PhotoListFragment photoList) {
		this.photoList = photoList;
	}

	@Override
	public void run() {
        // Positions are zero-based; e.g. first 0, last 9 and total 40 show "title (1-10 of 40)".
        int firstPos = photoList.listFragment.getListView().getFirstVisiblePosition();
        int lastPos = photoList.listFragment.getListView().getLastVisiblePosition();

        photoList.listFragment.titleView.setText(photoList.listFragment.titleText+" ("+String.valueOf(firstPos+1)+"-"
                +String.valueOf(lastPos+1)+" of "+String.valueOf(photoList.listFragment.totalCount)+")");

	}
}

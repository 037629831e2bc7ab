package com.RalsaRio.object;

/**
 * Records a download of an item with the given server off the calling thread.
 */
final class DownloadRecordRunnable implements Runnable {
    private final String requestUrl;
    private final String uid;
    private final String item;
    private final String file;
    private final String app;

    DownloadRecordRunnable(String requestUrl, String uid, String item, String file, String app) {
        this.requestUrl = requestUrl;
        this.uid = uid;
        this.item = item;
        this.file = file;
        this.app = app;
    }

    @Override
    public void run() {
        ItemApi.recordDownload(requestUrl, uid, item, file, app);
    }
}

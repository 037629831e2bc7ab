/*
 * Carries a uid, file and app name to a worker thread and passes them to
 * ItemApi.recordDownloadFile when run, so the blocking post happens off the caller's thread.
 */
package com.RalsaRio.object;

/**
 * Records a file download on a background thread.
 */
final class DownloadRecordTask implements Runnable {
    private final String uid;

    private final String file;
    private final String app;

    DownloadRecordTask(String uid, String file, String app) {
        this.uid = uid;
        this.file = file;
        this.app = app;
    }

    @Override
    public void run() {
        ItemApi.recordDownloadFile(uid, file, app);
    }

}

/*
 * Waits for the media scanner to finish with a downloaded file, then moves to the UI thread to
 * show the toast built by DownloadToastRunnable2.
 */
package com.RalsaRio.main;

import android.media.MediaScannerConnection;
import android.net.Uri;

class DownloadScanListener3 implements MediaScannerConnection.OnScanCompletedListener {

    final FFMPhotoPlayer player;
    final String fileName;

    DownloadScanListener3(FFMPhotoPlayer player, String fileName) {
        this.player = player;
        this.fileName = fileName;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // The scan callback may arrive off the main thread, so the toast is posted with
        // runOnUiThread.
        player.runOnUiThread(new DownloadToastRunnable2(this));
    }
}

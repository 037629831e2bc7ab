/*
 * Runs on the UI thread after a download scan. It tells the user which file was saved, then
 * records the download through ItemApi with the blog, owner id, item id and item type of the
 * player's current item and the source "APP".
 */
package com.RalsaRio.main;

import android.widget.Toast;

import com.RalsaRio.object.ItemApi;

class DownloadToastRunnable2 implements Runnable {
    final DownloadScanListener3 downloadListener;

    DownloadToastRunnable2(DownloadScanListener3 downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void run() {
        Toast.makeText(
                downloadListener.player.context,
                downloadListener.fileName + " has been downloaded to your phone.",
                Toast.LENGTH_LONG).show();
        // The item fields are read when this runs, so they describe whatever blogItem the player
        // holds at that moment.
        ItemApi.recordDownloadInBackground(
                downloadListener.player.blogItem.blog,
                downloadListener.player.blogItem.ownerId,
                downloadListener.player.blogItem.itemId,
                downloadListener.player.blogItem.itemType,
                "APP");
    }
}

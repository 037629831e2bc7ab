/*
 * Starts a ringtone download from MBlogItemPopup's Download button. It closes the popup and sets
 * up a modal progress dialog. It then runs RingtoneDownloadTask with the item's file URL, its name
 * and an expected size of 1000000 bytes. The task reports its 0–100 percentage into the same
 * dialog.
 */
package com.RalsaRio.mblog;

import android.app.ProgressDialog;
import android.view.View;

class DownloadClickListener2
  implements View.OnClickListener
{
  final MBlogItemPopup popup;

  DownloadClickListener2(MBlogItemPopup popup){
      this.popup = popup;

  }

  @Override
  public void onClick(View view) {
    // The popup window is closed before the download, but its fields (progressDialog, item,
    // context) stay in use by the task.
    popup.dismiss();

    // A dialog left over from an earlier download is reused rather than replaced.
    if (popup.progressDialog == null)
      popup.progressDialog = new ProgressDialog(popup.context);
    if (popup.progressDialog != null) {
        popup.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        popup.progressDialog.setTitle("Download Tone");
        popup.progressDialog.setMessage("Downloading, Please Wait");
        // Not cancelable, so the user cannot dismiss it until
        // RingtoneDownloadTask.onRingtoneDownloaded closes it.
        popup.progressDialog.setCancelable(false);
        // 100 matches the percentage that downloadRingtone computes against the expected size.
        popup.progressDialog.setMax(100);
        popup.progressDialog.setProgress(0);
        popup.progressDialog.show();
        new RingtoneDownloadTask(popup).execute(new String[] { popup.item.fileUrl, popup.item.name, "1000000" });
    }
  }
}

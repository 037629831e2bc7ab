/*
 * Clears imageReturned and opens an external editor activity on the session's image URI with
 * request code 8888, or shows the download dialog when isGalleryInstalled reports false.
 */
package com.RalsaRio.texteditor;

import android.content.Intent;
import android.view.View;

class EditImageClickListener implements View.OnClickListener {
    EditImageClickListener(FFMTextEditor textEditor) {
        editor = textEditor;
    }

    @Override
    public void onClick(View view) {
        if (!editor.isGalleryInstalled()) {
            editor.showDownloadDialog();
            return;
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setClassName("com.RalsaRio.photos", "com.aviary.android.feather.FeatherActivity");
            intent.setData(editor.session.uri);
            editor.imageReturned = false;
            editor.startActivityForResult(intent, 8888);
            return;
        }
    }

    final FFMTextEditor editor;
}

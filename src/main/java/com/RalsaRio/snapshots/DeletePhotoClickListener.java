/*
 * Closes the photo popup first, then asks its poster to confirm deletion, passing along the tapped
 * view.
 */
package com.RalsaRio.snapshots;

import android.view.View;

class DeletePhotoClickListener
  implements View.OnClickListener
{
  final PhotoPopup popup;

  DeletePhotoClickListener(PhotoPopup popup)
  {
    this.popup = popup;
  }

  @Override
  public void onClick(View view)
  {
    this.popup.dismiss();
    this.popup.poster.confirmDelete(view);
  }
}

/*
 * Closes the owning photo popup when its cancel button is tapped, and does nothing else.
 */
package com.RalsaRio.snapshots;

import android.view.View;

class CancelPhotoClickListener
  implements View.OnClickListener
{
  final PhotoPopup popup;

  CancelPhotoClickListener(PhotoPopup popup)
  {
    this.popup = popup;
  }

  @Override
  public void onClick(View view)
  {
    this.popup.dismiss();
  }
}

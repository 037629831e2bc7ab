package com.RalsaRio.main;

import android.view.View;

/**
 * Click handler that only dismisses the given InputDialog.
 */
class PopupDismissListener implements View.OnClickListener{
final InputDialog dialog;
PopupDismissListener(InputDialog d){this.dialog = d;}
public void onClick(View v){dialog.dismiss();}
}

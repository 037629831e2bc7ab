/*
 * Shows or hides the row's R.id.buttons layout each time a control inside that row is clicked. The
 * row is found by walking up from the clicked view, and any failure along the way is caught and
 * printed.
 */
package com.RalsaRio.mblog;

import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import com.RalsaRio.main.R;

class ButtonsToggleListener2 implements View.OnClickListener {
	final MBlogRollList rollList;

	ButtonsToggleListener2(MBlogRollList rollList) {
		this.rollList = rollList;
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			try {
				// Build.VERSION.SDK holds the API level as a string, so it is parsed before
				// comparing.
				final int sdk = Integer.parseInt(Build.VERSION.SDK);
				// Below API level 8 the row is the grandparent of the clicked view, otherwise the
				// direct parent.
				final View parent = (sdk < 8) ? (View) v.getParent().getParent()
						: (View) v.getParent();
				if (parent != null) {
					final LinearLayout buttonsLayout = (LinearLayout) parent
							.findViewById(R.id.buttons);
					final int vis = buttonsLayout.getVisibility();
					// GONE becomes VISIBLE, and both VISIBLE and INVISIBLE become GONE.
					if (vis == View.GONE)
						buttonsLayout.setVisibility(View.VISIBLE);
					else
						buttonsLayout.setVisibility(View.GONE);
				}
			} catch (final Exception ee) {
				// A row without R.id.buttons gives a null layout, and the resulting
				// NullPointerException ends up here.
				ee.printStackTrace();
			}
		}

	}
}

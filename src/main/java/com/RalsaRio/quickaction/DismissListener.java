/*
 * Callback that BasePopup hands to its window to report dismissal.
 */
package com.RalsaRio.quickaction;

public interface DismissListener {
	public void onDismiss();
}

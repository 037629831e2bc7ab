/*
 * Callback that RotatableImageView fires with its Integer tag when its controls are shown.
 */
package com.RalsaRio.greetingcardeditor;

public interface CardSelectionListener {
    public void onCardSelected(int id);
}

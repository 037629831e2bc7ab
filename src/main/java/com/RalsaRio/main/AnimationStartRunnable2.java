/*
 * Runnable that starts the frame animation of FFMPictureMulList's reload button drawable; it is
 * meant to be posted to a handler or to the UI thread.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;

class AnimationStartRunnable2 implements Runnable {

    final FFMPictureMulList list;

    AnimationStartRunnable2(FFMPictureMulList list) {
        this.list = list;
    }

    @Override
    public void run() {
        try {
            ((AnimationDrawable) list.reloadButton.getDrawable()).start();
        } catch (ClassCastException e) {
        } catch (Exception e) {
        }
    }
}

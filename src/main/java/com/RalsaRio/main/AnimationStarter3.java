/*
 * Starts the frame animation of the list's reload button as a Runnable, silently ignoring any
 * exception, including a drawable that is not animated.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;

class AnimationStarter3 implements Runnable {

    AnimationStarter3 (SnapMsgList list) {
        this.list = list;
    }

    SnapMsgList list;

    @Override
    public void run()
    {
        try {
            ((AnimationDrawable)list.reloadButton.getDrawable()).start();
        } catch(ClassCastException ce) {
        } catch (Exception e) {
        }
    }
}

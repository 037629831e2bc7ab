/*
 * Runnable that starts the fetch wheel's AnimationDrawable on the album reached through the given
 * AlbumItemSelectedListener.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;

class SpinnerAnimationStarter implements Runnable
{final AlbumItemSelectedListener listener;
SpinnerAnimationStarter(AlbumItemSelectedListener l)
{this.listener = l;}
public void run()
{
((AnimationDrawable) listener.album.fetchWheel.getDrawable()).start();
}
}

package com.RalsaRio.main;

/**
 * Starts playback, then builds and shows the controls.
 */
class PlaybackRunnable implements Runnable
{
    /** holds AudioPlayer instance */
    final AudioPlayer owner;
    
    /**
     * Class constructor specifying the AudioPlayer instance to refer to
     * @param owner the  AudioPlayer instance to refer to
     */
    PlaybackRunnable(AudioPlayer owner)
    {
        this.owner = owner;
    }
    /**
     * Starts play back and shows the controls
     */
    @Override
    public void run()
    {
        // Any exception is swallowed. If start fails, initViews and showControls do not run.
        try
        {
            owner.start();
            owner.initViews();
            owner.showControls();
        }
        catch (Exception ie)
        {
        }
    }
}

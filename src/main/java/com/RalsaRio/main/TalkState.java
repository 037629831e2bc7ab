/*
 * Bundles a list position, image key and index, thumb flag, an object and a view id with the talk
 * activity it was made for; the others start null.
 */
package com.RalsaRio.main;

public class TalkState
{
    Integer listPosition;
    String imageKey;
    Integer imageIndex;
    Boolean isThumb;
    Object imageObject;
    Integer viewId;

    final GCMTalkActivity activity;

    public TalkState(GCMTalkActivity activity)
    {
        this.activity= activity;
    }
}

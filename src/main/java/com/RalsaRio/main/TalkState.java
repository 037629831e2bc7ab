package com.RalsaRio.main;

public class TalkState
{
    Integer index;
    String label;
    Integer kind;
    Boolean enabled;
    Object payload;
    Integer code;

    final GCMTalkActivity activity;

    /**
     * Only the activity is set here, and every other field starts null.
     */
    public TalkState(GCMTalkActivity activity)
    {
        this.activity= activity;
    }
}

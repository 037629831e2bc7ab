/*
 * Runs off the UI thread and calls Talk.deleteMessageRequest with the owning listener's message
 * id, as a string, and the group or thread key that listener chose.
 */
package com.RalsaRio.main;

class NotifyRunnable implements Runnable
{
    final SendClickListener2 owner;
    final String target;

    NotifyRunnable(
        SendClickListener2 owner,
        String target)
    {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void run()
    {
        owner.talk.deleteMessageRequest(String.valueOf(owner.item.mid), target);
    }
}

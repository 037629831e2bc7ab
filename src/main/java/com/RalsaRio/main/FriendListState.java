package com.RalsaRio.main;

/**
 * Holds a label and a count; both stay null until assigned.
 */
public class FriendListState
{
    /** holds FriendListGroupListBase instance */
    final FriendListGroupListBase owner;
    
    /**
     * Class constructor specifying the FriendListGroupListBase instance to refer to
     * @param owner the  FriendListGroupListBase instance to refer to
     */
    public FriendListState(FriendListGroupListBase owner)
    {
        this.owner = owner;
    }
    
    String label;
    Integer count;

}

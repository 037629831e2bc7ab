package com.RalsaRio.mblog;

/**
 * Plain holder. Boxed fields start as null, not zero or false.
 */
public class PostSettings{
    Integer index;
    String status;
    String message;
    Integer width;
    Integer height;
    Boolean enabled;
}

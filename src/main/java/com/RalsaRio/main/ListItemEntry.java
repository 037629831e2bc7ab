package com.RalsaRio.main;

/**
 * Package-visible holder for one row's label, size and logo view.
 */
public class ListItemEntry {

    String label;
    int height, width;
    ClickableImage logo;
    
}

/*
 * Plain holder for a ClickableImage with its x and y position and a uid.
 */
package com.RalsaRio.main;

public class SelectedEntry
{

    public SelectedEntry()
    {
       super();
    }

    ClickableImage image;
    int x;
    int y;
	String uid;
}

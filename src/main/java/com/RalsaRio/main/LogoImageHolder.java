/*
 * Plain holder that groups a logo ImageView with a name, a total and an index; it has no behavior.
 */
package com.RalsaRio.main;

import android.widget.ImageView;

public class LogoImageHolder
{
    ImageView logo;
    String    name;
    int       total;
    int       index;

}

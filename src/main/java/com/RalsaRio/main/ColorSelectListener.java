/*
 * Callback that receives each ARGB color picked from ColorGradientView.
 */
package com.RalsaRio.main;

public interface ColorSelectListener 
{
	public void onColorSelected(int value);
}

/*
 * Receives a chosen color as a start and end pair: swatches send two colors, the picker sends one
 * color twice.
 */
package com.RalsaRio.greetingcardeditor;

public interface ColorSelectedListener 
{
	void onColorSelected(ColorPalette panel,int color0,int color1);
};

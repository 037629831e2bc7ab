/*
 * The callback for a ColorPaletteView: a chosen color, or a click on its delete icon.
 */
package com.RalsaRio.util;

public interface PaletteListener {
	void onColorSelected(ColorPaletteView palette, int color);
	void onBackClicked(ColorPaletteView palette);
}

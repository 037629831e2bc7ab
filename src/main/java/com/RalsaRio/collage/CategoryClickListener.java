/*
 * Click handler for the two-level background picker. A view's tag of 100 or more marks an entry in
 * the top-level list, and a lower tag marks an entry in the open category's tile list, whose entry
 * 0 leads back to the top level. Depending on which entry is tapped, the handler opens the color
 * picker, opens a category, goes back, or applies a color or tile as the template background. It
 * then highlights the chosen entry.
 */
package com.RalsaRio.collage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.RalsaRio.util.ColorPickerDialog;

class CategoryClickListener implements View.OnClickListener {
	
	final GridActivity activity;
	
	CategoryClickListener(GridActivity inActivity){
		activity = inActivity;
	}

	@Override
	public void onClick(final View v) {
	
		activity.pending = false;
		activity.templateView.setHighlightSelected(activity.pending);
		activity.templateView.clearSelection();

	// Example: tag 103 is top-level entry 3, which opens category 2 through buildOptionList. Tag 2
	// inside category 1 selects tile tileIds[1][1].
	int position = (Integer) v.getTag();
	int start = 0;
	int length = GridActivity.thumbIds.length;
	boolean extended = false;
	// tags of 100 and above belong to the top-level list
	if (position >= 100){
		extended = true;
		position -= 100;
	}else{
		if (activity.currentCategory == -1){
			return;
		}
		// The extra 1 counts the back entry at child 0.
		length = GridActivity.tileIds[activity.currentCategory].length + 1;
	}
	
	// Top-level entry 0 opens the color picker only when the plain color is already selected.
	// Otherwise the first tap selects option 0 and applies the stored backgroundColor.
	if (activity.selectedColor == -1 && activity.selectedOption == 0 && position == 0 && extended){
		ColorPickerDialog cpd = new ColorPickerDialog(activity.context, activity.backgroundColor, activity);
		cpd.show();
	}else{
		if (extended && position>0){
			activity.buildOptionList(position - 1, false);
		}else{
			
			if (position > 0){
				activity.selectedOption = position;
			}else{
				if (extended){
					activity.selectedOption = 0;
				}
				else{
					activity.currentCategory = -1;
					activity.buildOptionList(-1, false);
					return;
				}
			}
			for (int i = start; i < length; i++) {
				
				View item = activity.itemList.getChildAt(i);
				// The back entry of a category list is never highlighted.
				if (extended || i > 0){
				
				if (i == activity.selectedOption) {
					item.setBackgroundColor(0xFFE0E020);
				}else{
					item.setBackgroundColor(0xFF7A7A7A);
					}
				}
			}
			
			
			
			if (position == 0 && extended){
				activity.templateView.setBackgroundColor(activity.backgroundColor);
				activity.selectedColor = -1;
			}else{
				// Tile options are 1-based because entry 0 is the back entry.
				int selectedIndex = GridActivity.tileIds[activity.currentCategory][position - 1];
				Bitmap bm = BitmapFactory.decodeResource(activity.getResources(),
						selectedIndex);
				activity.templateView.setBackgroundImage(bm);
				activity.selectedColor = activity.currentCategory;
			}		
			
		}
	}
	
	}
	
	
}

/*
 * Click handler for a layout thumbnail. When at least one image is loaded, it clears the template
 * selection and stores the tapped layout index. It then highlights only that thumbnail and loads
 * the layout's region shapes into the template.
 */
package com.RalsaRio.collage;

import android.view.View;

class ShapeSelectListener implements View.OnClickListener {
	final GridActivity activity;

	ShapeSelectListener(GridActivity inActivity) {
		activity = inActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.imageCount > 0) {
			activity.pending = false;
			activity.templateView.setHighlightSelected(activity.pending);
			activity.templateView.clearSelection();
			// The tag is the layout index within regionShapes for the current image count.
			int i = (Integer) ((CollageShapeView) v).getTag();
			activity.randomTemplate = i;

			// Example: with 3 images the layouts come from regionShapes[2].
			for (int x = 0; x < GridActivity.regionShapes[activity.imageCount - 1].length; x++) {
				CollageShapeView shapeView = (CollageShapeView) activity.templateList
						.getChildAt(x);
				if (x == activity.randomTemplate) {
					shapeView.setSelected(true);
				} else {
					shapeView.setSelected(false);
				}

			}

			activity.templateView.loadRegions(GridActivity.regionShapes[activity.imageCount - 1][i]);

			activity.templateView.invalidate();
		}
	}
}

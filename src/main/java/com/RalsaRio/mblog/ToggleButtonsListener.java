/*
 * Shows or hides the buttons panel of the row that holds the clicked view.
 */
package com.RalsaRio.mblog;

import android.view.View;
import android.widget.LinearLayout;

import com.RalsaRio.main.R;

class ToggleButtonsListener
    implements View.OnClickListener
{
	final MBlogLiveList list;

	ToggleButtonsListener( MBlogLiveList liveList)
    {
		list = liveList;
    }

    @Override
    public void onClick(View view)
    {
        if (view != null)
        {
            try
            {
                // The clicked view sits two levels below the row, so the grandparent is searched
                // for the buttons panel.
                View row = (View)view.getParent().getParent();
                if (row != null)
                {
                    // The row must contain an R.id.buttons LinearLayout; if it is missing, the
                    // null dereference is caught below.
                    LinearLayout buttons = (LinearLayout)row.findViewById(R.id.buttons);
                    // Only GONE switches to VISIBLE; a panel in the INVISIBLE state is set to
                    // GONE.
                    if (buttons.getVisibility() == View.GONE)
                        buttons.setVisibility(View.VISIBLE);
                    else
                        buttons.setVisibility(View.GONE);
                }
            }
            catch (Exception e)
            {
                // Failures such as a missing parent or a wrong view type are only printed, and the
                // panel is left unchanged.
                e.printStackTrace();
            }
        }
    }
}

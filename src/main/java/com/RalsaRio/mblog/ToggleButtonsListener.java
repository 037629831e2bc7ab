package com.RalsaRio.mblog;

import android.view.View;
import android.widget.LinearLayout;

import com.RalsaRio.main.R;

class ToggleButtonsListener
    implements View.OnClickListener
{
	final MBlogLiveList list;

	ToggleButtonsListener( MBlogLiveList paramMBlogLiveList)
    {
		list = paramMBlogLiveList;
    }

    @Override
    public void onClick(View paramView)
    {
        if (paramView != null)
        {
            try
            {
                View localView1 = (View)paramView.getParent().getParent();
                if (localView1 != null)
                {
                    LinearLayout localLinearLayout = (LinearLayout)localView1.findViewById(R.id.buttons);
                    if (localLinearLayout.getVisibility() == 8)
                        localLinearLayout.setVisibility(0);
                    else
                        localLinearLayout.setVisibility(8);
                }
            }
            catch (Exception localException)
            {
                localException.printStackTrace();
            }
        }
    }
}

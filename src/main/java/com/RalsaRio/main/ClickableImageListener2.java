/*
 * Handles a click on a thread's image by reading the String payload stored on the ClickableImage.
 * It then asks the inbox to show the thread menu anchored at that view.
 */
package com.RalsaRio.main;

import android.view.View;

class ClickableImageListener2 implements View.OnClickListener
{
    final TalkInboxback    inbox;
    ClickableImageListener2(TalkInboxback inbox)
    {
        this.inbox=inbox;
    }
    @Override
    public void onClick(View v)
    {
        ClickableImage clickedImage = (ClickableImage) v;
         
        String clickedImageId = (String) clickedImage.getPayload();
       
        inbox.showThreadMenu(v,clickedImageId);
    }
   
}

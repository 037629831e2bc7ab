/*
 * Text field that catches the back key before the soft keyboard sees it. On release of back it
 * hides one view, shows another and sends a copy of a stored Message, and it passes other keys on
 * through dispatchKeyEvent.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public class EditTextBack extends EditText
{
    View hideTarget,showTarget;

    public EditTextBack(Context context)
    {
        super(context);
    }

    public EditTextBack(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    /** Message sent (as a copy) each time back closes the keyboard. */
    Message backMessage;

    /**
     * The handler target of msg receives a fresh copy on every back release, so the stored message
     * can be reused.
     */
    public void setBackMessage(Message msg){
        backMessage = msg;
    }

    public void setHideTarget(View target){
        hideTarget = target;    
    }

    /**
     * On back key-up, rs stays false. Other keys return the result of dispatchKeyEvent.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event)
    {       
        super.onKeyPreIme(keyCode, event);
        boolean rs=false;
        
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
            {            	
                	if(hideTarget!=null)hideTarget.setVisibility(View.GONE);
                	if(showTarget!=null)showTarget.setVisibility(View.VISIBLE);
                	// The copy is sent rather than backMessage itself because a Message is
                	// recycled once handled, which would leave the stored one unusable next time.
                	if(backMessage!=null)Message.obtain(backMessage).sendToTarget();
            }
            else rs=super.dispatchKeyEvent(event);
        
        return rs;               
    }
}

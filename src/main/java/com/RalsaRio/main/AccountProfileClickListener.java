/*
 * Opens the user profile screen from the account editor, passing the saved email, username and
 * password as string extras under the keys uid, unm and blog.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class AccountProfileClickListener implements View.OnClickListener
{
    final FFMAccountEdit activity;
    AccountProfileClickListener(FFMAccountEdit a)
    {
        activity = a;
    }
    @Override
    public void onClick(View v)
    {    
        Intent intent;
        // All three saved values must be non-null; if any one is null the tap opens nothing.
        if(activity.savedEmail!=null&&activity.savedUsername!=null&&
            activity.savedPassword!=null)
        {
            intent = new Intent(activity.context,FFMUserProfile.class);
            // REORDER_TO_FRONT brings an existing profile activity forward rather than stacking a
            // new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
            Bundle bundle = new Bundle();
            bundle.putString("uid",activity.savedEmail);
            bundle.putString("unm",activity.savedUsername);
            bundle.putString("blog",activity.savedPassword);
            intent.putExtras(bundle);          
            activity.startActivity(intent);
        }
        else
        {
            return ;
        }
    }
}

/*
 * Array adapter that renders rows for MatchContactList from the owner's parallel contactNames and
 * phoneNumbers lists, indexed by row position. Each row shows the contact name and an action
 * label: the connect string when registeredUids holds the number, otherwise "Invite". The row's
 * loading views are hidden, and each row gets the owner's profileClickListener.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

class ContactListAdapter extends ArrayAdapter
{
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        // Both lists need at least i+1 entries; ContactLoadTask2 fills them in step, one name for
        // each kept number.
        String name = (String)owner.contactNames.get(i);
        String number = (String)owner.phoneNumbers.get(i);
        // A recycled row from the list view is reused; a new row is inflated only when none is
        // given.
        if(view == null)
            view = owner.getLayoutInflater().inflate(R.layout.match_contact_item, viewgroup, false);

        TextView fetchMore = (TextView)view.findViewById(R.id.fetchMore);
        ImageView imageview = (ImageView)view.findViewById(R.id.wheelAnim);
        LinearLayout linearlayout = (LinearLayout)view.findViewById(R.id.userEntry);
        ImageView statusIcon = (ImageView)view.findViewById(R.id.statusIcon);
        ClickableImage clickableimage = (ClickableImage)view.findViewById(R.id.userLogo);
        CheckBox checkbox = (CheckBox)view.findViewById(R.id.checkBox);
        try{
	        TextView textview = (TextView)view.findViewById(R.id.contactName);
	        textview.setText(name);
	        TextView actionView = (TextView)view.findViewById(R.id.action);
	        // Looked up by the digits-only number that ContactLoadTask2 stored;
	        // FriendListFetchTask2 keys this map by each match's sso_user_id.
	        if(owner.registeredUids.containsKey(number))
	          actionView.setText(owner.getString(R.string.connect));
	        else
	           actionView.setText("Invite");
	        fetchMore.setVisibility(View.GONE);
	        imageview.setVisibility(View.GONE);
        }catch (Exception e){
        	com.RalsaRio.util.AppLog.logDebug("FFM", "getview1 exception "+i+", exception="+e.toString());
        }
        view.setOnClickListener(owner.profileClickListener);
        return view;
    }

    final MatchContactList owner;

    public ContactListAdapter(MatchContactList matchcontactlist, Context context, int i, ArrayList arraylist)
    {
       super(context, i, arraylist);
       owner = matchcontactlist;
    }
}

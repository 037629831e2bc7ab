package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

// Referenced classes of package com.RalsaRio.main:
//			FFMUserProfileMe

class ProfileLinkClick implements android.view.View.OnClickListener {

    public void onClick(View v) {
        // The view tag must be a ProfileRequestHolder. Its key, value and type become the "uid", "unm" and
        // "blog" extras.
        ProfileRequestHolder item = (ProfileRequestHolder) v.getTag();
        // Opens another instance of this same activity for the linked user, with no reorder flag.
        Intent intent = new Intent(profile.context, FFMUserProfileMe.class);
        Bundle bundle = new Bundle();
        bundle.putString("uid", item.key);
        bundle.putString("unm", item.value);
        bundle.putString("blog", item.type);
        intent.putExtras(bundle);
        profile.startActivity(intent);
    }

    final FFMUserProfileMe profile;

    ProfileLinkClick(FFMUserProfileMe fFMUserProfileMe) {
        profile = fFMUserProfileMe;
    }
}

/*
 * Toggles the tapped view between a small and a large fixed size in density-scaled pixels,
 * deciding from its current layout height, and logs that height.
 */
package com.RalsaRio.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.RalsaRio.util.AppLog;

// Referenced classes of package com.RalsaRio.main:
//			FFMUserProfileMe

class GoodieResizeClick implements android.view.View.OnClickListener {

    public void onClick(View v) {
        try {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            String msg = (new StringBuilder("goodie height=")).append(
                    params.height).toString();
            AppLog.logDebug("FFM", msg);
            // Each dp value is converted as dp*density+0.5 and then truncated; at density 2.0 the
            // 80 dp threshold is 160 px. Views at or below it grow to 240x200 dp (480x400 px), and
            // taller ones shrink to 90x75 dp (180x150 px).
            int dimension = (int) ((80F * ImageLoader.density) + 0.5F);
            if (params.height <= dimension) {
                int width = (int) ((240F * ImageLoader.density) + 0.5F);
                int height = (int) ((200F * ImageLoader.density) + 0.5F);
                v.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            } else {
                int width = (int) ((90F * ImageLoader.density) + 0.5F);
                int height = (int) ((75F * ImageLoader.density) + 0.5F);
                v.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final FFMUserProfileMe profile;

    GoodieResizeClick(FFMUserProfileMe fFMUserProfileMe) {
        profile = fFMUserProfileMe;
    }
}
